/*
 * Holds a single public picAddress string and nothing else.
 */
package com.evnenor.phone.designer.domain;

/**********************************************************************
 * @description:分享的LogoData
 **********************************************************************/

public class LogoData {
	public String picAddress;// 图片-传给后端
}
