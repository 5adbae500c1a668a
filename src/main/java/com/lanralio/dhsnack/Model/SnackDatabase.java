/*
 * Holds a snack database: version, date code, base URL, image path, snack count and detail list.
 */
package com.lanralio.dhsnack.Model;

import java.util.List;

public final class SnackDatabase {
    public static final String TAG = "SnackDatabase";

    public float database_version;
    public int database_datecode;
    public String basicURL;
    public String imgPath;
    public int num_snack;
    public List<SnackDetail> details;
}
