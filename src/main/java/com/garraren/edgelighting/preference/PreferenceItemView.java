/*
 * Builds one preference row: an icon, a title, a summary and a divider inflated into a
 * RelativeLayout, backed by the SharedPreferences and editor that the application object holds.
 * The row's key comes from its view tag. Subclasses read and write that key through the shared
 * preferences and editor fields and save with applyChanges. A click on the row, or a change in a
 * subclass, asks the optional ChangeInterceptor through shouldChange whether the new value may be
 * used; with no interceptor every change is allowed.
 */
package com.garraren.edgelighting.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.data.app.EasyController;
import com.common.EdgeWallpaperUtils;
import com.fenvilin.edgelighting.R;

/**
 * list
 */
public class PreferenceItemView extends RelativeLayout implements View.OnClickListener {

    private final static String TAG = PreferenceItemView.class.getSimpleName();


    /**
     * Kept for subclasses, which use it to look up strings.
     */
    Context context;

    private TextView titleView;
    private TextView summaryView;
    private ImageView icon;

    /**
     * Both come from the application object, so every row reads and writes the same store; they
     * are package-private so subclasses can use them.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private String title;
    private String summary;
    private ChangeInterceptor changeListener;

    private RelativeLayout divider;

    private String key;

    public PreferenceItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public PreferenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PreferenceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PreferenceItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // Index 2 is the title and index 1 the summary; the subclasses read index 0 of the same
        // styleable for their default.
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.g);
        this.title = attributes.getString(2);
        this.summary = attributes.getString(1);
        attributes.recycle();

        // Inflating inside the constructor is what lets subclass constructors find their views
        // right after calling super.
        inflate(this.context, R.layout.h8, this);

        // The View constructor has already applied android:tag from the attributes, so a tag
        // declared in XML becomes the key; a row built with the one-argument constructor has no
        // attributes, so its key is null.
        key = (String) getTag();

        // The application context must be an EasyController, otherwise this cast throws.
        preferences = ((EasyController) context.getApplicationContext()).sharedPreferences;
        editor = ((EasyController) context.getApplicationContext()).editor;

        icon = (ImageView) findViewById(R.id.ou);
        titleView = (TextView) findViewById(R.id.ox);
        summaryView = (TextView) findViewById(R.id.ov);
        divider = (RelativeLayout) findViewById(R.id.a2s);

        setTitle(title);
        setSummary(summary);
        setOnClickListener(this);

        android.arch.lifecycle.a_2.a_3.logDebug(TAG, "init: mKey = " + getTag());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public final void setTitleRes(int resId) {
        try {
            setTitle(getResources().getString(resId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setTitle(String title) {
        try {
            // TextUtils.isEmpty treats null and the empty string alike, so either one hides the
            // title.
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setSummary(String summary) {
        summaryView.setText(summary);
        if (TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    /**
     * A resource id of 0 means no icon and hides the view.
     */
    public final void setIconBackground(@DrawableRes int iconRes) {
        if (iconRes != 0) {
            icon.setBackgroundResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    public final void setIconDrawable(@DrawableRes int iconRes) {
        try {
            if (iconRes == 0) {
                icon.setVisibility(View.GONE);
                return;
            }

            final Drawable drawable = getResources().getDrawable(iconRes);
            // Tints the icon by multiplying its pixels with a colour chosen for this resource id.
            drawable.setColorFilter(EdgeWallpaperUtils.getColorForItem(iconRes), PorterDuff.Mode.MULTIPLY);
            icon.setImageDrawable(drawable);
            icon.setVisibility(View.VISIBLE);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数据
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void applyChanges(SharedPreferences.Editor editor) {
        try {
            // apply writes asynchronously; if the Editor implementation lacks apply, the
            // AbstractMethodError is caught and the blocking commit is used instead.
            editor.apply();
        } catch (AbstractMethodError es) {
            editor.commit();
        }
    }

    public final String getKey() {
        return key;
    }


    @Override
    public void onClick(View v) {
        // Only clicks on the row itself are passed on, with a null value because a plain row holds
        // no value of its own.
        if (this == v) {
            shouldChange(this, null);
        }
    }


    /**
     * 设置变化
     */
    public final void setChangeListener(final ChangeInterceptor changeListener) {
        this.changeListener = changeListener;
    }

    public final boolean shouldChange(final PreferenceItemView preference,
                                      final Object newValue) {
        // With no interceptor every change is allowed; otherwise the interceptor decides, and a
        // false answer makes a switch row flip back.
        return changeListener == null ||
                (changeListener != null && changeListener.allowChange(preference, newValue));
    }

    /**
     * Lets a caller veto or react to a change; newValue is a Boolean from a switch row, a String
     * from a seek bar row, or null for a plain click.
     */
    public interface ChangeInterceptor {
        boolean allowChange(final PreferenceItemView preference, final Object newValue);
    }


}
