package midevia.com.shipin.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView Item 的间距设置对象
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    // 上下左右的间距
    private int topMargin;
    private int bottomMargin;
    private int leftMargin;
    private int rightMargin;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Left, right and bottom apply to every item, and top only to adapter position 0. For
        // example, with top 8 and bottom 4, the first item starts 8 from the edge and items sit 4
        // apart.
        outRect.left = leftMargin;
        outRect.right = rightMargin;
        outRect.bottom = bottomMargin;

        // Add top margin only for the first item
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = topMargin;
        }
    }

    /**
     * 构造函数
     *
     * @param leftMargin   左间距
     * @param rightMargin  右间距
     * @param bottomMargin 下间距
     * @param topMargin    上间距
     */
    public SpacingItemDecoration(int leftMargin, int rightMargin, int bottomMargin, int topMargin) {
        // The argument order is left, right, bottom, top, which differs from the field order.
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
        this.topMargin = topMargin;
    }
}
