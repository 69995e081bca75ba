/*
 * Runs a settings screen for the on-screen edge handle: its type (circle, gesture, pink or plain
 * edge), its size, alpha, colour and side, whether a tap or a swipe opens it, and a grid of handle
 * images. onCreate loads each setting from the shared SharedPreferences into static fields of
 * EdgeWallpaperUtils, finds and wires the widgets, and paints them from those fields. Each later
 * change writes the static field and commits the editor at once, and many changes also send a
 * broadcast so other parts of the app can re-read the settings. updateEdgeType re-reads the three
 * type flags and repaints the check boxes and the grid, and setupColorPicker rebinds the seven
 * colour swatches to the colour index of the current type, so both run again after every type
 * change. Paid types and grid images go through UnlockManager unless ratingShown is set, and
 * advertManager is asked to show an advert on each resume.
 */
package com.common.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.common.EdgeWallpaperUtils;
import com.common.ViewAnimator;
import com.common.data.app.EasyController;
import com.common.tool.advert.AdvertManager;
import com.common.tool.glide.ImageLoader;
import com.common.tool.unlock.UnlockManager;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.fenvilin.edge8.EdgePeopleService;
import com.fenvilin.edgelighting.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own click listener for the support switch, the gesture row, backFrame,
 * backButton and alphaText; the other widgets get anonymous listeners inside onCreate.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class IconSettingActivity extends AppCompatActivity implements OnClickListener {


    /**
     * colorButton takes the selected swatch colour as its background in setupColorPicker, and its
     * tap listener in onCreate finishes the activity.
     */
    Button colorButton;

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent)
    {
        // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN; both paths hand the event to the
        // superclass, so back keeps its default handling.
        if (i == 4 && keyEvent.getAction() == 0)
        {
            return super.onKeyDown(i, keyEvent);
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Asks advertManager to show an advert and prints any exception instead of letting it escape
     * the click handler that calls this. advertManager must already exist, so this is only safe to
     * reach after onCreate has finished.
     */
    public final void showAdvert() {
        try {
            advertManager.show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The order of the steps in onCreate matters: prefs must be set before any setting is read,
     * the grid adapter before updateEdgeType casts it, the seek bars get their first progress
     * before their listeners exist so nothing is written back, and advertManager is created last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From KitKat up to, but not including, M, the status and navigation bars are made
        // translucent. From M on, those flags are cleared and the content is laid out behind bars
        // painted transparent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // The window calls are wrapped so a failure only prints and the screen still opens
            // with the default bars.
            try {
                final Window window = getWindow();

                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        setContentView(R.layout.e_);
        // The a77 view is made visible only from KitKat on, the same level from which the bar
        // changes above apply; below that it keeps the visibility from the layout file.
        View view = findViewById(R.id.a77);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            view.setVisibility(View.VISIBLE);
        }
        // screenWidthPx holds the screen width in pixels. The arrow animations use a sixth of it.
        EdgeWallpaperUtils.screenWidthPx = getResources().getDisplayMetrics().widthPixels;
        EdgeWallpaperUtils.screenHeightPx = getResources().getDisplayMetrics().heightPixels;
        EdgeWallpaperUtils.realScreenHeightPx = EdgeWallpaperUtils.getRealScreenHeight(getApplicationContext());
        // screenHeightPx is raised to the real height when display metrics report less. This screen
        // only sets hasNavigationBar, never clears it, and it gates the banner margin below.
        if (EdgeWallpaperUtils.screenHeightPx < EdgeWallpaperUtils.realScreenHeightPx) {
            EdgeWallpaperUtils.screenHeightPx = EdgeWallpaperUtils.realScreenHeightPx;
            EdgeWallpaperUtils.hasNavigationBar = true;
        }

        LinearLayout bannerAdLayout = (LinearLayout) findViewById(R.id.a32);
        // The banner's bottom margin is the real height minus the height the display metrics
        // report, e.g. 2340 − 2214 = 126 px. The metrics are read again here because
        // screenHeightPx may already have been raised to the real height. If both heights are
        // equal, the margin is 0.
        if (EdgeWallpaperUtils.hasNavigationBar) {
            FrameLayout.LayoutParams bannerParams = (FrameLayout.LayoutParams) bannerAdLayout
                    .getLayoutParams();
            bannerParams.bottomMargin = EdgeWallpaperUtils.realScreenHeightPx - getResources().getDisplayMetrics().heightPixels;
            bannerAdLayout.setLayoutParams(bannerParams);
        }

        // prefs and prefsEditor are taken from the application object, so the cast needs the
        // application class to be EasyController. Every write on this screen goes through that one
        // editor, not one owned by the activity.
        prefs = ((EasyController) getApplicationContext()).prefs;
        prefsEditor = ((EasyController) getApplicationContext()).prefsEditor;

        // The selected grid image index is read here, again further down with the same key, and
        // once more in IconAdapter's constructor. All three reads give the same value.
        EdgeWallpaperUtils.selectedHandleIcon = prefs.getInt("select_which_edge_icon", EdgeWallpaperUtils.selectedHandleIcon);

        // The full-screen native advert layout is only touched when animateIcons is set and
        // ratingShown is not. In every other case it keeps the visibility from the layout file.
        if(EdgeWallpaperUtils.animateIcons && !EdgeWallpaperUtils.ratingShown) {
            RelativeLayout fullScreenAdLayout = (RelativeLayout) findViewById(R.id.av);

            // The condition stores the show_icon_setting_advert_native preference in showWeather
            // and tests the stored value in one step.
            if(EdgeWallpaperUtils.showWeather = prefs.getBoolean("show_icon_setting_advert_native", EdgeWallpaperUtils.showWeather)) {
                fullScreenAdLayout.setVisibility(View.VISIBLE);
            }
            else {
                fullScreenAdLayout.setVisibility(View.GONE);
            }
        }

        supportText = (TextView) findViewById(R.id.kn);
        supportButton = (Button) findViewById(R.id.cu);

        // iconPanel is the container searched for the type rows, check boxes, seek bars and
        // preview views. The remaining views are found on the activity itself.
        iconPanel = findViewById(R.id.is);
        colorButton = (Button) iconPanel
                .findViewById(R.id.a10);

        iconPanel.findViewById(R.id.it);
        edgePreviewLayout = (LinearLayout) iconPanel.findViewById(R.id.g8);
        edgePreviewImage = (ImageView) iconPanel.findViewById(R.id.g6);
        panelTitle = (TextView) iconPanel.findViewById(R.id.iw);
        edgePreviewIcon = (ImageView) iconPanel.findViewById(R.id.iq);

        iphoneLayout = (RelativeLayout) iconPanel.findViewById(R.id.qu);
        galaxyLayout = (RelativeLayout) iconPanel.findViewById(R.id.a3f);
        locationLayout = (RelativeLayout) iconPanel.findViewById(R.id.uc);
        pinkLoveLayout = (RelativeLayout) iconPanel.findViewById(R.id.uy);
        iconNameText = (TextView) iconPanel.findViewById(R.id.uz);

        circleButton = (Button) iconPanel
                .findViewById(R.id.qt);
        edgeButton = (Button) iconPanel
                .findViewById(R.id.a3e);
        locationButton = (Button) iconPanel
                .findViewById(R.id.u9);
        pinkButton = (Button) iconPanel
                .findViewById(R.id.ux);

        iconGrid = (GridView) findViewById(R.id.ls);
        backFrame = (FrameLayout) findViewById(R.id.o8);

        clickOpenLayout = (RelativeLayout) findViewById(R.id.ff);
        clickOpenButton = (Button) findViewById(R.id.fe);

        slideCloseLayout = (RelativeLayout) findViewById(R.id.a6k);
        slideCloseButton = (Button) findViewById(R.id.a6j);

        backButton = (Button) findViewById(R.id.a13);
        pinkSelectedMark = (ImageView) findViewById(R.id.a58);

        gestureLayout = (RelativeLayout) findViewById(R.id.m9);
        gestureButton = (Button) findViewById(R.id.m8);

        gestureLeftArrow = (ImageView) findViewById(R.id.tb);
        gestureRightArrow = (ImageView) findViewById(R.id.a2b);
        gestureTopArrow = (ImageView) findViewById(R.id.a_4);
        gestureBottomArrow = (ImageView) findViewById(R.id.cp);

        sizeSeekBar = (SeekBar) iconPanel
                .findViewById(R.id.a1g);
        alphaSeekBar = (SeekBar) iconPanel
                .findViewById(R.id.a1f);
        alphaText = (TextView) iconPanel.findViewById(R.id.e7);

        sideLayout = (RelativeLayout) findViewById(R.id.a2f);
        sideText = (TextView) findViewById(R.id.a2e);

        // Each setting is loaded with its current static value as the default, so a key that was
        // never written keeps whatever EdgeWallpaperUtils already holds.
        EdgeWallpaperUtils.edgeServiceEnabled = prefs.getBoolean("support_3d_contact", EdgeWallpaperUtils.edgeServiceEnabled);
        EdgeWallpaperUtils.handleTypeCircle = prefs.getBoolean("edge_type_is_circle", EdgeWallpaperUtils.handleTypeCircle);
        EdgeWallpaperUtils.handleTypeGesture = prefs.getBoolean("edge_type_is_gesture", EdgeWallpaperUtils.handleTypeGesture);
        EdgeWallpaperUtils.handleTypePinkLove = prefs.getBoolean("edge_type_is_pink_love", EdgeWallpaperUtils.handleTypePinkLove);

        EdgeWallpaperUtils.handleMovable = prefs.getBoolean("edge_location_can_move", EdgeWallpaperUtils.handleMovable);
        EdgeWallpaperUtils.tapOpensEdge = prefs.getBoolean("edge_click_open", EdgeWallpaperUtils.tapOpensEdge);

        EdgeWallpaperUtils.handleAlpha = prefs.getInt("alpha_edge", EdgeWallpaperUtils.handleAlpha);
        EdgeWallpaperUtils.circleHandleSizeDp = prefs.getFloat("size_circle", EdgeWallpaperUtils.circleHandleSizeDp);
        EdgeWallpaperUtils.edgeHandleSize = prefs.getFloat("size_edge", EdgeWallpaperUtils.edgeHandleSize);

        // Three colour indices are kept, one per type. circleColorIndex is used for the circle
        // type, strokeWidth for the pink type, and cornerRadius for the plain edge and gesture
        // types. Each indexes edgeColors, and the swatches only ever store 0 to 6.
        EdgeWallpaperUtils.circleColorIndex = prefs.getInt("color_edge_position", EdgeWallpaperUtils.circleColorIndex);
        EdgeWallpaperUtils.cornerRadius = prefs.getInt("color_edge_position_for_edge", EdgeWallpaperUtils.cornerRadius);
        EdgeWallpaperUtils.strokeWidth = prefs.getInt("color_edge_position_for_pink", EdgeWallpaperUtils.strokeWidth);

        EdgeWallpaperUtils.selectedHandleIcon = prefs.getInt("select_which_edge_icon", EdgeWallpaperUtils.selectedHandleIcon);

        supportButton.setOnClickListener(this);

        // The support switch is painted from the stored flag. It is toggled in onClick, which also
        // starts or stops EdgePeopleService.
        if (EdgeWallpaperUtils.edgeServiceEnabled) {
            supportText.setText(R.string.qu);
            supportButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        }
        else {
            supportText.setText(R.string.qt);
            supportButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }

        // A tap on colorButton finishes the activity. The colours themselves are picked from the
        // swatches that setupColorPicker wires.
        colorButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        panelTitle.setText(getResources().getString(R.string.u8));

        if (EdgeWallpaperUtils.handleMovable) {
            locationButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            locationButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }

        if (EdgeWallpaperUtils.tapOpensEdge) {
            clickOpenButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            clickOpenButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }

        // The grid is fed by IconAdapter over iconResIds. The transparent selector hides the
        // default press highlight, so a row's check mark alone shows which image is chosen.
        iconGrid.setTextFilterEnabled(true);
        IconAdapter iconAdapter = new IconAdapter(this);
        iconGrid.setAdapter(iconAdapter);
        iconGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // From Lollipop on, three of the type rows get ripple_bg as their background; older
        // versions keep the background from the layout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            galaxyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
            iphoneLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
            gestureLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
        }

        // backFrame and backButton both lead to the same case in onClick, which opens
        // NavigationDrawerMain.
        backFrame.setOnClickListener(this);

        backButton.setOnClickListener(this);
        gestureLayout.setOnClickListener(this);
        gestureButton.setOnClickListener(this);
        alphaText.setOnClickListener(this);

        // setupColorPicker has to run after prefs and colorButton are set, since it reads the
        // three colour keys and paints colorButton.
        setupColorPicker(edgePreviewLayout, edgePreviewImage, edgePreviewIcon);

        // The saved alpha is read again and shown before alphaSeekBar has a listener, so this
        // setProgress commits nothing.
        int alphaEdgeValue = EdgeWallpaperUtils.handleAlpha = prefs.getInt("alpha_edge", EdgeWallpaperUtils.handleAlpha);
        alphaSeekBar.setProgress(alphaEdgeValue);
        // The tint keeps the RGB of the plain-edge colour and puts the alpha in the top byte: an
        // alpha of 128 gives the mask 0x80FFFFFF, so a colour with a full alpha byte ends up with
        // alpha 128.
        EdgeWallpaperUtils.setTintColor(edgePreviewIcon, edgeColors[EdgeWallpaperUtils.cornerRadius] & (alphaEdgeValue << 24 | 0x00FFFFFF));

        // updateEdgeType must come after iconGrid.setAdapter, because it casts getAdapter() to
        // IconAdapter and calls notifyDataSetChanged on it.
        updateEdgeType();

        // Circle and pink share size_circle, mapped as progress = (size − 20) × 5, the inverse of
        // the listener's 20 + 0.2 × progress; e.g. 30 dp gives progress 50. The gesture type has
        // all other flags false, so it takes the last branch with the plain edge type.
        if (EdgeWallpaperUtils.handleTypeCircle) {
            EdgeWallpaperUtils.circleHandleSizeDp = prefs.getFloat("size_circle", EdgeWallpaperUtils.circleHandleSizeDp);
            sizeSeekBar.setProgress((int)((EdgeWallpaperUtils.circleHandleSizeDp - 20) * 5));
        }
        else if(EdgeWallpaperUtils.handleTypePinkLove)
        {
            EdgeWallpaperUtils.circleHandleSizeDp = prefs.getFloat("size_circle", EdgeWallpaperUtils.circleHandleSizeDp);
            sizeSeekBar.setProgress((int)((EdgeWallpaperUtils.circleHandleSizeDp - 20) * 5));
        }
        else
        {
            EdgeWallpaperUtils.edgeHandleSize = prefs.getFloat("size_edge", EdgeWallpaperUtils.edgeHandleSize);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) edgePreviewIcon.getLayoutParams();
            params.height = EdgeWallpaperUtils.dpToPx(this, EdgeWallpaperUtils.edgeHandleSize);
            edgePreviewIcon.setLayoutParams(params);
            // The plain edge mapping is progress = (size − 40) × 1.25, the inverse of 40 + 0.8 ×
            // progress; e.g. 120 dp gives progress 100. The cast truncates, so 120.5 dp also gives
            // 100.
            sizeSeekBar.setProgress((int)((EdgeWallpaperUtils.edgeHandleSize - 40) * 1.25F));
        }

        // Toggles handleMovable, commits it and repaints its check box. Unlike the type rows, this
        // sends no broadcast.
        locationLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                    statsHelper.pressFeedback(locationLayout);
                    EdgeWallpaperUtils.handleMovable = !EdgeWallpaperUtils.handleMovable;
                    prefsEditor.putBoolean("edge_location_can_move", EdgeWallpaperUtils.handleMovable);
                    prefsEditor.commit();
                    if (EdgeWallpaperUtils.handleMovable) {
                        locationButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    } else {
                        locationButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    }
                    // The call inside the try gets the new value followed by a space. If it
                    // throws, the exception is printed and the toggle already made still stands.
                    try {
                        StringBuilder cost;
                        cost = new StringBuilder().append(EdgeWallpaperUtils.handleMovable).append(" ");
                        android.arch.lifecycle.a_2.a_3.a("Edge icon", "edge_location_can_move", cost.toString());
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
            }
        });

        clickOpenLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                statsHelper.pressFeedback(clickOpenLayout);
                // Toggles whether a tap opens the edge screen. Turning it off shows a short toast
                // pointing to swiping; no broadcast is sent.
                EdgeWallpaperUtils.tapOpensEdge = !EdgeWallpaperUtils.tapOpensEdge;
                prefsEditor.putBoolean("edge_click_open", EdgeWallpaperUtils.tapOpensEdge);
                prefsEditor.commit();
                if (!EdgeWallpaperUtils.tapOpensEdge) {
                    Toast.makeText(IconSettingActivity.this, "You can swiping to open Edge Screen", Toast.LENGTH_SHORT).show();
                }
                if (EdgeWallpaperUtils.tapOpensEdge) {
                    clickOpenButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                } else {
                    clickOpenButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
            }
        });

        // The slide-to-close setting is kept in showBanner under slide_down_up_close_edge. Its row
        // below only flips, commits and repaints it.
        EdgeWallpaperUtils.showBanner = prefs.getBoolean("slide_down_up_close_edge", EdgeWallpaperUtils.showBanner);
        if (EdgeWallpaperUtils.showBanner) {
            slideCloseButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            slideCloseButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }

        slideCloseLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                statsHelper.pressFeedback(slideCloseLayout);
                EdgeWallpaperUtils.showBanner = !EdgeWallpaperUtils.showBanner;
                prefsEditor.putBoolean("slide_down_up_close_edge", EdgeWallpaperUtils.showBanner);
                prefsEditor.commit();
                if (EdgeWallpaperUtils.showBanner) {
                    slideCloseButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                } else {
                    slideCloseButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
            }
        });

        iphoneLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                statsHelper.pressFeedback(iphoneLayout);
                try {
                    android.arch.lifecycle.a_2.a_3.a("Edge icon", "type", "iphone7");
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // Order matters in this condition. ratingShown comes first, so iconUnlocker, which
                // is null when ratingShown holds, is never touched. buyFeature is only called
                // when the type is not already unlocked.
                if (EdgeWallpaperUtils.ratingShown || iconUnlocker.isFeatureEnabled(UnlockManager.UnlockType.iphoneS7) || iconUnlocker.buyFeature(UnlockManager.UnlockType.iphoneS7)) {

                    // This row sets the circle type and clears the other two flags. The flags are
                    // committed before updateEdgeType because that method reads them back from
                    // prefs, and an uncommitted put would come back as the old value.
                    EdgeWallpaperUtils.handleTypeCircle = true;
                    EdgeWallpaperUtils.handleTypePinkLove = false;
                    EdgeWallpaperUtils.handleTypeGesture = false;
                    prefsEditor.putBoolean("edge_type_is_circle", EdgeWallpaperUtils.handleTypeCircle);
                    prefsEditor.commit();
                    prefsEditor.putBoolean("edge_type_is_pink_love", EdgeWallpaperUtils.handleTypePinkLove);
                    prefsEditor.commit();
                    prefsEditor.putBoolean("edge_type_is_gesture", EdgeWallpaperUtils.handleTypeGesture);
                    prefsEditor.commit();

                    updateEdgeType();

                    // Choosing this type resets the alpha to defaultHandleAlpha. The setProgress below
                    // runs the alpha listener, which tints the preview and commits alpha_edge
                    // again.
                    if (EdgeWallpaperUtils.handleAlpha != EdgeWallpaperUtils.defaultHandleAlpha) {
                        EdgeWallpaperUtils.handleAlpha = EdgeWallpaperUtils.defaultHandleAlpha;
                        prefsEditor.putInt("alpha_edge", EdgeWallpaperUtils.handleAlpha);
                        prefsEditor.commit();
                        alphaSeekBar.setProgress(EdgeWallpaperUtils.handleAlpha);
                    }

                    // The broadcast goes out after the type and alpha are both committed, so a
                    // receiver that reloads on it sees them together.
                    Intent a2 = new Intent("com.edgevendor.edge.icon.change");
                    sendBroadcast(a2);

                    // handleTypeCircle was just set, so here the preview icon is hidden and the
                    // circle size mapping applies.
                    if (EdgeWallpaperUtils.handleTypeCircle) {
                        edgePreviewIcon.setVisibility(View.GONE);
                    } else if (EdgeWallpaperUtils.handleTypePinkLove) {
                    } else {
                        edgePreviewIcon.setVisibility(View.VISIBLE);
                    }


                    if (EdgeWallpaperUtils.handleTypeCircle) {
                        EdgeWallpaperUtils.circleHandleSizeDp = prefs.getFloat("size_circle", EdgeWallpaperUtils.circleHandleSizeDp);
                        sizeSeekBar.setProgress((int) ((EdgeWallpaperUtils.circleHandleSizeDp - 20) * 5));
                    } else if (EdgeWallpaperUtils.handleTypePinkLove) {
                    } else {
                        EdgeWallpaperUtils.edgeHandleSize = prefs.getFloat("size_edge", EdgeWallpaperUtils.edgeHandleSize);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) edgePreviewIcon.getLayoutParams();
                        params.height = EdgeWallpaperUtils.dpToPx(IconSettingActivity.this, EdgeWallpaperUtils.edgeHandleSize);
                        edgePreviewIcon.setLayoutParams(params);
                        sizeSeekBar.setProgress((int) ((EdgeWallpaperUtils.edgeHandleSize - 40) * 1.25F));
                    }
                    // setupColorPicker runs again so the swatches now read and write
                    // circleColorIndex under color_edge_position.
                    setupColorPicker(edgePreviewLayout, edgePreviewImage, edgePreviewIcon);

                    ((IconAdapter) iconGrid.getAdapter()).notifyDataSetChanged();
                }
            }
        });

        galaxyLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                statsHelper.pressFeedback(galaxyLayout);
                try {
                    android.arch.lifecycle.a_2.a_3.a("Edge icon", "type", "GalaxyS7");
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                if (EdgeWallpaperUtils.ratingShown || iconUnlocker.isFeatureEnabled(UnlockManager.UnlockType.galaxyS7) || iconUnlocker.buyFeature(UnlockManager.UnlockType.galaxyS7)) {

                    // Clearing all three flags selects the plain edge type, which updateEdgeType
                    // shows by checking edgeButton and showing the preview icon.
                    EdgeWallpaperUtils.handleTypeCircle = false;
                    EdgeWallpaperUtils.handleTypePinkLove = false;
                    EdgeWallpaperUtils.handleTypeGesture = false;
                    prefsEditor.putBoolean("edge_type_is_circle", EdgeWallpaperUtils.handleTypeCircle);
                    prefsEditor.commit();
                    prefsEditor.putBoolean("edge_type_is_pink_love", EdgeWallpaperUtils.handleTypePinkLove);
                    prefsEditor.commit();
                    prefsEditor.putBoolean("edge_type_is_gesture", EdgeWallpaperUtils.handleTypeGesture);
                    prefsEditor.commit();

                    updateEdgeType();

                    // The alpha is re-read from prefs before the comparison, so the reset only
                    // happens when the stored value differs from defaultHandleAlpha.
                    EdgeWallpaperUtils.handleAlpha = prefs.getInt("alpha_edge", EdgeWallpaperUtils.handleAlpha);
                    if (EdgeWallpaperUtils.handleAlpha != EdgeWallpaperUtils.defaultHandleAlpha) {
                        EdgeWallpaperUtils.handleAlpha = EdgeWallpaperUtils.defaultHandleAlpha;
                        prefsEditor.putInt("alpha_edge", EdgeWallpaperUtils.handleAlpha);
                        prefsEditor.commit();
                        alphaSeekBar.setProgress(EdgeWallpaperUtils.handleAlpha);
                    }

                    // Receivers of this broadcast see the new type and, if it was reset, the
                    // default alpha already committed.
                    Intent a2 = new Intent("com.edgevendor.edge.icon.change");
                    sendBroadcast(a2);

                    if (EdgeWallpaperUtils.handleTypeCircle) {
                        edgePreviewIcon.setVisibility(View.GONE);
                    } else if (EdgeWallpaperUtils.handleTypePinkLove) {
                    } else {
                        edgePreviewIcon.setVisibility(View.VISIBLE);
                    }


                    // With all flags false, the last branch runs: the size comes from size_edge,
                    // and the preview icon's height is set from it in pixels.
                    if (EdgeWallpaperUtils.handleTypeCircle) {
                        EdgeWallpaperUtils.circleHandleSizeDp = prefs.getFloat("size_circle", EdgeWallpaperUtils.circleHandleSizeDp);
                        sizeSeekBar.setProgress((int) ((EdgeWallpaperUtils.circleHandleSizeDp - 20) * 5));
                    } else if (EdgeWallpaperUtils.handleTypePinkLove) {
                    } else {
                        EdgeWallpaperUtils.edgeHandleSize = prefs.getFloat("size_edge", EdgeWallpaperUtils.edgeHandleSize);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) edgePreviewIcon.getLayoutParams();
                        params.height = EdgeWallpaperUtils.dpToPx(IconSettingActivity.this, EdgeWallpaperUtils.edgeHandleSize);
                        edgePreviewIcon.setLayoutParams(params);
                        sizeSeekBar.setProgress((int) ((EdgeWallpaperUtils.edgeHandleSize - 40) * 1.25F));
                    }
                    // The swatches are rebound to cornerRadius and color_edge_position_for_edge,
                    // the key used by the plain edge type.
                    setupColorPicker(edgePreviewLayout, edgePreviewImage, edgePreviewIcon);

                    ((IconAdapter) iconGrid.getAdapter()).notifyDataSetChanged();

                    // After the change, an advert is shown only when animateIcons is set,
                    // ratingShown is not, and show_icon_setting_advert is true. That preference is
                    // stored in showAds as part of the test.
                    if(EdgeWallpaperUtils.animateIcons && !EdgeWallpaperUtils.ratingShown)
                        if(EdgeWallpaperUtils.showAds = prefs.getBoolean("show_icon_setting_advert", EdgeWallpaperUtils.showAds)){
                            showAdvert();
                        }
                }
            }
        });

        pinkLoveLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                statsHelper.pressFeedback(pinkLoveLayout);
                // This row selects the pink type with no unlock check and no alpha reset.
                // updateEdgeType ends by refreshing the grid, so the grid's check marks follow the
                // new type.
                EdgeWallpaperUtils.handleTypeCircle = false;
                EdgeWallpaperUtils.handleTypePinkLove = true;
                EdgeWallpaperUtils.handleTypeGesture = false;
                prefsEditor.putBoolean("edge_type_is_circle", EdgeWallpaperUtils.handleTypeCircle);
                prefsEditor.commit();
                prefsEditor.putBoolean("edge_type_is_pink_love", EdgeWallpaperUtils.handleTypePinkLove);
                prefsEditor.commit();
                prefsEditor.putBoolean("edge_type_is_gesture", EdgeWallpaperUtils.handleTypeGesture);
                prefsEditor.commit();

                updateEdgeType();

                Intent a2 = new Intent("com.edgevendor.edge.icon.change");
                sendBroadcast(a2);

                if (EdgeWallpaperUtils.handleTypeCircle) {
                    edgePreviewIcon.setVisibility(View.GONE);
                } else if (EdgeWallpaperUtils.handleTypePinkLove) {
                } else {
                    edgePreviewIcon.setVisibility(View.VISIBLE);
                }

                // The pink branch here reads size_circle the same way the circle branch does,
                // because both types share that size.
                if (EdgeWallpaperUtils.handleTypeCircle) {
                    EdgeWallpaperUtils.circleHandleSizeDp = prefs.getFloat("size_circle", EdgeWallpaperUtils.circleHandleSizeDp);
                    sizeSeekBar.setProgress((int) ((EdgeWallpaperUtils.circleHandleSizeDp - 20) * 5));
                } else if (EdgeWallpaperUtils.handleTypePinkLove) {
                    EdgeWallpaperUtils.circleHandleSizeDp = prefs.getFloat("size_circle", EdgeWallpaperUtils.circleHandleSizeDp);
                    sizeSeekBar.setProgress((int) ((EdgeWallpaperUtils.circleHandleSizeDp - 20) * 5));
                } else {
                    EdgeWallpaperUtils.edgeHandleSize = prefs.getFloat("size_edge", EdgeWallpaperUtils.edgeHandleSize);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) edgePreviewIcon.getLayoutParams();
                    params.height = EdgeWallpaperUtils.dpToPx(IconSettingActivity.this, EdgeWallpaperUtils.edgeHandleSize);
                    edgePreviewIcon.setLayoutParams(params);
                    sizeSeekBar.setProgress((int) ((EdgeWallpaperUtils.edgeHandleSize - 40) * 1.25F));
                }
                setupColorPicker(edgePreviewLayout, edgePreviewImage, edgePreviewIcon);

            }
        });

        // Every progress step writes and commits the size, but the broadcast goes out only when a
        // drag ends, so receivers reload once per drag. Progress set from code also reaches
        // onProgressChanged, since fromUser is not checked, but it never reaches
        // onStopTrackingTouch.
        sizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                Intent a2 = new Intent("com.edgevendor.edge.icon.change_size_circle");
                sendBroadcast(a2);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (EdgeWallpaperUtils.handleTypeCircle) {
                    // Progress maps to dp as 20 + 0.2 × progress; e.g. progress 50 gives 30 dp.
                    // The pink branch below uses the same formula and key.
                    EdgeWallpaperUtils.circleHandleSizeDp = 20.0F + 0.2F * progress;
                    prefsEditor.putFloat("size_circle", EdgeWallpaperUtils.circleHandleSizeDp);
                    prefsEditor.commit();
                } else if (EdgeWallpaperUtils.handleTypePinkLove) {
                    EdgeWallpaperUtils.circleHandleSizeDp = 20.0F + 0.2F * progress;
                    prefsEditor.putFloat("size_circle", EdgeWallpaperUtils.circleHandleSizeDp);
                    prefsEditor.commit();
                } else {
                    // For the plain edge and gesture types, the size is 40 + 0.8 × progress; e.g.
                    // progress 100 gives 120 dp. Only this branch resizes the preview icon, via
                    // dpToPx.
                    EdgeWallpaperUtils.edgeHandleSize = 40.0F + 0.8F * progress;
                    prefsEditor.putFloat("size_edge", EdgeWallpaperUtils.edgeHandleSize);
                    prefsEditor.commit();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) edgePreviewIcon.getLayoutParams();
                    params.height = EdgeWallpaperUtils.dpToPx(IconSettingActivity.this, EdgeWallpaperUtils.edgeHandleSize);
                    edgePreviewIcon.setLayoutParams(params);
                }

            }
        });

        // The alpha is committed on every step, and the broadcast is sent only when the drag ends.
        alphaSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {

                Intent a2 = new Intent("com.edgevendor.edge.icon.change_alpha");
                sendBroadcast(a2);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // The progress is used directly as the alpha byte that is shifted into the top 8
                // bits below.
                EdgeWallpaperUtils.handleAlpha = progress;
                Log.i("0511", "alpha_edge " + EdgeWallpaperUtils.handleAlpha);
                Log.i("0511", "((int)alpha_edge<<12) " + (EdgeWallpaperUtils.handleAlpha << 24 | 0x00FFFFFF));
                // The plain-edge colour index is read back from prefs before tinting, so the
                // preview uses color_edge_position_for_edge whatever the current type.
                EdgeWallpaperUtils.cornerRadius = prefs.getInt("color_edge_position_for_edge", EdgeWallpaperUtils.cornerRadius);

                // For example, progress 64 builds the mask 0x40FFFFFF. The AND keeps the colour's
                // RGB, and for a colour with a full alpha byte the result has alpha 64.
                EdgeWallpaperUtils.setTintColor(edgePreviewIcon, edgeColors[EdgeWallpaperUtils.cornerRadius] & (EdgeWallpaperUtils.handleAlpha << 24 | 0x00FFFFFF));
                prefsEditor.putInt("alpha_edge", EdgeWallpaperUtils.handleAlpha);
                prefsEditor.commit();
            }
        });

        // When the saved type is gesture, the four arrows are shown and animated once when the
        // screen opens. Each arrow hides itself when its animation ends.
        if (EdgeWallpaperUtils.handleTypeGesture) {
            gestureLeftArrow.setVisibility(View.VISIBLE);
            gestureRightArrow.setVisibility(View.VISIBLE);
            gestureBottomArrow.setVisibility(View.VISIBLE);
            gestureTopArrow.setVisibility(View.VISIBLE);

            animateEdgeHide(gestureLeftArrow, false);
            animateEdgeHide(gestureRightArrow, true);
            animateEdgeHideVertical(gestureBottomArrow, true);
            animateEdgeHideVertical(gestureTopArrow, false);
        }

        // handleSide 0 and 1 take string resources, while 2 and 3 take literal labels. Any other
        // stored value leaves the label from the layout.
        EdgeWallpaperUtils.handleSide = prefs.getInt("rightLeftBottom", EdgeWallpaperUtils.handleSide);
        if (EdgeWallpaperUtils.handleSide == 0) {
            sideText.setText(R.string.eo);
        } else if (EdgeWallpaperUtils.handleSide == 1) {
            sideText.setText(R.string.en);
        }
        else if (EdgeWallpaperUtils.handleSide == 2)
            sideText.setText("Bottom side");
        else if (EdgeWallpaperUtils.handleSide == 3)
            sideText.setText("Top side");

        sideLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                    // The side cycles 0, 1, 2, 3 and back to 0; e.g. from 3, (3 + 1) % 4 = 0. The
                    // new side is committed before the label and the broadcast.
                    EdgeWallpaperUtils.handleSide = (EdgeWallpaperUtils.handleSide + 1) % 4;

                prefsEditor.putInt("rightLeftBottom", EdgeWallpaperUtils.handleSide);
                prefsEditor.commit();
                if (EdgeWallpaperUtils.handleSide == 0) {
                    sideText.setText(R.string.eo);
                } else if (EdgeWallpaperUtils.handleSide == 1) {
                    sideText.setText(R.string.en);
                }
                else if (EdgeWallpaperUtils.handleSide == 2)
                    sideText.setText("Bottom side");
                else if (EdgeWallpaperUtils.handleSide == 3)
                    sideText.setText("top side");

                try {
                    Intent a2 = new Intent("com.edgevendor.edge.icon.change");
                    sendBroadcast(a2);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        // iconUnlocker is only created when ratingShown is false. Every use of it further down
        // sits behind a ratingShown test, and the grid also lets position 0 through first.
        if(!EdgeWallpaperUtils.ratingShown)
        iconUnlocker = UnlockManager.getInstance(getApplicationContext());

        if(!EdgeWallpaperUtils.ratingShown)
        iconUnlocker = UnlockManager.getInstance(getApplicationContext());

        // statsHelper is created after the listeners that call it. That is enough, because those
        // listeners run only on taps after onCreate returns.
        statsHelper = new ViewAnimator();

        try {
            this.getLocalClassName();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        try {
            // The use_context_menu preference is stored in fullScreenEnabled, which decides
            // whether the vl view is kept or hidden.
            EdgeWallpaperUtils.fullScreenEnabled = prefs.getBoolean("use_context_menu",
                    EdgeWallpaperUtils.fullScreenEnabled);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            // An empty click listener makes the vl view clickable, so taps on it are taken by it.
            // When the flag is off, the view is hidden instead.
            if (EdgeWallpaperUtils.fullScreenEnabled)
                findViewById(R.id.vl).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            else findViewById(R.id.vl).setVisibility(View.GONE);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            // The gift block is wrapped in a try, so a missing view or a failing preference read
            // only prints and onCreate goes on to create advertManager.
            View giftLayout = findViewById(R.id.n7);
            // The gift view opens the lucky wheel.
            giftLayout.setOnClickListener(v -> startActivity(new android.content.Intent(IconSettingActivity.this, com.common.tool.gift.MainActivityGift.class)));

            // show_icon_setting_gift_advert is kept in enableSound and the gift frequency in
            // tinyIconSize.
            EdgeWallpaperUtils.enableSound = prefs.getBoolean("show_icon_setting_gift_advert", EdgeWallpaperUtils.enableSound);
            EdgeWallpaperUtils.tinyIconSize = prefs.getInt("show_icon_setting_gift_advert_frequent", EdgeWallpaperUtils.tinyIconSize);
            // The visit count starts at 1 when absent. With a frequency of 3, visits 1 and 2 hide
            // the gift and visit 3 shows it, after which 4 is stored. The modulo is only reached
            // when ratingShown is false and enableSound is true; there, a frequency of 0 throws,
            // and the catch skips both the visibility call and the counter update.
            int advertFrequent = prefs.getInt("icon_setting_activity_enter_time", 1);

            // the gift advert is shown on every n-th visit of this screen
            if (!EdgeWallpaperUtils.ratingShown && EdgeWallpaperUtils.enableSound && advertFrequent % EdgeWallpaperUtils.tinyIconSize == 0)
                giftLayout.setVisibility(View.VISIBLE);
            else
                giftLayout.setVisibility(View.GONE);

            // The counter grows on each onCreate, including recreations such as a rotation, and is
            // committed at once.
            advertFrequent++;
            prefsEditor.putInt("icon_setting_activity_enter_time", advertFrequent);
            prefsEditor.commit();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // advertManager is created last. onResume and showAdvert call it directly, and onDestroy
        // checks it for null in case onCreate failed before reaching this point.
        advertManager = new AdvertManager(this, "IconSettingActivity");
    }

    /**
     * updateEdgeType re-reads the type flags from prefs, so a type changed elsewhere while this
     * screen was paused shows up on return. The advert call here has no try around it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateEdgeType();
        advertManager.show();
    }

    /**
     * Re-reads the three type flags from prefs and shows one of four states. handleTypeCircle mirrors
     * edge_type_is_circle, handleTypeGesture mirrors edge_type_is_gesture and handleTypePinkLove mirrors
     * edge_type_is_pink_love. When none is set, the plain edge type is shown. If prefs hold more
     * than one true flag, the else-if chain below decides: circle beats gesture, and gesture beats
     * pink.
     */
    final void updateEdgeType()
    {
        EdgeWallpaperUtils.handleTypeCircle = prefs.getBoolean("edge_type_is_circle", EdgeWallpaperUtils.handleTypeCircle);
        EdgeWallpaperUtils.handleTypeGesture = prefs.getBoolean("edge_type_is_gesture", EdgeWallpaperUtils.handleTypeGesture);
        EdgeWallpaperUtils.handleTypePinkLove = prefs.getBoolean("edge_type_is_pink_love", EdgeWallpaperUtils.handleTypePinkLove);

        // The grid stores positions 0 to 4 in selectedHandleIcon, so a choice made through this
        // screen's grid keeps the pink selection mark hidden.
        if (EdgeWallpaperUtils.handleTypePinkLove) {
            if (EdgeWallpaperUtils.selectedHandleIcon < 10000) {
                pinkSelectedMark.setVisibility(View.GONE);
            } else {
                pinkSelectedMark.setVisibility(View.VISIBLE);
            }

            // In the pink case, three boxes are cleared here and again by the chain below, and
            // pinkButton is only set by that chain.
            circleButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            edgeButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            gestureButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        } else {
            pinkSelectedMark.setVisibility(View.GONE);
        }

        // The preview icon is hidden for circle and shown for plain edge. The gesture and pink
        // branches leave its visibility as it was.
        if (EdgeWallpaperUtils.handleTypeCircle) {
            edgePreviewIcon.setVisibility(View.GONE);
            circleButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
            edgeButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            pinkButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            gestureButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        } else if (EdgeWallpaperUtils.handleTypeGesture) {
            circleButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            edgeButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            pinkButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            gestureButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else if (EdgeWallpaperUtils.handleTypePinkLove) {
            circleButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            edgeButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            pinkButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
            gestureButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        } else {
            edgePreviewIcon.setVisibility(View.VISIBLE);
            circleButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            edgeButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
            pinkButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            gestureButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }

        ((IconAdapter) iconGrid.getAdapter()).notifyDataSetChanged();
    }

    /**
     * statsHelper is the helper whose pressFeedback runs on each row tap; stopAll is called on it
     * every time the screen pauses.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        statsHelper.stopAll();
    }

    @Override
    protected void onDestroy()
    {
        // Errors from destroy are printed so super.onDestroy still runs.
        try {
            if(advertManager != null)
                advertManager.destroy();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * The finalizer only logs when the garbage collector reclaims this activity; it frees nothing.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.d("edge0407", "====IconSetting has been recycled!");
    }

    /**
     * Checks at most the first 30 entries from getRunningServices. It returns true on the first
     * entry whose class name contains EdgePeopleService and whose package name contains this app's
     * package name; both are substring tests.
     */
    private boolean isEdgeServiceRunning() {
        ActivityManager manager = (ActivityManager) this.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<RunningServiceInfo> runnuingServicesInfo = (ArrayList<RunningServiceInfo>) manager
                .getRunningServices(30);
        int i;
        for (i = 0; i < runnuingServicesInfo.size(); i++) {
            if (runnuingServicesInfo.get(i).service.getClassName()
                    .contains("EdgePeopleService")
                    && runnuingServicesInfo
                    .get(i).service.getPackageName()
                    .contains(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the horizontal arrow animation: rightSide moves the right margin, and otherwise the
     * left margin moves. The margin must belong to MarginLayoutParams, or the cast in the update
     * listener fails.
     */
    private void animateEdgeHide(final ImageView icon, final boolean rightSide) {
        if (icon.getTag() == null) {
            // Slides the margin from 0 to a sixth of the display width stored in screenWidthPx at
            // the top of onCreate, e.g. 0 to 180 px on a 1080 px wide screen. A non-null tag marks
            // an arrow as already animating, so a second tap while it runs starts nothing new; the
            // end listener clears the tag and hides the arrow. With 800 ms per pass, five repeats
            // and REVERSE mode the arrow makes six passes, about 4.8 s, and the last pass runs
            // backwards, so the margin ends at 0.
            ValueAnimator va =  ValueAnimator.ofInt(0, EdgeWallpaperUtils.screenWidthPx / 6);
            if (!rightSide)
                va.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(
                            ValueAnimator animation) {
                        int leftMarginValue = (Integer) animation
                                .getAnimatedValue();
                        MarginLayoutParams mlp = (MarginLayoutParams) icon
                                .getLayoutParams();
                        mlp.leftMargin = leftMarginValue;
                        icon.setLayoutParams(mlp);
                    }
                });
            else
                va.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(
                            ValueAnimator animation) {
                        int rightMarginValue = (Integer) animation
                                .getAnimatedValue();
                        MarginLayoutParams mlp = (MarginLayoutParams) icon
                                .getLayoutParams();
                        mlp.rightMargin = rightMarginValue;
                        icon.setLayoutParams(mlp);
                    }
                });
            va.setDuration(800L);
            va.setRepeatCount(5);
            va.setRepeatMode(ValueAnimator.REVERSE);
            va.setTarget(icon);
            icon.setTag(va);
            va.start();
            // The end listener is added after start(), yet it still gets the end event, because
            // the animation ends on a later frame.
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding the arrow and clearing its tag at the end lets a later tap on the
                    // gesture row start a new run.
                    icon.setVisibility(View.GONE);
                    icon.setTag(null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }
    }

    /**
     * Does the same for the top and bottom arrows: bottomSide moves bottomMargin, and otherwise
     * topMargin moves. The travel also comes from screenWidthPx / 6, not from the height, e.g. 180
     * px on a 1080 px wide screen. Timing and the tag guard match animateEdgeHide.
     */
    private void animateEdgeHideVertical(final ImageView icon, final boolean bottomSide) {
        if (icon.getTag() == null) {
            ValueAnimator va = ValueAnimator.ofInt(0, EdgeWallpaperUtils.screenWidthPx / 6);
            if (bottomSide)
                va.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(
                            ValueAnimator animation) {
                        int bottomMarginValue = (Integer) animation
                                .getAnimatedValue();
                        MarginLayoutParams mlp = (MarginLayoutParams) icon
                                .getLayoutParams();
                        mlp.bottomMargin = bottomMarginValue;
                        icon.setLayoutParams(mlp);
                    }
                });
            else
                va.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(
                            ValueAnimator animation) {
                        int topMarginValue = (Integer) animation
                                .getAnimatedValue();
                        MarginLayoutParams mlp = (MarginLayoutParams) icon
                                .getLayoutParams();
                        mlp.topMargin = topMarginValue;
                        icon.setLayoutParams(mlp);
                    }
                });
            va.setDuration(800L);
            va.setRepeatCount(5);
            va.setRepeatMode(ValueAnimator.REVERSE);
            va.setTarget(icon);
            icon.setTag(va);
            va.start();
            // As in the horizontal version, the end listener added after start() still clears the
            // tag and hides the arrow.
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    icon.setVisibility(View.GONE);
                    icon.setTag(null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        // The switch covers the support switch, the two gesture views and the two back views.
        // Other ids registered with this listener, such as alphaText, fall through to the default
        // case.
        switch (v.getId()) {

            case R.id.cu:
                statsHelper.pressFeedback(supportButton);
                statsHelper.pressFeedback(supportText);
                // The flag is re-read from prefs before it is flipped, so the toggle starts from
                // the stored value even if another screen changed it.
                EdgeWallpaperUtils.edgeServiceEnabled = prefs.getBoolean("support_3d_contact", EdgeWallpaperUtils.edgeServiceEnabled);
                EdgeWallpaperUtils.edgeServiceEnabled = !EdgeWallpaperUtils.edgeServiceEnabled;
                prefsEditor.putBoolean("support_3d_contact", EdgeWallpaperUtils.edgeServiceEnabled);
                prefsEditor.commit();
                Log.i("0329edge", "support_3d_contact " + EdgeWallpaperUtils.edgeServiceEnabled);

                if (EdgeWallpaperUtils.edgeServiceEnabled) {
                    supportText.setText(R.string.qu);
                    supportButton
                            .setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    // When switched on, EdgePeopleService starts only if isEdgeServiceRunning
                    // finds no match. With savedPeopleCount at 0, a long toast is shown first.
                    // Throwable is caught, so a failed start only prints.
                    if (EdgeWallpaperUtils.savedPeopleCount != 0) {
                        Log.i("edge", "3333 " + isEdgeServiceRunning());
                        if (!isEdgeServiceRunning())
                            try {
                                EdgePeopleService.startEdgeService(IconSettingActivity.this);
                            }
                            catch(Throwable e){e.printStackTrace();}
                    } else {
                        Log.i("edge", "4444 " + isEdgeServiceRunning());
                        Toast.makeText(this, R.string.b3,Toast.LENGTH_LONG).show();
                        if (!isEdgeServiceRunning())
                            try {
                                EdgePeopleService.startEdgeService(IconSettingActivity.this);
                            }
                            catch(Throwable e){e.printStackTrace();}
                    }
                } else {
                    supportText.setText(R.string.qt);
                    Log.i("edge", "5555 " + isEdgeServiceRunning());
                    supportButton
                            .setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    // Switching off stops EdgePeopleService with an explicit intent, whether or
                    // not it is running.
                    stopService(new Intent(IconSettingActivity.this,
                            EdgePeopleService.class));
                }
                break;
            case R.id.m9:
            case R.id.m8:
                // The arrows are made visible before animating. An arrow still running keeps its
                // animator because the tag guard skips it, and it hides itself when that run ends.
                gestureLeftArrow.setVisibility(View.VISIBLE);
                gestureRightArrow.setVisibility(View.VISIBLE);
                gestureBottomArrow.setVisibility(View.VISIBLE);
                gestureTopArrow.setVisibility(View.VISIBLE);
                animateEdgeHide(gestureLeftArrow, false);
                animateEdgeHide(gestureRightArrow, true);
                animateEdgeHideVertical(gestureBottomArrow, true);
                animateEdgeHideVertical(gestureTopArrow, false);
                statsHelper.pressFeedback(gestureLayout);
                try {
                    android.arch.lifecycle.a_2.a_3.a("Edge icon", "type", "Gesture");
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // This selects the gesture type the same way the other rows do: one flag true, the
                // other two false, each committed before updateEdgeType reads them back.
                EdgeWallpaperUtils.handleTypeCircle = false;
                EdgeWallpaperUtils.handleTypePinkLove = false;
                EdgeWallpaperUtils.handleTypeGesture = true;
                prefsEditor.putBoolean("edge_type_is_circle", EdgeWallpaperUtils.handleTypeCircle);
                prefsEditor.commit();
                prefsEditor.putBoolean("edge_type_is_pink_love", EdgeWallpaperUtils.handleTypePinkLove);
                prefsEditor.commit();
                prefsEditor.putBoolean("edge_type_is_gesture", EdgeWallpaperUtils.handleTypeGesture);
                prefsEditor.commit();
                updateEdgeType();

                try {
                    Intent a2 = new Intent(
                            "com.edgevendor.edge.icon.change");
                    sendBroadcast(a2);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            case R.id.o8:
            case R.id.a13:
                try {
                    // Before NavigationDrawerMain starts, only openPendingPage is left true among
                    // the WallpaperSettings page flags. The intent carries need_just_return, and
                    // this activity is not finished.
                    WallpaperSettings.openFavoritePage = false;
                    WallpaperSettings.openSecondaryPage = false;
                    WallpaperSettings.openRingtonePage = false;
                    WallpaperSettings.openPendingPage = true;
                    WallpaperSettings.openWallpaperPage = false;
                    Intent intent = new Intent(this, NavigationDrawerMain.class);
                    intent.putExtra("need_just_return", true);
                    startActivity(intent);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Binds the seven swatch views in layout to the colour index of the current type. The circle
     * type uses circleColorIndex and color_edge_position, and pink uses strokeWidth and
     * color_edge_position_for_pink. Every other type uses cornerRadius and
     * color_edge_position_for_edge, and only that branch tints previewIcon with handleAlpha. Each
     * call sets new click listeners, replacing those from an earlier type.
     */
    final void setupColorPicker(View layout, final ImageView previewImage, final ImageView previewIcon) {
        final View colorPickerView = layout;
        final ImageView[] colorViews = {
                (ImageView) colorPickerView.findViewById(R.id.fq),
                (ImageView) colorPickerView.findViewById(R.id.fr),
                (ImageView) colorPickerView.findViewById(R.id.fs),
                (ImageView) colorPickerView.findViewById(R.id.ft),
                (ImageView) colorPickerView.findViewById(R.id.fu),
                (ImageView) colorPickerView.findViewById(R.id.fv),
                (ImageView) colorPickerView.findViewById(R.id.fw) };

        // The fz view is hidden and the swatch layout shown on each call, whatever the type.
        colorPickerView.findViewById(R.id.fz).setVisibility(
                View.GONE);
        colorPickerView.setVisibility(View.VISIBLE);
        final ImageView iconCircle = (ImageView) colorPickerView
                .findViewById(R.id.fy);

        // iconCircle first gets a grey bitmap. A later call in the loop replaces it when the
        // stored index matches one of the seven swatches.
        try {
            iconCircle.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, Color.GRAY));
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        // The three indices are re-read so the swatches show the stored values, not ones left over
        // from a different screen.
        EdgeWallpaperUtils.circleColorIndex = prefs.getInt("color_edge_position", EdgeWallpaperUtils.circleColorIndex);
        EdgeWallpaperUtils.cornerRadius = prefs.getInt("color_edge_position_for_edge", EdgeWallpaperUtils.cornerRadius);
        EdgeWallpaperUtils.strokeWidth = prefs.getInt("color_edge_position_for_pink", EdgeWallpaperUtils.strokeWidth);

        if (EdgeWallpaperUtils.handleTypeCircle) {

            for (int i = 0; i < 7; i++) {
                colorViews[i].setVisibility(View.VISIBLE);
                // Swatch 6 passes 12 to loadContactImage; the other swatches pass their own
                // position.
                if (i == 6) {
                    EdgeWallpaperUtils.loadContactImage(getApplicationContext(), colorViews[i], 12);
                } else {
                    EdgeWallpaperUtils.loadContactImage(getApplicationContext(), colorViews[i], i);
                }

                // The matching swatch gets color_view_select drawn over it, and every other swatch
                // has its image cleared. The preview bitmaps take edgeColors[6] only when index 6
                // is chosen; any other index gives them Color.WHITE.
                if (i == EdgeWallpaperUtils.circleColorIndex) {
                    colorViews[i].setImageResource(R.drawable.color_view_select);
                    if (EdgeWallpaperUtils.circleColorIndex == 6) {
                        try {
                            iconCircle.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, edgeColors[i]));
                            previewImage.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, edgeColors[i]));
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            iconCircle.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, Color.WHITE));
                            previewImage.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, Color.WHITE));
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    try {
                        colorViews[i].setImageDrawable(null);
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // colorButton takes the colour of the stored index. For index 6 its text takes
                // edgeColors[2]; every other index gives it white text.
                colorButton.setBackgroundColor(edgeColors[EdgeWallpaperUtils.circleColorIndex]);
                if (EdgeWallpaperUtils.circleColorIndex == 6) {
                    colorButton.setTextColor(edgeColors[2]);
                } else {
                    colorButton.setTextColor(Color.WHITE);
                }

                // The loop index is copied to a final so each listener keeps its own swatch
                // position.
                final int position = i;
                colorViews[i].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // A tap stores the swatch position under the circle key and commits it. It
                        // then repaints colorButton, marks this swatch, clears the other six, and
                        // sends the change_color broadcast.
                        EdgeWallpaperUtils.circleColorIndex = position;
                        prefsEditor.putInt("color_edge_position", EdgeWallpaperUtils.circleColorIndex);
                        prefsEditor.commit();
                        colorButton.setBackgroundColor(edgeColors[EdgeWallpaperUtils.circleColorIndex]);
                        if (EdgeWallpaperUtils.circleColorIndex == 6) {
                            colorButton.setTextColor(edgeColors[2]);
                        } else {
                            colorButton.setTextColor(Color.WHITE);
                        }
                        colorViews[position]
                                .setImageResource(R.drawable.color_view_select);
                        if (position == 6) {
                            try {
                                iconCircle.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(IconSettingActivity.this, R.drawable.homescreen_folder_color, edgeColors[position]));
                                previewImage.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(IconSettingActivity.this, R.drawable.homescreen_folder_color, edgeColors[position]));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                iconCircle.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(IconSettingActivity.this, R.drawable.homescreen_folder_color, Color.WHITE));
                                previewImage.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(IconSettingActivity.this, R.drawable.homescreen_folder_color, Color.WHITE));
                            }catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        for (int j = 0; j < 7; j++) {
                            if (j != position) {
                                try {
                                    colorViews[j].setImageDrawable(null);
                                }catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        Intent a2 = new Intent(
                                "com.edgevendor.edge.icon.change_color");
                        sendBroadcast(a2);
                    }
                });
            }
        } else if (!EdgeWallpaperUtils.handleTypeCircle) {
            // The pink type keeps its own colour index, so switching types does not carry a choice
            // across.
            if (EdgeWallpaperUtils.handleTypePinkLove) {
                try {
                    iconCircle.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, Color.WHITE));
                    previewImage.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, Color.WHITE));
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
                for (int i = 0; i < 7; i++) {
                    colorViews[i].setVisibility(View.VISIBLE);
                    if (i == 6) {
                        EdgeWallpaperUtils.loadContactImage(getApplicationContext(), colorViews[i], 12);
                    } else {
                        EdgeWallpaperUtils.loadContactImage(getApplicationContext(), colorViews[i], i);
                    }

                    // As in the circle branch, only an index of 6 gives the preview bitmaps an
                    // edgeColors entry; any other index gives them white.
                    if (i == EdgeWallpaperUtils.strokeWidth) {
                        colorViews[i]
                                .setImageResource(R.drawable.color_view_select);
                        if (EdgeWallpaperUtils.strokeWidth == 6) {
                            try {
                                iconCircle.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, edgeColors[i]));
                                previewImage.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, edgeColors[i]));
                            }catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                iconCircle.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, Color.WHITE));
                                previewImage.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, Color.WHITE));
                            }catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            colorViews[i].setImageDrawable(null);
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    colorButton.setBackgroundColor(edgeColors[EdgeWallpaperUtils.strokeWidth]);
                    if (EdgeWallpaperUtils.strokeWidth == 6) {
                        colorButton.setTextColor(edgeColors[2]);
                    } else {
                        colorButton.setTextColor(Color.WHITE);
                    }

                    final int position = i;
                    colorViews[i].setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // A tap stores the position in strokeWidth under the pink key, then
                            // does the same repaint and broadcast as the circle swatches.
                            EdgeWallpaperUtils.strokeWidth = position;
                            prefsEditor.putInt("color_edge_position_for_pink", EdgeWallpaperUtils.strokeWidth);
                            prefsEditor.commit();
                            colorButton.setBackgroundColor(edgeColors[EdgeWallpaperUtils.strokeWidth]);
                            if (EdgeWallpaperUtils.strokeWidth == 6) {
                                colorButton.setTextColor(edgeColors[2]);
                            } else {
                                colorButton.setTextColor(Color.WHITE);
                            }
                            colorViews[position]
                                    .setImageResource(R.drawable.color_view_select);
                            if (position == 6) {
                                try {
                                    iconCircle.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(IconSettingActivity.this, R.drawable.homescreen_folder_color, edgeColors[position]));
                                    previewImage.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(IconSettingActivity.this, R.drawable.homescreen_folder_color, edgeColors[position]));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                try {
                                    iconCircle.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(IconSettingActivity.this, R.drawable.homescreen_folder_color, Color.WHITE));
                                    previewImage.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(IconSettingActivity.this, R.drawable.homescreen_folder_color, Color.WHITE));
                                }catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            for (int j = 0; j < 7; j++) {
                                if (j != position) {
                                    try {
                                        colorViews[j].setImageDrawable(null);
                                    }catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            Intent a2 = new Intent(
                                    "com.edgevendor.edge.icon.change_color");
                            sendBroadcast(a2);
                        }
                    });
                }
            } else {
                // Plain edge and gesture share this branch and the color_edge_position_for_edge
                // key. This branch does not change the swatches' visibility.
                for (int j = 0; j < 7; j++) {
                    if (j == 6) {
                        EdgeWallpaperUtils.loadContactImage(getApplicationContext(), colorViews[j], 12);
                    } else {
                        EdgeWallpaperUtils.loadContactImage(getApplicationContext(), colorViews[j], j);
                    }
                    if (j == EdgeWallpaperUtils.cornerRadius) {
                        colorViews[j]
                                .setImageResource(R.drawable.color_view_select);
                        if (EdgeWallpaperUtils.cornerRadius == 6) {
                            try {
                                iconCircle.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, edgeColors[j]));
                                previewImage.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, edgeColors[j]));
                            }catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                iconCircle.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, Color.WHITE));
                                previewImage.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(this, R.drawable.homescreen_folder_color, Color.WHITE));
                            }catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        int selectedColor = EdgeWallpaperUtils.cornerRadius;
                        // The preview icon is tinted with the selected colour's RGB and
                        // handleAlpha in the top byte, the same mask the alpha seek bar uses.
                        EdgeWallpaperUtils.setTintColor(previewIcon, edgeColors[j] & (EdgeWallpaperUtils.handleAlpha << 24 | 0x00FFFFFF));
                    } else {
                        try {
                            colorViews[j].setImageDrawable(null);
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    colorButton.setBackgroundColor(edgeColors[EdgeWallpaperUtils.cornerRadius]);
                    if (EdgeWallpaperUtils.cornerRadius == 6) {
                        colorButton.setTextColor(edgeColors[2]);
                    } else {
                        colorButton.setTextColor(Color.WHITE);
                    }
                    final int position = j;
                    colorViews[j].setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // A tap stores the position in cornerRadius, which the alpha listener
                            // also reads back from prefs when it tints the preview.
                            EdgeWallpaperUtils.cornerRadius = position;
                            prefsEditor.putInt("color_edge_position_for_edge", EdgeWallpaperUtils.cornerRadius);
                            prefsEditor.commit();
                            colorButton.setBackgroundColor(edgeColors[EdgeWallpaperUtils.cornerRadius]);
                            if (EdgeWallpaperUtils.cornerRadius == 6) {
                                colorButton.setTextColor(edgeColors[2]);
                            } else {
                                colorButton.setTextColor(Color.WHITE);
                            }

                            int selectedColor = EdgeWallpaperUtils.cornerRadius;
                            colorViews[position]
                                    .setImageResource(R.drawable.color_view_select);
                            if (position == 6) {
                                try {
                                    iconCircle.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(IconSettingActivity.this, R.drawable.homescreen_folder_color, edgeColors[position]));
                                    previewImage.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(IconSettingActivity.this, R.drawable.homescreen_folder_color, edgeColors[position]));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                try {
                                    iconCircle.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(IconSettingActivity.this, R.drawable.homescreen_folder_color, Color.WHITE));
                                    previewImage.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(IconSettingActivity.this, R.drawable.homescreen_folder_color, Color.WHITE));
                                }catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            for (int j = 0; j < 7; j++) {
                                if (j != position) {
                                    try {
                                        colorViews[j].setImageDrawable(null);
                                    }catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            // The new colour is applied to the preview icon at once, keeping the
                            // current alpha; e.g. with handleAlpha 200, the mask is 0xC8FFFFFF.
                            EdgeWallpaperUtils.setTintColor(previewIcon, edgeColors[position] & (EdgeWallpaperUtils.handleAlpha << 24 | 0x00FFFFFF));

                            Intent a2 = new Intent("com.edgevendor.edge.icon.change_color");
                            sendBroadcast(a2);
                        }
                    });
                }
            }
        }
    }

    /**
     * updateEdgeType and the type rows cast iconGrid's adapter back to IconAdapter to refresh the
     * check marks.
     */
    GridView iconGrid;
    private FrameLayout backFrame;
    /**
     * edgePreviewLayout holds the swatches passed to setupColorPicker. edgePreviewIcon is the
     * preview whose height follows size_edge and whose tint follows alpha and colour.
     */
    LinearLayout edgePreviewLayout;
    ImageView edgePreviewIcon;
    ImageView edgePreviewImage;
    TextView sideText;
    /**
     * IconAdapter's click handler also searches iconPanel for the size and alpha seek bars.
     */
    View iconPanel;

    RelativeLayout iphoneLayout;
    RelativeLayout galaxyLayout;
    RelativeLayout locationLayout;
    RelativeLayout pinkLoveLayout;

    RelativeLayout clickOpenLayout;
    private Button circleButton;
    private Button edgeButton;
    Button locationButton;
    private Button pinkButton;

    private RelativeLayout gestureLayout;
    private Button gestureButton;

    private RelativeLayout sideLayout;

    /**
     * updateEdgeType shows pinkSelectedMark only for the pink type with selectedHandleIcon at
     * 10000 or more.
     */
    private ImageView pinkSelectedMark;
    private TextView supportText = null;
    private Button supportButton = null;
    Button clickOpenButton;

    RelativeLayout slideCloseLayout;
    Button slideCloseButton;

    /**
     * While an arrow animates, its tag holds the running ValueAnimator; the end listener clears it
     * back to null.
     */
    private ImageView gestureLeftArrow;
    private ImageView gestureRightArrow;
    private ImageView gestureTopArrow;
    private ImageView gestureBottomArrow;
    TextView iconNameText;
    private TextView alphaText;
    private TextView panelTitle;
    /**
     * Both seek bars write their values through their listeners. Progress set from code also
     * triggers a write when it changes the value.
     */
    SeekBar sizeSeekBar;
    SeekBar alphaSeekBar;
    private Button backButton;

    /**
     * iconUnlocker stays null when ratingShown was true during onCreate.
     */
    UnlockManager iconUnlocker;
    /**
     * statsHelper's pressFeedback is called on row and grid taps, and stopAll is called on it in
     * onPause.
     */
    ViewAnimator statsHelper;
    /**
     * iconResIds and iconNames are parallel: a grid position indexes both, so they must keep the
     * same length, five each. getCount uses iconResIds.
     */
    public static int[] iconResIds = {
            R.drawable.btn_assistivetouch_pressed, R.drawable.float_image_8,
            R.drawable.float_image_3, R.drawable.float_image_6,
            R.drawable.doraemon1 };
    /**
     * The grid click reads the name at the tapped position for iconNameText and for the value
     * passed to the call inside its try.
     */
    public static String[] iconNames = new String[] {
            "Pink Love", "Crystal", "iPhone", "Hello Kitty",
            "Doraemon" };

    /**
     * A ViewHolder is stored as the tag of each inflated grid cell, so recycled cells skip the
     * findViewById calls.
     */
    final class ViewHolder {
        ImageView icon;
        TextView label;
        ImageView checkMark;
    }

    /**
     * Feeds the grid from iconResIds. Tapping a cell selects that image and switches the handle to
     * the pink type.
     */
    public final class IconAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        public IconAdapter(Context context) {
            this.context = context;
            // The constructor refreshes selectedHandleIcon from prefs before the first getView
            // reads it.
            EdgeWallpaperUtils.selectedHandleIcon = prefs.getInt("select_which_edge_icon", EdgeWallpaperUtils.selectedHandleIcon);
        }

        @Override
        public int getCount() {
            return iconResIds.length;
        }

        @Override
        public Object getItem(int position) {
            return iconResIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * getView binds one cell: it reuses the holder from a recycled view and sets the check
         * mark and image. It also sets a fresh click listener tied to this position.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.cy, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.bl);
                holder.label = (TextView) convertView.findViewById(R.id.bm);
                // The label is hidden when the cell is first built, so the text set further down
                // is never shown.
                holder.label.setVisibility(View.GONE);
                holder.checkMark = (ImageView) convertView.findViewById(R.id.a58);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A check mark appears only when the pink type is active and this cell's position
            // equals selectedHandleIcon.
            if (EdgeWallpaperUtils.handleTypePinkLove) {
                if (EdgeWallpaperUtils.selectedHandleIcon == position) {
                    holder.checkMark.setVisibility(View.VISIBLE);
                } else {
                    holder.checkMark.setVisibility(View.GONE);
                }
            } else {
                holder.checkMark.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().loadResource(holder.icon, iconResIds[position]);
            holder.label.setText("test");
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    statsHelper.pressFeedback(v);
                    try {
                        HashMap<String, String> boughtIcon = new HashMap<String, String>();
                        boughtIcon.put("type", "Gird");
                        boughtIcon.put("Gird", position + " " + iconNames[position]);
                        android.arch.lifecycle.a_2.a_3.a("Edge icon", boughtIcon);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    // The unlock test runs in order. Position 0 is free, ratingShown lets
                    // everything through, and then a past purchase is checked. buyIcon is only
                    // called when none of these hold, and iconUnlocker is never reached for
                    // position 0 or when ratingShown is set.
                    if (position == 0 || EdgeWallpaperUtils.ratingShown || iconUnlocker.isIconBought(position) || iconUnlocker.buyIcon(position)) {

                        SeekBar sizeSeekBar = (SeekBar) iconPanel.findViewById(R.id.a1g);
                        if (EdgeWallpaperUtils.handleTypeCircle) {
                            edgePreviewIcon.setVisibility(View.GONE);
                        } else if (EdgeWallpaperUtils.handleTypePinkLove) {
                        } else {
                            edgePreviewIcon.setVisibility(View.VISIBLE);
                        }

                        // This refresh runs with the type flags as they were before the tap. The
                        // switch to the pink type comes after it.
                        if (EdgeWallpaperUtils.handleTypeCircle) {
                            EdgeWallpaperUtils.circleHandleSizeDp = prefs.getFloat("size_circle", EdgeWallpaperUtils.circleHandleSizeDp);
                            sizeSeekBar.setProgress((int)((EdgeWallpaperUtils.circleHandleSizeDp - 20) * 5));
                        } else if (EdgeWallpaperUtils.handleTypePinkLove) {
                            EdgeWallpaperUtils.circleHandleSizeDp = prefs.getFloat("size_circle", EdgeWallpaperUtils.circleHandleSizeDp);
                            sizeSeekBar.setProgress((int)((EdgeWallpaperUtils.circleHandleSizeDp - 20) * 5));
                        } else {
                            EdgeWallpaperUtils.edgeHandleSize = prefs.getFloat("size_edge", EdgeWallpaperUtils.edgeHandleSize);
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) edgePreviewIcon.getLayoutParams();
                            params.height = EdgeWallpaperUtils.dpToPx(IconSettingActivity.this, EdgeWallpaperUtils.edgeHandleSize);
                            edgePreviewIcon.setLayoutParams(params);
                            sizeSeekBar.setProgress((int)((EdgeWallpaperUtils.edgeHandleSize - 40) * 1.25F));
                        }
                        setupColorPicker(edgePreviewLayout, edgePreviewImage, edgePreviewIcon);

                        iconNameText.setText(iconNames[position]);
                        // The chosen position is committed before the type flags, so
                        // updateEdgeType's pink check sees the new selection.
                        EdgeWallpaperUtils.selectedHandleIcon = position;
                        prefsEditor.putInt("select_which_edge_icon", EdgeWallpaperUtils.selectedHandleIcon);
                        prefsEditor.commit();

                        EdgeWallpaperUtils.handleTypeCircle = false;
                        EdgeWallpaperUtils.handleTypePinkLove = true;
                        EdgeWallpaperUtils.handleTypeGesture = false;
                        prefsEditor.putBoolean("edge_type_is_circle", EdgeWallpaperUtils.handleTypeCircle);
                        prefsEditor.commit();
                        prefsEditor.putBoolean("edge_type_is_pink_love", EdgeWallpaperUtils.handleTypePinkLove);
                        prefsEditor.commit();
                        prefsEditor.putBoolean("edge_type_is_gesture", EdgeWallpaperUtils.handleTypeGesture);
                        prefsEditor.commit();

                        updateEdgeType();

                        // As with the circle-type row, a non-default alpha is reset and committed.
                        // setProgress then runs the alpha listener, which tints the preview and
                        // commits alpha_edge again.
                        if (EdgeWallpaperUtils.handleAlpha != EdgeWallpaperUtils.defaultHandleAlpha) {
                            EdgeWallpaperUtils.handleAlpha = EdgeWallpaperUtils.defaultHandleAlpha;
                            prefsEditor.putInt("alpha_edge", EdgeWallpaperUtils.handleAlpha);
                            prefsEditor.commit();
                            SeekBar alphaSeekBar = (SeekBar) iconPanel.findViewById(R.id.a1f);
                            alphaSeekBar.setProgress(EdgeWallpaperUtils.handleAlpha);
                        }

                        Intent a2 = new Intent("com.edgevendor.edge.icon.change");
                        sendBroadcast(a2);

                        // The grid redraws so the check mark moves to the tapped position.
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }


    /**
     * prefs and prefsEditor hold the application-wide objects taken in onCreate. Every put in this
     * class is followed by an immediate commit.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    // edge colour palette, indexed by the saved colour positions
    static int[] edgeColors = new int[] {
            -955103, -1396735,
            -9392626, -16732001,
            -15750429, -971158,
            -1, -1396735,
            -9392626, -16732001,
            -15750429, -971158,
            -1, -6543440,
            -12758069   };

    /**
     * advertManager is created at the end of onCreate and released in onDestroy.
     */
    private AdvertManager advertManager;
}
