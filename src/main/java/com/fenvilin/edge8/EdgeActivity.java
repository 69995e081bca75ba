package com.fenvilin.edge8;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.BasePermissionActivity;
import com.common.EdgeWallpaperUtils;
import com.common.VipActivity;
import com.common.activity.ContactActivity;
import com.fenvilin.edge8.overlay.EdgePagerAdapter;
import com.fenvilin.edgelighting.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * The edge panel that the handle of EdgePeopleService opens: an endless pager over the enabled
 * panels (EdgePagerAdapter), the bottom bar with the panel's title and one indicator per slot of
 * edge_order_i, and the overlays the panels raise (the app slot menu, the unlock panel). Back or a
 * tap outside the panels closes it.
 */
public class EdgeActivity extends BasePermissionActivity {
    public ViewPager pager;
    public ImageView[] iconViews = new ImageView[8];
    public TextView titleText;
    public View bottomBar;
    // Which edge opened the panel, from EdgeWallpaperUtils.openingHandle (0 right, 1 left,
    // 2 bottom, 3 top): leftSide means the panel slides in towards the left.
    public boolean leftSide = true;
    public boolean topSide;
    public boolean bottomSide;
    public RelativeLayout parentLayout;
    public TouchEffectView touchEffectView;
    // Set when a slot menu action hands over to another screen: the panel closes once hidden.
    public boolean pendingFlag;
    private EdgePagerAdapter adapter;
    private RelativeLayout flagMenu;
    private RelativeLayout unlockPanel;
    private GestureDetector tapDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edge_activity);
        leftSide = EdgeWallpaperUtils.openingHandle != 1;
        topSide = EdgeWallpaperUtils.openingHandle == 2 || EdgeWallpaperUtils.openingHandle == 3;
        bottomSide = false;
        parentLayout = (RelativeLayout) findViewById(R.id.edge_parent);
        pager = (ViewPager) findViewById(R.id.edge_pager);
        titleText = (TextView) findViewById(R.id.edge_title);
        bottomBar = findViewById(R.id.edge_bottom_bar);
        flagMenu = (RelativeLayout) findViewById(R.id.edge_flag_menu);
        unlockPanel = (RelativeLayout) findViewById(R.id.edge_unlock_panel);
        int[] indicatorIds = {R.id.edge_indicator0, R.id.edge_indicator1, R.id.edge_indicator2, R.id.edge_indicator3,
                R.id.edge_indicator4, R.id.edge_indicator5, R.id.edge_indicator6, R.id.edge_indicator7};
        for (int i = 0; i < iconViews.length; i++) {
            iconViews[i] = (ImageView) findViewById(indicatorIds[i]);
        }
        findViewById(R.id.edge_unlock_buy).setOnClickListener(new EdgeClickListener(this));
        findViewById(R.id.edge_rate).setOnClickListener(new CloseGotoClickListener(this));
        unlockPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeVipView();
            }
        });
        flagMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeVipView();
            }
        });
        EdgeWallpaperUtils.iosBlurOn = preferences.getBoolean("support_blur_ios", EdgeWallpaperUtils.iosBlurOn);
        if (EdgeWallpaperUtils.iosBlurOn) {
            new WallpaperBlurHelper(this, (ImageView) findViewById(R.id.edge_background));
        }
        tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                if (isOutsidePanels((int) event.getRawX(), (int) event.getRawY())) {
                    closeEdge();
                }
                return false;
            }
        });
        adapter = new EdgePagerAdapter(this);
        pager.setAdapter(adapter);
        pager.setCurrentItem(adapter.getPanelIndex(), false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.setPanelIndex(position);
            }
        });
        openRequested(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openRequested(intent);
    }

    /**
     * A push message or the Advance settings row names in "type" what opens over the panel: the
     * buy offer (advance), the rating (rate), the store page of package "id" (suggest) or the web
     * page at address "id" (web). Without a type only the panel shows.
     */
    private void openRequested(Intent intent) {
        String type = intent.getStringExtra("type");
        String id = intent.getStringExtra("id");
        if ("advance".equals(type)) {
            showBuyDialog();
        } else if ("rate".equals(type)) {
            EdgeWallpaperUtils.showRatingDialog(this);
        } else if ("suggest".equals(type)) {
            EdgeWallpaperUtils.openStoreListingFor(this, id);
        } else if ("web".equals(type)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(id)));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    // The handle of EdgePeopleService stays hidden while the panel shows.
    @Override
    protected void onStart() {
        super.onStart();
        EdgeWallpaperUtils.installed = true;
        sendBroadcast(new Intent("com.smart.hide_edge"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        EdgeWallpaperUtils.installed = false;
        sendBroadcast(new Intent("com.smart.show_edge"));
        if (pendingFlag) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pausePanels();
        }
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.destroyPanels();
        }
        super.onDestroy();
    }

    // The pages take every touch on their full-screen containers, so a tap is first checked here.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /** True when the point is on no panel column of the shown page, nor on the bar or a menu. */
    private boolean isOutsidePanels(int x, int y) {
        if (flagMenu.getVisibility() == View.VISIBLE || unlockPanel.getVisibility() == View.VISIBLE || contains(bottomBar, x, y)) {
            return false;
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (!contains(page, x, y)) {
                continue;
            }
            if (!(page instanceof ViewGroup)) {
                return false;
            }
            ViewGroup group = (ViewGroup) page;
            for (int j = 0; j < group.getChildCount(); j++) {
                View panel = group.getChildAt(j);
                if (panel.getVisibility() == View.VISIBLE && contains(panel, x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean contains(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()).contains(x, y);
    }

    @Override
    public void onBackPressed() {
        if (flagMenu.getVisibility() == View.VISIBLE || unlockPanel.getVisibility() == View.VISIBLE) {
            removeVipView();
            return;
        }
        if (adapter != null && adapter.isControlCenterShown()) {
            return;
        }
        closeEdge();
    }

    public void closeEdge() {
        finish();
        overridePendingTransition(0, 0);
    }

    public void showBuyDialog() {
        removeVipView();
        startActivity(new Intent(this, VipActivity.class));
    }

    /** Hides the slot menu and the unlock panel. */
    public void removeVipView() {
        flagMenu.setVisibility(View.GONE);
        unlockPanel.setVisibility(View.GONE);
    }

    /** Shows the slot menu over the panel and hands it to the caller, which binds its rows. */
    public RelativeLayout showFlagMenu() {
        unlockPanel.setVisibility(View.GONE);
        flagMenu.setVisibility(View.VISIBLE);
        return flagMenu;
    }

    /** Shows the unlock panel of a locked slot. */
    public RelativeLayout getUnlockPanel() {
        flagMenu.setVisibility(View.GONE);
        unlockPanel.setVisibility(View.VISIBLE);
        return unlockPanel;
    }

    /** The app picker answers under request 100; the panel stays until the result arrives. */
    public void prepareAppPicker() {
        removeVipView();
    }

    /** Fills the people slot at index: the people settings pick and save the contact. */
    public void pickContact(int index, View view) {
        removeVipView();
        EdgePagerAdapter.selectedPersonIndex = index;
        try {
            startActivity(new Intent(this, ContactActivity.class));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        closeEdge();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 100) {
            int position = data.getIntExtra("EditPosition", -1);
            if (position >= 0 && adapter != null) {
                adapter.refreshAppItem(position, false);
            }
        } else if (requestCode == 66) {
            String content = data.getStringExtra("codedContent");
            if (content == null) {
                return;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content)));
            } catch (Exception e) {
                Toast.makeText(this, content, Toast.LENGTH_LONG).show();
            }
        }
    }

    /** The touch effect over the pages: a ring where the finger is, while it is down. */
    public static class TouchEffectView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float x;
        private float y;
        private boolean down;

        public TouchEffectView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4.0f);
            paint.setColor(EdgeWallpaperUtils.labelColor);
        }

        public void processEvent(MotionEvent event) {
            x = event.getX();
            y = event.getY();
            int action = event.getActionMasked();
            down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (down) {
                canvas.drawCircle(x, y, 48.0f, paint);
            }
        }
    }
}
