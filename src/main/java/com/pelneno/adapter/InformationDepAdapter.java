/*
 * Binds information-department records into list rows. Each row shows the company name, passed
 * through SubStringUtil.getSubStringTen, plus main business, line, address and two counts. Three
 * icon flags each hide their icon on "0" and show it for any other value. Rows reuse views through
 * a ViewHolder tag, and every field is set on each bind, so recycled rows keep no stale values.
 */
package com.pelneno.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.model.InformationDep;
import com.pelneno.util.SubStringUtil;
import com.lorvavex.base.adapters.EBaseAdapter;

import java.util.List;

/**
 * 
 * 信息部的Adapter
 * 
 * 
 */
public class InformationDepAdapter extends EBaseAdapter<InformationDep> {
	public InformationDepAdapter(Context context, List<InformationDep> datas) {
		super(context, datas);
	}

	/**
	 * Holds the row's six text views and three badge icons, so lookups happen only when the row is
	 * inflated.
	 */
	public static final class ViewHolder {
		public TextView txtName = null;
		public TextView txtMainBusiness = null;
		public TextView txtLine = null;
		public TextView txtAddress = null;
		public TextView txtHuoyuan = null;
		public TextView txtCheyuan = null;
		public ImageView imgCyt = null;
		public ImageView imgRenzheng = null;
		public ImageView imgPht = null;
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.template_information_dep_list, null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView
					.findViewById(R.id.txt_informaction_dep_name);
			holder.txtMainBusiness = (TextView) convertView
					.findViewById(R.id.txt_main_business);
			holder.txtLine = (TextView) convertView.findViewById(R.id.txt_line);
			holder.txtAddress = (TextView) convertView
					.findViewById(R.id.txt_address);
			holder.txtHuoyuan = (TextView) convertView
					.findViewById(R.id.txt_huoyuan);
			holder.txtCheyuan = (TextView) convertView
					.findViewById(R.id.txt_cheyyuan);
			holder.imgCyt = (ImageView) convertView.findViewById(R.id.img_cyt);
			holder.imgRenzheng = (ImageView) convertView
					.findViewById(R.id.img_renzheng);
			holder.imgPht = (ImageView) convertView.findViewById(R.id.img_pht);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The three flag getters must return non-null strings here, because equals is called on
		// each of them.
		InformationDep dep = getData(position);
		holder.txtName.setText(SubStringUtil.getSubStringTen(dep.getCompany_name()));
		holder.txtMainBusiness.setText(dep.getSales());
		holder.txtLine.setText(dep.getLine());
		holder.txtAddress.setText(dep.getAddress());
		holder.txtHuoyuan.setText(dep.getHy_count());
		holder.txtCheyuan.setText(dep.getCy_count());
		// For example, ispht "1" shows the icon and "0" removes it from the layout with GONE.
		holder.imgPht.setVisibility(dep.getIspht().equals("0") ? View.GONE : View.VISIBLE);
		holder.imgCyt.setVisibility(dep.getIscyt().equals("0") ? View.GONE : View.VISIBLE);
		holder.imgRenzheng.setVisibility(dep.getIsrenzheng().equals("0") ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
