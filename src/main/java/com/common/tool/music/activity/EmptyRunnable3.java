/*
 * A single shared Runnable whose run method does nothing; INSTANCE is the only instance.
 */
package com.common.tool.music.activity;

final class EmptyRunnable3 implements Runnable {
    static final Runnable INSTANCE = new EmptyRunnable3();

    private EmptyRunnable3() {}

    @Override
    public final void run() {

    }
}
