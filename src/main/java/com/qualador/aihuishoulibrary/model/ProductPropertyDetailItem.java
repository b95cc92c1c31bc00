/*
 * Holds one selectable value of a product property, with its display order, preference and SKU
 * flags, an optional image and illustration, and a percent. Plain getters and setters read and
 * write each field. toString renders some of them, and the object can go through Java
 * serialization.
 */
package com.qualador.aihuishoulibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductPropertyDetailItem implements Serializable {
    /**
     * Fixed serialization version. If it changes, previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4063133172425145046L;
    private boolean active;
    private int id;
    private IllustrationContent illustrationContent;
    private int order;
    /**
     * Starts at 0.0 rather than null. setPercent accepts null, so callers that unbox getPercent
     * still need a guard.
     */
    private Double percent = Double.valueOf(0.0D);

    @Expose
    @SerializedName("isPreferred")
    private boolean ispreferred;

    @Expose
    @SerializedName("isSkuProperty")
    private boolean isSkuProperty;

    /**
     * Stored as an int, so Gson reads the JSON propertyName key as a number.
     */
    @Expose
    @SerializedName("propertyName")
    private int propertyname;

    @Expose
    @SerializedName("value")
    private String value;
    private String valueimg;

    public boolean getActive() {
        return this.active;
    }

    public int getId() {
        return this.id;
    }

    public IllustrationContent getIllustrationContent() {
        return this.illustrationContent;
    }

    public boolean getIspreferred() {
        return this.ispreferred;
    }

    public int getOrder() {
        return this.order;
    }

    public Double getPercent() {
        return this.percent;
    }

    public int getPropertyname() {
        return this.propertyname;
    }

    public String getValue() {
        return this.value;
    }

    public String getValueimg() {
        return this.valueimg;
    }

    /**
     * Reads the same field as getIspreferred, so the two accessors always agree.
     */
    public boolean isPreferred() {
        return this.ispreferred;
    }

    public boolean isSkuProperty() {
        return this.isSkuProperty;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIllustrationContent(IllustrationContent illustrationContent) {
        this.illustrationContent = illustrationContent;
    }

    public void setIsSkuProperty(boolean isSkuProperty) {
        this.isSkuProperty = isSkuProperty;
    }

    public void setIspreferred(boolean ispreferred) {
        this.ispreferred = ispreferred;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPercent(Double percent) {
        this.percent = percent;
    }

    public void setPropertyname(int propertyname) {
        this.propertyname = propertyname;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueimg(String valueimg) {
        this.valueimg = valueimg;
    }

    /**
     * Joins id, value, ispreferred, valueimg, propertyname, active and order in that order;
     * percent, isSkuProperty and illustrationContent are not printed.
     */
    public String toString() {
        String str1 = "id = " + this.id;
        String str2 = str1 + ", value = " + this.value;
        String str3 = str2 + ", ispreferred = " + this.ispreferred;
        String str4 = str3 + ", valueimg = " + this.valueimg;
        String str5 = str4 + ", propertyname = " + this.propertyname;
        String str6 = str5 + ", active = " + this.active;
        return str6 + ", order = " + this.order;
    }
}
