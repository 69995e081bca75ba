/*
 * Holds int identifiers for twelve layouts: interstitial and reward activities, end cards in
 * several variants, the player view, the clickable call-to-action and the common alert view.
 * Values climb by one from 2131493105 to 2131493116 in name order.
 */
package com.example.strongadvertlib;

public final class R$layout {
    public static final int mintegral_interstitial_activity = 2131493105;
    public static final int mintegral_jscommon_authoritylayout = 2131493106;
    public static final int mintegral_playercommon_player_view = 2131493107;
    /**
     * The plain and _transparent video template layouts are separate entries, 2131493108 and
     * 2131493109, so a caller chooses one by picking its constant.
     */
    public static final int mintegral_reward_activity_video_templete = 2131493108;
    public static final int mintegral_reward_activity_video_templete_transparent = 2131493109;
    public static final int mintegral_reward_clickable_cta = 2131493110;
    public static final int mintegral_reward_endcard_h5 = 2131493111;
    public static final int mintegral_reward_endcard_native_hor = 2131493112;
    public static final int mintegral_reward_endcard_native_land = 2131493113;
    public static final int mintegral_reward_endcard_vast = 2131493114;
    public static final int mintegral_reward_videoview_item = 2131493115;
    public static final int mintegral_video_common_alertview = 2131493116;
}
