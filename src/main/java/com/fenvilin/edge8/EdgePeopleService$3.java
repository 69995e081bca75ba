/*
 * Touch handler shared by the floating edge handle and the four gesture strips. A down event
 * records the start point, saves the handle's window position and arms a delayed check that may
 * turn the touch into a long press. While the touch is a long press, moves drag the handle and the
 * up event drops it and snaps it to an edge. Otherwise a horizontal move or an up opens the edge
 * panel once the swipe is long enough, or on a tap when tapOpensEdge is set. The fields carry
 * state between the events of one touch, and the handled flag limits each touch to one launch.
 */
package com.fenvilin.edge8;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.common.EdgeWallpaperUtils;

final class EdgePeopleService$3 implements View.OnTouchListener {
    private EdgePeopleService service;
    private final Handler handler;
    /**
     * Set once a move or an up has decided on a launch, so one touch opens the panel at most once;
     * cleared on down, and cleared again on an up that follows a launch from a move.
     */
    private boolean handled;
    private float[] downPosition;
    /**
     * Screen coordinates at the down event; moves and the up measure swipe distance from here, not
     * from the previous move.
     */
    private float[] lastRawPosition;
    private float downTime;
    /**
     * Vertical distance from the down point on the latest move, read by the long-press runnable to
     * refuse a long press after the finger has drifted.
     */
    float moveDistanceY;
    /**
     * True once the runnable has accepted a long press; while set, moves drag the handle and the
     * up drops it.
     */
    boolean longPressed;
    /**
     * True between down and up; the runnable checks it, so a finger lifted before 150 ms never
     * becomes a long press.
     */
    boolean touching;
    /**
     * Raw position of the previous event, stored at the end of every onTouch; moveEdgeBy uses it
     * for the per-move delta.
     */
    private int lastX;
    private int lastY;
    private final Runnable longPressRunnable;

    EdgePeopleService$3(EdgePeopleService service) {
        this.service = service;
        // Handler() binds to the looper of the creating thread; this listener is built in the
        // service's onCreate, so the runnable runs on the main thread.
        this.handler = new Handler();
        this.downPosition = new float[]{0.0f, 0.0f};
        this.lastRawPosition = new float[]{0.0f, 0.0f};
        this.downTime = 0.0f;
        this.moveDistanceY = 0.0f;
        this.longPressed = false;
        this.touching = false;
        this.lastX = 0;
        this.lastY = 0;
        // Alias used inside the anonymous Runnable to reach this listener's fields.
        EdgePeopleService$3 listener = this;
        // The long press fires 150 ms after down only if the finger is still down and has moved at
        // most 10 % of the height vertically (228 px on 2280). handleMovable must also be on and
        // gesture mode off.
        this.longPressRunnable = new Runnable() {
            @Override
            public final void run() {
                if (!listener.longPressed && listener.touching && listener.moveDistanceY <= EdgeWallpaperUtils.screenHeightPx * 0.1f && EdgeWallpaperUtils.handleMovable && !EdgeWallpaperUtils.handleTypeGesture) {
                    listener.longPressed = true;
                }
            }
        };
        this.handled = false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (action) {
            // ACTION_DOWN.
            case 0:
                this.touching = true;
                this.longPressed = false;
                this.downPosition[0] = event.getX();
                this.downPosition[1] = event.getY();
                this.lastRawPosition[0] = event.getRawX();
                this.lastRawPosition[1] = event.getRawY();
                this.downTime = (float) System.currentTimeMillis();
                // Removing first keeps at most one pending long-press check, so a new down
                // restarts the 150 ms window.
                this.handler.removeCallbacks(this.longPressRunnable);
                this.handler.postDelayed(this.longPressRunnable, 150);
                // Stores the window position at touch start under down_location_x and
                // down_location_y; commit writes synchronously.
                this.service.preferencesEditor.putInt("down_location_x", this.service.edgeParams.x);
                this.service.preferencesEditor.putInt("down_location_y", this.service.edgeParams.y);
                this.service.preferencesEditor.commit();
                this.handled = false;
                // Brings the handle to full opacity when autoFadeHandle is on.
                this.service.startFadeIn();
                break;
            // ACTION_UP.
            case 1:
                this.touching = false;
                // Drop after a drag: the window jumps to the finger and then animates to the
                // nearest edge, except in gesture mode.
                if (!this.handled && this.longPressed) {
                    this.service.placeEdgeAt(rawX, rawY);
                    if (!EdgeWallpaperUtils.handleTypeGesture) {
                        this.service.snapEdgeToSide(this.service.edgeRootView, rawX, rawY, EdgeWallpaperUtils.screenWidthPx);
                    }
                } else if (!this.longPressed) {
                    float abs = Math.abs(event.getRawX() - this.lastRawPosition[0]);
                    long currentTimeMillis = System.currentTimeMillis();
                    // Only the first decision in a touch launches; if a move already launched,
                    // this up just clears the flag.
                    if (!this.handled) {
                        this.handled = true;
                        if (EdgeWallpaperUtils.handleTypeGesture) {
                            if (abs > EdgeWallpaperUtils.screenWidthPx * 0.04d) {
                                this.service.launchEdgeActivity(view);
                            }
                        } else if (EdgeWallpaperUtils.tapOpensEdge) {
                            this.service.launchEdgeActivity(view);
                        } else if (abs > EdgeWallpaperUtils.screenWidthPx * 0.05d) {
                            this.service.launchEdgeActivity(view);
                        }
                    } else {
                        this.handled = false;
                    }
                }
                // Reset so the next touch starts without drag state.
                this.longPressed = false;
                break;
            // ACTION_MOVE.
            case 2:
                this.touching = true;
                // Measured from the down point, not from the last move, so slow drift adds up.
                this.moveDistanceY = Math.abs(event.getRawY() - this.lastRawPosition[1]);
                float abs2 = Math.abs(event.getRawX() - this.lastRawPosition[0]);
                // While dragging, the handle follows the finger by this event's raw delta from
                // lastX and lastY.
                if (!this.handled && this.longPressed) {
                    this.service.moveEdgeBy(view, rawX, rawY, this.lastX, this.lastY);
                    break;
                }
                float distanceX = Math.abs(event.getRawX() - this.lastRawPosition[0]);
                // Time since the touch went down in event time; a swipe wider than 10 % of the
                // screen within 3 s launches once, e.g. 108 px on a 1080 px screen.
                float elapsed = event.getEventTime() - event.getDownTime();
                if (distanceX > EdgeWallpaperUtils.screenWidthPx * 0.1d && elapsed < 3000.0f && !this.handled) {
                    this.handled = true;
                    this.service.launchEdgeActivity(view);
                }
                break;
            default:
                break;
        }
        // Stored for every action so the next move has a delta base.
        this.lastX = (int) rawX;
        this.lastY = (int) rawY;
        // Returning false leaves the event unconsumed, so the view's own touch handling also sees
        // it.
        return false;
    }
}
