/*
 * Opens the zxing CaptureActivity from the EdgeActivity that hosts a QRcodeActionView. It builds a
 * config object, passes it as the "zxingConfig" extra and starts the scan with request code 66, so
 * the result returns to that activity's onActivityResult under code 66. The view's context must be
 * an EdgeActivity, or the cast throws.
 */
package com.common.tool.ControlCode.view;

import android.content.Intent;

import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edgelighting.R;
import com.yzq.zxinglibrary.a.a_2;
import com.yzq.zxinglibrary.android.CaptureActivity;

final class QrScanLauncher implements Runnable  {
     private final QRcodeActionView actionView;

    @Override
     public final void run() {
        QRcodeActionView qRcodeActionView = this.actionView;
        Intent intent = new Intent((EdgeActivity) qRcodeActionView.getContext(), CaptureActivity.class);
        a_2 aVCode = new a_2();
        aVCode.c(R.color.a4);
        aVCode.a(R.color.a4);
        aVCode.b(R.color.a4);
        aVCode.a(true);
        aVCode.b(true);
        aVCode.c(true);
        intent.putExtra("zxingConfig", aVCode);
        ((EdgeActivity) qRcodeActionView.getContext()).startActivityForResult(intent, 66);
    }


    QrScanLauncher(QRcodeActionView qRcodeActionView) {
        this.actionView = qRcodeActionView;
    }


}
