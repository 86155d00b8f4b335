/*
 * A clickable horizontal settings row with a title, summary, optional icon, checkbox, status text
 * and right-hand image. The constructor reads the sysopti_pref attributes, picks one of three
 * layouts, looks up the child views in it and styles them. The other methods then change the
 * checkbox, status, summary and title through those views, so the constructor must have run first.
 * Status and right-image views are null-checked because a chosen layout may lack them.
 */
package com.sollatec.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Sui_CheckBoxPreference extends LinearLayout {
    public Sui_CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typeArray = context.obtainStyledAttributes(attrs, Attr.sysopti_pref);
        // checkbox_left wins over smallsize, so if both are true the left-checkbox layout is used.
        if (typeArray.getBoolean(Attr.sysopti_pref_checkbox_left, false)) {
			inflate(context, R.layout.preference_checkbox_left, this);
		}else if (typeArray.getBoolean(Attr.sysopti_pref_smallsize, false)) {
        	inflate(context,R.layout.preference_checkbox_small,this);
        }else{
			inflate(context, R.layout.preference_checkbox, this);
		}
        setFocusable(true);
        setClickable(true);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Lookups only work after inflate has attached the chosen layout to this view.
        mCheckBox = (CheckBox) findViewById(R.id.preference_child_checkbox);
        mIcon = (ImageView) findViewById(R.id.preference_child_icon);
        mTitle = (TextView) findViewById(R.id.preference_child_title);
        mSummary = (TextView) findViewById(R.id.preference_child_summary);
        mTextState = (TextView) findViewById(R.id.preference_child_status);
        mImgRight = (ImageView)findViewById(R.id.preference_child_img_right);
        boolean second = typeArray.getBoolean(Attr.sysopti_pref_second,false);
        if(second){
        	// The title colour set in either branch is always replaced by the titleColor step
        	// further down, so only the summary colour from here survives.
        	mSummary.setTextColor(getResources().getColor(R.color.grey));
        	mTitle.setTextColor(getResources().getColor(R.color.black));
        }else {
			mSummary.setTextColor(getResources().getColor(R.color.grey));
			mTitle.setTextColor(getResources().getColor(R.color.white));
		}
        
        boolean show = typeArray.getBoolean(Attr.sysopti_pref_show_summary, true);
        if (!show) {
            // A non-empty summary attribute later makes the summary visible again even when
            // show_summary is false.
            mSummary.setVisibility(GONE);
        }
        Drawable drawable = typeArray.getDrawable(Attr.sysopti_pref_icon);
        if (null != drawable) {
            mIcon.setVisibility(VISIBLE);
            mIcon.setImageDrawable(drawable);
        }
        // Defaults to true, so the checkbox is shown unless the attribute turns it off.
        Boolean enable = typeArray.getBoolean(Attr.sysopti_pref_enable_checkbox, true);
        if (!enable) {
            mCheckBox.setVisibility(GONE);
        }else {
			mCheckBox.setVisibility(View.VISIBLE);
		}
        Drawable btn = typeArray.getDrawable(Attr.sysopti_pref_button);
        Drawable btn_bg = typeArray.getDrawable(Attr.sysopti_pref_button_background);
        if(null!=btn){
        	mCheckBox.setButtonDrawable(btn);
        }
        if(null!=btn_bg){
        	// these device models skip the custom background
        	if((!Build.MODEL.equals("LT15i")) && (!Build.MODEL.equals("MT15i")) && (!Build.MODEL.equals("MK16i"))){
        		mCheckBox.setBackgroundDrawable(btn_bg);
        	}
        	// Whenever a button background is given, the checkbox width is set from this separate
        	// drawable's intrinsic width, on every model.
        	Drawable mSelectSwitcherItemBackground = context.getResources().getDrawable(R.drawable.selector_switcher_item_bg);
        	int sw = mSelectSwitcherItemBackground.getIntrinsicWidth();
        	mCheckBox.setWidth(sw);
        }
        Drawable img = typeArray.getDrawable(Attr.sysopti_pref_img_right);
        // A right-hand image replaces the checkbox, leaving it GONE, but only if the layout has
        // that image view.
        if(null!=img && mImgRight != null){
        	mCheckBox.setVisibility(View.INVISIBLE);
        	mImgRight.setVisibility(View.VISIBLE); 
        	mImgRight.setImageDrawable(img);
        	if(mCheckBox != null){
        		mCheckBox.setVisibility(View.GONE);
        	}
        }
        mTitle.setText(typeArray.getText(Attr.sysopti_pref_title));
        // getDimension returns pixels, so the value is applied as PX to avoid scaling twice. For
        // example, 16sp at density 2 becomes 32px. The default 0 means unset, and the layout's
        // size is kept.
        float textSize = typeArray.getDimension(Attr.sysopti_pref_titleSize, 0);
        if (0 != textSize) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if(null!=mTextState){
                mTextState.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
        int tilte_color = typeArray.getColor(Attr.sysopti_pref_titleColor, getResources().getColor(R.color.grey));
        mTitle.setTextColor(tilte_color);
        
        CharSequence summary = typeArray.getText(Attr.sysopti_pref_summary);
        if (TextUtils.isEmpty(summary)) {
            mSummary.setVisibility(GONE);
        } else {
            mSummary.setVisibility(VISIBLE);
            mSummary.setText(summary);
        }
        // Every attribute read must happen before this call releases the array.
        typeArray.recycle();
    }
    
    public boolean isCheck() {
        // Reports the checkbox state even when the checkbox is hidden.
        return this.mCheckBox.isChecked();
    }

    public boolean setChecked(boolean value) {
        this.mCheckBox.setChecked(value);
        // Returns the argument, not a re-read of the checkbox state.
        return value;
    }

    public void toggle() {
        this.mCheckBox.toggle();
    }

    public void setStatus(int resId) {
        // Does nothing when the layout has no status view.
        if (null != mTextState) {
            mTextState.setVisibility(View.VISIBLE);
            mTextState.setText(resId);
        }
    }
    
    public void setStatus(CharSequence text) {
        if (null != mTextState) {
            mTextState.setVisibility(View.VISIBLE);
            mTextState.setText(text);
        }
    }

    public void setStatusSize(float status_size) {
        if(null != mTextState){
            // Uses SP units, unlike the constructor, which applies the title size in PX.
            mTextState.setTextSize(TypedValue.COMPLEX_UNIT_SP, status_size);
        } 
    }
    
    public void setSummary(int res) {
        // Makes the summary visible even if show_summary or an empty summary attribute hid it.
        if (mSummary.getVisibility() != View.VISIBLE) {
            mSummary.setVisibility(View.VISIBLE);
        }
        mSummary.setText(res);
    }
    
    public void setSummary(String summary) {
        if (mSummary.getVisibility() != View.VISIBLE) {
            mSummary.setVisibility(View.VISIBLE);
        }
        mSummary.setText(summary);
    }
    
    public void setSummary(String summary,int color) {
        if (mSummary.getVisibility() != View.VISIBLE) {
            mSummary.setVisibility(View.VISIBLE);
        }
        mSummary.setText(summary);
        // color is a colour resource id, not an ARGB value.
        mSummary.setTextColor(getResources().getColor(color));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Filled in the constructor and used without null checks, unlike mTextState and mImgRight.
     */
    public CheckBox mCheckBox;
    public ImageView mIcon;
    public TextView mTitle;
    public TextView mSummary;
    
    private TextView mTextState;
    private ImageView mImgRight;

}
