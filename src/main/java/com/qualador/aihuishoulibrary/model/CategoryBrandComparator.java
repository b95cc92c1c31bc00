/*
 * Sorts CategoryBrand objects by getOrder in descending order: a brand with order 5 comes before
 * one with order 2, and equal orders compare as 0.
 */
package com.qualador.aihuishoulibrary.model;

import java.util.Comparator;

/**
 * 品牌排序
 */
public class CategoryBrandComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        // This is a raw Comparator, so an element of any other type fails these casts with
        // ClassCastException.
        CategoryBrand value1 = (CategoryBrand) object1;
        CategoryBrand value2 = (CategoryBrand) object2;

        if (value1.getOrder() < value2.getOrder())
            return 1;
        else if (value1.getOrder() > value2.getOrder())
            return -1;
        else
            return 0;
    }

}
