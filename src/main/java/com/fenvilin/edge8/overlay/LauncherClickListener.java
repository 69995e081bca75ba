/*
 * On click it closes the edge overlay, starts BadgeTabExampleActivity, then passes
 * EdgeActivityOnClick with a map of key to live_wallpaper_bnt to a_3.a. The last two steps have
 * their own try blocks, so a failed start does not stop the final call.
 */
package com.fenvilin.edge8.overlay;

import android.content.Intent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

import java.util.HashMap;

final class LauncherClickListener implements View.OnClickListener {
    private final EdgePagerAdapter.FlagActionListener host;

    @Override
    public final void onClick(View view) {
        EdgePagerAdapter.FlagActionListener host2 = host;
        host2.adapter.activity.closeEdge();
        try {
            // Any exception from startActivity is swallowed, so a failed launch leaves the overlay
            // closed with no message.
            host2.adapter.activity.startActivity(new Intent(host2.adapter.activity, BadgeTabExampleActivity.class));
        } catch (Exception e) {
        }
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("key", "live_wallpaper_bnt");
            android.arch.lifecycle.a_2.a_3.a("EdgeActivityOnClick", hashMap);
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
    }

    LauncherClickListener(EdgePagerAdapter.FlagActionListener p) {
        this.host = p;
    }
}
