/*
 * getRedPacketCount payload; Gson fills the private field, which only the getter exposes.
 */
package com.renlabex.cms.net.model.news;

/**
 * 定时红包信息
 */
public class RedPacketEntity {
    private String redPacketNum;

    public String getRedPacketNum() {
        return redPacketNum;
    }
}
