/*
 * Pairs a group label with its list of snack details, both set by the constructor.
 */
package com.lanralio.dhsnack.Model;

import java.util.List;

public final class SnackDatabaseGroupItem {
    public String group;
    public List<SnackDetail> details;

    public SnackDatabaseGroupItem(String group, List<SnackDetail> details) {
        this.group = group;
        this.details = details;
    }
}
