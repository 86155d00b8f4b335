/*
 * Reports the text to show and the chosen item or items.
 */
package com.lorvavex.view;

import com.lorvavex.model.Item;

/**
 * 选择结果回调
 */
public interface OnSelectListener {
	void getValue(String showText, Item... items);
}
