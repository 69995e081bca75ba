/*
 * Shows a round icon that the user can drag: while a finger is down it draws a shrinking anchor
 * circle at its resting spot, a tapered tail, and the icon under the finger. Several setters build
 * the icon into iconBitmap or iconDrawable, some on worker threads that call postInvalidate when
 * done. Each setter picks a fill color through SharedPreferences keys built from the slot
 * position, which index colorPalette. onTouchEvent enlarges the view on press, compares the drag
 * length with deleteThreshold to shrink the anchor or enter the delete zone, and on release either
 * notifies DismissListener and hides the view or animates the radius back, notifying
 * DragStartListener on a plain tap. launchApp starts the activity described by appInfo.
 */
package com.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.arch.lifecycle.a_2.a_3;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.AppItem;
import com.common.data.app.EasyController;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edgelighting.R;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import solid.ren.skinlibrary.loader.SkinManager;

/**
 * A draggable flag that can be dragged away to dismiss it.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DraggableFlagView extends View {
    private static final String TAG = DraggableFlagView.class.getSimpleName();
    public TextView label;
    private Paint circlePaint;
    private TextPaint textPaint;
    private Paint.FontMetrics fontMetrics;
    private Context context;
    /**
     * Cleared on the first non-zero size so that later size changes, such as the enlargement on
     * press, do not overwrite the resting size and radius.
     */
    private boolean needsInit = true;
    /**
     * Resting size captured once in onSizeChanged; ACTION_UP and ACTION_CANCEL resize the view
     * back to it.
     */
    private int viewWidth, viewHeight;
    /**
     * Filled by updateCenter; ACTION_DOWN reads it after setLayoutParams has already called
     * updateCenter.
     */
    private int[] windowLocation;
    private int maxRadius, currentRadius; // the maximum radius this view is allowed to inflate,Native radius
    private Point touchPoint = new Point(), centerPoint = new Point(); // coordinates of the touch event and of the view's anchor
    private Triangle triangle = new Triangle(); // a triangle description
    /**
     * Source of the package and class for launchApp; while null, launchApp does nothing.
     */
    public AppItem appInfo;

    /**
     * set the view to dragging mode
     */
    private final Runnable longPressRunnable = new Runnable() {
        public void run() {
            if (!longPressed) {
                // if the view was not being longpressed, check to see if it is
                // being touched, and make it long pressed.
                if (touching) {
                    // Sum of the absolute raw offsets since ACTION_DOWN, kept up to date by
                    // ACTION_MOVE; only a finger that has stayed nearly still counts as a long
                    // press.
                    float dragDis = deltaX + deltaY;
                    // For example, a 1080 x 1920 screen gives (1080 + 1920) * 0.05 = 150 px of
                    // allowed movement within the one-second delay.
                    float thresholdOffset = (EdgeWallpaperUtils.screenWidthPx + EdgeWallpaperUtils.screenHeightPx) * 0.05F;//dragThreshold
                    if (dragDis <= thresholdOffset)
                        longPressed = true;
                }
            }
        }
    };
    /**
     * Set only by longPressRunnable; when it is set, a release outside the delete zone also calls
     * the dismiss listener and skips the drag-start listener.
     */
    public boolean longPressed = false; // is the view in dragging mode?
    /**
     * Bound to the looper of the constructing thread, so longPressRunnable runs there and reads
     * the same touch fields as onTouchEvent.
     */
    private final Handler handler = new Handler(); // a handler to queue the longpresses
    /**
     * Reused on every frame and reset before the tail outline is rebuilt.
     */
    private Path path = new Path();
    private boolean inDeleteZone; // is the user dragging the view to the deletezone?
    /**
     * For example, on a 1080 x 1920 screen this gives 1920; most icon setters later replace it
     * with 80 % of the width.
     */
    private int deleteThreshold = EdgeWallpaperUtils.screenWidthPx < EdgeWallpaperUtils.screenHeightPx ? EdgeWallpaperUtils.screenHeightPx : EdgeWallpaperUtils.screenWidthPx; // how far the user must drag the view to delete it?
    private DismissListener dismissListener; // dismiss listener
    /**
     * Notified from animateRadius at the start of the return animation after a plain release.
     */
    private DragStartListener startListener;
    private boolean touching; // is this view being touched?
    /**
     * The first move after a press only updates the raw deltas, so touchPoint keeps its sentinel
     * until the second move.
     */
    private boolean skipNextMove = false; // whether we should skip the next move (a hack)
    /**
     * Screen coordinates, unlike downX/downY, so the long-press movement check is unaffected by
     * the view changing size.
     */
    private float[] rawDownPos = new float[]{0, 0}; // the raw screen point where the touch went down
    private int iconSize;
    /**
     * originalParams stays null unless the parent's params are RelativeLayout params; dragParams
     * is a fresh RelativeLayout params object with no rules.
     */
    private RelativeLayout.LayoutParams originalParams, dragParams; // the original params, and the new layoutparams for in dragging mode

    /**
     * Same value as colorPalette[0]; replaced by setPaintColor.
     */
    private int paintColor = -955103; // the paint color
    /**
     * Float.MAX_VALUE is a sentinel: cast to int it becomes Integer.MAX_VALUE, which onDraw checks
     * before drawing the tail and the dragged icon.
     */
    private float downX = Float.MAX_VALUE, downY = Float.MAX_VALUE; // where was the view touched first time?
    /**
     * Absolute raw displacement of the current gesture, zeroed on ACTION_DOWN and read by
     * longPressRunnable.
     */
    float deltaY = 0, deltaX = 0;
    /**
     * Indexed by the stored color_list_ value, which defaults to position % 6 (0..5); a stored 6
     * means the custom color key is used instead of this table. setDrawableIcon and
     * setBitmapCircle index it directly with their type argument, so that argument must stay
     * within 0..14.
     */
    private static int[] colorPalette = new int[]{-955103, -1396735, -9392626, -16732001, -15750429, -971158, -955103, -1396735, -9392626, -16732001, -15750429, -971158, -1, -6543440, -12758069};
    private boolean animating; // is the view animating?
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; together with touching it selects
     * the drag drawing in onDraw.
     */
    private boolean dragging = false; // is the view in draggin mode?
    /**
     * Assigned by worker threads as well as the UI thread and drawn in onDraw; each worker thread
     * calls postInvalidate after assigning it.
     */
    private Bitmap iconBitmap = null;

    /**
     * Drawn only when iconBitmap is null or recycled, at iconSize when resting and at twice
     * maxRadius when dragged.
     */
    private Drawable iconDrawable = null;
    /**
     * Both come from the application object, so every instance shares one preference file and
     * editor.
     */
    private android.content.SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    public DraggableFlagView(Context context) {
        super(context);
        // Must run before cacheDefaultBitmap, which reads the context field that initPaints
        // stores.
        initPaints(context);
        // The application object must be an EasyController, or this cast throws
        // ClassCastException.
        prefs = ((EasyController)context.getApplicationContext()).prefs;
        prefsEditor = ((EasyController)context.getApplicationContext()).prefsEditor;
        cacheDefaultBitmap();
    }

    public DraggableFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
        prefs = ((EasyController)context.getApplicationContext()).prefs;
        prefsEditor = ((EasyController)context.getApplicationContext()).prefsEditor;
        cacheDefaultBitmap();
    }

    public DraggableFlagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
        prefs = ((EasyController)context.getApplicationContext()).prefs;
        prefsEditor = ((EasyController)context.getApplicationContext()).prefsEditor;
        cacheDefaultBitmap();
    }

    /**
     * Static and shared by all instances under one fixed key; the SoftReference lets the collector
     * reclaim the bitmap, after which getCachedBitmap returns null and callers decode it again.
     */
    private static Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    
    private static Bitmap roundBitmap(Bitmap source, int w, int h) {
        try {
            // Pads the source by 13.5 px on every side, so a 100 x 100 source lands at 13.5..113.5
            // inside a transparent 127 x 127 bitmap before being passed to a_3.scaled with w and
            // h.
            Bitmap output = Bitmap.createBitmap(source.getWidth() + 27, source.getHeight() + 27, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), new RectF(13.5F, 13.5F, source.getWidth() + 13.5F, source.getHeight() + 13.5F), paint);
            Bitmap finalBmp = a_3.scaled(output, w, h);
            // Only the padded intermediate is released; the caller still owns source and must
            // recycle it itself. Any exception is printed and null is returned.
            a_3.recycleBitmap(output);
            return finalBmp;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // function  returns a bitmapwith dimPx*dimPx;
    public static Bitmap makeCircleBitmap(Bitmap source, int w, int h) {
        try {
            // Adds a 4 px transparent margin on each side in ARGB_8888, so a 96 x 96 source
            // becomes 104 x 104 with the source at 4..100; the result of a_3.scaled(output, w, h)
            // is returned, and null on any exception.
            Bitmap output = Bitmap.createBitmap(source.getWidth() + 8, source.getHeight() + 8, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), new Rect(4, 4, source.getWidth() + 4, source.getHeight() + 4), paint);
            Bitmap finalBmp = a_3.scaled(output, w, h);
            a_3.recycleBitmap(output);
            return finalBmp;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private void cacheDefaultBitmap() {
        // Decodes the default overlay resource only when nothing is cached or the soft reference
        // was cleared; a failed decode stores a reference to null, so the next call tries again.
        Bitmap bmp = getCachedBitmap();
        if (bmp == null) {
            bmp = EdgeWallpaperUtils.decodeRawResource(context.getResources(), R.drawable.taskmanager_water_top);
            SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(bmp);
            bitmapCache.put("shuijingqiu", softRef);
        }
    }

    private static Bitmap getCachedBitmap() {
        SoftReference<Bitmap> softRef = bitmapCache.get("shuijingqiu");
        if (softRef == null)
            return null;
        return softRef.get();
    }

    /**
     * function to launch the app this view refers
     */
    public final void launchApp() {
        // Returns silently when there is no item or its package or class name is null or empty.
        if (appInfo == null)
            return;
        if (appInfo.getPackageName() == null || appInfo.getClassName() == null || appInfo.getPackageName().isEmpty() || appInfo.getClassName().isEmpty())
            return;
        
        final String packageName = appInfo.getPackageName();
        final String className = appInfo.getClassName();

        try {
            // Three class names get dedicated intents; every other class is started as the
            // package's launcher activity.
            if (className.equals("com.common.tool.clean.CleanActivity")) {
                ComponentName cn = new ComponentName(packageName, className);
                Intent intent = new Intent();
                intent.setComponent(cn);
                // This intent only names the component and adds no flags, unlike the generic
                // branch below.
                context.startActivity(intent);
            } else if (className.equals("com.common.tool.wallpaper.NavigationDrawerMain")) {
                // Asks for the wallpaper page and clears the other page flags, so only one is set.
                WallpaperSettings.openWallpaperPage = true;
                WallpaperSettings.openFavoritePage = false;
                WallpaperSettings.openSecondaryPage = false;
                WallpaperSettings.openRingtonePage = false;
                WallpaperSettings.openPendingPage = false;
                Intent intent = new Intent(context, NavigationDrawerMain.class);
                // The extra's meaning is decided by the receiving activity.
                intent.putExtra("need_just_return", true);
                context.startActivity(intent);
            } else if (className.equals("midevia.com.shipin.ui.BadgeTabExampleActivity")) {
                Intent intent = new Intent(context, BadgeTabExampleActivity.class);
                context.startActivity(intent);
            } else {
                ComponentName cn = new ComponentName(packageName, className);
                Intent intent = new Intent();
                intent.setComponent(cn);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK lets startActivity work from a non-activity context, and
                // RESET_TASK_IF_NEEDED brings an existing task back to its launch state, as a
                // home-screen launch would.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure above, for example when the named class is no longer present, falls back
            // to the package's own launch intent; getLaunchIntentForPackage returns null when the
            // package has no launcher entry, and a second failure is only printed.
            e.printStackTrace();
            try {
                PackageManager mPackageManager = context.getPackageManager();
                Intent appIntent = mPackageManager.getLaunchIntentForPackage(packageName);
                if (appIntent != null) {
                    appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }
                if (appIntent != null)
                    context.startActivity(appIntent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public final void setIconByType(int type, final int position, final int dimPx) {
        // Types 0, 1 and -1..-5 decode a resource icon on the calling thread, 2 builds a letter
        // icon from peopleSlots on a worker thread, 3 loads the cancel icon on a worker thread,
        // and 4 draws a plus icon at once; unknown types only set the color.
        if (type == 0) {
            loadIconResource(0, dimPx);
        } else if (type == 1) {
            loadIconResource(1, dimPx);
        } else if (type == -1) {
            loadIconResource(-1, dimPx);
        } else if (type == -2) {
            loadIconResource(-2, dimPx);
        } else if (type == -3) {
            loadIconResource(-3, dimPx);
        } else if (type == -4) {
            loadIconResource(-4, dimPx);
        } else if (type == -5) {
            loadIconResource(-5, dimPx);
        } else if (type == 2) {
            final DraggableFlagView flagView = this;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String str0 = null;
                        // A name that starts with a letter is passed to a_3.initials first, with its
                        // first character as the fallback. Any other non-empty name uses its first
                        // character as is, and a missing or empty name gets "+".
                        if (EdgeWallpaperUtils.peopleSlots != null && EdgeWallpaperUtils.peopleSlots[position] != null && EdgeWallpaperUtils.peopleSlots[position].name != null && !EdgeWallpaperUtils.peopleSlots[position].name.isEmpty() && Character.isLetter(EdgeWallpaperUtils.peopleSlots[position].name.charAt(0))) {
                            str0 = a_3.initials(EdgeWallpaperUtils.peopleSlots[position].name);
                            if (str0 == null) {
                                str0 = EdgeWallpaperUtils.peopleSlots[position].name
                                        .substring(0, 1);
                            }
                            // Name icons pass false, so the cached overlay bitmap is not drawn
                            // over them; the plus icon below passes true.
                            flagView.drawLetterIcon(false, position, str0.toUpperCase(), dimPx);
                        } else if (EdgeWallpaperUtils.peopleSlots != null && EdgeWallpaperUtils.peopleSlots[position] != null && EdgeWallpaperUtils.peopleSlots[position].name != null && !EdgeWallpaperUtils.peopleSlots[position].name.isEmpty()) {
                            str0 = EdgeWallpaperUtils.peopleSlots[position].name.substring(0, 1);
                            flagView.drawLetterIcon(false, position, str0.toUpperCase(), dimPx);
                        } else {
                            str0 = "+";
                            flagView.drawLetterIcon(true, position, str0, dimPx);
                        }
                        // Needed because this runs off the UI thread, where invalidate cannot be
                        // called.
                        flagView.postInvalidate();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, "setType tou color").start();
        } else if (type == 3) {
            loadCancelIcon(R.drawable.toolbar_ic_cancel_normal, dimPx);
        } else if (type == 4) {
            drawLetterIcon(true, position, "+", dimPx);
            deleteThreshold = (int) (EdgeWallpaperUtils.screenWidthPx * 0.8F);
        }
        // The stored index defaults to position % 6 and is written back when it equals that
        // default, so the first call persists it; for example position 8 gives 2. A stored 6 reads
        // color_value_custom_8 instead, falling back to colorPalette[0]. This runs before any
        // worker thread finishes, so the paint color is set first.
        int value = prefs.getInt("color_list_" + position, position % 6);
        if (value == position % 6) {
            prefsEditor.putInt("color_list_" + position, position % 6);
            prefsEditor.commit();
        }
        if (value != 6)
            setPaintColor(colorPalette[value]);
        else {
            setPaintColor(prefs.getInt("color_value_custom_" + position, colorPalette[0]));
        }
    }

    public final void setBitmapIcon(Bitmap bmp, boolean custom, int position, int dimPx) {
        int value = prefs.getInt("color_list_" + position, position % 6);
        if (value == position % 6) {
            prefsEditor.putInt("color_list_" + position, position % 6);
            prefsEditor.commit();
        }
        // A false custom flag always yields the plus icon; otherwise the slot's name provides the
        // letters. Every branch draws the overlay.
        if (!custom) {
            drawLetterIcon(true, position, "+", dimPx);
        } else if (custom && EdgeWallpaperUtils.peopleSlots != null && EdgeWallpaperUtils.peopleSlots[position] != null && EdgeWallpaperUtils.peopleSlots[position].name != null && !EdgeWallpaperUtils.peopleSlots[position].name.isEmpty() && Character.isLetter(EdgeWallpaperUtils.peopleSlots[position].name.charAt(0))) {
            String str0 = a_3.initials(EdgeWallpaperUtils.peopleSlots[position].name);
            if (str0 == null) {
                str0 = EdgeWallpaperUtils.peopleSlots[position].name.substring(0, 1);
            }
            drawLetterIcon(true, position, str0.toUpperCase(), dimPx);
        } else if (custom && EdgeWallpaperUtils.peopleSlots != null && EdgeWallpaperUtils.peopleSlots[position] != null && EdgeWallpaperUtils.peopleSlots[position].name != null) {
            String str0 = EdgeWallpaperUtils.peopleSlots[position].name.substring(0, 1);
            drawLetterIcon(true, position, str0.toUpperCase(), dimPx);
        } else {
            drawLetterIcon(true, position, "+", dimPx);
        }
        // Set for every branch, so a bitmap icon uses 80 % of the screen width as its delete
        // distance.
        deleteThreshold = (int) (EdgeWallpaperUtils.screenWidthPx * 0.8F);
        if (value != 6)
            setPaintColor(colorPalette[value]);
        else {
            setPaintColor(prefs.getInt("color_value_custom_" + position, colorPalette[0]));
        }
    }

    public final void setDrawableIcon(Drawable d, int res, int type, int dimPx) {
        try {
            // Clearing iconBitmap makes onDraw fall back to this drawable; the color comes
            // straight from colorPalette[type], bypassing the stored preference.
            iconDrawable = d;
            iconSize = dimPx;
            iconBitmap = null;
            deleteThreshold = (int) (EdgeWallpaperUtils.screenWidthPx * 0.8F);
            setPaintColor(colorPalette[type]);
            postInvalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setBitmapCircle(Bitmap bmp, final int res, int type, final int size) {
        // Clears the drawable so the bitmap set here is the one drawn. With a null bmp and res of
        // -1, iconBitmap keeps its previous value.
        iconDrawable = null;
        if (bmp != null) {
            try {
                // Works on a mutable ARGB_8888 copy, so recycling it afterwards leaves the
                // caller's bitmap untouched.
                Bitmap copy = bmp.copy(Bitmap.Config.ARGB_8888, true);
                iconBitmap = makeCircleBitmap(copy, size, size);
                if (copy != null && !copy.isRecycled())
                    copy.recycle();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            if (res != -1) {
                final DraggableFlagView flagView = this;
                new Thread(new Runnable() {
                    public void run() {
                        // The skin manager's bitmap is tried first, then the raw resource; if both
                        // give null the thread stops and iconBitmap is left unchanged.
                        Bitmap b = SkinManager.getInstance().getBigBitmap(res);
                        if (b == null) {
                            b = EdgeWallpaperUtils.decodeRawResource(context.getResources(), res);
                        }
                        if (b == null)
                            return;
                        flagView.iconBitmap = makeCircleBitmap(b, size, size);
                        if (b != null && !b.isRecycled())
                            b.recycle();
                        flagView.postInvalidate();
                    }
                }, "SetBitmapWithSize thread app").start();
            }
        }
        // The add_new resource gets a delete threshold of twice screenWidthPx; every other
        // resource gets 80 % of it, for example 80 px for a count of 100.
        if (res == R.drawable.add_new)
            deleteThreshold = EdgeWallpaperUtils.screenWidthPx + EdgeWallpaperUtils.screenWidthPx;
        else
            deleteThreshold = (int) (EdgeWallpaperUtils.screenWidthPx * 0.8F);
        setPaintColor(colorPalette[type]);
        postInvalidate();
    }

    public final void drawLetterIcon(boolean drawCirrcle, int position, String str, int size) {
        // Unlike the other setters, this only reads the color index and never writes the default
        // back.
        int value = prefs.getInt("color_list_" + position, position % 6);
        // draw the view : draw the circle and the text in it
        float fontSize = size * 0.4F;
        // Replaces iconBitmap with a new size x size bitmap: for size 100, a filled circle of
        // radius 48 centered at (50, 50) and white text of size 40. The old bitmap is not recycled
        // here.
        iconBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);              // circle :
        Canvas canvas = new Canvas(iconBitmap);
        Paint painter = new Paint();
        painter.setAntiAlias(true);
        if (value != 6)
            painter.setColor(colorPalette[value]);
        else {
            painter.setColor(prefs.getInt("color_value_custom_" + position, colorPalette[0]));
        }
        canvas.drawCircle(size / 2.0F, size / 2.0F, size / 2.0F - 2.0F, painter);       //描绘圆形图标
        painter.setTextSize(fontSize);
        painter.setColor(Color.WHITE);
        painter.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down enough to center the glyphs vertically on the canvas midpoint.
        canvas.drawText(str, canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F - (painter.descent() + painter.ascent()) / 2.0F, painter);
        if (drawCirrcle) {
            try {
                // Reloads the shared overlay if the soft reference was cleared or the bitmap
                // recycled elsewhere.
                if (getCachedBitmap() == null || getCachedBitmap().isRecycled())
                    cacheDefaultBitmap();
                if (getCachedBitmap() != null && !getCachedBitmap().isRecycled())
                    canvas.drawBitmap(getCachedBitmap(), new Rect(0, 0, 200, 200), new RectF(2.0F, 2.0F, size - 2.0F, size - 2.0F), painter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void setCircularImage(int type, final int position, final Bitmap source, final int dimPx) {
        // Types 0 and 1 decode resource icons at once; 2 and 4 frame source in a colored ring on
        // worker threads; 3 loads the cancel icon; the color is then set immediately for every
        // type.
        if (type == 0) {
            loadIconResource(0, dimPx);
        } else if (type == 1) {
            loadIconResource(1, dimPx);
        } else if (type == 2) {
            final DraggableFlagView flagView = this;
            new Thread(new Runnable() {
                public void run() {
                    int squareSize = 0;
                    Bitmap dest = null;
                    try {
                        // The destination is 2 px larger than source; for a 100 x 100 source,
                        // squareSize is 102 / 2 - 1 = 50, used as both center and radius base.
                        dest = Bitmap.createBitmap(
                                source.getWidth() + 2,
                                source.getHeight() + 2,
                                Bitmap.Config.ARGB_4444);
                        Canvas canvas = new Canvas(dest);
                        BitmapShader shader;
                        shader = new BitmapShader(source,
                                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                        Paint painter = new Paint();
                        painter.setAntiAlias(true);
                        int value = flagView.prefs.getInt("color_list_" + position, position % 6);
                        if (value == position % 6) {
                            flagView.prefsEditor.putInt("color_list_" + position, position % 6);
                            flagView.prefsEditor.commit();
                        }

                        squareSize = dest.getWidth() / 2 - 1;
                        if (value != 6)
                            painter.setColor(colorPalette[value]);
                        else {
                            painter.setColor(flagView.prefs.getInt("color_value_custom_" + position, colorPalette[0]));
                        }
                        // First a ring of radius 47 in the slot color, then a circle of radius 44
                        // filled through the shader. Because the shader is not scaled, it shows
                        // source pixels at their own coordinates.
                        canvas.drawCircle(squareSize, squareSize,
                                squareSize - 3, painter);
                        painter.setShader(shader);

                        canvas.drawCircle(squareSize, squareSize,
                                squareSize - 6, painter);
                        // The framed bitmap is scaled to dimPx and the intermediate released;
                        // source itself is left to the caller.
                        flagView.iconBitmap = a_3.scaled(dest, dimPx, dimPx);
                        a_3.recycleBitmap(dest);
                        // Type 2 uses the counter sum as its threshold; type 4 uses 80 % of
                        // screenWidthPx.
                        flagView.deleteThreshold = EdgeWallpaperUtils.screenWidthPx + EdgeWallpaperUtils.screenHeightPx;
                        flagView.postInvalidate();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, "set people thread 2").start();
        } else if (type == 4) {
            final DraggableFlagView flagView = this;
            new Thread(new Runnable() {
                public void run() {
                    Bitmap dest = Bitmap.createBitmap(source.getWidth() + 2, source.getHeight() + 2, Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(dest);
                    BitmapShader shader = new BitmapShader(source, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    // Same framing as type 2 but with a thinner ring: for a 100 x 100 source the
                    // radii are 49 and 46 around center 50.
                    int squareSize = dest.getWidth() / 2 - 1;
                    Paint painter = new Paint();
                    painter.setAntiAlias(true);
                    int value = flagView.prefs.getInt("color_list_" + position, position % 6);
                    if (value == position % 6) {
                        flagView.prefsEditor.putInt("color_list_" + position, position % 6);
                        flagView.prefsEditor.commit();
                    }
                    if (value != 6)
                        painter.setColor(colorPalette[value]);
                    else {
                        painter.setColor(flagView.prefs.getInt("color_value_custom_" + position, colorPalette[0]));
                    }
                    canvas.drawCircle(squareSize, squareSize, squareSize - 1, painter);      //描绘圆形图标
                    painter.setShader(shader);
                    canvas.drawCircle(squareSize, squareSize, squareSize - 4, painter);
                    flagView.iconBitmap = a_3.scaled(dest, dimPx, dimPx);
                    a_3.recycleBitmap(dest);
                    // Unlike type 2, which uses width plus height, this type uses 80 % of the
                    // screen width.
                    flagView.deleteThreshold = (int) (EdgeWallpaperUtils.screenWidthPx * 0.8F);
                    flagView.postInvalidate();
                }
            }, "set people thread 1").start();
        } else if (type == 3) {
            loadCancelIcon(R.drawable.toolbar_ic_cancel_normal, dimPx);
        }
        int value = prefs.getInt("color_list_" + position, position % 6);
        if (value == position % 6) {
            prefsEditor.putInt("color_list_" + position, position % 6);
            prefsEditor.commit();
        }
        if (value != 6)
            setPaintColor(colorPalette[value]);
        else {
            setPaintColor(prefs.getInt("color_value_custom_" + position, colorPalette[0]));
        }
    }

    private void setPaintColor(int color) {
        // circlePaint draws the anchor circle, the tail and the icon bitmaps, so one call recolors
        // all three.
        paintColor = color;
        circlePaint.setColor(paintColor);
    }

    private void loadCancelIcon(int resId, final int dimPx) {
        final DraggableFlagView flagView = this;
        new Thread(new Runnable() {
            // Decodes the cancel resource on a worker thread, pads and scales it to dimPx,
            // recycles the decoded bitmap and requests a redraw.
            public void run() {
                Bitmap b = EdgeWallpaperUtils.decodeRawResource(context.getResources(), R.drawable.toolbar_ic_cancel_normal);
                if (b == null)
                    return;
                flagView.iconBitmap = makeCircleBitmap(b, dimPx, dimPx);
                if (b != null && !b.isRecycled())
                    b.recycle();
                flagView.postInvalidate();
            }
        }, "SetBitmapWithSize thread").start();
    }

    private void loadIconResource(int type, final int size) {
        // Maps each supported type to a drawable; any other type leaves resId at -1, so nothing is
        // decoded and iconBitmap is unchanged.
        int resId = -1;
        if (type == 0) {
            resId = R.drawable.people_btn_call;
        } else if (type == 1) {
            resId = R.drawable.people_btn_message;
        } else if (type == -1) {
            resId = R.drawable.small_whatsapp;
        } else if (type == -2) {
            resId = R.drawable.people_btn_email;
        } else if (type == -3) {
            resId = R.drawable.small_skype;
        } else if (type == -4) {
            resId = R.drawable.small_viber;
        } else if (type == -5) {
            resId = R.drawable.small_telegram;
        }
        // unknown types have no icon
        Bitmap b = null;
        // Decoding runs on the calling thread, and no invalidate is requested here.
        if (resId != -1)
            b = EdgeWallpaperUtils.decodeRawResource(context.getResources(), resId);
        if (b == null)
            return;
        // Types -1, -3, -4 and -5 get the wider 13.5 px margin of roundBitmap; 0, 1 and -2 get the
        // 4 px margin of makeCircleBitmap.
        if (type != -1 && type != -3 && type != -4 && type != -5)
            iconBitmap = makeCircleBitmap(b, size, size);
        else
            iconBitmap = roundBitmap(b, size, size);

        if (b != null && !b.isRecycled())
            b.recycle();
    }


    /**
     * recycle the icon bitmap of the flag
     */
    public final void recycleIcon() {
        // After this, onDraw falls back to iconDrawable, or draws no icon.
        try {
            a_3.recycleBitmap(iconBitmap);
            iconBitmap = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    //region view init =================================================================================================
    private void initPaints(Context context) {
        // Stores the context used later for resources, launching activities and the touch
        // handler's activity cast.
        this.context = context;

        this.setBackgroundColor(Color.TRANSPARENT);

        // iniatilize paints: circle, text.
        circlePaint = new Paint();
        // Uses the default paintColor until a setter calls setPaintColor.
        circlePaint.setColor(paintColor);
        circlePaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(20.0F);
        textPaint.setTextAlign(Paint.Align.CENTER);

        fontMetrics = textPaint.getFontMetrics();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, a first size of 120 x 100 gives maxRadius 50, which stays fixed even when
        // the view is later enlarged for dragging.
        if (needsInit && w > 0 && h > 0) {
            needsInit = false;

            viewWidth = w;
            viewHeight = h;

            maxRadius = (Math.min(viewWidth, viewHeight) / 2);
            currentRadius = maxRadius;

            updateCenter();

            // Assumes layout params are already set; originalParams is kept only when they are
            // RelativeLayout params or a subclass.
            if (RelativeLayout.LayoutParams.class.isAssignableFrom(getLayoutParams().getClass()))
                originalParams = (RelativeLayout.LayoutParams) getLayoutParams();

            // Copies only the width and height, so while dragging the view has no placement rules
            // in its RelativeLayout.
            dragParams = new RelativeLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height);
        }
    }
    //endregion

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Runs on every params change, including those in onTouchEvent; getLocationInWindow
        // reports the position from the latest layout pass, so on ACTION_DOWN it still holds the
        // resting position.
        updateCenter();
    }

    private void updateCenter() {
        // update the actual position of the view
        windowLocation = new int[2];
        this.getLocationInWindow(windowLocation);
        try {
            windowLocation[1] = windowLocation[1];                                           //拖动view顶点位置坐标      顶:1        左:0
        } catch (Exception e) {
        }
        // bottom-left corner of the view in window coordinates
        centerPoint.set(windowLocation[0], windowLocation[1] + this.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // While pressed, the anchor circle, the tail and the icon under the finger are drawn;
        // otherwise only the resting icon.
        if (touching && dragging) {
            // Draw the drag thing
            int center_x = centerPoint.x + currentRadius;
            int center_y = centerPoint.y - currentRadius;
            canvas.drawCircle(center_x, center_y, currentRadius, circlePaint);   //拖动的点:x  y        目标点
            int big_center_x = touchPoint.x;
            int big_center_y = touchPoint.y;
            // draw the swoosh!
            if (!inDeleteZone && big_center_x != Integer.MAX_VALUE) {
                path.reset();

                // Dividing the up-positive deltaY and deltaX by the length gives a unit vector
                // perpendicular to the drag; dragging straight right by 100 gives (0, 1), so the
                // tail edges lie above and below the line.
                double cosinus = (triangle.deltaY / triangle.hypotenuse);
                double sinus = (triangle.deltaX / triangle.hypotenuse);

                // The anchor end is half the current radius wide and the finger end maxRadius
                // wide, so the tail narrows toward the anchor; a radius of 40 gives a half-width
                // of 20.
                int halfRadius = (int) (0.5F * currentRadius);
                float small_center_x = (float) (center_x - halfRadius * cosinus);
                float small_center_y = (float) (center_y - halfRadius * sinus);
                // Integer midpoint, truncated; for example (90 + 301) / 2 = 195. Both curves bend
                // through it, which gives the tail a pinched waist.
                float control_x = (center_x + big_center_x) / 2;
                float control_y = (center_y + big_center_y) / 2;

                // The outline goes across the anchor, curves to the far side of the finger end,
                // crosses it, and curves back, closing one filled shape.
                path.moveTo(small_center_x, small_center_y);
                path.lineTo((float) (center_x + halfRadius * cosinus), (float) (center_y + halfRadius * sinus));
                path.quadTo(control_x, control_y,
                        (float) (big_center_x + maxRadius * cosinus),
                        (float) (big_center_y + maxRadius * sinus));
                path.lineTo((float) (big_center_x - maxRadius * cosinus),
                        (float) (big_center_y - maxRadius * sinus));
                path.quadTo(control_x, control_y,
                        small_center_x, small_center_y);
                canvas.drawPath(path, circlePaint);
            }
            //draw the app icon
            if (iconBitmap != null && !iconBitmap.isRecycled() && big_center_x != Integer.MAX_VALUE) {
                try {
                    Rect src = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                    Rect dst = new Rect(big_center_x - maxRadius,
                            big_center_y - maxRadius,
                            big_center_x + maxRadius,
                            big_center_y + maxRadius);
                    canvas.drawBitmap(iconBitmap, src, dst, circlePaint);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (iconDrawable != null && big_center_x != Integer.MAX_VALUE) {
                try {
                    iconDrawable.setBounds(big_center_x - maxRadius,
                            big_center_y - maxRadius,
                            big_center_x + maxRadius,
                            big_center_y + maxRadius);
                    iconDrawable.draw(canvas);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // draw the label
            if (currentRadius > 0) {
                if (iconBitmap != null && !iconBitmap.isRecycled()) {
                    try {
                        // Drawn unscaled at the top-left corner, so the icon must already have
                        // been built at the view's size.
                        canvas.drawBitmap(iconBitmap, 0, 0, circlePaint);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (iconDrawable != null) {
                    try {
                        iconDrawable.setBounds(0, 0, iconSize, iconSize);
                        iconDrawable.draw(canvas);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (currentRadius == maxRadius) {
                    float textBaseline = (-fontMetrics.ascent - fontMetrics.descent) / 2;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // disallow the viewpager to swap out from this screen
        if (context != null) {
            // The context must be an EdgeActivity, or this cast throws ClassCastException.
            if (((EdgeActivity) context).pager != null)
                ((EdgeActivity) context).pager.requestDisallowInterceptTouchEvent(true);
        }

        // The super result is ignored and true is always returned, so this view receives every
        // event of the gesture.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                skipNextMove = true;
                touching = true;

                // Switching to dragParams and then resizing to -1 x -1 (MATCH_PARENT) lets the
                // view cover its parent so the tail can be drawn anywhere.
                this.setLayoutParams(dragParams);

                // These still hold the sentinel from the previous release, so onDraw skips the
                // tail and icon until a move supplies a real point.
                touchPoint.x = (int) downX;
                touchPoint.y = (int) downY;

                dragging = true;

                resizeView(this, -1, -1);

                float x0 = event.getX();
                float x1 = event.getY();

                // Converts the press into window coordinates from the resting position, since
                // later moves are reported relative to the enlarged view.
                downX = event.getX() + windowLocation[0];
                downY = event.getY() + windowLocation[1];

                longPressed = false;

                // Only one long-press check is pending at a time; it fires after 1000 ms and
                // succeeds only if the finger has stayed within the threshold.
                if (EdgeWallpaperUtils.longClickDragDialog) {
                    handler.removeCallbacks(longPressRunnable);
                    handler.postDelayed(longPressRunnable, 1000);
                }

                rawDownPos[0] = event.getRawX();
                rawDownPos[1] = event.getRawY();

                // Zeroed so the pending long-press check sees this gesture's movement only.
                deltaX = 0;
                deltaY = 0;
                break;

            case MotionEvent.ACTION_UP:
                touching = false;
                this.setLayoutParams(originalParams);

                // In the delete zone the listener runs before the view is hidden, and the radius
                // is restored so the view is whole if it is shown again.
                if (inDeleteZone) {                                   //删除view
                    resizeView(this, viewWidth, viewHeight);
                    postInvalidate();

                    if (dismissListener != null)
                        dismissListener.onDismiss();
                    setVisibility(View.GONE);

                    inDeleteZone = false;
                    currentRadius = maxRadius;
                    postInvalidate();
                } else {
                    resizeView(this, viewWidth, viewHeight);

                    // A long-pressed release outside the delete zone also notifies the dismiss
                    // listener, then animates back without the drag-start listener.
                    if (longPressed) {                               //拖动view
                        if (dismissListener != null)
                            dismissListener.onDismiss();
                        animateRadius(500, false);
                        longPressed = false;
                    } else {                                        //点击view
                        // A plain release animates back with startDrag set, which notifies the
                        // drag-start listener as the animation begins.
                        animateRadius(500, true);
                    }
                }

                // Reset to the sentinel so the next press again starts with no tail.
                downX = Float.MAX_VALUE;
                downY = Float.MAX_VALUE;

                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Updated on every move, skipped or not, so the long-press check always sees the
                // latest distance.
                deltaY = Math.abs(event.getRawY() - rawDownPos[1]);
                deltaX = Math.abs(event.getRawX() - rawDownPos[0]);
                if (skipNextMove) {
                    skipNextMove = false;
                } else {
                    skipNextMove = false;
                    triangle.deltaX = event.getX() - downX;                //moveCurrentX - downPointX
                    // The y offset is negated so that up is positive; the length is the same
                    // either way.
                    triangle.deltaY = -1.0F * (event.getY() - downY);      //-1.0F *（moveCurrentY - downPointY）
                    triangle.hypotenuse = Math.sqrt(triangle.deltaX * triangle.deltaX + triangle.deltaY * triangle.deltaY);
                    int hyp = (int) triangle.hypotenuse;

                    // For example, with deleteThreshold 864 and maxRadius 50, a length of 432
                    // gives radius (1 - 0.5) * 50 = 25; a length of 860 gives 0.23, raised to the
                    // 2 px floor; a length of 900 enters the delete zone with radius 0.
                    if (hyp > deleteThreshold) {
                        inDeleteZone = true;
                        currentRadius = 0;
                    } else {
                        inDeleteZone = false;
                        currentRadius = (int) Math.max((1.0F - 1.0F * hyp / deleteThreshold)
                                * maxRadius, 2.0F);
                    }

                    touchPoint.x = (int) event.getX();
                    touchPoint.y = (int) event.getY();
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Restores the same resting state as a release, but calls no listener and starts
                // no animation.
                touching = false;
                this.setLayoutParams(originalParams);
                resizeView(this, viewWidth, viewHeight);
                inDeleteZone = false;
                longPressed = false;
                currentRadius = maxRadius;
                downX = Float.MAX_VALUE;
                downY = Float.MAX_VALUE;
                dragging = false;
                postInvalidate();
                break;
            default:
                break;
        }
        return true;
    }

    //region utility functions
    private void resizeView(View view, final int FITXY, final int WRAPCONTENT) {
        // The width and height arguments are applied as given, and -1 means MATCH_PARENT; the
        // params object is changed in place and reapplied, which also runs updateCenter.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null)
            params = originalParams;
        params.width = FITXY;
        params.height = WRAPCONTENT;
        view.setLayoutParams(params);
    }

    private void animateRadius(long duration, final boolean startDrag) {
        // Animates from the current radius back to maxRadius with a bounce, redrawing on every
        // frame.
        ValueAnimator va = ValueAnimator.ofFloat(currentRadius, maxRadius);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // Truncated to int, so the radius moves in whole pixels.
                currentRadius = value.intValue();
                postInvalidate();
            }
        });
        // update the stauts of the thing
        va.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                // The drag-start listener fires at most once per animation, at its start, and only
                // when startDrag is true and animating is false.
                if (startListener != null && !animating && startDrag)
                    startListener.onDragStart(DraggableFlagView.this);
                else
                    animating = false;
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        va.setInterpolator(new BounceInterpolator());
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DraggableFlagView.this.clearAnimation();
            }
        });

        va.setDuration(500);
        va.start();

    }

    //endregion

    //region public interface
    public final void setOnFlagDismissListener(DismissListener dl) {
        // Only one listener is kept; a later call replaces it.
        this.dismissListener = dl;
    }

    public final void setOnFlagStartListener(DragStartListener dl) {
        this.startListener = dl;
    }
    //endregion


    final class Triangle {
        /**
         * The last drag vector: deltaX grows to the right, deltaY grows upward, and hypotenuse is
         * its length, used by onTouchEvent for the threshold and by onDraw for the tail direction.
         */
        double deltaX;
        double deltaY;
        double hypotenuse;

        @Override
        public final String toString() {
            return "Triangle{" +
                    "deltaX=" + deltaX +
                    ", deltaY=" + deltaY +
                    ", hypotenuse=" + hypotenuse +
                    '}';
        }
    }

    public interface DismissListener {
        /**
         * Called on release inside the delete zone, before the view is hidden, and on release
         * after a long press.
         */
        void onDismiss();
    }

    public interface DragStartListener {
        /**
         * Called with this view at the start of the return animation after a plain release.
         */
        void onDragStart(DraggableFlagView view);
    }

}
