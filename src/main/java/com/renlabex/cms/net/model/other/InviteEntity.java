/*
 * Serializable holder of invite and share text with public fields, all possibly null. It holds SMS
 * texts and share descriptions split by awake versus invite and by WeChat or QQ user versus group.
 * It also holds a title, images, an icon and landing and market URLs.
 */
package com.renlabex.cms.net.model.other;

import java.io.Serializable;

public class InviteEntity implements Serializable{
	public String awake_sms_text;
	public String invite_sms_text;
	public String info_share_desc;
	public String awake_share_wx_user_desc;
	public String awake_share_wx_group_desc;
	public String awake_share_qq_user_desc;
	public String awake_share_qq_group_desc;
	public String invite_share_wx_user_desc;
	public String invite_share_wx_group_desc;
	public String invite_share_qq_user_desc;
	public String invite_share_qq_group_desc;
	public String share_title;
	public String icon_url;
	public String image_url;
	public String invite_image_url;
	public String landing_url;
	public String market_url;
	public String info_share_dlg_title;
}
