/*
 * Supplies int view identifiers for close controls, image and text views, containers, the sound
 * switch, star rating, video and web views. The 48 values run from 2131297101 to 2131297148 in
 * alphabetical name order without gaps, so each name has its own value. Since they are
 * compile-time constants, code that reads them embeds the numbers at build time.
 */
package com.example.strongadvertlib;

public final class R$id {
    public static final int mintegral_interstitial_iv_close = 2131297101;
    public static final int mintegral_interstitial_pb = 2131297102;
    public static final int mintegral_interstitial_wv = 2131297103;
    /**
     * Names that share a prefix sort together. For example, the eight mintegral_iv_ constants
     * occupy 2131297104 through 2131297111.
     */
    public static final int mintegral_iv_adbanner = 2131297104;
    public static final int mintegral_iv_appicon = 2131297105;
    public static final int mintegral_iv_close = 2131297106;
    public static final int mintegral_iv_hottag = 2131297107;
    public static final int mintegral_iv_icon = 2131297108;
    public static final int mintegral_iv_iconbg = 2131297109;
    public static final int mintegral_iv_vastclose = 2131297110;
    public static final int mintegral_iv_vastok = 2131297111;
    public static final int mintegral_jscommon_checkBox = 2131297112;
    public static final int mintegral_jscommon_okbutton = 2131297113;
    public static final int mintegral_jscommon_webcontent = 2131297114;
    public static final int mintegral_ll_bottomlayout = 2131297115;
    public static final int mintegral_playercommon_ll_loading = 2131297116;
    public static final int mintegral_playercommon_ll_sur_container = 2131297117;
    public static final int mintegral_playercommon_rl_root = 2131297118;
    public static final int mintegral_rl_bodycontainer = 2131297119;
    public static final int mintegral_rl_bottomcontainer = 2131297120;
    public static final int mintegral_rl_content = 2131297121;
    public static final int mintegral_rl_playing_close = 2131297122;
    public static final int mintegral_rl_topcontainer = 2131297123;
    public static final int mintegral_sound_switch = 2131297124;
    public static final int mintegral_sv_starlevel = 2131297125;
    /**
     * The nine mintegral_tv_ constants likewise form one block, from adtag at 2131297126 to
     * vasttitle at 2131297134.
     */
    public static final int mintegral_tv_adtag = 2131297126;
    public static final int mintegral_tv_appdesc = 2131297127;
    public static final int mintegral_tv_apptitle = 2131297128;
    public static final int mintegral_tv_cta = 2131297129;
    public static final int mintegral_tv_desc = 2131297130;
    public static final int mintegral_tv_install = 2131297131;
    public static final int mintegral_tv_sound = 2131297132;
    public static final int mintegral_tv_vasttag = 2131297133;
    public static final int mintegral_tv_vasttitle = 2131297134;
    public static final int mintegral_vfpv = 2131297135;
    /**
     * The four alert view identifiers, 2131297136 to 2131297139, cover the cancel and confirm
     * buttons and the content and title views.
     */
    public static final int mintegral_video_common_alertview_cancel_button = 2131297136;
    public static final int mintegral_video_common_alertview_confirm_button = 2131297137;
    public static final int mintegral_video_common_alertview_contentview = 2131297138;
    public static final int mintegral_video_common_alertview_titleview = 2131297139;
    /**
     * Renaming any of these fields, the templete spelling included, breaks every Java reference to
     * the old name at compile time.
     */
    public static final int mintegral_video_templete_container = 2131297140;
    public static final int mintegral_video_templete_progressbar = 2131297141;
    public static final int mintegral_video_templete_videoview = 2131297142;
    public static final int mintegral_video_templete_webview_parent = 2131297143;
    public static final int mintegral_view_bottomline = 2131297144;
    public static final int mintegral_view_shadow = 2131297145;
    public static final int mintegral_viewgroup_ctaroot = 2131297146;
    public static final int mintegral_windwv_close = 2131297147;
    public static final int mintegral_windwv_content_rl = 2131297148;
}
