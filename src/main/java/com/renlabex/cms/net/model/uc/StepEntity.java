/*
 * One public int threshold, which is 0 when the rule does not set it.
 */
package com.renlabex.cms.net.model.uc;

/**
 * 运动规则
 */
public class StepEntity {
    public int progress; //领取金币需要达到的步数
}
