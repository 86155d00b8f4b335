package com.pelneno.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.model.GridInfo;
import com.pelneno.util.BadgeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description　　我的页面九宫格适配器
 */

public class MyGridAdapter extends BaseAdapter {
	
	private List<GridInfo> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * setNum reads the entry under key 3, so a badge must be stored there first.
	 */
	private Map<Integer , BadgeView> badgeViews = new HashMap<Integer , BadgeView>();
	private int num = 0;
	
	public MyGridAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Must be called before the adapter is used. It supplies the list that getCount reads and
	 * creates the inflater.
	 */
	public void setList(List<GridInfo> list){
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	//为第 3 项的角标赋值
	public void setNum(int num){
		this.num = num;
		BadgeView badge = badgeViews.get(3);
		if (badge != null) {
			badge.setText(num + "");
			badge.show();
		}
		this.notifyDataSetChanged();
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The item id comes from GridInfo, not from the position.
	 */
	public long getItemId(int position) {
		GridInfo info = (GridInfo) getItem(position);
		return info.getId();
	}

	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder = null;
		if (convertView == null) {
			// 获取activity_my_gridview_item中定义的视图
			convertView = mInflater
					.inflate(R.layout.activity_my_gridview_item, null);
			holder = new GridHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.gridview_item_img);
			holder.textView = (TextView) convertView
					.findViewById(R.id.gridview_item_text);
			convertView.setTag(holder);
		}else{
			holder = (GridHolder) convertView.getTag();
		}
		
		GridInfo info = list.get(position);
		if (info != null) {
			holder.textView.setText(info.getName());
			holder.imageView.setBackgroundResource(info.getImgres());
		}
		
		if (info.getMsgCnt() > 0) {
			// A new badge is made on every bind with a positive count. Keeping it in the holder
			// lets a recycled cell hide it later.
			holder.badge = new BadgeView(context, holder.imageView);
			holder.badge.setText(String.valueOf(info.getMsgCnt()));
			holder.badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			holder.badge.setBadgeMargin(-4, -6);
			holder.badge.setTextSize(14);
			holder.badge.setGravity(Gravity.CENTER);
			holder.badge.setBackgroundResource(R.drawable.icon_shang_biao);
			holder.badge.show ();
		} else { // 如果不添加这句代码， 就会多个holder.badge 覆盖， 遮挡页面信息，看不清楚消息的数量
			if(holder.badge != null)
			{
				holder.badge.hide ();
			}
		}
		return convertView;
	}
	
	private class GridHolder{
		ImageView imageView;
		TextView textView;
		BadgeView badge;
	}
	

}
