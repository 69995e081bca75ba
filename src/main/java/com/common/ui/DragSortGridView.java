/*
 * A long press marks the pressed cell as being dragged and dims it. onTouchEvent then moves that
 * cell by the finger's offset from the point where the touch began. On lift it puts the cell back
 * and asks the grid which cell lies under the finger. The two fields dragView and dragPosition
 * carry the drag between the long-press callback and the touch events.
 */
package com.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid whose cells are reordered by drag: a long press picks a cell up, it follows the finger,
 * and lifting over another cell reports (from, to) to the reorder listener.
 */
public class DragSortGridView extends GridView {

    public interface OnReorderListener {
        void onReorder(int from, int to);
    }

    private OnReorderListener reorderListener;
    private int dragPosition = INVALID_POSITION;
    /**
     * Non-null only while a drag is under way; onTouchEvent uses it to tell a drag from a normal
     * touch.
     */
    private View dragView;
    /**
     * Finger position at ACTION_DOWN; the dragged cell's translation is measured from here.
     */
    private float downX, downY;

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                dragView = view;
                view.setAlpha(0.6f);
                // Consuming the long press keeps it from also counting as a click.
                return true;
            }
        });
    }

    public void setOnReorderListener(OnReorderListener listener) {
        reorderListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    // The cell moves by the finger's offset from the first touch, so it follows
                    // the finger from where it was laid out.
                    dragView.setTranslationX(event.getX() - downX);
                    dragView.setTranslationY(event.getY() - downY);
                    // Swallowing the move keeps the grid from scrolling while a cell is dragged.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragView != null) {
                    int from = dragPosition;
                    dragView.setTranslationX(0);
                    dragView.setTranslationY(0);
                    // The target is the cell under the lift point, or INVALID_POSITION when the
                    // finger is between cells or outside them.
                    int to = pointToPosition((int) event.getX(), (int) event.getY());
                    dragView.setAlpha(1f);
                    dragView = null;
                    dragPosition = INVALID_POSITION;
                    // A cancel, a drop on the cell's own place or a drop on empty space only
                    // restores the cell; for example, dragging cell 2 and lifting over cell 5
                    // reports (2, 5).
                    if (event.getAction() == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from
                            && reorderListener != null) {
                        reorderListener.onReorder(from, to);
                    }
                    // The drag's end is consumed here, so the grid does not treat it as a tap.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
