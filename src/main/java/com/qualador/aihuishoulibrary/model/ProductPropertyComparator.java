/*
 * Orders ProductProperty objects by ascending order value as a raw Comparator.
 */
package com.qualador.aihuishoulibrary.model;

import java.util.Comparator;

/**
 * 类描述：ProductPropertyComparator 描述：ProductProperty 比较器 按order 小-大 排序
 *
 */
@SuppressWarnings("rawtypes")
public class ProductPropertyComparator implements Comparator {

	@Override
	public int compare(Object firstObj, Object otherObj) {
		ProductProperty firstProductProperty = (ProductProperty) firstObj;
		ProductProperty otherProductProperty = (ProductProperty) otherObj;
		// Using > and < instead of subtraction avoids int overflow, for example Integer.MIN_VALUE
		// against 1. Any argument that is not a ProductProperty fails the casts above with
		// ClassCastException.
		if (firstProductProperty.getOrder() > otherProductProperty.getOrder()) {
			return 1;
		} else if (firstProductProperty.getOrder() < otherProductProperty.getOrder()) {
			return -1;
		}
		return 0;
	}

}
