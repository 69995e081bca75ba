/*
 * Holds a single shared Runnable whose run method has an empty body.
 */
package com.common.tool.ControlCode.view;

final class NoOpRunnable2 implements Runnable  {
     static final Runnable INSTANCE = new NoOpRunnable2();

    private NoOpRunnable2() {
    }

    @Override
     public final void run() {
    }


}
