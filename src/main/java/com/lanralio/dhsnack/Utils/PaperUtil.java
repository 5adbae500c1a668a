/*
 * Reads and writes app settings in Paper's default book under fixed keys. Each getter with a
 * default supplies a fallback when nothing is stored: version code 0, first launch true, and
 * database version 4.0 with 1.
 */
package com.lanralio.dhsnack.Utils;

import com.lanralio.dhsnack.Model.DbVersion;

import io.paperdb.Paper;

/**
 * <p>
 * Paper storage util
 */

public final class PaperUtil {


    public static final String TAG = "PaperUtil";

    public static final String VERSION_KEY = "VERSION_KEY";

    public static final String DB_VERSION = "db_version";
    public static final String DB_DATE_CODE = "db_date_code";
    public static final String FIRST_IN = "first_in";
    public static final String IMAGE_PATH = "image_path";

    public static int getVersionCode() {
        return Paper.book().read(VERSION_KEY, 0);
    }

    public static void setVersionCode(int version) {
        Paper.book().write(VERSION_KEY, version);
    }

    public static boolean isFirstIn() {
        return Paper.book().read(FIRST_IN, true);
    }

    /**
     * After this call, isFirstIn returns false.
     */
    public static void  saveFirstInData() {
        Paper.book().write(FIRST_IN, false);
    }

    public static void saveDbVersion(DbVersion version) {

        Paper.book().write(DB_VERSION, version);
    }

    public static DbVersion getDbVersion() {
        // The fallback DbVersion is built fresh on each call that finds nothing stored.
        return Paper.book().read(DB_VERSION, new DbVersion(4.0F,1));
    }

    /*image path*/
    public static String mImagePath=null;

    public static void saveImagePath(String image_path){
        Paper.book().write(IMAGE_PATH,image_path);
    }

    /**
     * The value read is kept in mImagePath; while that field is still null, each call reads
     * storage again.
     */
    public static String getImagePath(){
        if(mImagePath==null)
        {
            mImagePath=  Paper.book().read(IMAGE_PATH);
        }
        return mImagePath;
    }

}
