/*
 * Draws a panel of eight item views around which a highlight steps, one item per tick, while two
 * frame images swap every 250 ms. Both effects run on background threads that only sleep and then
 * post the view changes to the UI thread, so the views are changed only there. startSpin begins a
 * spin, and stopAt records a target and requests a stop. After a stop request the step delay grows
 * back to 150 ms, and the spin ends when the highlight lands on the target. Callers poll
 * isSpinning so they don't start a second spin.
 */
package com.common.tool.gift;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvilin.edgelighting.R;

public class LuckyMonkeyPanelView extends FrameLayout {

    private PanelItemView firstItem;
    private PanelItemView secondItem;
    private PanelItemView thirdItem;
    private PanelItemView fourthItem;
    private PanelItemView fifthItem;
    private PanelItemView sixthItem;
    private PanelItemView seventhItem;
    private PanelItemView eighthItem;

    /**
     * Walk order of the items: index i is the i-th stop of the highlight, and currentIndex wraps
     * from 7 back to 0.
     */
    PanelItem[] panelItems = new PanelItem[8];

    /**
     * Index into panelItems of the lit item; startSpin does not reset it, so each spin continues
     * from where the last one stopped.
     */
    int currentIndex = 0;
    /**
     * Ticks taken in the current spin; startSpin resets it, and it is used only to tell when the
     * first lap is done.
     */
    private int tickCount = 0;
    /**
     * Index in panelItems where a stopping spin ends, set by stopAt; it must be in 0..7 to match
     * currentIndex.
     */
    int targetIndex = 0;
    /**
     * Generation number raised by each startSpin. A spin thread and its posted steps run only
     * while their captured id equals it, so an earlier spin's thread exits once a new spin starts.
     */
    private volatile int spinId = 0;

    /**
     * Set on attach and cleared on detach; the blink loop tests it once per 250 ms round.
     */
    boolean attached = false;
    boolean spinning = false;
    boolean stopping = false;

    ImageView frontImage;
    ImageView backImage;

    /**
     * Current step delay in ms, kept between 50 and 150 by nextSpinDelay; the stop test needs it
     * back at exactly 150.
     */
    int spinDelay = 150;

    public LuckyMonkeyPanelView(@NonNull Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The lookups below depend on this inflation; a failed cast is caught, which leaves the
        // later fields null.
        inflate(context, R.layout.i7, this);
        try {
            frontImage = (ImageView) findViewById(R.id.c_);
            backImage = (ImageView) findViewById(R.id.ca);

            firstItem = (PanelItemView) findViewById(R.id.qz);
            secondItem = (PanelItemView) findViewById(R.id.r0);
            thirdItem = (PanelItemView) findViewById(R.id.r1);
            fourthItem = (PanelItemView) findViewById(R.id.r2);
            fifthItem = (PanelItemView) findViewById(R.id.r3);
            sixthItem = (PanelItemView) findViewById(R.id.r4);
            seventhItem = (PanelItemView) findViewById(R.id.r5);
            eighthItem = (PanelItemView) findViewById(R.id.r6);

            // Items in the order the highlight walks around the panel
            panelItems[0] = fourthItem;
            panelItems[1] = firstItem;
            panelItems[2] = secondItem;
            panelItems[3] = thirdItem;
            panelItems[4] = fifthItem;
            panelItems[5] = eighthItem;
            panelItems[6] = seventhItem;
            panelItems[7] = sixthItem;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        final LuckyMonkeyPanelView finali = this;
        // Blinks between the two frame images while attached
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The loop exits at most one sleep after detach clears the flag, and a toggle
                    // already queued may still run once.
                    while (finali.attached) {
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // post hands the toggle to the UI thread, because the views must not be
                        // changed from this thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Each toggle leaves exactly one of the two images visible, and if
                                // either lookup failed it does nothing.
                                if (frontImage != null && backImage != null) {
                                    if (frontImage.getVisibility() == View.VISIBLE) {
                                        frontImage.setVisibility(View.GONE);
                                        backImage.setVisibility(View.VISIBLE);
                                    } else {
                                        frontImage.setVisibility(View.VISIBLE);
                                        backImage.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // Clearing spinning also ends a running spin thread after its current sleep, and steps
            // it already posted return early.
            attached = false;
            spinning = false;
            stopping = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    // Speeds up after the first lap and slows back down once a stop is requested
    final long nextSpinDelay() {
        try {
            // Example: starting at 150, ticks 1 to 7 keep 150, tick 8 finishes a lap and drops it
            // to 140, and tick 17 reaches the 50 floor. After stopAt, ten ticks raise 50 back to
            // 150.
            tickCount++;
            if (stopping) {
                spinDelay += 10;
                if (spinDelay > 150) {
                    spinDelay = 150;
                }
            } else {
                if ((tickCount / panelItems.length) > 0) {
                    spinDelay -= 10;
                }

                if (spinDelay < 50) {
                    spinDelay = 50;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called on the spin thread just before each sleep, so the returned value is the wait
        // before the next step.
        return spinDelay;
    }

    public final boolean isSpinning() {
        return spinning;
    }

    public final void startSpin() {
        // Set before the thread starts, so isSpinning already reports true to the caller that
        // started the spin.
        spinning = true;
        stopping = false;
        // Every spin starts at the slow 150 ms step, with its own tick count.
        spinDelay = 150;
        tickCount = 0;
        // Captures this spin's id; any older spin thread sees the new value and stops.
        final int id = ++spinId;
        final LuckyMonkeyPanelView finali = this;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    while (finali.spinning && id == spinId) {
                        try {
                            Thread.sleep(nextSpinDelay());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Checks again on the UI thread, because the spin may have ended
                                // or been replaced while this step waited in the queue.
                                if (!finali.spinning || id != spinId) {
                                    return;
                                }
                                // Turns off the previous item and lights the next one, wrapping
                                // from 7 to 0.
                                int lastIndex = currentIndex;
                                currentIndex++;
                                if (currentIndex >= panelItems.length) {
                                    currentIndex = 0;
                                }
                                panelItems[lastIndex].setActive(false);
                                panelItems[currentIndex].setActive(true);

                                // The spin ends only when a stop is requested, the delay is back
                                // at 150 and the lit item is the target. Once the delay reaches
                                // 150, the highlight keeps stepping for at most one more lap until
                                // it lands on targetIndex.
                                if (finali.stopping && spinDelay == 150 && targetIndex == currentIndex) {
                                    spinning = false;
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Only records the target and sets the flag; the spin thread does the slowing. startSpin
     * clears stopping, so a call made before a spin starts does not carry into it.
     */
    public final void stopAt(int index) {
        targetIndex = index;
        stopping = true;
    }
}
