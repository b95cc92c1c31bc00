package com.qualador.aicleancore.algo;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of FactoryResetStatusDetector.isSystemJustDoFactoryReset: the overall verdict, each
 * check's outcome, and the apps and Wi-Fi networks that made a check fail.
 */
public class FactoryResetDetectResultBean {
    private boolean ok;
    private boolean checkApp;
    private boolean photoStatusOK;
    private boolean contactsStatusOk;
    private boolean smsStatusOk;
    private boolean callLogStatusOk;
    private boolean wifiConfigurationStatusOk;
    private boolean appStatusOk;
    private List<String> installedApps = new ArrayList<>();
    private List<String> wrongWifiSSIDList = new ArrayList<>();

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public boolean isCheckApp() {
        return checkApp;
    }

    public void setCheckApp(boolean checkApp) {
        this.checkApp = checkApp;
    }

    public boolean isPhotoStatusOK() {
        return photoStatusOK;
    }

    public void setPhotoStatusOK(boolean photoStatusOK) {
        this.photoStatusOK = photoStatusOK;
    }

    public boolean isContactsStatusOk() {
        return contactsStatusOk;
    }

    public void setContactsStatusOk(boolean contactsStatusOk) {
        this.contactsStatusOk = contactsStatusOk;
    }

    public boolean isSmsStatusOk() {
        return smsStatusOk;
    }

    public void setSmsStatusOk(boolean smsStatusOk) {
        this.smsStatusOk = smsStatusOk;
    }

    public boolean isCallLogStatusOk() {
        return callLogStatusOk;
    }

    public void setCallLogStatusOk(boolean callLogStatusOk) {
        this.callLogStatusOk = callLogStatusOk;
    }

    public boolean isWifiConfigurationStatusOk() {
        return wifiConfigurationStatusOk;
    }

    public void setWifiConfigurationStatusOk(boolean wifiConfigurationStatusOk) {
        this.wifiConfigurationStatusOk = wifiConfigurationStatusOk;
    }

    public boolean isAppStatusOk() {
        return appStatusOk;
    }

    public void setAppStatusOk(boolean appStatusOk) {
        this.appStatusOk = appStatusOk;
    }

    public List<String> getInstalledApps() {
        return installedApps;
    }

    public void setInstalledApps(List<String> installedApps) {
        this.installedApps = installedApps;
    }

    public List<String> getWrongWifiSSIDList() {
        return wrongWifiSSIDList;
    }

    public void setWrongWifiSSIDList(List<String> wrongWifiSSIDList) {
        this.wrongWifiSSIDList = wrongWifiSSIDList;
    }
}
