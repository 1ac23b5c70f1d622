/*
 * Holds one city record with a name, city code, pinyin, pinyin initial and index key. The fields
 * have only getters, with no setters and no constructor that fills them. Values can therefore only
 * arrive through reflection, as a JSON parser would set them.
 */
package com.jalbetra.news.page.other.model;

/**
 * assets/allcity.json中的城市：名称、城市代码、拼音、拼音首字母、索引字母
 */
public class CityEntity {
    private String name;
    private String cityCode;
    private String pinyin;
    private String first;
    private String key;

    public String getName() {
        return name;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getFirst() {
        return first;
    }

    public String getKey() {
        return key;
    }
}
