/*
 * Stand-in for the company library com.miaocloud.library (not served): a chat friend as the
 * server lists it and FriendsDao stores it.
 */
package com.miaocloud.library.db;

public class MUser2 {

	private String userId;
	private String name;
	private String photo;

	public MUser2() {
	}

	public MUser2(String userId, String name, String photo) {
		this.userId = userId;
		this.name = name;
		this.photo = photo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
