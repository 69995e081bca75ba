/*
 * Maps each color resource name to an int constant. The 23 values rise by one per entry in
 * alphabetical name order, from 2131099818 to 2131099840, so no two names share a value. Inserting
 * a name in the middle by hand would need every later value renumbered to keep them distinct.
 */
package com.example.strongadvertlib;

public final class R$color {
    /**
     * Because these are static final int constants, javac copies each value into every class that
     * reads it, so changing a number here without rebuilding those classes leaves them holding the
     * old one.
     */
    public static final int mintegral_interstitial_black = 2131099818;
    public static final int mintegral_interstitial_white = 2131099819;
    public static final int mintegral_reward_black = 2131099820;
    public static final int mintegral_reward_cta_bg = 2131099821;
    public static final int mintegral_reward_desc_textcolor = 2131099822;
    public static final int mintegral_reward_endcard_hor_bg = 2131099823;
    public static final int mintegral_reward_endcard_land_bg = 2131099824;
    public static final int mintegral_reward_endcard_line_bg = 2131099825;
    public static final int mintegral_reward_endcard_vast_bg = 2131099826;
    public static final int mintegral_reward_kiloo_background = 2131099827;
    public static final int mintegral_reward_minicard_bg = 2131099828;
    public static final int mintegral_reward_six_black_transparent = 2131099829;
    public static final int mintegral_reward_title_textcolor = 2131099830;
    public static final int mintegral_reward_white = 2131099831;
    public static final int mintegral_video_common_alertview_bg = 2131099832;
    /**
     * Default and pressed button colors sit in adjacent pairs, such as cancel default 2131099833
     * and pressed 2131099834, because _default sorts before _pressed.
     */
    public static final int mintegral_video_common_alertview_cancel_button_bg_default = 2131099833;
    public static final int mintegral_video_common_alertview_cancel_button_bg_pressed = 2131099834;
    public static final int mintegral_video_common_alertview_cancel_button_textcolor = 2131099835;
    public static final int mintegral_video_common_alertview_confirm_button_bg_default = 2131099836;
    public static final int mintegral_video_common_alertview_confirm_button_bg_pressed = 2131099837;
    public static final int mintegral_video_common_alertview_confirm_button_textcolor = 2131099838;
    public static final int mintegral_video_common_alertview_content_textcolor = 2131099839;
    public static final int mintegral_video_common_alertview_title_textcolor = 2131099840;
}
