/*
 * Checks BeanUtils.removeLastPage. With the default page size, 25 items lose the partial page of 1
 * and 24 items lose a full page of 12. An empty list with page size 5 stays empty.
 */
package com.ixvoria.route.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BeanUtilsTest {

    private static List<Integer> list(int size) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            list.add(i);
        }
        return list;
    }

    @Test
    public void removesAPartialLastPageOrAFullOne() {
        assertEquals(list(24), BeanUtils.removeLastPage(list(25)));
        assertEquals(list(12), BeanUtils.removeLastPage(list(24)));
        assertEquals(list(0), BeanUtils.removeLastPage(list(0), 5));
    }
}
