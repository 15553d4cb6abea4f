/*
 * A status plus one page of items with its ordering strings, page number, page size and totals.
 */
package com.evnenor.phone.designer.domain;

import java.util.List;

public class ShowAllBean {
	public int status;
	public ShowAllData data;
	public class ShowAllData{
		public String order;
		public String orderBy;
		public List<AllVideoItem> pageItems;
		public int pageNo;
		public int pageSize;
		public int totalPage;
		public int totalResult;
	}
	/**
	 * Declared in ShowAllBean, not in ShowAllData, so an instance needs a ShowAllBean outer
	 * object.
	 */
	public class AllVideoItem{
		public String contentID;
		public String name;
		public String picFile;
	}
}
