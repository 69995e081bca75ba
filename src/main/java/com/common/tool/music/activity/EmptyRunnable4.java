/*
 * A single shared Runnable whose run method does nothing; INSTANCE is the only instance.
 */
package com.common.tool.music.activity;

final class EmptyRunnable4 implements Runnable {
    static final Runnable INSTANCE = new EmptyRunnable4();

    private EmptyRunnable4() {}

    @Override
    public final void run() {

    }
}
