/*
 * Three description strings, each null when the config lacks its key.
 */
package com.renlabex.cms.net.model.task;

/**
 * 任务页面文本配置（TaskPaths.taskPageConfigPath）：看看赚、点点赚、计时任务页的说明
 */
public class TaskPageConfig {
    public String kkz_desc;
    public String ddz_desc;
    public String jsz_desc;
}
