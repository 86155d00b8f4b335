/*
 * Supplies city names from a list to a wheel picker, placing each name in tv_city_name inside the
 * activity_wheelview_city layout.
 */
package com.pelneno.adapter;

import android.content.Context;

import com.pelneno.R;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 城市适配器
 *
 */
public class WheelViewCityAdapter extends AbstractWheelTextAdapter {

	private List<String> list_cities;

	public WheelViewCityAdapter(Context context, List<String> list_cities) {
		// NO_RESOURCE is passed for the text view here; setItemTextResource then names the
		// TextView inside the layout.
		super(context, R.layout.activity_wheelview_city, NO_RESOURCE);
		// 城市集合
		this.list_cities = list_cities;
		setItemTextResource(R.id.tv_city_name);
	}

	@Override
	public int getItemsCount() {
		return list_cities.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return list_cities.get(index);
	}
	
}
