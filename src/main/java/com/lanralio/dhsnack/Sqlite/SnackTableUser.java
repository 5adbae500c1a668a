package com.lanralio.dhsnack.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanralio.dhsnack.Model.SnackDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * An example of how to create a common class that represents a given table in your database
 * and that contains methods for accessing that table.
 * The advantage of this strategy is that it isolates in one class all the logic for dealing with
 * the database, and this saves on redundant code in your main activities. If you like, you can go
 * further, and provide the methods in an interface, and pass around the interface.
 * That way your implementation can be easily changed.
 */
public final class SnackTableUser {

    // The name of each column in your database.
    // These should be public, so that query classes can use them.
    public static final String TABLE_NAME = "SnackTable";
    public static final String KEY_ID = "_id";
    /**
     * COLUMN_ID is the snack's own text id, used by get, update and delete. KEY_ID is the row key
     * SQLite assigns. The schema does not make COLUMN_ID unique, so inserting the same id twice
     * stores two rows.
     */
    public static final String COLUMN_ID = "id";

    public static final String COLUMN_WEIGHT = "net_weight";
    public static final String COLUMN_UNIT_WEIGHT = "unit_weight";
    public static final String COLUMN_CAL = "calories";
    public static final String COLUMN_CAL_UNIT = "kCal";
    public static final String COLUMN_FAT = "total_fat";
    public static final String COLUMN_SUGAR = "sugar";
    public static final String COLUMN_FIBER = "dietary_fiber";
    public static final String COLUMN_SODIUM = "sodium";
    public static final String COLUMN_SNACKTYPE = "snackType";

    public static final String COLUMN_NAME_EN = "nameEn";
    public static final String COLUMN_NAME_TC = "nameTc";
    public static final String COLUMN_NAME_SC = "nameSc";
    public static final String COLUMN_IMAGEURL = "imageURL";
    public static final String COLUMN_RESOURCE = "resource";
    public static final String COLUMN_ISLOCAL = "isLocal";

    public static final String COLUMN_COFFEINE = "coffeine";
    public static final String COLUMN_SWEETENER = "sweetner";
    public static final String COLUMN_HAVE_OIL = "have_oil";
    public static final String COLUMN_HAVE_SUGAR = "have_sugar";
    public static final String COLUMN_INGRADIENTS_EN = "ingradientsEn";
    public static final String COLUMN_INGRADIENTS_TC = "ingradientsTc";
    public static final String COLUMN_INGRADIENTS_SC = "ingradientsSc";
    public static final String COLUMN_SNACKCLASS = "snackClass";

    public static final String COLUMN_MANUFACTURER_EN = "manufacturerEn";
    public static final String COLUMN_MANUFACTURER_TC = "manufacturerTc";
    public static final String COLUMN_MANUFACTURER_SC = "manufacturerSc";

    // The SQL code that creates a Table for storing Snack objects.
    // Note that the last row does NOT end in a comma, like the others.
    // This is a common source of error.
    public static final String CREATE_TABLE
            = "CREATE TABLE " + TABLE_NAME + " ("
            + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_ID + " TEXT NOT NULL, "
            + COLUMN_WEIGHT + " DOUBLE NOT NULL, "
            + COLUMN_UNIT_WEIGHT + " DOUBLE NOT NULL, "
            + COLUMN_CAL + " DOUBLE NOT NULL, "
            + COLUMN_CAL_UNIT + " TEXT NOT NULL, "
            + COLUMN_FAT + " DOUBLE NOT NULL, "
            + COLUMN_SUGAR + " DOUBLE NOT NULL, "
            + COLUMN_FIBER + " DOUBLE NOT NULL, "
            + COLUMN_SODIUM + " DOUBLE NOT NULL, "
            + COLUMN_SNACKTYPE + " TEXT NOT NULL, "
            + COLUMN_SNACKCLASS + " TEXT NOT NULL, "
            + COLUMN_NAME_EN + " TEXT NOT NULL, "
            + COLUMN_NAME_TC + " TEXT NOT NULL, "
            + COLUMN_NAME_SC + " TEXT NOT NULL, "
            + COLUMN_IMAGEURL + " TEXT, "
            + COLUMN_RESOURCE + " TEXT, "
            + COLUMN_COFFEINE + " TEXT NOT NULL, "
            + COLUMN_SWEETENER + " TEXT NOT NULL,"
            + COLUMN_HAVE_SUGAR + " TEXT NOT NULL, "
            + COLUMN_HAVE_OIL + " TEXT NOT NULL, "
            + COLUMN_ISLOCAL + " TEXT NOT NULL,"
            + COLUMN_INGRADIENTS_EN + " TEXT NOT NULL,"
            + COLUMN_INGRADIENTS_TC + " TEXT NOT NULL,"
            + COLUMN_INGRADIENTS_SC + " TEXT NOT NULL,"
            + COLUMN_MANUFACTURER_EN + " TEXT,"
            + COLUMN_MANUFACTURER_TC + " TEXT,"
            + COLUMN_MANUFACTURER_SC + " TEXT)";

    /**
     * These add the nullable manufacturer columns to tables created without them. CREATE_TABLE
     * already has these columns, so running these on a fresh table fails with a duplicate column
     * error.
     */
    public static final String ALTER_TABLE_V3_1 = "ALTER TABLE " + TABLE_NAME  +" ADD " + COLUMN_MANUFACTURER_EN + " TEXT";
    public static final String ALTER_TABLE_V3_2 = "ALTER TABLE " + TABLE_NAME  +" ADD " + COLUMN_MANUFACTURER_TC + " TEXT";
    public static final String ALTER_TABLE_V3_3 = "ALTER TABLE " + TABLE_NAME  +" ADD " + COLUMN_MANUFACTURER_SC + " TEXT";



    // A reference to the database used by this application/object
    private SQLiteDatabase db;

    // Open a database for read/write access to the SnackTable table.
    public SnackTableUser(Context context) {
        db = SnackDBHelper.getDatabase(context);
    }

    /**
     * closes the connection to the database used by this code library.
     */
    public void close() {
        // The field is never reopened. Any later call on this object uses a closed database and
        // throws.
        db.close();
    }

    /**
     * Adds one row for the snack. The boolean flags are written as "true"/"false" text so
     * getRecord can parse them back.
     */
    public SnackDetail insert(SnackDetail snack){

        // Construct a new row of data to insert in the database.
        ContentValues values = new ContentValues();
        // Every column except imageURL, resource and the manufacturer columns is NOT NULL. A null
        // in any other field makes db.insert fail and return -1 instead of throwing.
        values.put(COLUMN_ID, String.valueOf(snack.getId()));
        values.put(COLUMN_WEIGHT, snack.getNet_weight());
        values.put(COLUMN_UNIT_WEIGHT, snack.getNutition_weight());
        values.put(COLUMN_CAL, snack.getCalories());
        values.put(COLUMN_CAL_UNIT, String.valueOf(snack.iskCal()));
        values.put(COLUMN_FAT, snack.getTotal_fat());
        values.put(COLUMN_SUGAR, snack.getSugar());
        values.put(COLUMN_FIBER, snack.getDietary_fibre());
        values.put(COLUMN_SODIUM, snack.getSodium());
        values.put(COLUMN_SNACKTYPE, snack.getSnackType());
        values.put(COLUMN_NAME_EN, snack.getName_en());
        values.put(COLUMN_NAME_TC, snack.getName_tc());
        values.put(COLUMN_NAME_SC, snack.getName_sc());
        values.put(COLUMN_IMAGEURL, snack.getImageURL());
        values.put(COLUMN_RESOURCE, snack.getResource());
        values.put(COLUMN_COFFEINE, String.valueOf(snack.isHaveCaffeine()));
        values.put(COLUMN_SWEETENER, String.valueOf(snack.isHaveSweetener()));
        values.put(COLUMN_HAVE_OIL, String.valueOf(snack.isHaveOil()));
        values.put(COLUMN_HAVE_SUGAR, String.valueOf(snack.isHaveSugar()));
        values.put(COLUMN_ISLOCAL, String.valueOf(snack.isLocal()));
        values.put(COLUMN_INGRADIENTS_EN, snack.getIngradientsEn());
        values.put(COLUMN_INGRADIENTS_TC, snack.getIngradientsTc());
        values.put(COLUMN_INGRADIENTS_SC, snack.getIngradientsSc());
        values.put(COLUMN_SNACKCLASS, snack.getSnackClass());
        values.put(COLUMN_MANUFACTURER_EN, snack.getManufacturer_en());
        values.put(COLUMN_MANUFACTURER_TC, snack.getManufacturer_tc());
        values.put(COLUMN_MANUFACTURER_SC, snack.getManufacturer_sc());

        // Insert the row.
        // Returns the object it was given, or null when the row was not stored. The new row's _id
        // is not copied onto it.
        return db.insert(TABLE_NAME, null, values) == -1 ? null : snack;
    }

    /**
     * Rewrites every column except the id on all rows whose COLUMN_ID matches. Returns true if at
     * least one row changed.
     */
    public boolean update(SnackDetail snack){
        // Create a list of values to insert into a database.
        ContentValues values = new ContentValues();
        values.put(COLUMN_WEIGHT, snack.getNet_weight());
        values.put(COLUMN_UNIT_WEIGHT, snack.getNutition_weight());
        values.put(COLUMN_CAL, snack.getCalories());
        values.put(COLUMN_CAL_UNIT, String.valueOf(snack.iskCal()));
        values.put(COLUMN_FAT, snack.getTotal_fat());
        values.put(COLUMN_SUGAR, snack.getSugar());
        values.put(COLUMN_FIBER, snack.getDietary_fibre());
        values.put(COLUMN_SODIUM, snack.getSodium());
        values.put(COLUMN_SNACKTYPE, snack.getSnackType());
        values.put(COLUMN_NAME_EN, snack.getName_en());
        values.put(COLUMN_NAME_TC, snack.getName_tc());
        values.put(COLUMN_NAME_SC, snack.getName_sc());
        values.put(COLUMN_IMAGEURL, snack.getImageURL());
        values.put(COLUMN_RESOURCE, snack.getResource());
        values.put(COLUMN_COFFEINE, String.valueOf(snack.isHaveCaffeine()));
        values.put(COLUMN_SWEETENER, String.valueOf(snack.isHaveSweetener()));
        values.put(COLUMN_HAVE_OIL, String.valueOf(snack.isHaveOil()));
        values.put(COLUMN_HAVE_SUGAR, String.valueOf(snack.isHaveSugar()));
        values.put(COLUMN_ISLOCAL, String.valueOf(snack.isLocal()));
        values.put(COLUMN_INGRADIENTS_EN, snack.getIngradientsEn());
        values.put(COLUMN_INGRADIENTS_TC, snack.getIngradientsTc());
        values.put(COLUMN_INGRADIENTS_SC, snack.getIngradientsSc());
        values.put(COLUMN_SNACKCLASS, snack.getSnackClass());
        values.put(COLUMN_MANUFACTURER_EN, snack.getManufacturer_en());
        values.put(COLUMN_MANUFACTURER_TC, snack.getManufacturer_tc());
        values.put(COLUMN_MANUFACTURER_SC, snack.getManufacturer_sc());

        // The id is bound as an argument rather than concatenated into the SQL, so quotes in it
        // cannot break the statement.
        String where = COLUMN_ID + "=?";
        // return boolean
        return db.update(TABLE_NAME, values, where, new String[]{String.valueOf(snack.getId())}) > 0;
    }

    /**
     * Deletes a snack from the database
     * @param id the id of the snack to be removed.
     * @return true if the snack was deleted successfully.
     */
    public boolean delete(String id){
        // Create the where clause for the SQL statement.
        String where = COLUMN_ID + "=?";
        // return boolean
        return db.delete(TABLE_NAME, where, new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * gets all snacks in the database as a list.
     * @return a List of snacks
     */
    public List<SnackDetail> getAll(){
        List<SnackDetail> list = new ArrayList<SnackDetail>();

        // Elements 2 - 5 are where clause and its arguments,
        // 6 - Group By, 7 - Having, 8 - order by and 9 is limit
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null, null);

        // moveToNext moves from before the first row onto each row in turn. An empty table gives
        // an empty list, never null.
        while (cursor.moveToNext()) {
            list.add(getRecord(cursor));
        }

        // Call close on your Cursor object.
        cursor.close();

        return list;
    }

    /**
     * gets the snack stored under the given id in the database.
     * @param id the id of the snack to find.
     * @return the snack, or null if none was found.
     */
    public SnackDetail get(String id) {
        SnackDetail snack = null;

        String where = COLUMN_ID + "=?";
        // Select all columns from the row with the given id.
        // Elements 2 - 5 are where clause and its arguments,
        // 6 - Group By, 7 - Having, 8 - order by and 9 is limit
        Cursor cursor = db.query(TABLE_NAME, null, where, new String[]{String.valueOf(id)}, null, null, null, null);

        // Only the first matching row is returned. If duplicates share the id, which one comes
        // first is not fixed.
        if (cursor.moveToFirst()) {
            // Copy the data in the cursor into a snack object.
            snack = getRecord(cursor);
        }
        // Call close on your Cursor object.
        cursor.close();
        return snack;
    }

    /***
     * Uses the current row of the given SQLiteCursor to create a Snack Object.
     * @param cursor the given cursor, in a valid position (ideally, one in which isAfterLast()
     *               returns false).
     * @return a valid snack object
     */
    public SnackDetail getRecord(Cursor cursor){
        // Copy the data in the cursor into a new object.
        SnackDetail snack = new SnackDetail();
        // Each lookup needs the column to be in the cursor: getColumnIndex gives -1 for a missing
        // column, and reading index -1 throws. The _id column is never read.
        snack.setNet_weight(cursor.getDouble(cursor.getColumnIndex(COLUMN_WEIGHT)));
        snack.setNutition_weight(cursor.getDouble(cursor.getColumnIndex(COLUMN_UNIT_WEIGHT)));
        snack.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
        snack.setCalories(cursor.getDouble(cursor.getColumnIndex(COLUMN_CAL)));
        // Flags are stored as the text "true" or "false". Boolean.valueOf is true only for "true"
        // in any case, so any other text, or null, reads back as false.
        snack.setkCal(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_CAL_UNIT))));
        snack.setTotal_fat(cursor.getDouble(cursor.getColumnIndex(COLUMN_FAT)));
        snack.setSugar(cursor.getDouble(cursor.getColumnIndex(COLUMN_SUGAR)));
        snack.setDietary_fibre(cursor.getDouble(cursor.getColumnIndex(COLUMN_FIBER)));
        snack.setSodium(cursor.getDouble(cursor.getColumnIndex(COLUMN_SODIUM)));
        snack.setSnackType(cursor.getString(cursor.getColumnIndex(COLUMN_SNACKTYPE)));
        snack.setName_en(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_EN)));
        snack.setName_tc(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TC)));
        snack.setName_sc(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SC)));
        snack.setImageURL(cursor.getString(cursor.getColumnIndex(COLUMN_IMAGEURL)));
        snack.setResource(cursor.getString(cursor.getColumnIndex(COLUMN_RESOURCE)));
        snack.setHaveCaffeine(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_COFFEINE))));
        snack.setHaveSweetener(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_SWEETENER))));
        snack.setLocal(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_ISLOCAL))));
        snack.setHaveSugar(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_HAVE_SUGAR))));
        snack.setHaveOil(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_HAVE_OIL))));
        snack.setIngradientsEn(cursor.getString(cursor.getColumnIndex(COLUMN_INGRADIENTS_EN)));
        snack.setIngradientsTc(cursor.getString(cursor.getColumnIndex(COLUMN_INGRADIENTS_TC)));
        snack.setIngradientsSc(cursor.getString(cursor.getColumnIndex(COLUMN_INGRADIENTS_SC)));
        snack.setSnackClass(cursor.getString(cursor.getColumnIndex(COLUMN_SNACKCLASS)));
        snack.setManufacturer_en(cursor.getString(cursor.getColumnIndex(COLUMN_MANUFACTURER_EN)));
        snack.setManufacturer_tc(cursor.getString(cursor.getColumnIndex(COLUMN_MANUFACTURER_TC)));
        snack.setManufacturer_sc(cursor.getString(cursor.getColumnIndex(COLUMN_MANUFACTURER_SC)));
        return snack;
    }

    public int getCount(){
        // The cursor is closed on either return path.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM "+SnackTableUser.TABLE_NAME,null);
        // COUNT(*) always yields exactly one row, 0 for an empty table, so the else branch is only
        // a guard.
        try {
            if(cursor.moveToNext()){
                return cursor.getInt(0);
            }else{
                return 0;
            }
        } finally {
            cursor.close();
        }
    }
}
