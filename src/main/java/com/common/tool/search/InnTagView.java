/*
 * Lays out exactly seven tags in three rows using one of four randomly chosen arrangements. Rows
 * are inflated once in onFinishInflate. setTags clears them and fills them through createTagView,
 * which styles each tag, stores its TagItem as the view tag and records the view in tagViews.
 * Clicks report the TagItem to the listener and hide the R.id.a58 marker on the other tags, while
 * setSelectedIndex shows one marker and hides the rest.
 */
package com.common.tool.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvilin.edgelighting.R;

import java.util.ArrayList;
import java.util.List;

public class InnTagView extends LinearLayout {

    private Context context;

    /**
     * Holds the seven tag views by list index and is overwritten on every setTags call. Click
     * handling and setSelectedIndex toggle the R.id.a58 child inside each one.
     */
    private View[] tagViews = new View[7];

    //标签分三行显示，每行按随机选出的版式添加标签
    private List<LinearLayout> rows;
    private List tags;
    private LayoutAnimationController layoutAnimation;
    //tags的默认标签样式正常态下的背景颜色，可根据需求修改此处的色值
    public static final int NORMAL_COLOR = Color.parseColor("#00BFFF");
    //tags的默认标签样式按压态下的背景颜色，可根据需求修改此处的色值
    public static final int PRESSED_COLOR = Color.parseColor("#88363636");

    private TagSelectListener tagClickListener;

    public InnTagView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Inflates one tag from the centre layout or the plain layout and gives it pressed and normal
     * rounded backgrounds from the TagItem's colours. It appends the tag to row and returns it.
     */
    private View createTagView(final TagItem tag, LinearLayout row, boolean isCenter) {
        int layoutId = isCenter? R.layout.es: R.layout.er;
        FrameLayout tagLayout = (FrameLayout) LayoutInflater.from(context).inflate(layoutId, row, false);
        // Below API 16 the inflated layout's own background is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            GradientDrawable normalShape = new GradientDrawable();
            normalShape.setColor(tag.getNormalColor());
            normalShape.setCornerRadius(tag.getCornerRadius());

            GradientDrawable pressedShape = new GradientDrawable();
            pressedShape.setColor(tag.getPressedColor());
            pressedShape.setCornerRadius(tag.getCornerRadius());
            // The pressed state must be added first because a StateListDrawable uses the first
            // matching state set, and the empty set added next matches every state.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedShape);
            stateListDrawable.addState(new int[]{}, normalShape);

            tagLayout.setBackground(stateListDrawable);
        }
        tagLayout.setTag(tag);
        tagLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reports the clicked item, then hides R.id.a58 in every other tag view whose
                // index differs from the item's position. The clicked view's own marker is left as
                // it is, not shown. Excluding the clicked view depends on position equalling its
                // index in tagViews.
                if(tagClickListener != null && tagClickListener instanceof TagSelectListener) {
                    if(view != null) {
                        Object tag = view.getTag();
                        if(tag != null && tag instanceof TagItem) {
                            tagClickListener.onTagSelected((TagItem)tag);
                        }


                        for(int i = 0 ; i < 7; i ++) {
                            if(((TagItem)tag).position != i && tagViews[i] != null && tagViews[i].findViewById(R.id.a58) != null)
                                tagViews[i].findViewById(R.id.a58).setVisibility(GONE);
                        }
                    }
                }
            }
        });
        TextView tagView = (TextView) tagLayout.findViewById(R.id.aac);
        tagView.setText(tag.getTitle());

        row.addView(tagLayout);
        return tagLayout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // One shared controller, set to animate children in random order, is attached to each row
        // in setTags.
        layoutAnimation = new LayoutAnimationController(AnimationUtils.loadAnimation(getContext(), R.anim.av));
        layoutAnimation.setOrder(LayoutAnimationController.ORDER_RANDOM);

        // Rows exist only after XML inflation. A view built directly with the one-argument
        // constructor keeps rows null, so setTags then does nothing.
        rows = new ArrayList<LinearLayout>();
        for (int i = 0; i < 3; i++) {
            // Inflated with this as parent so layout params apply, but attached by hand and kept
            // top to bottom in rows.
            LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.et, this, false);
            addView(row);
            rows.add(row);
        }
    }

    public InnTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public InnTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    //标签点击回调接口
    public final void setTagClickListener(TagSelectListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    /**
     * Shows the R.id.a58 child at index and hides it in all others. An index outside 0..6 hides
     * every marker, and slots without that child are skipped.
     */
    public final void setSelectedIndex(int index) {
        for(int i = 0 ; i < 7; i ++) {
            if(tagViews[i] != null && tagViews[i].findViewById(R.id.a58) != null) {
                if(i != index) {
                    tagViews[i].findViewById(R.id.a58).setVisibility(GONE);
                } else {
                    tagViews[i].findViewById(R.id.a58).setVisibility(VISIBLE);
                }

            }

        }
    }

    /**
     * Rebuilds all three rows from the first seven items, which must be TagItem instances. Fewer
     * than seven throws IndexOutOfBoundsException, and extra items are ignored. Each call picks an
     * arrangement at random, so the same list may render differently.
     */
    public final void setTags(List tags) {
        this.tags = tags;
        if(rows != null && rows.size() > 0 && tags != null && tags.size() > 0) {
            // Math.random()*4 lies in [0,4), so adding 1 and truncating gives 1 to 4; for example
            // 0.62*4+1 = 3.48 becomes 3.
            int position = (int) (1+Math.random()*4);
            for(int i = 0; i < rows.size(); i ++) {
                LinearLayout row = rows.get(i);
                if(row == null) {
                    continue;
                }
                // Clearing first stops repeated calls from stacking old tags in the row.
                row.removeAllViews();
                row.setLayoutAnimation(layoutAnimation);

                // Arrangements 1 and 2 put 2, 2 and 3 tags in the rows, arrangement 3 puts 2, 3, 2
                // and arrangement 4 puts 3, 2, 2. Every two-tag row gets one centre-styled tag,
                // three-tag rows get none, and tagViews 0 to 6 are always filled in list order.
                switch (position) {
                    case 1:
                        switch (i) {
                            case 0:
                                tagViews[0] = createTagView((TagItem)(tags.get(0)), row, false);
                                tagViews[1] = createTagView((TagItem)(tags.get(1)), row, true);
                                break;
                            case 1:
                                tagViews[2] = createTagView((TagItem)(tags.get(2)), row, true);
                                tagViews[3] = createTagView((TagItem)(tags.get(3)), row, false);
                                break;
                            case 2:
                                tagViews[4] = createTagView((TagItem)(tags.get(4)), row, false);
                                tagViews[5] = createTagView((TagItem)(tags.get(5)), row, false);
                                tagViews[6] = createTagView((TagItem)(tags.get(6)), row, false);
                                break;
                        }
                        break;
                    case 2:
                        switch (i) {
                            case 0:
                                tagViews[0] = createTagView((TagItem)(tags.get(0)), row, true);
                                tagViews[1] = createTagView((TagItem)(tags.get(1)), row, false);
                                break;
                            case 1:
                                tagViews[2] = createTagView((TagItem)(tags.get(2)), row, false);
                                tagViews[3] = createTagView((TagItem)(tags.get(3)), row, true);
                                break;
                            case 2:
                                tagViews[4] = createTagView((TagItem)(tags.get(4)), row, false);
                                tagViews[5] = createTagView((TagItem)(tags.get(5)), row, false);
                                tagViews[6] = createTagView((TagItem)(tags.get(6)), row, false);
                                break;
                        }
                        break;
                    case 3:
                        switch (i) {
                            case 0:
                                tagViews[0] = createTagView((TagItem)(tags.get(0)), row, true);
                                tagViews[1] = createTagView((TagItem)(tags.get(1)), row, false);
                                break;
                            case 1:
                                tagViews[2] = createTagView((TagItem)(tags.get(2)), row, false);
                                tagViews[3] = createTagView((TagItem)(tags.get(3)), row, false);
                                tagViews[4] = createTagView((TagItem)(tags.get(4)), row, false);
                                break;
                            case 2:
                                tagViews[5] = createTagView((TagItem)(tags.get(5)), row, false);
                                tagViews[6] = createTagView((TagItem)(tags.get(6)), row, true);
                                break;
                        }
                        break;
                    case 4:
                        switch (i) {
                            case 0:
                                tagViews[0] = createTagView((TagItem)(tags.get(0)), row, false);
                                tagViews[1] = createTagView((TagItem)(tags.get(1)), row, false);
                                tagViews[2] = createTagView((TagItem)(tags.get(2)), row, false);
                                break;
                            case 1:
                                tagViews[3] = createTagView((TagItem)(tags.get(3)), row, true);
                                tagViews[4] = createTagView((TagItem)(tags.get(4)), row, false);
                                break;
                            case 2:
                                tagViews[5] = createTagView((TagItem)(tags.get(5)), row, false);
                                tagViews[6] = createTagView((TagItem)(tags.get(6)), row, true);
                                break;
                        }
                        break;
                }
            }
        }
    }
}
