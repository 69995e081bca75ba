/*
 * A single shared Runnable whose run method does nothing; INSTANCE is the only instance.
 */
package com.common.tool.music.activity;

final class EmptyRunnable6 implements Runnable {
    static final Runnable INSTANCE = new EmptyRunnable6();

    private EmptyRunnable6() {}

    @Override
    public final void run() {

    }
}
