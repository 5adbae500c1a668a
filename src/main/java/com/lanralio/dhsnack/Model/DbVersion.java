/*
 * Pairs a float database version with an int date code, both set by the constructor and publicly
 * mutable.
 */
package com.lanralio.dhsnack.Model;

public final class DbVersion {
    public static final String TAG = "DbVersion";

    public float database_version;
    public int database_datecode;

    public DbVersion(float version, int code) {
        this.database_version = version;
        this.database_datecode = code;
    }
}
