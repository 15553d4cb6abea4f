/*
 * Holds an int status and a FriendsData page whose pageItems are MUser2 objects, along with page
 * number, size, total page count and result count.
 */
package com.evnenor.phone.designer.domain;

import com.miaocloud.library.db.MUser2;

import java.util.List;

/**********************************************************************
 * @description:friendsBean类
 **********************************************************************/

public class FriendsBean {
	public int status;
	public FriendsData data;

	public class FriendsData {
		public int pageSize;
		public int totalPage;
		public String orderBy;
		public String order;
		public int pageNo;
		public int totalResult;
		public List<MUser2> pageItems;
		
	}

}
