/*
 * Shows a list of strings in a focusable popup window. Tapping a row dismisses the popup, then
 * passes the row's index to the registered listener. The adapter is backed by itemList, so
 * addItems must notify it before new rows appear.
 */
package com.pelneno.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 右上角弹出菜单：PopupWindow 中的列表，点击一项后关闭并回调其序号
 */
public class PopMenu {
	/**
	 * Backing list shared with the adapter. It only grows, addItems appends in call order, and
	 * duplicates are kept as separate rows.
	 */
	private ArrayList<String> itemList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private PopupWindow popupWindow;
	private OnItemClickListener listener;

	public PopMenu(Context context) {
		ListView listView = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, itemList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is dismissed before the callback, so any window or screen the listener
				// opens appears after the menu is gone. With no listener set, a tap only closes
				// the menu.
				popupWindow.dismiss();
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点击外部才能关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
	}

	public void addItems(String[] items) {
		itemList.addAll(Arrays.asList(items));
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(int index);
	}
}
