/*
 * Holds a Context and shows a new CustomToast with the given HTML message on each showMessage
 * call, printing any exception instead of throwing it.
 */
package com.common.tool.prompt;

import android.content.Context;
import android.view.View;

public final class MessageClickListener implements View.OnClickListener {

	private Context context;

	public MessageClickListener(Context mContext) {
		context = mContext;
	}


	public final void showMessage(String s) {
		try {
			CustomToast mCustomToast = new CustomToast(context);
			mCustomToast.setMessage(s);
			mCustomToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onClick(View view) {

	}
}
