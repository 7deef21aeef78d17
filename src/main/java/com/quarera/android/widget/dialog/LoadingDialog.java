/*
 * Title-less loading dialog that shows a message and is not closed by touching outside it. It can
 * only be created through the static show, which builds it, displays it and returns it so the
 * caller can later change the text or dismiss it.
 */
package com.quarera.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quarera.pelredor.R;

public class LoadingDialog extends Dialog {

	/**
	 * The constructor is private, so every instance comes from show() and is already visible when
	 * the caller gets it.
	 */
	private LoadingDialog(Context context, String message) {
		super(context, R.style.SimpleDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);

		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null, false);
		setContentView(view);

		setText(message);
	}

	public static LoadingDialog show(Context context, String message) {
		LoadingDialog loadingDialog = new LoadingDialog(context, message);
		loadingDialog.show();
		return loadingDialog;
	}

	/**
	 * Can be called while the dialog is showing to change its message; the description view is
	 * looked up again on each call.
	 */
	public void setText(CharSequence text){
		((TextView) findViewById(R.id.description)).setText(text);
	}
}
