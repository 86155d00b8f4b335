/*
 * Adds an optional tip panel for empty and not-found states. onCreate looks up R.id.layout_tip
 * after the base onCreate and records whether it exists. When it does not exist, every public
 * method does nothing, so screens without the panel can still call them. Each show method makes
 * the panel visible, sets the tip text and shows or hides the advice line.
 */
package com.pelneno.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelneno.R;
import com.lorvavex.base.activities.EBetterActivity;

public abstract class PublicActivity extends EBetterActivity {

    // 提示View
    private View mViewTip;

    // 提示文字
    private TextView mTxtTip;

    // 提示建议
    private TextView mTxtAdvice;

    // mViewTip是否存在
    private boolean mViewExist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewTip = findViewById(R.id.layout_tip);
        // Computed once at creation; a panel added to the layout later is not picked up.
        mViewExist = viewExist();

        // Runs after the lookup because it depends on mViewExist.
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        if (mViewExist) {
            mTxtTip = (TextView) mViewTip.findViewById(R.id.txt_tip);
            mTxtAdvice = (TextView) mViewTip.findViewById(R.id.txt_advice);
        }
    }

    /**
     * 隐藏提示View
     */
    public void hideViewTip() {
        if (mViewExist) {
            mViewTip.setVisibility(View.GONE);
        }
    }

    /**
     * 显示数据为空
     */
    public void showDataEmpty() {
        if (mViewExist) {
            mViewTip.setVisibility(View.VISIBLE);
            // The empty-data state hides the advice line; only the not-found state shows it.
            mTxtAdvice.setVisibility(View.GONE);
            mTxtTip.setText(R.string.data_empty);
        }
    }

    /**
     * 显示数据未找到
     */
    public void showDataNotFound() {
        if (mViewExist) {
            mViewTip.setVisibility(View.VISIBLE);
            // Not-found is the only state that fills and shows the advice text.
            mTxtAdvice.setVisibility(View.VISIBLE);
            mTxtTip.setText(R.string.data_not_found);
            mTxtAdvice.setText(R.string.data_search_advice);
        }
    }

    public void showSearchNoData() {
        if (mViewExist) {
            mViewTip.setVisibility(View.VISIBLE);
            mTxtAdvice.setVisibility(View.GONE);
            mTxtTip.setText(R.string.search_no_data);
        }
    }

    public void setTipViewOnClickListener(View.OnClickListener l) {
        if (mViewExist) {
            // Without the panel the listener is dropped and is never attached.
            mViewTip.setOnClickListener(l);
        }
    }

    /**
     * mViewTips是否存在
     * 
     * @return
     */
    private boolean viewExist() {
        // True only when the layout_tip lookup found a view.
        return !(mViewTip == null);
    }
}
