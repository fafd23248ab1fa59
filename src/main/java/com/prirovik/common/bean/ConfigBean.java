package com.prirovik.common.bean;

/**
 * App settings stored as the "config" JSON: the newest version and where to get it.
 */
public class ConfigBean {
    private String version;
    private String download_url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
