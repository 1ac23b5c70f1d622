package com.jalbetra.news.page.shortvideo.model;

public class ShortVideoEntity {
    public String video_id;
    public String title;
    public String image;
    /**
     * 播放地址
     */
    public String url;
    public int type;
    public int video_w;
    public int video_h;
    /**
     * Set locally once the item has been reported as shown.
     */
    public boolean isShow;

    public String getVideo_id() {
        return video_id;
    }
}
