/*
 * Two-column picker: the left list shows the parent items, and the right list shows the children
 * of the selected parent. A click on a parent refills the shared child-label list in place and
 * refreshes the right adapter. If the parent changed, it also clears the right column's highlight.
 * A click on a child makes that child's label the view's text and passes the label, the parent
 * Item and the child Item to the listener. The constructor with defaults turns them into row
 * positions by id before init, so the first rows shown and highlighted can be preset.
 */
package com.lorvavex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvavex.adapter.TextAdapter;
import com.lorvavex.expandtabview.R;
import com.lorvavex.model.Item;
import com.lorvavex.utils.Arrays;

import java.util.ArrayList;
import java.util.List;

/**
 * 表上按钮扩张选择View组件，适用于地区
 * 为更加方便选择 ， 右列listview选择后默认选择回调发出
 * @see ExpandTabView
 * @see ViewBaseAction
 */
public class ExpandRegionView extends LinearLayout implements ViewBaseAction {
	/** 
	 * 组件标识
	 */
	private String mText ;
	/** 
	 * 小区域选项
	 */
	private List<String> mChildrenItem = new ArrayList<String>();
	/**
	 * 大区域选项
	 */
	private List<Item> mItems;
	/**
	 * Stays 0 when mItems is null, so the bounds checks below skip every lookup into it.
	 */
	private int mItemSize;
	
	private OnSelectListener mOnSelectListener;
	private TextAdapter earaListViewAdapter;
	private TextAdapter plateListViewAdapter;
	private ListView regionListView;
	private ListView plateListView;
	
	/**
	 * 左边区域选择
	 */
	private int mParentPosition = 0;
	/**
	 * 右边区域选择
	 */
	private int mChildPosition = 0;
	
	public String getText() {
		return mText;
	}
	
	public ExpandRegionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExpandRegionView(Context context, List<Item> items , String text) {
		super(context);
		this.mItems = items;
		this.mText = text;
		init(context);
	}

	public ExpandRegionView(Context context, List<Item> items , 
			String tile, Item defaultParent, Item defaultChild) {
		super(context);
		this.mItems = items;
		this.mText = tile;
		// If items is null or empty, or an id is null, the exception is only printed, and the
		// positions keep what was set so far (0 by default).
		try {
			mParentPosition = getPositionFormList(items,defaultParent);
			mChildPosition = getPositionFormList(items.get(mParentPosition).getChildren(), defaultChild);
		} catch (Exception e) {
			e.printStackTrace();
		}
		init(context);
	}
	/**
	 * 通过List找Item的Index
	 * @param list
	 * @param defalut
	 * @return
	 */
	private int getPositionFormList( List<Item> list ,Item defalut ) {
		// Matches on the id value, not the reference, and the first match wins. For example, ids
		// 5, 7 and 9 with a default id of 7 give 1. No match and null inputs both give 0, which
		// selects the first row.
		if (list != null && defalut != null) {
			int count = list.size();
			for(int i = 0; i< count;i++) {
				Item item = list.get(i);
				if (item.getId().intValue() == defalut.getId().intValue()) {
					return i;
				}				
			}
		}
		return 0 ;
	}
	
	private void init(Context context) {
		if (mItems != null) {
			mItemSize = mItems.size();
		}
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_region, this, true);
		regionListView = (ListView) findViewById(R.id.listView);
		plateListView = (ListView) findViewById(R.id.listView2);

		// The left rows are the parents' value strings.
		earaListViewAdapter = new TextAdapter(context,
				Arrays.convertStrings(mItems),
				R.drawable.choose_item_selected,
				R.drawable.choose_eara_item_selector);
		earaListViewAdapter.setTextSize(17);
		regionListView.setAdapter(earaListViewAdapter);
		// Stops a default position past the end of the list from indexing mItems.
		if (mParentPosition < mItemSize) {
			List<Item> tem = mItems.get(mParentPosition).getChildren();
			if (tem != null && !tem.isEmpty()) {
				mChildrenItem.addAll(Arrays.convertList(tem));
			}
		}
		// mChildrenItem is passed here and later refilled in place before notifyDataSetChanged, so
		// this list instance must never be replaced.
		plateListViewAdapter = new TextAdapter(context, mChildrenItem,
				R.drawable.choose_item_right,
				R.drawable.choose_plate_item_selector);
		plateListViewAdapter.setTextSize(15);
		plateListView.setAdapter(plateListViewAdapter);

		// The starting highlights are the default positions, 0 unless the defaults constructor
		// found a match.
		earaListViewAdapter.setSelectedPositionNoNotify(mParentPosition);
		plateListViewAdapter.setSelectedPositionNoNotify(mChildPosition);
		earaListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				if (position < mItemSize) {
					if (position != mParentPosition) {
						// The old child index points into another parent's children, so it is
						// cleared. Clicking the same parent again keeps the highlight.
						plateListViewAdapter.setSelectedPositionNoNotify(ListView.INVALID_POSITION);
					}
					mParentPosition = position ;
					List<Item> tem = mItems.get(position).getChildren();
					// Both branches clear the list, and a parent with no children leaves the right
					// column empty.
					if (tem != null && !tem.isEmpty()) {
						mChildrenItem.clear();
						mChildrenItem.addAll(Arrays.convertList(tem));
						plateListViewAdapter.notifyDataSetChanged();
					}else {
						mChildrenItem.clear();
						plateListViewAdapter.notifyDataSetChanged();
					}
				}
			}
		}) ;
		plateListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				mChildPosition = position ;
				// After this, getText returns the last child picked instead of the label passed
				// in.
				mText = mChildrenItem.get(position);
				if (mOnSelectListener != null) {
					Item parent = mItems.get(mParentPosition);
					// The child is looked up again by index in the parent's children. That index
					// matches the clicked label because mChildrenItem was built from the same
					// list, in the same order.
					Item child = parent.getChildren().get(mChildPosition);
					mOnSelectListener.getValue(mText , parent , child);
				}
			}
		}) ;
		setDefaultSelect();
	}

	/**
	 * 设置默认值
	 * 
	 */
	public void setDefaultSelect() {
		// setSelection only scrolls each list to the row and does not run the click handlers, so
		// no callback fires at start.
		regionListView.setSelection(mParentPosition);
		plateListView.setSelection(mChildPosition);
	}
	
	/**
	 * 选择事件回调
	 */
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.mOnSelectListener = onSelectListener;
	}

	@Override
	public void show() {
		
	}
	
	@Override
	public void hide() {
		
	}

}
