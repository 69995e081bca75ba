/*
 * Exposes one static Runnable instance; calling its run method has no effect.
 */
package com.common.tool.ControlCode.view;

final class NoOpRunnable3 implements Runnable {
     static final Runnable INSTANCE = new NoOpRunnable3();

    private NoOpRunnable3() {
    }

    @Override
     public final void run() {
    }
}
