/*
 * Draws 27 labels in equal rows and maps the height of a touch to one of them. Each touch shows
 * that label in the given TextView and, through the adapter's SectionIndexer, scrolls the list to
 * that section.
 */
package com.lorvavex.citylist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 城市列表右边的字母引导栏：按住字母时在浮层显示该字母，并把列表滚到以它开头的第一个城市
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/** 热门城市的分组，NewCityAdapter 把它对应到列表顶部 */
	private static final int SECTION_HOT = '!';
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextView;
	private ListView mListView;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF555555);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		mTextView = textView;
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = (float) getHeight() / LETTERS.length;
		// Text size is the smaller of 80% of a row and 45% of the width, so the labels fit both
		// ways.
		mPaint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.45f));
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * (i + 1) - h * 0.2f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mTextView.setVisibility(View.INVISIBLE);
			return true;
		}
		// Example: a height of 540 and y = 100 give 100 / 540 * 27 = 5, the label E; the clamp
		// maps drags above or below the bar to the end labels.
		int i = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / getHeight() * LETTERS.length)));
		mTextView.setText(LETTERS[i]);
		mTextView.setVisibility(View.VISIBLE);
		if (mListView != null) {
			ListAdapter adapter = mListView.getAdapter();
			// ListView wraps the adapter when it has header or footer views; the wrapped adapter
			// must implement SectionIndexer, or the cast below throws.
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			int position = ((SectionIndexer) adapter).getPositionForSection(i == 0 ? SECTION_HOT : LETTERS[i].charAt(0));
			if (position != -1) {
				// 列表的第 0 行是定位头部
				mListView.setSelection(position + 1);
			}
		}
		return true;
	}
}
