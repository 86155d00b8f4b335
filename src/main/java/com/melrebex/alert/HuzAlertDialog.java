/*
 * The Builder collects a title, string items, a checked index and a listener. show then builds the
 * dialog, fills its list in single-choice mode and displays it.
 */
package com.melrebex.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带标题的单选列表对话框；点击一项即以其序号回调，由调用方关闭对话框。
 */
public class HuzAlertDialog extends Dialog {

	public HuzAlertDialog(Context context) {
		super(context);
		// Must come before setContentView; requesting a window feature after content is added
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.huz_alert_dialog);
	}

	public static class Builder {
		private Context mContext;
		private CharSequence mTitle;
		private String[] mItems;
		private int mCheckedItem;
		private DialogInterface.OnClickListener mOnClickListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(int titleId) {
			mTitle = mContext.getText(titleId);
			return this;
		}

		/**
		 * Required before show: the items back the list, and the listener is called without a null
		 * check.
		 */
		public Builder setSingleChoiceItems(String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
			mItems = items;
			mCheckedItem = checkedItem;
			mOnClickListener = listener;
			return this;
		}

		public HuzAlertDialog show() {
			final HuzAlertDialog dialog = new HuzAlertDialog(mContext);
			((TextView) dialog.findViewById(R.id.alertTitle)).setText(mTitle);
			ListView listView = (ListView) dialog.findViewById(R.id.my_select_dialog_listview);
			listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.huz_select_dialog_singlechoice,
					android.R.id.text1, mItems));
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setItemChecked(mCheckedItem, true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Passes the dialog and the row index; the dialog stays open until the
					// listener dismisses it.
					mOnClickListener.onClick(dialog, position);
				}
			});
			dialog.show();
			return dialog;
		}
	}
}
