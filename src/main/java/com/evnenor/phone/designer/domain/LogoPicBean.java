/*
 * Holds an int status, an ErrorData with code and message, and a LogoPicData whose shareAddress
 * string is the only payload.
 */
package com.evnenor.phone.designer.domain;

/**********************************************************************
 * @description:分享展示Logo
 **********************************************************************/

public class LogoPicBean {
	public LogoPicData data;
	public int status;
	public ErrorData error;
	
	public class ErrorData{
		public int errorCode;
		public String errorMsg;		
	}

	public class LogoPicData {
		public String shareAddress;// 图片-后端返回
	}

}
