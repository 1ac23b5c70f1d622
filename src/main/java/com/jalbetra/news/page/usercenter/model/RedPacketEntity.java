/*
 * Serializable holder for one red packet's cash, status, minimum and id.
 */
package com.jalbetra.news.page.usercenter.model;

import java.io.Serializable;

/**
 * description：红包
 */

public class RedPacketEntity implements Serializable {
    public int cash;
    public int status;
    public int minimum;
    public int id;
}
