/*
 * Provides one shared Runnable instance whose run method does nothing at all.
 */
package com.common.tool.ControlCode.view;

final class NoOpRunnable implements Runnable {
     static final Runnable INSTANCE = new NoOpRunnable();

    private NoOpRunnable() {
    }

    @Override
     public final void run() {
    }
}
