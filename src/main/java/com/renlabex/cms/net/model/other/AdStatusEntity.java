/*
 * fetchAdStatus payload; adSign is passed on to addCoins, and boxed fields stay null when absent.
 */
package com.renlabex.cms.net.model.other;

public class AdStatusEntity {
    public Integer status;
    public Integer delay; //0：立即发放金币
    public String adSign;
    public Integer alertRenderType; //1：悬浮顶部倒计时 2：悬浮顶部 3：悬浮底部
    public String alert;
    public Integer redirect_reset; //1：重定向时计时归零
    public Integer time_trigger;
}
