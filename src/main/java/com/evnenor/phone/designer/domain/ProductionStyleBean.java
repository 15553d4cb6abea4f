/*
 * Wraps an integer status and a data object with three public lists of FlagItem, each under a
 * Chinese identifier and null until assigned.
 */
package com.evnenor.phone.designer.domain;

import java.util.List;

/**
 * 分类标签json
 */
public class ProductionStyleBean {
	public int status;
	public ProductionData data;
	
	public class ProductionData{
		
		/**
		 * 色系
		 */
		public List<FlagItem> 色系;
		/**
		 * 发型
		 */
		public List<FlagItem> 发型;
		/**
		 * 风格
		 */
		public List<FlagItem> 风格;
	}
}
