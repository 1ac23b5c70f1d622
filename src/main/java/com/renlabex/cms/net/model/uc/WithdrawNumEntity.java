/*
 * totalProgress is a boxed Integer, so unlike the other numbers it can be null when absent.
 */
package com.renlabex.cms.net.model.uc;

/**
 * 提现额度
 */
public class WithdrawNumEntity {
    public int id;
    public float cash;
    public int coins;
    public int type; //1：新手 2：阅读 3：邀请
    public String desc;
    public Integer totalProgress;
    public int canWd; //0：不可提现，按钮显示reason
    public String reason;
}
