/*
 * Shared result codes, a failure string and endpoint paths for two server modes. DMS_MODE picks
 * mode A by default, and each endpoint has an A and a B path.
 */
package com.tm0755.app.hotel.dms;

public class Constants {
	
	//保存成功则为0
	public static final int RESULT_OK = 0;
	public static final int RESULT_FAIL = -1;
	//请求失败时返回的字符串
	public static final String RESULT_FAIL_STR = "failed";
	public static final int RESULT_TOKEN_INVALID = -2;
	
	
	public static final int DMS_MODE_A = 1;
	public static final int DMS_MODE_B = 2;
	//默认为模式A
	public static final int DMS_MODE = DMS_MODE_A;
	
	//用户登录接口
	public static final String dmsUserLoginModeA = "/dms/app/appLogin";
	/**
	 * Mode B paths differ from mode A only in their leading segment.
	 */
	public static final String dmsUserLoginModeB =  "/dhpkgcomm/app/appLogin";
	//key信息获取
	public static final String dmsKeyListModeA = "/dms/app/operateAppKey";
	public static final String dmsKeyListModeB = "/dhpkgcomm/app/operateAppKey";
	
	public static final int MSG_WHAT_OPERATE_FAIL = 12;

}
