/*
 * Pairs a price property name with one detail item name; PricePropertyFilterManager compares both
 * fields when deciding whether to hide an item.
 */
package com.qualador.phonechecksystem.model;

/**
 * 手机属性的具体指标
 */
public class PricePropertyFilterInfo {

    public String mPricePropertyName = "";
    public String mDetailItemName = "";

    public PricePropertyFilterInfo(String pricePropertyName,
                                   String detailItemName) {
        this.mPricePropertyName = pricePropertyName;
        this.mDetailItemName = detailItemName;
    }


}
