/*
 * Holds one product's catalogue data — id, category, brand, name, image, prices and recycle counts
 * — partly filled from snake_case JSON keys through Gson. equals and hashCode are hand-written
 * over the same six fields, so equal objects always get equal hash codes. Four fields carry no
 * Gson annotation: alias, lastUpdateTime, productpropertytemplateid and toprecyleprice. A Gson
 * instance that reads only @Expose fields leaves these at null or 0, so they are set through
 * setters only.
 */
package com.qualador.aihuishoulibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * 产品信息
 */
public class ProductInfo {

    /**
     * 产品别名
     */
    private String alias;
    /**
     * 平均价格
     */
    @Expose
    @SerializedName("average_price")
    private int averagePrice;
    /**
     * 品牌id
     */
    @Expose
    @SerializedName("id_manufacturer")
    private int brand;
    /**
     * 目录id
     */
    @Expose
    @SerializedName("id_category")
    private int categoryid;
    /**
     * 产品id
     */
    @Expose
    @SerializedName("id")
    private int id;
    /**
     * 产品图片url
     */
    @Expose
    @SerializedName("image_url")
    private String image;
    /**
     * 近一月回收量
     */
    @Expose
    @SerializedName("last_month_recycled_count")
    private int lastMonthRecycledCount;
    /**
     * 上次更新时间
     */
    private Date lastUpdateTime;
    /**
     * 名称
     */
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * 属性模板id
     */
    private int productpropertytemplateid;
    /**
     * 最高回收价
     */
    private int toprecyleprice;


    /**
     * Equality compares id, categoryid, toprecyleprice, productpropertytemplateid, brand and name.
     * Alias, averagePrice, image, lastMonthRecycledCount and lastUpdateTime are ignored. hashCode
     * uses the same fields as equals.
     */
    @Override
    public boolean equals(Object object) {
        // A single result variable is set in one branch and returned at the end, so exactly one
        // branch decides.
        boolean result = true;
        if (this == object) {
            result = true;
        } else if (object == null) {
            result = false;
        } else if (getClass() != object.getClass()) {
            result = false;
        } else {
            ProductInfo item = (ProductInfo) object;
            // Primitive fields are checked first in a fixed order, and the first mismatch decides.
            if (this.id != item.id) {
                result = false;
            } else if (this.categoryid != item.categoryid) {
                result = false;
            } else if (this.toprecyleprice != item.toprecyleprice) {
                result = false;
            } else if (this.productpropertytemplateid != item.productpropertytemplateid) {
                result = false;
            } else if (this.brand != item.brand) {
                result = false;
            } else if (this.name == null) {
                if (item.name != null) {
                    result = false;
                }
            } else if (!this.name.equals(item.name)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, with null name adding 0, and the int math wraps on
        // overflow. For example, id 1, categoryid 2, all else 0 and name null gives 1 → 33 → 1023
        // → 31713 → 983103 → 30476193.
        int result = id;
        result = 31 * result + categoryid;
        result = 31 * result + toprecyleprice;
        result = 31 * result + productpropertytemplateid;
        result = 31 * result + brand;
        result = 31 * result + (name == null ? 0 : name.hashCode());
        return result;
    }

    public String getAlias() {
        return alias;
    }

    public int getAveragePrice() {
        return averagePrice;
    }

    public int getBrand() {
        return brand;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getLastMonthRecycledCount() {
        return lastMonthRecycledCount;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getName() {
        return name;
    }

    public int getProductpropertytemplateid() {
        return productpropertytemplateid;
    }

    public int getToprecyleprice() {
        return toprecyleprice;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAveragePrice(int averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastMonthRecycledCount(int lastMonthRecycledCount) {
        this.lastMonthRecycledCount = lastMonthRecycledCount;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductpropertytemplateid(int productpropertytemplateid) {
        this.productpropertytemplateid = productpropertytemplateid;
    }

    public void setToprecyleprice(int toprecyleprice) {
        this.toprecyleprice = toprecyleprice;
    }

    @Override
    public String toString() {
        // The text covers id, name, categoryid, toprecyleprice, image and lastUpdateTime. Brand,
        // alias, averagePrice, lastMonthRecycledCount and productpropertytemplateid are left out,
        // and null values print as "null".
        String idStr = "id = " + id;
        String nameStr = ", name = " + name;
        String categoryStr = ", categoryId = " + categoryid;
        String priceStr = ", toprecyleprice = " + toprecyleprice;
        String imageStr = ", image = " + image;
        String updateStr = ", lastUpdateTime = " + lastUpdateTime;
        return (idStr + nameStr + categoryStr + priceStr + imageStr + updateStr);
    }

}
