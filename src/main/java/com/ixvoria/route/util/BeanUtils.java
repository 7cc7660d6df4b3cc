/*
 * Trims the last page from a list in place: the partial remainder, or a full page when the size is
 * an exact multiple.
 */
package com.ixvoria.route.util;

import java.util.List;

public class BeanUtils {

	public static <T> List<T> removeLastPage(List<T> list, int pageSize) {

		// E.g. size 30, page 12 removes 6; size 24 removes 12; empty removes nothing.
		int left = list.size() % pageSize;
		int count = 0;

		if (left != 0) {
			count = left;
		} else if (list.size() > 0) {
			count = pageSize;
		}

		for (int i = 0; i < count; i++) {
			list.remove(list.size() - 1);
		}

		return list;
	}

	public static <T> List<T> removeLastPage(List<T> list) {
		return removeLastPage(list, 12);
	}
}
