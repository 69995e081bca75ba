/*
 * Offers a single prebuilt Runnable that does nothing when it is run.
 */
package com.common.tool.ControlCode.view;

final class NoOpRunnable4 implements Runnable  {
     static final Runnable INSTANCE = new NoOpRunnable4();

    private NoOpRunnable4() {
    }

    @Override
     public final void run() {
    }


}
