package midevia.com.shipin.bean;

/**
 * A video item given as JSON: type 0 a private video (encrypted id on the video server), 1 a
 * thumbnail whose video url is derived from it, 2 a direct video url.
 */
public class VideoItemBean {
    private int type;
    private String videoId;
    private String thumb;
    private String video;
    private boolean landscape;

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getThumb() {
        return thumb;
    }

    public String getVideo() {
        return video;
    }

    public boolean isLandscape() {
        return landscape;
    }
}
