package com.renlabex.cms.net.model.uc;

import java.io.Serializable;

public class UserInfo implements Serializable {
	public int status;
	public float cash; //人民币
	public String token;
	public String uid;
	public int coins; //总金币
	public int availableCoins; //可用金币
	public String invite_code; //邀请码
	public int todayCoins;   //今日金币
	public String birthday; // 出生时间
	public String sex; //性别  1：男 2：女  3:保密
	public String hobby; // 兴趣
	public String real_name;
	public String nickname; //昵称
	public String headimgurl; //用户头像url路径
	public String alipay_account;//支付宝账号
	public String alipay_name;//支付宝真名
	public String qq; //qq号码
	public int codeAwardStatus;//0 邀请新人可领取 1 邀请新人不可领 默认为0
	public boolean isBindWx; // 是否绑定的微信
	public int isSubscribe; // 是否关注微信公众号 0 :未关注  1：关注
	public int force_bind; //是否需要绑定手机号 1:是
	public String phoneNo;
	public String rechargePhoneNo;
	public String levelName;
	public int newAwardFlag;
	public int totalCoins;


}
