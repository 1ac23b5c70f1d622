/*
 * Response wrapper holding a string status code and a list of videos, exposed only through
 * getters.
 */
package com.jalbetra.news.page.shortvideo.model;

import java.util.List;

/**
 * 短视频列表：code为"200"时data有效
 */
public class ShortVideoListEntity {
    private String code;
    private List<ShortVideoEntity> data;

    public String getCode() {
        return code;
    }

    public List<ShortVideoEntity> getData() {
        return data;
    }
}
