package com.qualador.aihuishoulibrary.enum_model;

/**
 * Status filter of the order search; the value is sent in the request's status array.
 */
public enum EnumOrderItemStatus {
    CREATED(1),
    INSPECTED(2),
    CONFIRMED(3),
    PAID(4),
    CANCELED(5);

    private final int value;

    EnumOrderItemStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
