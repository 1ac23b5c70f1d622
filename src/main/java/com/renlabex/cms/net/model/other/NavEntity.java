/*
 * Navigation entry with id, visibility and display fields; its int id constants run from 1 to 8,
 * with none for 5.
 */
package com.renlabex.cms.net.model.other;

public class NavEntity {
	public static final int NEWS = 1;
	public static final int TASK = 2;
	public static final int VIDEO = 3;
	public static final int USER = 4;
	public static final int SHORTVIDEO = 6;
	public static final int WITHDRAW = 7;
	public static final int CLICKMAKEMONEY = 8;
	/**
	 * Static and mutable, so one value is shared by every instance; it is true by default.
	 */
	public static boolean isTaskCenter = true;
	public int id;
	public int isShow;
	public String title;
	public String icon_url;
	public String url;
}
