package com.qualador.aihuishoulibrary.enum_model;

/**
 * How a recycle trade's device is handed over; the id is the "pickUpType" sent with a new trade.
 */
public enum EnumPickupAddressType {
    /** picked up at the customer's door */
    ONDOOR(1),
    /** brought to a shop */
    SHOP(2),
    /** sent by courier */
    EXPRESS(3);

    private final int id;

    EnumPickupAddressType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
