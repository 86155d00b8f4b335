/*
 * Binds map search results into numbered rows with name, address, a distance in metres or
 * kilometres, and a phone line that is hidden when empty.
 */
package com.pelneno.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.model.MyPoiInfo;
import com.lorvavex.base.adapters.EBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MapSearchListAdapter extends EBaseAdapter<MyPoiInfo> {
	/**
	 * Holds the same list object the constructor passes to the base class, not a copy.
	 */
	List<MyPoiInfo> list=new ArrayList<MyPoiInfo>();

	public MapSearchListAdapter(Context context, List<MyPoiInfo> datas) {
		super(context, datas);
		this.list=datas;
		
	}

	@Override
	public View creatView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.map_search_list_item, null);
			holder = new ViewHolder();
			holder.name_tv = (TextView) convertView.findViewById(R.id.name);
			holder.address_tv =(TextView) convertView.findViewById(R.id.address);
			holder.phoneNum_tv=(TextView) convertView.findViewById(R.id.phoneNum);
			holder.distance_tv=(TextView) convertView.findViewById(R.id.distance);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyPoiInfo myPoiInfo = getData(position);
		String name=myPoiInfo.getName();
		String address=myPoiInfo.getAddress();
		String phoneNem=myPoiInfo.getPhoneNum();
		int distance=myPoiInfo.getDistance();
		
		// Numbers start at 1, so position 0 shows as 1、 followed by the name.
		holder.name_tv.setText(String.valueOf(position+1)+"、"+name);
		holder.address_tv.setText(address);
		//公里换算
		if(distance>9999){
			holder.distance_tv.setText(String.valueOf(distance/1000)+"."+String.valueOf(distance%1000/100)+"km");
		}else {
			holder.distance_tv.setText(String.valueOf(distance)+"m");
		}
		// The phone must not be null, since equals is called on it; an empty string hides the view
		// and any other value shows it.
		if(phoneNem.equals(""))
		{
			holder.phoneNum_tv.setVisibility(View.GONE);
		}else {
			holder.phoneNum_tv.setVisibility(View.VISIBLE);
			holder.phoneNum_tv.setText(phoneNem);
		}
		
		return convertView;
	}

	public static final class ViewHolder {
		public TextView name_tv;
		public TextView address_tv;
		public TextView phoneNum_tv;
		public TextView distance_tv;

	}

}
