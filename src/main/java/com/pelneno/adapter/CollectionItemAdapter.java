/*
 * Binds saved collection records into list rows, showing a type label, title, saved time and a
 * checkbox whose state comes from each record's del field ("1" checked, "0" not). setQuanXuan and
 * setCancleQuanXuan mark or clear every record and refresh the list. Two flags make creatView keep
 * forcing that mark on each row as it is bound, until setCancle or the opposite call changes them.
 * Each record's co_type picks the type label and which state and content views show.
 */
package com.pelneno.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.model.CollectionItem;
import com.pelneno.util.DateUtil;
import com.lorvavex.base.adapters.EBaseAdapter;

import java.util.ArrayList;

public class CollectionItemAdapter extends EBaseAdapter<CollectionItem> {
	
	/**
	 * Set to 2 by setQuanXuan; while it is 2, every bound record is forced back to del "1", even
	 * one the user has just unchecked.
	 */
	private int quanXuan = 1;
	/**
	 * Set to 2 by setCancleQuanXuan; while it is 2, every bound record is forced back to del "0".
	 * The two setters always leave at most one of the flags at 2.
	 */
	private int cancleQuanXuan = 1;
	/**
	 * Only the three-argument constructor sets this; otherwise the checkbox keeps its layout
	 * visibility.
	 */
	private boolean cbShow=false;

	public CollectionItemAdapter(Context context, ArrayList<CollectionItem> datas) {
		super(context, datas);
		this.datas=datas;
	}
	
	/**
	 * The pos argument is not read; this constructor differs from the other only in making the
	 * checkboxes visible.
	 */
	public CollectionItemAdapter(Context context, ArrayList<CollectionItem> datas,int pos) {
		super(context, datas);
		this.datas=datas;
		cbShow=true;
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.template_my_collection_list_item_all, null);
			holder.title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.txt_content);
			holder.stateTip = (TextView) convertView
					.findViewById(R.id.txt_state_tip);
			holder.state = (TextView) convertView.findViewById(R.id.txt_state);
			holder.type = (TextView) convertView.findViewById(R.id.txt_type);
			// 收藏时间
			holder.time = (TextView) convertView.findViewById(R.id.txt_time);
			//选择框
			holder.mCbSelect=(CheckBox) convertView.findViewById(R.id.cb_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CollectionItem ci = getData(position);
		// Applies the select-all or clear-all flag before reading del, so the checkbox below
		// matches it.
		if(quanXuan==2){
			ci.setDel("1");
		}
		if(cancleQuanXuan==2){
			ci.setDel("0");
		}
		// Both the label and the switch below parse co_type; a value outside 1 to 7 gives an empty
		// label and leaves the recycled row's views as they were.
		String tip = getTip(Integer.valueOf(ci.getCo_type()));
		// 标题
		holder.title.setText(ci.getTitle());
		// 收藏记录id
		holder.id = ci.getId();
		// 收藏类型
		holder.mType = Integer.valueOf(ci.getCo_type());
		holder.type.setText(tip);
		// 收藏时间
		holder.time.setText(DateUtil.convertFromString(ci.getCtime()) + " 收藏");
		// The record goes on the checkbox tag so code holding the checkbox can reach it. The check
		// below needs del to be non-null.
		holder.mCbSelect.setTag(ci);
		//checkbox的第一种状态，0没选中1为选中
		if(ci.getDel().equals("1")){
			System.out.println("checked:"+ci.getTitle());
			holder.mCbSelect.setChecked(true);
		}else{
			holder.mCbSelect.setChecked(false);
		}
		if(cbShow){
			holder.mCbSelect.setVisibility(View.VISIBLE);
		}
		// Types 1 and 2 show type_name. Types 3, 4, 5 and 7 hide both state views. Type 6 shows
		// both and turns "|" into spaces, so "A|B" shows as "A B".
		Integer coType = Integer.valueOf(ci.getCo_type());
		// 按收藏类型设置显示
		switch (coType) {
		case 1:
		case 2:
			holder.stateTip.setVisibility(View.GONE);
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setText(ci.getType_name());
			holder.content.setText(ci.getContent());
			break;
		case 3:
		case 4:
		case 5:
			holder.stateTip.setVisibility(View.GONE);
			holder.state.setVisibility(View.GONE);
			holder.content.setText(ci.getContent());
			break;
		case 6:
			holder.stateTip.setVisibility(View.VISIBLE);
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setText(ci.getType_name());
			// An empty or null content shows as "".
			String tmp = "";
			if (ci.getContent() != null&&!ci.getContent().equals("")) {
				tmp = ci.getContent().replace("|", " ");
			}
			holder.content.setText(tmp);
			break;
		case 7:
			holder.stateTip.setVisibility(View.GONE);
			holder.state.setVisibility(View.GONE);
			holder.content.setText(ci.getContent());
			break;
		}
		return convertView;
	}

	/**
	 * Maps co_type to the label text; an unknown type yields "".
	 */
	private String getTip(Integer type) {
		String tip = "";
		switch (type) {
		case 1:
			//货源
			tip = "货源";
			break;
		case 2:
			//车源
			tip = "车源";
			break;
		case 3:
			tip = "整车专线";
			break;
		case 4:
			tip = "特惠专线";
			break;
		case 5:
			tip = "零担专线";
			break;
		case 6:
			tip = "车辆";
			break;
		case 7:
			tip = "商家";
			break;
		}
		return tip;
	}
	
	/**
	 * Caches the row's views and the record's id and type, and is stored as the row view's tag.
	 */
	public class ViewHolder {
		public TextView title = null;
		public TextView content = null;
		public TextView stateTip = null;
		public TextView state = null;
		// 收藏时间
		public TextView time = null;
		public TextView type = null;
		// 收藏记录和收藏项的id
		public  Long id = null;
		public Integer mType = null;
		public CheckBox mCbSelect= null;
	}
	
	/**
	 * Resets both flags without touching del values or refreshing, so rows keep their current
	 * marks.
	 */
	public void setCancle(){
		quanXuan = 1;
		cancleQuanXuan = 1;
	}
	
	/**
	 * Marks every record in datas and redraws, so all visible rows become checked.
	 */
	public void setQuanXuan(){
		quanXuan = 2;
		cancleQuanXuan = 1;
		for (CollectionItem ci : datas) {
			ci.setDel("1");
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Clears every record in datas and redraws, so all rows become unchecked.
	 */
	public void setCancleQuanXuan(){
		cancleQuanXuan = 2;
		quanXuan = 1;
		for (CollectionItem ci : datas) {
			ci.setDel("0");
		}
		this.notifyDataSetChanged();
	}

}
