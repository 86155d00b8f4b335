/*
 * Horizontal bar of equal-width toggle buttons, each paired with a popup that drops down below the
 * bar. mViews and mToggleButtons share indexes, so setText finds a tab's button by its view. A
 * click first closes the popup held in mPopupWindow, whose dismiss listener unchecks its button
 * and calls hide. It then opens the clicked tab's popup if that tab's button ended up checked.
 */
package com.lorvavex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.lorvavex.expandtabview.R;

import java.util.ArrayList;

/**
 * 筛选栏：每个 view 一个切换按钮，按下后在栏下方弹出该 view
 */
public class ExpandTabView extends LinearLayout {
	private ArrayList<View> mViews = new ArrayList<View>();
	private ArrayList<ToggleButton> mToggleButtons = new ArrayList<ToggleButton>();
	/** 正在显示的弹出框 */
	private PopupWindow mPopupWindow;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void addView(View view, String title) {
		addTab(view, title, R.layout.toggle_button);
	}

	/**
	 * 按下无效果的按钮，style 为 2 时按钮透明
	 */
	public void addViewWithNoEffect(View view, String title, int style) {
		addTab(view, title, style == 2 ? R.layout.toggle_button_touming : R.layout.toggle_button_noeffect);
	}

	private void addTab(final View view, String title, int layoutId) {
		final ToggleButton button = (ToggleButton) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		setButtonText(button, title);
		// Weight 1 with zero width gives every tab an equal share of the bar.
		addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mViews.add(view);
		mToggleButtons.add(button);

		final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				button.setChecked(false);
				if (view instanceof ViewBaseAction) {
					((ViewBaseAction) view).hide();
				}
			}
		});
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 先收起已打开的弹出框（再次点同一按钮即收起）
				onDismissPopup();
				// ToggleButton flips its state before onClick runs. A click on the open tab
				// unchecks it, so its popup is closed above and not reopened; a click on another
				// tab opens that tab's popup.
				if (button.isChecked()) {
					if (view instanceof ViewBaseAction) {
						((ViewBaseAction) view).show();
					}
					popup.showAsDropDown(ExpandTabView.this);
					mPopupWindow = popup;
				}
			}
		});
	}

	private void setButtonText(ToggleButton button, String text) {
		button.setTextOn(text);
		button.setTextOff(text);
		button.setText(text);
	}

	/**
	 * 修改 view 所在按钮的文字
	 */
	public void setText(String text, View view) {
		int index = mViews.indexOf(view);
		if (index >= 0) {
			setButtonText(mToggleButtons.get(index), text);
		}
	}

	/**
	 * 收起弹出框，返回之前是否有弹出框打开
	 */
	public boolean onDismissPopup() {
		// mPopupWindow keeps only the last popup shown, so only that one is checked and closed.
		if (isShowing()) {
			mPopupWindow.dismiss();
			return true;
		}
		return false;
	}

	public boolean isShowing() {
		return mPopupWindow != null && mPopupWindow.isShowing();
	}
}
