package com.example.strongadvertlib;

/**
 * Two int style identifiers whose values differ by exactly one.
 */
public final class R$style {
    public static final int mintegral_reward_theme = 2131821114;
    public static final int mintegral_transparent_theme = 2131821115;
}
