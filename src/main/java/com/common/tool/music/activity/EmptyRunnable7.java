/*
 * A single shared Runnable whose run method does nothing; INSTANCE is the only instance.
 */
package com.common.tool.music.activity;

final class EmptyRunnable7 implements Runnable {
    static final Runnable INSTANCE = new EmptyRunnable7();

    private EmptyRunnable7() {}

    @Override
    public final void run() {

    }
}
