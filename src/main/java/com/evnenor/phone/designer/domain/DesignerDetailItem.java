/*
 * Flat holder for one designer's profile: text fields, counts and status flags, and an average
 * rating as a float.
 */
package com.evnenor.phone.designer.domain;

/**********************************************************************
 * @description:设计师详情接口
 **********************************************************************/

public class DesignerDetailItem {
	public String userId, photo, name, level, adeptHairs, branchName, city, memo, priFareList,mobile;
	public int branchId, supportNum,gender,collectStatus, supportStatus, collectNum, workWeek, constellation;
	public float avgDesignerRemark;
	
	
}
