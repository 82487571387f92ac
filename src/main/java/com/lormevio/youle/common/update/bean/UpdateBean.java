/*
 * Holds the server's newest version; UpdateDialog reads the version name, notes and download
 * address from it.
 */
package com.lormevio.youle.common.update.bean;

/** The newest app version the server offers. */
public class UpdateBean {
    private int version_code;
    private String version_name;
    private String content;
    private String url;

    public String getVersion_name() {
        return version_name;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
