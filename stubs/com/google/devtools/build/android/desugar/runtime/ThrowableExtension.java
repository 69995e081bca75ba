/*
 * Stand-in for the desugar runtime's ThrowableExtension (the Android build tools' desugarer
 * rewrites Throwable calls to it). Here it hands on to Throwable itself.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

}
