/*
 * Single-choice list for the tab bar's popup. A row click looks up the Item at the same position,
 * stores its text and passes both to the listener.
 */
package com.lorvavex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvavex.adapter.TextAdapter;
import com.lorvavex.expandtabview.R;
import com.lorvavex.model.Item;
import com.lorvavex.utils.Arrays;

import java.util.List;

/**
 * 单选view，点击一项即回调
 * @see ExpandTabView
 * @see ViewBaseAction
 */
public class ExpandView extends LinearLayout implements ViewBaseAction {
	private List<Item> mItems;
	/**
	 * Text of the latest choice, starting as the constructor's text.
	 */
	private String mText;
	private OnSelectListener mOnSelectListener;

	public String getText() {
		return mText;
	}

	public ExpandView(Context context, List<Item> items, String text) {
		super(context);
		this.mItems = items;
		this.mText = text;
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		ListView listView = (ListView) findViewById(R.id.listView);
		// Row positions index mItems, so the strings built here must keep the items' order and
		// count.
		TextAdapter adapter = new TextAdapter(context, Arrays.convertStrings(items),
				R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
		adapter.setTextSize(17);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				Item item = mItems.get(position);
				mText = item.getVal();
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(mText, item);
				}
			}
		});
	}

	/**
	 * 选择事件回调
	 */
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.mOnSelectListener = onSelectListener;
	}

	/**
	 * Does nothing; ExpandTabView calls it as this view's popup opens, and calls hide as the popup
	 * closes.
	 */
	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}
}
