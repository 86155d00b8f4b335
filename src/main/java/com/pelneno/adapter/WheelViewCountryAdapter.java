/*
 * Supplies province titles to a wheel picker, placing each title from getTitle in tv_country_name
 * inside the activity_wheelview_country layout.
 */
package com.pelneno.adapter;

import android.content.Context;

import com.pelneno.R;
import com.lorvavex.citylist.model.EWLProvince;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 省份适配器
 *
 */
public class WheelViewCountryAdapter extends AbstractWheelTextAdapter {

	private List<EWLProvince> list_province;

	public WheelViewCountryAdapter(Context context,
			List<EWLProvince> list_province) {
		super(context, R.layout.activity_wheelview_country, NO_RESOURCE);
		this.list_province = list_province;
		// The constructor passes NO_RESOURCE first, so this call names the TextView inside the
		// item layout that shows the title.
		setItemTextResource(R.id.tv_country_name);
	}

	@Override
	public int getItemsCount() {
		return list_province.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return list_province.get(index).getTitle();
	}

}
