/*
 * Four string fields; both key fields start as empty strings rather than null.
 */
package com.renlabex.cms.net.model.other;

public class SecCheckEntity {
	public String md5;
	public String de;
	public String jrttSdkKeySp = "";
	public String jrttSdkKeyZx = "";
}
