/*
 * Single-choice list of strings. Each row keeps its position in its tag. A row click stores that
 * position as the selection, redraws the list so only that row gets the selected background, then
 * reports the click.
 */
package com.lorvavex.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvavex.expandtabview.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单选文字列表，选中行用 selBg 作背景，其余用 normBg
 */
public class TextAdapter extends ArrayAdapter<String> {
	private LayoutInflater mInflater;
	/**
	 * -1 means no row is selected, so every row gets the normal background.
	 */
	private int mSelectedPosition = -1;
	/**
	 * Stays 0 until setTextSize is called, and getView applies it in sp.
	 */
	private float mTextSize;
	private int mSelectedDrawable;
	private int mNormalDrawable;
	private OnItemClickListener mOnItemClickListener;
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			mSelectedPosition = (Integer) view.getTag();
			notifyDataSetChanged();
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(view, mSelectedPosition);
			}
		}
	};

	public TextAdapter(Context context, List<String> listData, int selBg, int normBg) {
		super(context, R.layout.choose_item, listData);
		mInflater = LayoutInflater.from(context);
		mSelectedDrawable = selBg;
		mNormalDrawable = normBg;
	}

	public TextAdapter(Context context, String[] arrayData, int selBg, int normBg) {
		// A null array becomes an empty list; Arrays.asList is fixed-size, so adding or removing
		// items through this adapter throws.
		this(context, arrayData == null ? new ArrayList<String>() : Arrays.asList(arrayData), selBg, normBg);
	}

	public void setTextSize(float tSize) {
		mTextSize = tSize;
	}

	/**
	 * 设置选中行，不刷新列表
	 */
	public void setSelectedPositionNoNotify(int pos) {
		// Rows already on screen keep their old backgrounds until the next redraw.
		mSelectedPosition = pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) mInflater.inflate(R.layout.choose_item, parent, false);
		}
		// A recycled view carries a stale position, so the tag is reset on every bind before the
		// click listener reads it.
		view.setTag(position);
		view.setText(getItem(position));
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		view.setBackgroundResource(position == mSelectedPosition ? mSelectedDrawable : mNormalDrawable);
		view.setOnClickListener(mOnClickListener);
		return view;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public static interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
