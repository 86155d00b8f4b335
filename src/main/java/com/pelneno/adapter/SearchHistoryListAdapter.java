/*
 * Shows recent searches as rows, chosen by each entry's mtype. A row shows either a start and end
 * city route, the same route plus the city it belongs to, or a transport number. Views are cached
 * in a ViewHolder kept in the row tag.
 */
package com.pelneno.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.model.SearchRecentlyModel;
import com.lorvavex.base.adapters.EBaseAdapter;

import java.util.ArrayList;

public class SearchHistoryListAdapter extends
		EBaseAdapter<SearchRecentlyModel> {
	private Context context;
	/**
	 * The same list is handed to the superclass; creatView reads entries from it by position.
	 */
	private ArrayList<SearchRecentlyModel> data;

	public SearchHistoryListAdapter(Context context,
			ArrayList<SearchRecentlyModel> data) {
		super(context, data);
		this.context = context;
		this.data = data;
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.template_search_history_list_item, null);
			holder.mIvTime = (ImageView) convertView
					.findViewById(R.id.iv_search_history_time);
			holder.mTxtSd = (TextView) convertView
					.findViewById(R.id.txt_search_history_sd);
			holder.mTxtCity = (TextView) convertView
					.findViewById(R.id.txt_city_belong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SearchRecentlyModel srm = data.get(position);
		// The city line is hidden on every bind and shown only for mtype 1, so a recycled row does
		// not keep a city from an earlier entry.
		holder.mTxtCity.setVisibility(View.GONE);
		// Example: mtype 0 with start "A" and end "B" shows "A->B". mtype 2 shows only the
		// transnum. Any other mtype sets no text.
		switch (srm.getMtype()) {
		case 0:
			holder.mTxtSd.setText(srm.getStartCityName()+"->"+srm.getEndCityName());
			break;
		case 1:
			holder.mTxtSd.setText(srm.getStartCityName()+"->"+srm.getEndCityName());
			holder.mTxtCity.setVisibility(View.VISIBLE);
			holder.mTxtCity.setText(srm.getBelongCityName());
			break;
		case 2:
			holder.mTxtSd.setText(srm.getTransnum());
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Caches the row's child views in its tag.
	 */
	class ViewHolder {
		private TextView mTxtSd;
		private TextView mTxtCity;
		private ImageView mIvTime;
	}
}
