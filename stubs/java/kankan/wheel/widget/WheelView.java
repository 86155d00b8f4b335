// Stand-in for android-wheel's WheelView (the library is served by no registry): shows five
// (or the number set) adapter items with the current one in the middle; a vertical drag moves the current item.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {

	private int mVisibleItems = 5;

	private AbstractWheelTextAdapter mAdapter;

	private int mCurrentItem;

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final int mTouchSlop;

	private float mDownY;

	private int mDownItem;

	private boolean mScrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		mAdapter = adapter;
		mCurrentItem = Math.max(0, Math.min(mCurrentItem, adapter.getItemsCount() - 1));
		rebuild();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount() || index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		rebuild();
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		for (int i = mCurrentItem - mVisibleItems / 2; count > 0 && i <= mCurrentItem + mVisibleItems / 2; i++) {
			boolean inRange = i >= 0 && i < count;
			// 越界的位置放一个不可见的占位项，使当前项保持在中间
			View item = mAdapter.getItem(inRange ? i : mCurrentItem, null, this);
			item.setVisibility(inRange ? VISIBLE : INVISIBLE);
			// Items around the current one are dimmed to 40% alpha here, whereas android-wheel
			// paints shadow gradients at the top and bottom and a frame behind the centre item.
			item.setAlpha(i == mCurrentItem ? 1f : 0.4f);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private float itemHeight() {
		View first = getChildAt(0);
		return first != null && first.getHeight() > 0 ? first.getHeight()
				: 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mDownItem = mCurrentItem;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = mDownY - event.getY();
			if (!mScrolling && Math.abs(dy) > mTouchSlop) {
				mScrolling = true;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			if (mScrolling && mAdapter != null) {
				int index = mDownItem + Math.round(dy / itemHeight());
				setCurrentItem(Math.max(0, Math.min(mAdapter.getItemsCount() - 1, index)));
			}
			break;
		// On release the drag simply ends, where android-wheel would fling and then snap to an
		// item before reporting that scrolling has finished. Here the current item changes only
		// while the finger moves.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mScrolling) {
				mScrolling = false;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}
}
