/*
 * Runs the same three steps as LauncherClickListener in another order: first it passes
 * EdgeActivityOnClick with key live_wallpaper_bnt to a_3.a, then closes the edge overlay and
 * starts BadgeTabExampleActivity, reaching the activity through the ContactFlagListener's adapter.
 */
package com.fenvilin.edge8.overlay;

import android.content.Intent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

import java.util.HashMap;

final class ReportingLauncherClickListener implements View.OnClickListener {
    private final EdgePagerAdapter.ContactFlagListener showOnUnlock;

    @Override
    public final void onClick(View view) {
        EdgePagerAdapter.ContactFlagListener showOnUnlock2 = showOnUnlock;
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("key", "live_wallpaper_bnt");
            android.arch.lifecycle.a_2.a_3.a("EdgeActivityOnClick", hashMap);
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
        showOnUnlock2.adapter.activity.closeEdge();
        try {
            // A failed start is swallowed after the overlay has already closed.
            showOnUnlock2.adapter.activity.startActivity(new Intent(showOnUnlock2.adapter.activity, BadgeTabExampleActivity.class));
        } catch (Exception e) {
        }
    }

    ReportingLauncherClickListener(EdgePagerAdapter.ContactFlagListener showOnUnlock2) {
        this.showOnUnlock = showOnUnlock2;
    }
}
