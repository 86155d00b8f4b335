/*
 * Holds the title, message, input field and three buttons of an inflated dialog layout, and offers
 * setters that write straight into those child views. The references are looked up only in
 * onFinishInflate, so a view made in code without inflation keeps them null.
 */
package com.lorvavex.customdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogView extends RelativeLayout {
	private TextView mTitle;
	private TextView mMessage;
	private EditText mInput;
	private Button mBtnYes;
	private Button mBtnNo;
	private Button mBtnCancel;

	public DialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DialogView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		// Each id must exist in the inflated layout with the matching widget type, or the cast
		// fails.
		mTitle = (TextView) findViewById(R.id.txt_title);
		mMessage = (TextView) findViewById(R.id.txt_message);
		mBtnYes = (Button) findViewById(R.id.btn_yes);
		mBtnNo = (Button) findViewById(R.id.btn_no);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
		mInput = (EditText) findViewById(R.id.input_et);
		super.onFinishInflate();
	}

	/**
	 * 设置标题
	 * 
	 * @param TitleId
	 *            标题id
	 */
	public void setTitle(int TitleId) {
		// The int is passed to setText as a string resource id, so the TextView resolves it rather
		// than printing the number.
		mTitle.setText(TitleId);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题内容
	 */
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	/**
	 * 设置确定对话框消息
	 * 
	 * @param msgId
	 *            消息id
	 */
	public void setMessage(int msgId) {
		mMessage.setText(msgId);
	}

	/**
	 * 设置确定对话框消息
	 * 
	 * @param message
	 *            消息内容
	 */
	public void setMessage(CharSequence message) {
		mMessage.setText(message);
	}

	/**
	 * 显示输入框并设置提示文字
	 * 
	 * @param hint
	 *            提示文字
	 */
	public void setView(CharSequence hint) {
		// Only this method makes the input visible, and nothing in this class hides it again.
		mInput.setVisibility(View.VISIBLE);
		mInput.setHint(hint);
	}

	/**
	 * GONE also frees the button's layout space. An id other than the three button ids is silently
	 * ignored.
	 */
	public void HiddenButton(int ButtonId) {
		if (ButtonId == R.id.btn_yes) {
			mBtnYes.setVisibility(View.GONE);
		} else if (ButtonId == R.id.btn_no) {
			mBtnNo.setVisibility(View.GONE);
		} else if (ButtonId == R.id.btn_cancel) {
			mBtnCancel.setVisibility(View.GONE);
		}
	}
}
