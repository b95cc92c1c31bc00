/*
 * Links a test item to the app property keys it should show, plus a price name id.
 * getShortAppNameCodes reduces each dotted key to the part before its first dot and returns the
 * distinct results.
 */
package com.qualador.aihuishoulibrary.model;

import com.qualador.aihuishoulibrary.util.BaseUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * App属性项与测试项Map
 */
public class AppPropertyMap {

    /**
     * 与测试项对应的需要显示的属性项键的集合
     */
    private List<String> appNameCodes;

    /**
     * 只有价格属性项需要,其他项简单取0
     */
    private int priceNameId;

    /**
     * 对于app,一个属性项显示名称对应几项测试项(1,n),测试项和属性项没有联动性,例如测试项只控制是否执行测试,根据测试结果给属性项赋值成功或者失败
     *
     * 后台又有几个属性项的键是一样的,如Test1.Name和Test2.Name ,这里只有一个"Name"
     */
    public List<String> getAppNameCodes() {
        return appNameCodes;
    }

    public int getPriceNameId() {
        return priceNameId;
    }

    /*
     * 返回不带.的appNameCodes
     */
    public Set<String> getShortAppNameCodes() {
        // A HashSet drops duplicates and does not keep list order; for example ["Screen.A",
        // "Screen.B", "Key"] gives {"Screen", "Key"}.
        Set<String> appNameCodeShort = new HashSet<String>();
        String[] arr;
        // An empty key list gives an empty set.
        if (!BaseUtil.isListEmpty(appNameCodes)) {
            for (String app : appNameCodes) {
                arr = app.split("\\.");
                // A key made only of dots splits into an empty array and is skipped; a key with no
                // dot is kept whole.
                if (arr != null && arr.length > 0)
                    appNameCodeShort.add(arr[0]);
            }
        }
        return appNameCodeShort;
    }

    public void setAppNameCodes(List<String> aAppNameCodesList) {
        appNameCodes = aAppNameCodesList;
    }

    public void setPriceNameId(int aPriceNameId) {
        priceNameId = aPriceNameId;
    }

}
