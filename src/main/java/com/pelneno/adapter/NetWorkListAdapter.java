/*
 * Binds each NetWorkList item to a row that shows name, contact, landline, mobile and address. Two
 * buttons open a call dialog, one for the landline and one for the mobile number. Views are cached
 * in a ViewHolder kept in the row tag. Click listeners are replaced on every bind, so a recycled
 * row dials the number of the item it now shows.
 */
package com.pelneno.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.model.NetWorkList;
import com.pelneno.util.TelephoneUtil;
import com.lorvavex.base.adapters.EBaseAdapter;

import java.util.List;

public class NetWorkListAdapter extends EBaseAdapter<NetWorkList> {
	private Context context;
	private int type;
	@SuppressLint("SimpleDateFormat")
	public NetWorkListAdapter(Context context, List<NetWorkList> datas,int type) {
		super(context, datas);
		this.type=type;
		this.context=context;
		}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.template_network_item,null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_net_work_name);
			holder.txtContact=(TextView)convertView.findViewById(R.id.txt_lian_xi_ren);
			holder.txtTel=(TextView)convertView.findViewById(R.id.txt_gu_hua);
			holder.txtMobile=(TextView)convertView.findViewById(R.id.txt_shou_ji);
			holder.txtAddress=(TextView)convertView.findViewById(R.id.txt_wang_dian_di_zhi);
			holder.btnTel=(Button)convertView.findViewById(R.id.btn_tel);
			holder.btnMobile=(Button)convertView.findViewById(R.id.btn_mobile);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// n is final so the click handlers can capture it; each handler reads n's number only when
		// it is clicked.
		final NetWorkList n= this.getData(position);
		holder.txtName.setText(n.getName());
		holder.txtContact.setText(n.getContact());
		holder.txtTel.setText(n.getTel());
		holder.txtMobile.setText(n.getMobile());
		holder.btnTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// createCallDlg builds a dialog for the given number, and show displays it at
				// once.
				TelephoneUtil.createCallDlg(context,n.getTel()).show();
			}
		});
		holder.btnMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TelephoneUtil.createCallDlg(context,n.getMobile()).show();
			}
		});
		holder.txtAddress.setText(n.getDetail_address());
		return convertView;
	}

	

	public final static class ViewHolder {
		public TextView txtName;
		public TextView txtContact;
		public TextView txtTel;
		public TextView txtMobile;
		public TextView txtAddress;
		public Button btnTel;
		public Button btnMobile;
	}
}
