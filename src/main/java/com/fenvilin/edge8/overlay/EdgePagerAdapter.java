/*
 * Supplies the pages of an endlessly paged edge overlay. The constructor turns saved switches into
 * a shared table of up to eight enabled edge ids and reads a saved display order. Every pager
 * position is reduced modulo the enabled count and matched against that order, which decides the
 * page to build, to mark in the indicator row, or to refresh. setPrimaryItem starts the weather
 * animation or tools of the page that becomes current and stops those of the page it replaces. On
 * the contact page, flag touches lead through switchContact to showPanel, which lays out a curved
 * or ring detail panel, and removePanelWithAnimation puts the flags back. Much of the state is
 * static and shared with EdgeWallpaperUtils and the hosting activity.
 */
package com.fenvilin.edge8.overlay;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ControlCenterEdge;
import com.common.EdgeWallpaperUtils;
import com.common.ViewAnimator;
import com.common.activity.ContactActivity;
import com.common.activity.Effect_select_activity;
import com.common.activity.IconSettingActivity;
import com.common.activity.PeopleDetailSetting;
import com.common.data.app.AppItem;
import com.common.data.app.EasyController;
import com.common.data.app.OtherAppsActivity;
import com.common.data.contact.PeopleSlot;
import com.common.data.contact.ContactDatabase;
import com.common.data.schedule.ScheduleAdapter;
import com.common.data.schedule.ScheduleDbHelper;
import com.common.data.schedule.ScheduleEvent;
import com.common.tool.ControlCode.view.FlashActionView;
import com.common.tool.compass.CompassView;
import com.common.tool.prompt.MessageClickListener;
import com.common.tool.ruler.RulerView;
import com.common.tool.unlock.UnlockManager;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.common.tool.weather.CitiesWeatherActivity;
import com.common.tool.weather.WeatherEdge;
import com.common.ui.BazierView;
import com.common.ui.DraggableFlagView;
import com.common.ui.FontableTextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edgelighting.R;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The pager keeps several live pages, but the fields currentPanel, content and weatherPanel only
 * follow the primary one. The static fields selectedPersonIndex, contactDetailShown,
 * showEdgeThenGotoSelectPeople and enabledEdges are shared by every instance and by the listener
 * classes nested at the end. The adapter also registers itself as the drag-start listener of the
 * curved detail panel's avatar, so onDragStart receives drags from that view and sorts them by the
 * view id.
 */
@SuppressLint({"NewApi"})
@TargetApi(11)
public final class EdgePagerAdapter extends PagerAdapter implements DraggableFlagView.DragStartListener {
    // Loaded in the constructor from the preference of the same name, using the current value as
    // the default. When true, switchContact takes its first path: a step of -1 is turned into 1
    // and empty slots are visited too. A touch on an empty contact flag then also opens that
    // slot's detail panel through switchContact(0), instead of going straight to the contact
    // picker.
    public static boolean showEdgeThenGotoSelectPeople = true;
    // Index into EdgeWallpaperUtils.peopleSlots of the contact that the detail panel and all its
    // actions act on.
    public static int selectedPersonIndex;
    // Only showPanel sets this true, after it adds a detail panel; createFlagPanel and each page
    // builder set it false. switchContact reads it to choose between sliding the old detail out
    // and sliding the whole contact page out. The back-key handler consumes the key only while it
    // is true. updateMissedCall, updateMissedMessage and updateBadge do nothing while it is false.
    public static boolean contactDetailShown = true;
    // The last pager position, mirrored in the EdgeNowPanelIndex preference. setPanelIndex writes
    // both copies and getPanelIndex reloads it from the preference, so a new adapter opens on the
    // last saved page rather than at position zero. It holds -1 until either method runs.
    private static int nowPanelIndex = -1;
    // This array is static, so it is shared by every adapter instance and handed to
    // ControlCenterEdge.setup; each constructor rewrites it. It is indexed by edge id, and ids
    // 0..7 are written below, so EdgeWallpaperUtils.edgePanelCount must be at least 8.
    private static boolean[] enabledEdges = new boolean[EdgeWallpaperUtils.edgePanelCount];
    ImageButton fifthActionButton;
    // Views of the curved detail layout, looked up in showPanel. avatarFlag is sized and filled
    // there and reports drags to this adapter. badgeFlag is hidden each time the layout is built,
    // and only updateBadge makes it visible, for the length of one fade-out.
    private DraggableFlagView avatarFlag;
    private DraggableFlagView badgeFlag;
    // Action buttons of the ring detail layout. Five of them are looked up by the same view ids as
    // the curved layout's buttons, and the last two use ids found only in the ring layout.
    // showPanel sets each to 12% of screenWidthPx and gives each its own touch listener and its
    // own separately loaded pop-in animation.
    ImageButton ringCallButton;
    ImageButton ringSmsButton;
    ImageButton ringWhatsAppButton;
    ImageButton ringThirdActionButton;
    ImageButton ringFifthActionButton;
    ImageButton ringSixthActionButton;
    ImageButton ringSeventhActionButton;
    // setPrimaryItem uses this field as the counter of its loop over the indicator icons, so after
    // that loop ends it holds EdgeWallpaperUtils.edgePanelCount. refreshAppItem and the app grid's
    // delete action pass its current value as the third argument of the icon setters.
    private int indicatorIndex;
    // Schedule page state, filled by bindPeoplePanel each time the schedule content is built or
    // rebound. events holds today's calendar instances ordered by sortByTime, eventAdapter shows
    // them in eventList, and dateText shows today's date in a pattern for the locale. weekdayText
    // only gets its color there, and selectedEventIndex goes back to 0 on every bind.
    private ScheduleAdapter eventAdapter;
    private ScheduleDbHelper scheduleDbHelper;
    private ListView eventList;
    private int selectedEventIndex;
    private TextView dateText;
    private TextView weekdayText;
    private Calendar calendar;
    ArrayList<ScheduleEvent> events;
    private ImageButton closeButton;
    // The weather page while one exists. createAppPanel creates it, or reuses it on refresh.
    // setPrimaryItem sets it when a weather page becomes primary and clears it when that page
    // stops being primary. destroyItem and destroyPanels call destroyWeather on it and then drop
    // the reference.
    private WeatherLayout weatherPanel;
    TextView contactNameText;
    // Text lines of the curved detail layout. showPanel puts missedCallText under the name and
    // fills it with the slot's phone, or hides it for an empty slot, and always hides
    // missedMessageText. The update methods further down fade these lines and set them again, but
    // only while a detail panel is shown.
    private TextView missedCallText;
    private TextView missedMessageText;
    // The curve view of the curved detail layout. showPanel turns it toward the opening side and
    // colors it for the shown slot; destroyPanels drops the reference.
    private BazierView bazierView;
    // Buttons of the curved detail layout, bound in showPanel together with fifthActionButton. All
    // five share one pop-in animation instance there. Only the call button shrinks, to 90% of its
    // layout size, when six or more actions are enabled.
    ImageButton callButton;
    ImageButton smsButton;
    ImageButton whatsAppButton;
    ImageButton thirdActionButton;
    public float scrollOffset = 0.0F;
    public long lastScrollTime = 0L;
    // Title string for each edge id, read as labelIds[edgeId] by setPrimaryItem and setPanelIndex.
    // Its eight entries line up with ids 0 to 7, the ids the constructor writes into enabledEdges.
    private int[] labelIds = {R.string.qk, R.string.q2, R.string.nb, R.string.az, R.string.bv, R.string.bu, R.string.g, R.string.bp};
    // The number of edges switched on. It is at least 1, because the constructor turns edge 0 on
    // when every edge is off. Every pager position is reduced modulo this count, so it must never
    // be zero. Example: with edges 0, 2 and 4 on it is 3. On the right side, positions 300, 301
    // and 302 then reach the first, second and third enabled edge in edgeOrder.
    public int enabledCount;
    // Edge id of the page at the position getPanelIndex returns, found in the constructor; it
    // stays -1 until then. instantiateItem gives the opening slide to this one page only, and only
    // once per adapter.
    public int firstEdge;
    // Set while updateBadge's fade-out runs, so a second call during the fade returns at once
    // instead of starting another fade. The end of the animation clears it.
    boolean missedCallUpdating;
    // True until the first createFlagPanel call, which then plays the staggered entry slide. Later
    // fresh builds without a container do not animate; a rebuild into an existing container always
    // does.
    private boolean firstFlagPanel;
    // The tool page that is currently primary; instantiateItem also sets it when it builds a tool
    // page. setPrimaryItem, destroyItem and pausePanels set it to null after releasing the tools.
    // That null is what lets setPrimaryItem start the tools again for the same page.
    ToolContainerLayout content;
    // Set once firstEdge's page has had the opening slide. Pages built later, for example when
    // getItemPosition makes the pager rebuild everything, appear without the slide.
    private boolean animationShown;
    // Copied from the activity's leftSide in the constructor. When true, positions count forward
    // through edgeOrder, side columns get rule 11 (ALIGN_PARENT_RIGHT), and that side's layouts
    // and slide animations are chosen. When false, ranks are mirrored as enabledCount - index - 1
    // and rule 9 (ALIGN_PARENT_LEFT) is used.
    boolean right2left;
    // Copied from the activity's topSide and bottomSide. If either is true, instantiateItem gives
    // no page the opening slide.
    private boolean bottom;
    private boolean fullscreen;
    // A handler on the looper of the thread that builds the adapter. hidePanelTask wraps
    // removePanelWithAnimation so that closing the detail panel can be posted to a handler as a
    // Runnable.
    Handler handler;
    // One entry per indicator slot, 0 to edgePanelCount - 1. Each entry holds the edge id shown in
    // that slot, read from edge_order_<slot> with the slot number as the default. The values index
    // enabledEdges and labelIds, so each saved value must be an edge id from 0 to 7.
    private List<Integer> edgeOrder;
    // The page the pager last reported as primary through setPrimaryItem. The detail, flag, grid,
    // refresh and pause methods act only when this page has the type they expect, and do nothing
    // otherwise.
    private View currentPanel;
    final Runnable hidePanelTask;
    // Gives press feedback to a page on ACTION_UP in EdgeTouchListener; pausePanels stops
    // everything it is running.
    ViewAnimator touchHandler;
    EdgeActivity activity;
    // Both come from the application object, which the constructor casts to EasyController, so the
    // adapter reads and writes the same preference file and editor as the rest of the app. Writes
    // in this class use commit, which saves synchronously before returning.
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    // Reads every edge switch and the saved order, then works out firstEdge. No views are built
    // here; the pager asks for pages afterwards through instantiateItem. Because enabledEdges is
    // static, building a second adapter rewrites the table the first one reads.
    public EdgePagerAdapter(EdgeActivity edgeActivity) {
        int d = 0;
        this.enabledCount = 0;
        this.firstEdge = -1;
        this.missedCallUpdating = false;
        this.firstFlagPanel = true;
        this.content = null;
        this.animationShown = false;
        this.right2left = true;
        this.bottom = false;
        this.fullscreen = false;
        this.handler = new Handler();
        this.edgeOrder = new ArrayList<>();
        this.currentPanel = null;
        this.hidePanelTask = new Runnable() {
            @Override
            public final void run() {
                removePanelWithAnimation();
            }
        };
        this.touchHandler = new ViewAnimator();
        this.right2left = edgeActivity.leftSide;
        this.bottom = edgeActivity.topSide;
        this.fullscreen = edgeActivity.bottomSide;
        this.activity = edgeActivity;
        // getApplicationContext must return the app's EasyController instance; any other
        // Application class makes this cast throw.
        this.prefs = ((EasyController) edgeActivity.getApplicationContext()).preferences;
        this.prefsEditor = ((EasyController) edgeActivity.getApplicationContext()).editor;
        // Each switch is read with the current static value as its default and written back into
        // EdgeWallpaperUtils, so other screens and later adapters see the same setting without
        // reading the preference again.
        EdgeWallpaperUtils.peoplePanelOn = this.prefs.getBoolean("support_people_edge", EdgeWallpaperUtils.peoplePanelOn);
        EdgeWallpaperUtils.appsPanelOn = this.prefs.getBoolean("support_app_edge", EdgeWallpaperUtils.appsPanelOn);
        EdgeWallpaperUtils.toolsPanelOn = this.prefs.getBoolean("support_tool_edge", EdgeWallpaperUtils.toolsPanelOn);
        EdgeWallpaperUtils.weatherPanelOn = this.prefs.getBoolean("support_weather_edge", EdgeWallpaperUtils.weatherPanelOn);
        EdgeWallpaperUtils.edgeServiceEnabled = this.prefs.getBoolean("support_3d_contact", EdgeWallpaperUtils.edgeServiceEnabled);
        EdgeWallpaperUtils.calendarPanelOn = this.prefs.getBoolean("support_splanner_edge", EdgeWallpaperUtils.calendarPanelOn);
        EdgeWallpaperUtils.musicPanelOn = this.prefs.getBoolean("support_music_edge", EdgeWallpaperUtils.musicPanelOn);
        EdgeWallpaperUtils.entertainmentPanelOn = this.prefs.getBoolean("support_entertainment_edge", EdgeWallpaperUtils.entertainmentPanelOn);
        EdgeWallpaperUtils.controlPanelOn = this.prefs.getBoolean("support_control_edge", EdgeWallpaperUtils.controlPanelOn);
        showEdgeThenGotoSelectPeople = this.prefs.getBoolean("showEdgeThenGotoSelectPeople", showEdgeThenGotoSelectPeople);
        // Each enabled edge raises enabledCount and sets its own entry. A disabled edge clears its
        // entry explicitly, because the static array still holds whatever an earlier adapter wrote
        // there.
        if (EdgeWallpaperUtils.peoplePanelOn) {
            this.enabledCount++;
            enabledEdges[0] = true;
        } else {
            enabledEdges[0] = false;
        }
        if (EdgeWallpaperUtils.appsPanelOn) {
            this.enabledCount++;
            enabledEdges[1] = true;
        } else {
            enabledEdges[1] = false;
        }
        if (EdgeWallpaperUtils.toolsPanelOn) {
            this.enabledCount++;
            enabledEdges[2] = true;
        } else {
            enabledEdges[2] = false;
        }
        // Edges 3, 6 and 7 need two flags: the user's switch and an online flag read from its own
        // preference. Edges 5 and 6 also stay off while BadgeTabExampleActivity.isMediaBlocked
        // returns true.
        EdgeWallpaperUtils.weatherPanelOnline = this.prefs.getBoolean("weather_edge_online_new", EdgeWallpaperUtils.weatherPanelOnline);
        if (EdgeWallpaperUtils.weatherPanelOn && EdgeWallpaperUtils.weatherPanelOnline) {
            this.enabledCount++;
            enabledEdges[3] = true;
        } else {
            enabledEdges[3] = false;
        }
        if (EdgeWallpaperUtils.calendarPanelOn) {
            this.enabledCount++;
            enabledEdges[4] = true;
        } else {
            enabledEdges[4] = false;
        }
        if (EdgeWallpaperUtils.musicPanelOn && !BadgeTabExampleActivity.isMediaBlocked()) {
            this.enabledCount++;
            enabledEdges[5] = true;
        } else {
            enabledEdges[5] = false;
        }
        EdgeWallpaperUtils.entertainmentPanelOnline = this.prefs.getBoolean("entertainment_edge_online_new", EdgeWallpaperUtils.entertainmentPanelOnline);
        if (EdgeWallpaperUtils.entertainmentPanelOn && EdgeWallpaperUtils.entertainmentPanelOnline && !BadgeTabExampleActivity.isMediaBlocked()) {
            this.enabledCount++;
            enabledEdges[6] = true;
        } else {
            enabledEdges[6] = false;
        }
        EdgeWallpaperUtils.controlPanelOnline = this.prefs.getBoolean("control_edge_online", EdgeWallpaperUtils.controlPanelOnline);
        if (EdgeWallpaperUtils.controlPanelOn && EdgeWallpaperUtils.controlPanelOnline) {
            this.enabledCount++;
            enabledEdges[7] = true;
        } else {
            enabledEdges[7] = false;
        }
        // When every edge is off, edge 0 is turned on and counted. The modulo steps here and in
        // the pager methods then never divide by zero, and the pager always has at least one page.
        if (this.enabledCount == 0) {
            this.enabledCount = 1;
            enabledEdges[0] = true;
        }
        // Example with edgePanelCount 8, where only edge_order_0 = 3 and edge_order_3 = 0 were
        // saved: edgeOrder becomes 3, 1, 2, 0, 4, 5, 6, 7. The weather edge's indicator then comes
        // first and the contact edge's fourth.
        while (true) {
            int i = d;
            if (i >= EdgeWallpaperUtils.edgePanelCount) {
                break;
            }
            this.edgeOrder.add(Integer.valueOf(this.prefs.getInt("edge_order_" + i, i)));
            d = i + 1;
        }
        // Finds the edge at the saved position the same way instantiateItem does. Example with
        // three enabled edges: the right-side default of 300 gives 300 % 3 = 0, the first enabled
        // edge in edgeOrder. The left-side default of 299 gives 2, and the mirrored test
        // enabledCount - d2 - 1 == 2 holds at d2 = 0, which is the same edge.
        try {
            int currentIndex = getPanelIndex() % this.enabledCount;
            int d2 = 0;
            int d3 = 0;
            while (true) {
                int i2 = d3;
                if (i2 >= EdgeWallpaperUtils.edgePanelCount) {
                    // The loop leaves the constructor through this return once every indicator
                    // slot has been checked.
                    return;
                }
                int edgeId = this.edgeOrder.get(i2).intValue();
                if (enabledEdges[edgeId]) {
                    if (this.right2left) {
                        if (d2 == currentIndex) {
                            this.firstEdge = edgeId;
                        }
                    } else if ((this.enabledCount - d2) - 1 == currentIndex) {
                        this.firstEdge = edgeId;
                    }
                    d2++;
                }
                d3 = i2 + 1;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    // The pager calls this when a page leaves its window. The view is detached first, and then its
    // heavy parts are freed according to its type: flag icons are recycled, tools released,
    // weather destroyed. The adapter field that matches the type, content or weatherPanel, is
    // cleared so that later calls do not reach a destroyed page.
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (object == null) {
            return;
        }
        try {
            int i;
            // The app grid is always built as 5 rows by 3 columns, even when only two columns were
            // added to the page, so all 15 icons are recycled here before the grid array is
            // dropped.
            if (object instanceof FlagGridLayout) {
                FlagGridLayout flagGridContainer = (FlagGridLayout) object;
                try {
                    for (i = 0; i < 5; i++) {
                        for (int j = 0; j < 3; j++) {
                            flagGridContainer.flagGrid[i][j].recycleIcon();
                        }
                    }
                    flagGridContainer.flagGrid = null;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    return;
                }
            } else if (object instanceof FlagLayout) {
                // Contact pages recycle each flag's icon in array order and then drop the array.
                // An exception on the way is logged and ends the method.
                FlagLayout flagContainer = (FlagLayout) object;
                try {
                    for (i = 0; i < flagContainer.flags.length; i++) {
                        flagContainer.flags[i].recycleIcon();
                    }
                    flagContainer.flags = null;
                } catch (Exception e2) {
                    ThrowableExtension.printStackTrace(e2);
                    return;
                }
            } else {
                if (object instanceof ToolContainerLayout) {
                    ((ToolContainerLayout) object).releaseTools();
                    this.content = null;
                    return;
                }
                if (object instanceof WeatherLayout) {
                    ((WeatherLayout) object).destroyWeather();
                    weatherPanel = null;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    // The pager calls this each time it lays out its pages, often many times in a row with the
    // same object. That is why the start and stop steps are guarded by samePanel, while the
    // indicator and title update below runs on every call.
    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The outgoing page is stopped before the new one is started, so only one weather
        // animation or tool set runs at a time. content and weatherPanel are cleared here so they
        // never keep pointing at a page that has stopped being primary.
        // A repeat call for the same page changes nothing, unless pausePanels released its tools.
        boolean samePanel = currentPanel == object
                && !(object instanceof ToolContainerLayout && this.content == null);
        try {
            if (currentPanel != null && !samePanel) {
                if (currentPanel instanceof WeatherLayout) {
                    if (((WeatherLayout) currentPanel).weather != null) {
                        ((WeatherLayout) currentPanel).weather.stopAnimation();
                    }
                    weatherPanel = null;
                }
                if (currentPanel instanceof ToolContainerLayout) {
                    ((ToolContainerLayout) currentPanel).releaseTools();
                    this.content = null;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            currentPanel = (View) object;
            if (currentPanel != null && !samePanel) {
                if (currentPanel instanceof WeatherLayout) {
                    ((WeatherLayout) currentPanel).startWeatherAnimation();
                    weatherPanel = (WeatherLayout) currentPanel;
                }
                if (currentPanel instanceof ToolContainerLayout) {
                    ((ToolContainerLayout) currentPanel).stopTools();
                    this.content = (ToolContainerLayout) currentPanel;
                }
            }
        } catch (Exception e2) {
            ThrowableExtension.printStackTrace(e2);
        }
        // Turns the absolute position into a rank among the enabled edges, mirrored when
        // right2left is false. Example with enabledCount 3: position 301 gives rank 1 on either
        // side, since 3 - 1 - 1 = 1, while position 302 gives rank 2 on the right side and rank 0
        // on the left.
        int enabledIndex = position % this.enabledCount;
        if (!this.right2left) {
            enabledIndex = (this.enabledCount - enabledIndex) - 1;
        }
        try {
            // Walks the indicator row in display order. Each icon is reset to the default image,
            // icons of disabled edges are hidden, and the enabled edge whose rank equals
            // enabledIndex gets the current image and supplies the title. The bar along the bottom
            // is hidden for edges 6 and 7 and shown for every other edge.
            this.indicatorIndex = 0;
            int enabledPosition = 0;
            while (this.indicatorIndex < EdgeWallpaperUtils.edgePanelCount) {
                this.activity.iconViews[this.indicatorIndex].setImageResource(R.drawable.weather_pageindicator_default);
                int edgeId = this.edgeOrder.get(this.indicatorIndex).intValue();
                if (enabledEdges[edgeId]) {
                    if (enabledPosition == enabledIndex) {
                        try {
                            this.activity.titleText.setText(this.labelIds[edgeId]);
                        } catch (Exception e3) {
                            ThrowableExtension.printStackTrace(e3);
                        }
                        this.activity.iconViews[this.indicatorIndex].setImageResource(R.drawable.weather_pageindicator_current);
                        this.activity.titleText.setText(this.labelIds[edgeId]);
                        try {
                            if (edgeId == 7 || edgeId == 6) {
                                this.activity.bottomBar.setVisibility(View.GONE);
                            } else {
                                this.activity.bottomBar.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e32) {
                            ThrowableExtension.printStackTrace(e32);
                        }
                    }
                    enabledPosition++;
                } else {
                    this.activity.iconViews[this.indicatorIndex].setVisibility(View.GONE);
                }
                this.indicatorIndex++;
            }
        } catch (Exception e322) {
            ThrowableExtension.printStackTrace(e322);
        }
    }

    // Builds the page for a pager position. The position is reduced to a rank, edgeOrder is walked
    // to the enabled edge of that rank, and the switch builds that edge's view. The page gets the
    // shared touch listener, is added to the container, and is returned as its own key, which
    // isViewFromObject relies on.
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View customView = null;
        // This is the same reduction setPrimaryItem and setPanelIndex use, so the page built here
        // and the indicator marked for it always agree.
        int pos = position % this.enabledCount;
        if (!this.right2left) {
            pos = (this.enabledCount - pos) - 1;
        }
        int d = 0;
        int i = 0;
        // d counts the enabled edges met so far. The page is built when d reaches pos, and the
        // loop then runs on through the remaining slots without building anything else.
        while (i < EdgeWallpaperUtils.edgePanelCount) {
            int co = this.edgeOrder.get(i).intValue();
            if (enabledEdges[co]) {
                if (d == pos) {
                    Log.i("cj1203", "mFirstEdgePanel " + this.firstEdge);
                    Log.i("cj1203", "edge_which " + co);
                    Log.i("cj1203", "animation_showed " + this.animationShown);
                    Log.i("cj1203", "bottom " + this.bottom);
                    boolean shouldAnimate = false;
                    RelativeLayout newContainer;
                    // Only firstEdge's page gets the opening slide, only once per adapter, and
                    // never when topSide or bottomSide was set on the activity.
                    if (this.firstEdge == co && !this.animationShown && !this.bottom && !this.fullscreen) {
                        this.animationShown = true;
                        shouldAnimate = true;
                    }
                    Animation animation;
                    RelativeLayout.LayoutParams edge_ls;
                    // Edge ids map to builders as follows: 0 is the contact flags, 1 the 5 by 3
                    // app grid, 2 the tools, 3 weather, 4 the schedule, 5 and 6 inflated layouts,
                    // and 7 the control center. The contact builder ignores shouldAnimate and
                    // follows its own first-call rule.
                    switch (co) {
                        // The schedule page is built fresh here, because isRefresh is false and no
                        // container is passed.
                        case 4:
                            customView = createSplannerPanel(shouldAnimate, false, null);
                            break;
                        // The contact page. createFlagPanel decides its own animation and clears
                        // contactDetailShown, as every builder does.
                        case 0:
                            customView = createFlagPanel(null);
                            break;
                        // The app grid, filled from EdgeWallpaperUtils.appSlots by
                        // createPeoplePanel.
                        case 1:
                            customView = createPeoplePanel(shouldAnimate);
                            break;
                        // Tool page: the ruler becomes secondaryTool and the compass primaryTool,
                        // and the new container is also kept in content. The ruler runs in mode 1
                        // on the right side and mode 0 on the left.
                        case 2:
                            long start1 = System.currentTimeMillis();
                            contactDetailShown = false;
                            this.content = new ToolContainerLayout(this.activity);
                            this.content.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                            RulerView mainTool = new RulerView(this.activity, this.activity, this.content, this.right2left);
                            if (this.right2left) {
                                mainTool.setMode(1);
                            } else {
                                mainTool.setMode(0);
                            }
                            CompassView subTool = new CompassView(this.activity, this.activity, this.content);
                            this.content.secondaryTool = mainTool;
                            this.content.primaryTool = subTool;
                            LinearLayout rl = (LinearLayout) this.content.findViewById(R.id.a7p);
                            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
                            // Example with screenHeightPx 1920: layout a7p is 192 px high. When
                            // hasNavigationBar is set, navBarHeightPx is added to that height and also
                            // applied as bottom padding.
                            if (EdgeWallpaperUtils.hasNavigationBar) {
                                rlParams.height = (int) (((float) EdgeWallpaperUtils.screenHeightPx) * 0.1f) + EdgeWallpaperUtils.navBarHeightPx;
                            } else {
                                rlParams.height = (int) (((float) EdgeWallpaperUtils.screenHeightPx) * 0.1f);
                            }
                            rl.setLayoutParams(rlParams);
                            if (EdgeWallpaperUtils.hasNavigationBar) {
                                rl.setPadding(0, 0, 0, EdgeWallpaperUtils.navBarHeightPx);
                            }
                            ImageButton ruler = (ImageButton) this.content.findViewById(R.id.a35);
                            ImageButton fullScreen = (ImageButton) this.content.findViewById(R.id.f3);
                            ImageButton compass = (ImageButton) this.content.findViewById(R.id.ge);
                            ((FlashActionView) this.content.findViewById(R.id.ln)).setMode(1);
                            FrameLayout topLayout = (FrameLayout) this.content.findViewById(R.id.a36);
                            LinearLayout bottomLayoutGroup = (LinearLayout) this.content.findViewById(R.id.fm);
                            // The saved tool choice sets the opening state. 0 selects the ruler
                            // button, refreshes the ruler's bitmaps, shows both ruler rows and
                            // hides the compass. 1 and 2 both select the compass button, hide
                            // those rows and show the compass. Any other value selects no button
                            // and leaves the rows as they were inflated.
                            EdgeWallpaperUtils.selectedToolPage = this.prefs.getInt("tool_edge_which", EdgeWallpaperUtils.selectedToolPage);
                            switch (EdgeWallpaperUtils.selectedToolPage) {
                                case 0:
                                    ruler.setSelected(true);
                                    mainTool.updateBitmaps();
                                    topLayout.setVisibility(View.VISIBLE);
                                    bottomLayoutGroup.setVisibility(View.VISIBLE);
                                    subTool.setCompassVisible(8);
                                    break;
                                case 1:
                                    compass.setSelected(true);
                                    topLayout.setVisibility(View.GONE);
                                    bottomLayoutGroup.setVisibility(View.GONE);
                                    subTool.show(this.content);
                                    subTool.setCompassVisible(0);
                                    break;
                                case 2:
                                    compass.setSelected(true);
                                    topLayout.setVisibility(View.GONE);
                                    bottomLayoutGroup.setVisibility(View.GONE);
                                    subTool.show(this.content);
                                    subTool.setCompassVisible(0);
                                    break;
                                default:
                                    break;
                            }
                            // The full-screen, ruler and compass buttons get click handlers that
                            // hold the views they switch between, so changing tools does not
                            // rebuild the page.
                            fullScreen.setOnClickListener(new EdgePagerAdapter$32(this));
                            ruler.setOnClickListener(new EdgePagerAdapter$34(this, ruler, compass, mainTool, topLayout, bottomLayoutGroup, subTool));
                            compass.setOnClickListener(new CompassModeClickListener(this, ruler, compass, topLayout, bottomLayoutGroup, subTool));
                            // The opening slide, the same in every builder: animation a6 on the
                            // right side and a4 on the left, with an OvershootInterpolator of
                            // tension 1.0. clearAnimation first drops any animation still attached
                            // to the view.
                            if (shouldAnimate) {
                                if (this.right2left) {
                                    animation = AnimationUtils.loadAnimation(this.activity, R.anim.a6);
                                } else {
                                    animation = AnimationUtils.loadAnimation(this.activity, R.anim.a4);
                                }
                                animation.setInterpolator(new OvershootInterpolator(1.0f));
                                this.content.clearAnimation();
                                this.content.startAnimation(animation);
                            }
                            Log.i("0729", "tool " + (System.currentTimeMillis() - start1));
                            customView = this.content;
                            break;
                        // The weather page. Passing false for isRefresh always builds a new
                        // WeatherLayout here, and that layout also becomes weatherPanel.
                        case 3:
                            customView = createAppPanel(shouldAnimate, false);
                            break;
                        // Layout d1 sits in a column 150 dp wide against the opening side, inside
                        // a container that fills the page. The inflated view is stored as the
                        // container's tag, as it is for edges 6 and 7.
                        case 5:
                            long start5 = System.currentTimeMillis();
                            contactDetailShown = false;
                            newContainer = new RelativeLayout(this.activity);
                            newContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                            RelativeLayout music_ls = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.d1, null, false);
                            edge_ls = new RelativeLayout.LayoutParams(-2, -1);
                            if (this.right2left) {
                                edge_ls.addRule(11);
                            } else {
                                edge_ls.addRule(9);
                            }
                            edge_ls.width = EdgeWallpaperUtils.dpToPx(this.activity, 150.0f);
                            newContainer.addView(music_ls, edge_ls);
                            newContainer.setTag(music_ls);
                            if (shouldAnimate) {
                                if (this.right2left) {
                                    animation = AnimationUtils.loadAnimation(this.activity, R.anim.a6);
                                } else {
                                    animation = AnimationUtils.loadAnimation(this.activity, R.anim.a4);
                                }
                                animation.setInterpolator(new OvershootInterpolator(1.0f));
                                newContainer.clearAnimation();
                                newContainer.startAnimation(animation);
                            }
                            Log.i("0729", "splanner " + (System.currentTimeMillis() - start5));
                            customView = newContainer;
                            break;
                        // The inflated content fills the width, and the top margin is 10% of
                        // screenHeightPx (192 px at 1920). Both the container and the content get
                        // background color 0, which is fully transparent.
                        case 6:
                            long start6 = System.currentTimeMillis();
                            contactDetailShown = false;
                            newContainer = new RelativeLayout(this.activity);
                            newContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                            RelativeLayout entertainment_ls = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.d8, null, false);
                            edge_ls = new RelativeLayout.LayoutParams(-1, -1);
                            if (EdgeWallpaperUtils.hasNavigationBar) {
                                // The top margin is 10% of screenHeightPx. The bottom margin is 5 dp,
                                // plus navBarHeightPx when hasNavigationBar is set.
                                edge_ls.setMargins(0, (int) (((float) EdgeWallpaperUtils.screenHeightPx) * 0.1f), 0, EdgeWallpaperUtils.navBarHeightPx + EdgeWallpaperUtils.dpToPx(this.activity, 5.0f));
                            } else {
                                edge_ls.setMargins(0, (int) (((float) EdgeWallpaperUtils.screenHeightPx) * 0.1f), 0, EdgeWallpaperUtils.dpToPx(this.activity, 5.0f));
                            }
                            newContainer.setBackgroundColor(0);
                            entertainment_ls.setBackgroundColor(0);
                            newContainer.addView(entertainment_ls, edge_ls);
                            newContainer.setTag(entertainment_ls);
                            if (shouldAnimate) {
                                if (this.right2left) {
                                    animation = AnimationUtils.loadAnimation(this.activity, R.anim.a6);
                                } else {
                                    animation = AnimationUtils.loadAnimation(this.activity, R.anim.a4);
                                }
                                animation.setInterpolator(new OvershootInterpolator(1.0f));
                                newContainer.clearAnimation();
                                newContainer.startAnimation(animation);
                            }
                            Log.i("0729", "entertainment_rl " + (System.currentTimeMillis() - start6));
                            customView = newContainer;
                            break;
                        // Control center page. setClipChildren(false) lets its children draw
                        // beyond its bounds. The top margin is 5% of screenHeightPx (96 px at
                        // 1920); the bottom margin is 15 dp, plus navBarHeightPx when
                        // hasNavigationBar is set. isControlCenterShown finds this view again
                        // through the container's tag.
                        case 7:
                            System.currentTimeMillis();
                            contactDetailShown = false;
                            newContainer = new RelativeLayout(this.activity);
                            customView = newContainer;
                            newContainer.setClipChildren(false);
                            newContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                            ControlCenterEdge controlcenter_ls = (ControlCenterEdge) LayoutInflater.from(this.activity).inflate(R.layout.cd, null, false);
                            // updatePageIndicators receives the same position, enabledCount,
                            // direction, edgeOrder and shared enabledEdges that this adapter uses
                            // to pick pages.
                            controlcenter_ls.updatePageIndicators(pos, this.enabledCount, this.right2left, this.edgeOrder, enabledEdges);
                            edge_ls = new RelativeLayout.LayoutParams(-1, -1);
                            if (EdgeWallpaperUtils.hasNavigationBar) {
                                edge_ls.setMargins(0, (int) (((float) EdgeWallpaperUtils.screenHeightPx) * 0.05f), 0, EdgeWallpaperUtils.navBarHeightPx + EdgeWallpaperUtils.dpToPx(this.activity, 15.0f));
                            } else {
                                edge_ls.setMargins(0, (int) (((float) EdgeWallpaperUtils.screenHeightPx) * 0.05f), 0, EdgeWallpaperUtils.dpToPx(this.activity, 15.0f));
                            }
                            newContainer.setBackgroundColor(0);
                            controlcenter_ls.setBackgroundColor(0);
                            newContainer.addView(controlcenter_ls, edge_ls);
                            newContainer.setTag(controlcenter_ls);
                            if (shouldAnimate) {
                                if (this.right2left) {
                                    animation = AnimationUtils.loadAnimation(this.activity, R.anim.a6);
                                } else {
                                    animation = AnimationUtils.loadAnimation(this.activity, R.anim.a4);
                                }
                                animation.setInterpolator(new OvershootInterpolator(1.0f));
                                newContainer.clearAnimation();
                                newContainer.startAnimation(animation);
                            }
                            break;
                        default:
                            break;
                    }
                }
                d++;
            }
            i++;
        }
        // Every built page gets an EdgeTouchListener. A view that still has a parent is detached
        // first, because a view can have only one parent, and is then added to the pager's
        // container.
        try {
            if (customView != null) {
                customView.setOnTouchListener(new EdgeTouchListener(this.activity));
            }
            ViewGroup viewGroup = (ViewGroup) customView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(customView);
                container.addView(customView);
            } else {
                container.addView(customView);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return customView;
    }

    // Saves the position in the static nowPanelIndex and, with a synchronous commit, in
    // EdgeNowPanelIndex, so a later adapter opens on it. It then marks the indicator and title for
    // that position by the same walk setPrimaryItem uses.
    public final void setPanelIndex(int position) {
        try {
            nowPanelIndex = position;
            this.prefsEditor.putInt("EdgeNowPanelIndex", nowPanelIndex);
            this.prefsEditor.commit();
            int enabledIndex = position % this.enabledCount;
            if (!this.right2left) {
                enabledIndex = (this.enabledCount - enabledIndex) - 1;
            }
            int enabledPosition = 0;
            for (int i = 0; i < EdgeWallpaperUtils.edgePanelCount; i++) {
                this.activity.iconViews[i].setImageResource(R.drawable.weather_pageindicator_default);
                int edgeId = this.edgeOrder.get(i).intValue();
                if (enabledEdges[edgeId]) {
                    if (enabledPosition == enabledIndex) {
                        this.activity.iconViews[i].setImageResource(R.drawable.weather_pageindicator_current);
                        this.activity.titleText.setText(this.labelIds[edgeId]);
                        try {
                            if (edgeId == 7 || edgeId == 6) {
                                this.activity.bottomBar.setVisibility(View.GONE);
                            } else {
                                this.activity.bottomBar.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    enabledPosition++;
                } else {
                    this.activity.iconViews[i].setVisibility(View.GONE);
                }
            }
        } catch (Exception e2) {
            ThrowableExtension.printStackTrace(e2);
        }
    }

    // Binds the schedule content view passed in: a close button kept above the navigation bar,
    // today's date, and the list of today's calendar events. It runs for a freshly inflated layout
    // and again on refresh with the stored one, so every field it sets is overwritten on each
    // call.
    private void bindPeoplePanel(View view) {
        this.closeButton = (ImageButton) view.findViewById(R.id.a9j);
        if (this.closeButton != null) {
            // With a navigation bar, the close button's row gets bottom padding of the bar's
            // height plus 10 dp, which keeps it above the bar.
            if (EdgeWallpaperUtils.hasNavigationBar) {
                RelativeLayout rl_close = (RelativeLayout) view.findViewById(R.id.a9k);
                rl_close.setPadding(0, 0, 0, EdgeWallpaperUtils.navBarHeightPx + EdgeWallpaperUtils.dpToPx(this.activity, 10.0f));
            }
            this.closeButton.setOnClickListener(new EdgePagerAdapter$12(this));
        }
        this.dateText = (TextView) view.findViewById(R.id.a_0);
        this.weekdayText = (TextView) view.findViewById(R.id.a6v);
        this.dateText.setTextColor(EdgeWallpaperUtils.labelColor);
        this.weekdayText.setTextColor(EdgeWallpaperUtils.labelColor);
        this.selectedEventIndex = 0;
        this.scheduleDbHelper = new ScheduleDbHelper(this.activity);
        this.eventList = (ListView) view.findViewById(R.id.a9m);
        this.calendar = Calendar.getInstance();
        Locale locale = Locale.getDefault();
        // Korean (a language code ending in ko) uses the skeleton EEEE, d MMM; every other
        // language uses eeeMMMMd. getBestDateTimePattern turns the skeleton into the locale's own
        // field order and needs API 18, so older devices and a NoSuchMethodError both fall back to
        // the fixed pattern yyyy-MM-dd.
        String skeleton = Locale.getDefault().getLanguage().endsWith("ko") ? "EEEE, d MMM" : "eeeMMMMd";
        SimpleDateFormat sdf;
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                sdf = new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeleton), locale);
            } catch (NoSuchMethodError e) {
                sdf = new SimpleDateFormat("yyyy-MM-dd");
            }
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        String date = sdf.format(new Date(this.calendar.getTimeInMillis()));
        this.dateText.setText(date);
        // loadEvents reads the provider and sortByTime orders the result. The same list object
        // goes to the ScheduleAdapter shown in eventList, and item clicks go to a listener built
        // with this adapter.
        this.events = this.scheduleDbHelper.sortByTime(loadEvents());
        this.eventAdapter = new ScheduleAdapter(this.activity, this.events);
        this.eventList.setAdapter(this.eventAdapter);
        this.eventList.setOnItemClickListener(new EdgePagerAdapter$22(this));
    }

    // Reads today's calendar event instances from CalendarContract.Instances and returns them as
    // ScheduleEvent records; it never returns null. The URI window runs from 1 January of last
    // year to the first moment of 2 January of next year, because hour 24 rolls over into the next
    // day. The selection then narrows the window to instances that begin today.
    private ArrayList<ScheduleEvent> loadEvents() {
        ArrayList<ScheduleEvent> mScheduleEvents = new ArrayList<>();
        try {
            String[] projection = new String[]{"event_id", "begin", "title", "startDay", "endDay", "description", "hasAlarm", "end"};
            Calendar cal = Calendar.getInstance();
            int curYear = cal.get(Calendar.YEAR);
            cal.set(curYear - 1, 0, 1, 0, 0);
            long startMillis = cal.getTimeInMillis();
            cal = Calendar.getInstance();
            cal.set(curYear + 1, 0, 1, 24, 0);
            long endMillis = cal.getTimeInMillis();
            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            ContentUris.appendId(builder, startMillis);
            ContentUris.appendId(builder, endMillis);
            // Calendar field 5 is DATE and field 11 is HOUR_OF_DAY. Adding 0 days leaves the date
            // unchanged, and hours 0 and 24 give the start of today and the start of tomorrow.
            // Minutes and seconds keep the values read from the clock.
            Calendar beginTime = Calendar.getInstance();
            beginTime.add(5, 0);
            beginTime.set(11, 0);
            Calendar endTime = Calendar.getInstance();
            endTime.add(5, 0);
            endTime.set(11, 24);
            // Both bounds are concatenated into the selection as plain millisecond numbers.
            // Projection indices used below: 0 event_id, 1 begin, 2 title, 6 hasAlarm, 7 end.
            Cursor cur = this.activity.getContentResolver().query(builder.build(), projection, "(( begin >= " + beginTime.getTimeInMillis() + " ) AND ( begin <= " + endTime.getTimeInMillis() + "))", null, null);
            Calendar mCalendar = Calendar.getInstance();
            // Begin and end are formatted as HH:mm in the default time zone, and the event id,
            // read as a string and parsed, becomes the record's position. If the query throws,
            // returns null or lacks the calendar permission, the exception is caught and the
            // records read so far, possibly none, are returned.
            while (cur.moveToNext()) {
                ScheduleEvent record = new ScheduleEvent();
                record.setTitle(cur.getString(2));
                cur.getString(5);
                mCalendar.setTimeInMillis(cur.getLong(1));
                int year = mCalendar.get(Calendar.YEAR);
                int month = mCalendar.get(Calendar.MONTH) + 1;
                int day = mCalendar.get(Calendar.DATE);
                String date = "" + day;
                String str = "" + month;
                if (day < 10) {
                    date = "0" + day;
                }
                if (month < 10) {
                    str = "0" + month;
                }
                new StringBuilder().append(year).append("-").append(str).append("-").append(date);
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                record.setStartTime(dateFormat.format(new Date(cur.getLong(1))));
                record.setStopTime(dateFormat.format(new Date(cur.getLong(7))));
                record.setPosition(Integer.parseInt(cur.getString(0)));
                Log.d("Dana", "time: " + cur.getString(2) + " Alarm: " + cur.getInt(6));
                mScheduleEvents.add(record);
            }
            if (!cur.isClosed()) {
                cur.close();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return mScheduleEvents;
    }

    // Builds or refreshes the weather page. With isRefresh and an existing weatherPanel it only
    // shows the page, refreshes its data and restarts its animation. Otherwise it builds a new
    // WeatherLayout holding layout d3 in a 150 dp column on the opening side, where a tap opens
    // CitiesWeatherActivity in a new task. The result is always weatherPanel.
    private View createAppPanel(boolean b, boolean isRefresh) {
        System.currentTimeMillis();
        contactDetailShown = false;
        Animation a2;
        if (isRefresh && weatherPanel != null) {
            try {
                weatherPanel.setVisibility(View.VISIBLE);
                if (weatherPanel.weather != null) {
                    weatherPanel.weather.refreshWeatherEdge();
                    weatherPanel.startWeatherAnimation();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            weatherPanel = null;
            weatherPanel = new WeatherLayout(activity);
            weatherPanel.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            weatherPanel.setVisibility(View.VISIBLE);
            RelativeLayout weatherContainer = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.d3, null, false);
            WeatherEdge weather = (WeatherEdge) weatherContainer.findViewById(android.support.design.R.id.container);
            RelativeLayout.LayoutParams weatherLayoutParams = new RelativeLayout.LayoutParams(-2, -1);
            if (right2left) {
                weatherLayoutParams.addRule(11);
            } else {
                weatherLayoutParams.addRule(9);
            }
            weatherLayoutParams.width = EdgeWallpaperUtils.dpToPx(activity, 150.0f);
            weatherPanel.addView(weatherContainer, weatherLayoutParams);
            // The inflated layout is kept as the page's tag, and its WeatherEdge as the page's
            // weather field. setPrimaryItem and the refresh path use that field to stop, start and
            // refresh the weather.
            weatherPanel.setTag(weatherContainer);
            weatherPanel.weather = weather;
            ((RelativeLayout) weatherContainer.findViewById(android.support.design.R.id.container)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent weatherIntent = new Intent(activity, CitiesWeatherActivity.class);
                    weatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(weatherIntent);
                }
            });
        }
        if (b) {
            if (right2left) {
                a2 = AnimationUtils.loadAnimation(activity, R.anim.a6);
            } else {
                a2 = AnimationUtils.loadAnimation(activity, R.anim.a4);
            }
            a2.setInterpolator(new OvershootInterpolator(1.0f));
            weatherPanel.clearAnimation();
            weatherPanel.startAnimation(a2);
        }
        return weatherPanel;
    }

    // Closes the contact detail panel. The panel's leftPanel is animated out; when that animation
    // ends, the container is emptied and createFlagPanel refills the same container, which always
    // plays the flag slide. Nothing happens unless the contact page is primary.
    public final void removePanelWithAnimation() {
        if (this.currentPanel != null && (this.currentPanel instanceof FlagLayout)) {
            final FlagLayout contactContainer = (FlagLayout) this.currentPanel;
            // dismissCount is raised only while it is not a multiple of 3. From 1 it goes to 2 and
            // then 3, where it stays; from 0 it never moves.
            if (EdgeWallpaperUtils.dismissCount % 3 != 0) {
                EdgeWallpaperUtils.dismissCount++;
            }
            Animation a;
            // s6CurvedEffect selects the curved detail layout, which slides out toward its own
            // side; the ring layout fades out with b6 instead.
            if (EdgeWallpaperUtils.s6CurvedEffect) {
                if (this.right2left) {
                    a = AnimationUtils.loadAnimation(this.activity, R.anim.b8);
                } else {
                    a = AnimationUtils.loadAnimation(this.activity, R.anim.b7);
                }
                if (contactContainer.leftPanel != null) {
                    contactContainer.leftPanel.startAnimation(a);
                }
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        if (contactContainer != null) {
                            contactContainer.removeAllViewsInLayout();
                        }
                        // Refilling the old container keeps the same FlagLayout in the pager, so
                        // currentPanel and the pager's key for the page stay valid.
                        createFlagPanel(contactContainer);
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationStart(Animation animation) {
                    }
                });
                return;
            }
            a = AnimationUtils.loadAnimation(this.activity, R.anim.b6);
            if (contactContainer.leftPanel != null) {
                contactContainer.leftPanel.startAnimation(a);
            }
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                    if (contactContainer != null) {
                        contactContainer.removeAllViewsInLayout();
                    }
                    createFlagPanel(contactContainer);
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                }
            });
        }
    }

    /** Moves to the next or previous contact and shows its detail panel after the exit animation. */
    public final boolean switchContact(int step) {
        // Returns false when the current page is not the contact page or peopleSlots is null. On
        // this path empty slots are visited as well; the other path skips them.
        if (showEdgeThenGotoSelectPeople) {
            // On this path a step of -1 is turned into 1, so both directions move forward; steps
            // of 0 and 1 pass through unchanged.
            if (step == -1) {
                step = 1;
            }
            Log.i("jyl0106", "refresh " + step);
            if (currentPanel != null && currentPanel instanceof FlagLayout) {
                final FlagLayout contactContainer = (FlagLayout) currentPanel;
                if (EdgeWallpaperUtils.peopleSlots != null) {
                    for (int i = 0; i < EdgeWallpaperUtils.peopleSlots.length; i++) {
                        if (EdgeWallpaperUtils.peopleSlots[selectedPersonIndex] != null && EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name != null) {
                            EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name.equals("");
                        }
                    }
                    // selectedPersonIndex wraps around: past the end it goes to 0, below 0 it goes to
                    // the last slot. A step of 0, as FlagTouchListener passes, shows the same slot
                    // again.
                    if ((selectedPersonIndex += step) >= EdgeWallpaperUtils.peopleSlots.length) {
                        selectedPersonIndex = 0;
                    } else if (selectedPersonIndex < 0) {
                        selectedPersonIndex = EdgeWallpaperUtils.peopleSlots.length - 1;
                    }
                    // Choosing the exit animation. With a detail shown, the curved layout slides
                    // its leftPanel out with b8 or b7, and the ring layout fades it out with b6.
                    // With no detail shown, the whole contact page slides out over 750 ms. The end
                    // listener is attached to the animation chosen in each case.
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.b6);
                    Animation slideAnimation;
                    if (right2left) {
                        slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.b8);
                    } else {
                        slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.b7);
                    }
                    if (contactDetailShown) {
                        if (contactContainer.leftPanel != null && EdgeWallpaperUtils.s6CurvedEffect) {
                            contactContainer.leftPanel.startAnimation(slideAnimation);
                            animation = slideAnimation;
                        } else if (contactContainer.leftPanel != null && !EdgeWallpaperUtils.s6CurvedEffect) {
                            contactContainer.leftPanel.startAnimation(animation);
                        } else {
                            animation = slideAnimation;
                        }
                    } else {
                        slideAnimation.setDuration(750L);
                        if (contactContainer != null) {
                            contactContainer.startAnimation(slideAnimation);
                        }
                        animation = slideAnimation;
                    }
                    // When the exit ends, the container is emptied and showPanel adds the detail
                    // for the new selectedPersonIndex into the same container.
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public final void onAnimationEnd(Animation finished) {
                            if (contactContainer != null) {
                                contactContainer.removeAllViewsInLayout();
                            }
                            showPanel(selectedPersonIndex);
                        }

                        @Override
                        public final void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public final void onAnimationStart(Animation animation) {
                        }
                    });
                    return true;
                }
                return false;
            }
            return false;
        }
        // Second path, taken when showEdgeThenGotoSelectPeople is false: only named slots are
        // visited. With no named slot at all, nothing moves or animates, yet true is still
        // returned.
        if (currentPanel != null && currentPanel instanceof FlagLayout) {
            final FlagLayout contactContainer = (FlagLayout) currentPanel;
            if (EdgeWallpaperUtils.peopleSlots != null) {
                int namedCount = 0;
                for (int i = 0; i < EdgeWallpaperUtils.peopleSlots.length; i++) {
                    if (EdgeWallpaperUtils.peopleSlots[i] != null && EdgeWallpaperUtils.peopleSlots[i].name != null && !EdgeWallpaperUtils.peopleSlots[i].name.equals("")) {
                        namedCount++;
                    }
                }
                if (namedCount != 0) {
                    // Gives up and returns false after peopleSlots.length moves without finding a
                    // named slot.
                    int tries = 0;
                    // Example with six slots, only slot 4 named, selectedPersonIndex 2 and step 1:
                    // the index moves to 3 (tries 1) and then to 4 (tries 2), where the loop
                    // stops. With step -1 from index 1, it moves to 0, wraps to 5 and then reaches
                    // 4.
                    do {
                        if ((selectedPersonIndex += step) >= EdgeWallpaperUtils.peopleSlots.length) {
                            selectedPersonIndex = 0;
                        } else if (selectedPersonIndex < 0) {
                            selectedPersonIndex = EdgeWallpaperUtils.peopleSlots.length - 1;
                        }
                        tries++;
                        if (tries >= EdgeWallpaperUtils.peopleSlots.length) {
                            return false;
                        }
                    } while (EdgeWallpaperUtils.peopleSlots[selectedPersonIndex] == null || EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name == null || EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name.equals(""));
                    // The exit animation and the follow-up to showPanel are the same as on the
                    // first path.
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.b6);
                    Animation slideAnimation;
                    if (right2left) {
                        slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.b8);
                    } else {
                        slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.b7);
                    }
                    if (contactDetailShown) {
                        if (contactContainer.leftPanel != null && EdgeWallpaperUtils.s6CurvedEffect) {
                            contactContainer.leftPanel.startAnimation(slideAnimation);
                            animation = slideAnimation;
                        } else if (contactContainer.leftPanel != null && !EdgeWallpaperUtils.s6CurvedEffect) {
                            contactContainer.leftPanel.startAnimation(animation);
                        } else {
                            animation = slideAnimation;
                        }
                    } else {
                        slideAnimation.setDuration(750L);
                        if (contactContainer != null) {
                            contactContainer.startAnimation(slideAnimation);
                        }
                        animation = slideAnimation;
                    }
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public final void onAnimationEnd(Animation finished) {
                            if (contactContainer != null) {
                                contactContainer.removeAllViewsInLayout();
                            }
                            showPanel(selectedPersonIndex);
                        }

                        @Override
                        public final void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public final void onAnimationStart(Animation animation) {
                        }
                    });
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /** Shows the detail panel of the contact at the given index, in the curved or the ring layout. */
    public final void showPanel(int index) {
        // Works only while the contact page is current, and index must be valid in
        // EdgeWallpaperUtils.peopleSlots. s6CurvedEffect picks the curved layout; otherwise the
        // ring layout is built.
        boolean curved = EdgeWallpaperUtils.s6CurvedEffect;
        int actionCount = 1;
        if (curved) {
            if (currentPanel != null && currentPanel instanceof FlagLayout) {
                FlagLayout contactContainer = (FlagLayout) currentPanel;
                contactDetailShown = true;
                // The curved panel height is screenWidthPx · 16/9. For 1080 that is 1920, which
                // puts the name at 43% (825), the phone at 48% (921) and the actions at 56%
                // (1075).
                int panelHeight = (int) (EdgeWallpaperUtils.screenWidthPx * 1.7777778F);
                // h2 is inflated on the right side and h5 on the left. The new view becomes the
                // container's leftPanel, the view that removePanelWithAnimation and switchContact
                // later animate out.
                if (right2left) {
                    contactContainer.leftPanel = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.h2, null, false);
                } else {
                    contactContainer.leftPanel = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.h5, null, false);
                }
                contactContainer.addView(contactContainer.leftPanel);
                // The curve is turned toward the opening side and colored for the slot index. Its
                // touch listener is built with this adapter, and the name's click listener with
                // this adapter and the index.
                bazierView = (BazierView) contactContainer.leftPanel.findViewById(R.id.in);
                bazierView.setDirection(right2left);
                bazierView.applyColor(index);
                bazierView.setOnTouchListener(new EdgePagerAdapter$20(this));
                this.contactNameText = (TextView) contactContainer.leftPanel.findViewById(R.id.yf);
                RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) this.contactNameText.getLayoutParams();
                float panelHeightF = panelHeight;
                nameParams.topMargin = (int) (0.43F * panelHeightF);
                // On the right side the name starts at 58% of screenWidthPx, 626 px at 1080. On
                // the left it ends 60% of the width from the right edge, 648 px.
                if (right2left) {
                    nameParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.58F);
                } else {
                    nameParams.rightMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.6F);
                }
                this.contactNameText.setLayoutParams(nameParams);
                // Names are trimmed; an empty or unnamed slot shows string b3 instead.
                if (EdgeWallpaperUtils.peopleSlots[index] != null && EdgeWallpaperUtils.peopleSlots[index].name != null && !EdgeWallpaperUtils.peopleSlots[index].name.equals("")) {
                    this.contactNameText.setText(EdgeWallpaperUtils.peopleSlots[index].name.trim());
                } else {
                    this.contactNameText.setText(R.string.b3);
                }
                this.contactNameText.setOnClickListener(new EdgePagerAdapter$21(this, index));
                missedCallText = (TextView) contactContainer.leftPanel.findViewById(R.id.zc);
                missedMessageText = (TextView) contactContainer.leftPanel.findViewById(solid.ren.skinlibrary.R.id.message);
                if (EdgeWallpaperUtils.peopleSlots[index] != null && EdgeWallpaperUtils.peopleSlots[index].name != null && !EdgeWallpaperUtils.peopleSlots[index].name.equals("")) {
                    PeopleSlot[] contacts = EdgeWallpaperUtils.peopleSlots;
                }
                // Only a named slot shows its phone here, with the same side margins as the name,
                // and with any compound drawables removed. An empty slot's line is hidden.
                if (EdgeWallpaperUtils.peopleSlots[index] != null && EdgeWallpaperUtils.peopleSlots[index].name != null && !EdgeWallpaperUtils.peopleSlots[index].name.equals("")) {
                    RelativeLayout.LayoutParams callParams = (RelativeLayout.LayoutParams) missedCallText.getLayoutParams();
                    callParams.topMargin = (int) (0.48F * panelHeightF);
                    if (right2left) {
                        callParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.58F);
                    } else {
                        callParams.rightMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.6F);
                    }
                    missedCallText.setLayoutParams(callParams);
                    missedCallText.setText(EdgeWallpaperUtils.peopleSlots[index].phone);
                    missedCallText.setCompoundDrawables(null, null, null, null);
                } else {
                    missedCallText.setVisibility(View.GONE);
                }
                if (EdgeWallpaperUtils.peopleSlots[index] != null && EdgeWallpaperUtils.peopleSlots[index].name != null && !EdgeWallpaperUtils.peopleSlots[index].name.equals("")) {
                    PeopleSlot[] contacts = EdgeWallpaperUtils.peopleSlots;
                }
                // The message line always starts hidden; updateMissedMessage shows it only for the
                // length of its fade-out.
                missedMessageText.setVisibility(View.GONE);
                LinearLayout actionsLayout = (LinearLayout) contactContainer.leftPanel.findViewById(R.id.ix);
                RelativeLayout.LayoutParams actionsParams = (RelativeLayout.LayoutParams) actionsLayout.getLayoutParams();
                actionsParams.topMargin = (int) (0.56F * panelHeightF);
                // actionCount counts the enabled actions, first through seventh; it starts at 1
                // for the first action. The actions row width depends on it: 7 gives 48% of
                // screenWidthPx, 6 gives 46%, 5 gives 45%, 4 gives 38%, 3 gives 36% and fewer
                // gives 30%. For example, 5 actions at 1080 give 486 px.
                if (!EdgeWallpaperUtils.phoneHot) {
                    actionCount = 0;
                }
                if (EdgeWallpaperUtils.emailHot) {
                    actionCount++;
                }
                if (EdgeWallpaperUtils.messageHot) {
                    actionCount++;
                }
                if (EdgeWallpaperUtils.whatsappHot) {
                    actionCount++;
                }
                if (EdgeWallpaperUtils.skypeHot) {
                    actionCount++;
                }
                if (EdgeWallpaperUtils.viberHot) {
                    actionCount++;
                }
                if (EdgeWallpaperUtils.telegramHot) {
                    actionCount++;
                }
                if (actionCount == 7) {
                    actionsParams.width = (int) (EdgeWallpaperUtils.screenWidthPx * 0.48F);
                } else if (actionCount == 6) {
                    actionsParams.width = (int) (EdgeWallpaperUtils.screenWidthPx * 0.46F);
                } else if (actionCount == 5) {
                    actionsParams.width = (int) (EdgeWallpaperUtils.screenWidthPx * 0.45F);
                } else if (actionCount == 4) {
                    actionsParams.width = (int) (EdgeWallpaperUtils.screenWidthPx * 0.38F);
                } else if (actionCount == 3) {
                    actionsParams.width = (int) (EdgeWallpaperUtils.screenWidthPx * 0.36F);
                } else {
                    actionsParams.width = (int) (EdgeWallpaperUtils.screenWidthPx * 0.3F);
                }
                if (right2left) {
                    actionsParams.addRule(11);
                } else {
                    actionsParams.addRule(9);
                }
                actionsLayout.setLayoutParams(actionsParams);
                RelativeLayout firstActionLayout = (RelativeLayout) contactContainer.leftPanel.findViewById(R.id.a0k);
                RelativeLayout secondActionLayout = (RelativeLayout) contactContainer.leftPanel.findViewById(R.id.w1);
                RelativeLayout fourthActionLayout = (RelativeLayout) contactContainer.leftPanel.findViewById(R.id.ad0);
                RelativeLayout thirdActionLayout = (RelativeLayout) contactContainer.leftPanel.findViewById(R.id.kd);
                RelativeLayout fifthActionLayout = (RelativeLayout) contactContainer.leftPanel.findViewById(R.id.a6e);
                // This layout has only five action rows. The sixth and seventh action flags still
                // count toward actionCount and so widen the row, but they have no view of their
                // own here.
                if (EdgeWallpaperUtils.phoneHot) {
                    firstActionLayout.setVisibility(View.VISIBLE);
                } else {
                    firstActionLayout.setVisibility(View.GONE);
                }
                if (EdgeWallpaperUtils.messageHot) {
                    secondActionLayout.setVisibility(View.VISIBLE);
                } else {
                    secondActionLayout.setVisibility(View.GONE);
                }
                if (EdgeWallpaperUtils.emailHot) {
                    thirdActionLayout.setVisibility(View.VISIBLE);
                } else {
                    thirdActionLayout.setVisibility(View.GONE);
                }
                if (EdgeWallpaperUtils.whatsappHot) {
                    fourthActionLayout.setVisibility(View.VISIBLE);
                } else {
                    fourthActionLayout.setVisibility(View.GONE);
                }
                if (EdgeWallpaperUtils.skypeHot) {
                    fifthActionLayout.setVisibility(View.VISIBLE);
                } else {
                    fifthActionLayout.setVisibility(View.GONE);
                }
                firstActionLayout.setOnTouchListener(new SideBarTouchListener(this, firstActionLayout));
                secondActionLayout.setOnTouchListener(new MiddleBarTouchListener(this, secondActionLayout));
                fourthActionLayout.setOnTouchListener(new BottomBarTouchListener(this, fourthActionLayout));
                thirdActionLayout.setOnTouchListener(new TopBarTouchListener(this, thirdActionLayout));
                fifthActionLayout.setOnTouchListener(new EdgePagerAdapter$3(this, fifthActionLayout));
                callButton = (ImageButton) contactContainer.leftPanel.findViewById(R.id.v7);
                RelativeLayout.LayoutParams callButtonParams = (RelativeLayout.LayoutParams) callButton.getLayoutParams();
                // With six or seven actions the call button shrinks to 90% of its layout width, on
                // both sides: 100 px becomes 90 px. The other buttons keep their layout size.
                if (actionCount >= 6) {
                    callButtonParams.height = callButtonParams.width = (int) (callButtonParams.width * 0.9F);
                }
                callButton.setOnClickListener(new ResetClickListener(this));
                callButton.setOnTouchListener(new WidgetTouchListener(this));
                smsButton = (ImageButton) contactContainer.leftPanel.findViewById(R.id.v8);
                smsButton.setOnClickListener(new EdgePagerAdapter$10(this));
                smsButton.setOnTouchListener(new EdgePagerAdapter$11(this));
                whatsAppButton = (ImageButton) contactContainer.leftPanel.findViewById(R.id.acu);
                whatsAppButton.setOnClickListener(new EdgePagerAdapter$13(this));
                whatsAppButton.setOnTouchListener(new EdgePagerAdapter$14(this));
                thirdActionButton = (ImageButton) contactContainer.leftPanel.findViewById(R.id.kb);
                thirdActionButton.setOnClickListener(new EdgePagerAdapter$15(this));
                thirdActionButton.setOnTouchListener(new EdgePagerAdapter$16(this));
                fifthActionButton = (ImageButton) contactContainer.leftPanel.findViewById(R.id.a6c);
                fifthActionButton.setOnClickListener(new EdgePagerAdapter$17(this));
                fifthActionButton.setOnTouchListener(new EdgePagerAdapter$18(this));
                // The avatar is 18% of screenWidthPx, centred at half the panel height and at 16%
                // across. At 1080 that is 194 px, with top margin 960 - 97 = 863 and side margin
                // 172 - 97 = 75.
                int avatarSize = (int) (EdgeWallpaperUtils.screenWidthPx * 0.18F);
                avatarFlag = (DraggableFlagView) contactContainer.leftPanel.findViewById(R.id.a_7);
                RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) avatarFlag.getLayoutParams();
                avatarParams.width = avatarParams.height = (int) (EdgeWallpaperUtils.screenWidthPx * 0.18F);
                float halfAvatar = avatarSize * 0.5F;
                avatarParams.topMargin = (int) (panelHeightF * 0.5F - halfAvatar - EdgeWallpaperUtils.screenWidthPx * 0.0F);
                if (right2left) {
                    avatarParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.16F - halfAvatar);
                } else {
                    avatarParams.rightMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.16F - halfAvatar);
                }
                avatarFlag.setLayoutParams(avatarParams);
                // A named slot with a photo gets a circular photo; anything else gets the type-2
                // icon for that slot. Both are drawn at the avatar's computed width.
                if (EdgeWallpaperUtils.peopleSlots[index] != null && EdgeWallpaperUtils.peopleSlots[index].name != null && !EdgeWallpaperUtils.peopleSlots[index].name.equals("") && EdgeWallpaperUtils.peopleSlots[index].photo != null) {
                    avatarFlag.setCircularImage(2, index, EdgeWallpaperUtils.peopleSlots[index].photo, avatarParams.width);
                } else {
                    avatarFlag.setIconByType(2, index, avatarParams.width);
                }
                // Drags on the avatar are reported to this adapter's onDragStart under the
                // avatar's view id.
                avatarFlag.setOnFlagStartListener(this);
                badgeFlag = (DraggableFlagView) contactContainer.leftPanel.findViewById(R.id.xj);
                if (EdgeWallpaperUtils.peopleSlots[index] != null && EdgeWallpaperUtils.peopleSlots[index].name != null && !EdgeWallpaperUtils.peopleSlots[index].name.equals("")) {
                    PeopleSlot[] contacts = EdgeWallpaperUtils.peopleSlots;
                    PeopleSlot[] sameContacts = EdgeWallpaperUtils.peopleSlots;
                }
                badgeFlag.setVisibility(View.GONE);
                // One animation instance is shared by all five buttons, so they start and finish
                // together. The name, phone, message and badge likewise share one text animation,
                // while the avatar has its own.
                Animation buttonAnimation = AnimationUtils.loadAnimation(activity, R.anim.bl);
                callButton.startAnimation(buttonAnimation);
                smsButton.startAnimation(buttonAnimation);
                whatsAppButton.startAnimation(buttonAnimation);
                thirdActionButton.startAnimation(buttonAnimation);
                fifthActionButton.startAnimation(buttonAnimation);
                Animation textAnimation = AnimationUtils.loadAnimation(activity, R.anim.bm);
                Animation avatarAnimation = AnimationUtils.loadAnimation(activity, R.anim.bz);
                avatarFlag.startAnimation(avatarAnimation);
                badgeFlag.startAnimation(textAnimation);
                this.contactNameText.startAnimation(textAnimation);
                missedCallText.startAnimation(textAnimation);
                missedMessageText.startAnimation(textAnimation);
                missedMessageText.setOnClickListener(new EdgePagerAdapter$19(this));
            }
            return;
        }
        // Ring layout, inflated from h4 on both sides. Enabled actions take the next free slot on
        // an arc below the screen center. The avatar shows either a circular photo or a colored
        // disc with a letter over it.
        if (currentPanel != null && currentPanel instanceof FlagLayout) {
            FlagLayout contactContainer = (FlagLayout) currentPanel;
            contactDetailShown = true;
            int screenHeight = EdgeWallpaperUtils.screenHeightPx;
            contactContainer.leftPanel = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.h4, null, false);
            contactContainer.addView(contactContainer.leftPanel);
            ((RelativeLayout) contactContainer.leftPanel.findViewById(R.id.a25)).setOnTouchListener(new SwipeTouchListener(this));
            this.contactNameText = (TextView) contactContainer.leftPanel.findViewById(R.id.yf);
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) this.contactNameText.getLayoutParams();
            // The name sits at 23% of screenHeightPx (441 px at 1920). Its text is 6.3% of
            // screenWidthPx (68 px at 1080), converted to sp by pxToSp.
            nameParams.topMargin = (int) (screenHeight * 0.23F);
            this.contactNameText.setLayoutParams(nameParams);
            this.contactNameText.setTextSize(EdgeWallpaperUtils.pxToSp(activity, EdgeWallpaperUtils.screenWidthPx * 0.063F));
            if (EdgeWallpaperUtils.peopleSlots[index] != null && EdgeWallpaperUtils.peopleSlots[index].name != null && !EdgeWallpaperUtils.peopleSlots[index].name.equals("")) {
                this.contactNameText.setText(EdgeWallpaperUtils.peopleSlots[index].name.trim());
            } else {
                this.contactNameText.setText(R.string.b3);
            }
            this.contactNameText.setOnClickListener(new EdgePagerAdapter$2(this, index));
            // ringCount counts all seven action flags, and it sets both the arc spread and the
            // position of each slot below.
            int ringCount;
            if (EdgeWallpaperUtils.phoneHot) {
                ringCount = 1;
            } else {
                ringCount = 0;
            }
            if (EdgeWallpaperUtils.emailHot) {
                ringCount++;
            }
            if (EdgeWallpaperUtils.messageHot) {
                ringCount++;
            }
            if (EdgeWallpaperUtils.whatsappHot) {
                ringCount++;
            }
            if (EdgeWallpaperUtils.skypeHot) {
                ringCount++;
            }
            if (EdgeWallpaperUtils.viberHot) {
                ringCount++;
            }
            if (EdgeWallpaperUtils.telegramHot) {
                ringCount++;
            }
            RelativeLayout firstActionLayout = (RelativeLayout) contactContainer.leftPanel.findViewById(R.id.a0k);
            RelativeLayout secondActionLayout = (RelativeLayout) contactContainer.leftPanel.findViewById(R.id.w1);
            RelativeLayout fourthActionLayout = (RelativeLayout) contactContainer.leftPanel.findViewById(R.id.ad0);
            RelativeLayout thirdActionLayout = (RelativeLayout) contactContainer.leftPanel.findViewById(R.id.kd);
            RelativeLayout fifthActionLayout = (RelativeLayout) contactContainer.leftPanel.findViewById(R.id.a6e);
            RelativeLayout sixthActionLayout = (RelativeLayout) contactContainer.leftPanel.findViewById(R.id.abb);
            RelativeLayout seventhActionLayout = (RelativeLayout) contactContainer.leftPanel.findViewById(R.id.a84);
            // The arc gets 30° per action, at most 150°, and is never spread over less than 80°.
            // Two actions get 80 / 2 = 40° steps, five get 150 / 5 = 30°, and seven get 150 / 7,
            // cut to 21°. A single action gets an 80° step but sits at angle 0, straight below the
            // center.
            int arcDegrees = ringCount * 30;
            if (arcDegrees > 150) {
                arcDegrees = 150;
            }
            float ringCountF = ringCount;
            int stepDegrees = (int) ((arcDegrees < 80 ? 80 : arcDegrees) / (1.0F * ringCountF));
            float radius = EdgeWallpaperUtils.screenWidthPx * 0.46F;
            int halfItem = (int) (EdgeWallpaperUtils.screenWidthPx * 0.1F * 0.5F);
            int slot;
            if (EdgeWallpaperUtils.phoneHot) {
                double radiusD = radius;
                // Slot k sits at (n/2 - k - 0.5) · step degrees, so the slots lie symmetrically
                // about straight down from the centre. With n = 5 and a 30° step they fall at 60°,
                // 30°, 0°, -30° and -60°. dy = r·cos puts the item below the centre and dx = r·sin
                // moves it left for positive angles. r is 46% of screenWidthPx, and halfItem (5%
                // of screenWidthPx) re-centres the item box. Enabled actions take the next free
                // slot in the order first, second, third, fourth, fifth, sixth, seventh.
                double angle = (ringCountF / 2.0F - 0.5F) * stepDegrees / 180.0F * 3.1415925F;
                float dy = (float) (radiusD * Math.cos(angle));
                float dx = (float) (radiusD * Math.sin(angle));
                RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) firstActionLayout.getLayoutParams();
                // Example at 1080 by 1920 with five actions: the radius is 496.8 and halfItem is
                // 54. Slot 0 at 60° gives dy 248.4 and dx 430.2, so its top margin is 1208 - 54 =
                // 1154 and its left margin 109 - 54 = 55.
                itemParams.topMargin = (int) (EdgeWallpaperUtils.screenHeightPx / 2.0F + dy) - halfItem;
                itemParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx / 2.0F - dx) - halfItem;
                firstActionLayout.setLayoutParams(itemParams);
                // Each item starts level with the center horizontally and 70% of the way up toward
                // it vertically, then moves out to its slot. The first slot starts at 250 ms and
                // each later slot 50 ms after the one before, so slot 3 starts at 400 ms.
                animateActionIn(firstActionLayout, (int) dx, (int) (-dy * 0.7F), 0, 0, 250);
                slot = 1;
            } else {
                slot = 0;
            }
            if (EdgeWallpaperUtils.messageHot) {
                double radiusD = radius;
                double angle = (ringCountF / 2.0F - slot - 0.5F) * stepDegrees / 180.0F * 3.1415925F;
                float dy = (float) (radiusD * Math.cos(angle));
                float dx = (float) (radiusD * Math.sin(angle));
                RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) secondActionLayout.getLayoutParams();
                itemParams.topMargin = (int) (EdgeWallpaperUtils.screenHeightPx / 2.0F + dy) - halfItem;
                itemParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx / 2.0F - dx) - halfItem;
                secondActionLayout.setLayoutParams(itemParams);
                animateActionIn(secondActionLayout, (int) dx, (int) (-dy * 0.7F), 0, 0, 250 + slot * 50);
                slot++;
            }
            if (EdgeWallpaperUtils.emailHot) {
                double radiusD = radius;
                double angle = (ringCountF / 2.0F - slot - 0.5F) * stepDegrees / 180.0F * 3.1415925F;
                float dy = (float) (Math.cos(angle) * radiusD);
                float dx = (float) (radiusD * Math.sin(angle));
                RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) thirdActionLayout.getLayoutParams();
                itemParams.topMargin = (int) (EdgeWallpaperUtils.screenHeightPx / 2.0F + dy) - halfItem;
                itemParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx / 2.0F - dx) - halfItem;
                thirdActionLayout.setLayoutParams(itemParams);
                animateActionIn(thirdActionLayout, (int) dx, (int) (-dy * 0.7F), 0, 0, 250 + slot * 50);
                slot++;
            }
            if (EdgeWallpaperUtils.whatsappHot) {
                double radiusD = radius;
                double angle = (ringCountF / 2.0F - slot - 0.5F) * stepDegrees / 180.0F * 3.1415925F;
                float dy = (float) (Math.cos(angle) * radiusD);
                float dx = (float) (radiusD * Math.sin(angle));
                RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) fourthActionLayout.getLayoutParams();
                itemParams.topMargin = (int) (EdgeWallpaperUtils.screenHeightPx / 2.0F + dy) - halfItem;
                itemParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx / 2.0F - dx) - halfItem;
                fourthActionLayout.setLayoutParams(itemParams);
                animateActionIn(fourthActionLayout, (int) dx, (int) (-dy * 0.7F), 0, 0, 250 + slot * 50);
                slot++;
            }
            if (EdgeWallpaperUtils.skypeHot) {
                double radiusD = radius;
                double angle = (ringCountF / 2.0F - slot - 0.5F) * stepDegrees / 180.0F * 3.1415925F;
                float dy = (float) (radiusD * Math.cos(angle));
                float dx = (float) (radiusD * Math.sin(angle));
                RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) fifthActionLayout.getLayoutParams();
                itemParams.topMargin = (int) (EdgeWallpaperUtils.screenHeightPx / 2.0F + dy) - halfItem;
                itemParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx / 2.0F - dx) - halfItem;
                fifthActionLayout.setLayoutParams(itemParams);
                animateActionIn(fifthActionLayout, (int) dx, (int) (-dy * 0.7F), 0, 0, 250 + slot * 50);
                slot++;
            }
            if (EdgeWallpaperUtils.viberHot) {
                double radiusD = radius;
                double angle = (ringCountF / 2.0F - slot - 0.5F) * stepDegrees / 180.0F * 3.1415925F;
                float dy = (float) (Math.cos(angle) * radiusD);
                float dx = (float) (radiusD * Math.sin(angle));
                RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) sixthActionLayout.getLayoutParams();
                itemParams.topMargin = (int) (EdgeWallpaperUtils.screenHeightPx / 2.0F + dy) - halfItem;
                itemParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx / 2.0F - dx) - halfItem;
                sixthActionLayout.setLayoutParams(itemParams);
                animateActionIn(sixthActionLayout, (int) dx, (int) (-dy * 0.7F), 0, 0, 250 + slot * 50);
                slot++;
            }
            if (EdgeWallpaperUtils.telegramHot) {
                double radiusD = radius;
                double angle = (ringCountF / 2.0F - slot - 0.5F) * stepDegrees / 180.0F * 3.1415925F;
                float dy = (float) (Math.cos(angle) * radiusD);
                float dx = (float) (radiusD * Math.sin(angle));
                RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) seventhActionLayout.getLayoutParams();
                itemParams.topMargin = (int) (EdgeWallpaperUtils.screenHeightPx / 2.0F + dy) - halfItem;
                itemParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx / 2.0F - dx) - halfItem;
                seventhActionLayout.setLayoutParams(itemParams);
                animateActionIn(seventhActionLayout, (int) dx, (int) (-dy * 0.7F), 0, 0, 250 + slot * 50);
            }
            if (EdgeWallpaperUtils.telegramHot) {
                seventhActionLayout.setVisibility(View.VISIBLE);
            } else {
                seventhActionLayout.setVisibility(View.GONE);
            }
            if (EdgeWallpaperUtils.viberHot) {
                sixthActionLayout.setVisibility(View.VISIBLE);
            } else {
                sixthActionLayout.setVisibility(View.GONE);
            }
            if (EdgeWallpaperUtils.skypeHot) {
                fifthActionLayout.setVisibility(View.VISIBLE);
            } else {
                fifthActionLayout.setVisibility(View.GONE);
            }
            if (EdgeWallpaperUtils.phoneHot) {
                firstActionLayout.setVisibility(View.VISIBLE);
            } else {
                firstActionLayout.setVisibility(View.GONE);
            }
            if (EdgeWallpaperUtils.messageHot) {
                secondActionLayout.setVisibility(View.VISIBLE);
            } else {
                secondActionLayout.setVisibility(View.GONE);
            }
            if (EdgeWallpaperUtils.emailHot) {
                thirdActionLayout.setVisibility(View.VISIBLE);
            } else {
                thirdActionLayout.setVisibility(View.GONE);
            }
            if (EdgeWallpaperUtils.whatsappHot) {
                fourthActionLayout.setVisibility(View.VISIBLE);
            } else {
                fourthActionLayout.setVisibility(View.GONE);
            }
            ringCallButton = (ImageButton) contactContainer.leftPanel.findViewById(R.id.v7);
            RelativeLayout.LayoutParams callParams = (RelativeLayout.LayoutParams) ringCallButton.getLayoutParams();
            // Ring buttons are a fixed 12% of screenWidthPx, 129 px at 1080.
            callParams.height = callParams.width = (int) (EdgeWallpaperUtils.screenWidthPx * 0.12F);
            ringCallButton.setLayoutParams(callParams);
            ringCallButton.setOnTouchListener(new EdgePagerAdapter$23(this));
            ringSmsButton = (ImageButton) contactContainer.leftPanel.findViewById(R.id.v8);
            RelativeLayout.LayoutParams smsParams = (RelativeLayout.LayoutParams) ringSmsButton.getLayoutParams();
            smsParams.height = smsParams.width = (int) (EdgeWallpaperUtils.screenWidthPx * 0.12F);
            ringSmsButton.setLayoutParams(smsParams);
            ringSmsButton.setOnTouchListener(new EdgePagerAdapter$24(this));
            ringWhatsAppButton = (ImageButton) contactContainer.leftPanel.findViewById(R.id.acu);
            RelativeLayout.LayoutParams whatsAppParams = (RelativeLayout.LayoutParams) ringWhatsAppButton.getLayoutParams();
            whatsAppParams.height = whatsAppParams.width = (int) (EdgeWallpaperUtils.screenWidthPx * 0.12F);
            ringWhatsAppButton.setLayoutParams(whatsAppParams);
            ringWhatsAppButton.setOnTouchListener(new EdgePagerAdapter$25(this));
            ringThirdActionButton = (ImageButton) contactContainer.leftPanel.findViewById(R.id.kb);
            RelativeLayout.LayoutParams thirdParams = (RelativeLayout.LayoutParams) ringThirdActionButton.getLayoutParams();
            thirdParams.height = thirdParams.width = (int) (EdgeWallpaperUtils.screenWidthPx * 0.12F);
            ringThirdActionButton.setLayoutParams(thirdParams);
            ringThirdActionButton.setOnTouchListener(new EdgePagerAdapter$26(this));
            ringFifthActionButton = (ImageButton) contactContainer.leftPanel.findViewById(R.id.a6c);
            RelativeLayout.LayoutParams fifthParams = (RelativeLayout.LayoutParams) ringFifthActionButton.getLayoutParams();
            fifthParams.height = fifthParams.width = (int) (EdgeWallpaperUtils.screenWidthPx * 0.12F);
            ringFifthActionButton.setLayoutParams(fifthParams);
            ringFifthActionButton.setOnTouchListener(new EdgePagerAdapter$27(this));
            ringSixthActionButton = (ImageButton) contactContainer.leftPanel.findViewById(R.id.ab_);
            RelativeLayout.LayoutParams sixthParams = (RelativeLayout.LayoutParams) ringSixthActionButton.getLayoutParams();
            sixthParams.height = sixthParams.width = (int) (EdgeWallpaperUtils.screenWidthPx * 0.12F);
            ringSixthActionButton.setLayoutParams(sixthParams);
            ringSixthActionButton.setOnTouchListener(new EdgePagerAdapter$28(this));
            ringSeventhActionButton = (ImageButton) contactContainer.leftPanel.findViewById(R.id.a82);
            RelativeLayout.LayoutParams seventhParams = (RelativeLayout.LayoutParams) ringSeventhActionButton.getLayoutParams();
            seventhParams.height = seventhParams.width = (int) (EdgeWallpaperUtils.screenWidthPx * 0.12F);
            ringSeventhActionButton.setLayoutParams(seventhParams);
            ringSeventhActionButton.setOnTouchListener(new EdgePagerAdapter$29(this));
            ImageView avatarView = (ImageView) contactContainer.leftPanel.findViewById(R.id.a_7);
            RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
            // The avatar is 64.583% of screenWidthPx, about 697 px at 1080; the letter text is
            // sized at 45% of that.
            avatarParams.height = avatarParams.width = (int) (EdgeWallpaperUtils.screenWidthPx * 0.64583F);
            avatarView.setLayoutParams(avatarParams);
            // Clicks on the letter view go to an ActionClickListener built with this adapter. The
            // view is hidden here and shown again in both branches below.
            contactContainer.leftPanel.findViewById(R.id.gm).setOnClickListener(new ActionClickListener(this));
            TextView letterView = (TextView) contactContainer.leftPanel.findViewById(R.id.gm);
            letterView.setTextSize(EdgeWallpaperUtils.pxToSp(activity, avatarParams.height * 0.45F));
            letterView.setVisibility(View.GONE);
            // Photo path. With a photoUri, the full-size image is loaded through MediaStore, and
            // if that load throws, a copy of the stored photo is used instead. Without a photoUri,
            // the stored photo is copied directly. Either way, the slot's own bitmap is never the
            // one recycled below.
            if (EdgeWallpaperUtils.peopleSlots[index] != null && EdgeWallpaperUtils.peopleSlots[index].name != null && !EdgeWallpaperUtils.peopleSlots[index].name.equals("") && EdgeWallpaperUtils.peopleSlots[index].photo != null) {
                letterView.setVisibility(View.VISIBLE);
                try {
                    Bitmap source;
                    if (EdgeWallpaperUtils.peopleSlots[index].photoUri != null) {
                        try {
                            source = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), EdgeWallpaperUtils.peopleSlots[index].photoUri);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            if (EdgeWallpaperUtils.peopleSlots[index].photo == null) {
                                // With no stored photo to fall back on, the method returns here,
                                // before the avatar's click listener and the animations are set.
                                return;
                            }
                            source = EdgeWallpaperUtils.peopleSlots[index].photo.copy(Bitmap.Config.ARGB_8888, true);
                        }
                    } else {
                        if (EdgeWallpaperUtils.peopleSlots[index].photo == null) {
                            return;
                        }
                        source = EdgeWallpaperUtils.peopleSlots[index].photo.copy(Bitmap.Config.ARGB_8888, true);
                    }
                    // source is always a fresh bitmap made in this block, so recycling it after
                    // the copy frees memory without touching the slot's photo.
                    Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, true);
                    source.recycle();
                    // The avatar is drawn as three circles: a white disc of radius half the width,
                    // a #BAB399 disc inset by 1.6%, and the photo through a repeating shader inset
                    // by 2%. For a width of 400 the radii are 200, 196.8 and 196, which leaves a
                    // thin colored ring. The shader is unscaled, so photo pixels map one to one.
                    Bitmap circle = Bitmap.createBitmap(copy.getWidth(), copy.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(circle);
                    canvas.drawColor(0);
                    int half = circle.getWidth() / 2;
                    BitmapShader shader = new BitmapShader(copy, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(-1);
                    float halfF = half;
                    canvas.drawCircle(halfF, halfF, halfF, paint);
                    paint.setColor(Color.parseColor("#BAB399"));
                    canvas.drawCircle(halfF, halfF, halfF - 0.016F * halfF, paint);
                    paint.setShader(shader);
                    canvas.drawCircle(halfF, halfF, halfF - 0.02F * halfF, paint);
                    avatarView.setImageBitmap(circle);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                // No photo. If the name starts with a letter, the letter view shows the string
                // returned by a_3.initials, or the name's first character when that is null. Any
                // other non-empty name shows its first character. An empty slot shows + on a disc
                // drawn without the white rim. createLetterBitmap is given empty text, so it
                // paints only the disc.
                letterView.setVisibility(View.VISIBLE);
                if (EdgeWallpaperUtils.peopleSlots != null && EdgeWallpaperUtils.peopleSlots[index] != null && EdgeWallpaperUtils.peopleSlots[index].name != null && !EdgeWallpaperUtils.peopleSlots[index].name.isEmpty()
                        && Character.isLetter(EdgeWallpaperUtils.peopleSlots[index].name.charAt(0))) {
                    String initials = android.arch.lifecycle.a_2.a_3.initials(EdgeWallpaperUtils.peopleSlots[index].name);
                    Log.i("0311", "name " + initials);
                    String letter = initials == null ? EdgeWallpaperUtils.peopleSlots[index].name.substring(0, 1) : initials;
                    avatarView.setImageBitmap(createLetterBitmap(true, index, "", avatarParams.height));
                    letterView.setText(letter.toUpperCase());
                } else if (EdgeWallpaperUtils.peopleSlots != null && EdgeWallpaperUtils.peopleSlots[index] != null && EdgeWallpaperUtils.peopleSlots[index].name != null && !EdgeWallpaperUtils.peopleSlots[index].name.isEmpty()) {
                    String letter = EdgeWallpaperUtils.peopleSlots[index].name.substring(0, 1);
                    Log.i("0311", "name " + letter);
                    avatarView.setImageBitmap(createLetterBitmap(true, index, "", avatarParams.height));
                    letterView.setText(letter.toUpperCase());
                } else {
                    avatarView.setImageBitmap(createLetterBitmap(false, index, "", avatarParams.height));
                    letterView.setText("+");
                }
            }
            avatarView.setOnClickListener(new EdgePagerAdapter$30(this, avatarView, letterView));
            // The avatar and the letter share one scale animation, from 30% to full size about
            // their centers over 400 ms with overshoot, so the letter stays on the disc while both
            // grow.
            ScaleAnimation avatarAnimation = new ScaleAnimation(0.3F, 1.0F, 0.3F, 1.0F, 1, 0.5F, 1, 0.5F);
            avatarAnimation.setDuration(400L);
            avatarAnimation.setInterpolator(new OvershootInterpolator());
            avatarView.startAnimation(avatarAnimation);
            letterView.startAnimation(avatarAnimation);
            // Each ring button gets its own copy of animation bp with a 100 ms start offset, so
            // the buttons begin just after the avatar's scale starts.
            Animation callAnimation = AnimationUtils.loadAnimation(activity, R.anim.bp);
            callAnimation.setStartOffset(100L);
            ringCallButton.startAnimation(callAnimation);
            Animation smsAnimation = AnimationUtils.loadAnimation(activity, R.anim.bp);
            smsAnimation.setStartOffset(100L);
            ringSmsButton.startAnimation(smsAnimation);
            Animation whatsAppAnimation = AnimationUtils.loadAnimation(activity, R.anim.bp);
            whatsAppAnimation.setStartOffset(100L);
            ringWhatsAppButton.startAnimation(whatsAppAnimation);
            Animation thirdAnimation = AnimationUtils.loadAnimation(activity, R.anim.bp);
            thirdAnimation.setStartOffset(100L);
            ringThirdActionButton.startAnimation(thirdAnimation);
            Animation fifthAnimation = AnimationUtils.loadAnimation(activity, R.anim.bp);
            fifthAnimation.setStartOffset(100L);
            ringFifthActionButton.startAnimation(fifthAnimation);
            Animation sixthAnimation = AnimationUtils.loadAnimation(activity, R.anim.bp);
            sixthAnimation.setStartOffset(100L);
            ringSixthActionButton.startAnimation(sixthAnimation);
            Animation seventhAnimation = AnimationUtils.loadAnimation(activity, R.anim.bp);
            seventhAnimation.setStartOffset(100L);
            ringSeventhActionButton.startAnimation(seventhAnimation);
        }
    }

    // Reports whether the package manager knows the package. GET_UNINSTALLED_PACKAGES also matches
    // packages that were removed with their data kept. A missing package throws
    // NameNotFoundException, which, like any other exception, gives false. An empty name returns
    // false at once.
    public static boolean isAppInstalled(Context context, String packageName) {
        if ("".equals(packageName)) {
            return false;
        }
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            info = null;
        }
        return info != null;
    }

    // Opens a chat with user through the first of three package names found installed. Each is
    // started with an explicit activity and a chat URI built from user. If starting that activity
    // fails, the package's launch intent is started instead. If none of the three is installed, a
    // hint message is shown.
    public final void openSkype(Context context, String user) {
        if (isAppInstalled(context, "com.skype.raider")) {
            try {
                Intent skypeIntent = new Intent("android.intent.action.VIEW");
                skypeIntent.setData(Uri.parse("skype:" + user + "?chat"));
                skypeIntent.setComponent(new ComponentName("com.skype.raider", "com.skype.raider.Main"));
                skypeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(skypeIntent);
            } catch (Exception e2) {
                try {
                    PackageManager localPackageManager = context.getPackageManager();
                    new Intent();
                    Intent localIntent = localPackageManager.getLaunchIntentForPackage("com.skype.raider");
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (localIntent != null) {
                        context.startActivity(localIntent);
                    }
                } catch (Exception e3) {
                    ThrowableExtension.printStackTrace(e3);
                }
                ThrowableExtension.printStackTrace(e2);
            }
        } else if (isAppInstalled(context, "com.skype.polaris")) {
            try {
                Intent detailsIntent = new Intent("android.intent.action.VIEW");
                detailsIntent.setData(Uri.parse("skype:" + user + "?chat"));
                detailsIntent.setComponent(new ComponentName("com.skype.polaris", "com.skype.polaris.Main"));
                detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(detailsIntent);
            } catch (Exception e4) {
                ThrowableExtension.printStackTrace(e4);
                try {
                    PackageManager lPackageManager1 = context.getPackageManager();
                    new Intent();
                    Intent lIntent1 = lPackageManager1.getLaunchIntentForPackage("com.skype.polaris");
                    lIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (lIntent1 != null) {
                        context.startActivity(lIntent1);
                    }
                } catch (Exception lE) {
                    ThrowableExtension.printStackTrace(lE);
                }
            }
        } else if (isAppInstalled(context, "com.skype.rover")) {
            try {
                Intent detailsIntent = new Intent("android.intent.action.VIEW");
                detailsIntent.setData(Uri.parse("skype:" + user + "?chat"));
                detailsIntent.setComponent(new ComponentName("com.skype.rover", "com.skype.android.app.main.HubActivity"));
                detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(detailsIntent);
            } catch (Exception e5) {
                ThrowableExtension.printStackTrace(e5);
                try {
                    PackageManager lPackageManager1 = context.getPackageManager();
                    new Intent();
                    Intent lIntent1 = lPackageManager1.getLaunchIntentForPackage("com.skype.rover");
                    lIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (lIntent1 != null) {
                        context.startActivity(lIntent1);
                    }
                } catch (Exception lE) {
                    ThrowableExtension.printStackTrace(lE);
                }
            }
        } else {
            new MessageClickListener(context).showMessage("<font color=\"#00bf12\">" + " Please Install " + "Skype" + "  ,  ^ _ ^ " + "</font>");
        }
    }

    // Sends a SENDTO smsto:<number> intent limited to one package, and returns true only when that
    // start succeeds. If it throws, the package's launch intent is tried, and false is returned
    // even when that works. A missing package shows a hint and returns false.
    public final boolean openWhatsApp(Context context, String phoneNumber) {
        if (isAppInstalled(context, "com.whatsapp")) {
            try {
                Uri uri = Uri.parse("smsto:" + phoneNumber);
                Intent i = new Intent("android.intent.action.SENDTO", uri);
                i.setPackage("com.whatsapp");
                context.startActivity(i);
                return true;
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
                try {
                    PackageManager lPackageManager = context.getPackageManager();
                    new Intent();
                    Intent lIntent = lPackageManager.getLaunchIntentForPackage("com.whatsapp");
                    lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (lIntent != null) {
                        context.startActivity(lIntent);
                    }
                } catch (Exception lE) {
                    ThrowableExtension.printStackTrace(lE);
                }
            }
        } else {
            new MessageClickListener(context).showMessage("<font color=\"#00bf12\">" + " Please Install " + "WhatsApp" + "  ,  ^ _ ^ " + "</font>");
        }
        return false;
    }

    // Starts the package's launcher activity rather than a chat: the first activity answering MAIN
    // with LAUNCHER is started in a new task, with reset-if-needed and no animation. Returns true
    // only after that start. With no launcher activity, next() throws, the exception is caught,
    // and false is returned.
    public final boolean openViber(Context context, String phoneNumber) {
        if (!isAppInstalled(context, "com.viber.voip")) {
            new MessageClickListener(context).showMessage("<font color=\"#00bf12\">" + " Please Install " + "Viber" + "  ,  ^ _ ^ " + "</font>");
            return false;
        } else {
            boolean isSuccess = false;
            try {
                PackageInfo pInfo = null;
                try {
                    pInfo = context.getPackageManager().getPackageInfo("com.viber.voip", 0);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                if (pInfo != null) {
                    Intent mainIntent = new Intent("android.intent.action.MAIN", null);
                    mainIntent.addCategory("android.intent.category.LAUNCHER");
                    mainIntent.setPackage(pInfo.packageName);
                    ResolveInfo lri = (ResolveInfo) context.getPackageManager().queryIntentActivities(mainIntent, 0).iterator().next();
                    if (lri != null) {
                        String packageName = lri.activityInfo.packageName;
                        String className = lri.activityInfo.name;
                        Intent viberIntent = new Intent();
                        viberIntent.setComponent(new ComponentName(packageName, className));
                        viberIntent.setAction("android.intent.action.MAIN");
                        viberIntent.addCategory("android.intent.category.LAUNCHER");
                        viberIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        viberIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        context.startActivity(viberIntent);
                        isSuccess = true;
                    }
                }
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
            }
            return isSuccess;
        }
    }

    // For a named selected slot the detail panel closes; for an empty one the contact picker opens
    // for selectedPersonIndex with no flag view.
    final void onPanelTap() {
        if (EdgeWallpaperUtils.peopleSlots[selectedPersonIndex] != null && EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name != null && !EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name.equals("")) {
            removePanelWithAnimation();
            return;
        }
        try {
            activity.pickContact(selectedPersonIndex, null);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    // Pop-in for one ring action: the view grows from 30% about its center, moves from (fromX,
    // fromY) to its place and fades in, all over 350 ms, after startOffset milliseconds. The set
    // is built with shareInterpolator false, so the translation keeps its own
    // accelerate-decelerate curve and the other two keep their defaults.
    private static void animateActionIn(View view, int fromX, int fromY, int toX, int toY, int startOffset) {
        if (view == null) {
            return;
        }
        TranslateAnimation translate = new TranslateAnimation(fromX, 0.0F, fromY, 0.0F);
        translate.setDuration(350L);
        translate.setInterpolator(new AccelerateDecelerateInterpolator());
        ScaleAnimation scale = new ScaleAnimation(0.3F, 1.0F, 0.3F, 1.0F, 1, 0.5F, 1, 0.5F);
        scale.setDuration(350L);
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
        alpha.setDuration(350L);
        set.addAnimation(scale);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        set.setStartOffset(startOffset);
        view.startAnimation(set);
    }

    // Builds the contact page, or refills container when one is passed. The result is a FlagLayout
    // holding a fresh rightPanel with one flag and one name label for each slot shown, each flag
    // wired to FlagTouchListener and ContactFlagListener. The first call and every refill slide
    // in; later fresh builds do not.
    public final View createFlagPanel(FlagLayout container) {
        FlagLayout panel = container;
        int animate;
        if (firstFlagPanel) {
            firstFlagPanel = false;
            animate = 1;
        } else {
            animate = 0;
        }
        if (container != null) {
            animate = 1;
        }
        contactDetailShown = false;
        // A fresh page gets a key listener: back (key code 4) on key down closes an open detail
        // panel and consumes the key, and any other key passes on. A refill keeps that listener
        // and only clears the old views.
        if (container == null) {
            panel = new FlagLayout(this.activity);
            panel.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            panel.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public final boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == 4 && event.getAction() == 0) {
                        if (contactDetailShown) {
                            removePanelWithAnimation();
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
            });
        } else {
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
        }
        // rightPanel is always replaced, never reused, so flags from an earlier build cannot stay
        // attached.
        if (panel.rightPanel != null) {
            panel.rightPanel = null;
        }
        panel.rightPanel = new RelativeLayout(this.activity);
        panel.rightPanel.setVisibility(View.VISIBLE);
        panel.rightPanel.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        panel.addView(panel.rightPanel);
        // Sizes come from screenHeightPx. At 1920, flagSize is 142, rowSpacing 160, and the 99 px
        // button sits at 93% (1785). Row i has top rowSpacing · (1.6·(i % 6) + 1.45), so i = 0 is
        // at 232 and i = 5 at 1512, with its label one rowSpacing lower. Because of i % 6, slots 6
        // to 11 reuse rows 0 to 5.
        int flagSize = (int) (EdgeWallpaperUtils.screenHeightPx / 13.5F);
        int rowSpacing = (int) (EdgeWallpaperUtils.screenHeightPx / 12.0F);
        float flagSizeF = flagSize;
        float buttonSizeF = 0.7F * flagSizeF;
        int buttonSize = (int) buttonSizeF;
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        buttonParams.topMargin = (int) (EdgeWallpaperUtils.screenHeightPx * 0.93F);
        if (this.right2left) {
            buttonParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.79F);
        } else {
            buttonParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.21F - buttonSizeF);
        }

        // A named slot at index 6 or above switches every slot to the two-column layout; otherwise
        // only slots 0 to 5 are built, in one column. Slots 6 and up share rows with slots 0 to 5
        // through index % 6.
        boolean hasCategory = false;
        for (int ith = 6; ith < EdgeWallpaperUtils.peopleSlots.length; ith++) {
            if (EdgeWallpaperUtils.peopleSlots[ith] != null && EdgeWallpaperUtils.peopleSlots[ith].name != null && !EdgeWallpaperUtils.peopleSlots[ith].name.equals("")) {
                hasCategory = true;
            }
        }

        if (hasCategory) {
            for (int index = 0; index < EdgeWallpaperUtils.peopleSlots.length; index++) {
                panel.flags[index] = new DraggableFlagView(this.activity);
                RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(flagSize, flagSize);
                float rowSpacingF = rowSpacing;
                float rowFactor = index % 6 * 1.6F + 1.45F;
                imageViewLayoutParams.topMargin = (int) (rowSpacingF * rowFactor);
                // Example at 1080 wide with 142 px flags, right side: slots 0 to 5 sit at 831.6 -
                // 177.5, so 654, one and a quarter flags inward, and slots 6 and up at 831. On the
                // left side, slots 0 to 5 sit at 283 and slots 6 and up at 106.
                if (index < 6) {
                    if (this.right2left) {
                        imageViewLayoutParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.77F - 1.25F * flagSizeF);
                    } else {
                        imageViewLayoutParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.23F - flagSizeF + 1.25F * flagSizeF);
                    }
                } else if (this.right2left) {
                    imageViewLayoutParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.77F);
                } else {
                    imageViewLayoutParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.23F - flagSizeF);
                }
                panel.flags[index].setLayoutParams(imageViewLayoutParams);
                // Icon choice: a named slot with a photo gets the circular photo (type 4). A named
                // slot without a photo gets setBitmapIcon with true, and an empty slot gets it
                // with false, both at the flag's width.
                if (EdgeWallpaperUtils.peopleSlots[index] != null && EdgeWallpaperUtils.peopleSlots[index].name != null && !EdgeWallpaperUtils.peopleSlots[index].name.equals("") && EdgeWallpaperUtils.peopleSlots[index].photo != null) {
                    panel.flags[index].setCircularImage(4, index, EdgeWallpaperUtils.peopleSlots[index].photo, flagSize);
                } else if (EdgeWallpaperUtils.peopleSlots[index] != null && EdgeWallpaperUtils.peopleSlots[index].name != null && !EdgeWallpaperUtils.peopleSlots[index].name.equals("")) {
                    panel.flags[index].setBitmapIcon(null, true, index, imageViewLayoutParams.width);
                } else {
                    panel.flags[index].setBitmapIcon(null, false, index, imageViewLayoutParams.width);
                }
                TextView name1 = new FontableTextView(activity);
                // The assignment also stores "show_name" into EdgeWallpaperUtils.showContactNames for the
                // rest of the app.
                if (EdgeWallpaperUtils.showContactNames = prefs.getBoolean("show_name", EdgeWallpaperUtils.showContactNames)) {
                    name1.setVisibility(View.VISIBLE);
                } else {
                    name1.setVisibility(View.GONE);
                }
                name1.setSingleLine();
                // With ellipsizeLabels a long name is cut with an ellipsis; otherwise it scrolls as a
                // marquee forever (-1).
                if (EdgeWallpaperUtils.ellipsizeLabels) {
                    name1.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    name1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    name1.setMarqueeRepeatLimit(-1);
                }
                panel.flags[index].label = name1;
                if (EdgeWallpaperUtils.peopleSlots[index] != null && EdgeWallpaperUtils.peopleSlots[index].name != null) {
                    name1.setText(EdgeWallpaperUtils.peopleSlots[index].name);
                } else {
                    name1.setText("");
                }
                // Labels are 1.2 flags wide and start 0.13 flag before their flag on either side,
                // which leaves them roughly centred under it, one rowSpacing below the flag's top.
                // With 142 px flags that is 170 px wide, starting 18 px to the left of the flag.
                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams((int) (1.2F * flagSizeF), -2);
                nameParams.topMargin = (int) (rowSpacingF * (rowFactor + 1.0F));
                if (index < 6) {
                    if (this.right2left) {
                        nameParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.77F - 0.13F * flagSizeF - 1.25F * flagSizeF);
                    } else {
                        nameParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.23F - 1.13F * flagSizeF + 1.25F * flagSizeF);
                    }
                } else if (this.right2left) {
                    nameParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.77F - 0.13F * flagSizeF);
                } else {
                    nameParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.23F - 1.13F * flagSizeF);
                }
                name1.setLayoutParams(nameParams);
                name1.setGravity(17);
                name1.setTextColor(EdgeWallpaperUtils.labelColor);
                panel.rightPanel.addView(panel.flags[index]);
                panel.rightPanel.addView(name1);
                // This branch runs only when hasCategory is true, so the per-flag slide is skipped
                // here and the whole panel slides in at the end instead.
                if (!hasCategory && animate != 0) {
                    Animation translateAnimation;
                    if (this.right2left) {
                        translateAnimation = new TranslateAnimation(300.0f, 0.0f, 0.0f, 0.0f);
                    } else {
                        translateAnimation = new TranslateAnimation(-300.0f, 0.0f, 0.0f, 0.0f);
                    }
                    translateAnimation.setStartOffset(index * 50);
                    translateAnimation.setDuration(600L);
                    translateAnimation.setInterpolator(new OvershootInterpolator());
                    panel.flags[index].startAnimation(translateAnimation);
                    name1.startAnimation(translateAnimation);
                }
                // FlagTouchListener is given no flag view, so it takes the contact path and a
                // touch selects this slot. ContactFlagListener handles the dismiss gesture for the
                // same slot.
                panel.flags[index].setOnFlagStartListener(new FlagTouchListener(index));
                panel.flags[index].setOnFlagDismissListener(new ContactFlagListener(index));
            }
        } else {
            // One column of six slots on the opening side: flags start at 77% of screenWidthPx on
            // the right side, and end at 23% on the left.
            for (int ith2 = 0; ith2 < 6; ith2++) {
                panel.flags[ith2] = new DraggableFlagView(this.activity);
                RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(flagSize, flagSize);
                float rowSpacingF = rowSpacing;
                float rowFactor = 1.6F * (ith2 % 6) + 1.45F;
                imageViewLayoutParams.topMargin = (int) (rowSpacingF * rowFactor);
                if (this.right2left) {
                    imageViewLayoutParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.77F);
                } else {
                    imageViewLayoutParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.23F - flagSizeF);
                }
                panel.flags[ith2].setLayoutParams(imageViewLayoutParams);
                if (EdgeWallpaperUtils.peopleSlots[ith2] != null && EdgeWallpaperUtils.peopleSlots[ith2].name != null && !EdgeWallpaperUtils.peopleSlots[ith2].name.equals("") && EdgeWallpaperUtils.peopleSlots[ith2].photo != null) {
                    panel.flags[ith2].setCircularImage(4, ith2, EdgeWallpaperUtils.peopleSlots[ith2].photo, flagSize);
                } else if (EdgeWallpaperUtils.peopleSlots[ith2] != null && EdgeWallpaperUtils.peopleSlots[ith2].name != null && !EdgeWallpaperUtils.peopleSlots[ith2].name.equals("")) {
                    panel.flags[ith2].setBitmapIcon(null, true, ith2, imageViewLayoutParams.width);
                } else {
                    panel.flags[ith2].setBitmapIcon(null, false, ith2, imageViewLayoutParams.width);
                }
                TextView name = new FontableTextView(this.activity);
                if (EdgeWallpaperUtils.showContactNames = this.prefs.getBoolean("show_name", EdgeWallpaperUtils.showContactNames)) {
                    name.setVisibility(View.VISIBLE);
                } else {
                    name.setVisibility(View.GONE);
                }
                name.setSingleLine();
                if (EdgeWallpaperUtils.ellipsizeLabels) {
                    name.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    name.setMarqueeRepeatLimit(-1);
                }
                panel.flags[ith2].label = name;
                if (EdgeWallpaperUtils.peopleSlots[ith2] != null && EdgeWallpaperUtils.peopleSlots[ith2].name != null) {
                    name.setText(EdgeWallpaperUtils.peopleSlots[ith2].name);
                } else {
                    name.setText("");
                }
                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams((int) (1.2F * flagSizeF), -2);
                nameParams.topMargin = (int) (rowSpacingF * (rowFactor + 1.0F));
                if (this.right2left) {
                    nameParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.77F - 0.13F * flagSizeF);
                } else {
                    nameParams.leftMargin = (int) (EdgeWallpaperUtils.screenWidthPx * 0.23F - 1.13F * flagSizeF);
                }
                name.setLayoutParams(nameParams);
                name.setGravity(17);
                name.setTextColor(EdgeWallpaperUtils.labelColor);
                panel.rightPanel.addView(panel.flags[ith2]);
                panel.rightPanel.addView(name);
                // Flags and labels slide 300 px in from the opening side over 600 ms with
                // overshoot, each 50 ms after the one before. A flag and its label share one
                // animation instance, so they move as a pair.
                if (!hasCategory && animate != 0) {
                    Animation translateAnimation;
                    if (this.right2left) {
                        translateAnimation = new TranslateAnimation(300.0f, 0.0f, 0.0f, 0.0f);
                    } else {
                        translateAnimation = new TranslateAnimation(-300.0f, 0.0f, 0.0f, 0.0f);
                    }
                    translateAnimation.setStartOffset(ith2 * 50);
                    translateAnimation.setDuration(600L);
                    translateAnimation.setInterpolator(new OvershootInterpolator());
                    panel.flags[ith2].startAnimation(translateAnimation);
                    name.startAnimation(translateAnimation);
                }
                panel.flags[ith2].setOnFlagStartListener(new FlagTouchListener(ith2));
                panel.flags[ith2].setOnFlagDismissListener(new ContactFlagListener(ith2));
            }
        }
        // Two-column layout: the whole panel slides in with the standard opening slide instead of
        // each flag moving on its own.
        if (hasCategory && animate != 0) {
            Animation slideAnimation;
            if (this.right2left) {
                slideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.a6);
            } else {
                slideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.a4);
            }
            slideAnimation.setInterpolator(new OvershootInterpolator(1.0f));
            panel.clearAnimation();
            panel.startAnimation(slideAnimation);
        }
        return panel;
    }

    // Builds the 5×3 app grid from EdgeWallpaperUtils.appSlots in row-major order, slot =
    // row·3 + column, so the list must hold at least 15 items. A third column is shown only when
    // some column-2 item has a label. Its views are built either way, so destroyItem can release
    // all 15.
    private View createPeoplePanel(boolean animationLoad) {
        contactDetailShown = false;
        FlagGridLayout appContainer = new FlagGridLayout(this.activity);
        appContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // Example with screenWidthPx 1080 and screenHeightPx 1920: icons are 135 px and spaceY is 320.
        // Row r has top 320 · (0.95r + 0.8), so r = 0 is at 256 and r = 4 at 1472. Labels sit
        // 0.6·spaceY (192) lower and are 1.26 icon widths (170) wide.
        int flagLabelSize = (int) (((float) EdgeWallpaperUtils.screenWidthPx) * 0.125f);
        int spaceY = (int) (((float) EdgeWallpaperUtils.screenHeightPx) / 6.0f);
        int columnCount;
        // Two columns by default. A label on any column-2 item, slot 2, 5, 8, 11 or 14, switches
        // the grid to three columns.
        if (EdgeWallpaperUtils.appSlots != null) {
            columnCount = 2;
            for (int row = 0; row < 5; row++) {
                AppItem appInfo = EdgeWallpaperUtils.appSlots.get((row * 3) + 2);
                if (appInfo != null && appInfo.getTitle() != null && !appInfo.getTitle().isEmpty()) {
                    columnCount = 3;
                }
            }
        } else {
            columnCount = 2;
        }

        for (int row = 0; row < 5; row++) {
            appContainer.flagGrid[row][0] = new DraggableFlagView(this.activity);
            TextView firstLabel = new FontableTextView(this.activity);
            appContainer.flagGrid[row][0].label = firstLabel;
            int firstIndex = row * 3;
            appContainer.flagGrid[row][0].appInfo = EdgeWallpaperUtils.appSlots.get(firstIndex);
            firstLabel.setText(appContainer.flagGrid[row][0].appInfo.getTitle());
            firstLabel.setSingleLine();
            if (EdgeWallpaperUtils.ellipsizeLabels) {
                firstLabel.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                firstLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                firstLabel.setMarqueeRepeatLimit(-1);
            }
            RelativeLayout.LayoutParams flagViewLayoutParams = new RelativeLayout.LayoutParams(flagLabelSize, flagLabelSize);
            float spaceYF = spaceY;
            float rowFactor = 0.95F * row + 0.8F;
            int flagTop = (int) (spaceYF * rowFactor);
            flagViewLayoutParams.topMargin = flagTop;
            // Column positions at 1080 with 135 px icons. Two columns, right side: column 0 at 648
            // and column 1 at 864; left side: 297 and 81. Three columns, right side: 432, 648 and
            // 864; left side: 513, 297 and 81. Column 2 always takes the outermost position.
            if (columnCount == 2) {
                if (this.right2left) {
                    flagViewLayoutParams.leftMargin = (int) (((float) EdgeWallpaperUtils.screenWidthPx) * 0.6f);
                } else {
                    flagViewLayoutParams.leftMargin = (int) ((((float) EdgeWallpaperUtils.screenWidthPx) * 0.4f) - ((float) flagLabelSize));
                }
            } else if (this.right2left) {
                flagViewLayoutParams.leftMargin = (int) (((float) EdgeWallpaperUtils.screenWidthPx) * 0.4f);
            } else {
                flagViewLayoutParams.leftMargin = (int) ((((float) EdgeWallpaperUtils.screenWidthPx) * 0.6f) - ((float) flagLabelSize));
            }
            appContainer.flagGrid[row][0].setLayoutParams(flagViewLayoutParams);
            float flagLabelSizeF = flagLabelSize;
            int labelWidth = (int) (flagLabelSizeF * 1.26F);
            RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(labelWidth, -2);
            // Labels are 1.26 icons wide and start 0.2 icon before their icon on either side: 170
            // px wide and 27 px to the left with 135 px icons.
            int labelTop = (int) (spaceYF * (rowFactor + 0.6F));
            labelLayoutParams.topMargin = labelTop;
            if (columnCount == 2) {
                if (this.right2left) {
                    labelLayoutParams.leftMargin = (int) ((((float) EdgeWallpaperUtils.screenWidthPx) * 0.6f) - (flagLabelSizeF * 0.2f));
                } else {
                    labelLayoutParams.leftMargin = (int) ((((float) EdgeWallpaperUtils.screenWidthPx) * 0.4f) - (flagLabelSizeF * 1.2f));
                }
            } else if (this.right2left) {
                labelLayoutParams.leftMargin = (int) ((((float) EdgeWallpaperUtils.screenWidthPx) * 0.4f) - (flagLabelSizeF * 0.2f));
            } else {
                labelLayoutParams.leftMargin = (int) ((((float) EdgeWallpaperUtils.screenWidthPx) * 0.6f) - (flagLabelSizeF * 1.2f));
            }
            firstLabel.setLayoutParams(labelLayoutParams);
            firstLabel.setGravity(17);
            firstLabel.setTextColor(EdgeWallpaperUtils.labelColor);
            // Icon sources in priority order: a resource id other than -1, then a BitmapDrawable
            // converted to a bitmap, then any other drawable. With no icon, none of the setters is
            // called. A failure is logged, so one bad icon does not stop the rest of the grid.
            try {
                if (appContainer.flagGrid[row][0].appInfo.iconResId != -1) {
                    appContainer.flagGrid[row][0].setBitmapCircle((Bitmap) null, appContainer.flagGrid[row][0].appInfo.iconResId, row, flagViewLayoutParams.width);
                } else if (appContainer.flagGrid[row][0].appInfo.getIcon() != null && appContainer.flagGrid[row][0].appInfo.getIcon() instanceof BitmapDrawable) {
                    appContainer.flagGrid[row][0].setBitmapCircle(EdgeWallpaperUtils.drawableToBitmap(appContainer.flagGrid[row][0].appInfo.getIcon()), -1, row, flagViewLayoutParams.width);
                } else if (appContainer.flagGrid[row][0].appInfo.getIcon() != null) {
                    appContainer.flagGrid[row][0].setDrawableIcon(appContainer.flagGrid[row][0].appInfo.getIcon(), -1, row, flagViewLayoutParams.width);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            appContainer.flagGrid[row][1] = new DraggableFlagView(this.activity);
            TextView secondLabel = new FontableTextView(this.activity);
            appContainer.flagGrid[row][1].label = secondLabel;
            int secondIndex = firstIndex + 1;
            appContainer.flagGrid[row][1].appInfo = EdgeWallpaperUtils.appSlots.get(secondIndex);
            secondLabel.setText(appContainer.flagGrid[row][1].appInfo.getTitle());
            secondLabel.setSingleLine();
            if (EdgeWallpaperUtils.ellipsizeLabels) {
                secondLabel.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                secondLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                secondLabel.setMarqueeRepeatLimit(-1);
            }
            RelativeLayout.LayoutParams secondFlagParams = new RelativeLayout.LayoutParams(flagLabelSize, flagLabelSize);
            secondFlagParams.topMargin = flagTop;
            if (columnCount == 2) {
                if (this.right2left) {
                    secondFlagParams.leftMargin = (int) (((float) EdgeWallpaperUtils.screenWidthPx) * 0.8f);
                } else {
                    secondFlagParams.leftMargin = (int) ((((float) EdgeWallpaperUtils.screenWidthPx) * 0.2f) - flagLabelSizeF);
                }
            } else if (this.right2left) {
                secondFlagParams.leftMargin = (int) (((float) EdgeWallpaperUtils.screenWidthPx) * 0.6f);
            } else {
                secondFlagParams.leftMargin = (int) ((((float) EdgeWallpaperUtils.screenWidthPx) * 0.4f) - flagLabelSizeF);
            }
            appContainer.flagGrid[row][1].setLayoutParams(secondFlagParams);
            RelativeLayout.LayoutParams secondLabelParams = new RelativeLayout.LayoutParams(labelWidth, -2);
            secondLabelParams.topMargin = labelTop;
            if (columnCount == 2) {
                if (this.right2left) {
                    secondLabelParams.leftMargin = (int) ((((float) EdgeWallpaperUtils.screenWidthPx) * 0.8f) - (flagLabelSizeF * 0.2f));
                } else {
                    secondLabelParams.leftMargin = (int) ((((float) EdgeWallpaperUtils.screenWidthPx) * 0.2f) - (flagLabelSizeF * 1.2f));
                }
            } else if (this.right2left) {
                secondLabelParams.leftMargin = (int) ((((float) EdgeWallpaperUtils.screenWidthPx) * 0.6f) - (flagLabelSizeF * 0.2f));
            } else {
                secondLabelParams.leftMargin = (int) ((((float) EdgeWallpaperUtils.screenWidthPx) * 0.4f) - (flagLabelSizeF * 1.2f));
            }
            secondLabel.setLayoutParams(secondLabelParams);
            secondLabel.setGravity(17);
            secondLabel.setTextColor(EdgeWallpaperUtils.labelColor);
            try {
                if (appContainer.flagGrid[row][1].appInfo.iconResId != -1) {
                    appContainer.flagGrid[row][1].setBitmapCircle((Bitmap) null, appContainer.flagGrid[row][1].appInfo.iconResId, row, flagViewLayoutParams.width);
                } else if (appContainer.flagGrid[row][1].appInfo.getIcon() != null && appContainer.flagGrid[row][1].appInfo.getIcon() instanceof BitmapDrawable) {
                    appContainer.flagGrid[row][1].setBitmapCircle(EdgeWallpaperUtils.drawableToBitmap(appContainer.flagGrid[row][1].appInfo.getIcon()), appContainer.flagGrid[row][1].appInfo.iconResId, row, flagViewLayoutParams.width);
                } else if (appContainer.flagGrid[row][1].appInfo.getIcon() != null) {
                    appContainer.flagGrid[row][1].setDrawableIcon(appContainer.flagGrid[row][1].appInfo.getIcon(), -1, row, flagViewLayoutParams.width);
                }
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
            }

            appContainer.flagGrid[row][2] = new DraggableFlagView(this.activity);
            TextView thirdLabel = new FontableTextView(this.activity);
            appContainer.flagGrid[row][2].label = thirdLabel;
            int thirdIndex = firstIndex + 2;
            appContainer.flagGrid[row][2].appInfo = EdgeWallpaperUtils.appSlots.get(thirdIndex);
            thirdLabel.setText(appContainer.flagGrid[row][2].appInfo.getTitle());
            Log.i("cj1110", "3 column " + appContainer.flagGrid[row][2].appInfo.getTitle());
            thirdLabel.setSingleLine();
            if (EdgeWallpaperUtils.ellipsizeLabels) {
                thirdLabel.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                thirdLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                thirdLabel.setMarqueeRepeatLimit(-1);
            }
            RelativeLayout.LayoutParams thirdFlagParams = new RelativeLayout.LayoutParams(flagLabelSize, flagLabelSize);
            thirdFlagParams.topMargin = flagTop;
            if (this.right2left) {
                thirdFlagParams.leftMargin = (int) (((float) EdgeWallpaperUtils.screenWidthPx) * 0.8f);
            } else {
                thirdFlagParams.leftMargin = (int) ((((float) EdgeWallpaperUtils.screenWidthPx) * 0.2f) - flagLabelSizeF);
            }
            appContainer.flagGrid[row][2].setLayoutParams(thirdFlagParams);
            RelativeLayout.LayoutParams thirdLabelParams = new RelativeLayout.LayoutParams(labelWidth, -2);
            thirdLabelParams.topMargin = labelTop;
            if (this.right2left) {
                thirdLabelParams.leftMargin = (int) ((((float) EdgeWallpaperUtils.screenWidthPx) * 0.8f) - (flagLabelSizeF * 0.2f));
            } else {
                thirdLabelParams.leftMargin = (int) ((((float) EdgeWallpaperUtils.screenWidthPx) * 0.2f) - (flagLabelSizeF * 1.2f));
            }
            thirdLabel.setLayoutParams(thirdLabelParams);
            thirdLabel.setGravity(17);
            thirdLabel.setTextColor(EdgeWallpaperUtils.labelColor);
            try {
                if (appContainer.flagGrid[row][2].appInfo.iconResId != -1) {
                    appContainer.flagGrid[row][2].setBitmapCircle((Bitmap) null, appContainer.flagGrid[row][2].appInfo.iconResId, row, thirdFlagParams.width);
                } else if (appContainer.flagGrid[row][2].appInfo.getIcon() != null && appContainer.flagGrid[row][2].appInfo.getIcon() instanceof BitmapDrawable) {
                    appContainer.flagGrid[row][2].setBitmapCircle(EdgeWallpaperUtils.drawableToBitmap(appContainer.flagGrid[row][2].appInfo.getIcon()), -1, row, thirdFlagParams.width);
                } else if (appContainer.flagGrid[row][2].appInfo.getIcon() != null) {
                    appContainer.flagGrid[row][2].setDrawableIcon(appContainer.flagGrid[row][2].appInfo.getIcon(), -1, row, flagViewLayoutParams.width);
                }
            } catch (Exception e3) {
                ThrowableExtension.printStackTrace(e3);
            }

            // In the two-column layout the third cell and its label are built but not added or
            // wired, which keeps flagGrid complete for destroyItem and refreshAppItem.
            appContainer.addView(appContainer.flagGrid[row][0]);
            appContainer.addView(appContainer.flagGrid[row][1]);
            if (columnCount != 2) {
                appContainer.addView(appContainer.flagGrid[row][2]);
            }
            appContainer.addView(firstLabel);
            appContainer.addView(secondLabel);
            if (columnCount != 2) {
                appContainer.addView(thirdLabel);
            }
            // A touch launches the cell's app or opens the app picker for its slot, through
            // FlagTouchListener given the flag. The dismiss gesture opens the cell's menu through
            // FlagActionListener.
            appContainer.flagGrid[row][0].setOnFlagStartListener(new FlagTouchListener(firstIndex, appContainer.flagGrid[row][0]));
            appContainer.flagGrid[row][1].setOnFlagStartListener(new FlagTouchListener(secondIndex, appContainer.flagGrid[row][1]));
            if (columnCount != 2) {
                appContainer.flagGrid[row][2].setOnFlagStartListener(new FlagTouchListener(thirdIndex, appContainer.flagGrid[row][2]));
            }
            appContainer.flagGrid[row][0].setOnFlagDismissListener(new FlagActionListener(row, 0));
            appContainer.flagGrid[row][1].setOnFlagDismissListener(new FlagActionListener(row, 1));
            if (columnCount != 2) {
                appContainer.flagGrid[row][2].setOnFlagDismissListener(new FlagActionListener(row, 2));
            }
        }
        if (animationLoad) {
            Animation slideAnimation;
            if (this.right2left) {
                slideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.a6);
            } else {
                slideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.a4);
            }
            slideAnimation.setInterpolator(new OvershootInterpolator(1.0f));
            appContainer.clearAnimation();
            appContainer.startAnimation(slideAnimation);
        }
        return appContainer;
    }

    // Builds the schedule page (edge 4) as a 150 dp column on the opening side, or on refresh
    // rebinds the content view stored in the container's tag. The top padding is 12% of
    // screenHeightPx, 230 px at 1920.
    private View createSplannerPanel(boolean b, boolean isRefresh, RelativeLayout weatherContainer) {
        Animation a2;
        long t3 = System.currentTimeMillis();
        contactDetailShown = false;
        // Refresh path: the container passed in must be one this method built, because the content
        // view is read back from its tag and bound again. A container without a tag is left as it
        // is, and any failure is logged.
        if (isRefresh && weatherContainer != null) {
            try {
                View contentView = (View) weatherContainer.getTag();
                if (contentView != null) {
                    bindPeoplePanel(contentView);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            weatherContainer = new RelativeLayout(this.activity);
            weatherContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.d5, null, false);
            RelativeLayout.LayoutParams weatherLayoutParams = new RelativeLayout.LayoutParams(-2, -1);
            if (this.right2left) {
                weatherLayoutParams.addRule(11);
            } else {
                weatherLayoutParams.addRule(9);
            }
            weatherLayoutParams.width = EdgeWallpaperUtils.dpToPx(this.activity, 150.0f);
            weatherContainer.addView(contentView, weatherLayoutParams);
            // Binding runs on the freshly inflated content, before the list area's padding and the
            // container's tag are set.
            bindPeoplePanel(contentView);
            ((RelativeLayout) contentView.findViewById(R.id.a9l)).setPadding(0, (int) (((float) EdgeWallpaperUtils.screenHeightPx) * 0.12f), 0, 0);
            weatherContainer.setTag(contentView);
        }
        if (b) {
            if (this.right2left) {
                a2 = AnimationUtils.loadAnimation(this.activity, R.anim.a6);
            } else {
                a2 = AnimationUtils.loadAnimation(this.activity, R.anim.a4);
            }
            a2.setInterpolator(new OvershootInterpolator(1.0f));
            weatherContainer.clearAnimation();
            weatherContainer.startAnimation(a2);
        }
        Log.i("0729", "splanner " + (System.currentTimeMillis() - t3));
        return weatherContainer;
    }

    // Returns the saved position. The default is far from zero, enabledCount · 100 on the right
    // side and one less on the left, so the pager can scroll both ways. Example with 3 edges: 300
    // or 299, both of which reach the first enabled edge in edgeOrder. The value is also stored in
    // nowPanelIndex.
    public final int getPanelIndex() {
        if (this.right2left) {
            nowPanelIndex = this.prefs.getInt("EdgeNowPanelIndex", this.enabledCount * 100);
        } else {
            nowPanelIndex = this.prefs.getInt("EdgeNowPanelIndex", (this.enabledCount * 100) - 1);
        }
        return nowPanelIndex;
    }

    // Paints a square bitmap imageSize pixels wide, holding a disc in the slot's color with text
    // centred on it; when hasName is true, a white rim 1% of the size wide surrounds the disc. A
    // size of zero or less returns null. The color index comes from color_list_<labelIndex>,
    // defaulting to labelIndex % 6. Index 6 means a custom color from
    // color_value_custom_<labelIndex>, which falls back to edgeColors[0].
    private Bitmap createLetterBitmap(boolean hasName, int labelIndex, String text, int imageSize) {
        float size = imageSize;
        int comparison = size > size ? 1 : size == size ? 0 : -1;
        float textSize = 0.5F * size;
        if (!(size <= 0.0F) && !(size <= 0.0F)) {
            int pixels = (int) size;
            Bitmap bitmap = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0);
            Canvas canvas = new Canvas(bitmap);
            Paint p = new Paint();
            p.setAntiAlias(true);
            SharedPreferences preferences = this.prefs;
            String colorKey = "color_list_" + labelIndex;
            int defaultColorIndex = labelIndex % 6;
            int imageIndex = preferences.getInt(colorKey, defaultColorIndex);
            // When the stored index equals the default, it is written back and committed, so each
            // slot's default color is saved on first use. This runs on every call that lands on
            // the default.
            if (imageIndex == defaultColorIndex) {
                this.prefsEditor.putInt("color_list_" + labelIndex, defaultColorIndex);
                this.prefsEditor.commit();
            }
            if (hasName) {
                p.setColor(-1);
                float radius = size / 2.0F;
                canvas.drawCircle(radius, radius, radius, p);
                if (imageIndex != 6) {
                    p.setColor(EdgeWallpaperUtils.edgeColors[imageIndex]);
                } else {
                    p.setColor(this.prefs.getInt("color_value_custom_" + labelIndex, EdgeWallpaperUtils.edgeColors[0]));
                }
                canvas.drawCircle(radius, radius, radius - size * 0.01F, p);
            } else {
                if (imageIndex != 6) {
                    p.setColor(EdgeWallpaperUtils.edgeColors[imageIndex]);
                } else {
                    p.setColor(this.prefs.getInt("color_value_custom_" + labelIndex, EdgeWallpaperUtils.edgeColors[0]));
                }
                float radius = size / 2.0F;
                canvas.drawCircle(radius, radius, radius, p);
            }
            Paint fontPaint = new Paint();
            fontPaint.setTextSize(textSize);
            fontPaint.setAntiAlias(true);
            fontPaint.setColor(-1);
            fontPaint.setTextAlign(Paint.Align.CENTER);
            // The baseline sits at the vertical center minus half of descent + ascent. Because
            // ascent is negative, this moves the baseline slightly down, which centres the glyphs
            // vertically.
            canvas.drawText(text, canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F - (fontPaint.descent() + fontPaint.ascent()) / 2.0F, fontPaint);
            // The bitmap is copied and the original recycled, so the only bitmap left is the one
            // returned to the caller.
            Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap.recycle();
            return bitmapCopy;
        }
        return null;
    }

    // Redraws one contact flag in place at screenHeightPx / 13.5, the same size createFlagPanel uses.
    // Does nothing unless the contact page is current and that flag exists.
    public final void updateFlag(int position) {
        if (this.currentPanel != null && (this.currentPanel instanceof FlagLayout)) {
            FlagLayout contactContainer = (FlagLayout) this.currentPanel;
            int co = (int) (((float) EdgeWallpaperUtils.screenHeightPx) / 13.5f);
            int flagSize = EdgeWallpaperUtils.screenHeightPx;
            if (contactContainer.flags != null && contactContainer.flags[position] != null) {
                contactContainer.flags[position].setVisibility(View.VISIBLE);
                // The same icon rule as createFlagPanel: circular photo (type 4), a named slot
                // without a photo, or an empty slot. The label's text and color are then
                // refreshed, which picks up a new name or label color.
                if (EdgeWallpaperUtils.peopleSlots[position] != null && EdgeWallpaperUtils.peopleSlots[position].name != null && !EdgeWallpaperUtils.peopleSlots[position].name.equals("") && EdgeWallpaperUtils.peopleSlots[position].photo != null) {
                    contactContainer.flags[position].setCircularImage(4, position, EdgeWallpaperUtils.peopleSlots[position].photo, co);
                } else if (EdgeWallpaperUtils.peopleSlots[position] != null && EdgeWallpaperUtils.peopleSlots[position].name != null && !EdgeWallpaperUtils.peopleSlots[position].name.equals("")) {
                    contactContainer.flags[position].setBitmapIcon(null, true, position, co);
                } else {
                    contactContainer.flags[position].setBitmapIcon(null, false, position, co);
                }
                contactContainer.flags[position].invalidate();
                if (EdgeWallpaperUtils.peopleSlots[position] != null && EdgeWallpaperUtils.peopleSlots[position].name != null) {
                    contactContainer.flags[position].label.setText(EdgeWallpaperUtils.peopleSlots[position].name);
                } else {
                    contactContainer.flags[position].label.setText("");
                }
                contactContainer.flags[position].label.setTextColor(EdgeWallpaperUtils.labelColor);
            }
        }
    }

    // Opens the default messaging app for the number through SENDTO smsto:, in a new task. With no
    // app to handle it, the exception is logged and nothing else happens.
    public final void sendSms(String phone) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SENDTO");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("smsto:" + phone));
            this.activity.startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    // With no address it tells the user and opens PeopleDetailSetting for selectedPersonIndex with
    // "hot_key" set to "email", so the address can be entered there.
    public final void sendEmail(String email) {
        if (email == null || email.isEmpty()) {
            new MessageClickListener(this.activity).showMessage("<font color=\"#00bf12\">" + " Please enter email address   ^ _ ^  </font>");
            Intent detailSetting = new Intent(this.activity, PeopleDetailSetting.class);
            detailSetting.putExtra("which_persion", selectedPersonIndex);
            detailSetting.putExtra("hot_key", "email");
            this.activity.startActivity(detailSetting);
            return;
        }
        // A non-empty address opens SENDTO mailto:<address> in a new task, with the subject and
        // the text each set to a single space.
        try {
            Intent emailIntent = new Intent();
            emailIntent.setAction("android.intent.action.SENDTO");
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.setData(Uri.parse("mailto:" + email));
            emailIntent.putExtra("android.intent.extra.SUBJECT", " ");
            emailIntent.putExtra("android.intent.extra.TEXT", " ");
            this.activity.startActivity(emailIntent);
        } catch (Exception e2) {
            ThrowableExtension.printStackTrace(e2);
        }
    }

    // Places a call directly with ACTION_CALL, which needs the CALL_PHONE permission. The intent
    // is sent only from the runnable handed to requestPhonePermission, so the activity decides
    // when, and whether, it runs.
    public final void callPhone(final String number) {
        this.activity.requestPhonePermission(new Runnable() {
            @Override
            public final void run() {
                try {
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }, false, true);
    }

    // Detail-panel actions keyed by view id, all acting on selectedPersonIndex. A phone of "-1", or an
    // empty SMS number, means there is nothing to do. The avatar opens the picker for an empty
    // slot and closes the detail otherwise.
    @Override
    public final void onDragStart(DraggableFlagView view) {
        switch (view.getId()) {
            case R.id.v7:
                if (EdgeWallpaperUtils.peopleSlots[selectedPersonIndex] == null || EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].phone.equals("-1")) {
                    return;
                }
                callPhone(EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].phone);
                return;
            case R.id.v8:
                if (EdgeWallpaperUtils.peopleSlots[selectedPersonIndex] == null || EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].smsNumber.equals("")) {
                    return;
                }
                sendSms(EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].smsNumber);
                return;
            case R.id.a_7:
                Log.i("0117", "tou touched");
                if (EdgeWallpaperUtils.peopleSlots[selectedPersonIndex] == null || EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name == null || EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name.equals("")) {
                    try {
                        this.activity.pickContact(selectedPersonIndex, null);
                        return;
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        return;
                    }
                }
                removePanelWithAnimation();
                return;
            case R.id.acu:
                if (EdgeWallpaperUtils.peopleSlots[selectedPersonIndex] != null && !EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].whatsappNumber.equals("")) {
                    openWhatsApp(this.activity, EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].whatsappNumber);
                    return;
                }
                return;
            default:
                return;
        }
    }

    // Clears the new flag on missed calls (type 3) still marked new whose cached name exactly
    // equals the selected contact's name, and returns true if any row changed. Writing the call
    // log needs WRITE_CALL_LOG; a refusal, like any other exception, returns false.
    final boolean resetNewCallsFlag() {
        try {
            ContentValues values = new ContentValues(1);
            values.put("new", "0");
            int nRow = this.activity.getContentResolver().update(CallLog.Calls.CONTENT_URI, values, "type=3 AND new=1 AND name=?",
                    new String[]{EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name});
            Log.i("0202", "resetNewCallsFlag " + nRow);
            if (nRow > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    // Fades the phone text out and refreshes it when the fade ends. The top margin matches
    // showPanel: 48% of screenWidthPx · 16/9.
    public final void updateMissedCall() {
        // Nothing happens unless a detail panel is shown and showPanel has set up the phone line.
        if (contactDetailShown && this.missedCallText != null) {
            Log.i("0202", "updateMissedCall");
            Animation animationFadeOut = AnimationUtils.loadAnimation(this.activity, R.anim.bn);
            this.missedCallText.startAnimation(animationFadeOut);
            animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation arg0) {
                    if (EdgeWallpaperUtils.peopleSlots[selectedPersonIndex] != null && EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name != null && !EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name.equals("")) {
                        PeopleSlot[] contacts = EdgeWallpaperUtils.peopleSlots;
                        int contactIndex = selectedPersonIndex;
                    }
                    // When the fade ends, a named slot gets its phone back, 480 px from the left
                    // at 1080 (44.5%) on either side, and fades in with animation bo. An empty
                    // slot's line is hidden.
                    if (EdgeWallpaperUtils.peopleSlots[selectedPersonIndex] != null && EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name != null && !EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name.equals("")) {
                        RelativeLayout.LayoutParams messageParams = (RelativeLayout.LayoutParams) missedCallText.getLayoutParams();
                        messageParams.topMargin = (int) ((int) (EdgeWallpaperUtils.screenWidthPx * 1.7777778F) * 0.48F);
                        messageParams.leftMargin = (int) (((float) EdgeWallpaperUtils.screenWidthPx) * 0.445f);
                        missedCallText.setLayoutParams(messageParams);
                        missedCallText.setText(EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].phone);
                        Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.bo);
                        missedCallText.startAnimation(fadeIn);
                        missedCallText.setCompoundDrawables(null, null, null, null);
                        return;
                    }
                    missedCallText.setVisibility(View.GONE);
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                }
            });
        }
    }

    // Makes the message line visible, fades it out with bn, and hides it when the fade ends; both
    // branches of the end handler hide it. Nothing happens unless a detail panel is shown and the
    // view exists.
    public final void updateMissedMessage() {
        if (contactDetailShown && this.missedMessageText != null) {
            Log.i("0202", "updateMissedMessage");
            Animation animationFadeOut = AnimationUtils.loadAnimation(this.activity, R.anim.bn);
            if (this.missedMessageText.getVisibility() != View.VISIBLE) {
                this.missedMessageText.setVisibility(View.VISIBLE);
            }
            this.missedMessageText.startAnimation(animationFadeOut);
            animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                    Log.i("0202", "updateMissedMessage end 0");
                    if (EdgeWallpaperUtils.peopleSlots[selectedPersonIndex] != null && EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name != null && !EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name.equals("")) {
                        PeopleSlot[] contacts = EdgeWallpaperUtils.peopleSlots;
                        int contactIndex = selectedPersonIndex;
                    }
                    if (EdgeWallpaperUtils.peopleSlots[selectedPersonIndex] != null && EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name != null && !EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name.equals("")) {
                        Log.i("0202", "updateMissedMessage end 2");
                        missedMessageText.setVisibility(View.GONE);
                        return;
                    }
                    Log.i("0202", "updateMissedMessage end 3");
                    missedMessageText.setVisibility(View.GONE);
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                }
            });
        }
    }

    // Fades the badge out the same way and hides it at the end. missedCallUpdating is set before
    // the fade starts and again when it starts, and cleared when it ends, so calls made during the
    // fade are ignored.
    public final void updateBadge() {
        if (contactDetailShown && this.badgeFlag != null && !this.missedCallUpdating) {
            this.missedCallUpdating = true;
            Log.i("0202", "updateX");
            Animation animationFadeOut = AnimationUtils.loadAnimation(this.activity, R.anim.bn);
            if (this.badgeFlag.getVisibility() != View.VISIBLE) {
                this.badgeFlag.setVisibility(View.VISIBLE);
            }
            this.badgeFlag.startAnimation(animationFadeOut);
            animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation arg0) {
                    missedCallUpdating = false;
                    if (EdgeWallpaperUtils.peopleSlots[selectedPersonIndex] != null && EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name != null && !EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name.equals("")) {
                        PeopleSlot[] contacts = EdgeWallpaperUtils.peopleSlots;
                        int contactIndex = selectedPersonIndex;
                        PeopleSlot[] sameContacts = EdgeWallpaperUtils.peopleSlots;
                        int sameIndex = selectedPersonIndex;
                    }
                    if (EdgeWallpaperUtils.peopleSlots[selectedPersonIndex] != null && EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name != null && !EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name.equals("")) {
                        Log.i("0202", "updateX end 2");
                        badgeFlag.setVisibility(View.GONE);
                        return;
                    }
                    Log.i("0202", "updateX end 3");
                    badgeFlag.setVisibility(View.GONE);
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                    missedCallUpdating = true;
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    // Reloads one grid cell from appSlots. The index maps to row index / 3 and column index % 3,
    // so 7 is row 2, column 1. This only works while the grid page is primary. With create set,
    // the cell bounces in, scaling from 0 about its top-left corner over 500 ms. Any exception,
    // such as for an index past 14, is dropped without logging.
    public final void refreshAppItem(int index, boolean create) {
        try {
            int row = index / 3;
            int column = index % 3;
            // Icon size is 12.5% of screenWidthPx, the size createPeoplePanel uses: 135 px at
            // 1080.
            int co = (int) (((float) EdgeWallpaperUtils.screenWidthPx) * 0.125f);
            if (this.currentPanel != null && (this.currentPanel instanceof FlagGridLayout)) {
                FlagGridLayout appContainer = (FlagGridLayout) this.currentPanel;
                appContainer.flagGrid[row][column].appInfo = EdgeWallpaperUtils.appSlots.get((row * 3) + column);
                appContainer.flagGrid[row][column].label.setText(appContainer.flagGrid[row][column].appInfo.getTitle());
                try {
                    if (appContainer.flagGrid[row][column].appInfo.iconResId != -1) {
                        appContainer.flagGrid[row][column].setBitmapCircle((Bitmap) null, appContainer.flagGrid[row][column].appInfo.iconResId, this.indicatorIndex, co);
                    } else if (appContainer.flagGrid[row][column].appInfo.getIcon() != null && appContainer.flagGrid[row][column].appInfo.getIcon() instanceof BitmapDrawable) {
                        appContainer.flagGrid[row][column].setBitmapCircle(EdgeWallpaperUtils.drawableToBitmap(appContainer.flagGrid[row][column].appInfo.getIcon()), appContainer.flagGrid[row][column].appInfo.iconResId, this.indicatorIndex, co);
                    } else if (appContainer.flagGrid[row][column].appInfo.getIcon() != null) {
                        appContainer.flagGrid[row][column].setDrawableIcon(appContainer.flagGrid[row][column].appInfo.getIcon(), -1, this.indicatorIndex, co);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                appContainer.flagGrid[row][column].setVisibility(View.VISIBLE);
                Log.i("1023", "drawable_id " + appContainer.flagGrid[row][column].appInfo.iconResId);
                if (create) {
                    Animation a = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
                    a.setDuration(500);
                    a.setInterpolator(new BounceInterpolator());
                    appContainer.flagGrid[row][column].startAnimation(a);
                }
                appContainer.flagGrid[row][column].label.setTextColor(EdgeWallpaperUtils.labelColor);
            }
        } catch (Exception e2) {
        }
    }

    // Refreshes in place the page at a position, found the same way instantiateItem finds it.
    // Contacts redraw every flag, and the 15 app-item calls do nothing unless the grid is primary.
    // The grid reloads all 15 cells, tools get stopTools, weather refreshes weatherPanel, and the
    // schedule rebinds the primary page's content. Edges 5 to 7 are not refreshed.
    public final void refreshEdge(int position) {
        try {
            int pos = position % this.enabledCount;
            if (!this.right2left) {
                pos = (this.enabledCount - pos) - 1;
            }
            int d = 0;
            for (int i = 0; i < EdgeWallpaperUtils.edgePanelCount; i++) {
                int edge_which = this.edgeOrder.get(i).intValue();
                if (enabledEdges[edge_which]) {
                    if (d == pos) {
                        Log.i("cj0330", "instantiateItem edge_which " + edge_which);
                        int i2;
                        switch (edge_which) {
                            case 0:
                                for (i2 = 0; i2 < EdgeWallpaperUtils.peopleSlots.length; i2++) {
                                    updateFlag(i2);
                                }
                                for (i2 = 0; i2 < 15; i2++) {
                                    refreshAppItem(i2, false);
                                }
                                break;
                            case 1:
                                for (i2 = 0; i2 < 15; i2++) {
                                    refreshAppItem(i2, false);
                                }
                                break;
                            case 2:
                                try {
                                    if (this.currentPanel != null && (this.currentPanel instanceof ToolContainerLayout)) {
                                        ((ToolContainerLayout) this.currentPanel).stopTools();
                                    }
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                                break;
                            case 3:
                                createAppPanel(false, true);
                                break;
                            case 4:
                                createSplannerPanel(false, true, (RelativeLayout) this.currentPanel);
                                break;
                            default:
                                break;
                        }
                    }
                    d++;
                }
            }
        } catch (Exception e2) {
            ThrowableExtension.printStackTrace(e2);
        }
    }

    // Releases the tools of the primary tool page and clears content, then stops everything
    // touchHandler is running. A weather page is left running here.
    public final void pausePanels() {
        try {
            if (this.currentPanel != null && (this.currentPanel instanceof ToolContainerLayout)) {
                ((ToolContainerLayout) this.currentPanel).releaseTools();
                this.content = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        this.touchHandler.stopAll();
    }

    // Final teardown. It destroys the primary tool page and any other tool page still held in
    // content, then the primary weather page and any weatherPanel held elsewhere. Each reference
    // is cleared after its destroy call, so nothing is destroyed twice.
    public final void destroyPanels() {
        try {
            if (this.currentPanel != null && (this.currentPanel instanceof ToolContainerLayout)) {
                ((ToolContainerLayout) this.currentPanel).destroyTools();
                this.content = null;
            }
            if (this.content != null) {
                this.content.destroyTools();
                this.content = null;
            }
            if (this.currentPanel != null && (this.currentPanel instanceof WeatherLayout)) {
                ((WeatherLayout) this.currentPanel).destroyWeather();
                weatherPanel = null;
                Log.i("cj0921", "initWeather aaa onDestroy set null " + weatherPanel);
            }
            if (weatherPanel != null) {
                weatherPanel.destroyWeather();
                weatherPanel = null;
                Log.i("cj0921", "initWeather aaa onDestroy set null " + weatherPanel);
            }
            this.bazierView = null;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    // The primary page's tag holds its inflated content. When that content is the control center,
    // the result of closeExpandedPanels is returned; for any other page the result is false. A
    // null currentPanel throws inside the try, which also gives false.
    public final boolean isControlCenterShown() {
        try {
            View view = (View) this.currentPanel.getTag();
            if (view instanceof ControlCenterEdge) {
                return ((ControlCenterEdge) view).closeExpandedPanels();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    // Marks unread inbox SMS (type 1, read 0) from the contact's address as read, and returns true
    // if any row changed. Like resetNewCallsFlag, a refused write only gives false.
    static boolean resetNewMessageFlag(EdgePagerAdapter adapter) {
        ContentValues values = new ContentValues(1);
        values.put("read", "1");
        int update = 0;
        try {
            // Only the default SMS app may write the provider; others get an exception here.
            update = adapter.activity.getContentResolver()
                    .update(Uri.parse("content://sms"), values, "type= 1  AND read=0 AND address=?",
                            new String[]{EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].smsNumber});
        } catch (Exception e) {
            Log.i("0202", "resetNewMessageFlag " + e);
        }
        Log.i("0202", "resetNewMessageFlag " + update);
        return update > 0;
    }

    /** Opens the app picker for a slot, or shows the unlock panel when the slot is still locked. */
    static void openAppSlot(EdgePagerAdapter adapter, int index, View view) {
        // Unless bought (ratingShown, from have_buy_static), a slot that is neither free nor
        // unlocked only tags the unlock panel with the view and stops. Otherwise prepareAppPicker
        // runs first, then OtherAppsActivity opens for result code 100 with "EditPosition" set to
        // the slot.
        UnlockManager unlockManager = UnlockManager.getInstance(adapter.activity);
        if (!EdgeWallpaperUtils.ratingShown && !unlockManager.isAppEnabled(index)) {
            adapter.activity.getUnlockPanel().setTag(view);
            return;
        }
        adapter.activity.prepareAppPicker();
        Intent intent = new Intent();
        intent.setClass(adapter.activity, OtherAppsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("EditPosition", index);
        adapter.activity.startActivityForResult(intent, 100);
    }

    // A short drop-in for a flag made visible again after a menu action: it moves from 50 px below
    // its place up to it with overshoot, while fading from 20% to full opacity, both over 150 ms
    // with no delay.
    static void animateFlagDrop(EdgePagerAdapter adapter, View view, int fromX, int fromY, int toX, int toY, int startOffset) {
        if (view == null) {
            return;
        }
        try {
            float zero;
            TranslateAnimation translate = new TranslateAnimation(zero = 0, zero, 50, zero);
            translate.setDuration(150L);
            translate.setInterpolator(new OvershootInterpolator());
            AnimationSet set = new AnimationSet(false);
            AlphaAnimation alpha = new AlphaAnimation(0.2F, 1.0F);
            alpha.setDuration(150L);
            set.addAnimation(translate);
            set.addAnimation(alpha);
            set.setStartOffset(0);
            view.startAnimation(set);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    // Reported as Integer.MAX_VALUE so the pager never reaches an end. instantiateItem,
    // setPrimaryItem and refreshEdge reduce each position modulo enabledCount, so the enabled
    // pages repeat endlessly in both directions from the starting position.
    @Override
    public final int getCount() {
        return Integer.MAX_VALUE;
    }

    // -2 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged the pager destroys every page
    // and asks for new ones, which rebuilds all pages.
    @Override
    public final int getItemPosition(Object object) {
        return -2;
    }

    // instantiateItem returns the page view itself as the key, so an identity comparison is
    // enough.
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Dismiss handler for one app grid cell, fixed to its row and column. A cell holding an app
    // opens the shared flag menu with the rows for apps. An empty cell goes to openAppSlot with
    // slot row · 3 + column.
    final class FlagActionListener implements DraggableFlagView.DismissListener {
        // The adapter that the slot menu's launcher row closes and starts from.
        final EdgePagerAdapter adapter = EdgePagerAdapter.this;
        private int row;
        private int column;

        public FlagActionListener(int i, int i2) {
            this.row = i;
            this.column = i2;
        }

        @Override
        public final void onDismiss() {
            // Icon size used by the delete redraw: 12.5% of screenWidthPx, the same as the grid.
            final int iconSize = (int) (((float) EdgeWallpaperUtils.screenWidthPx) * 0.125f);
            if (currentPanel != null && (currentPanel instanceof FlagGridLayout)) {
                final FlagGridLayout appPagerAdapter2 = (FlagGridLayout) currentPanel;
                if (appPagerAdapter2.flagGrid[this.row][this.column].appInfo.getPackageName() != null && !appPagerAdapter2.flagGrid[this.row][this.column].appInfo.getPackageName().isEmpty()) {
                    // showFlagMenu returns the menu's root view, whose tag is set to the cell's
                    // view. Every row handler below also calls removeVipView, either before or
                    // after its own work.
                    RelativeLayout convertView = activity.showFlagMenu();
                    try {
                        if (appPagerAdapter2.flagGrid != null && appPagerAdapter2.flagGrid[row][column] != null) {
                            convertView.setTag(appPagerAdapter2.flagGrid[row][column]);
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    TextView selectPhotoButton = (TextView) convertView.findViewById(R.id.a5a);
                    TextView deleteButton = (TextView) convertView.findViewById(R.id.hp);
                    TextView wallpaperButton = (TextView) convertView.findViewById(R.id.ac8);
                    TextView themeButton = (TextView) convertView.findViewById(R.id.a8q);
                    TextView ringtoneButton = (TextView) convertView.findViewById(R.id.a2k);
                    TextView iconButton = (TextView) convertView.findViewById(R.id.o3);
                    TextView launcherButton = (TextView) convertView.findViewById(R.id.tu);
                    // Row icons are tinted by multiplying with edgeColors 0 to 3, and the
                    // wallpaper and launcher rows share one drawable object. A missing resource
                    // only skips the rest of the tinting.
                    try {
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.launcher_menu_theme_wallpaper);
                        drawable.setColorFilter(EdgeWallpaperUtils.edgeColors[0], PorterDuff.Mode.MULTIPLY);
                        themeButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        Drawable drawable2 = activity.getResources().getDrawable(R.drawable.account_item_wallpaper);
                        drawable2.setColorFilter(EdgeWallpaperUtils.edgeColors[1], PorterDuff.Mode.MULTIPLY);
                        wallpaperButton.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                        launcherButton.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                        Drawable drawable3 = activity.getResources().getDrawable(R.drawable.ic_ringtone);
                        drawable3.setColorFilter(EdgeWallpaperUtils.edgeColors[2], PorterDuff.Mode.MULTIPLY);
                        ringtoneButton.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
                        Drawable drawable4 = activity.getResources().getDrawable(R.drawable.ic_favorite);
                        drawable4.setColorFilter(EdgeWallpaperUtils.edgeColors[3], PorterDuff.Mode.MULTIPLY);
                        iconButton.setCompoundDrawablesWithIntrinsicBounds(drawable4, null, null, null);
                        deleteButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.beautify_theme_delete_pressed), null, null, null);
                    } catch (Resources.NotFoundException e2) {
                        ThrowableExtension.printStackTrace(e2);
                    }
                    launcherButton.setOnClickListener(new LauncherClickListener(this));
                    // Each row handler passes a one-entry map to a_3.a under the name
                    // EdgeActivityOnClick, inside a catch of Throwable, so that call never blocks
                    // the row's own action. A failure to start the target activity is dropped.
                    iconButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            activity.removeVipView();
                            try {
                                activity.startActivity(new Intent(activity, IconSettingActivity.class));
                            } catch (Exception e) {
                            }
                            try {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("key", "icon_bnt");
                                android.arch.lifecycle.a_2.a_3.a("EdgeActivityOnClick", map);
                            } catch (Throwable e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    });
                    ringtoneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            activity.removeVipView();
                            try {
                                // Of these static page flags, only openRingtonePage is set true
                                // before NavigationDrawerMain starts with need_just_return.
                                WallpaperSettings.openFavoritePage = false;
                                WallpaperSettings.openSecondaryPage = false;
                                WallpaperSettings.openRingtonePage = true;
                                WallpaperSettings.openPendingPage = false;
                                WallpaperSettings.openWallpaperPage = false;
                                Intent webIntent = new Intent(activity, NavigationDrawerMain.class);
                                webIntent.putExtra("need_just_return", true);
                                activity.startActivity(webIntent);
                            } catch (Exception e) {
                            }
                            try {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("key", "ring_bnt");
                                android.arch.lifecycle.a_2.a_3.a("EdgeActivityOnClick", map);
                            } catch (Throwable e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    });
                    themeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            activity.removeVipView();
                            try {
                                Intent intent = new Intent(activity, Effect_select_activity.class);
                                // From the edge: a pick shows the edge again and closes the screen.
                                intent.putExtra("select_wallpaper", 1);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                            }
                            try {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("key", "theme_bnt");
                                android.arch.lifecycle.a_2.a_3.a("EdgeActivityOnClick", map);
                            } catch (Throwable e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    });
                    // App cells have no photo row, so it is hidden here; the contact menu shows
                    // it.
                    selectPhotoButton.setVisibility(View.GONE);
                    // Tapping the menu's background makes the cell visible again and bounces it in
                    // from its top-left corner over 500 ms.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            activity.removeVipView();
                            try {
                                appPagerAdapter2.flagGrid[row][column].setVisibility(View.VISIBLE);
                                try {
                                    Animation a = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
                                    a.setDuration(500);
                                    a.setInterpolator(new BounceInterpolator());
                                    appPagerAdapter2.flagGrid[row][column].startAnimation(a);
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            } catch (Exception e) {
                            }
                            try {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("key", "setting_rl");
                                android.arch.lifecycle.a_2.a_3.a("EdgeActivityOnClick", map);
                            } catch (Throwable e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    });
                    wallpaperButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("key", "wallpaper_bnt");
                                android.arch.lifecycle.a_2.a_3.a("EdgeActivityOnClick", map);
                            } catch (Throwable e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            activity.removeVipView();
                            try {
                                appPagerAdapter2.flagGrid[row][column].setVisibility(View.VISIBLE);
                                try {
                                    animateFlagDrop(EdgePagerAdapter.this, appPagerAdapter2.flagGrid[row][column], 0, 50, 0, 0, 0);
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            } catch (Exception e) {
                            }
                            WallpaperSettings.openFavoritePage = false;
                            WallpaperSettings.openSecondaryPage = false;
                            WallpaperSettings.openRingtonePage = false;
                            WallpaperSettings.openPendingPage = false;
                            // savedTabIndex is set to 2 and openWallpaperPage to true, with every
                            // other page flag cleared, before NavigationDrawerMain starts with
                            // need_just_return.
                            WallpaperSettings.savedTabIndex = 2;
                            WallpaperSettings.openWallpaperPage = true;
                            Intent webIntent = new Intent(activity, NavigationDrawerMain.class);
                            webIntent.putExtra("need_just_return", true);
                            activity.startActivity(webIntent);
                        }
                    });
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                try {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("key", "delete_bnt");
                                    android.arch.lifecycle.a_2.a_3.a("EdgeActivityOnClick", map);
                                } catch (Throwable e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                                activity.removeVipView();
                                ((EasyController) activity.getApplication()).replaceFavoriteAt(row * 3 + column);
                                appPagerAdapter2.flagGrid[row][column].appInfo = EdgeWallpaperUtils.appSlots.get(row * 3 + column);
                                appPagerAdapter2.flagGrid[row][column].label.setText("");
                                try {
                                    if (appPagerAdapter2.flagGrid[row][column].appInfo.iconResId != -1) {
                                        appPagerAdapter2.flagGrid[row][column].setBitmapCircle((Bitmap) null, appPagerAdapter2.flagGrid[row][column].appInfo.iconResId, indicatorIndex, iconSize);
                                    } else if (appPagerAdapter2.flagGrid[row][column].appInfo.getIcon() != null && appPagerAdapter2.flagGrid[row][column].appInfo.getIcon() instanceof BitmapDrawable) {
                                        appPagerAdapter2.flagGrid[row][column].setBitmapCircle(EdgeWallpaperUtils.drawableToBitmap(appPagerAdapter2.flagGrid[row][column].appInfo.getIcon()), appPagerAdapter2.flagGrid[row][column].appInfo.iconResId, indicatorIndex, iconSize);
                                    } else if (appPagerAdapter2.flagGrid[row][column].appInfo.getIcon() != null) {
                                        appPagerAdapter2.flagGrid[row][column].setDrawableIcon(appPagerAdapter2.flagGrid[row][column].appInfo.getIcon(), -1, indicatorIndex, iconSize);
                                    }
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                                appPagerAdapter2.flagGrid[row][column].setVisibility(View.VISIBLE);
                                Animation a = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
                                a.setDuration(500);
                                a.setInterpolator(new BounceInterpolator());
                                appPagerAdapter2.flagGrid[row][column].startAnimation(a);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    });
                    return;
                }
                // Empty cell: openAppSlot receives the slot index, row · 3 + column, together with
                // the cell view.
                openAppSlot(EdgePagerAdapter.this, this.row * 3 + column, appPagerAdapter2.flagGrid[this.row][column]);
            }
        }
    }

    final class ContactFlagListener implements DraggableFlagView.DismissListener {
        // The adapter that the slot menu's launcher row closes and starts from.
        final EdgePagerAdapter adapter = EdgePagerAdapter.this;
        private int index;

        ContactFlagListener(int index) {
            this.index = index;
        }

        /**
         * A named slot opens the menu; selectedPersonIndex is set first so the later actions target that
         * contact. An empty slot starts the contact picker for it.
         */
        @Override
        public final void onDismiss() {
            if (currentPanel != null && currentPanel instanceof FlagLayout) {
                final FlagLayout flagContainer = (FlagLayout) currentPanel;
                // Flag size used by the delete redraw: screenHeightPx / 13.5, the size
                // createFlagPanel uses, 142 px at 1920.
                final int co = (int) (((float) EdgeWallpaperUtils.screenHeightPx) / 13.5f);
                if (EdgeWallpaperUtils.peopleSlots[index] != null && EdgeWallpaperUtils.peopleSlots[index].name != null && !EdgeWallpaperUtils.peopleSlots[index].name.equals("")) {
                    selectedPersonIndex = index;
                    // Only the delete row uses this database, to clear the stored contact for
                    // index.
                    final ContactDatabase contactDatabase = new ContactDatabase(activity.getApplicationContext());
                    RelativeLayout convertView = activity.showFlagMenu();
                    try {
                        if (flagContainer.flags != null && flagContainer.flags[index] != null) {
                            convertView.setTag(flagContainer.flags[index]);
                        }
                    } catch (Exception e2) {
                        ThrowableExtension.printStackTrace(e2);
                    }
                    TextView selectPhotoButton = (TextView) convertView.findViewById(R.id.a5a);
                    TextView deleteButton = (TextView) convertView.findViewById(R.id.hp);
                    TextView wallpaperButton = (TextView) convertView.findViewById(R.id.ac8);
                    TextView themeButton = (TextView) convertView.findViewById(R.id.a8q);
                    TextView ringtoneButton = (TextView) convertView.findViewById(R.id.a2k);
                    TextView iconButton = (TextView) convertView.findViewById(R.id.o3);
                    TextView launcherButton = (TextView) convertView.findViewById(R.id.tu);
                    // The contact menu tints five rows with edgeColors 0 to 4, including the photo
                    // row that the app menu hides.
                    try {
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.launcher_menu_login);
                        drawable.setColorFilter(EdgeWallpaperUtils.edgeColors[0], PorterDuff.Mode.MULTIPLY);
                        selectPhotoButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        Drawable drawable2 = activity.getResources().getDrawable(R.drawable.launcher_menu_theme_wallpaper);
                        drawable2.setColorFilter(EdgeWallpaperUtils.edgeColors[1], PorterDuff.Mode.MULTIPLY);
                        themeButton.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                        Drawable drawable3 = activity.getResources().getDrawable(R.drawable.account_item_wallpaper);
                        drawable3.setColorFilter(EdgeWallpaperUtils.edgeColors[2], PorterDuff.Mode.MULTIPLY);
                        wallpaperButton.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
                        launcherButton.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
                        Drawable drawable4 = activity.getResources().getDrawable(R.drawable.ic_ringtone);
                        drawable4.setColorFilter(EdgeWallpaperUtils.edgeColors[3], PorterDuff.Mode.MULTIPLY);
                        ringtoneButton.setCompoundDrawablesWithIntrinsicBounds(drawable4, null, null, null);
                        Drawable drawable5 = activity.getResources().getDrawable(R.drawable.ic_favorite);
                        drawable5.setColorFilter(EdgeWallpaperUtils.edgeColors[4], PorterDuff.Mode.MULTIPLY);
                        iconButton.setCompoundDrawablesWithIntrinsicBounds(drawable5, null, null, null);
                        deleteButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.beautify_theme_delete_pressed), null, null, null);
                    } catch (Resources.NotFoundException e3) {
                        ThrowableExtension.printStackTrace(e3);
                    }
                    launcherButton.setOnClickListener(new ReportingLauncherClickListener(this));
                    iconButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("key", "icon_bnt");
                                android.arch.lifecycle.a_2.a_3.a("EdgeActivityOnClick", map);
                            } catch (Throwable e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            activity.removeVipView();
                            try {
                                activity.startActivity(new Intent(activity, IconSettingActivity.class));
                            } catch (Exception e) {
                            }
                        }
                    });
                    themeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("key", "theme_bnt");
                                android.arch.lifecycle.a_2.a_3.a("EdgeActivityOnClick", map);
                            } catch (Throwable e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            activity.removeVipView();
                            try {
                                Intent intent = new Intent(activity, Effect_select_activity.class);
                                // From the edge: a pick shows the edge again and closes the screen.
                                intent.putExtra("select_wallpaper", 1);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    });
                    ringtoneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("key", "ring_bnt");
                                android.arch.lifecycle.a_2.a_3.a("EdgeActivityOnClick", map);
                            } catch (Throwable e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            activity.removeVipView();
                            try {
                                WallpaperSettings.openFavoritePage = false;
                                WallpaperSettings.openSecondaryPage = false;
                                WallpaperSettings.openRingtonePage = true;
                                WallpaperSettings.openPendingPage = false;
                                WallpaperSettings.openWallpaperPage = false;
                                Intent webIntent = new Intent(activity, NavigationDrawerMain.class);
                                webIntent.putExtra("need_just_return", true);
                                activity.startActivity(webIntent);
                            } catch (Exception e) {
                            }
                        }
                    });
                    selectPhotoButton.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("key", "setting_rl");
                                android.arch.lifecycle.a_2.a_3.a("EdgeActivityOnClick", map);
                            } catch (Throwable e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            activity.removeVipView();
                            try {
                                if (flagContainer.flags != null && flagContainer.flags[index] != null) {
                                    flagContainer.flags[index].setVisibility(View.VISIBLE);
                                    Animation a = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
                                    a.setDuration(500);
                                    a.setInterpolator(new BounceInterpolator());
                                    flagContainer.flags[index].startAnimation(a);
                                }
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    });
                    selectPhotoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("key", "select_photo_bnt");
                                android.arch.lifecycle.a_2.a_3.a("EdgeActivityOnClick", map);
                            } catch (Throwable e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            activity.removeVipView();
                            // pendingFlag is set before ContactActivity starts with set_image 666
                            // + index, which is 668 for slot 2.
                            activity.pendingFlag = true;
                            Intent intent = new Intent(activity, ContactActivity.class);
                            intent.putExtra("set_image", 666 + index);
                            activity.startActivity(intent);
                            try {
                                if (flagContainer.flags != null && flagContainer.flags[index] != null) {
                                    flagContainer.flags[index].setVisibility(View.VISIBLE);
                                    animateFlagDrop(EdgePagerAdapter.this, flagContainer.flags[index], 0, 50, 0, 0, 0);
                                }
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    });
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("key", "delete_bnt");
                                android.arch.lifecycle.a_2.a_3.a("EdgeActivityOnClick", map);
                            } catch (Throwable e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            activity.removeVipView();
                            // Clears the stored contact, lowers contactCount, and empties only the
                            // slot's name and phone; an empty name is what the other methods here
                            // treat as an empty slot. The flag then shows the type-4 icon at flag
                            // size, with an empty label.
                            contactDatabase.clearContact(index);
                            EdgeWallpaperUtils.contactCount--;
                            EdgeWallpaperUtils.peopleSlots[index].name = "";
                            EdgeWallpaperUtils.peopleSlots[index].phone = "";
                            if (flagContainer.flags != null && flagContainer.flags[index] != null) {
                                flagContainer.flags[index].setIconByType(4, index, co);
                                flagContainer.flags[index].setVisibility(View.VISIBLE);
                                try {
                                    Animation a = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
                                    a.setDuration(500);
                                    a.setInterpolator(new BounceInterpolator());
                                    flagContainer.flags[index].startAnimation(a);
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                                if (flagContainer.flags[index].label != null) {
                                    flagContainer.flags[index].label.setText("");
                                }
                            }
                        }
                    });
                    wallpaperButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("key", "wallpaper_bnt");
                                android.arch.lifecycle.a_2.a_3.a("EdgeActivityOnClick", map);
                            } catch (Throwable e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            activity.removeVipView();
                            activity.pendingFlag = true;
                            try {
                                if (flagContainer.flags != null && flagContainer.flags[index] != null) {
                                    flagContainer.flags[index].setVisibility(View.VISIBLE);
                                    animateFlagDrop(EdgePagerAdapter.this, flagContainer.flags[index], 0, 50, 0, 0, 0);
                                }
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            WallpaperSettings.openFavoritePage = false;
                            WallpaperSettings.openSecondaryPage = false;
                            WallpaperSettings.openRingtonePage = false;
                            WallpaperSettings.openPendingPage = false;
                            WallpaperSettings.savedTabIndex = 2;
                            WallpaperSettings.openWallpaperPage = true;
                            Intent webIntent = new Intent(activity, NavigationDrawerMain.class);
                            webIntent.putExtra("need_just_return", true);
                            activity.startActivity(webIntent);
                        }
                    });
                    return;
                }
                // Empty slot: it becomes the selection, and the contact picker opens for it
                // together with its flag view.
                selectedPersonIndex = index;
                try {
                    if (flagContainer.flags != null && flagContainer.flags[index] != null) {
                        activity.pickContact(index, flagContainer.flags[index]);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    // Drag-start handler used by both pages. Built with only an index, it serves a contact slot;
    // built with a flag view, it serves an app grid cell.
    final class FlagTouchListener implements DraggableFlagView.DragStartListener {
        private int index;
        private DraggableFlagView flag;

        FlagTouchListener(int index) {
            this.index = index;
        }

        FlagTouchListener(int index, DraggableFlagView flag) {
            this.index = index;
            this.flag = flag;
        }

        @Override
        public final void onDragStart(DraggableFlagView view) {
            if (flag != null) {
                // A package name longer than one character launches the app. Otherwise the slot
                // goes to openAppSlot, which opens the app picker or the unlock panel.
                if (flag.appInfo != null && flag.appInfo.getPackageName() != null && flag.appInfo.getPackageName().length() > 1) {
                    flag.launchApp();
                    return;
                }
                openAppSlot(EdgePagerAdapter.this, index, view);
                return;
            }
            // Index 100 is handled before the contact path and opens NavigationDrawerMain.
            if (index == 100) {
                Intent intent = new Intent(activity, NavigationDrawerMain.class);
                activity.startActivity(intent);
                return;
            }
            // Contact slot: it becomes the selection. A named slot, or any slot when
            // showEdgeThenGotoSelectPeople is set, opens its detail through switchContact(0);
            // otherwise the picker opens for the empty slot.
            selectedPersonIndex = index;
            if (EdgeWallpaperUtils.peopleSlots[selectedPersonIndex] != null && EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name != null && !EdgeWallpaperUtils.peopleSlots[selectedPersonIndex].name.equals("")) {
                switchContact(0);
                return;
            }
            if (showEdgeThenGotoSelectPeople) {
                switchContact(0);
                return;
            }
            activity.pickContact(index, view);
        }
    }

    // Touch listener on every page. Each event is first passed to the activity's touch effect
    // view, when touch effects are on and that view is visible, and then to a gesture detector
    // that watches for vertical flings that close the edge. ACTION_UP gives press feedback. It
    // always returns true, consuming every event that reaches it.
    final class EdgeTouchListener implements View.OnTouchListener {
        private final GestureDetector gestureDetector;

        EdgeTouchListener(Context context) {
            gestureDetector = new GestureDetector(context, new SwipeGestureListener());
        }

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            try {
                if (EdgeWallpaperUtils.touchEffectEnabled) {
                    EdgeActivity edgeActivity = activity;
                    try {
                        if (EdgeWallpaperUtils.touchEffectEnabled && edgeActivity.touchEffectView != null && edgeActivity.touchEffectView.getVisibility() == View.VISIBLE) {
                            edgeActivity.touchEffectView.processEvent(event);
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            gestureDetector.onTouchEvent(event);
            switch (action) {
                case 1:
                    touchHandler.pressFeedback(view);
                    break;
                default:
                    break;
            }
            return true;
        }

        final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Only clear flings count: more than 66 px of travel and more than 35 px/s along the
             * dominant axis. Horizontal ones are consumed without any action. Vertical ones, in
             * either direction, finish the activity when the slide_down_up_close_edge preference,
             * read afresh each time, is on. Example: deltaY -120 and velocityY -500 against deltaX
             * 20 counts as vertical, so it closes the edge.
             */
            @Override
            public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                if (end != null) {
                    try {
                        float deltaY = end.getY() - start.getY();
                        float deltaX = end.getX() - start.getX();
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            if (Math.abs(deltaX) > 66.0F && Math.abs(velocityX) > 35.0F) {
                                if (deltaX > 0.0F) {
                                    return true;
                                }
                                return true;
                            }
                        } else if (Math.abs(deltaY) > 66.0F && Math.abs(velocityY) > 35.0F) {
                            try {
                                EdgeWallpaperUtils.slideToClose = prefs.getBoolean("slide_down_up_close_edge", EdgeWallpaperUtils.slideToClose);
                                if (deltaY > 0.0F) {
                                    if (EdgeWallpaperUtils.slideToClose) {
                                        activity.finish();
                                    }
                                    return true;
                                }
                                if (EdgeWallpaperUtils.slideToClose) {
                                    activity.finish();
                                }
                                return true;
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                                return false;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                return false;
            }

            @Override
            public final boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public final void onLongPress(MotionEvent event) {
            }

            @Override
            public final boolean onSingleTapConfirmed(MotionEvent event) {
                return true;
            }
        }
    }
}
