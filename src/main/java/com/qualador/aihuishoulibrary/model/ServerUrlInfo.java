package com.qualador.aihuishoulibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a ServerConfig's value list: the server type and its base URL.
 */
public class ServerUrlInfo {

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("url")
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ServerUrlInfo)) {
            return false;
        }
        ServerUrlInfo info = (ServerUrlInfo) other;
        return type == info.type && (url == null ? info.url == null : url.equals(info.url));
    }

    @Override
    public int hashCode() {
        return 31 * type + (url == null ? 0 : url.hashCode());
    }

    @Override
    public String toString() {
        return "ServerUrlInfo{type=" + type + ", url=" + url + "}";
    }
}
