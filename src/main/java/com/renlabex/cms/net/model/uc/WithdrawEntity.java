/*
 * Withdrawal options: account fields, a boxed Integer array of types whose elements may be null,
 * and per-channel lists of Float amounts.
 */
package com.renlabex.cms.net.model.uc;

import java.util.List;

public class WithdrawEntity {
	public int id;
	public String alipay_account;
	public String alipay_name;
	public Integer[] typeList;
	public List<Float> alipayCfg;
	public List<Float> wechatCfg;
	public List<Float> qqCfg;
	public List<Float> phoneCfg;

	public String desc;
	public String subDesc;
	public String title;



}
