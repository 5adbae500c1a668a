/*
 * Stores report entries of snack details in the ReportSnack SQLite table, mapping each SnackDetail
 * field to its own column and back. Each instance opens a writable connection through
 * SnackDBHelper in its constructor and keeps it in db until close is called, so every other method
 * must run between those two calls. insert and update flatten a SnackDetail into ContentValues,
 * turning booleans into the text "true" or "false". getRecord reverses this for one cursor row and
 * is used by getAll and get. Rows are matched by the text id column, not by the autoincrement _id
 * key.
 */
package com.lanralio.dhsnack.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanralio.dhsnack.Model.SnackDetail;

import java.util.ArrayList;
import java.util.List;

public final class ReportTable {
    /**
     * Column names shared by CREATE_TABLE, the ALTER statements and every query below. getRecord
     * looks each column up by these names, so they must match the stored schema. COLUMN_CAL_UNIT
     * holds a boolean as text, not a unit string.
     */
    public static final String TABLE_NAME = "ReportSnack",
            KEY_ID = "_id",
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

            COLUMN_IMAGEURL = "imageURL",
            COLUMN_RESOURCE = "resource",
            COLUMN_REMARK = "remark",
            COLUMN_COFFEINE = "coffeine",
            COLUMN_SWEETENER = "sweetner",
            COLUMN_HAVE_SUGAR = "have_sugar",
            COLUMN_HAVE_OIL = "have_oil",
            COLUMN_ISLOCAL = "isLocal",

            COLUMN_INGRADIENTS_EN = "ingradientsEn",
            COLUMN_INGRADIENTS_TC = "ingradientsTc",
            COLUMN_INGRADIENTS_SC = "ingradientsSc",

            COLUMN_MANUFACTURER_EN = "manufacturerEn",
            COLUMN_MANUFACTURER_TC = "manufacturerTc",
            COLUMN_MANUFACTURER_SC = "manufacturerSc";

    /**
     * The writable connection opened in the constructor; every query uses it and close releases
     * it.
     */
    private SQLiteDatabase db;

    /**
     * Numeric columns are DOUBLE and booleans are stored as TEXT. Because of the NOT NULL columns,
     * an insert with a null name, ingredient list, type or class string is rejected, while
     * imageURL, resource, remark and the three manufacturer columns may be null. id has no UNIQUE
     * constraint, so several rows can share one id.
     */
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
                    COLUMN_IMAGEURL + " TEXT, " +
                    COLUMN_RESOURCE + " TEXT, " +
                    COLUMN_REMARK + " TEXT," +
                    COLUMN_COFFEINE + " TEXT NOT NULL, " +
                    COLUMN_SWEETENER + " TEXT NOT NULL," +
                    COLUMN_HAVE_SUGAR + " TEXT NOT NULL, " +
                    COLUMN_HAVE_OIL + " TEXT NOT NULL, " +
                    COLUMN_ISLOCAL + " TEXT NOT NULL, " +
                    COLUMN_INGRADIENTS_EN + " TEXT NOT NULL, " +
                    COLUMN_INGRADIENTS_TC + " TEXT NOT NULL, " +
                    COLUMN_INGRADIENTS_SC + " TEXT NOT NULL," +
                    COLUMN_MANUFACTURER_EN + " TEXT," +
                    COLUMN_MANUFACTURER_TC + " TEXT," +
                    COLUMN_MANUFACTURER_SC + " TEXT" +
                    ")";

    /**
     * Adds a manufacturer column to a report table created without it. SnackDBHelper runs these
     * through its exception-swallowing execSQL, so on a table that already has the column the
     * statement fails and is ignored.
     */
    public static final String ALTER_TABLE_V3_1 = "ALTER TABLE " + TABLE_NAME + " ADD " + COLUMN_MANUFACTURER_EN + " TEXT";
    public static final String ALTER_TABLE_V3_2 = "ALTER TABLE " + TABLE_NAME + " ADD " + COLUMN_MANUFACTURER_TC + " TEXT";
    public static final String ALTER_TABLE_V3_3 = "ALTER TABLE " + TABLE_NAME + " ADD " + COLUMN_MANUFACTURER_SC + " TEXT";

    //调用 SnackDBHelper 中的 getDatabase 方法
    public ReportTable(Context context) {
        // Each call builds a new SnackDBHelper and asks for a writable database, which first runs
        // onCreate for a new file or onUpgrade for one at an older version.
        db = SnackDBHelper.getDatabase(context);
    }

    public void close() {
        // The constructor is the only place db is set, so an instance cannot be used again after
        // this.
        db.close();
    }

    /**
     * Adds a new row even when a row with the same id already exists. The given item is returned
     * unchanged, or null when no row was written.
     */
    public SnackDetail insert(SnackDetail item) {
        // Every column except _id is filled, and _id is assigned by AUTOINCREMENT. Booleans go in
        // as String.valueOf text, e.g. true becomes "true", which getRecord later reads back with
        // Boolean.valueOf.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID, String.valueOf(item.getId()));
        cv.put(COLUMN_WEIGHT, item.getNet_weight());
        cv.put(COLUMN_UNIT_WEIGHT, item.getNutition_weight());
        cv.put(COLUMN_CAL, item.getCalories());
        cv.put(COLUMN_CAL_UNIT, String.valueOf(item.iskCal()));
        cv.put(COLUMN_FAT, item.getTotal_fat());
        cv.put(COLUMN_SUGAR, item.getSugar());
        cv.put(COLUMN_FIBER, item.getDietary_fibre());
        cv.put(COLUMN_SODIUM, item.getSodium());
        cv.put(COLUMN_SNACKTYPE, item.getSnackType());
        cv.put(COLUMN_NAME_EN, item.getName_en());
        cv.put(COLUMN_NAME_TC, item.getName_tc());
        cv.put(COLUMN_NAME_SC, item.getName_sc());
        cv.put(COLUMN_IMAGEURL, item.getImageURL());
        cv.put(COLUMN_RESOURCE, item.getResource());
        cv.put(COLUMN_REMARK, item.getRemark());
        cv.put(COLUMN_COFFEINE, String.valueOf(item.isHaveCaffeine()));
        cv.put(COLUMN_SWEETENER, String.valueOf(item.isHaveSweetener()));
        cv.put(COLUMN_ISLOCAL, String.valueOf(item.isLocal()));
        cv.put(COLUMN_HAVE_OIL, String.valueOf(item.isHaveOil()));
        cv.put(COLUMN_HAVE_SUGAR, String.valueOf(item.isHaveSugar()));
        cv.put(COLUMN_INGRADIENTS_EN, item.getIngradientsEn());
        cv.put(COLUMN_INGRADIENTS_TC, item.getIngradientsTc());
        cv.put(COLUMN_INGRADIENTS_SC, item.getIngradientsSc());
        cv.put(COLUMN_SNACKCLASS, item.getSnackClass());

        cv.put(COLUMN_MANUFACTURER_EN, item.getManufacturer_en());
        cv.put(COLUMN_MANUFACTURER_TC, item.getManufacturer_tc());
        cv.put(COLUMN_MANUFACTURER_SC, item.getManufacturer_sc());
        // SQLiteDatabase.insert returns -1 on failure instead of throwing. One such failure is a
        // NOT NULL column like nameEn given null, and in that case this method returns null.
        return db.insert(TABLE_NAME, null, cv) == -1 ? null : item;
    }

    public boolean update(SnackDetail item) {
        // Uses the same column mapping as insert except that id is left out, so the id used in the
        // where clause stays unchanged.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_WEIGHT, item.getNet_weight());
        cv.put(COLUMN_UNIT_WEIGHT, item.getNutition_weight());
        cv.put(COLUMN_CAL, item.getCalories());
        cv.put(COLUMN_CAL_UNIT, String.valueOf(item.iskCal()));
        cv.put(COLUMN_FAT, item.getTotal_fat());
        cv.put(COLUMN_SUGAR, item.getSugar());
        cv.put(COLUMN_FIBER, item.getDietary_fibre());
        cv.put(COLUMN_SODIUM, item.getSodium());
        cv.put(COLUMN_SNACKTYPE, item.getSnackType());
        cv.put(COLUMN_NAME_EN, item.getName_en());
        cv.put(COLUMN_NAME_TC, item.getName_tc());
        cv.put(COLUMN_NAME_SC, item.getName_sc());
        cv.put(COLUMN_IMAGEURL, item.getImageURL());
        cv.put(COLUMN_RESOURCE, item.getResource());
        cv.put(COLUMN_REMARK, item.getRemark());
        cv.put(COLUMN_COFFEINE, String.valueOf(item.isHaveCaffeine()));
        cv.put(COLUMN_SWEETENER, String.valueOf(item.isHaveSweetener()));
        cv.put(COLUMN_ISLOCAL, String.valueOf(item.isLocal()));
        cv.put(COLUMN_HAVE_OIL, String.valueOf(item.isHaveOil()));
        cv.put(COLUMN_HAVE_SUGAR, String.valueOf(item.isHaveSugar()));
        cv.put(COLUMN_INGRADIENTS_EN, item.getIngradientsEn());
        cv.put(COLUMN_INGRADIENTS_TC, item.getIngradientsTc());
        cv.put(COLUMN_INGRADIENTS_SC, item.getIngradientsSc());
        cv.put(COLUMN_SNACKCLASS, item.getSnackClass());

        cv.put(COLUMN_MANUFACTURER_EN, item.getManufacturer_en());
        cv.put(COLUMN_MANUFACTURER_TC, item.getManufacturer_tc());
        cv.put(COLUMN_MANUFACTURER_SC, item.getManufacturer_sc());
        String where = COLUMN_ID + "=?";
        // Since id is not unique, every row whose id text matches is overwritten. The result is
        // true when at least one row changed and false when no row has that id.
        return (db.update(TABLE_NAME, cv, where, new String[]{String.valueOf(item.getId())})) > 0;

    }

    public boolean delete(String id) {
        String where = COLUMN_ID + "=?";
        // Removes all rows carrying this id. A null id becomes the text "null" through
        // String.valueOf, so it only matches rows stored with that text.
        return db.delete(TABLE_NAME, where, new String[]{String.valueOf(id)}) > 0;
    }

    public List<SnackDetail> getAll() {
        List<SnackDetail> result = new ArrayList<>();
        // A null projection selects every column, which getRecord needs because it looks up each
        // column by name. No ordering is given, so rows come back in whatever order SQLite returns
        // them.
        Cursor cursor =
                db.query(TABLE_NAME, null, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }
        // The cursor is closed after the loop; an empty table gives an empty list, never null.
        cursor.close();
        return result;
    }

    public SnackDetail get(String id) {
        SnackDetail item = null;
        String where = COLUMN_ID + "=?";
        // Uses the same text id comparison as update and delete. When several rows share the id,
        // only the first row the cursor yields is returned, and null is returned when none match.
        Cursor result =
                db.query(TABLE_NAME, null, where, new String[]{String.valueOf(id)}, null, null, null, null);
        if (result.moveToFirst()) {
            item = getRecord(result);
        }
        result.close();
        return item;
    }

    // 把 Cursor 目前的資料包裝為物件
    public SnackDetail getRecord(Cursor cursor) {
        // Reads the row the cursor currently points at without moving it, so callers must position
        // the cursor first, as getAll and get do. The cursor must contain every column by name,
        // and _id is not copied into the result.
        SnackDetail result = new SnackDetail();
        int weightIndex = cursor.getColumnIndex(COLUMN_WEIGHT);
        int unitWeightIndex = cursor.getColumnIndex(COLUMN_UNIT_WEIGHT);
        int calIndex = cursor.getColumnIndex(COLUMN_CAL);
        int calUnitIndex = cursor.getColumnIndex(COLUMN_CAL_UNIT);
        int fatIndex = cursor.getColumnIndex(COLUMN_FAT);
        int sugarIndex = cursor.getColumnIndex(COLUMN_SUGAR);
        int fibreIndex = cursor.getColumnIndex(COLUMN_FIBER);
        int sodiumIndex = cursor.getColumnIndex(COLUMN_SODIUM);

        result.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
        result.setNet_weight(cursor.getDouble(weightIndex));
        result.setNutition_weight(cursor.getDouble(unitWeightIndex));
        result.setCalories(cursor.getDouble(calIndex));
        // kCal holds "true" or "false" text. Boolean.valueOf gives true only for "true" in any
        // letter case, so any other text or a NULL cell becomes false.
        result.setkCal(Boolean.valueOf(cursor.getString(calUnitIndex)));
        result.setTotal_fat(cursor.getDouble(fatIndex));
        result.setSugar(cursor.getDouble(sugarIndex));
        result.setDietary_fibre(cursor.getDouble(fibreIndex));
        result.setSodium(cursor.getDouble(sodiumIndex));
        result.setSnackType(cursor.getString(cursor.getColumnIndex(COLUMN_SNACKTYPE)));
        result.setName_en(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_EN)));
        result.setName_tc(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TC)));
        result.setName_sc(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SC)));
        result.setImageURL(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGEURL)));
        result.setResource(cursor.getString(cursor.getColumnIndex(COLUMN_RESOURCE)));
        result.setRemark(cursor.getString(cursor.getColumnIndex(COLUMN_REMARK)));
        // The same text-to-boolean rule as kCal applies to these five flag columns.
        result.setHaveCaffeine(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_COFFEINE))));
        result.setHaveSweetener(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_SWEETENER))));
        result.setLocal(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_ISLOCAL))));
        result.setHaveSugar(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_HAVE_SUGAR))));
        result.setHaveOil(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_HAVE_OIL))));
        result.setIngradientsEn(cursor.getString(cursor.getColumnIndex(COLUMN_INGRADIENTS_EN)));
        result.setIngradientsTc(cursor.getString(cursor.getColumnIndex(COLUMN_INGRADIENTS_TC)));
        result.setIngradientsSc(cursor.getString(cursor.getColumnIndex(COLUMN_INGRADIENTS_SC)));
        result.setSnackClass(cursor.getString(cursor.getColumnIndex(COLUMN_SNACKCLASS)));

        // The manufacturer columns are nullable, and getString returns null for a NULL cell, so
        // these three fields may be null.
        result.setManufacturer_en(cursor.getString(cursor.getColumnIndex(COLUMN_MANUFACTURER_EN)));
        result.setManufacturer_tc(cursor.getString(cursor.getColumnIndex(COLUMN_MANUFACTURER_TC)));
        result.setManufacturer_sc(cursor.getString(cursor.getColumnIndex(COLUMN_MANUFACTURER_SC)));
        return result;
    }

    public int getCount() {
        int result = 0;
        // COUNT(*) yields exactly one row even on an empty table; the moveToNext check only guards
        // the read, leaving 0 if no row came back.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }


}
