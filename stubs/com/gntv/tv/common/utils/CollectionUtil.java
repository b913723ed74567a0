package com.gntv.tv.common.utils;

import java.util.Collection;

/**
 * Stand-in for the vendor's collection helper.
 */
public class CollectionUtil {

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}
}
