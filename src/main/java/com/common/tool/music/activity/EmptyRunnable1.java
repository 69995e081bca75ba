/*
 * A single shared Runnable whose run method does nothing; INSTANCE is the only instance.
 */
package com.common.tool.music.activity;

final class EmptyRunnable1 implements Runnable {
    static final Runnable INSTANCE = new EmptyRunnable1();

    private EmptyRunnable1() {}

    @Override
    public final void run() {

    }
}
