/*
 * Gson model of one app version entry: app name, file name, base URL and version name, each read
 * from a snake_case JSON key. equals and hashCode both run over the same four fields, in the same
 * order. toString builds its text from the whole object.
 */
package com.qualador.aihuishoulibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.a.a.a.a_2;
import org.apache.a.a.a.b_2;
import org.apache.a.a.a.d_2;

/**
 * 单条Gson Model
 */
public class AppVersionInfo {

    @Expose
    @SerializedName("app_name")
    private String appName;

    @Expose
    @SerializedName("file_name")
    private String fileName;

    @Expose
    @SerializedName("url_base")
    private String urlBase;

    @Expose
    @SerializedName("version_name")
    private String versionName;

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once; null and other types give false.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AppVersionInfo)) {
            return false;
        }
        AppVersionInfo info = (AppVersionInfo) obj;
        // These four fields must match those hashed in hashCode; a field added to one method
        // belongs in the other too.
        return new a_2().a(appName, info.appName)
                .a(fileName, info.fileName)
                .a(urlBase, info.urlBase)
                .a(versionName, info.versionName)
                .a();

    }

    public String getAppName() {
        return appName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrlBase() {
        return urlBase;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so objects that compare equal are built from identical
        // inputs.
        return new b_2().a(appName)
                .a(fileName)
                .a(urlBase)
                .a(versionName)
                .a();
    }

    public void setAppName(String aAppName) {
        appName = aAppName;
    }

    public void setFileName(String aFileName) {
        fileName = aFileName;
    }

    public void setUrlBase(String aUrlBase) {
        urlBase = aUrlBase;
    }

    public void setVersionName(String aVerName) {
        versionName = aVerName;
    }

    @Override
    public String toString() {
        return d_2.c(this);
    }
}
