/*
 * Binds each SpecialOrder to a row showing a way-type icon, the way name, name with count, weight
 * and volume, a status label and the order time. Views are cached in a ViewHolder kept in the row
 * tag. Every field is rewritten on each bind, and the icon and status are cleared where no value
 * applies. So a recycled row shows nothing left over from an earlier order.
 */
package com.pelneno.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.model.SpecialOrder;
import com.pelneno.util.DateUtil;
import com.lorvavex.base.adapters.EBaseAdapter;

import java.util.List;

public class SpecialOrderAdapter extends EBaseAdapter<SpecialOrder> {

	public SpecialOrderAdapter(Context context, List<SpecialOrder> datas) {
		super(context, datas);

	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.template_special_orders_list,null);
			holder = new ViewHolder();
			holder.iv_order_item_way_type = (ImageView) convertView.findViewById(R.id.iv_order_item_way_type);
			holder.tv_order_item_way_name = (TextView) convertView.findViewById(R.id.tv_order_item_way_name);
			holder.tv_order_item_name_num = (TextView) convertView.findViewById(R.id.tv_order_item_name_num);
			holder.tv_order_item_weight_volume = (TextView) convertView.findViewById(R.id.tv_order_item_weight_volume);
			holder.tv_order_item_status = (TextView) convertView.findViewById(R.id.tv_order_item_status);
			holder.tv_order_item_add_time = (TextView) convertView.findViewById(R.id.tv_order_item_add_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpecialOrder so = this.getData(position);
		
		int way_type = so.getWay_type();
		// Way types 4, 5 and 3 each have an icon. Other values clear the image.
		if(way_type == 4)
		{
			holder.iv_order_item_way_type.setImageResource(R.drawable.ic_line_hui);
		}
		else if(way_type == 5)
		{
			holder.iv_order_item_way_type.setImageResource(R.drawable.ic_line_ling);
		}
		else if(way_type == 3)
		{
			holder.iv_order_item_way_type.setImageResource(R.drawable.ic_line_zheng);
		}
		else
		{
			holder.iv_order_item_way_type.setImageDrawable(null);
		}
		
		holder.tv_order_item_way_name.setText(so.getWay_name());
		// Name and count are joined as name:count, followed by the publish_module_cl_jian string.
		// Example: name "X" and num 3 give "X:3" plus that suffix.
		holder.tv_order_item_name_num.setText(so.getName() + ":" +so.getNum() + mContext.getString(R.string.publish_module_cl_jian));
		// Weight and volume are joined with a slash; for example, 2 and 5 give "2/5".
		holder.tv_order_item_weight_volume.setText(so.getWeight() + "/" +so.getVolume());	//吨/方
		
		// status is boxed and may be null, and switching on a null Integer throws, so the null
		// check comes first. A null status or a code not listed leaves the status text empty.
		Integer status = so.getStatus();
		// Cleared before the switch, so a recycled row's old status is also removed.
		holder.tv_order_item_status.setText("");
		if(status != null)
		{
			switch (status) 
			{
			case 2:	//待公布
				holder.tv_order_item_status.setText(R.string.order_status_pending);
				break;
			case -1: //待预约
				holder.tv_order_item_status.setText(R.string.order_status_wait);
				break;
			case 1: //已完成
				holder.tv_order_item_status.setText(R.string.order_status_completed);
				break;
			case 3: //超时
				holder.tv_order_item_status.setText(R.string.order_status_expired);
				break;
			default:
				break;
			}
		}
		// DateUtil.convertFromLong formats the numeric add_time, and the special_order_xia_dan
		// string is added after it.
		holder.tv_order_item_add_time.setText(DateUtil.convertFromLong(so.getAdd_time()) + mContext.getString(R.string.special_order_xia_dan));
		
		return convertView;
	}

	/**
	 * Holds the row's child views, so each is looked up once, when a row is first inflated.
	 */
	public final static class ViewHolder {
		
		public ImageView iv_order_item_way_type;
		public TextView tv_order_item_way_name;
		public TextView tv_order_item_name_num;
		public TextView tv_order_item_weight_volume;
		public TextView tv_order_item_status;
		public TextView tv_order_item_add_time;
	}
}
