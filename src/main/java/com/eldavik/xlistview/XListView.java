/*
 * Adds pull-to-refresh and load-more to a ListView. onTouchEvent grows the header by a damped
 * share of each downward move while the list is at its top. On release it either locks the header
 * at full height and calls onRefresh, or collapses it. A footer tap or a scroll that reaches the
 * footer goes through startLoadMore, which calls onLoadMore once until stopLoadMore or
 * setPullLoadEnable clears the loading flag.
 */
package com.eldavik.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、加载更多的 ListView。
 * 头部下拉超过其高度后松手即刷新；底部“查看更多”被点击或列表滚到底时加载更多。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Finger travel is divided by this before it becomes header height: a 90 px drag adds 90 / 1.8
	 * = 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no gesture is being tracked, so the next event seeds it and a first move gives a
	 * delta of 0.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	/** 头部内容的完整高度 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Updated by onScrollStateChanged so that onScroll can ignore the calls ListView makes when no
	 * user scroll is under way.
	 */
	private int mScrollState = SCROLL_STATE_IDLE;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		// The full height is read from the layout before collapsing, so the header layout must
		// give a fixed pixel height; WRAP_CONTENT or MATCH_PARENT would be negative here.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		setHeaderHeight(0);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
		setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 设置头部可见高度，并按高度与刷新状态更新提示
	 */
	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
		mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.GONE);
		if (mPullRefreshing) {
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else if (lp.height > mHeaderHeight) {
			// Example with a full height of 60: a height of 75 shows the ready hint, meaning a
			// release will refresh, while 60 or less shows the normal hint.
			mHeaderHint.setText(R.string.xlistview_header_hint_ready);
		} else {
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_footer_hint_laoding);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int height = mHeaderContent.getLayoutParams().height;
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// A pull acts only while the header row is the first visible row and either the header
			// is already open or the finger moves down, so ordinary upward scrolls pass through.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (height > 0 || deltaY > 0)) {
				setHeaderHeight(height + (int) (deltaY / OFFSET_RADIO));
				setSelection(0);
			}
			break;
		default:
			// 松手：超过头部高度则刷新，否则收起
			mLastY = -1;
			if (!mPullRefreshing && height > 0) {
				// Example with a full height of 60: a pull that reached 75 refreshes, and one that
				// reached 40 collapses; with refresh disabled mid-pull the header always
				// collapses.
				if (mEnablePullRefresh && height > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mHeaderHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 用户滚动到底部（底部可见）时加载更多
		if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// The counts include the header and footer rows, so this fires once the footer is on
			// screen, e.g. first 10 + visible 8 >= total 18.
			startLoadMore();
		}
	}

	/**
	 * 刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
