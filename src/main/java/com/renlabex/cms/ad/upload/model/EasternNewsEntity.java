/*
 * Gson parses getEasternNews responses into this class, so field names must match the JSON keys.
 * It holds a status code, paging keys and news items with thumbnails.
 */
package com.renlabex.cms.ad.upload.model;

import java.util.List;

/**
 * 新闻池返回：stat为1时有效，endkey/newkey用于翻页
 */
public class EasternNewsEntity {
    public int stat;
    public String endkey;
    public String newkey;
    public List<Data> data;

    public static class Data {
        public String id;
        public String ts;
        public String topic;
        public String url;
        public String source;
        public List<Img> miniimg;
    }

    public static class Img {
        public String src;
    }
}
