/*
 * Opens the app's SQLite file and builds or migrates its three snack tables: SnackTable,
 * FavoriteSnack and ReportSnack. getDatabase is the entry point used by ReportTable, and its
 * getWritableDatabase call runs onCreate for a new file or onUpgrade when the stored version is
 * below VERSION. onCreate runs the create statements directly. onUpgrade sends every create and
 * alter statement through the static execSQL wrapper, which ignores failures, so each statement
 * either adds what is missing or fails silently.
 */
package com.lanralio.dhsnack.Sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SnackDBHelper extends SQLiteOpenHelper {
    // 資料庫名稱
    public static final String DATABASE_NAME = "SnackDB.db";
    public static final int DATE_VERSION = 1;
    // 資料庫版本，資料結構改變的時候要更改這個數字，通常是加一
    public static final int VERSION = 4;

    public SnackDBHelper(Context context, String name,
                         SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * A new helper is built on every call, so each caller gets its own connection, and for
     * ReportTable its close method is what releases it.
     */
    public static SQLiteDatabase getDatabase(Context context) {
        return new SnackDBHelper(context, DATABASE_NAME, null,
                VERSION).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SnackTable has no remark column, unlike FavoriteSnack and ReportSnack, and all three are
        // created with the manufacturer columns already present. These calls do not go through the
        // execSQL wrapper, so a failure here throws.
        db.execSQL("CREATE TABLE SnackTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL, net_weight DOUBLE NOT NULL, unit_weight DOUBLE NOT NULL, calories DOUBLE NOT NULL, kCal TEXT NOT NULL, total_fat DOUBLE NOT NULL, sugar DOUBLE NOT NULL, dietary_fiber DOUBLE NOT NULL, sodium DOUBLE NOT NULL, snackType TEXT NOT NULL, snackClass TEXT NOT NULL, nameEn TEXT NOT NULL, nameTc TEXT NOT NULL, nameSc TEXT NOT NULL, imageURL TEXT, resource TEXT, coffeine TEXT NOT NULL, sweetner TEXT NOT NULL,have_sugar TEXT NOT NULL, have_oil TEXT NOT NULL, isLocal TEXT NOT NULL,ingradientsEn TEXT NOT NULL,ingradientsTc TEXT NOT NULL,ingradientsSc TEXT NOT NULL,manufacturerEn TEXT,manufacturerTc TEXT,manufacturerSc TEXT)");
        db.execSQL("CREATE TABLE FavoriteSnack (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL, net_weight DOUBLE NOT NULL, unit_weight DOUBLE NOT NULL, calories DOUBLE NOT NULL, kCal TEXT NOT NULL, total_fat DOUBLE NOT NULL, sugar DOUBLE NOT NULL, dietary_fiber DOUBLE NOT NULL, sodium DOUBLE NOT NULL, snackType TEXT NOT NULL, snackClass TEXT NOT NULL, nameEn TEXT NOT NULL, nameTc TEXT NOT NULL, nameSc TEXT NOT NULL, imageURL TEXT, resource TEXT, remark TEXT,coffeine TEXT NOT NULL, sweetner TEXT NOT NULL,have_sugar TEXT NOT NULL, have_oil TEXT NOT NULL, isLocal TEXT NOT NULL, ingradientsEn TEXT NOT NULL, ingradientsTc TEXT NOT NULL, ingradientsSc TEXT NOT NULL,manufacturerEn TEXT,manufacturerTc TEXT,manufacturerSc TEXT)");
        // The report table schema comes from ReportTable, so the create statement and the column
        // names used in queries are defined in one place.
        db.execSQL(ReportTable.CREATE_TABLE);
    }

    /**
     * @param db         資料庫
     * @param strCommand sql语句
     */
    public static void execSQL(SQLiteDatabase db, String strCommand) {
        // Catches every Exception, not only duplicate table or column errors, so a mistyped
        // statement also fails without any sign.
        try {
            db.execSQL(strCommand);
        } catch (Exception e) {
            //table or column might already exist
        }
    }

    // 需要升級的時候，在此加上資料結構的修改
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not read, so every statement runs on every upgrade. The
        // creates come first: for a table that already exists the CREATE fails and is skipped, and
        // the ALTERs that follow add any missing manufacturer column. For example, a ReportSnack
        // table lacking only manufacturerEn gains it from ALTER_TABLE_V3_1, while the ALTERs for
        // its two existing columns fail harmlessly.
        execSQL(db, "CREATE TABLE SnackTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL, net_weight DOUBLE NOT NULL, unit_weight DOUBLE NOT NULL, calories DOUBLE NOT NULL, kCal TEXT NOT NULL, total_fat DOUBLE NOT NULL, sugar DOUBLE NOT NULL, dietary_fiber DOUBLE NOT NULL, sodium DOUBLE NOT NULL, snackType TEXT NOT NULL, snackClass TEXT NOT NULL, nameEn TEXT NOT NULL, nameTc TEXT NOT NULL, nameSc TEXT NOT NULL, imageURL TEXT, resource TEXT, coffeine TEXT NOT NULL, sweetner TEXT NOT NULL,have_sugar TEXT NOT NULL, have_oil TEXT NOT NULL, isLocal TEXT NOT NULL,ingradientsEn TEXT NOT NULL,ingradientsTc TEXT NOT NULL,ingradientsSc TEXT NOT NULL,manufacturerEn TEXT,manufacturerTc TEXT,manufacturerSc TEXT)");
        execSQL(db, "CREATE TABLE FavoriteSnack (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL, net_weight DOUBLE NOT NULL, unit_weight DOUBLE NOT NULL, calories DOUBLE NOT NULL, kCal TEXT NOT NULL, total_fat DOUBLE NOT NULL, sugar DOUBLE NOT NULL, dietary_fiber DOUBLE NOT NULL, sodium DOUBLE NOT NULL, snackType TEXT NOT NULL, snackClass TEXT NOT NULL, nameEn TEXT NOT NULL, nameTc TEXT NOT NULL, nameSc TEXT NOT NULL, imageURL TEXT, resource TEXT, remark TEXT,coffeine TEXT NOT NULL, sweetner TEXT NOT NULL,have_sugar TEXT NOT NULL, have_oil TEXT NOT NULL, isLocal TEXT NOT NULL, ingradientsEn TEXT NOT NULL, ingradientsTc TEXT NOT NULL, ingradientsSc TEXT NOT NULL,manufacturerEn TEXT,manufacturerTc TEXT,manufacturerSc TEXT)");
        execSQL(db, ReportTable.CREATE_TABLE);
        // On tables just created above these fail, because the create statements already include
        // the columns, and the failure is ignored.
        execSQL(db, "ALTER TABLE SnackTable ADD manufacturerEn TEXT");
        execSQL(db, "ALTER TABLE SnackTable ADD manufacturerTc TEXT");
        execSQL(db, "ALTER TABLE SnackTable ADD manufacturerSc TEXT");
        execSQL(db, "ALTER TABLE FavoriteSnack ADD manufacturerEn TEXT");
        execSQL(db, "ALTER TABLE FavoriteSnack ADD manufacturerTc TEXT");
        execSQL(db, "ALTER TABLE FavoriteSnack ADD manufacturerSc TEXT");
        execSQL(db, ReportTable.ALTER_TABLE_V3_1);
        execSQL(db, ReportTable.ALTER_TABLE_V3_2);
        execSQL(db, ReportTable.ALTER_TABLE_V3_3);
    }
}
