package com.common;

import android.content.pm.PackageManager;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.activity.ContactActivity;
import com.common.data.contact.PeopleSlot;
import com.common.data.app.EasyController;
import com.common.data.app.AppItem;
import com.common.tool.unlock.UnlockManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import fr.nicolaspomepuy.discreetapprate.a_2;
import solid.ren.skinlibrary.loader.SkinManager;

public final class EdgeWallpaperUtils {

    /**
     * Every field from here on is public, static and mutable, so it keeps its value for the life
     * of the process and is shared by all callers; the initialisers below are only the defaults
     * set at class load.
     */
    public static int sortOrder = 1;
    /** The sound rows of the video browser hide their option (search) button. */
    public static boolean hideOptionButton;
    public static boolean enableVibrate;
    public static boolean enableSound = true;
    public static boolean enableShadow = true;
    public static boolean enableRipple;
    public static boolean enableEdge;
    public static boolean enableBlur = true;
    public static int selectedToolPage = 1;
    /**
     * Both alpha fields start at 125, which on the 0-255 scale is about 49 percent opacity.
     */
    public static int defaultHandleAlpha = 125;
    public static int handleAlpha = 125;
    public static int itemsPerRow = 6;
    public static String defaultItemId = "strong.item01";
    public static String suggestedAppPackage = "";

    /**
     * Mirrors digits and letters inside their ranges (0-9, a-z, A-Z);
     * any other character becomes '0'.
     */
    public static String mirrorAlphabet(String letters) {
        // Each range is reflected about its own midpoint, so applying the mapping twice gives back
        // any digit or letter, while every other character comes back as '0' and is lost; an empty
        // input returns an empty string.
        int length = letters.length();
        String result = "";
        int index = 0;
        while (index < length) {
            char ch = letters.charAt(index);
            char mirrored = '0';
            if (ch >= '0' && ch <= '9') {
                // Reflects within '0' (48) to '9' (57): '2' is 50, so 57 - 50 + 48 = 55, which is
                // '7'.
                mirrored = (char) (57 - ch + 48);
            }
            if (ch >= 'a' && ch <= 'z') {
                // Same reflection over 'a' (97) to 'z' (122): 'c' is 99, so 122 - 99 + 97 = 120,
                // which is 'x'.
                mirrored = (char) (122 - ch + 97);
            }
            if (ch >= 'A' && ch <= 'Z') {
                // Upper-case range 'A' (65) to 'Z' (90): 'B' is 66, so 90 - 66 + 65 = 89, which is
                // 'Y'.
                mirrored = (char) (90 - ch + 65);
            }
            // Concatenation builds a new String on each pass, so the work grows with the square of
            // the input length.
            result = result + mirrored;
            index++;
        }
        return result;
    }

    public static String releaseDate = "2019-1-18";
    public static String localWallpaperPath = "";
    public static String latitude;
    public static String longitude;
    public static String locationAdmin;
    public static String locationLocal;
    public static long startTimeMs;
    public static boolean whatsappHot;
    public static boolean viberHot;
    public static boolean telegramHot;
    public static boolean vibrateEnabled;
    public static boolean soundEnabled;
    public static boolean useJobOrDaemonService;
    public static boolean webWallpaperOn;
    public static boolean useCache;
    public static boolean wallpaperWaterEffect;
    public static boolean inOutEffect;
    public static boolean autoRunEnabled;
    public static boolean longClickDragDialog;
    public static String debugPath = "";
    public static boolean showTipsEnabled;
    public static int cardWidthDp = 208;
    public static int cardHeightDp = 208;
    public static int mediumIconSize = 108;
    public static int labelIconSize = 108;
    public static boolean notificationEnabled;
    public static boolean lockScreenEnabled;
    public static int smallIconSize = 108;
    public static int largeIconSize = 108;
    public static int tinyIconSize = 108;
    public static String appSuggestIconUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1546082789442&di=3615fb422b69bdc8e398050bb48c372c&imgtype=jpg&src=http%3A%2F%2Fimg4.imgtn.bdimg.com%2Fit%2Fu%3D2165128289%2C2632990012%26fm%3D214%26gp%3D0.jpg";

    /**
     * Maps categories 1 to 7 onto string resources; 0, negatives and anything above 7 fall to the
     * default branch and get the same label as category 1.
     */
    public static String getCategoryLabel(Context context, int category) {
        switch (category) {
            case 1:
                return context.getString(R.string.ez);
            case 2:
                return context.getString(R.string.f2);
            case 3:
                return context.getString(R.string.f5);
            case 4:
                return context.getString(R.string.f0);
            case 5:
                return context.getString(R.string.f3);
            case 6:
                return context.getString(R.string.f4);
            case 7:
                return context.getString(R.string.f1);
            default:
                return context.getString(R.string.ez);
        }
    }

    /**
     * Java fills all 12 slots with null at class load, so readers must expect null entries.
     */
    public static PeopleSlot[] peopleSlots = new PeopleSlot[12];
    public static int savedPeopleCount;
    /**
     * Entries 6 to 11 repeat entries 0 to 5 in the same order, and entry 12 is -1, the same int as
     * opaque white 0xFFFFFFFF.
     */
    public static int[] edgeColors = new int[]{
    		-955103, -1396735, -9392626, -16732001,
    		-15750429, -971158, -955103, -1396735,
    		-9392626, -16732001, -15750429, -971158,
    		-1, -6543440, -12758069};
    /**
     * Switches on drawable resource ids, which only compiles where R.drawable fields are
     * compile-time constants; only slots 0 to 5 of edgeColors are ever returned, and both this
     * case and account_item_wallpaper map to slot 1.
     */
    public static int getColorForItem(int iconRes) {
        switch (iconRes) {
            case R.drawable.ic_notification_sound:
            case R.drawable.setting_classify_icon:
            case R.drawable.launcher_menu_theme_wallpaper:
                return EdgeWallpaperUtils.edgeColors[1];
            case R.drawable.font_select:
            case R.drawable.launcher_ic_clean_momory_toast_opt:
            case R.drawable.ic_ringtone:
            case R.drawable.launcher_menu_login:
                return EdgeWallpaperUtils.edgeColors[0];
            case R.drawable.account_item_wallpaper:
                return EdgeWallpaperUtils.edgeColors[1];
            case R.drawable.ring_menu:
            case R.drawable.launcher_menu_add_widget:
            case R.drawable.download_little:
            case R.drawable.ic_favorite:
            	return EdgeWallpaperUtils.edgeColors[2];
            case R.drawable.setting_score_icon:
            case R.drawable.setting_desktop_effect_icon:
            case R.drawable.setting_yiya_icon_selector:
            case R.drawable.account_item_bag:
                return	EdgeWallpaperUtils.edgeColors[5];
            case R.drawable.launcher_menu_launcher_setting:
            case R.drawable.launcher_menu_system_setting:
            case R.drawable.launcher_menu_setting_default_launcher:
                return EdgeWallpaperUtils.edgeColors[3];
            case R.drawable.setting_float_view_icon:
            case R.drawable.beautify_wallpaper_share_button_normal:
            case R.drawable.setting_gesture_icon:
            case R.drawable.account_item_backup:
                return EdgeWallpaperUtils.edgeColors[4];
        }
        // Any id not listed ends here; since -1 and 0xFFFFFFFF are the same int, an unknown id
        // yields the same value as edgeColors[12].
        return 0xFFFFFFFF;
    }

    public static int thumbSizeA = 108;
    public static String lastPageTitle = "";
    public static int pendingResultCode = -1;
    public static boolean vibrationOnTouch = true;
    public static String statusMessage = "";
    public static boolean defaultEnabled = true;
    public static int wallpaperEffectType;
    public static int navBarHeightPx;
    public static int handleSide;
    public static int screenWidthPx;
	public static int screenHeightPx;
    public static boolean screenOn;
    public static int realScreenHeightPx;
    public static boolean waveEffect;
    public static boolean setupDone;
    public static String expiryDate = "2022-12-31";
    public static boolean fullScreenEnabled;
    public static boolean showNotif;
    public static boolean hasNavigationBar;
    public static int colorMode = 1;
    public static int openingHandle = -1;
    public static float scrollThreshold = 0.005f;
    public static float edgeHandleSize = 100.0f;
    public static float dimAlpha = 0.2f;
    public static int maxRecent = 50;
    /**
     * Simple class names without packages, separated by single spaces.
     */
    public static String excludedActivityNames = "PlayerActivity PlayerlistActivity SlideImageActivityJustForEntertainment SlideImageActivity Activity_CategoryItem_Theme MainActivityGift SearchMusicActivity MusicActivity BadgeTabExampleActivity";
    public static int launchMode = 1;
    public static boolean hideAttentionTip;
    public static boolean weatherPanelOn = true;
    public static boolean cloudSync;
    public static boolean handleTypePinkLove = true;
    public static int cornerRadius = 6;
    public static boolean musicPanelOn = true;
    public static int circleColorIndex = 2;
    public static boolean debugMode;
    public static int frameStep = 1;
    /** Delay in ms before an interstitial is shown ("full_advert_delay_time"). */
    public static int autoRunDelayMs;
    public static int retryCount;
    public static int wallpaperIndex;
    public static String updateDate = "2020-4-15";
    public static int zoomLevel = 1;
    public static boolean found;
    public static int notificationColorIndex = 2;
    /**
     * Package names with a space at each end and two spaces between entries.
     */
    public static String blockedAppPackages = " com.tencent.mobileqq  com.tencent.mm  com.fenvilin.love_edge8  com.whatsapp  com.skype.raider  com.instagram.android  com.facebook.katana  com.google.android.talk  com.android.vending  com.google.android.youtube  com.google.android.gm  jp.naver.line.android  com.twitter.android  com.snapchat.android  com.kakao.talk  com.skype.polaris  com.skype.rover  com.viber.voip  org.telegram.messenger ";
    public static boolean wallpaperLocked;
    public static boolean powerSavingMode;
    public static long lastUpdateTime;
    public static boolean ratingShown;
    /** The clean screen's native ad, from pref show_clean_activity_advert (remote settings). */
    public static boolean showToolbar = true;
    /** Remote settings: theme detail and theme store ads, wallpapers shuffled by the server. */
    public static boolean wallpaperPreview;
    public static boolean clearOnExit;
    public static boolean shuffleFromServer;
    public static int launchCount;
    public static boolean controlPanelOn = true;
    public static boolean musicPlayerOnline;
    public static boolean entertainmentPanelOnline = true;
    public static int selectedIndex;
    public static boolean hapticEnabled = true;
    public static int strokeWidth = 2;
    /**
     * Entries are separated by '#'; the first entry itself contains spaces, so splitting on spaces
     * would break it apart.
     */
    public static String entertainmentCategories = "S8 S7 Edge Wallpaper#Nature#Abstract#Galaxy#Building#Sea#Animal";
    public static String recentsManufacturers = "oppo";
    /** The weather service key used when the service list has none (remote setting "TII_COFFEE_NEW"). */
    public static String pendingMessage = "";
    public static boolean snapToGrid = true;
    public static boolean swipeEnabled = true;
    public static boolean iosBlurOn;
    public static boolean lightBottom;
    public static int columnCount = 1;
    public static boolean wallpaperOn;
    public static boolean blurUsesLauncherPreview = true;
    public static boolean showIcons;
    public static boolean peoplePanelOn = true;
    public static boolean edgeRocketOn;
    public static boolean animateIcons = true;
    public static boolean flashEffect = true;
    public static boolean vibrateOnTouch = true;
    public static boolean dialogWhenAdding = true;
    public static boolean entertainmentPanelOn = true;
    public static boolean longPressEnabled;
    public static boolean phoneHot = true;
    public static boolean networkAvailable;
    public static boolean themeCleanIcon;
    public static boolean lightOnCall = true;
    /**
     * 300000 ms is five minutes.
     */
    public static int refreshIntervalMs = 300000;
    public static int edgePanelCount = 8;
    public static boolean changeWallpaperAfterTheme = true;
    public static boolean autoRunDirty;
    public static boolean controlPanelOnline = true;
    public static boolean edgeServiceEnabled = true;
    public static boolean showWeather;           // "show_icon_setting_advert_native"
    public static int lastPageIndex;
    public static boolean edgeNotificationEnabled;
    public static boolean showAds;
    public static boolean showContactNames = true;
    public static boolean showGrid;
    public static boolean lightLeft = true;
	public static boolean trimMemory;
    public static boolean handleTypeCircle;
    public static boolean showBanner = true;
    public static boolean preloadEnabled = true;
    public static boolean emailHot = true;
    public static boolean rocketOpen;
    public static boolean wallpaperChangedSinceBlur = true;
    public static boolean enableDarkMode;
    public static boolean tapOpensEdge = true;
    public static boolean handleMovable = true;
    public static boolean autoFadeHandle = true;
    public static boolean handleTypeGesture;
    // Hours between weather refreshes (pref "weather_refresh_time").
    public static int weatherRefreshHours = 3;
    public static boolean autoRotate = true;
    public static boolean toolsPanelOn = true;
    public static boolean wrapContent = true;
    public static boolean gridLines = true;
    public static boolean showBattery;
    public static boolean installed;
    public static boolean rotateLocked;
    public static boolean showDock;
    public static boolean lightRight = true;
    public static boolean showStatus = true;
    public static boolean autoStartDone;
    public static boolean lightForAllApps = true;
    public static boolean satisfyFlag;
    public static boolean showClock;
    public static boolean soundEffectOn;
    public static int notificationStrokeWidth = 30;
    public static boolean appsPanelOn = true;
    public static boolean showPreview = true;
    public static boolean showLabels = true;
    public static boolean autoStart = true;
    public static boolean keepScreenOn = true;
    public static boolean showNotification = true;
    /**
     * 1500 ms is one and a half seconds.
     */
    public static int delayMs = 1500;
    public static int gridRows = 6;
    public static int shadowRadius = 8;
    public static float textSize = 27.0f;
    public static ArrayList<AppItem> appItems;
    // The edge's settings: each is loaded where it is used, from the pref named beside it.
    public static int selectedHandleIcon;                 // "select_which_edge_icon"
    public static int labelColor = 0xFFFFFFFF;    // panel labels and dates
    public static int dismissCount;
    public static int contactCount;
    public static float circleHandleSizeDp = 30.0f;   // "size_circle", dp
    public static ArrayList<AppItem> appSlots; // the apps panel's slots
    public static int gridColumns = 3;           // the apps panel's columns
    public static boolean s6CurvedEffect;         // "is_s6_effect": curved contact detail
    public static boolean calendarPanelOn = true; // "support_splanner_edge"
    public static boolean localWallpaperOn;           // "local_wallpaper_enable"
    public static boolean skypeHot;               // "skype_hot"
    public static boolean messageHot = true; // "message_hot"
    public static boolean useNewTouchListener;    // "use_new_touch_listener"
    public static boolean weatherPanelOnline = true;  // "weather_edge_online_new"
    public static boolean ellipsizeLabels;
    public static boolean slideToClose;           // "slide_down_up_close_edge"
    public static boolean touchEffectEnabled;
    public static boolean toastEnabled;
    public static boolean reverseOrder;           // "adv_success"
    public static boolean wallpaperTransparent;              // "support_wallpaper_transparent"
    public static boolean waterSettingEnabled;    // "open_water_setting"
    public static boolean showWallpaperSlideAdvert; // "show_wallpaper_slide_advert"

    /**
     * Calls Display.getRealMetrics through reflection, which measures the whole display including
     * system bars rather than only the app window; any failure returns 0, so callers must treat 0
     * as an unknown height.
     */
    public static int getRealScreenHeight(Context context) {
        int heightPixels = 0;
        Display display = ((WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();

        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(display, metrics);
            heightPixels = metrics.heightPixels;
            // Returns early on success, so the trailing return 0 is reached only after an
            // exception.
            return heightPixels;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 0;
    }

	/**
	 * Picks one whole-number shrink factor from the larger of the two side ratios. Example:
	 * 4000x3000 against 800x800 gives width ratio round(5.0) = 5 and height ratio round(3.75) = 4,
	 * so 5 is returned. An image no larger than the target on both sides keeps 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		int inSampleSize = 1;
		int height = options.outHeight;
		int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {
			// Math.round can leave a side above target: 1000 against 800 gives round(1.25) = 1, so
			// no shrinking, while 1200 gives round(1.5) = 2, which halves it to 600.
			int heightRatio = Math.round(((float) height) / ((float) reqHeight));
			int widthRatio = Math.round(((float) width) / ((float) reqWidth));
			if (heightRatio < widthRatio) {
				heightRatio = widthRatio;
			}
			inSampleSize = heightRatio;
		}
		return inSampleSize;
	}

    /**
     * Decodes the file at path toward size x size in two passes over two separate streams: a
     * bounds-only pass fills outWidth and outHeight, then a pixel pass uses the factor from
     * calculateInSampleSize. Returns null when the file cannot be opened or the pixel decode
     * throws. A file that is not an image leaves outWidth and outHeight at -1, so the factor stays
     * 1 and the second decode returns null as well.
     */
    public static Bitmap decodeSampledBitmap(String path, int size) {
        Bitmap bitmap = null;
        BitmapFactory.Options options;
        FileInputStream fis;
        try{
            fis = new FileInputStream(path);
        }catch (Exception e){
            try {
                ThrowableExtension.printStackTrace(e);
                return null;
            }catch (Exception e1){
                ThrowableExtension.printStackTrace(e1);
                return null;
            }
        }

        try {
            options = new BitmapFactory.Options();
            // These two flags are deprecated and ignored from API 21 onward.
            options.inPurgeable = true;
            options.inInputShareable = true;
            // With inJustDecodeBounds set, decodeStream allocates no pixels and only fills the out
            // fields of options.
            options.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeStream(fis, null, options);
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
            }
            // The bounds pass has read through the stream, so it is closed and the file reopened;
            // decoding again from the old stream would start from where the first pass stopped.
            try {
                fis.close();
            } catch (Exception e3) {
                ThrowableExtension.printStackTrace(e3);
            }
            try {
                fis = new FileInputStream(path);

            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
                return null;
            }
            // Example: a 1080x1920 file with size 100 gives ratios round(10.8) = 11 and
            // round(19.2) = 19, so 19 is passed to the decoder.
            options.inSampleSize = calculateInSampleSize(options, size, size);
            // Must be cleared before the second pass, otherwise decodeStream would again return
            // only bounds and no bitmap.
            options.inJustDecodeBounds = false;
            try {
                bitmap = BitmapFactory.decodeStream(fis, null, options);
            }catch (Exception e){
            	ThrowableExtension.printStackTrace(e);
            	return null;
			}
            try {
                fis.close();
            } catch (Exception e4) {
                ThrowableExtension.printStackTrace(e4);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            bitmap = null;
        }
		return bitmap;
	}

    /**
     * MULTIPLY scales each channel of the image by the matching channel of color: white leaves it
     * unchanged, and pure red 0xFFFF0000 keeps only the red channel.
     */
    public static void setTintColor(ImageView imageView, int color) {
        imageView.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Multiplying by white at the given alpha keeps the colours and scales opacity by alpha/255:
     * 255 leaves the image unchanged, 125 leaves about 49 percent, and 0 hides it.
     */
    public static void setTintAlpha(ImageView imageView, int alpha) {
        imageView.setColorFilter(Color.argb(alpha, 255, 255, 255), android.graphics.PorterDuff.Mode.MULTIPLY);
    }

	public static void openOwnStoreListing(Context context) {
        try {
            String str;
            String packageName = context.getPackageName();
            boolean z = false;
            try {
                context.getPackageManager().getPackageInfo("com.android.vending", 0);
                str = "market://details?id=" + packageName;
                z = true;
            } catch (Exception e2) {
                str = "https://play.google.com/store/apps/details?id=" + packageName;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            if (z) {
                intent.setPackage("com.android.vending");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            context.startActivity(intent);
        } catch (Exception e3) {
            ThrowableExtension.printStackTrace(e3);
        }
    }

    /**
     * Builds the prompt through a_2.a, chains a(true), registers the two callbacks, calls c(), and
     * returns that same object to the caller.
     */
    public static a_2 showRatingDialog(final Activity activity) {
        a_2 rating = a_2.a(activity);
        rating.a(true).a(new a_2.a_3() {
            @Override
            public final void onPositiveRating(int stars) {
                try {
                    EdgeWallpaperUtils.openOwnStoreListing(activity);
                    Toast.makeText(activity, R.string.rw, Toast.LENGTH_LONG).show();
                    try {
                        UnlockManager unlockManager = UnlockManager.getInstance(activity.getApplicationContext());
                        // The reward of 5 coins is skipped once ratingShown is true; this method
                        // itself never changes that flag.
                        if (!EdgeWallpaperUtils.ratingShown) {
                            unlockManager.rewardCoins(5);
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    try {
                        // The star count is turned into text by concatenating it onto an empty
                        // string.
                        android.arch.lifecycle.a_2.a_3.a( "Rate", "Up", "" + stars);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public final void onNegativeRating(int stars, a_2 dialog) {
                try {
                    Toast.makeText(activity, R.string.rv, Toast.LENGTH_LONG).show();
                    // The toast is shown before dialog.d() runs, so it still appears if d()
                    // throws.
                    dialog.d();
                    try {
                        android.arch.lifecycle.a_2.a_3.a( "Rate", "Low", "" + stars);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        return;
                    }
                } catch (Exception e2) {
                    ThrowableExtension.printStackTrace(e2);
                }
            }
        }).c();
        return rating;
    }

    /**
     * Searches the launcher activities for the first package on a fixed list and opens that
     * package's auto-start screen, reporting the outcome through statusMessage and an empty
     * Message to handler. If no package matches, it reports a generic request for the permission
     * and passes the device manufacturer and model to a_3.a.
     */
    public static void openAutoStartSettings(Activity activity, Handler handler) {
        ComponentName componentName;
        try {
            // Queries every launcher activity on the device; if two listed packages are installed,
            // whichever the package manager returns first wins.
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            for (ResolveInfo resolveInfo : activity.getPackageManager().queryIntentActivities(intent, 0)) {
                // When activityInfo is null the name comes from serviceInfo; if that is null too,
                // the NullPointerException reaches the outer catch and nothing is sent to the
                // handler.
                if (resolveInfo.activityInfo != null) {
                    componentName = new ComponentName(resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name);
                } else {
                    componentName = new ComponentName(resolveInfo.serviceInfo.packageName,
                            resolveInfo.serviceInfo.name);
                }
                Intent intent2;
                // The first four branches share one pattern: try a dedicated screen, then the
                // matched launcher activity, and send the generic English message only if both
                // fail; each success sends the string resource that belongs to that branch.
                if ("com.samsung.android.sm".equals(componentName.getPackageName())) {
                    try {
                        intent2 = new Intent();
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.setComponent(new ComponentName("com.samsung.android.sm",
                                "com.samsung.android.sm.ui.ram.RamActivity"));
                        try {
                            activity.startActivity(intent2);
                            statusMessage = activity.getString(R.string.jw);
                            // The Message carries no data, so statusMessage must be written before
                            // sendMessage for the receiving handler to read the new text.
                            handler.sendMessage(Message.obtain());
                        } catch (Exception th) {
                            ThrowableExtension.printStackTrace(th);
                            // Fall back to the launcher entry of the security app
                            try {
                                Intent fallbackIntent = new Intent();
                                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                fallbackIntent.setComponent(componentName);
                                activity.startActivity(fallbackIntent);
                                statusMessage = activity.getString(R.string.jw);
                                handler.sendMessage(Message.obtain());
                            } catch (Exception e) {
                                try {
                                    ThrowableExtension.printStackTrace(e);
                                    statusMessage = "Please give Auto run permission";
                                    handler.sendMessage(Message.obtain());
                                } catch (Exception e1) {
                                    ThrowableExtension.printStackTrace(e1);
                                }
                            }
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    // Returning ends the loop after the first matching package, whether or not any
                    // screen actually opened.
                    return;
                } else if ("com.samsung.android.sm_cn"
                        .equals(componentName.getPackageName())) {
                    try {
                        intent2 = new Intent();
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.setComponent(new ComponentName("com.samsung.android.sm_cn",
                                "com.samsung.android.sm.ui.ram.AutoRunActivity"));
                        try {
                            activity.startActivity(intent2);
                            statusMessage = activity.getString(R.string.jx);
                            handler.sendMessage(Message.obtain());
                        } catch (Exception th2) {
                            ThrowableExtension.printStackTrace(th2);
                            // Fall back to the launcher entry of the security app
                            try {
                                Intent fallbackIntent = new Intent();
                                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                fallbackIntent.setComponent(componentName);
                                activity.startActivity(fallbackIntent);
                                statusMessage = activity.getString(R.string.jx);
                                handler.sendMessage(Message.obtain());
                            } catch (Exception e2) {
                                try {
                                    ThrowableExtension.printStackTrace(e2);
                                    statusMessage = "Please give Auto run permission";
                                    handler.sendMessage(Message.obtain());
                                } catch (Exception e3) {
                                    ThrowableExtension.printStackTrace(e3);
                                }
                            }
                        }
                    } catch (Exception e2) {
                        ThrowableExtension.printStackTrace(e2);
                    }
                    return;
                } else if ("com.huawei.systemmanager"
                        .equals(componentName.getPackageName())) {
                    try {
                        intent2 = new Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER");
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.setPackage("com.huawei.systemmanager");
                        try {
                            activity.startActivity(intent2);
                            statusMessage = activity.getString(R.string.jt);
                            handler.sendMessage(Message.obtain());
                        } catch (Exception th22) {
                            ThrowableExtension.printStackTrace(th22);
                            // Fall back to the launcher entry of the security app
                            try {
                                Intent fallbackIntent = new Intent();
                                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                fallbackIntent.setComponent(componentName);
                                activity.startActivity(fallbackIntent);
                                statusMessage = activity.getString(R.string.jt);
                                handler.sendMessage(Message.obtain());
                            } catch (Exception e22) {
                                try {
                                    ThrowableExtension.printStackTrace(e22);
                                    statusMessage = "Please give Auto run permission";
                                    handler.sendMessage(Message.obtain());
                                } catch (Exception e23) {
                                    ThrowableExtension.printStackTrace(e23);
                                }
                            }
                        }
                    } catch (Exception e22) {
                        ThrowableExtension.printStackTrace(e22);
                    }
                    return;
                } else if ("com.miui.securitycenter"
                        .equals(componentName.getPackageName())) {
                    try {
                        intent2 = new Intent("miui.intent.action.LICENSE_MANAGER");
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.setComponent(new ComponentName("com.miui.securitycenter",
                                "com.miui.permcenter.MainAcitivty"));
                        try {
                            activity.startActivity(intent2);
                            statusMessage = activity.getString(R.string.ju);
                            handler.sendMessage(Message.obtain());
                        } catch (Exception th222) {
                            ThrowableExtension.printStackTrace(th222);
                            // Fall back to the launcher entry of the security app
                            try {
                                Intent fallbackIntent = new Intent();
                                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                fallbackIntent.setComponent(componentName);
                                activity.startActivity(fallbackIntent);
                                statusMessage = activity.getString(R.string.ju);
                                handler.sendMessage(Message.obtain());
                            } catch (Exception e222) {
                                try {
                                    ThrowableExtension.printStackTrace(e222);
                                    statusMessage = "Please give Auto run permission";
                                    handler.sendMessage(Message.obtain());
                                } catch (Exception e223) {
                                    ThrowableExtension.printStackTrace(e223);
                                }
                            }
                        }
                    } catch (Exception e222) {
                        ThrowableExtension.printStackTrace(e222);
                    }
                    return;
                } else if ("com.iqoo.secure".equals(componentName.getPackageName())) {
                    // These branches only open the matched launcher activity and send nothing to
                    // the handler, so statusMessage keeps whatever value it had before.
                    startComponentSafely(activity, componentName);
                    return;
                } else if ("com.oppo.safe".equals(componentName.getPackageName())
                        || "com.coloros.safecenter".equals(componentName.getPackageName())) {
                    // The boolean returned by launchOppoStartupManager is ignored here; the loop
                    // ends either way.
                    launchOppoStartupManager(activity, componentName);
                    return;
                } else if ("com.coloros.oppoguardelf"
                        .equals(componentName.getPackageName())) {
                    startComponentSafely(activity, componentName);
                    return;
                } else if ("com.yulong.android.coolsafe"
                        .equals(componentName.getPackageName())) {
                    startComponentSafely(activity, componentName);
                    return;
                } else if ("com.meizu.safe".equals(componentName.getPackageName())) {
                    startComponentSafely(activity, componentName);
                    return;
                }
            }
            // Reached only when no launcher package matched the list; a null handler makes this
            // throw into the outer catch.
            statusMessage = "Please give Auto run permission";
            handler.sendMessage(Message.obtain());
			try{
				android.arch.lifecycle.a_2.a_3.a( "AutoRunFail", Build.MANUFACTURER,Build.MODEL);
			}catch (Exception e3){
				ThrowableExtension.printStackTrace(e3);
			}
        } catch (Exception th32) {
            ThrowableExtension.printStackTrace(th32);
        }
    }

    /**
     * Starts the given component and, if that throws, opens the system Settings screen instead; a
     * failure of that second start is printed by the outer catch.
     */
    private static void startComponentSafely(Activity activity, ComponentName componentName) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                activity.startActivity(new Intent("android.settings.SETTINGS"));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void shareApp(Activity ac) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, ac.getString(R.string.bl));
            shareIntent
                    .putExtra(
                            Intent.EXTRA_TEXT,
                            ("I am using " + ac.getString(R.string.bl) + "，it is wanderful，")
                                    + "https://play.google.com/store/apps/details?id=" + ac.getPackageName());
            ac.startActivity(Intent.createChooser(shareIntent, ac.getString(R.string.bl)));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * GET_UNINSTALLED_PACKAGES also matches packages that were removed while keeping their data,
     * so such a package counts as installed. An unknown name makes getApplicationInfo throw, which
     * leaves applicationInfo null and the result false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        if ("".equals(packageName)) {
            return false;
        }
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            // not installed
        }
        if (applicationInfo != null) {
            installed = true;
        }
        return installed;
    }

    /**
     * Does nothing below API 23, where overlay drawing needs no runtime grant; there statusMessage
     * and the handler are left untouched.
     */
    public static void requestOverlayPermission(Activity activity, boolean showResult, Handler handler) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(activity)) {
                    try {
                        // The action name is read by reflection, so a missing field throws into
                        // the catch below and nothing is reported.
                        Field actionField = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                        Intent intent = new Intent(actionField.get(null).toString());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The package: URI points the settings screen at this app's own entry.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        if (canResolveIntent(activity, intent)) {
                            // When the screen can be opened the method returns without any
                            // message; the caller has to check the grant again later to learn the
                            // result.
                            activity.startActivity(intent);
                            return;
                        }
                        String appName = "\"" + activity.getString(R.string.g4) + "\"";
                        String hint = " " + activity.getString(R.string.mc);
                        // statusMessage holds HTML tags here and in the granted branch, so
                        // whatever shows it must render HTML or the tags appear as text.
                        statusMessage = "Please give <b>" + appName + "</b>" + hint;
                        // showResult gates only the Message; statusMessage is written in either
                        // case.
                        if (showResult) {
                            handler.sendMessage(Message.obtain());
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else {
                    statusMessage = new StringBuilder("<font color=\"#00bf12\">").append("Have given ^ _ ^</font>")
                            .toString();
                    if (showResult) {
                        handler.sendMessage(Message.obtain());
                    }
                }
            }
        } catch (Exception e2) {
            ThrowableExtension.printStackTrace(e2);
        }
    }

    /**
     * Same steps as openOwnStoreListing for any package name; a null name is concatenated as the
     * text "null" and still produces a link.
     */
    public static void openStoreListingFor(Context context, String packageName) {
        try {
            String uri;
            boolean hasPlayStore = false;
            try {
                context.getPackageManager().getPackageInfo("com.android.vending", 0);
                uri = "market://details?id=" + packageName;
                hasPlayStore = true;
            } catch (Exception e) {
                uri = "https://play.google.com/store/apps/details?id=" + packageName;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            if (hasPlayStore) {
                intent.setPackage("com.android.vending");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            context.startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Shows a toast, then chooses between two startup-manager components: if the intent as first
     * built resolves to nothing, the second component string is used, otherwise the first. If
     * starting the chosen one throws, the matched launcher activity is opened instead. The result
     * is true when no exception escaped, which does not mean a screen opened.
     */
    private static boolean launchOppoStartupManager(Activity activity, ComponentName componentName) {
        try {
            Toast.makeText(activity, R.string.jv, Toast.LENGTH_SHORT).show();
            ComponentName oppoComponent = ComponentName
                    .unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity");
            Intent intent = new Intent();
            // setComponent on the next line replaces this class name, so it matters only for the
            // resolveActivity check.
            intent.setClassName("com.oppo.safe/.permission.startup", "StartupAppListActivity");
            intent.setComponent(activity.getPackageManager().resolveActivity(intent, 0) == null
                    ? ComponentName.unflattenFromString(
                    "com.coloros.safecenter/.startupapp.StartupAppListActivity")
                    : oppoComponent);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Intent fallbackIntent = new Intent();
                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fallbackIntent.setComponent(componentName);
                activity.startActivity(fallbackIntent);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only a BitmapDrawable yields a bitmap; every other drawable type, and null input, returns
     * null because nothing is drawn into a new Bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        try {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                try {
                    return bitmapDrawable.getBitmap();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    return null;
                }
            }
            return null;
        } catch (Exception e2) {
            ThrowableExtension.printStackTrace(e2);
            return null;
        }
    }

    /**
     * Copies a raw resource to Android Wallpaper3/<fileIndex>.png under the storage directory,
     * then asks the media scanner to index it. A file already present under that index is left as
     * is and not copied again.
     */
    public static void copyRawToSdCard(Context context, int resId, int fileIndex) {
        InputStream input = null;
        Log.i("cj0408", "copyToSD id " + resId);
        FileOutputStream output = null;
        try {
            String dirPath = EasyController.getInstance().getStorageDir().getPath() + "/Android Wallpaper3";
            String filePath = dirPath + "/" + fileIndex + ".png";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // mkdir creates only the last directory level; if the parent is missing it returns
                // false, and the FileOutputStream below then throws into the catch.
                dir.mkdir();
            }
            File file = new File(filePath);
            if (file.exists()) {
                return;
            }
            input = context.getResources().openRawResource(resId);
            output = new FileOutputStream(file);
            // 8 KB chunks; read returns -1 at the end of the resource, which stops the loop.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            // Scanning is requested only after the copy loop has finished.
            scanMediaFile(context, filePath);
        } catch (Exception e) {
            Log.i("cj0408", "happen issue");
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Also runs after the early return for an existing file, when neither stream was
            // opened, which is why both are null-checked.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static void scanMediaFile(Context context, String path) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * Stretches to exactly width x height, so the aspect ratio is not kept: 200x100 to 100x100
     * gives scaleX 0.5 and scaleY 1.0. The source is recycled unless it is itself returned, so
     * callers must not draw or reuse it afterwards. A null source gives null.
     */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height, boolean filter) {
        if (source == null) {
            return null;
        }
        float scaleX = ((float) width) / ((float) source.getWidth());
        float scaleY = ((float) height) / ((float) source.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
        // createBitmap can hand back the source itself, for instance when the target size equals
        // the source size; recycling it then would give the caller a dead bitmap.
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    /**
     * Moves the view 66 px up over 155 ms, then back to its rest position over 130 ms, about 285
     * ms in all; builder.before runs the second move after the first, and the one
     * AccelerateInterpolator makes each part start slow and end fast. Units are pixels, so the
     * jump looks smaller on denser screens.
     */
    public static void animateBounce(View view) {
        if (Build.VERSION.SDK_INT >= 14) {
            AnimatorSet animatorSet = new AnimatorSet();
            AnimatorSet.Builder builder = animatorSet.play(ObjectAnimator
                    .ofFloat(view, "translationY", new float[]{-66.0f}).setDuration(155));
            builder.before(ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f})
                    .setDuration(130));
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.start();
        }
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: density 1.5 and 15
     * dp give 22.5 + 0.5 = 23. Negative input rounds toward zero instead, so -1.5 px becomes -1.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((context.getApplicationContext().getResources().getDisplayMetrics().density
                * dp) + 0.5f);
    }

    /**
     * scaledDensity includes the user's font scale: 40 px at a scaledDensity of 3.0 gives 13.33 +
     * 0.5, truncated to 13.
     */
    public static int pxToSp(Context activity, float px) {
        float scaledDensity = (float) activity.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((px / scaledDensity) + 0.5f);
    }

    /**
     * Two-pass decode of a raw resource toward 800x800, opened twice because the bounds pass reads
     * the first stream through. A throwing pixel decode returns null, and a failure to open the
     * resource is printed and also leaves the result null.
     */
    public static Bitmap decodeRawResource(Resources resources, int resId) {
        InputStream input = null;
        Bitmap bitmap = null;
        try {
            input = resources.openRawResource(resId);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeStream(input, null, options);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            try {
                input.close();
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
            }
            input = resources.openRawResource(resId);
            options.inSampleSize = calculateInSampleSize(options, 800, 800);
            options.inJustDecodeBounds = false;
            try {
                bitmap = BitmapFactory.decodeStream(input, null, options);
            } catch (Exception e3) {
                return null;
            }
            try {
                input.close();
            } catch (Exception e4) {
                ThrowableExtension.printStackTrace(e4);
            }
        } catch (Exception e5) {
            ThrowableExtension.printStackTrace(e5);
        }
        return bitmap;
    }

    /**
     * Loads blur3.jpg from the 3D_Launcher_wallpaper folder under the storage directory, sampled
     * toward 100x100, then copies it into a mutable ARGB_8888 bitmap and recycles the decoded one,
     * so the caller holds the only live bitmap and may draw into it. A missing or unreadable file
     * gives null.
     */
    public static Bitmap loadBlurredWallpaper() {
        String path = (EasyController.getInstance().getStorageDir().getPath()
                + "/3D_Launcher_wallpaper") + "/blur3.jpg";
        Bitmap decodeSampledBitmap;
        try {
            decodeSampledBitmap = decodeSampledBitmap(path, 100);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            decodeSampledBitmap = null;
        }
        try {
            Bitmap copy;
            if (decodeSampledBitmap != null) {
                copy = decodeSampledBitmap
                        .copy(Bitmap.Config.ARGB_8888, true);
            } else {
                copy = decodeSampledBitmap;
            }
            // Recycling comes after the copy, since copying a recycled bitmap would fail.
            if (decodeSampledBitmap != null) {
                decodeSampledBitmap.recycle();
            }
            return copy;
        } catch (Exception e2) {
            ThrowableExtension.printStackTrace(e2);
            return null;
        }
    }

    /**
     * For source 0 the skin manager's version of the default wallpaper wins when it returns one;
     * any other source, a null from the skin, or an exception there falls through to the bundled
     * resource at wallpaperIndex.
     */
    public static Bitmap loadWallpaperBitmap(Resources resources, int source) {
        if (source == 0) {
            try {
                Bitmap skinBitmap = SkinManager.getInstance().getBigBitmap(R.drawable.edge_wallpaper_s8);
                if (skinBitmap != null) {
                    return skinBitmap;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        try {
            // wallpaperResIds has one entry, so any wallpaperIndex other than 0 throws
            // ArrayIndexOutOfBoundsException, caught below to return null.
            return decodeRawResource(resources, wallpaperResIds[wallpaperIndex]);
        } catch (Exception e2) {
            ThrowableExtension.printStackTrace(e2);
            return null;
        }
    }

    /**
     * Hands true, colorRes, the application context, the view, an empty name and the R.dimen.ij
     * size in pixels straight to ContactActivity.drawLetterAvatar.
     */
    public static void loadContactImage(Context context, ImageView imageView, int colorRes) {
        ContactActivity.drawLetterAvatar(true, colorRes, context.getApplicationContext(), imageView, "",
                context.getResources().getDimensionPixelSize(R.dimen.ij));
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is set, so from a non-Activity context startActivity throws and
     * the catch swallows it; a URL no app can handle ends the same way.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same steps as openStoreListingFor, for the given package name.
     */
    public static void openMarketPage(Context context, String packagename) {
        try {
            String uri;
            boolean hasPlayStore = false;
            try {
                context.getPackageManager().getPackageInfo("com.android.vending", 0);
                uri = "market://details?id=" + packagename;
                hasPlayStore = true;
            } catch (Exception e) {
                uri = "https://play.google.com/store/apps/details?id=" + packagename;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            if (hasPlayStore) {
                intent.setPackage("com.android.vending");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            context.startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that declare CATEGORY_DEFAULT, which are the ones
     * an implicit startActivity can reach; a failing query is treated as unresolvable and returns
     * false.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        try {
            if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * Same steps as openMarketPage.
     */
    public static void openMarketPageAlt(Context context, String packagename) {
        try {
            String uri;
            boolean hasPlayStore = false;
            try {
                context.getPackageManager().getPackageInfo("com.android.vending", 0);
                uri = "market://details?id=" + packagename;
                hasPlayStore = true;
            } catch (Exception e) {
                uri = "https://play.google.com/store/apps/details?id=" + packagename;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            if (hasPlayStore) {
                intent.setPackage("com.android.vending");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            context.startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Bundled wallpapers indexed by wallpaperIndex; only index 0 exists, so loadWallpaperBitmap
     * decodes a resource only while wallpaperIndex is 0.
     */
    public static int[] wallpaperResIds = new int[]{R.drawable.edge_wallpaper_s8};

}
