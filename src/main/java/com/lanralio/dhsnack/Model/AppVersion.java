/*
 * Holds Android and iOS update version strings and store URLs as public fields.
 */
package com.lanralio.dhsnack.Model;

public final class AppVersion {
    public static final String TAG = "AppVersion";

    public String update_version_android;
    public String update_version_ios;
    public String playstore_url;
    public String appstore_url;
}
