/*
 * Lets the user pick one string from a wheel. The intent supplies the "textArray" list and the
 * current "wheeltxt_name" value. The wheel starts on the entry matching that value and falls back
 * to index 0. Choose returns the selected string as the "result" extra with RESULT_OK. Cancel
 * finishes without setting any result.
 */
package com.pelneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelneno.R;
import com.lorvavex.base.activities.EBetterActivity;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelTextActivity  extends EBetterActivity implements View.OnClickListener{

	private Button mBtnCancel;
	private Button mBtnChoose;
	private WheelView mTextWheelView;
	/**
	 * Stays 0 when no entry matches or when no current value is given.
	 */
	private int mPosition = 0;
	private String strWheelText;
	private String[] textArray;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		
		Bundle bundle = getIntent().getExtras();
		textArray = bundle.getStringArray("textArray");
		strWheelText = bundle.getString("wheeltxt_name");
		
		
		// With duplicates the last match wins: ["a","b","a"] with "a" gives position 2.
		for (int i = 0; i < textArray.length; i++) {
			if (strWheelText != null && strWheelText.equals(textArray[i])) {
				mPosition =i;
			}
		}
		
		TextAdapter txtAdapter = new TextAdapter(this);
		mTextWheelView.setViewAdapter(txtAdapter);
		mTextWheelView.setCurrentItem(mPosition);
		
	}
	
	private void initView() {
		mBtnCancel= findButtonById(R.id.btn_cancel);
		mBtnChoose = findButtonById(R.id.btn_choose);
		
		mBtnCancel.setOnClickListener(this);
		mBtnChoose.setOnClickListener(this);
		
		mTextWheelView = (WheelView) findViewById(R.id.wv_filter_chart);
	}

	@Override
	public int setLayout() {
		return R.layout.wheel_text;
	}
	
	/**
	 * Reads the outer textArray on every call, so it reflects whatever array that field holds.
	 */
	class TextAdapter extends AbstractWheelTextAdapter {

		public TextAdapter(Context context) {
			super(context);
			
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return textArray.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return textArray[index];
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancel) {
			finish();
		} else if (v.getId() == R.id.btn_choose) {
			Intent intent = new Intent();
			// The wheel's current index is used directly into textArray, so the result is the
			// string shown at that index.
			intent.putExtra("result",textArray[mTextWheelView.getCurrentItem()]);
			setResult(RESULT_OK, intent);
			finish();
		} 
	}
}
