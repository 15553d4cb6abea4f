/*
 * One record of public fields: ids, name, photo, content, time and images as strings, and
 * remarkId, showStatus and four remark values as ints.
 */
package com.evnenor.phone.designer.domain;

public class myEvaluteDetailData {

	public int remarkId;
	public int designerRemark;
	public String userId;
	public String photo;
	public String name;
	public String designerUserId;
	public String content;
	public int comRemark;
	public String remarkTime;
	public String images;
	public int showStatus;
	public int serRemark;
	public int envRemark;
	
	
}
