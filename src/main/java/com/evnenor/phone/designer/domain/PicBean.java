/*
 * An integer status plus a nested PicData holding two address strings.
 */
package com.evnenor.phone.designer.domain;

public class PicBean {
	public int status;
	
	public PicData data;
	
	public class PicData{
		public String physicalAddress;
		public String mappingAddress;
	}
}
