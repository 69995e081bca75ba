/*
 * Draws a section heading with an optional summary line in a vertical LinearLayout. The
 * constructors read the title and summary from the styled attributes, then inflate the layout and
 * fill it, hiding any line whose text is empty.
 */
package com.garraren.edgelighting.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvilin.edgelighting.R;

/**
 * 分类标题
 */
public class PreferenceCategoryView extends LinearLayout {

    private final static String TAG = PreferenceItemView.class.getSimpleName();

    private TextView titleView;
    private TextView summaryView;

    private String title;
    private String summary;

    public PreferenceCategoryView(Context context) {
        // No attributes are read here, so title and summary stay null and both lines end up
        // hidden.
        super(context);
        setupViews();
    }

    public PreferenceCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
        setupViews();
    }

    public PreferenceCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
        setupViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PreferenceCategoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(attrs);
        setupViews();
    }

    /**
     * Uses the same styleable as the item rows: index 2 is the title and index 1 the summary, and
     * either is null when not set.
     */
    private void loadAttributes(final AttributeSet attrs) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.g);
        this.title = attributes.getString(2);
        this.summary = attributes.getString(1);
        attributes.recycle();
    }

    private void setupViews() {
        setOrientation(VERTICAL);
        // Must come before the lookups below, which find their views inside this inflated layout.
        inflate(getContext(), R.layout.h7, this);

        this.titleView = findViewById(R.id.os);
        this.summaryView = findViewById(R.id.or);

        if (title != null && !title.isEmpty()) {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }

        // Text is set first, empty or not; visibility then follows TextUtils.isEmpty, which treats
        // null and "" alike.
        this.summaryView.setText(summary);
        if (!TextUtils.isEmpty(summary)) {
            this.summaryView.setVisibility(View.VISIBLE);
        } else {
            this.summaryView.setVisibility(View.GONE);
        }
    }
}
