/*
 * Replaces AlertDialog's own layout with an inflated DialogView. Title, message and button calls
 * are routed to that view, and onCreate then installs it as the content.
 */
package com.lorvavex.customdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

/**
 * 以 layoutId 的布局（根为 DialogView）显示的对话框。
 * setButton、setButton2、setButton3 分别对应 btn_yes、btn_no、btn_cancel，未设置的按钮隐藏；
 * 点击按钮先回调，再关闭对话框。
 */
public class CustomDialog extends AlertDialog {
	private DialogView mView;

	public CustomDialog(Context context, int layoutId) {
		super(context);
		mView = (DialogView) LayoutInflater.from(context).inflate(layoutId, null);
		// All three buttons start hidden; only those later set through initButton become visible.
		mView.HiddenButton(R.id.btn_yes);
		mView.HiddenButton(R.id.btn_no);
		mView.HiddenButton(R.id.btn_cancel);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
	}

	@Override
	public void setTitle(CharSequence title) {
		mView.setTitle(title);
	}

	@Override
	public void setMessage(CharSequence message) {
		mView.setMessage(message);
	}

	@Override
	public void setButton(CharSequence text, OnClickListener listener) {
		initButton(R.id.btn_yes, text, listener, BUTTON_POSITIVE);
	}

	@Override
	public void setButton2(CharSequence text, OnClickListener listener) {
		// btn_no reports BUTTON_NEUTRAL to the listener, and btn_cancel reports BUTTON_NEGATIVE.
		initButton(R.id.btn_no, text, listener, BUTTON_NEUTRAL);
	}

	@Override
	public void setButton3(CharSequence text, OnClickListener listener) {
		initButton(R.id.btn_cancel, text, listener, BUTTON_NEGATIVE);
	}

	private void initButton(int id, CharSequence text, final OnClickListener listener, final int which) {
		// The layout must contain this id as a Button, or the cast or the calls below fail.
		Button button = (Button) mView.findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null listener is allowed; the dialog still closes.
				if (listener != null) {
					listener.onClick(CustomDialog.this, which);
				}
				dismiss();
			}
		});
	}
}
