/*
 * Binds each history entry's start and end to two text views of the given layout, reusing rows
 * that ListView hands back.
 */
package com.pelneno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelneno.R;
import com.pelneno.model.RangeSearchHis;

import java.util.List;

/**
 * 里程查询历史：每行 出发地 → 目的地
 */
public class RangeSearchHisAdapter extends ArrayAdapter<RangeSearchHis> {
	private int mLayoutId;

	public RangeSearchHisAdapter(Context context, int layoutId, List<RangeSearchHis> list) {
		super(context, layoutId, list);
		mLayoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false);
		}
		// The layout must contain both ids; they are looked up on every bind, with no holder.
		TextView txtStart = (TextView) convertView.findViewById(R.id.txt_his_start);
		TextView txtEnd = (TextView) convertView.findViewById(R.id.txt_his_end);

		RangeSearchHis his = getItem(position);
		txtStart.setText(his.getStart());
		txtEnd.setText(his.getEnd());
		return convertView;
	}
}
