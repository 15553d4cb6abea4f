/*
 * Holds an int status and MovieDetailsData with a movie's name, cast, introduction, times, picture
 * and two file strings, with price as a String and size as a double.
 */
package com.evnenor.phone.designer.domain;

/**********************************************************************
 * @description:电影详情bean类
 **********************************************************************/

public class MovieDetailBean {
	public MovieDetailsData data;
	public int status;

	public class MovieDetailsData {
		public String clearFile;
		public String leadingrole;
		public String name;
		public String picFile;
		public String playTime;
		public String smoothFile;
		public String startTime;
		public String introduce;
		public String price;
		public double size;

	}

}
