/*
 * A single shared Runnable whose run method does nothing; INSTANCE is the only instance.
 */
package com.common.tool.music.activity;

final class EmptyRunnable2 implements Runnable {
    static final Runnable INSTANCE = new EmptyRunnable2();

    private EmptyRunnable2() {}

    @Override
    public final void run() {

    }
}
