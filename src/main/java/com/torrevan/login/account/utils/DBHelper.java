/*
 * Opens the SQLite database that holds remembered login accounts in one table, creating the table
 * on first use and rebuilding it through a temporary copy when the version changes.
 */
package com.torrevan.login.account.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DBHelper extends SQLiteOpenHelper {
    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 2;
    // 数据库名
    private static final String DATABASE_NAME = "accoout";
    public static final String TABLE_NAME = "tb_acc";
    public static final String TEMP_TABLE_NAME = "_temp_"+TABLE_NAME;
    private static final String SQL_CREATE_ENTRIES =
            "create table "+TABLE_NAME +"( " +
            "'id' INTEGER PRIMARY KEY AUTOINCREMENT, "+
            "'account' TEXT NOT NULL, "+
            "'userid' INTEGER(64),"+
            "'token' TEXT NOT NULL ,"+
            "'type' NUMBER(10) ,"+
            "'isDelete' NUMBER(1) ,"+
            "'date' TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP )";
    private static final int _ID = 0;
    private static final String ACCOUNT = "account";
    private static final String PSD = "psd";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Renames the old table, recreates the current schema, copies the rows across and drops the
     * copy; the rename must come first because the new table reuses the old name.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 版本2升级表结构
        db.execSQL("ALTER TABLE "+TABLE_NAME+" RENAME TO "+TEMP_TABLE_NAME);
        db.execSQL(SQL_CREATE_ENTRIES);
        // Columns are copied by position: id, account, isDelete and date keep their values, while
        // userid, token and type become empty strings, so getHistoryAccount later skips these
        // migrated rows as tokenless.
        db.execSQL("INSERT INTO "+TABLE_NAME+" SELECT id , account ,\"\" ,\"\" ,\"\" , isDelete , date FROM "+ TEMP_TABLE_NAME);
        db.execSQL("DROP TABLE "+ TEMP_TABLE_NAME);
    }
}
