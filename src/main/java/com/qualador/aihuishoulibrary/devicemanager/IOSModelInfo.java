/*
 * Holds one iOS model's identifiers and the radio technologies it supports, as public fields that
 * a package-private constructor sets.
 */
package com.qualador.aihuishoulibrary.devicemanager;

public class IOSModelInfo {

    public String mModel;
    public boolean mIsSupportCDMA;
    public boolean mIsSupportLTE;
    public boolean mIsSupportGSM;
    public boolean mIsSupportWCDMA;
    public boolean mIsSupportTDSCDMA;
    public String mAModel;
    public String mProductType;

    /**
     * Argument order differs from field order: aModel comes before model, and the radio flags run
     * GSM, WCDMA, CDMA, TDSCDMA, LTE, so callers must pass them in this order.
     */
    IOSModelInfo(String aModel, String model, String productType, boolean isSupportGSM, boolean isSupportWCDMA, boolean isSupportCDMA, boolean isSupportTDSCDMA, boolean isSupportLTE) {
        this.mModel = model;
        this.mAModel = aModel;
        this.mProductType = productType;
        this.mIsSupportGSM = isSupportGSM;
        this.mIsSupportWCDMA = isSupportWCDMA;
        this.mIsSupportCDMA = isSupportCDMA;
        this.mIsSupportTDSCDMA = isSupportTDSCDMA;
        this.mIsSupportLTE = isSupportLTE;
    }
}
