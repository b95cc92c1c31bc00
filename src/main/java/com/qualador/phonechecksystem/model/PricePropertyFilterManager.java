/*
 * Reports whether a property and detail pair matches any PricePropertyFilterInfo entry in a static
 * list, so the caller can leave that detail off the price breakdown. getInstance lazily creates
 * the single instance, while isNeedHide is static and reads the list directly.
 */
package com.qualador.phonechecksystem.model;

import java.util.ArrayList;

/**
 * 对于某些属性,不展示在价格明细上的过滤器
 */
public class PricePropertyFilterManager {

    private static PricePropertyFilterManager sMe = null;
    private static ArrayList<PricePropertyFilterInfo> list = new ArrayList<PricePropertyFilterInfo>();

    private PricePropertyFilterManager() {

    }

    public static PricePropertyFilterManager getInstance() {
        if (sMe == null)
            sMe = new PricePropertyFilterManager();
        return sMe;
    }

    /**
     * 判断是否针对这个属性具体某个指标,不展示在价格明细上
     * @param propertyName
     * @param detailItemName
     * @return
     */
    public static boolean isNeedHide(String propertyName, String detailItemName) {
        for (PricePropertyFilterInfo bean : list) {
            // Both names must be non-null and equal to the entry's fields, so a null argument
            // never matches.
            if (propertyName != null && propertyName.equals(bean.mPricePropertyName)
                    && detailItemName != null && detailItemName.equals(bean.mDetailItemName)) {
                return true;
            }
        }
        return false;
    }
}
