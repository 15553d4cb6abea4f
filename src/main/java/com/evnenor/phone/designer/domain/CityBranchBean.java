/*
 * Holds a paged list of branches: cityBranchData carries page number, size and totals, and its
 * pageItems are cityBranchList entries with location, distance, rating and follow state.
 */
package com.evnenor.phone.designer.domain;

import java.util.List;

/**********************************************************************
 * @description:城市门店Bean类
 **********************************************************************/

public class CityBranchBean {
	public int status;
	public cityBranchData data;

	public class cityBranchList {
		public String branchId;
		public String address;
		public double latitude;
		public double longitude;
		public int concernedStatus;
		public String name;
		public String mainPhoto;
		public float avgComRemark;
		public double distance;
		
	}

	public class cityBranchData {
		/**
		 * The paging counters are plain ints; nothing here checks that pageNo stays within
		 * totalPage.
		 */
		public int totalPage;
		public int pageSize;
		public int totalResult;
		public String orderBy;
		public String order;
		public int pageNo;
		public List<cityBranchList> pageItems;
	}

}
