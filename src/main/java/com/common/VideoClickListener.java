package com.common;

import android.content.Intent;
import android.view.View;

import com.fenvilin.encrypt.jnitest.JniUtils;

import midevia.com.shipin.ui.PlayerActivity;
import midevia.com.shipin.utils.AesEncodeUtil;

final class VideoClickListener implements View.OnClickListener {
    private final EntertainmentEdgeVideo$1 holder;
    private final String url;
    private final String smallUrl;
    private final String prefix;

    VideoClickListener(EntertainmentEdgeVideo$1 holder, String url, String smallUrl, String prefix) {
        this.holder = holder;
        this.url = url;
        this.smallUrl = smallUrl;
        this.prefix = prefix;
    }

    @Override
    public final void onClick(View v) {
        EntertainmentEdgeVideo$1 holder = this.holder;
        String url = this.url;
        String smallUrl = this.smallUrl;
        String prefix = this.prefix;
        if (url.startsWith("http://")) {
            Intent intent = new Intent(holder.this$0.getContext(), PlayerActivity.class);
            // Derive the video URL from the thumbnail URL, depending on the host
            String realUrl;
            if (url.contains("dwstatic.com")) {
                // Taken for the v2 host outside its n2/ path. Every "pic/" is removed first, so
                // for example .../pic/a.jpg?x=1 ends as .../a.mp4.
                if (!url.startsWith("http://v2.dwstatic.com/n2/") && url.startsWith("http://v2.dwstatic.com/")) {
                    url = url.replace("pic/", "");
                    // The query, if any, is dropped and .jpg becomes .mp4.
                    int end = url.indexOf("?");
                    realUrl = (end >= 0 ? url.substring(0, end) : url).replace(".jpg", ".mp4");
                } else if (!url.startsWith("http://v2.dwstatic.com/n2/") && url.startsWith("http://v1.dwstatic.com/")) {
                    // On the v1 host only the folder changes; the extension and any query are kept
                    // as they are.
                    realUrl = url.replace("pic/", "video/");
                } else {
                    int end = url.indexOf("?");
                    realUrl = (end >= 0 ? url.substring(0, end) : url).replace(".jpg", ".mp4");
                }
            } else if (url.contains("bizhijingling.com")) {
                String mp4Url = url.replace(".jpg", ".mp4");
                // 11 and 9 are the lengths of "uploadfile/" and "userload/", so "vedio/" is
                // inserted right after uploadfile/ or after uploadfile/userload/. For example,
                // .../uploadfile/a.mp4 becomes .../uploadfile/vedio/a.mp4.
                int insertAt = mp4Url.indexOf("uploadfile/") + 11 + (mp4Url.contains("userload/") ? 9 : 0);
                realUrl = mp4Url.substring(0, insertAt) + "vedio/" + mp4Url.substring(insertAt);
            } else {
                realUrl = url.replace(".jpg", ".mp4");
            }
            intent.putExtra("url", realUrl);
            intent.putExtra("isLive", false);
            intent.putExtra("category", "EdgeVideo");
            intent.putExtra("smallUrl", smallUrl);
            holder.this$0.getContext().startActivity(intent);
        } else {
            url = AesEncodeUtil.testDecrypt(url);
            Intent intent = new Intent(holder.this$0.getContext(), PlayerActivity.class);
            intent.putExtra("url", prefix + url + JniUtils.getMp4UrlEnd());
            intent.putExtra("isLive", false);
            intent.putExtra("category", "EdgeVideo");
            intent.putExtra("smallUrl", smallUrl);
            holder.this$0.getContext().startActivity(intent);
        }
    }
}
