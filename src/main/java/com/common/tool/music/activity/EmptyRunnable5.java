/*
 * A single shared Runnable whose run method does nothing; INSTANCE is the only instance.
 */
package com.common.tool.music.activity;

final class EmptyRunnable5 implements Runnable {
    static final Runnable INSTANCE = new EmptyRunnable5();

    private EmptyRunnable5() {}

    @Override
    public final void run() {

    }
}
