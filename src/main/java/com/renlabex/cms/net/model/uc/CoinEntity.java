/*
 * Coin and balance snapshot for a user. The int constants 200, 201, 211 and 256 are declared here
 * but not read by this class.
 */
package com.renlabex.cms.net.model.uc;

public class CoinEntity {
	public static final int NEWS_DETAIL_TYPE = 200;
	public static final int EXTERNAL_SDK_AD_TYPE = 201;
	public static final int VIDEO_DETAIL_TYPE = 211;
	public static final int SHORT_VIDEO = 256;
	public  String id;
	public  int todayCoins; //今日金币总量
	public  float cash; //红包余额，单位是元
	public  int availableCoins; //可用金币
	public  float redPacket;//可用余额
	public  String token; //会话标识，后续请求需要携带
	public  String redPacketNum;//已提现金额/元
	public  int coins;
	public  int progress;
	public String invite_code;
	public int showCoinSwitch;
}
