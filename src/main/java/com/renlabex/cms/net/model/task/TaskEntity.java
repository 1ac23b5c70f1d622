/*
 * Serializable task item that can form a tree: list holds child TaskEntity objects, and isChild
 * with parentId marks a child and its parent. Several String fields default to empty strings, so
 * they are non-null unless set otherwise. task_type defaults to 2.
 */
package com.renlabex.cms.net.model.task;

import java.io.Serializable;
import java.util.List;

public class TaskEntity implements Serializable {
	public int id;
	public boolean isExpand;
	public String desc;
	public String title;
	public String icon_url;
	public int incentive_level;
	public String slot_id = "";
	public String typeStr = "";
	//type 0: 表示普通任务，1表示视频信息流，2表示下拉广告
	public String adurl;
	public int opentype; //0：当前页面 1：新页面 2：app下载
	public int type;
	public String alert;
	public String alertRenderType = "";
	public String adType = "";
	public String contentType; //无意义
	public String explorerType;
	public String coins; //无意义
	public int appmodel_id;  //文章id，如果是推广，sid值为0
	public int sid;
	public int status; //是否完成该任务 0：没有 1：完成
	public String timeTrigger = "";
	public int delay; //是否需要延迟点击
	public boolean isChild;
	public int parentId; //父任务id
	public String shareUrl;
	public String url; //无意义
	public String award_limit; //无意义
	public int task_level; //任务等级，默认0
	public int task_type = 2;
	public String current_nums;
	public String videoAdBody;  //视频广告body
	public String deep_url_re;  //deepLink链接
	public String otherCoins; //其他金币
	/**
	 * Holds nested tasks of the same type; it stays null when absent, since no default list is
	 * created.
	 */
	public List<TaskEntity> list;
	public String miniProgramPath;
	public String miniProgramId;
	public String miniProgramAppId;
	public String deepLink;
	public String btn_text;
}
