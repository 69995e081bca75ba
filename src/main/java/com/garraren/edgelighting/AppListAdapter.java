/*
 * Binds a list of resolved activities to rows that show each app's label, icon and a switch, in
 * reverse list order. On each bind it rereads the stored space-separated package string from
 * shared preferences into EdgeWallpaperUtils.blockedAppPackages. The row's switch is checked when
 * its package appears in that string. Every row shares one click listener and carries its adapter
 * position as the root view's tag, so the listener has to map that position back into the list
 * itself.
 */
package com.garraren.edgelighting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;

import java.util.List;

public final class AppListAdapter extends RecyclerView.Adapter {
    private View.OnClickListener clickListener;
    private Context context;
    private List<ResolveInfo> apps;
    private SharedPreferences prefs;

    public AppListAdapter(final Activity context, final List<ResolveInfo> apps, int style, final View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.apps = apps;
        this.prefs = EasyController.getInstance().prefs;
        final SharedPreferences.Editor prefsEditor = EasyController.getInstance().prefsEditor;


    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        final AppViewHolder viewHolder = (AppViewHolder) holder;
        // The tag is the adapter position, not the list index, so the listener must apply the same
        // reversal as the bind below to reach the right ResolveInfo.
        viewHolder.root.setTag(pos);
        viewHolder.root.setOnClickListener(clickListener);
        viewHolder.overlay.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        try {
            EdgeWallpaperUtils.blockedAppPackages = prefs.getString("packageNamesLighting", EdgeWallpaperUtils.blockedAppPackages);
            // Reversed index: with 3 apps, position 0 shows apps[2] and position 2 shows apps[0].
            ActivityInfo activityInfo = this.apps.get(this.apps.size() - 1 - pos).activityInfo;
            viewHolder.label.setText(activityInfo.loadLabel(context.getPackageManager()).toString());
            viewHolder.icon.setImageDrawable(loadAppIcon(activityInfo.packageName));
            // package names are stored space-separated
            if (EdgeWallpaperUtils.blockedAppPackages.contains(" "+activityInfo.packageName+" ")) {
                // The match needs a space on both sides of the name, so a stored value of " a.b
                // c.d " checks both a.b and c.d, while "a.b c.d" checks neither.
                viewHolder.toggle.setChecked(true);
            } else {
                viewHolder.toggle.setChecked(false);
            }
        } catch (Exception e) {
            // Any failure here, such as an index out of range, is only logged, and the recycled
            // row keeps whatever it showed before.
            e.printStackTrace();
        }

    }

    /**
     * Looks up the application by package name and loads its icon. On any failure, such as an
     * unknown package, it logs and returns null, which clears the row's image.
     */
    private Drawable loadAppIcon(String appPackage) {
        try {
            return context.getPackageManager().getApplicationInfo(appPackage,0).loadIcon(context.getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    @Override
    public final int getItemCount() {
        try {
            return this.apps != null ? this.apps.size() : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was built with a null one.
        if (context == null) {
            context = parent.getContext();
        }

        // attachToRoot is false because RecyclerView adds the returned view itself.
        final View view = LayoutInflater.from(this.context).inflate(R.layout.bj, parent, false);

        return new AppViewHolder(view);
    }

    /**
     * Caches the row's child views; the inflated root must be a FrameLayout or the cast throws.
     */
    static final class AppViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout root;
        public RelativeLayout overlay;
        ImageView icon;
        TextView label;
        SwitchCompat toggle;

        public AppViewHolder(View view) {

            super(view);

            root = (FrameLayout) view;
            overlay = (RelativeLayout) view.findViewById(R.id.a2p);
            icon = (ImageView) view.findViewById(R.id.qy);
            label = (TextView) view.findViewById(R.id.rc);
            toggle = (SwitchCompat) view.findViewById(R.id.ow);

        }
    }
}
