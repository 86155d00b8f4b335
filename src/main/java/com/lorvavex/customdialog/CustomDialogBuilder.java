/*
 * Collects title, message and button settings through the AlertDialog.Builder interface, but
 * forwards each one straight to a single CustomDialog made in the constructor. Because of that,
 * create() hands back the same instance the setters already changed. Each int overload first turns
 * the resource id into a string through the stored context, and every setter returns this so calls
 * can be chained.
 */
package com.lorvavex.customdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class CustomDialogBuilder extends AlertDialog.Builder {
	/**
	 * Made once per builder, so calling create or getDialog twice gives the same object, not a
	 * fresh dialog.
	 */
	private CustomDialog dialog = null;
	private Context context ;
	
	public CustomDialogBuilder(Context context){
		// Uses the library's custom_dialog layout when no layout id is given.
		this(context, R.layout.custom_dialog);
	}
	
	public CustomDialogBuilder(Context context, int layoutId) {	
		super(context);
		dialog = new CustomDialog(context, layoutId);
		this.context = context;
	}

	@Override
	public CustomDialogBuilder setMessage(int messageId) {
		dialog.setMessage(context.getResources().getString(messageId));
		return this;
	}

	@Override
	public CustomDialogBuilder setMessage(CharSequence message) {
		dialog.setMessage(message);
		return this;
	}
	
	public CustomDialogBuilder setView(CharSequence hint) {
		View view = null;
		dialog.setView(view);
		return this;
	}

	@Override
	public CustomDialogBuilder setTitle(int titleId) {
		dialog.setTitle(context.getResources().getString(titleId));
		return this;
	}

	@Override
	public CustomDialogBuilder setTitle(CharSequence title) {
		dialog.setTitle(title);
		return this;
	}

	/**
	 * Positive, neutral and negative text go to setButton, setButton2 and setButton3 of the
	 * dialog, in that order.
	 */
	@Override
	public CustomDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		dialog.setButton(context.getResources().getString(textId), listener);
		return this;
	}

	@Override
	public CustomDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		dialog.setButton(text, listener);
		return this;
	}
	
	@Override
	public CustomDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
		dialog.setButton2(context.getResources().getString(textId), listener);
		return this;
	}
	
	@Override
	public CustomDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		dialog.setButton2(text, listener);
		return this;
	}
	
	@Override
	public CustomDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		dialog.setButton3(context.getResources().getString(textId), listener);
		return this;
	}
	
	@Override
	public CustomDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		dialog.setButton3(text, listener);
		return this;
	}
	
	@Override
	public CustomDialog create(){
		return dialog;
	}
	
	public CustomDialog getDialog(){
		return dialog;
	}
}
