/*
 * Starts a QR scan flow on tap. The click builds a QrScanLauncher around this view and hands it to
 * EdgeActivity.requestQRPermission, with NoOpRunnable.INSTANCE and NoOpRunnable2.INSTANCE as the
 * other two callbacks.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.fenvilin.edge8.EdgeActivity;

public class QRcodeActionView extends ImageViewClickAnimation implements View.OnClickListener {
    public QRcodeActionView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public QRcodeActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public QRcodeActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // The cast requires the view's context to be an EdgeActivity; any other context throws
        // ClassCastException on tap.
        EdgeActivity edge = ((EdgeActivity) getContext());
        QrScanLauncher qrLauncher = new QrScanLauncher(this);
        edge.requestQRPermission(qrLauncher,NoOpRunnable.INSTANCE,NoOpRunnable2.INSTANCE,false,true);
    }
}
