/*
 * Click handler that asks its EdgeActivity to show the buy dialog, printing and swallowing any
 * exception so it never leaves the click.
 */
package com.fenvilin.edge8;

import android.view.View;

final class EdgeClickListener implements View.OnClickListener {
    
    private final EdgeActivity activity;

    EdgeClickListener(EdgeActivity EdgeActivity) {
        this.activity = EdgeActivity;
    }

    @Override
    public final void onClick(View paramView) {
        try {
        EdgeActivity activity = this.activity;
            activity.showBuyDialog();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
