/*
 * Plain holder of two public string fields, with no logic.
 */
package com.jalbetra.news.net.model;

public class CloudConfigEntity {
    public String sougou_pid;
    public String sougou_mid;
}
