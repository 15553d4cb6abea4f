/*
 * Review record with public fields that NewEvaluteAdapter reads directly; score is an integer.
 */
package com.evnenor.phone.designer.domain;

/**
 * 视频课程的一条评价
 */
public class NewEvaluteItem {
	public String name;
	public String photo;
	public String content;
	public String reviewTime;
	public int score;
}
