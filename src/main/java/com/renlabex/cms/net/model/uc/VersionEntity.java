package com.renlabex.cms.net.model.uc;

/**
 * Update-check data. pkg, vc, vn and dl_url are private with getters and setters, while
 * description, type and title are public. description also has accessors, so it can be reached
 * either way, and title starts as an empty string rather than null.
 */
public class VersionEntity {
	private String pkg; //包名
	private int vc; //版本号
	private String vn; //版本名
	private String dl_url; //下载地址
	public String description; //更新描述
	public int type; //不是1的时候不升级
	public String title = "";

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public int getVc() {
		return vc;
	}

	public void setVc(int vc) {
		this.vc = vc;
	}

	public String getVn() {
		return vn;
	}

	public void setVn(String vn) {
		this.vn = vn;
	}

	public String getDl_url() {
		return dl_url;
	}

	public void setDl_url(String dl_url) {
		this.dl_url = dl_url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
