package com.renlabex.cms.net.model.news;

public class DetailEntity {
    public int sid;
    public int type;
    public String desc;
    public String adurl; //点击跳转地址
    public int opentype; //点击后打开方式 0：当前页面 1：新页面 2：app下载
    public int isReaded;//是否阅读过 0：没有 1：阅读过
    public int delay; //是否需要延迟点击
    public String slot_id;
    public int showAwardSwitch; //附加奖励开关 0:关 1:开
    public int read_second; //阅读详情页要求的时间
}
