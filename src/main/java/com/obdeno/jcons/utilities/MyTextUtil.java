/*
 * Null and emptiness checks. Overloads are chosen by static type, so a String held in an Object
 * variable gets only the null check.
 */
package com.obdeno.jcons.utilities;

import java.util.Collection;

public class MyTextUtil {

	// 非空且不全是空白
	public static boolean isValidate(String str) {
		return str != null && str.trim().length() > 0;
	}

	public static boolean isValidate(Object obj) {
		return obj != null;
	}

	public static boolean isValidate(Collection<?> list) {
		return list != null && !list.isEmpty();
	}
}
