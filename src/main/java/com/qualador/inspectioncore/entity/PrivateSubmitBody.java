/*
 * A serializable submission body that combines erase fields (type, status, start and end times)
 * with device details such as brand, MAC, model, OS and storage, a root flag and counts of SMS
 * messages, contacts, calls, videos and pictures. Callers fill it through setters and read it back
 * through getters, with no validation or call order imposed. Reset details for other cases are
 * carried as a nested OtherResetInfo reference.
 */
package com.qualador.inspectioncore.entity;

import com.qualador.inspectioncore.entity.resetfactory.OtherResetInfo;

import java.io.Serializable;

public class PrivateSubmitBody implements Serializable {

    /**
     * Pins the serialized form's version to 1 so that compatible changes to the class do not break
     * data written earlier.
     */
    private static final long serialVersionUID = 1L;

    private int eraseType;
    private int productStatus;
    private String imei;
    private String eraseEndTime;
    private String eraseStartTime;
    private int productId;
    private String caseType;

    /**
     * This object is serialized along with the body, so its type must also be Serializable, or
     * writing the body will fail.
     */
    private OtherResetInfo otherResetInfo;

    private String brandName;
    private String mac;
    private String hardDisk;
    private int operatorId;
    private String storeCapacity;
    private String osName;
    private String model;
    private String systemVersion;
    /**
     * The field is named isChannleApp, but its accessors are isChannleApp() and setChannleApp(),
     * so bean introspection exposes the property as "channleApp", not under the field's name.
     */
    private boolean isChannleApp;
    private boolean root;
    /**
     * Each count defaults to 0 when it is never set.
     */
    private int smsCount;
    private int contactsCount;
    private int callCount;
    private int videoCount;
    private int pictureCount;

    public String getBrandName() {
        return brandName;
    }

    public int getCallCount() {
        return callCount;
    }

    public String getCaseType() {
        return caseType;
    }

    public int getContactsCount() {
        return contactsCount;
    }

    public String getEraseEndTime() {
        return eraseEndTime;
    }

    public String getEraseStartTime() {
        return eraseStartTime;
    }

    public int getEraseType() {
        return eraseType;
    }

    public String getHardDisk() {
        return hardDisk;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public String getOsName() {
        return osName;
    }

    public OtherResetInfo getOtherResetInfo() {
        return otherResetInfo;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public int getProductId() {
        return productId;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public int getSmsCount() {
        return smsCount;
    }

    public String getStoreCapacity() {
        return storeCapacity;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public boolean isChannleApp() {
        return isChannleApp;
    }

    public boolean isRoot() {
        return root;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    /**
     * Assigns without this. because the parameter name (channleApp) differs from the field name.
     */
    public void setChannleApp(boolean channleApp) {
        isChannleApp = channleApp;
    }

    public void setContactsCount(int contactsCount) {
        this.contactsCount = contactsCount;
    }

    public void setEraseEndTime(String eraseEndTime) {
        this.eraseEndTime = eraseEndTime;
    }

    public void setEraseStartTime(String eraseStartTime) {
        this.eraseStartTime = eraseStartTime;
    }

    public void setEraseType(int eraseType) {
        this.eraseType = eraseType;
    }

    public void setHardDisk(String hardDisk) {
        this.hardDisk = hardDisk;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOtherResetInfo(OtherResetInfo otherResetInfo) {
        this.otherResetInfo = otherResetInfo;
    }

    public void setPictureCount(int pictureCount) {
        this.pictureCount = pictureCount;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public void setSmsCount(int smsCount) {
        this.smsCount = smsCount;
    }

    public void setStoreCapacity(String storeCapacity) {
        this.storeCapacity = storeCapacity;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * A static accessor for the fixed version constant; it always returns 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
