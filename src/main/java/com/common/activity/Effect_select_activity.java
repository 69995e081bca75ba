/*
 * Runs the screen where the user picks an icon theme, an edge effect, a background mode and a
 * wallpaper category. Every choice is kept both in static EdgeWallpaperUtils fields and through
 * the preferences and editor fields this class uses without declaring them. onCreate inflates the
 * layout and reads a few flags. onResume looks up nearly every view, reloads the saved flags and
 * attaches all click handlers, so the screen is rebuilt on each resume. The background modes are
 * flags that each handler sets and then passes to updateToggleStates, which stores them and
 * redraws the check buttons.
 */
package com.common.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.EdgeWallpaperUtils;
import com.common.BasePermissionActivity;
import com.common.ViewAnimator;
import com.common.data.app.EasyController;
import com.common.tool.advert.AdvertManager;
import com.common.tool.glide.ImageLoader;
import com.common.tool.search.InnTagView;
import com.common.tool.search.TagItem;
import com.common.tool.search.TagSelectListener;
import com.common.tool.unlock.UnlockManager;
import com.common.tool.wallpaper.Activity_CategoryItem_Theme;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.RoundedImageView;
import com.common.tool.wallpaper.WallpaperSettings;
import com.fenvilin.edge8.EdgePeopleService;
import com.fenvilin.edgelighting.R;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.loader.SkinManager;

/**
 * Implements View.OnClickListener for the contact toggle button (R.id.cu) and TagSelectListener
 * for taps on the wallpaper category tags. The other controls get their own anonymous listeners
 * inside onResume. Several handlers end the same way: they re-read the select_wallpaper extra and,
 * when it is not -1, send the show-edge broadcast and finish.
 */
@TargetApi(16)
public class Effect_select_activity extends BasePermissionActivity implements View.OnClickListener, TagSelectListener {
    /**
     * Set to true in every onResume; nothing in this class sets it back to false.
     */
    public static boolean resumed;
    /**
     * onActivityResult only treats a result as a picked image when its request code equals this
     * value; the static block sets it to 1.
     */
    static int pickImageRequestCode;

    static {
        Effect_select_activity.pickImageRequestCode = 1;
        String[] tagNames = new String[7];
        tagNames[0] = "Abstract";
        tagNames[1] = "Animal";
        tagNames[2] = "Building";
        tagNames[3] = "Airplane";
        tagNames[4] = "Car";
        tagNames[5] = "Road";
        tagNames[6] = "iPhone7";
    }

    private Button themeDefaultButton;
    private Button themeBayMaxButton;
    private Button themeCartoonFourButton;
    private Button themeSecondButton;
    private Button themeFifthButton;
    private Button themeSixthButton;
    private Button themeSeventhButton;
    private Button themeIronManButton;
    private Button onlineThemeButton;
    private Button onlineButton;
    private Button localWallpaperButton;
    private TextView twoColumnsLabel;
    private TextView threeColumnsLabel;
    private RelativeLayout advertLayout;
    /**
     * Stays null until refreshThemeButtons finds one of the four downloadable skin rows selected
     * and creates it. onKeyDown checks it when Back is pressed.
     */
    private fr.nicolaspomepuy.discreetapprate.a_2 ratingDialog;
    /**
     * Built at the end of onCreate with the page label "EffectSelectActivity". onResume calls
     * show() on it directly, startTracking wraps the same call, and onDestroy calls destroy().
     */
    private AdvertManager pageTracker;
    /**
     * Tag strip holding the seven category tags; assigned in onResume and filled by
     * loadWallpaperList, whose item positions decide the tab that onTagSelected opens.
     */
    InnTagView wallpaperTagView;
    /**
     * Reused across resumes: loadWallpaperList clears an existing list instead of allocating a new
     * one, so the tag view always receives exactly seven items.
     */
    private List wallpaperItems;
    /**
     * Created once in onCreate; most handlers call pressFeedback on the touched view, and onPause
     * calls stopAll on it.
     */
    ViewAnimator clickTracker;
    /**
     * Remains null when EdgeWallpaperUtils.ratingShown was already true during onCreate; the
     * second edge-effect handler tests for null before using it.
     */
    UnlockManager unlockManager;
    Button waterButton;
    View webWallpaperView;
    View localWallpaperView;
    View customSkinView;
    private View wallpaperToggleView;
    private Button wallpaperButton;
    private View transparentToggleView;
    private Button transparentButton;
    private View blurToggleView;
    private Button plainButton;
    private View blurIosToggleView;
    private Button blurIosButton;
    private View waterToggleView;
    private View defaultWallpaperView;
    private RoundedImageView iphonePreview;
    private RoundedImageView themePreview1;
    private RoundedImageView themePreview2;
    private RoundedImageView themePreview3;
    private RoundedImageView themePreview4;
    private RoundedImageView themePreview5;
    private RoundedImageView edgeS6Preview;
    private RoundedImageView edgeS7Preview;
    /**
     * -1 means the launching intent carried no select_wallpaper extra. The handlers re-read the
     * extra rather than trusting this field, and any other value makes them broadcast and close
     * the screen.
     */
    public int selectedWallpaper;
    private TextView contactLabel;
    private Button contactButton;
    /**
     * Fifteen normal tag colors, but loadWallpaperList only ever draws indices 0 to 5 from this
     * array.
     */
    private int[] wallpaperColors;
    /**
     * Pressed-state colors, looked up with the same random index as wallpaperColors so both colors
     * of one tag come from the same position.
     */
    private int[] wallpaperColorsAlt;

    /**
     * Keeps an exception from pageTracker.show() inside this method, printing it instead of
     * letting it escape into the click handler that requested tracking.
     */
    public final void startTracking() {
        try {
            pageTracker.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Effect_select_activity() {
        super();
        // Holds -1 until onCreate reads the select_wallpaper extra.
        this.selectedWallpaper = -1;
        this.contactLabel = null;
        this.contactButton = null;
        this.wallpaperColors = new int[]{-955103, -1396735, -9392626, -16732001, -15750429, -971158, -955103, -1396735,
                -9392626, -16732001, -15750429, -971158, -1, -6543440, -12758069};
        this.wallpaperColorsAlt = new int[]{-955103, -1396735, -9392626, -16732001, -15750429, -971158, -955103,
                -1396735, -9392626, -16732001, -15750429, -971158, -1, -6543440, -12758069};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a9);
        View stateView = this.findViewById(R.id.a77);
        // The a77 view keeps the visibility given by the layout and is only switched to VISIBLE on
        // API level 19 and above.
        if(Build.VERSION.SDK_INT >= 19) {
            stateView.setVisibility(View.VISIBLE);
        }

        LinearLayout view = (LinearLayout) this.findViewById(R.id.a32);
        // With a navigation bar, the bottom margin becomes the real screen height minus the usable
        // display height. For example, 1920 real pixels and 1794 usable pixels give a margin of
        // 126. Without a bar, the inflated margin is left alone.
        if(EdgeWallpaperUtils.hasNavigationBar) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) view.getLayoutParams();
            p.bottomMargin = EdgeWallpaperUtils.realScreenHeightPx - this.getResources().getDisplayMetrics().heightPixels;
            view.setLayoutParams(p);
        }

        // Falls back to the current static value when the key was never stored. The default-theme
        // and type-3 handlers use this flag to decide whether picking a theme also switches the
        // background to wallpaper mode.
        EdgeWallpaperUtils.changeWallpaperAfterTheme = this.preferences.getBoolean("after_set_theme_change_wallpaper", EdgeWallpaperUtils.changeWallpaperAfterTheme);
        TextView textView = (TextView)this.findViewById(android.support.v4.R.id.title);
        textView.setText(this.getString(R.string.pp) + " " + this.getString(R.string.t_));
        // The unlock manager is only fetched while ratingShown is false. Otherwise the field stays
        // null and the second edge-effect handler skips its unlock check entirely.
        if(!EdgeWallpaperUtils.ratingShown) {
            this.unlockManager = UnlockManager.getInstance(this.getApplicationContext());
        }

        // Read once here for logging; the handlers read the extra again from getIntent() each time
        // they run.
        this.selectedWallpaper = this.getIntent().getIntExtra("select_wallpaper", -1);
        Log.i("1021", "from_which aaaa " + this.selectedWallpaper);
        this.clickTracker = new ViewAnimator();
        try {
            new StringBuilder().append(this.getLocalClassName()).append(" 1000");
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.findViewById(R.id.g_);
        this.findViewById(R.id.ga);
        this.findViewById(R.id.zo);
        this.findViewById(R.id.zn);
        // The column labels are set in code, so any text given in the layout for these two views
        // is replaced.
        this.twoColumnsLabel = (TextView) this.findViewById(R.id.zp);
        this.twoColumnsLabel.setText("2 Columns");
        this.findViewById(R.id.zm);
        this.findViewById(R.id.aam);
        this.findViewById(R.id.aal);
        this.threeColumnsLabel = (TextView) this.findViewById(R.id.aan);
        this.threeColumnsLabel.setText("3 Columns");
        this.findViewById(R.id.aak);
        try {
            // The try keeps a failing preference read from aborting onCreate; the static value
            // then keeps whatever it held before.
            EdgeWallpaperUtils.fullScreenEnabled = this.preferences.getBoolean("use_context_menu", EdgeWallpaperUtils.fullScreenEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // When the flag is on, vl gets a listener with an empty body, so taps on it do
            // nothing. When the flag is off, the view is removed from layout with GONE.
            if(EdgeWallpaperUtils.fullScreenEnabled) {
                this.findViewById(R.id.vl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {

                    }
                });
            } else {
                this.findViewById(R.id.vl).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Created last in onCreate, after the layout exists. onResume calls show() on it without a
        // null check, so this must run before the first resume.
        this.pageTracker = new AdvertManager(this, "EffectSelectActivity");
    }

    /**
     * Rebuilds the category tags and then shows at most one of the local or web wallpaper views.
     * It returns without doing anything while wallpaperTagView has not been found yet. Because
     * colors are drawn at random on each call, the tags change color on every resume.
     */
    private void loadWallpaperList() {
        if(this.wallpaperTagView != null) {
            if(this.wallpaperItems == null) {
                this.wallpaperItems = new ArrayList();
            } else {
                this.wallpaperItems.clear();
            }

            int index = 0;
            while(index < 7) {
                // Math.random() lies in [0, 1), so 1 + 6r lies in [1, 7). Truncation gives 1 to 6
                // and subtracting 1 gives 0 to 5. For example, r = 0.5 gives 4.0, then 4, then
                // index 3.
                int colorIndex = -1 + (int)(1.0 + 6.0 * Math.random());
                Math.random();
                TagItem item = new TagItem();
                // BadgeTabExampleActivity.categoryTitleIds must hold at least seven entries, or
                // index 6 throws.
                item.setTitle(this.getString(BadgeTabExampleActivity.categoryTitleIds[index]));
                item.setNormalColor(this.wallpaperColors[colorIndex]);
                // The mask keeps the red, green and blue bytes and ANDs the alpha byte with 0x99.
                // A color with alpha 0xFF therefore comes out with alpha 0x99, so the pressed
                // state is partly see-through.
                item.setPressedColor(this.wallpaperColorsAlt[colorIndex] & 0x99ffffff);
                // Zero-based position; onTagSelected adds one to it to pick the tab index.
                item.position = index;
                // The radius is given as 5 dp and converted to pixels for this device before it is
                // stored on the item.
                item.setCornerRadius(EdgeWallpaperUtils.dpToPx(this, 5f));
                this.wallpaperItems.add(item);
                ++index;
            }

            this.wallpaperTagView.setTags(this.wallpaperItems);
            // Neither flag on hides all three views; local only shows the local view; web only
            // shows the web view. When both flags are on, none of the three is touched here, and
            // refreshThemeButtons later hides both the local and web views in that case.
            if(!EdgeWallpaperUtils.localWallpaperOn && !EdgeWallpaperUtils.webWallpaperOn) {
                this.defaultWallpaperView.setVisibility(View.GONE);
                this.webWallpaperView.setVisibility(View.GONE);
                this.localWallpaperView.setVisibility(View.GONE);
            }
            else {
                if(EdgeWallpaperUtils.localWallpaperOn && !EdgeWallpaperUtils.webWallpaperOn) {
                    this.defaultWallpaperView.setVisibility(View.GONE);
                    this.webWallpaperView.setVisibility(View.GONE);
                    this.localWallpaperView.setVisibility(View.VISIBLE);
                }
                else if(!EdgeWallpaperUtils.localWallpaperOn && EdgeWallpaperUtils.webWallpaperOn) {
                    this.webWallpaperView.setVisibility(View.VISIBLE);
                    this.defaultWallpaperView.setVisibility(View.GONE);
                    this.localWallpaperView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen as resumed before any view work, so the flag is set even if a later
        // lookup throws.
        Effect_select_activity.resumed = true;
        this.advertLayout = (RelativeLayout) this.findViewById(R.id.av);
        // The ad area is only shown or hidden when animateIcons is on and ratingShown is off;
        // otherwise its visibility stays as the layout left it.
        if(EdgeWallpaperUtils.animateIcons && !EdgeWallpaperUtils.ratingShown) {
            EdgeWallpaperUtils.showClock = this.preferences.getBoolean("show_effect_select_advert_native", EdgeWallpaperUtils.showClock);
            if(EdgeWallpaperUtils.showClock) {
                this.advertLayout.setVisibility(View.VISIBLE);
            } else {
                this.advertLayout.setVisibility(View.GONE);
            }
        }

        // Every view lookup and image load below runs on each resume, so the previews are reloaded
        // even when returning from another screen.
        this.customSkinView = this.findViewById(R.id.a5_);
        this.iphonePreview = (RoundedImageView) this.findViewById(R.id.pi);
        this.themePreview1 = (RoundedImageView) this.findViewById(R.id.pe);
        this.themePreview2 = (RoundedImageView) this.findViewById(R.id.pf);
        this.themePreview3 = (RoundedImageView) this.findViewById(R.id.ph);
        this.themePreview4 = (RoundedImageView) this.findViewById(R.id.pc);
        this.findViewById(R.id.pd);
        this.themePreview5 = (RoundedImageView) this.findViewById(R.id.pg);
        this.edgeS6Preview = (RoundedImageView) this.findViewById(R.id.pn);
        this.edgeS7Preview = (RoundedImageView) this.findViewById(R.id.po);
        // Each preview gets a fixed drawable through the shared ImageLoader instance; the eight
        // previews are independent of the saved selections.
        ImageLoader.getInstance().loadResource(this.themePreview1, R.drawable.ic_launcher1);
        ImageLoader.getInstance().loadResource(this.themePreview2, R.drawable.baymax);
        ImageLoader.getInstance().loadResource(this.themePreview3, R.drawable.duola);
        ImageLoader.getInstance().loadResource(this.themePreview4, R.drawable.ironman);
        ImageLoader.getInstance().loadResource(this.themePreview5, R.drawable.ic_launcher4);
        ImageLoader.getInstance().loadResource(this.edgeS6Preview, R.drawable.people_edge_s6);
        ImageLoader.getInstance().loadResource(this.edgeS7Preview, R.drawable.people_edge_s7);
        ImageLoader.getInstance().loadResource(this.iphonePreview, R.drawable.iphonex);
        contactLabel = (TextView)this.findViewById(R.id.kn);
        contactButton = (Button) this.findViewById(R.id.cu);
        contactButton.setOnClickListener(this);
        this.defaultWallpaperView = this.findViewById(R.id.a58);
        this.webWallpaperView = this.findViewById(R.id.a59);
        this.localWallpaperView = this.findViewById(R.id.yt);
        this.findViewById(R.id.l0);
        // Both values must be loaded before the label and button branches below and before the
        // theme-row loop, which reads wallpaperEffectType.
        EdgeWallpaperUtils.edgeServiceEnabled = this.preferences.getBoolean("support_3d_contact", EdgeWallpaperUtils.edgeServiceEnabled);
        EdgeWallpaperUtils.wallpaperEffectType = this.preferences.getInt("type_icon", EdgeWallpaperUtils.wallpaperEffectType);
        // The label text and the checkbox background both mirror edgeServiceEnabled; onClick
        // updates the same pair when the button is tapped.
        if(EdgeWallpaperUtils.edgeServiceEnabled) {
            contactLabel.setText(R.string.qu);
        }
        else {
            contactLabel.setText(R.string.qt);
        }

        if(EdgeWallpaperUtils.edgeServiceEnabled) {
            contactButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        }
        else {
            contactButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }

        this.contactButton.setOnClickListener(this);
        // Both lookups return the same R.id.is view. The local and online wallpaper buttons, and
        // the two edge-effect rows, are found as its children.
        final View tabContainer = this.findViewById(R.id.is);
        final View tabView = this.findViewById(R.id.is);
        // A tap on the container itself only plays the press feedback and changes no setting.
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Effect_select_activity.this.clickTracker.pressFeedback(tabView);
            }
        });
        this.localWallpaperButton = (Button)tabContainer.findViewById(R.id.ys);
        this.localWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through the storage permission request with a StoragePermissionCallback
                // bound to this activity instead of acting directly.
                requestStoragePermission(new StoragePermissionCallback(Effect_select_activity.this), false, true);
            }
        });
        this.onlineThemeButton = (Button)tabContainer.findViewById(R.id.a10);
        this.onlineThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the theme, favorite, secondary and pending page flags, sets the wallpaper
                // page flag and tab 2, then opens the wallpaper activity. Exceptions are caught
                // and printed, so the screen stays open.
                try {
                    WallpaperSettings.openThemePage = false;
                    WallpaperSettings.openFavoritePage = false;
                    WallpaperSettings.openSecondaryPage = false;
                    WallpaperSettings.openPendingPage = false;
                    WallpaperSettings.savedTabIndex = 2;
                    WallpaperSettings.openWallpaperPage = true;
                    Effect_select_activity.this.openWallpaperActivity();
                    try {
                        android.arch.lifecycle.a_2.a_3.a("Effect Select", "WallpaperType", WallpaperSettings.wallpaperCategory + " " + WallpaperSettings.wallpaperName);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.onlineButton = (Button)tabContainer.findViewById(R.id.a11);
        // The visible label is built at runtime from string t_ plus " Online", so it follows the
        // app language for the first word only.
        this.onlineButton.setText(this.getString(R.string.t_) + " Online");
        this.onlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallpaperSettings.openThemePage = false;
                WallpaperSettings.openFavoritePage = false;
                WallpaperSettings.openSecondaryPage = false;
                WallpaperSettings.openPendingPage = false;
                WallpaperSettings.openWallpaperPage = true;
                WallpaperSettings.savedTabIndex = 2;
                Effect_select_activity.this.openWallpaperActivity();
            }
        });
        View s6EffectView = tabView.findViewById(R.id.a3c);
        final Button firstButton = (Button) tabView.findViewById(R.id.a3b);
        View s7EffectView = tabView.findViewById(R.id.a3f);
        final Button secondButton = (Button) tabView.findViewById(R.id.a3e);
        // s6CurvedEffect decides which of the two edge-effect check buttons is drawn on. Exactly
        // one of the pair is on after this block.
        if(EdgeWallpaperUtils.s6CurvedEffect) {
            firstButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
            secondButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
        else {
            firstButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            secondButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        }

        // Choosing the first edge effect sets s6CurvedEffect to true and commits it. Because the
        // flag was just set to true, the redraw below always takes its first branch.
        s6EffectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EdgeWallpaperUtils.s6CurvedEffect = true;
                editor.putBoolean("is_s6_effect", EdgeWallpaperUtils.s6CurvedEffect);
                editor.commit();
                clickTracker.pressFeedback(v);
                if(EdgeWallpaperUtils.s6CurvedEffect) {
                    firstButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    secondButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
                else {
                    firstButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    secondButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                }

                try {
                    android.arch.lifecycle.a_2.a_3.a("Effect Select", "PeopleEdge", " S6 Eeffect");
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                // When the screen was opened with a select_wallpaper value, the choice is applied
                // at once by broadcasting and closing the screen.
                Intent intent = getIntent();
                selectedWallpaper = intent.getIntExtra("select_wallpaper", -1);
                if(selectedWallpaper != -1) {
                    sendShowEdgeBroadcast();
                    finish();
                }
            }
        });
        // Choosing the second edge effect is gated by the unlock manager. Once past the gate, the
        // flag is cleared, committed and redrawn in the same way as the first effect.
        s7EffectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTracker.pressFeedback(view);
                // Returns early only when ratingShown is false, unlockManager exists, the feature
                // is not yet enabled and buyFeature returns false. Short-circuit evaluation means
                // buyFeature is only called when the feature is not already enabled.
                if(!EdgeWallpaperUtils.ratingShown && Effect_select_activity.this.unlockManager != null
                        && !Effect_select_activity.this.unlockManager.isFeatureEnabled(UnlockManager.UnlockType.s7Edge)
                        && !Effect_select_activity.this.unlockManager.buyFeature(UnlockManager.UnlockType.s7Edge)) {
                    return;
                }

                EdgeWallpaperUtils.s6CurvedEffect = false;
                Effect_select_activity.this.editor.putBoolean("is_s6_effect", EdgeWallpaperUtils.s6CurvedEffect);
                Effect_select_activity.this.editor.commit();
                if(EdgeWallpaperUtils.s6CurvedEffect) {
                    firstButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    secondButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                } else {
                    firstButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    secondButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                }

                Intent intent = getIntent();
                selectedWallpaper = intent.getIntExtra("select_wallpaper", -1);
                Log.i("1021", "from_which " + selectedWallpaper);
                // finish() does not leave this handler, so the tracking check and the a_3.a call
                // below still run after the screen is asked to close.
                if(selectedWallpaper != -1) {
                    sendShowEdgeBroadcast();
                    finish();
                }

                // The assignment inside the condition reloads showGrid from
                // "show_effect_select_advert" and tests the result. Because of short-circuiting it
                // only runs when animateIcons is on and ratingShown is off.
                if(EdgeWallpaperUtils.animateIcons && !EdgeWallpaperUtils.ratingShown
                        && (EdgeWallpaperUtils.showGrid = Effect_select_activity.this.preferences.getBoolean("show_effect_select_advert", EdgeWallpaperUtils.showGrid))) {
                    startTracking();
                }

                try {
                    android.arch.lifecycle.a_2.a_3.a("Effect Select", "PeopleEdge", " S7 Eeffect");
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Each theme row is a layout paired with its check button. The ironMan row is hidden
        // straight away, and its listener further down has an empty body.
        final View defaultThemeLayout = this.findViewById(R.id.a3m);
        this.themeDefaultButton = (Button) this.findViewById(R.id.a3l);
        final View bayMaxLayout = this.findViewById(R.id.qr);
        this.themeBayMaxButton = (Button) this.findViewById(R.id.qq);
        final View cartoonFourLayout = this.findViewById(R.id.ed);
        this.themeCartoonFourButton = (Button) this.findViewById(R.id.ec);
        final View secondLayout = this.findViewById(R.id.z5);
        this.themeSecondButton = (Button) this.findViewById(R.id.z4);
        final View fifthLayout = this.findViewById(R.id.uy);
        this.themeFifthButton = (Button) this.findViewById(R.id.ux);
        final View sixthLayout = this.findViewById(R.id.a3i);
        this.themeSixthButton = (Button) this.findViewById(R.id.a3h);
        final View seventhLayout = this.findViewById(R.id.m);
        this.themeSeventhButton = (Button) this.findViewById(R.id.l);
        final View ironManLayout = this.findViewById(R.id.kz);
        ironManLayout.setVisibility(View.GONE);
        this.themeIronManButton = (Button) this.findViewById(R.id.ky);
        // Unlike the wallpaper buttons, this sets only openThemePage to true and passes
        // need_just_return to NavigationDrawerMain instead of opening the wallpaper activity.
        final Button onlineThemeEntryButton = (Button) this.findViewById(R.id.a14);
        onlineThemeEntryButton.setText(this.getString(R.string.pp) + " Online");
        onlineThemeEntryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTracker.pressFeedback(view);
                try {
                    WallpaperSettings.openThemePage = true;
                    WallpaperSettings.openFavoritePage = false;
                    WallpaperSettings.openSecondaryPage = false;
                    WallpaperSettings.openPendingPage = false;
                    WallpaperSettings.openWallpaperPage = false;
                    Intent intent = new Intent(Effect_select_activity.this, NavigationDrawerMain.class);
                    intent.putExtra("need_just_return", true);
                    startActivity(intent);

                    try {
                        android.arch.lifecycle.a_2.a_3.a("Effect Select", "EnterinternentTheme", "");
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The array order matters: for a non-zero wallpaperEffectType, the button at that index is
        // the one drawn on. refreshThemeButtons builds the same array in the same order.
        final Button[] buttons = new Button[]{this.themeDefaultButton, this.themeBayMaxButton,
                this.themeSecondButton, this.themeCartoonFourButton, this.themeFifthButton, this.themeSixthButton,
                this.themeSeventhButton, this.themeIronManButton};
        int index1 = 0;
        while(true) {
            if(index1 < 8) {
                // Type 0 with the default skin marks index 0, and type 0 with a custom skin marks
                // index 7. Any other type marks the button whose index equals it; for example,
                // type 2 marks themeSecondButton and turns all others off.
                if(EdgeWallpaperUtils.wallpaperEffectType == 0 && index1 == 0 && SkinConfig.isDefaultSkin(this)) {
                    buttons[index1].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    ++index1;
                    continue;
                }
                else if(EdgeWallpaperUtils.wallpaperEffectType == 0 && 7 == index1 && !SkinConfig.isDefaultSkin(this)) {
                    buttons[index1].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    ++index1;
                    continue;
                }
                else if(EdgeWallpaperUtils.wallpaperEffectType != 0 && EdgeWallpaperUtils.wallpaperEffectType == index1) {
                    buttons[index1].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    ++index1;
                    continue;
                } else {
                    buttons[index1].setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    ++index1;
                    continue;
                }
            }

            break;
        }

        // This first visibility rule is replaced at the end of onResume by refreshThemeButtons,
        // which also keeps the panel hidden for the four known downloadable skins.
        if(EdgeWallpaperUtils.wallpaperEffectType == 0 && !SkinConfig.isDefaultSkin(this)) {
            this.customSkinView.setVisibility(View.VISIBLE);
        }
        else {
            this.customSkinView.setVisibility(View.GONE);
        }

        // Picking the default theme sets type 0, restores the default skin if a custom one is
        // active, redraws the theme checks, and then resets the background and wallpaper
        // selections.
        defaultThemeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EdgeWallpaperUtils.wallpaperEffectType = 0;
                editor.putInt("type_icon", EdgeWallpaperUtils.wallpaperEffectType);
                editor.commit();
                // restoreDefaultTheme is only called when a custom skin is active, so picking the
                // default theme again does not reload it.
                if(!SkinConfig.isDefaultSkin(Effect_select_activity.this)) {
                    SkinManager.getInstance().restoreDefaultTheme();
                }

                clickTracker.pressFeedback(view);
                int index2 = 0;
                while(true) {
                    if(index2 < buttons.length) {
                        // There is no type check here because the type was just set to 0; only the
                        // default-skin state decides between index 0 and index 7.
                        if(index2 == 0 && SkinConfig.isDefaultSkin(Effect_select_activity.this)) {
                            buttons[index2].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                            ++index2;
                            continue;
                        }
                        else if(7 == index2 && !SkinConfig.isDefaultSkin(Effect_select_activity.this)) {
                            buttons[index2].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                            ++index2;
                            continue;
                        }
                        else {
                            buttons[index2].setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                            ++index2;
                            continue;
                        }
                    }

                    break;
                }

                if(EdgeWallpaperUtils.wallpaperEffectType == 0 && !SkinConfig.isDefaultSkin(Effect_select_activity.this)) {
                    Effect_select_activity.this.customSkinView.setVisibility(View.VISIBLE);
                }
                else {
                    Effect_select_activity.this.customSkinView.setVisibility(View.GONE);
                }

                ((EasyController)Effect_select_activity.this.getApplication()).reloadFavorites(true);
                // When changeWallpaperAfterTheme is on, a theme change also forces wallpaper mode
                // and clears blur and transparency. Otherwise the current background mode is kept.
                if(EdgeWallpaperUtils.changeWallpaperAfterTheme) {
                    EdgeWallpaperUtils.wallpaperOn = true;
                    EdgeWallpaperUtils.iosBlurOn = false;
                    EdgeWallpaperUtils.wallpaperTransparent = false;
                }

                // Stores the three mode flags and redraws their buttons; the tag strip is then
                // made visible if wallpaper mode ended up on.
                Effect_select_activity.this.updateToggleStates();
                if(EdgeWallpaperUtils.wallpaperOn) {
                    Effect_select_activity.this.wallpaperTagView.setVisibility(View.VISIBLE);
                }

                // Both the local and web wallpaper flags are cleared and committed one at a time,
                // and their views are hidden.
                EdgeWallpaperUtils.localWallpaperOn = false;
                Effect_select_activity.this.editor.putBoolean("local_wallpaper_enable", EdgeWallpaperUtils.localWallpaperOn);
                Effect_select_activity.this.editor.commit();
                Effect_select_activity.this.localWallpaperView.setVisibility(View.GONE);
                EdgeWallpaperUtils.webWallpaperOn = false;
                Effect_select_activity.this.editor.putBoolean("edge_wallpaper_web_enable", EdgeWallpaperUtils.webWallpaperOn);
                Effect_select_activity.this.editor.commit();
                Effect_select_activity.this.webWallpaperView.setVisibility(View.GONE);
                // Both flags were just set to false, so this branch runs on every tap and stores
                // wallpaper_id as 0.
                if(!EdgeWallpaperUtils.localWallpaperOn && !EdgeWallpaperUtils.webWallpaperOn) {
                    EdgeWallpaperUtils.wallpaperIndex = 0;
                    Effect_select_activity.this.editor.putInt("wallpaper_id", EdgeWallpaperUtils.wallpaperIndex);
                    Effect_select_activity.this.editor.commit();
                }

                try {
                    android.arch.lifecycle.a_2.a_3.a("Effect Select", "SetTheme", "iphoneX");
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Intent intent = getIntent();
                selectedWallpaper = intent.getIntExtra("select_wallpaper", -1);
                if(selectedWallpaper != -1) {
                    sendShowEdgeBroadcast();
                    finish();
                }
            }
        });
        // Starts loading a downloadable skin named by a fixed code string. Splitting
        // "newTheme#Nature#S8#buy_id_theme_Cartoon_10#false" on '#' gives five parts, and part 3,
        // "buy_id_theme_Cartoon_10", becomes the skin id.
        bayMaxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = "newTheme#Nature#S8#buy_id_theme_Cartoon_10#false";
                if(value.startsWith("newTheme")) {
                    String[] valueArray = value.split("#");
                    if(valueArray != null && valueArray.length >= 4 && valueArray[3] != null) {
                        value = valueArray[3];
                        // An empty id stops the handler before any load, so no toast or tracking
                        // happens.
                        if(value.isEmpty()) {
                            return;
                        }

                        // The skin file name is the id followed by ".skin". wallpaperEffectType is
                        // not changed here, and refreshThemeButtons only marks row 1 when the type
                        // is 0 and the custom skin path equals buy_id_theme_Cartoon_10.skin.
                        SkinManager.getInstance().loadSkinFromUrl("http://themes.example/" + value + ".skin", new Activity_CategoryItem_Theme.WallpaperSkinListener(Effect_select_activity.this));
                        try {
                            android.arch.lifecycle.a_2.a_3.a("Effect Select", "SetTheme", "S8");
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }

                        // Toast eb is shown once the load has been started. In this row the press
                        // feedback comes after the toast; the other three skin rows play no press
                        // feedback.
                        Toast.makeText(Effect_select_activity.this, R.string.eb, Toast.LENGTH_SHORT).show();
                        clickTracker.pressFeedback(view);
                    }
                }
            }
        });
        // Picking theme type 2 clears every background mode and the local and web flags, then
        // closes the screen when a select_wallpaper extra is present.
        secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EdgeWallpaperUtils.wallpaperEffectType = 2;
                editor.putInt("type_icon", EdgeWallpaperUtils.wallpaperEffectType);
                editor.commit();
                clickTracker.pressFeedback(view);
                int index2 = 0;
                while(true) {
                    if(index2 < buttons.length) {
                        // With type 2 stored, only buttons[2] matches and is drawn on; the other
                        // seven are drawn off.
                        if(EdgeWallpaperUtils.wallpaperEffectType == index2) {
                            buttons[index2].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                            ++index2;
                            continue;
                        }
                        else {
                            buttons[index2].setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                            ++index2;
                            continue;
                        }
                    }

                    break;
                }

                ((EasyController)Effect_select_activity.this.getApplication()).reloadFavorites(true);
                // Chained assignment: each flag takes the previous one's value, so all five become
                // false and plain mode results. Only the three mode flags are stored by
                // updateToggleStates; local_wallpaper_enable and edge_wallpaper_web_enable keep
                // their stored values.
                EdgeWallpaperUtils.localWallpaperOn = false;
                EdgeWallpaperUtils.webWallpaperOn = EdgeWallpaperUtils.localWallpaperOn;
                EdgeWallpaperUtils.wallpaperOn = EdgeWallpaperUtils.webWallpaperOn;
                EdgeWallpaperUtils.wallpaperTransparent = EdgeWallpaperUtils.wallpaperOn;
                EdgeWallpaperUtils.iosBlurOn = EdgeWallpaperUtils.wallpaperTransparent;
                Effect_select_activity.this.updateToggleStates();
                Effect_select_activity.this.localWallpaperView.setVisibility(View.GONE);
                Effect_select_activity.this.webWallpaperView.setVisibility(View.GONE);
                Intent intent = getIntent();
                selectedWallpaper = intent.getIntExtra("select_wallpaper", -1);
                Log.i("1021", "from_which " + selectedWallpaper);
                if(selectedWallpaper != -1) {
                    sendShowEdgeBroadcast();
                    finish();
                }
            }
        });
        // Picking theme type 3 redraws the checks, reloads favorites and applies the
        // wallpaper-after-theme rule. It clears and stores the local and web flags, and resets the
        // wallpaper index and tag selection to 0.
        cartoonFourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EdgeWallpaperUtils.wallpaperEffectType = 3;
                editor.putInt("type_icon", EdgeWallpaperUtils.wallpaperEffectType);
                editor.commit();
                clickTracker.pressFeedback(view);
                int index2 = 0;
                while(true) {
                    if(index2 < buttons.length) {
                        if(EdgeWallpaperUtils.wallpaperEffectType == index2) {
                            buttons[index2].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                            ++index2;
                            continue;
                        }
                        else {
                            buttons[index2].setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                            ++index2;
                            continue;
                        }
                    }

                    break;
                }

                ((EasyController)Effect_select_activity.this.getApplication()).reloadFavorites(true);
                // The same rule as in the default-theme handler: wallpaper mode is only forced
                // when changeWallpaperAfterTheme is on.
                if(EdgeWallpaperUtils.changeWallpaperAfterTheme) {
                    EdgeWallpaperUtils.wallpaperOn = true;
                    EdgeWallpaperUtils.iosBlurOn = false;
                    EdgeWallpaperUtils.wallpaperTransparent = false;
                }

                Effect_select_activity.this.updateToggleStates();
                if(EdgeWallpaperUtils.wallpaperOn) {
                    Effect_select_activity.this.wallpaperTagView.setVisibility(View.VISIBLE);
                }

                EdgeWallpaperUtils.localWallpaperOn = false;
                Effect_select_activity.this.editor.putBoolean("local_wallpaper_enable", EdgeWallpaperUtils.localWallpaperOn);
                Effect_select_activity.this.editor.commit();
                Effect_select_activity.this.localWallpaperView.setVisibility(View.GONE);
                EdgeWallpaperUtils.webWallpaperOn = false;
                Effect_select_activity.this.editor.putBoolean("edge_wallpaper_web_enable", EdgeWallpaperUtils.webWallpaperOn);
                Effect_select_activity.this.editor.commit();
                Effect_select_activity.this.webWallpaperView.setVisibility(View.GONE);
                if(EdgeWallpaperUtils.changeWallpaperAfterTheme) {
                    EdgeWallpaperUtils.wallpaperOn = true;
                    EdgeWallpaperUtils.iosBlurOn = false;
                    EdgeWallpaperUtils.wallpaperTransparent = false;
                }

                Effect_select_activity.this.updateToggleStates();
                if(EdgeWallpaperUtils.wallpaperOn) {
                    Effect_select_activity.this.wallpaperTagView.setVisibility(View.VISIBLE);
                }

                EdgeWallpaperUtils.localWallpaperOn = false;
                Effect_select_activity.this.editor.putBoolean("local_wallpaper_enable", EdgeWallpaperUtils.localWallpaperOn);
                Effect_select_activity.this.editor.commit();
                Effect_select_activity.this.localWallpaperView.setVisibility(View.GONE);
                EdgeWallpaperUtils.webWallpaperOn = false;
                Effect_select_activity.this.editor.putBoolean("edge_wallpaper_web_enable", EdgeWallpaperUtils.webWallpaperOn);
                Effect_select_activity.this.editor.commit();
                Effect_select_activity.this.webWallpaperView.setVisibility(View.GONE);
                // Besides storing wallpaper_id 0, this handler also moves the tag strip's
                // selection to index 0, which the default-theme handler does not do.
                if(!EdgeWallpaperUtils.localWallpaperOn && !EdgeWallpaperUtils.webWallpaperOn) {
                    EdgeWallpaperUtils.wallpaperIndex = 0;
                    Effect_select_activity.this.editor.putInt("wallpaper_id", EdgeWallpaperUtils.wallpaperIndex);
                    Effect_select_activity.this.editor.commit();
                    Effect_select_activity.this.wallpaperTagView.setSelectedIndex(EdgeWallpaperUtils.wallpaperIndex);
                }

                Intent intent = getIntent();
                selectedWallpaper = intent.getIntExtra("select_wallpaper", -1);
                Log.i("1021", "from_which " + selectedWallpaper);
                if(selectedWallpaper != -1) {
                    sendShowEdgeBroadcast();
                    finish();
                }
            }
        });
        // Same fixed-string skin load as the first skin row, with id buy_id_theme_Cartoon_1.
        // refreshThemeButtons marks button index 4 when this skin is active.
        fifthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = "newTheme#Cartoon#Bay max#buy_id_theme_Cartoon_1#false";
                if(value.startsWith("newTheme")) {
                    String[] valueArray = value.split("#");
                    if(valueArray != null && valueArray.length >= 4 && valueArray[3] != null) {
                        value = valueArray[3];
                        if(value.isEmpty()) {
                            return;
                        }

                        SkinManager.getInstance().loadSkinFromUrl("http://themes.example/" + value + ".skin", new Activity_CategoryItem_Theme.WallpaperSkinListener(Effect_select_activity.this));
                        try {
                            android.arch.lifecycle.a_2.a_3.a("Effect Select", "SetTheme", "Bay max");
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }

                        Toast.makeText(Effect_select_activity.this, R.string.eb, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        sixthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Splitting on '#' yields five parts, and part 3, "buy_id_theme_Cartoon_5", is the
                // id. refreshThemeButtons ties it to button index 5.
                String value = "newTheme#Cartoon#Cartoon#buy_id_theme_Cartoon_5#false";
                if(value.startsWith("newTheme")) {
                    String[] valueArray = value.split("#");
                    if(valueArray != null && valueArray.length >= 4 && valueArray[3] != null) {
                        value = valueArray[3];
                        if(value.isEmpty()) {
                            return;
                        }

                        SkinManager.getInstance().loadSkinFromUrl("http://themes.example/" + value + ".skin", new Activity_CategoryItem_Theme.WallpaperSkinListener(Effect_select_activity.this));
                        try {
                            android.arch.lifecycle.a_2.a_3.a("Effect Select", "SetTheme", "Doraemon");
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }

                        Toast.makeText(Effect_select_activity.this, R.string.eb, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Loads the skin with id buy_id_iron_man, which refreshThemeButtons ties to button index
        // 6. Like the other skin rows, it leaves wallpaperEffectType unchanged.
        seventhLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = "newTheme#Cartoon#Iron Man#buy_id_iron_man#false";
                if(value.startsWith("newTheme")) {
                    String[] valueArray = value.split("#");
                    if(valueArray != null && valueArray.length >= 4 && valueArray[3] != null) {
                        value = valueArray[3];
                        if(value.isEmpty()) {
                            return;
                        }

                        SkinManager.getInstance().loadSkinFromUrl("http://themes.example/" + value + ".skin", new Activity_CategoryItem_Theme.WallpaperSkinListener(Effect_select_activity.this));
                        try {
                            android.arch.lifecycle.a_2.a_3.a("Effect Select", "SetTheme", "Iron Man");
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }

                        Toast.makeText(Effect_select_activity.this, R.string.eb, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The row was hidden above, and this listener has an empty body, so it has no effect even
        // if the row is shown again elsewhere.
        ironManLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The saved modes must be loaded before updateToggleStates runs below. That method writes
        // the static flags back to preferences, so calling it first would overwrite the stored
        // choices with whatever the statics held.
        EdgeWallpaperUtils.wallpaperOn = this.preferences.getBoolean("support_wallpaper", EdgeWallpaperUtils.wallpaperOn);
        EdgeWallpaperUtils.iosBlurOn = this.preferences.getBoolean("support_blur_ios", EdgeWallpaperUtils.iosBlurOn);
        EdgeWallpaperUtils.wallpaperTransparent = this.preferences.getBoolean("support_wallpaper_transparent", EdgeWallpaperUtils.wallpaperTransparent);
        EdgeWallpaperUtils.wallpaperIndex = this.preferences.getInt("wallpaper_id", EdgeWallpaperUtils.wallpaperIndex);
        EdgeWallpaperUtils.localWallpaperPath = this.preferences.getString("local_wallpaper", EdgeWallpaperUtils.localWallpaperPath);
        EdgeWallpaperUtils.localWallpaperOn = this.preferences.getBoolean("local_wallpaper_enable", EdgeWallpaperUtils.localWallpaperOn);
        EdgeWallpaperUtils.wallpaperWaterEffect = this.preferences.getBoolean("wallpaperWater", EdgeWallpaperUtils.wallpaperWaterEffect);
        // These four views and buttons must be found before updateToggleStates, which sets the
        // backgrounds of the four buttons.
        this.blurToggleView = this.findViewById(R.id.ch);
        this.plainButton = (Button) this.findViewById(R.id.cd);
        this.blurIosToggleView = this.findViewById(R.id.ci);
        this.blurIosButton = (Button) this.findViewById(R.id.ce);
        this.wallpaperToggleView = this.findViewById(R.id.aca);
        this.wallpaperButton = (Button) this.findViewById(R.id.ac9);
        this.transparentToggleView = this.findViewById(R.id.t0);
        this.transparentButton = (Button) this.findViewById(R.id.dr);
        ((TextView) this.findViewById(R.id.ck)).setText("iPhone 8 X Plus " + this.getString(R.string.qv));
        this.updateToggleStates();
        this.waterToggleView = this.findViewById(R.id.ach);
        // The water row is only offered when open_water_setting is stored as true; its checkbox
        // still reflects wallpaperWaterEffect either way.
        EdgeWallpaperUtils.waterSettingEnabled = this.preferences.getBoolean("open_water_setting", EdgeWallpaperUtils.waterSettingEnabled);
        if(EdgeWallpaperUtils.waterSettingEnabled) {
            this.waterToggleView.setVisibility(View.VISIBLE);
        }
        else {
            this.waterToggleView.setVisibility(View.GONE);
        }

        this.waterButton = (Button) this.findViewById(R.id.acd);
        if(EdgeWallpaperUtils.wallpaperWaterEffect) {
            this.waterButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        }
        else {
            this.waterButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }

        // The transparent row toggles: from any other mode it becomes transparent only, and from
        // transparent it returns to plain with all three flags off.
        this.transparentToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!EdgeWallpaperUtils.wallpaperTransparent) {
                    EdgeWallpaperUtils.wallpaperOn = false;
                    EdgeWallpaperUtils.iosBlurOn = false;
                    EdgeWallpaperUtils.wallpaperTransparent = true;
                }
                else {
                    if(EdgeWallpaperUtils.wallpaperTransparent) {
                        EdgeWallpaperUtils.wallpaperOn = false;
                        EdgeWallpaperUtils.iosBlurOn = false;
                        EdgeWallpaperUtils.wallpaperTransparent = false;
                    }
                }

                Effect_select_activity.this.updateToggleStates();
                if(EdgeWallpaperUtils.wallpaperOn) {
                    Effect_select_activity.this.wallpaperTagView.setVisibility(View.VISIBLE);
                }

                try {
                    android.arch.lifecycle.a_2.a_3.a("Effect Select", "transparentenable", "" + EdgeWallpaperUtils.wallpaperTransparent);
                    return;
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The wallpaper row toggles: off becomes wallpaper only, and on becomes plain. The tag
        // strip is shown whenever wallpaper mode ends up on.
        this.wallpaperToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTracker.pressFeedback(view);
                if(!EdgeWallpaperUtils.wallpaperOn) {
                    EdgeWallpaperUtils.wallpaperOn = true;
                    EdgeWallpaperUtils.iosBlurOn = false;
                    EdgeWallpaperUtils.wallpaperTransparent = false;
                }
                else {
                    if(EdgeWallpaperUtils.wallpaperOn) {
                        EdgeWallpaperUtils.wallpaperOn = false;
                        EdgeWallpaperUtils.iosBlurOn = false;
                        EdgeWallpaperUtils.wallpaperTransparent = false;
                    }
                }

                Effect_select_activity.this.updateToggleStates();
                if(EdgeWallpaperUtils.wallpaperOn) {
                    Effect_select_activity.this.wallpaperTagView.setVisibility(View.VISIBLE);
                }

                try {
                    android.arch.lifecycle.a_2.a_3.a("Effect Select", "support_wallpaperenable", "" + EdgeWallpaperUtils.wallpaperOn);
                    return;
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // ^= true flips the water flag, which is committed immediately. When it turns on, a
        // warning toast is also shown.
        this.waterToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTracker.pressFeedback(view);
                EdgeWallpaperUtils.wallpaperWaterEffect ^= true;
                Effect_select_activity.this.editor.putBoolean("wallpaperWater", EdgeWallpaperUtils.wallpaperWaterEffect);
                Effect_select_activity.this.editor.commit();
                if(EdgeWallpaperUtils.wallpaperWaterEffect) {
                    Toast.makeText(Effect_select_activity.this, "If Happen Blue Screen ,please turn off 3D Water", Toast.LENGTH_SHORT).show();
                    Effect_select_activity.this.waterButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                }
                else {
                    Effect_select_activity.this.waterButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }

                try {
                    android.arch.lifecycle.a_2.a_3.a("Effect Select", "wallpaperWater", "" + EdgeWallpaperUtils.wallpaperWaterEffect);
                    return;
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The plain row: from plain it switches to wallpaper mode; from blur or transparent, or
        // from wallpaper, it returns to plain. The value passed to a_3.a is true only when all
        // three flags end up false.
        this.blurToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTracker.pressFeedback(view);
                if(!EdgeWallpaperUtils.wallpaperOn && !EdgeWallpaperUtils.iosBlurOn && !EdgeWallpaperUtils.wallpaperTransparent) {
                    EdgeWallpaperUtils.wallpaperOn = true;
                    EdgeWallpaperUtils.iosBlurOn = false;
                    EdgeWallpaperUtils.wallpaperTransparent = false;
                }
                else {
                    if(!EdgeWallpaperUtils.wallpaperOn && (EdgeWallpaperUtils.iosBlurOn || EdgeWallpaperUtils.wallpaperTransparent)) {
                        EdgeWallpaperUtils.wallpaperOn = false;
                        EdgeWallpaperUtils.iosBlurOn = false;
                        EdgeWallpaperUtils.wallpaperTransparent = false;
                    }
                    else {
                        if(EdgeWallpaperUtils.wallpaperOn) {
                            EdgeWallpaperUtils.wallpaperOn = false;
                            EdgeWallpaperUtils.iosBlurOn = false;
                            EdgeWallpaperUtils.wallpaperTransparent = false;
                        }
                    }
                }

                Effect_select_activity.this.updateToggleStates();
                if(EdgeWallpaperUtils.wallpaperOn) {
                    Effect_select_activity.this.wallpaperTagView.setVisibility(View.VISIBLE);
                }

                try {
                    android.arch.lifecycle.a_2.a_3.a("Effect Select", "blurenable", "" + (!EdgeWallpaperUtils.wallpaperOn && !EdgeWallpaperUtils.iosBlurOn && !EdgeWallpaperUtils.wallpaperTransparent));
                    return;
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The blur row toggles iosBlurOn alone and clears the other two modes, so tapping it twice
        // returns to plain.
        this.blurIosToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTracker.pressFeedback(view);
                if(!EdgeWallpaperUtils.iosBlurOn) {
                    EdgeWallpaperUtils.wallpaperOn = false;
                    EdgeWallpaperUtils.iosBlurOn = true;
                    EdgeWallpaperUtils.wallpaperTransparent = false;
                }
                else {
                    EdgeWallpaperUtils.wallpaperOn = false;
                    EdgeWallpaperUtils.iosBlurOn = false;
                    EdgeWallpaperUtils.wallpaperTransparent = false;
                }

                Effect_select_activity.this.updateToggleStates();
                if(EdgeWallpaperUtils.wallpaperOn) {
                    Effect_select_activity.this.wallpaperTagView.setVisibility(View.VISIBLE);
                }

                try {
                    android.arch.lifecycle.a_2.a_3.a("Effect Select", "bluriosenable", "" + EdgeWallpaperUtils.iosBlurOn);
                    return;
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The tag view is found only here, after the handlers that use it are registered; they can
        // only run on a later tap, by which time the field is set.
        this.wallpaperTagView = (InnTagView) this.findViewById(R.id.acc);
        this.wallpaperTagView.setTagClickListener(this);
        // All three wallpaper views start hidden, and loadWallpaperList then reveals at most one
        // of them from the local and web flags.
        this.defaultWallpaperView.setVisibility(View.GONE);
        this.webWallpaperView.setVisibility(View.GONE);
        this.localWallpaperView.setVisibility(View.GONE);
        loadWallpaperList();
        if(EdgeWallpaperUtils.wallpaperOn) {
            this.wallpaperTagView.setVisibility(View.VISIBLE);
        }

        // Runs last and replaces the customSkinView and local or web view visibility set earlier.
        // Passing false keeps the rating dialog from opening on resume.
        this.refreshThemeButtons(false);
        // Unlike startTracking, this call is not wrapped, so an exception from show() would
        // propagate out of onResume.
        this.pageTracker.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the press animations started through clickTracker, so none keep running while the
        // screen is paused.
        this.clickTracker.stopAll();
    }

    @Override
    protected void onDestroy() {
        // pageTracker is released before super.onDestroy, and a failure there is printed so the
        // lifecycle call still reaches the superclass.
        try {
            if(this.pageTracker != null) {
                this.pageTracker.destroy();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Reports whether a service whose class name contains "EdgePeopleService" is running under a
     * package name containing this app's package.
     */
    private boolean isEdgeServiceRunning() {
        int index = 0;
        boolean result = false;
        // getRunningServices is asked for at most 30 entries, so a matching service beyond the
        // first 30 would not be seen.
        ArrayList<ActivityManager.RunningServiceInfo> runningServices = (ArrayList) ((ActivityManager) this.getApplicationContext().getSystemService(ACTIVITY_SERVICE)).getRunningServices(30);
        while(index < runningServices.size()) {
            // Matching is by substring on both names, and the loop does not stop early; the result
            // is true when any entry matched.
            if(runningServices.get(index).service.getClassName().contains("EdgePeopleService") && runningServices.get(index).service.getPackageName().contains(this.getPackageName())) {
                result = true;
            }

            ++index;
        }

        return result;
    }

    /**
     * Only the contact button is handled here. Turning it on updates the label and check and
     * starts EdgePeopleService if it is not already running; turning it off stops the service.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.cu) {
            this.clickTracker.pressFeedback(this.contactButton);
            this.clickTracker.pressFeedback(this.contactLabel);
            // The new state is the stored preference negated, not the static value, so the toggle
            // stays correct even if the static drifted from what was saved.
            EdgeWallpaperUtils.edgeServiceEnabled = !this.preferences.getBoolean("support_3d_contact", EdgeWallpaperUtils.edgeServiceEnabled);
            this.editor.putBoolean("support_3d_contact", EdgeWallpaperUtils.edgeServiceEnabled);
            this.editor.commit();
            if(EdgeWallpaperUtils.edgeServiceEnabled) {
                this.contactLabel.setText(R.string.qu);
                this.contactButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                // With a non-zero savedPeopleCount, the service is started without a message. With
                // zero people, toast b3 is shown first and the service is started anyway.
                if(EdgeWallpaperUtils.savedPeopleCount != 0) {
                    if(!this.isEdgeServiceRunning()) {
                        try {
                            EdgePeopleService.startEdgeService(this);
                            return;
                        }
                        catch(Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    return;
                }

                Toast.makeText(((Context) this), R.string.b3, Toast.LENGTH_LONG).show();
                if(!this.isEdgeServiceRunning()) {
                    try {
                        EdgePeopleService.startEdgeService(this);
                    }
                    catch(Throwable e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
            else {
                // Disabling the toggle resets the label and checkbox and stops EdgePeopleService
                // through an explicit intent.
                this.contactLabel.setText(R.string.qt);
                this.contactButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                this.stopService(new Intent(this, EdgePeopleService.class));
                return;
            }
        }
    }

    /**
     * Maps a tapped tag to a wallpaper tab: the tab index is the tag position plus one, so the
     * third tag (position 2) opens tab 3. Exceptions are printed instead of closing the screen.
     */
    @Override
    public final void onTagSelected(TagItem tagItem) {
        try {
            WallpaperSettings.openThemePage = false;
            WallpaperSettings.openFavoritePage = false;
            WallpaperSettings.openSecondaryPage = false;
            WallpaperSettings.openPendingPage = false;
            WallpaperSettings.openWallpaperPage = true;
            WallpaperSettings.savedTabIndex = tagItem.position + 1;
            this.openWallpaperActivity();
            try {
                android.arch.lifecycle.a_2.a_3.a("Effect Select", "WallpaperType", WallpaperSettings.wallpaperCategory + " " + WallpaperSettings.wallpaperName);
                return;
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == Effect_select_activity.pickImageRequestCode && resultCode == -1 && intent != null) {
            try {
                Uri uri = intent.getData();
                String[] fields = new String[]{"_data"};
                // Asks the content resolver for the _data column of the returned URI. If the query
                // gives a null cursor, the resulting exception is caught below and nothing
                // changes.
                Cursor cursor = this.getContentResolver().query(uri, fields, null, null, null);
                // A cursor with no rows gives -1, which fails the check below, so the stored path
                // is left as it was.
                int columnIndex = cursor.moveToFirst() ? cursor.getColumnIndex(fields[0]) : -1;
                // Only a non-null, non-empty path is accepted; it turns local wallpaper on and web
                // wallpaper off, and each value is committed separately.
                if(columnIndex >= 0 && cursor.getString(columnIndex) != null && !cursor.getString(columnIndex).isEmpty()) {
                    EdgeWallpaperUtils.localWallpaperPath = cursor.getString(columnIndex);
                    EdgeWallpaperUtils.localWallpaperOn = true;
                    this.editor.putBoolean("local_wallpaper_enable", EdgeWallpaperUtils.localWallpaperOn);
                    this.editor.commit();
                    EdgeWallpaperUtils.webWallpaperOn = false;
                    this.editor.putBoolean("edge_wallpaper_web_enable", EdgeWallpaperUtils.webWallpaperOn);
                    this.editor.commit();
                    this.editor.putString("local_wallpaper", EdgeWallpaperUtils.localWallpaperPath);
                    this.editor.commit();
                    try {
                        this.localWallpaperView = this.findViewById(R.id.yt);
                        this.localWallpaperView.setVisibility(View.VISIBLE);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }

                    // Clearing the tag selection with -1 shows that no category is active, and the
                    // background is switched to wallpaper mode so the picked image is used.
                    this.wallpaperTagView.setSelectedIndex(-1);
                    EdgeWallpaperUtils.wallpaperOn = true;
                    EdgeWallpaperUtils.iosBlurOn = false;
                    EdgeWallpaperUtils.wallpaperTransparent = false;
                    this.updateToggleStates();
                    if(EdgeWallpaperUtils.wallpaperOn) {
                        this.wallpaperTagView.setVisibility(View.VISIBLE);
                    }
                }

                cursor.close();
                // Runs whether or not a path was accepted, so a select_wallpaper launch closes the
                // screen even after an unusable pick.
                this.selectedWallpaper = this.getIntent().getIntExtra("select_wallpaper", -1);
                if(this.selectedWallpaper != -1) {
                    this.sendShowEdgeBroadcast();
                    this.finish();
                    return;
                }

                return;
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back is consumed only when ratingDialog exists and its a flag is true; in that case d() is
     * called on it. All other keys, and any exception, fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if(this.ratingDialog != null && this.ratingDialog.a) {
                    this.ratingDialog.d();
                    return true;
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            return super.onKeyDown(keyCode, event);
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Redraws the eight theme checks and the custom-skin panel from wallpaperEffectType and the
     * active skin path, then redraws the mode buttons and the local and web views. For one of the
     * four downloadable skins it may also build the rating dialog, but only shows it when
     * showRatingDialog is true.
     */
    public final void refreshThemeButtons(final boolean showRatingDialog) {
        try {
            final Button[] buttons = new Button[]{this.themeDefaultButton, this.themeBayMaxButton,
                    this.themeSecondButton, this.themeCartoonFourButton, this.themeFifthButton, this.themeSixthButton,
                    this.themeSeventhButton, this.themeIronManButton};
            for(int index = 0; index < 8; ++index) {
                // The branches are tested in order. With type 0, index 0 is on for the default
                // skin, index 7 for any custom skin, and indices 1, 4, 5 and 6 when the skin path
                // names their own skin file.
                if(EdgeWallpaperUtils.wallpaperEffectType == 0 && index == 0 && SkinConfig.isDefaultSkin(this)) {
                    buttons[index].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                }
                else if(EdgeWallpaperUtils.wallpaperEffectType == 0 && 7 == index && !SkinConfig.isDefaultSkin(this)) {
                    buttons[index].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                }
                else if(EdgeWallpaperUtils.wallpaperEffectType == 0 && 1 == index && SkinConfig.getCustomSkinPath(this).equals("buy_id_theme_Cartoon_10.skin")) {
                    buttons[index].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    try {
                        // The dialog is created once and reused on later calls through the field.
                        if(this.ratingDialog == null) {
                            this.ratingDialog = fr.nicolaspomepuy.discreetapprate.a_2.a(this);
                        }

                        // The chain runs only when showRatingDialog is true and b() returns false.
                        // It calls a(true), attaches the listener and ends with c().
                        if(!this.ratingDialog.b() && showRatingDialog) {
                            this.ratingDialog.a(true).a(new fr.nicolaspomepuy.discreetapprate.a_2.a_3() {
                                @Override
                                public void onPositiveRating(int rating) {
                                    try {
                                        EdgeWallpaperUtils.openOwnStoreListing(((Context) Effect_select_activity.this));
                                        Toast.makeText(((Context) Effect_select_activity.this), R.string.rw, Toast.LENGTH_LONG).show();
                                        try {
                                            UnlockManager unlockManager = UnlockManager.getInstance(Effect_select_activity.this.getApplicationContext());
                                            if(!EdgeWallpaperUtils.ratingShown) {
                                                unlockManager.rewardCoins(5);
                                            }
                                        }
                                        catch(Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            android.arch.lifecycle.a_2.a_3.a("Rate", "Up", "" + rating);
                                            return;
                                        }
                                        catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onNegativeRating(int rating, fr.nicolaspomepuy.discreetapprate.a_2 rateDialog) {
                                    try {
                                        Toast.makeText(((Context) Effect_select_activity.this), R.string.rv, Toast.LENGTH_LONG).show();
                                        rateDialog.d();
                                        try {
                                            android.arch.lifecycle.a_2.a_3.a("Rate", "Low", "" + rating);
                                            return;
                                        }
                                        catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).c();
                        }
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(EdgeWallpaperUtils.wallpaperEffectType == 0 && 4 == index && SkinConfig.getCustomSkinPath(this).equals("buy_id_theme_Cartoon_1.skin")) {
                    buttons[index].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    try {
                        if(this.ratingDialog == null) {
                            this.ratingDialog = fr.nicolaspomepuy.discreetapprate.a_2.a(this);
                        }

                        if(!this.ratingDialog.b() && showRatingDialog) {
                            this.ratingDialog.a(true).a(new fr.nicolaspomepuy.discreetapprate.a_2.a_3() {
                                @Override
                                public void onPositiveRating(int rating) {
                                    try {
                                        EdgeWallpaperUtils.openOwnStoreListing(((Context) Effect_select_activity.this));
                                        Toast.makeText(((Context) Effect_select_activity.this), R.string.rw, Toast.LENGTH_LONG).show();
                                        try {
                                            UnlockManager unlockManager = UnlockManager.getInstance(Effect_select_activity.this.getApplicationContext());
                                            if(!EdgeWallpaperUtils.ratingShown) {
                                                unlockManager.rewardCoins(5);
                                            }
                                        }
                                        catch(Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            android.arch.lifecycle.a_2.a_3.a("Rate", "Up", "" + rating);
                                            return;
                                        }
                                        catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onNegativeRating(int rating, fr.nicolaspomepuy.discreetapprate.a_2 rateDialog) {
                                    try {
                                        Toast.makeText(((Context) Effect_select_activity.this), R.string.rv, Toast.LENGTH_LONG).show();
                                        rateDialog.d();
                                        try {
                                            android.arch.lifecycle.a_2.a_3.a("Rate", "Low", "" + rating);
                                            return;
                                        }
                                        catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).c();
                        }
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(EdgeWallpaperUtils.wallpaperEffectType == 0 && 5 == index && SkinConfig.getCustomSkinPath(this).equals("buy_id_theme_Cartoon_5.skin")) {
                    buttons[index].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    try {
                        if(this.ratingDialog == null) {
                            this.ratingDialog = fr.nicolaspomepuy.discreetapprate.a_2.a(this);
                        }

                        if(!this.ratingDialog.b() && showRatingDialog) {
                            this.ratingDialog.a(true).a(new fr.nicolaspomepuy.discreetapprate.a_2.a_3() {
                                @Override
                                public void onPositiveRating(int rating) {
                                    try {
                                        EdgeWallpaperUtils.openOwnStoreListing(((Context) Effect_select_activity.this));
                                        Toast.makeText(((Context) Effect_select_activity.this), R.string.rw, Toast.LENGTH_LONG).show();
                                        try {
                                            UnlockManager unlockManager = UnlockManager.getInstance(Effect_select_activity.this.getApplicationContext());
                                            if(!EdgeWallpaperUtils.ratingShown) {
                                                unlockManager.rewardCoins(5);
                                            }
                                        }
                                        catch(Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            android.arch.lifecycle.a_2.a_3.a("Rate", "Up", "" + rating);
                                            return;
                                        }
                                        catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onNegativeRating(int rating, fr.nicolaspomepuy.discreetapprate.a_2 rateDialog) {
                                    try {
                                        Toast.makeText(((Context) Effect_select_activity.this), R.string.rv, Toast.LENGTH_LONG).show();
                                        rateDialog.d();
                                        try {
                                            android.arch.lifecycle.a_2.a_3.a("Rate", "Low", "" + rating);
                                            return;
                                        }
                                        catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).c();
                        }
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(EdgeWallpaperUtils.wallpaperEffectType == 0 && 6 == index && SkinConfig.getCustomSkinPath(this).equals("buy_id_iron_man.skin")) {
                    buttons[index].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    try {
                        if(this.ratingDialog == null) {
                            this.ratingDialog = fr.nicolaspomepuy.discreetapprate.a_2.a(this);
                        }

                        if(!this.ratingDialog.b() && showRatingDialog) {
                            this.ratingDialog.a(true).a(new fr.nicolaspomepuy.discreetapprate.a_2.a_3() {
                                @Override
                                public void onPositiveRating(int rating) {
                                    try {
                                        EdgeWallpaperUtils.openOwnStoreListing(((Context) Effect_select_activity.this));
                                        Toast.makeText(((Context) Effect_select_activity.this), R.string.rw, Toast.LENGTH_LONG).show();
                                        try {
                                            UnlockManager unlockManager = UnlockManager.getInstance(Effect_select_activity.this.getApplicationContext());
                                            if(!EdgeWallpaperUtils.ratingShown) {
                                                unlockManager.rewardCoins(5);
                                            }
                                        }
                                        catch(Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            android.arch.lifecycle.a_2.a_3.a("Rate", "Up", "" + rating);
                                            return;
                                        }
                                        catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onNegativeRating(int rating, fr.nicolaspomepuy.discreetapprate.a_2 rateDialog) {
                                    try {
                                        Toast.makeText(((Context) Effect_select_activity.this), R.string.rv, Toast.LENGTH_LONG).show();
                                        rateDialog.d();
                                        try {
                                            android.arch.lifecycle.a_2.a_3.a("Rate", "Low", "" + rating);
                                            return;
                                        }
                                        catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).c();
                        }
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(EdgeWallpaperUtils.wallpaperEffectType != 0 && EdgeWallpaperUtils.wallpaperEffectType == index) {
                    buttons[index].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                }
                else {
                    buttons[index].setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                }
            }

            // The custom-skin panel shows only for type 0 with a non-default skin that is none of
            // the four known downloadable skins.
            if(EdgeWallpaperUtils.wallpaperEffectType == 0
                    && !SkinConfig.isDefaultSkin(this)
                    && (!SkinConfig.getCustomSkinPath(this).equals("buy_id_theme_Cartoon_10.skin"))
                    && (!SkinConfig.getCustomSkinPath(this).equals("buy_id_theme_Cartoon_1.skin"))
                    && (!SkinConfig.getCustomSkinPath(this).equals("buy_id_theme_Cartoon_5.skin"))
                    && (!SkinConfig.getCustomSkinPath(this).equals("buy_id_iron_man.skin"))) {
                this.customSkinView.setVisibility(View.VISIBLE);
            }
            else {
                this.customSkinView.setVisibility(View.GONE);
            }

            // Stores and redraws the three mode flags, then reveals the tag strip when wallpaper
            // mode is on.
            this.updateToggleStates();
            if(EdgeWallpaperUtils.wallpaperOn) {
                this.wallpaperTagView.setVisibility(View.VISIBLE);
            }

            // Each view is shown only when its own flag is on and the other is off, so both stay
            // hidden when both flags are on or both are off.
            this.localWallpaperView.setVisibility(EdgeWallpaperUtils.localWallpaperOn && !EdgeWallpaperUtils.webWallpaperOn ? View.VISIBLE : View.GONE);
            this.webWallpaperView.setVisibility(EdgeWallpaperUtils.webWallpaperOn && !EdgeWallpaperUtils.localWallpaperOn ? View.VISIBLE : View.GONE);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Every caller sets the static WallpaperSettings page flags before calling this, which starts
     * BadgeTabExampleActivity with is4KWallpaper set to true.
     */
    public final void openWallpaperActivity() {
        Intent intent = new Intent(this, BadgeTabExampleActivity.class);
        intent.putExtra("is4KWallpaper", true);
        this.startActivity(intent);
    }

    /**
     * Sends the com.smart.show_edge broadcast unless the device is on API 23 or later and this app
     * may not draw overlays. If the permission check itself throws, the broadcast is still sent.
     */
    public final void sendShowEdgeBroadcast() {
        boolean permissionNeeded = true;
        try {
            if(Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
                permissionNeeded = false;
            }
        }
        catch(Throwable throwable) {}

        if(permissionNeeded) {
            this.sendBroadcast(new Intent("com.smart.show_edge"));
        }
    }

    /**
     * Stores the three mode flags and redraws the four mode buttons so exactly one is on. It
     * depends on editor and the four buttons being set; an exception is printed and leaves the
     * rest undrawn.
     */
    public final void updateToggleStates() {
        try {
            this.editor.putBoolean("support_wallpaper", EdgeWallpaperUtils.wallpaperOn);
            this.editor.commit();
            this.editor.putBoolean("support_blur_ios", EdgeWallpaperUtils.iosBlurOn);
            this.editor.commit();
            this.editor.putBoolean("support_wallpaper_transparent", EdgeWallpaperUtils.wallpaperTransparent);
            this.editor.commit();
            // Set on every call, even when none of the three flags actually changed.
            EdgeWallpaperUtils.wallpaperChangedSinceBlur = true;
            // Wallpaper mode takes priority: if wallpaperOn is true, the other two flags are
            // ignored for drawing, even if one is also true.
            if(EdgeWallpaperUtils.wallpaperOn) {
                this.plainButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                this.blurIosButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                this.wallpaperButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                this.transparentButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                return;
            }

            this.wallpaperButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            if(EdgeWallpaperUtils.iosBlurOn) {
                this.blurIosButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                this.plainButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                this.transparentButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                return;
            }

            // Reaching this point means wallpaperOn and iosBlurOn are both false, so with
            // transparency off the plain button is the one drawn on.
            if(!EdgeWallpaperUtils.wallpaperTransparent) {
                this.blurIosButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                this.plainButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                this.transparentButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                return;
            }

            // Only the case with transparency on and the other two modes off reaches here, so the
            // transparent button is drawn on.
            this.plainButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            this.blurIosButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            this.transparentButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
            return;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
