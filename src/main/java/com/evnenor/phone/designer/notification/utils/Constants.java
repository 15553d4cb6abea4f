/*
 * Holds String.format templates for chat-service endpoints: registerUrl takes userId and
 * registrationId, listUrl takes userId and an int page number with size fixed at 1000, and
 * deleteUrl takes a message id.
 */
package com.evnenor.phone.designer.notification.utils;

/**
 * 说明：网络请求地址管理类
 */
public class Constants {

	public static final String registerUrl = "http://api.chat-service.example/app//User/setRegistrationId?userId=%s&registrationId=%s&type=2";
	//listUrl参数列表 userId,pageNo
	public static final String listUrl = "http://api.chat-service.example/app//MessageInfo/list?userId=%s&pageNo=%d&pageSize=1000";
	public static final String deleteUrl = "http://api.chat-service.example/app//MessageInfo/setStatus?messageId=%s&type=2";
}
