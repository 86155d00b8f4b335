/*
 * Binds complaint records into list rows, showing a way-type icon, line, name, status and time.
 * The cpType given at construction picks the direction label for every row: 2 shows complaint_to
 * and 1 shows complaint_from. The two-argument constructor leaves cpType at 0, so the label keeps
 * its layout text. Views are reused through a ViewHolder tag.
 */
package com.pelneno.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.model.Complaint;
import com.pelneno.util.DateUtil;
import com.lorvavex.base.adapters.EBaseAdapter;

import java.util.List;

public class ComplaintAdapter extends EBaseAdapter<Complaint> {
	public ComplaintAdapter(Context context, List<Complaint> datas) {
		super(context, datas);
	}
	
	/**
	 * Read on every bind; no setter exists, so it is fixed for the adapter's life.
	 */
	private int cpType ;
	
	public ComplaintAdapter(Context context, List<Complaint> datas, int cpType) {
		this(context, datas);
		this.cpType = cpType;
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.template_complaint_list,
					null);
			holder = new ViewHolder();
			holder.iv_complaint_way_type = (ImageView) convertView
					.findViewById(R.id.iv_complaint_way_type);
			holder.tv_complaint_item_line = (TextView) convertView
					.findViewById(R.id.tv_complaint_item_line);
			holder.tv_complaint_item_name = (TextView) convertView
					.findViewById(R.id.tv_complaint_item_name);
			holder.tv_complaint_item_time = (TextView) convertView
					.findViewById(R.id.tv_complaint_item_time);
			holder.tv_complaint_item_status = (TextView) convertView
					.findViewById(R.id.tv_complaint_item_status);
			holder.tv_complaint_item_from_to = (TextView) convertView
					.findViewById(R.id.tv_complaint_item_from_to);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With cpType 0 or any other value, the label is not set, and a recycled row keeps
		// whatever text it had.
		if (cpType == 2) {
			holder.tv_complaint_item_from_to.setText(R.string.complaint_to);
		} else if (cpType == 1) {
			holder.tv_complaint_item_from_to.setText(R.string.complaint_from);
		}
		Complaint cp = getData(position);
		// 线路类型图标
		int wayType = cp.getCp_waytype();
		if (wayType == Complaint.WAY_TYPE_HUI) {
			holder.iv_complaint_way_type
					.setImageResource(R.drawable.iv_complaint_hui);
		} else if (wayType == Complaint.WAY_TYPE_LING) {
			holder.iv_complaint_way_type
					.setImageResource(R.drawable.iv_complaint_ling);
		} else if (wayType == Complaint.WAY_TYPE_ZHENG) {
			holder.iv_complaint_way_type
					.setImageResource(R.drawable.iv_complaint_zheng);
		}
		// 线路
		holder.tv_complaint_item_line.setText(cp.getCp_way());
		// 被投诉人名字
		holder.tv_complaint_item_name.setText(cp.getBy_cp_name());
		// 己经办理，未办理
		Integer status = cp.getStatus();
		// A null status or one other than wait or completed leaves the status text unchanged.
		if (status != null) {
			switch (status) {
			case Complaint.STATUS_WAIT:
				holder.tv_complaint_item_status
						.setText(R.string.complaint_status_wait);
				break;
			case Complaint.STATUS_COMPLETED:
				holder.tv_complaint_item_status
						.setText(R.string.complaint_status_completed);
				break;
			default:
				break;
			}
		}
		// 时间
		holder.tv_complaint_item_time.setText(DateUtil.convertFromLong(cp
				.getCp_time()));
		return convertView;
	}

	/**
	 * Holds the inflated row's views so findViewById runs only when a row is first created.
	 */
	public static final class ViewHolder {
		public ImageView iv_complaint_way_type;
		public TextView tv_complaint_item_line;
		public TextView tv_complaint_item_name;
		public TextView tv_complaint_item_time;
		public TextView tv_complaint_item_status;
		public TextView tv_complaint_item_from_to;
	}
}
