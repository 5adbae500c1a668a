/*
 * Models three separate lists of app name and link pairs. Gson's SerializedName mapping reads them
 * from the JSON keys app_links_en, app_links_sc and app_links_tc. Each list holds AppLinksEntity
 * items.
 */
package com.lanralio.dhsnack.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AppLinks {
    @SerializedName("app_links_en")
    private List<AppLinksEntity> mAppLinksEn;
    @SerializedName("app_links_sc")
    private List<AppLinksEntity> mAppLinksSc;
    @SerializedName("app_links_tc")
    private List<AppLinksEntity> mAppLinksTc;

    public List<AppLinksEntity> getAppLinksEn() {
        return mAppLinksEn;
    }
    public void setAppLinksEn(List<AppLinksEntity> entities) {
        mAppLinksEn = entities;
    }
    public List<AppLinksEntity> getAppLinksSc() {
        return mAppLinksSc;
    }
    public void setAppLinksSc(List<AppLinksEntity> entities) {
        mAppLinksSc = entities;
    }
    public List<AppLinksEntity> getAppLinksTc() {
        return mAppLinksTc;
    }
    public void setAppLinksTc(List<AppLinksEntity> entities) {
        mAppLinksTc = entities;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing AppLinks. Its fields map
     * to the JSON keys app_name and link, and they stay null until set or read.
     */
    public class AppLinksEntity {
        @SerializedName("app_name")
        private String mAppName;
        @SerializedName("link")
        private String mLink;

        public String getAppName() {
            return mAppName;
        }
        public void setAppName(String appName) {
            mAppName = appName;
        }
        public String getLink() {
            return mLink;
        }
        public void setLink(String link) {
            mLink = link;
        }
    }
}
