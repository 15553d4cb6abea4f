/*
 * Holds a user's id, name and photo as three public strings.
 */
package com.evnenor.phone.designer.domain;

/**********************************************************************
 * @description:用户Item条目
 **********************************************************************/

public class FrountItem {
	public String userId;// 用户编号
	public String name; // 用户名称
	public String photo;// 用户头像
}
