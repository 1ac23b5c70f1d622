package com.renlabex.cms.net.model.uc;

public class PresentRecordEntity {
	public static final int CHECK = 1;
	public static final int SUCCESS = 2;
	public static final int REJECT = 3;
	public static final int FAIL = 4;


	public int status; //默认 1：待审核 2：审核通过 3:被驳回  4 :失败
	public String date;
	public float cash; //人民币
	public String remark;  //  备注是驳回理由

}
