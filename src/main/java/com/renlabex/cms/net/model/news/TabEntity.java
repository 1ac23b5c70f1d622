/*
 * Serializable tab record with public fields; only id, name and tabType are set at construction,
 * and the rest keep their defaults.
 */
package com.renlabex.cms.net.model.news;

import java.io.Serializable;

public class TabEntity implements Serializable{
    public String id;
    public String name;
    public int type;
    public boolean isSelect;
    public String iconUrl;
    public String url;
    public String channel;
    public int tabType;
    public int redPacketNum;

    public TabEntity(int id, String name, int tabType) {
        // Stores the numeric id as text, so 12 becomes "12".
        this.id = id + "";
        this.name = name;
        this.tabType = tabType;
    }
}
