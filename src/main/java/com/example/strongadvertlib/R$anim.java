/*
 * Two int animation resource identifiers, consecutive in alphabetical name order.
 */
package com.example.strongadvertlib;

public final class R$anim {
    public static final int mintegral_reward_activity_open = 2130772033;
    public static final int mintegral_reward_activity_stay = 2130772034;
}
