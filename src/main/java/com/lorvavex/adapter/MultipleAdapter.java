/*
 * Backs a multi-select list of Item rows: each row shows the item's value at an sp text size set
 * from outside. Tapping a row toggles that item in a selection map keyed by item id, redraws the
 * list and then notifies an optional listener. getView reads the map to pick a checked or
 * unchecked background, so the selection survives view recycling. getSelected copies the map's
 * values out.
 */
package com.lorvavex.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvavex.expandtabview.R;
import com.lorvavex.model.Item;

import java.util.ArrayList;
import java.util.List;

public class MultipleAdapter extends ArrayAdapter<Item> {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Item> mDatas;
	/**
	 * Presence of an id in this map is what "checked" means, so two items sharing an id share one
	 * selection state.
	 */
	private SparseArray<Item> mSelectedItems;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Stays 0 until setTextSize is called; getView applies whatever value is held, in sp units.
	 */
	private float textSize;

	public MultipleAdapter(Context context, List<Item> item) {
		// mDatas is the same list handed to the base adapter, so the two see the same contents.
		super(context, 0, 0, item);
		mContext = context;
		mDatas = item;
		mInflater = LayoutInflater.from(mContext);
		mSelectedItems = new SparseArray<Item>();
	}

	public void setTextSize(float tSize) {
		textSize = tSize;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		final View clickedView;
		// On reuse the recycled view is the row itself, so clickedView is always the view this
		// call returns.
		if (null == convertView) {
			view = mInflater.inflate(R.layout.choose_item_multiple, null);
			clickedView = view;
		} else {
			clickedView = convertView;
		}
		TextView text = (TextView) view.findViewById(android.R.id.text1);
		// The listener is replaced on every bind so the captured position matches the row's
		// current data after recycling.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selected(position);
				if (null != mOnItemClickListener) {
					mOnItemClickListener.onItemClick(clickedView, position);
				}
			}
		});
		Item item = mDatas.get(position);
		text.setText(item.getVal());
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		boolean isChecked = !(null == mSelectedItems.get(item.getId()));
		if (isChecked) {
			view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.choose_item_right));
		} else {
			view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.choose_plate_item_selector));
		}
		
		return view;
	}

	/**
	 * Removes the item if its id is present and adds it otherwise, then calls notifyDataSetChanged
	 * so backgrounds follow. It returns the new state. For example, if id 12 is absent, the first
	 * tap stores it and returns true, and a second tap removes it and returns false.
	 */
	private boolean selected(int position) {
		Item item = mDatas.get(position);
		Item seletedItem = mSelectedItems.get(item.getId());
		boolean isSelected = !(null == seletedItem);
		if (isSelected) {
			mSelectedItems.remove(item.getId());
		} else {
			mSelectedItems.put(item.getId(), item);
		}
		notifyDataSetChanged();
		return !isSelected;
	}

	/**
	 * SparseArray iterates in ascending key order, so the list is ordered by item id, not by tap
	 * order. An empty selection gives an empty list.
	 */
	public List<Item> getSelected() {
		int size = mSelectedItems.size();
		List<Item> items = new ArrayList<Item>(size);
		for (int i = 0; i < size; i++) {
			items.add(mSelectedItems.valueAt(i));
		}
		return items;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	/**
	 * Fired after the toggle, so getSelected already reflects the tap.
	 */
	public static interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

}
