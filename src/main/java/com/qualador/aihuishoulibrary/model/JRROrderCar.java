/*
 * Holds one order record with its amounts, identifiers, status and nested quality report and
 * recycle order, filled from JSON through Gson annotations. Most accessors read or write a field
 * directly. getStatus turns the stored status text into a number, and getProductImage reaches into
 * the nested quality report. equals and hashCode pass the same nine fields through a_2 and b_2.
 * qualityReport is the one field in neither chain.
 */
package com.qualador.aihuishoulibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.a.a.a.a_2;
import org.apache.a.a.a.b_2;
import org.apache.a.a.a.d_2;

public class JRROrderCar implements Serializable {

    @Expose
    @SerializedName("amount")
    private Integer amount;
    private String createDt;
    @Expose
    @SerializedName("orderNo")
    private String orderNo;
    @Expose
    @SerializedName("productId")
    private String productId;
    @Expose
    @SerializedName("productName")
    private String productName;
    /**
     * Supplies getProductImage and is not passed to equals or hashCode.
     */
    @Expose
    @SerializedName("qualityReport")
    private QualityReport qualityReport;
    @Expose
    @SerializedName("recycleOrder")
    private RecycleOrder recycleOrder;
    @Expose
    @SerializedName("recycleOrderNo")
    private String recycleOrderNo;
    /**
     * Kept as the JSON string, while getStatus returns it as an Integer. The getter and setter
     * therefore have different types.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("submitedAmount")
    private Integer submitedAmount;

    /**
     * @return The amount
     */
    public Integer getAmount() {
        return amount;
    }

    /**
     * @param amount The amount
     */
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    /**
     * @return The createDt
     */
    public String getCreateDt() {
        return createDt;
    }

    /**
     * @param createDt The createDt
     */
    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    /**
     * @return The orderNo
     */
    public String getOrderNo() {
        return orderNo;
    }

    public long getPayDate() {
        return 0;
    }

    /**
     * @param orderNo The orderNo
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * @return The productId
     */
    public String getProductId() {
        return productId;
    }

    /**
     * @param productId The productId
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductImage() {
        // Null when no quality report is set; otherwise whatever that report returns.
        return qualityReport != null ? qualityReport.getProductImage() : null;
    }

    /**
     * @return The productName
     */
    public String getProductName() {
        return productName;
    }

    /**
     * @param productName The productName
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @return The qualityReport
     */
    public QualityReport getQualityReport() {
        return qualityReport;
    }

    /**
     * @param qualityReport The qualityReport
     */
    public void setQualityReport(QualityReport qualityReport) {
        this.qualityReport = qualityReport;
    }

    /**
     * @return The recycleOrder
     */
    public RecycleOrder getRecycleOrder() {
        return recycleOrder;
    }

    /**
     * @param recycleOrder The recycleOrder
     */
    public void setRecycleOrder(RecycleOrder recycleOrder) {
        this.recycleOrder = recycleOrder;
    }

    /**
     * @return The recycleOrderNo
     */
    public String getRecycleOrderNo() {
        return recycleOrderNo;
    }

    /**
     * @param recycleOrderNo The recycleOrderNo
     */
    public void setRecycleOrderNo(String recycleOrderNo) {
        this.recycleOrderNo = recycleOrderNo;
    }

    /**
     * @return The status
     */
    public Integer getStatus() {
        // Any parse failure yields null instead of an exception. A null status also lands here,
        // because Integer.valueOf throws NumberFormatException for null.
        try {
            // For example "3" gives 3, while "abc" or " 3" give null, since the parse does not
            // trim spaces.
            return Integer.valueOf(status);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return The submitedAmount
     */
    public Integer getSubmitedAmount() {
        return submitedAmount;
    }

    /**
     * @param submitedAmount The submitedAmount
     */
    public void setSubmitedAmount(Integer submitedAmount) {
        this.submitedAmount = submitedAmount;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof JRROrderCar) == false) {
            return false;
        }
        JRROrderCar rhs = ((JRROrderCar) other);
        // Nine fields are paired here; qualityReport is not among them. This list must match the
        // one in hashCode.
        return new a_2().a(amount, rhs.amount).a(createDt, rhs.createDt).a(orderNo, rhs.orderNo).a(productId, rhs.productId).a(productName, rhs.productName).a(recycleOrder, rhs.recycleOrder).a(recycleOrderNo, rhs.recycleOrderNo).a(status, rhs.status).a(submitedAmount, rhs.submitedAmount).a();
    }

    @Override
    public int hashCode() {
        // Same nine fields, in the same order as equals.
        return new b_2().a(amount).a(createDt).a(orderNo).a(productId).a(productName).a(recycleOrder).a(recycleOrderNo).a(status).a(submitedAmount).a();
    }

    @Override
    public String toString() {
        return d_2.c(this);
    }

}
