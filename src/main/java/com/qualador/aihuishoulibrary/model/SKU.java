package com.qualador.aihuishoulibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One SKU of a product: its price-property value ids joined by ";".
 */
public class SKU {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("id_product")
    private int productId;

    @Expose
    @SerializedName("sku_value_ids")
    private String skuValueIds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getSkuValueIds() {
        return skuValueIds;
    }

    public void setSkuValueIds(String skuValueIds) {
        this.skuValueIds = skuValueIds;
    }

    @Override
    public String toString() {
        return "SKU{" + "id=" + id + ", productId=" + productId + ", skuValueIds=" + skuValueIds + "}";
    }
}
