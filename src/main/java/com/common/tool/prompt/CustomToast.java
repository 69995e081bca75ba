/*
 * A Toast whose view is inflated from an app layout and placed using the screen size held in
 * EdgeWallpaperUtils. The one-argument constructor builds a wide toast near the top, and the byte
 * constructor uses a different layout lower down. setMessage fills the message view with
 * HTML-formatted text.
 */
package com.common.tool.prompt;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.EdgeWallpaperUtils;
import com.fenvilin.edgelighting.R;

public final class CustomToast extends Toast {

    private Context context;
    private View view;
    private TextView messageView;

    public CustomToast(Context c) {
		super(c);
        this.context = c;
		// If the context is null or any step throws, setView is never reached and messageView may
		// stay null, in which case setMessage does nothing.
		if (context != null) {
			try {
			    view = View.inflate(context, R.layout.c3, null);

                LinearLayout toastlayout = view.findViewById(R.id.a9z);
				LinearLayout.LayoutParams toastlayoutParams = (LinearLayout.LayoutParams) toastlayout.getLayoutParams();
				// The width is 85% of screenWidthPx, for example 1000 gives 850.
				toastlayoutParams.width = (int) ((EdgeWallpaperUtils.screenWidthPx) * 0.85F);
				toastlayout.setLayoutParams(toastlayoutParams);

				messageView = view.findViewById(R.id.fd);

				// The top offset is 17% of screenHeightPx, for example 1000 gives 170.
				setGravity(Gravity.TOP, 0, (int) ((EdgeWallpaperUtils.screenHeightPx) * 0.17F));
				setDuration(Toast.LENGTH_LONG);

				setView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * The byte argument is never read. It only selects this overload, which keeps the layout's own
	 * width.
	 */
	public CustomToast(Context c, byte a) {
		super(c);
        this.context = c;
		if (context != null) {
			try {
			    view = View.inflate(context, R.layout.e6, null);

				messageView = view.findViewById(R.id.fd);

				// The offset is 45% of screenHeightPx, so 1000 gives 450; the int cast drops any
				// fraction.
				setGravity(Gravity.TOP, 0, (int) ((EdgeWallpaperUtils.screenHeightPx) * 0.45F));
				setDuration(Toast.LENGTH_LONG);

				setView(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void setMessage(String msg) {
		if (messageView != null) {
					messageView.setText(Html.fromHtml(msg));
        }
    }
}
