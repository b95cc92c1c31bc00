package com.qualador.aihuishoulibrary.enum_model;

/**
 * How a recycle trade is paid out; the id is the "paymentType" sent with a new trade.
 */
public enum EnumPaymentType {
    CASH(1),
    ALIPAY(2),
    WECHAT(3);

    private final int id;

    EnumPaymentType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
