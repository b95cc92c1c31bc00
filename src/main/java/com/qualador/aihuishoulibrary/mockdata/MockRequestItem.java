/*
 * Gson model of one entry in the mock configuration: a key, an asset file name and an active flag.
 * MockService matches key against the last segment of a class name and uses file only when active
 * is Boolean.TRUE.
 */
package com.qualador.aihuishoulibrary.mockdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Mock Config Model
 */
public class MockRequestItem {

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("file")
    private String file;

    @Expose
    @SerializedName("active")
    private Boolean active;

    /**
     * @return Return Json File Name
     */
    public String getFile() {
        return file;
    }

    /**
     * @return Mock Key
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns the boxed flag, which is null when the JSON omits it; MockService treats null like
     * false.
     */
    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean aActive) {
        active = aActive;
    }

    public void setFile(String aFile) {
        file = aFile;
    }

    public void setKey(String aKey) {
        key = aKey;
    }

}
