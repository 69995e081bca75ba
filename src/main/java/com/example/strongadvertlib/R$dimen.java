/*
 * Holds int identifiers for the alert view's dimension resources, covering padding, button size
 * and spacing, text sizes and content width bounds. The eleven values run from 2131165438 to
 * 2131165448 in alphabetical name order.
 */
package com.example.strongadvertlib;

public final class R$dimen {
    public static final int mintegral_video_common_alertview_bg_padding = 2131165438;
    public static final int mintegral_video_common_alertview_button_height = 2131165439;
    public static final int mintegral_video_common_alertview_button_margintop = 2131165440;
    public static final int mintegral_video_common_alertview_button_radius = 2131165441;
    public static final int mintegral_video_common_alertview_button_textsize = 2131165442;
    public static final int mintegral_video_common_alertview_button_width = 2131165443;
    public static final int mintegral_video_common_alertview_content_margintop = 2131165444;
    public static final int mintegral_video_common_alertview_content_size = 2131165445;
    /**
     * The maximum and minimum width entries are only the handles 2131165446 and 2131165447; this
     * class holds no width values itself.
     */
    public static final int mintegral_video_common_alertview_contentview_maxwidth = 2131165446;
    public static final int mintegral_video_common_alertview_contentview_minwidth = 2131165447;
    public static final int mintegral_video_common_alertview_title_size = 2131165448;
}
