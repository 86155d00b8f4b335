/*
 * Multi-select panel that inflates a list bound to a MultipleAdapter over the given items, plus a
 * confirm button. A press reports the adapter's current selection, together with this view's text
 * label, to the listener. Nothing is sent when single rows are ticked, only on that press. show
 * and hide do nothing here.
 */
package com.lorvavex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvavex.adapter.MultipleAdapter;
import com.lorvavex.expandtabview.R;
import com.lorvavex.model.Item;

import java.util.List;

/**
 * 多选view
 * @see ExpandTabView
 * @see ViewBaseAction
 */
public class ExpandMultipeView extends RelativeLayout implements ViewBaseAction {
	/**
	 * Set only by the three-argument constructor, and the XML constructors pass null here to the
	 * adapter.
	 */
	private List<Item> mItems ;
	
	private ListView mListView;
	private Button mBtnOk;
	private MultipleAdapter mAdapter;
	private OnSelectListener mOnSelectListener;
	private String mText ;
	
	public String getText() {
		return mText;
	}


	/**
	 * The fields are assigned before init because init hands mItems to the adapter.
	 */
	public ExpandMultipeView(Context context, List<Item> items , String text) {
		super(context);
		this.mItems = items;
		this.mText = text;
		init(context);
	}

	public ExpandMultipeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ExpandMultipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_multipe, this, true);
		mListView = (ListView) findViewById(R.id.listView);
		mBtnOk = (Button) findViewById(R.id.btn_ok);
		mAdapter = new MultipleAdapter(getContext(), mItems);
		mAdapter.setTextSize(17);
		mListView.setAdapter(mAdapter);
		mBtnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a listener the press does nothing. The listener is read on each click,
				// so it may be set at any time after construction.
				if (mOnSelectListener != null) {
					List<Item> item = mAdapter.getSelected();
					// Passing new Item[0] lets toArray allocate an array of the right length.
					// mText is read at click time, not at construction.
					mOnSelectListener.getValue(mText , item.toArray(new Item[0]));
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

	@Override
	public void show() {
		
	}
	
	@Override
	public void hide() {
		
	}

}
