/*
 * Holds a branch's location, three average rating scores, counts, type and follow state,
 * descriptive text fields and a list of BranchDesignerItem entries.
 */
package com.evnenor.phone.designer.domain;

import java.util.List;

/**********************************************************************
 * @description:门店详情界面提交的bean类
 **********************************************************************/

public class BranchDetailBean {

	public double longitude,latitude;
	/**
	 * branchId is an int here, while CityBranchBean.cityBranchList holds it as a String, so moving
	 * it between them needs conversion.
	 */
	public int branchId;
	public float avgSerRemark, avgEnvRemark, avgComRemark;

	public int designerCount;
	public int type;// 门店类型
	public int concernedStatus;// 关注状态
	public String mainPhoto;// 门店头像
	public String photos;// 门店相关照片
	public String name;// 门店名称
	public String city;// 所在区域
	public String address;// 门店详细地址
	public String memo;// 门店简介描述
	public String fareList;// 门店会员价格表
	public String telephone; // 门店固定号
	public List<BranchDesignerItem> designerList;//门店设计师列表

}
