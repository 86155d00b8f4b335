/*
 * Hub screen with four publish entries and a "my publications" button. Each of the five entries
 * opens its target screen directly when Application.isLogin() is true. Otherwise it opens
 * LoginActivity with the target's class name in the "act_clz" extra. Back finishes the activity.
 * initView binds all six views to this one listener, and onClick dispatches on the clicked view's
 * id.
 */
package com.pelneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelneno.R;
import com.pelneno.app.Application;
import com.lorvavex.base.activities.EBetterActivity;

public class PublishOtherActivity extends EBetterActivity implements View.OnClickListener {

	private Button mBtnBack, mBtnMyPublish;
	private LinearLayout mLlld, mLlzc, mLlcy, mLLcl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs after super.onCreate; the ids it looks up come from activity_publish, the
		// layout returned by setLayout.
		initView();
	}

	private void initView() {

		mLlld = findLinearLayoutById(R.id.ll_publish_ld);
		mLlzc = findLinearLayoutById(R.id.ll_publish_zc);
		mLlcy = findLinearLayoutById(R.id.ll_publish_cy);
		mLLcl = findLinearLayoutById(R.id.ll_publish_cl);

		mBtnBack = findButtonById(R.id.btn_go_back);
		// The back button is made visible explicitly; its click only finishes this activity.
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnMyPublish = findButtonById(R.id.btn_my_publish);

		mLlld.setOnClickListener(this);
		mLlzc.setOnClickListener(this);
		mLlcy.setOnClickListener(this);
		mLLcl.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnMyPublish.setOnClickListener(this);

	}

	@Override
	public int setLayout() {
		return R.layout.activity_publish;
	}

	@Override
	public void onClick(View v) {
		// Every login-gated branch follows the same pattern. For example, a logged-out tap on
		// ll_publish_ld opens LoginActivity with act_clz set to PublishLDActivity's fully
		// qualified name instead of opening PublishLDActivity.
		if (v.getId() == R.id.ll_publish_ld) {// 推车发布
			if (Application.isLogin()) {
				Intent mIntent = new Intent();
				mIntent.setClass(this, PublishLDActivity.class); // 推车发布界面
				startActivity(mIntent);
			} else {
				startActivity(new Intent(this, LoginActivity.class).putExtra("act_clz", PublishLDActivity.class.getName()));
			}
		} else if (v.getId() == R.id.ll_publish_zc) {// 组车发布 2
			if (Application.isLogin()) {
				Intent mIntent = new Intent();
				mIntent.setClass(this, PublishZCActivity.class); // 组车发布界面 2
				startActivity(mIntent);
			} else {
				startActivity(new Intent(this, LoginActivity.class).putExtra("act_clz", PublishZCActivity.class.getName()));
			}

		} else if (v.getId() == R.id.ll_publish_cy) {// 雇车发布 3
			if (Application.isLogin()) {
				Intent mIntent = new Intent();
				mIntent.setClass(this, PublishCYActivity.class); // 雇车发布界面
				startActivity(mIntent);
			} else {
				startActivity(new Intent(this, LoginActivity.class).putExtra("act_clz", PublishCYActivity.class.getName()));
			}
		} else if (v.getId() == R.id.ll_publish_cl) {// 拆零发布 4
			if (Application.isLogin()) {
				Intent mIntent = new Intent();
				mIntent.setClass(this, PublishCLActivity.class); // 拆零发布界面
				startActivity(mIntent);
			} else {
				startActivity(new Intent(this, LoginActivity.class).putExtra("act_clz", PublishCLActivity.class.getName()));
			}
		} else if (v.getId() == R.id.btn_go_back) {
			finish();
		} else if (v.getId() == R.id.btn_my_publish) {// 我的发布
			if (Application.isLogin()) {
				Intent mIntent = new Intent();
				mIntent.setClass(this, PublishMyActivity.class);
				startActivity(mIntent);
			} else {
				startActivity(new Intent(this, LoginActivity.class).putExtra("act_clz", PublishMyActivity.class.getName()));
			}
		}

	}

}
