/*
 * Mutable data holder that pairs an integer id with an IMEI string, with getters, setters and a
 * toString that prints both fields.
 */
package com.qualador.inspectioncore.entity;

public class ClearingEventBean {

    private int id;
    private String imei;

    public ClearingEventBean() {
    }

    public ClearingEventBean(int id, String imei) {
        this.id = id;
        this.imei = imei;
    }

    /**
     * Leaves imei null, which toString then prints as null.
     */
    public ClearingEventBean(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Override
    public String toString() {
        return "ClearingEventBean{id=" + id + ", imei='" + imei + "'}";
    }
}
