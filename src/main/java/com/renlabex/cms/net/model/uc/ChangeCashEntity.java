/*
 * Two public fields, cash as a float and coins as an int, with no logic.
 */
package com.renlabex.cms.net.model.uc;

/**
 * 金币兑换现金的结果
 */
public class ChangeCashEntity {
    public float cash;
    public int coins;
}
