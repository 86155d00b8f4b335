/*
 * Binds each ShouzhiDetail to a row of four text views: type, order amount, add time and pay
 * status. Each value is shown exactly as its getter returns it, with no formatting.
 */
package com.pelneno.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.model.ShouzhiDetail;
import com.lorvavex.base.adapters.EBaseAdapter;

import java.util.List;

public class ShouzhiItemAdapter extends EBaseAdapter<ShouzhiDetail> {
	
	public ShouzhiItemAdapter(Context context, List<ShouzhiDetail> datas) {
		super(context, datas);
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.shouzhi_list_item, null);
			holder = new ViewHolder();
			holder.shouzhi_type = (TextView) convertView.findViewById(R.id.shouzhi_type);
			holder.shouzhi_amount = (TextView) convertView.findViewById(R.id.shouzhi_amount);
			holder.shouzhi_add_time = (TextView) convertView.findViewById(R.id.shouzhi_add_time);
			holder.shouzhi_pay_status = (TextView) convertView.findViewById(R.id.shouzhi_pay_status);	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShouzhiDetail shouzhiDetail = this.getData(position);
		// All four values are set on every bind, so a recycled row always shows the current item.
		holder.shouzhi_type.setText(shouzhiDetail.getType());
		holder.shouzhi_amount.setText(shouzhiDetail.getOrder_amount());
		holder.shouzhi_add_time.setText(shouzhiDetail.getAdd_time());
		holder.shouzhi_pay_status.setText(shouzhiDetail.getPay_status());
		return convertView;
	}

	

	/**
	 * Caches the four text views in the row tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	public final static class ViewHolder {
		public TextView shouzhi_type;
		public TextView shouzhi_amount;
		public TextView shouzhi_add_time;
		public TextView shouzhi_pay_status;
	}
}
