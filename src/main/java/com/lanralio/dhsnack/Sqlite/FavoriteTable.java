/*
 * Stores the snacks the user marks as favorites in a local SQLite table, turning SnackDetail
 * objects into rows and back. Rows are written from ContentValues built field by field. Every read
 * goes through getRecord, which maps a positioned Cursor back to a SnackDetail by column name.
 * Booleans are kept as the text "true" or "false" and parsed again on read. All methods use the
 * database handle taken in the constructor, so close must come last.
 */
package com.lanralio.dhsnack.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanralio.dhsnack.Model.SnackDetail;

import java.util.ArrayList;
import java.util.List;

// favorite table
public final class FavoriteTable {

    /**
     * Upgrade statements that add the three manufacturer columns to a table created without them.
     * CREATE_TABLE already has these columns, and SQLite rejects adding a column that exists, so
     * they must not run on a fresh table. Old rows get NULL in the added columns.
     */
    public static final String ALTER_TABLE_V3_1="ALTER TABLE FavoriteSnack ADD manufacturerEn TEXT";
    public static final String ALTER_TABLE_V3_2="ALTER TABLE FavoriteSnack ADD manufacturerTc TEXT";
    public static final String ALTER_TABLE_V3_3="ALTER TABLE FavoriteSnack ADD manufacturerSc TEXT";



    /**
     * Column names shared by CREATE_TABLE, the ContentValues writers and getRecord. Renaming one
     * here changes all three together but not a table already on disk. _id is the autoincrement
     * row key. id holds the snack's own identifier as text and has no unique constraint, so the
     * same snack can be stored in more than one row.
     */
    public static final String
            // table name
            TABLE_NAME = "FavoriteSnack",

            // (primary key)
            KEY_ID = "_id",


            // table fields
            COLUMN_ID = "id",
            COLUMN_WEIGHT = "net_weight",
            COLUMN_UNIT_WEIGHT = "unit_weight",
            COLUMN_CAL = "calories",
            COLUMN_CAL_UNIT = "kCal",
            COLUMN_FAT = "total_fat",
            COLUMN_SUGAR = "sugar",
            COLUMN_FIBER = "dietary_fiber",
            COLUMN_SODIUM = "sodium",
            COLUMN_SNACKTYPE = "snackType",
            COLUMN_SNACKCLASS = "snackClass",
            COLUMN_NAME_EN = "nameEn",
            COLUMN_NAME_TC = "nameTc",
            COLUMN_NAME_SC = "nameSc",
            COLUMN_INGRADIENTS_EN = "ingradientsEn",
            COLUMN_INGRADIENTS_TC = "ingradientsTc",
            COLUMN_INGRADIENTS_SC = "ingradientsSc",
            COLUMN_IMAGEURL = "imageURL",
            COLUMN_RESOURCE = "resource",
            COLUMN_REMARK ="remark",
            COLUMN_COFFEINE="coffeine",
            COLUMN_SWEETENER="sweetner",
            COLUMN_HAVE_SUGAR="have_sugar",
            COLUMN_HAVE_OIL="have_oil",
            COLUMN_ISLOCAL="isLocal",
            COLUMN_MANUFACTURER_EN="manufacturerEn",
            COLUMN_MANUFACTURER_TC="manufacturerTc",
            COLUMN_MANUFACTURER_SC="manufacturerSc";

    // command for create table
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_ID + " TEXT NOT NULL, " +
                    COLUMN_WEIGHT + " DOUBLE NOT NULL, " +
                    COLUMN_UNIT_WEIGHT + " DOUBLE NOT NULL, " +
                    COLUMN_CAL + " DOUBLE NOT NULL, " +
                    COLUMN_CAL_UNIT + " TEXT NOT NULL, " +
                    COLUMN_FAT + " DOUBLE NOT NULL, " +
                    COLUMN_SUGAR + " DOUBLE NOT NULL, " +
                    COLUMN_FIBER + " DOUBLE NOT NULL, " +
                    COLUMN_SODIUM + " DOUBLE NOT NULL, " +
                    COLUMN_SNACKTYPE + " TEXT NOT NULL, " +
                    COLUMN_SNACKCLASS + " TEXT NOT NULL, " +
                    COLUMN_NAME_EN + " TEXT NOT NULL, " +
                    COLUMN_NAME_TC + " TEXT NOT NULL, " +
                    COLUMN_NAME_SC + " TEXT NOT NULL, " +
                    COLUMN_IMAGEURL +" TEXT, " +
                    COLUMN_RESOURCE + " TEXT, "+
                    COLUMN_REMARK + " TEXT," +
                    COLUMN_COFFEINE + " TEXT NOT NULL, " +
                    COLUMN_SWEETENER + " TEXT NOT NULL," +
                    COLUMN_HAVE_SUGAR + " TEXT NOT NULL, " +
                    COLUMN_HAVE_OIL + " TEXT NOT NULL, " +
                    COLUMN_ISLOCAL + " TEXT NOT NULL, " +
                    COLUMN_INGRADIENTS_EN + " TEXT NOT NULL, " +
                    COLUMN_INGRADIENTS_TC + " TEXT NOT NULL, "  +
                    COLUMN_INGRADIENTS_SC + " TEXT NOT NULL," +
                    COLUMN_MANUFACTURER_EN +" TEXT," +
                    COLUMN_MANUFACTURER_TC +" TEXT," +
                    COLUMN_MANUFACTURER_SC +" TEXT)";

    /**
     * Handle from SnackDBHelper that every method of this instance uses; the constructor sets it
     * once and close closes it.
     */
    private SQLiteDatabase db;

    public FavoriteTable(Context context) {
        db = SnackDBHelper.getDatabase(context);
    }
    // close database when no need
    public void close() {
        // After this, queries on this instance cannot run, because SQLiteDatabase throws
        // IllegalStateException on a closed handle.
        db.close();
    }

    // insert snack to database
    public SnackDetail insert(SnackDetail snackDetail) {
        // Returns the argument, or null when no row was written. db.insert signals failure only
        // by returning -1.
        ContentValues cv = new ContentValues();
        // id is stored as text, so get, update and delete match it as a string. Nothing checks for
        // an existing row, so inserting the same snack a second time adds another row.
        cv.put(COLUMN_ID, String.valueOf(snackDetail.getId()));
        cv.put(COLUMN_WEIGHT, snackDetail.getNet_weight());
        cv.put(COLUMN_UNIT_WEIGHT, snackDetail.getNutition_weight());
        cv.put(COLUMN_CAL, snackDetail.getCalories());
        // The kCal column holds the unit flag as "true" or "false", and getRecord reads it back
        // with Boolean.valueOf.
        cv.put(COLUMN_CAL_UNIT, String.valueOf(snackDetail.iskCal()));
        cv.put(COLUMN_FAT,snackDetail.getTotal_fat());
        cv.put(COLUMN_SUGAR, snackDetail.getSugar());
        cv.put(COLUMN_FIBER, snackDetail.getDietary_fibre());
        cv.put(COLUMN_SODIUM, snackDetail.getSodium());
        cv.put(COLUMN_SNACKTYPE,snackDetail.getSnackType());
        cv.put(COLUMN_NAME_EN,snackDetail.getName_en());
        cv.put(COLUMN_NAME_TC,snackDetail.getName_tc());
        cv.put(COLUMN_NAME_SC,snackDetail.getName_sc());
        // imageURL, resource, remark and the three manufacturer columns allow NULL, and every
        // other column is NOT NULL. A null value for any of those others, such as a missing name
        // or ingredient text, makes the insert fail and this method return null.
        cv.put(COLUMN_IMAGEURL,snackDetail.getImageURL());
        cv.put(COLUMN_RESOURCE,snackDetail.getResource());
        cv.put(COLUMN_REMARK,snackDetail.getRemark());
        cv.put(COLUMN_COFFEINE,String.valueOf(snackDetail.isHaveCaffeine()));
        cv.put(COLUMN_SWEETENER,String.valueOf(snackDetail.isHaveSweetener()));
        cv.put(COLUMN_ISLOCAL,String.valueOf(snackDetail.isLocal()));
        cv.put(COLUMN_HAVE_OIL,String.valueOf(snackDetail.isHaveOil()));
        cv.put(COLUMN_HAVE_SUGAR,String.valueOf(snackDetail.isHaveSugar()));
        cv.put(COLUMN_INGRADIENTS_EN,snackDetail.getIngradientsEn());
        cv.put(COLUMN_INGRADIENTS_TC,snackDetail.getIngradientsTc());
        cv.put(COLUMN_INGRADIENTS_SC,snackDetail.getIngradientsSc());
        cv.put(COLUMN_SNACKCLASS,snackDetail.getSnackClass());
        cv.put(COLUMN_MANUFACTURER_EN,snackDetail.getManufacturer_en());
        cv.put(COLUMN_MANUFACTURER_TC,snackDetail.getManufacturer_tc());
        cv.put(COLUMN_MANUFACTURER_SC,snackDetail.getManufacturer_sc());
        return db.insert(TABLE_NAME, null, cv) == -1 ? null : snackDetail;
    }

    // update snack to database
    public boolean update(SnackDetail snackDetail) {
        ContentValues cv = new ContentValues();
        // COLUMN_ID is left out because it is the match key below, and every other column is
        // overwritten. A null in a NOT NULL field makes the update fail. The result is true when
        // at least one row with that id changed, and with duplicate ids every matching row is
        // rewritten.
        cv.put(COLUMN_WEIGHT, snackDetail.getNet_weight());
        cv.put(COLUMN_UNIT_WEIGHT, snackDetail.getNutition_weight());
        cv.put(COLUMN_CAL, snackDetail.getCalories());
        cv.put(COLUMN_CAL_UNIT, String.valueOf(snackDetail.iskCal()));
        cv.put(COLUMN_FAT,snackDetail.getTotal_fat());
        cv.put(COLUMN_SUGAR, snackDetail.getSugar());
        cv.put(COLUMN_FIBER, snackDetail.getDietary_fibre());
        cv.put(COLUMN_SODIUM, snackDetail.getSodium());
        cv.put(COLUMN_SNACKTYPE,snackDetail.getSnackType());
        cv.put(COLUMN_NAME_EN,snackDetail.getName_en());
        cv.put(COLUMN_NAME_TC,snackDetail.getName_tc());
        cv.put(COLUMN_NAME_SC,snackDetail.getName_sc());
        cv.put(COLUMN_IMAGEURL,snackDetail.getImageURL());
        cv.put(COLUMN_RESOURCE,snackDetail.getResource());
        cv.put(COLUMN_REMARK,snackDetail.getRemark());
        cv.put(COLUMN_COFFEINE,String.valueOf(snackDetail.isHaveCaffeine()));
        cv.put(COLUMN_SWEETENER,String.valueOf(snackDetail.isHaveSweetener()));
        cv.put(COLUMN_ISLOCAL,String.valueOf(snackDetail.isLocal()));
        cv.put(COLUMN_HAVE_OIL,String.valueOf(snackDetail.isHaveOil()));
        cv.put(COLUMN_HAVE_SUGAR,String.valueOf(snackDetail.isHaveSugar()));
        cv.put(COLUMN_INGRADIENTS_EN,snackDetail.getIngradientsEn());
        cv.put(COLUMN_INGRADIENTS_TC,snackDetail.getIngradientsTc());
        cv.put(COLUMN_INGRADIENTS_SC,snackDetail.getIngradientsSc());
        cv.put(COLUMN_SNACKCLASS,snackDetail.getSnackClass());
        cv.put(COLUMN_MANUFACTURER_EN,snackDetail.getManufacturer_en());
        cv.put(COLUMN_MANUFACTURER_TC,snackDetail.getManufacturer_tc());
        cv.put(COLUMN_MANUFACTURER_SC,snackDetail.getManufacturer_sc());
        // prepare key
        String key = COLUMN_ID + "=?";
        // update snack
        return db.update(TABLE_NAME, cv, key, new String[]{String.valueOf(snackDetail.getId())}) > 0;
    }

    // delete snack
    public boolean delete(String id) {
        // prepare key
        String key = COLUMN_ID + "=?";

        // delete snack
        return db.delete(TABLE_NAME, key, new String[]{String.valueOf(id)}) > 0;
    }

    // read all snacks
    public List<SnackDetail> getAll() {
        // An empty table yields an empty list, not null. Rows come in SQLite's default order,
        // since no ORDER BY is given.
        List<SnackDetail> result = new ArrayList<>();
        // With all arguments after the table name null, the query selects every column and row,
        // which gives getRecord the full column set it reads by name.
        Cursor cursor = db.query(
                TABLE_NAME, null, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }

        cursor.close();
        return result;
    }

    // read snack with id
    public SnackDetail get(String id) {
        // prepare key
        String key = COLUMN_ID + "=?";

        // prepare query
        Cursor result = db.query(
                TABLE_NAME, null, key, new String[]{String.valueOf(id)}, null, null, null, null);

        // make get record
        SnackDetail item = null;
        // With duplicate ids only the first row returned is used; when nothing matches, item stays
        // null.
        if (result.moveToFirst()) {
            item = getRecord(result);
        }

        // close
        result.close();

        return item;
    }

    // convert Cursor to snack
    public SnackDetail getRecord(Cursor cursor) {
        // prepare return variable
        SnackDetail result = new SnackDetail();

        // pick data
        result.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
        // Each value is found by column name, so the table's column order does not matter. The
        // cursor must already sit on a row, which the loop in getAll and moveToFirst in get
        // ensure.
        result.setNet_weight(cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT)));
        result.setNutition_weight(cursor.getDouble(cursor.getColumnIndex(COLUMN_UNIT_WEIGHT)));
        result.setCalories(cursor.getDouble(cursor.getColumnIndex(COLUMN_CAL)));
        // Boolean.valueOf returns true only for "true" in any letter case, so NULL or any other
        // text reads as false.
        result.setkCal(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_CAL_UNIT))));
        result.setTotal_fat(cursor.getDouble(cursor.getColumnIndex(COLUMN_FAT)));
        result.setSugar(cursor.getDouble(cursor.getColumnIndex(COLUMN_SUGAR)));
        result.setDietary_fibre(cursor.getDouble(cursor.getColumnIndex(COLUMN_FIBER)));
        result.setSodium(cursor.getDouble(cursor.getColumnIndex(COLUMN_SODIUM)));
        result.setSnackType(cursor.getString(cursor.getColumnIndex(COLUMN_SNACKTYPE)));
        result.setName_en(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_EN)));
        result.setName_tc(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TC)));
        result.setName_sc(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SC)));
        // These nullable columns can come back as null strings when NULL is stored.
        result.setImageURL(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGEURL)));
        result.setResource(cursor.getString(cursor.getColumnIndex(COLUMN_RESOURCE)));
        result.setRemark(cursor.getString(cursor.getColumnIndex(COLUMN_REMARK)));
        result.setHaveCaffeine(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_COFFEINE))));
        result.setHaveSweetener(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_SWEETENER))));
        result.setLocal(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_ISLOCAL))));
        result.setHaveSugar(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_HAVE_SUGAR))));
        result.setHaveOil(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_HAVE_OIL))));
        result.setIngradientsEn(cursor.getString(cursor.getColumnIndex(COLUMN_INGRADIENTS_EN)));
        result.setIngradientsTc(cursor.getString(cursor.getColumnIndex(COLUMN_INGRADIENTS_TC)));
        result.setIngradientsSc(cursor.getString(cursor.getColumnIndex(COLUMN_INGRADIENTS_SC)));
        result.setSnackClass(cursor.getString(cursor.getColumnIndex(COLUMN_SNACKCLASS)));
        // In a table upgraded with the ALTER_TABLE_V3 statements, rows written before the upgrade
        // hold NULL here.
        result.setManufacturer_en(cursor.getString(cursor.getColumnIndex(COLUMN_MANUFACTURER_EN)));
        result.setManufacturer_tc(cursor.getString(cursor.getColumnIndex(COLUMN_MANUFACTURER_TC)));
        result.setManufacturer_sc(cursor.getString(cursor.getColumnIndex(COLUMN_MANUFACTURER_SC)));
        // return result
        return result;
    }

    // get how many snack in
    public int getCount() {
        // COUNT(*) always yields exactly one row, so an empty table returns 0 from the query
        // itself; the zero default is kept only if that row cannot be read.
        int result = 0;
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " +
                FavoriteTable.TABLE_NAME, null);

        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }

        cursor.close();
        return result;
    }
}
