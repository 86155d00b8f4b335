/*
 * Binds each published item to a row with a type icon, title, content, time and a selection
 * checkbox. The chosen items are kept in two shared Application stores: a list of sid strings and
 * a map from sid to item. Checkbox changes, select-all mode and clear-all mode each edit both
 * stores together, then write the map's size into the counter view given by setTextView.
 * setTextView must be called before a mode is used or a box is toggled, because txtNum is used
 * without a check.
 */
package com.pelneno.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.pelneno.model.MyPublishList;
import com.pelneno.util.DateUtil;
import com.lorvavex.base.adapters.EBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyPublishListAdapter extends EBaseAdapter<MyPublishList>{
	/**
	 * Set through setType; a value of 1 shows the checkbox on each bound row.
	 */
	private int type;
	/**
	 * 2 means select-all is on and 1 means off; setQuanXuan and setCancleQuanXuan set one of the
	 * two flags to 2 and the other to 1.
	 */
	private int quanXuan=1;
	private int cancleQuanXuan=1;
	private TextView txtNum;
	/**
	 * Used only when an item has no ctime, to show the current time as year-month-day hour:minute.
	 */
	private SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	@SuppressLint("SimpleDateFormat")
	public MyPublishListAdapter(Context context, List<MyPublishList> datas) {
		super(context, datas);
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.template_my_publish_list_item, null);
			holder = new ViewHolder();
			holder.imgType=(ImageView)convertView.findViewById(R.id.img_type);
			holder.txtTitle=(TextView)convertView.findViewById(R.id.txt_item_title);
			holder.txtContent=(TextView)convertView.findViewById(R.id.txt_item_content);
			holder.txtTime=(TextView)convertView.findViewById(R.id.txt_time);
			holder.ckDelete=(CheckBox)convertView.findViewById(R.id.cb_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(type==1){
			holder.ckDelete.setVisibility(View.VISIBLE);
		}
		
		// The sid goes on the checkbox tag, so the store checks below compare against the same
		// string the list holds.
		final MyPublishList m= this.getData(position);
		holder.ckDelete.setTag(m.getSid());
		final CheckBox checkBox=holder.ckDelete;
		//全选
		if(quanXuan==2 && !Application.getCheckPositionMyPublish().contains(checkBox.getTag())){
			// While select-all is on, every row that gets bound adds itself, including rows
			// scrolled into view later; the contains check keeps duplicates out of the list.
			Application.getCheckPositionMyPublish().add((String)checkBox.getTag());
			Application.getMypublishmap().put(m.getSid(), m);
			txtNum.setText("已选中"+String.valueOf(Application.getMypublishmap().size())+"个");
		}
		
		//取消全选
		if(cancleQuanXuan==2&&Application.getCheckPositionMyPublish().contains(checkBox.getTag())){
			// Clear-all works the other way: each bound row that is in the list removes itself
			// from both stores, so the count drops by one per row.
			Application.getCheckPositionMyPublish().remove(checkBox.getTag());
			Application.getMypublishmap().remove(m.getSid());
			txtNum.setText("已选中"+String.valueOf(Application.getMypublishmap().size())+"个");
		}
			
		// The box is set from list membership on every bind, and an empty list unticks it
		// directly.
		if(Application.getCheckPositionMyPublish().size()>0){
			holder.ckDelete.setChecked(Application.getCheckPositionMyPublish().contains(m.getSid()));
		}else{
			holder.ckDelete.setChecked(false);
		}	
		
		// Types 1 and 2 share the red icon, and 3 to 7 each have their own. Integer.valueOf throws
		// NumberFormatException when the type is not numeric.
		if(Integer.valueOf(m.getType())==1){
			holder.imgType.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.ic_line_ling_red));
		}else if(Integer.valueOf(m.getType())==2){
			holder.imgType.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.ic_line_ling_red));
		}else if(Integer.valueOf(m.getType())==3){
			holder.imgType.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.ic_line_che));
		}else if(Integer.valueOf(m.getType())==4){
			holder.imgType.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.ic_line_liang));
		}else if(Integer.valueOf(m.getType())==5){
			holder.imgType.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.ic_line_hui));
		}else if(Integer.valueOf(m.getType())==6){
			holder.imgType.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.ic_line_ling));
		}else if(Integer.valueOf(m.getType())==7){
			holder.imgType.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.ic_line_zheng));
		}
		holder.txtTitle.setText(m.getTitle());
		holder.txtContent.setText(m.getContent());
		if(m.getCtime()!=null){
			holder.txtTime.setText(DateUtil.convertFromString(m.getCtime()));
		}else{
			holder.txtTime.setText(format.format(new Date()));
		}
		
		
		// A new listener is built on each bind, so it holds this row's item m. Example: with two
		// items chosen, ticking a third makes the map size 3, and the counter shows 3.
		holder.ckDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					if(!Application.getCheckPositionMyPublish().contains(checkBox.getTag())){
						Application.getCheckPositionMyPublish().add((String)checkBox.getTag());
						Application.getMypublishmap().put(m.getSid(), m);
						txtNum.setText("已选中"+String.valueOf(Application.getMypublishmap().size())+"个");
					}
				}else{
					if(Application.getCheckPositionMyPublish().contains(checkBox.getTag())){
						Application.getCheckPositionMyPublish().remove(checkBox.getTag());
						Application.getMypublishmap().remove(m.getSid());
						txtNum.setText("已选中"+String.valueOf(Application.getMypublishmap().size())+"个");
					}
				}
			}
		});
		return convertView;
	}
	
	
	

	public void setType(int type) {
		this.type = type;
	}




	public void setTextView(TextView view) {
		txtNum=view;
	}
	
	

	/**
	 * notifyDataSetChanged rebinds the visible rows, and that rebinding is what adds them to the
	 * stores.
	 */
	public void setQuanXuan() {
		this.quanXuan = 2;
		this.cancleQuanXuan=1;
		this.notifyDataSetChanged();
	}

	public void setCancleQuanXuan() {
		this.cancleQuanXuan = 2;
		this.quanXuan=1;
		this.notifyDataSetChanged();
	}




	/**
	 * Caches the row's child views in its tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	public final static class ViewHolder {
		public ImageView imgType;
		public TextView txtTitle;
		public TextView txtContent;
		public TextView txtTime;
		public CheckBox ckDelete;
	}
}
