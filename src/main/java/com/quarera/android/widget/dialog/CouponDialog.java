/*
 * Asks for a coupon code in a SimpleDialog that starts out holding requestCoupon and opens the
 * keyboard shortly after. On confirm the text is trimmed: blank input shows a toast and leaves the
 * dialog open, otherwise the callback receives the trimmed code and the dialog closes.
 */
package com.quarera.android.widget.dialog;

import android.app.Activity;
import android.widget.EditText;

import com.quarera.android.tools.Utils;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

public class CouponDialog extends SimpleDialog {

	EditText editText;

	public CouponDialog(final Activity activity, final Utils.Callback<String> callback, String requestCoupon) {
		super(activity, R.layout.coupon_dialog,false);

		editText = findViewById(R.id.edit_text);
		editText.setText(requestCoupon);

		// The keyboard request is posted to run 500 ms later instead of being made right away in
		// the constructor.
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				Utils.showKeyboard(editText);
			}
		}, 500);
		setCanceledOnTouchOutside(false);

		setOnConfirmListener(new OnConfirmListener() {

			@Override
			public void onConfirm() {
				String text = editText.getText().toString().trim();
				if (ToolString.isBlank(text)) {
					Utils.toast("Please enter a coupon");
				} else {
					callback.onResult(text);
					dismiss();
				}
			}
		});
	}

}
