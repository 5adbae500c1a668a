/*
 * Holds a snack list with its database version, date code and count, where the version and date
 * code are strings rather than numbers.
 */
package com.lanralio.dhsnack.Model;

import java.util.ArrayList;
import java.util.List;

public final class SnackInfo {
    String database_datecode;
    String database_version;
    int num_snack;
    /**
     * Starts as an empty ArrayList, so getDetails is non-null until setDetails(null). num_snack is
     * set separately and is not kept in step with the list size.
     */
    List<SnackDetail> details = new ArrayList<SnackDetail>();

    public String getDatabase_version() {
        return database_version;
    }

    public void setDatabase_version(String database_version) {
        this.database_version = database_version;
    }

    public String getDatabase_datecode() {
        return database_datecode;
    }

    public void setDatabase_datecode(String database_datecode) {
        this.database_datecode = database_datecode;
    }

    public int getNum_snack() {
        return num_snack;
    }

    public void setNum_snack(int num_snack) {
        this.num_snack = num_snack;
    }

    public List<SnackDetail> getDetails() {
        return details;
    }

    public void setDetails(List<SnackDetail> details) {
        this.details = details;
    }



}
