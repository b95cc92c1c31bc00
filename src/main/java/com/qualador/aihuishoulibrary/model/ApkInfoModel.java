/*
 * Plain holder for details of a new app package: version code, version name, package file name and
 * app name, set and read through accessors.
 */
package com.qualador.aihuishoulibrary.model;

/**
 * apk info
 */
public class ApkInfoModel {
    /**
     * -1 means no version code has been set; the string fields start as null.
     */
    private int newVerCode = -1;
    private String newVerName = null;
    private String newApkName = null;
    private String newAppName = null;

    public String getNewApkName() {
        return newApkName;
    }

    public String getNewAppName() {
        return newAppName;
    }

    public int getNewVerCode() {
        return newVerCode;
    }

    public String getNewVerName() {
        return newVerName;
    }

    public void setNewApkName(String aApkName) {
        newApkName = aApkName;
    }

    public void setNewAppName(String aAppName) {
        newAppName = aAppName;
    }

    public void setNewVerCode(int aCode) {
        newVerCode = aCode;
    }

    public void setNewVerName(String aName) {
        newVerName = aName;
    }
}
