/*
 * A single shared Runnable whose run method does nothing; INSTANCE is the only instance.
 */
package com.common.tool.music.activity;

final class EmptyRunnable8 implements Runnable {
    static final Runnable INSTANCE = new EmptyRunnable8();

    private EmptyRunnable8() {}

    @Override
    public final void run() {

    }
}
