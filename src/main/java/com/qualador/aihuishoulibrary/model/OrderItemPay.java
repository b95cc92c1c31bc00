/*
 * Holds one order payment record — amount, code, code name, creation time, order number and status
 * — filled from JSON through Gson annotations. Accessors only read and write the fields. equals
 * and hashCode pass all six fields, in the same order, through a_2 and b_2, and toString delegates
 * to d_2.c.
 */
package com.qualador.aihuishoulibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.a.a.a.a_2;
import org.apache.a.a.a.b_2;
import org.apache.a.a.a.d_2;

public class OrderItemPay {
    @Expose
    @SerializedName("amount")
    private Integer amount;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("codeName")
    private String codeName;
    /**
     * A Long wrapper holding a number, not a date string, so it is null when the key is absent.
     */
    @Expose
    @SerializedName("createDt")
    private Long createDt;
    @Expose
    @SerializedName("orderNo")
    private String orderNo;
    /**
     * A number straight from JSON here, unlike classes that store status as text.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    /**
     * 取得 amount
     *
     * @return
     */
    public Integer getAmount() {
        return amount;
    }

    /**
     * 设置 amount
     *
     */
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    /**
     * 取得 code
     *
     * @return
     */
    public String getCode() {
        return code;
    }

    /**
     * 设置 code
     *
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 取得 codeName
     *
     * @return
     */
    public String getCodeName() {
        return codeName;
    }

    /**
     * 设置 codeName
     *
     */
    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    /**
     * 取得 createDt
     *
     * @return
     */
    public Long getCreateDt() {
        return createDt;
    }

    /**
     * 设置 createDt
     *
     */
    public void setCreateDt(Long createDt) {
        this.createDt = createDt;
    }

    /**
     * 取得 orderNo
     *
     * @return
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * 设置 orderNo
     *
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * 取得 status
     *
     * @return
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * 设置 status
     *
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof OrderItemPay) == false) {
            return false;
        }
        OrderItemPay rhs = ((OrderItemPay) other);
        // All six fields are paired in one chain and the final a() result is returned. A new field
        // has to be added here and in hashCode.
        return new a_2().a(amount, rhs.amount).a(code, rhs.code).a(codeName, rhs.codeName).a(createDt, rhs.createDt).a(orderNo, rhs.orderNo).a(status, rhs.status).a();
    }

    @Override
    public int hashCode() {
        // Same six fields, in the same order as equals.
        return new b_2().a(amount).a(code).a(codeName).a(createDt).a(orderNo).a(status).a();
    }

    @Override
    public String toString() {
        return d_2.c(this);
    }

}
