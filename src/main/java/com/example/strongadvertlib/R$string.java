/*
 * Six string resource identifiers for reward screen text, numbered consecutively from 2131755411
 * to 2131755416 in alphabetical name order.
 */
package com.example.strongadvertlib;

public final class R$string {
    public static final int mintegral_reward_appdesc = 2131755411;
    public static final int mintegral_reward_apptitle = 2131755412;
    public static final int mintegral_reward_clickable_cta_btntext = 2131755413;
    public static final int mintegral_reward_endcard_ad = 2131755414;
    public static final int mintegral_reward_endcard_vast_notice = 2131755415;
    public static final int mintegral_reward_install = 2131755416;
}
