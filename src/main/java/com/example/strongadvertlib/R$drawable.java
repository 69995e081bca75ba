/*
 * Gives each named drawable an int handle, covering navigation button icons, close and sound
 * icons, end card shapes, alert view backgrounds and rating stars. Entries are listed in
 * alphabetical name order, and their values climb by one from 2131231365 to 2131231407. That makes
 * 43 constants with no gaps or repeats, and because they are compile-time constants, code that
 * reads them embeds the numbers when it is built.
 */
package com.example.strongadvertlib;

public final class R$drawable {
    /**
     * Each button icon has a base constant followed by its state variants. For example, backward
     * has disabled, nor and selected at 2131231366 to 2131231368, while exits and refresh have
     * only nor and selected.
     */
    public static final int mintegral_cm_backward = 2131231365;
    public static final int mintegral_cm_backward_disabled = 2131231366;
    public static final int mintegral_cm_backward_nor = 2131231367;
    public static final int mintegral_cm_backward_selected = 2131231368;
    public static final int mintegral_cm_end_animation = 2131231369;
    public static final int mintegral_cm_exits = 2131231370;
    public static final int mintegral_cm_exits_nor = 2131231371;
    public static final int mintegral_cm_exits_selected = 2131231372;
    public static final int mintegral_cm_forward = 2131231373;
    public static final int mintegral_cm_forward_disabled = 2131231374;
    public static final int mintegral_cm_forward_nor = 2131231375;
    public static final int mintegral_cm_forward_selected = 2131231376;
    public static final int mintegral_cm_head = 2131231377;
    public static final int mintegral_cm_highlight = 2131231378;
    public static final int mintegral_cm_progress = 2131231379;
    public static final int mintegral_cm_refresh = 2131231380;
    public static final int mintegral_cm_refresh_nor = 2131231381;
    public static final int mintegral_cm_refresh_selected = 2131231382;
    public static final int mintegral_cm_tail = 2131231383;
    public static final int mintegral_interstitial_close = 2131231384;
    public static final int mintegral_interstitial_over = 2131231385;
    public static final int mintegral_reward_activity_ad_end_land_des_rl_hot = 2131231386;
    public static final int mintegral_reward_close = 2131231387;
    public static final int mintegral_reward_end_close_shape_oval = 2131231388;
    public static final int mintegral_reward_end_land_shape = 2131231389;
    public static final int mintegral_reward_end_pager_logo = 2131231390;
    public static final int mintegral_reward_end_shape_oval = 2131231391;
    public static final int mintegral_reward_shape_end_pager = 2131231392;
    public static final int mintegral_reward_shape_progress = 2131231393;
    public static final int mintegral_reward_sound_close = 2131231394;
    public static final int mintegral_reward_sound_open = 2131231395;
    public static final int mintegral_reward_vast_end_close = 2131231396;
    public static final int mintegral_reward_vast_end_ok = 2131231397;
    /**
     * Alert view drawables also come as a base entry followed by variants: cancel_bg is
     * 2131231399, cancel_bg_nor is 2131231400 and cancel_bg_pressed is 2131231401, and the confirm
     * trio follows directly at 2131231402 to 2131231404.
     */
    public static final int mintegral_video_common_alertview_bg = 2131231398;
    public static final int mintegral_video_common_alertview_cancel_bg = 2131231399;
    public static final int mintegral_video_common_alertview_cancel_bg_nor = 2131231400;
    public static final int mintegral_video_common_alertview_cancel_bg_pressed = 2131231401;
    public static final int mintegral_video_common_alertview_confirm_bg = 2131231402;
    public static final int mintegral_video_common_alertview_confirm_bg_nor = 2131231403;
    public static final int mintegral_video_common_alertview_confirm_bg_pressed = 2131231404;
    /**
     * The three star constants are the last names in sort order and close the range at 2131231407.
     */
    public static final int mintegral_video_common_full_star = 2131231405;
    public static final int mintegral_video_common_full_while_star = 2131231406;
    public static final int mintegral_video_common_half_star = 2131231407;
}
