package com.lorvavex.view;

/**
 * ExpandTabView 弹出或收起所含 view 时调用
 */
public interface ViewBaseAction {
	void show();

	void hide();
}
