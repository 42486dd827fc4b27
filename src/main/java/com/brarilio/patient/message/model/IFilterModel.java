/*
 * A contract for models that expose a key string used to filter them.
 */
package com.brarilio.patient.message.model;

public interface IFilterModel {
	
	/**
	 * 获取过滤关键字
	 */
	String getFilterKey();
}
