/*
 * Binds each PeiHuo item to a row with a route title, escaped content and a formatted time. The
 * type given to the constructor decides the title form. With type 1, a non-empty type name is
 * added in brackets after the route; with any other type, only the route is shown. Views are
 * cached in a ViewHolder kept in the row tag.
 */
package com.pelneno.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.model.PeiHuo;
import com.pelneno.util.DateUtil;
import com.lorvavex.base.adapters.EBaseAdapter;

import java.util.List;

/**
 * 配货信息模块Adapter
 */
public class PeiHuoAdapter extends EBaseAdapter<PeiHuo>{
	/**
	 * Fixed at construction; only the value 1 changes how the title is built.
	 */
	private int type;
	public PeiHuoAdapter(Context context, List<PeiHuo> datas,int type) {
		super(context, datas);
		this.type=type;
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.template_peihuo_list, null);
			holder = new ViewHolder();
			holder.txtTile = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
			holder.imgCyt = (ImageView) convertView.findViewById(R.id.img_cyt);
			holder.imgRenzheng = (ImageView) convertView.findViewById(R.id.img_renzheng);
			holder.imgChengxin = (ImageView) convertView.findViewById(R.id.img_chengxin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PeiHuo p = this.getData(position);
		if(type==1){
			// Example: from "A", to "B" and type name "X" give "A→B[X]", while an empty type name
			// gives "A→B". equals is called on the type name, so the type name must not be null.
			if(p.getType_name().equals("")){
				holder.txtTile.setText(p.getFrom_name()+"→"+p.getTo_name());
			}else{
				holder.txtTile.setText(p.getFrom_name()+"→"+p.getTo_name()+"["+p.getType_name()+"]");
			}
		}else{
			holder.txtTile.setText(p.getFrom_name()+"→"+p.getTo_name());
		}
		// Angle brackets are escaped before Html.fromHtml so tags in the content show as text. For
		// example, "a<b>c" becomes "a&lt;b&gt;c" and displays as "a<b>c". A null content shows
		// empty.
		String content = p.getContent()==null? "":p.getContent().replace("<", "&lt;");// 过滤<  
        content = content.replace(">", "&gt;");// 过滤>  
        holder.txtContent.setText(Html.fromHtml(content));
		// DateUtil turns the stored ctime string into the time text that is shown.
		holder.txtTime.setText(DateUtil.convertFromString(p.getCtime()));
		return convertView;
	}

	/**
	 * Holds the row's child views, so they are looked up only when a row is first inflated.
	 */
	public final static class ViewHolder {
		public TextView txtTile;
		public TextView txtContent;
		public TextView txtTime;
		public ImageView imgCyt;
		public ImageView imgRenzheng;
		public ImageView imgChengxin;
	}
}
