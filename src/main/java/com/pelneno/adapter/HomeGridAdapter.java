/*
 * Feeds a home-screen grid of GridInfo entries, each showing an icon, a name and a message-count
 * badge. setList must be called before the grid asks for data, because it sets both the list and
 * the inflater that getView uses. setNum updates the badge kept in badgeViews under key 3, if one
 * is there, then refreshes the grid.
 */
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

public class HomeGridAdapter extends BaseAdapter {
	private List<GridInfo> list;
	private LayoutInflater mInflater;
	/**
	 * Badges looked up by key; only setNum reads this map, using key 3.
	 */
	private Map<Integer, BadgeView> badgeViews = new HashMap<Integer, BadgeView>();
	private int num = 0;
	private Context context;

	public HomeGridAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<GridInfo> list) {
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setNum(int num) {
		this.num = num;
		// If no badge is stored under key 3, only num is kept and the grid is refreshed.
		BadgeView badge = badgeViews.get(3);
		if (badge != null) {
			badge.setText(num + "");
			badge.show();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Uses the GridInfo's own id rather than its position.
	 */
	@Override
	public long getItemId(int position) {
		GridInfo info = (GridInfo) this.getItem(position);
		return info.getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_home_gridview_item, null);
			holder = new GridHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.gridview_item_img);
			holder.textView = (TextView) convertView
					.findViewById(R.id.gridview_item_text);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		GridInfo info = list.get(position);
		if (info != null) {
			holder.textView.setText(info.getName());
			holder.imageView.setBackgroundResource(info.getImgres());
		}
		// A positive count makes a new badge each bind, for example 5 shows "5" at the top right,
		// offset by -4 and -6. A count of zero or less hides any badge already held by the
		// recycled row.
		if(info.getMsgCnt()>0){
			holder.badge = new BadgeView(context, holder.imageView);
			holder.badge.setText(String.valueOf(info.getMsgCnt()));
			holder.badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			holder.badge.setBadgeMargin(-4, -6);
			holder.badge.setTextSize(14);
			holder.badge.setGravity(Gravity.CENTER);
			holder.badge.setBackgroundResource(R.drawable.icon_shang_biao);
			holder.badge.show();
		}else if(holder.badge!=null){
			holder.badge.hide();
		}
		return convertView;
	}

	/**
	 * Caches a grid cell's views and its current badge, and is stored as the cell's tag.
	 */
	private class GridHolder {
		ImageView imageView;
		TextView textView;
		BadgeView badge;
	}

}
