/*
 * Keeps saved SDK accounts in a local SQLite table and maps rows to SdkAccount objects and back.
 * Callers share one helper from getDatabaseInstance, whose constructor opens the writable database
 * once and keeps it in db for every later query. Writes go through SdkAccount.toContentValues,
 * which encrypts the user name and token with SE in local mode. Reads go through
 * buildSdkAccountFromCursor, which decrypts them, and the list queries return rows newest login
 * first. An account whose userId is 0 counts as empty and is refused by insert, update and the
 * presence check.
 */
package com.torrevan.baselib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.log.LogUtils;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    // Database Version
    public static final int DB_VERSION = 2;
    //Database Name
    public static final String CMGE_DB = "edf_sdk_db";
    // table name
    public static final String TABLE_NAME = "edf_sdk_account";

    // table columns
    public static final String USERNAME = "user_name";
    public static final String PASSWORD = "user_password";
    public static final String USERID = "user_id";
    public static final String TOKEN = "user_token";
    public static final String LOGIN_TYPE = "login_type";
    public static final String LOGIN_COUNT = "login_count";
    public static final String LASTLOGINTIME = "last_login_time";
    //是否同意隐私协议
    public static final String AGREEMENT_PRIVACY = "agreement_privacy";
    /**
     * 单例（thread-safe double-checked locking singleton）
     */
    public static volatile DBHelper instance;
    /**
     * Opened once in the constructor; every method below uses this handle.
     */
    public SQLiteDatabase db;

    public DBHelper(Context context) {
        super(context, CMGE_DB, null, DB_VERSION);
        // Opening here runs onCreate or onUpgrade during construction, so the table exists before
        // any method touches db.
        this.db = this.getWritableDatabase();
    }

    /**
     * Double-checked locking on the volatile instance builds the helper once. The context from the
     * first call is the one used, and contexts passed on later calls are ignored.
     */
    public static DBHelper getDatabaseInstance(Context context) {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creating Table
        db.execSQL("create table if not exists " + TABLE_NAME + " ( " +
                "_id" + " integer primary key" + " autoincrement" + " , " + USERID
                + " varchar(100)" + "," + USERNAME + " varchar(100)" + "," + PASSWORD + " varchar(100)" + ","
                + TOKEN + " TEXT NOT NULL" + " ," + LOGIN_TYPE + " integer" + ", " + LOGIN_COUNT
                + " integer, "+ AGREEMENT_PRIVACY+" integer, "+LASTLOGINTIME + " integer" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Create tables again
        onCreate(db);
    }

    /**
     * The method to insert a new record in the table
     */
    public long insertNewAccount(SdkAccount account) {
        // A default SdkAccount has userId Long.MIN_VALUE rather than 0, so it passes this check.
        // toContentValues then leaves USERID out, and the new row's user id is null.
        if (account != null && !account.isEmpty()) {
            try {
                // SQLiteDatabase.insert returns -1 on failure instead of throwing, so -1 can come
                // back from this line as well as from the catch.
                long rowId = db.insert(TABLE_NAME, null, account.toContentValues());
                if (rowId > 0L) {
                    LogUtils.d("DBHelper.insertNewAccount() - " + account.toString());
                }

                return rowId;
            } catch (Exception e) {
                e.printStackTrace();
                return -1L;
            }
        } else {
            return -1L;
        }
    }

    /**
     * The method to update a record in the table
     */
    public int updateAccount(SdkAccount account) {
        if (account != null && !account.isEmpty()) {
            try {
                LogUtils.d("DBHelper.updateAccount() - ", account.toString());
                String userId = String.valueOf(account.userId);
                // Rows are matched on the user id as a string, so userId 1001 gives
                // user_id='1001'. The result is the number of rows changed: 0 when none match, and
                // -1 for an empty account or an exception. A zero lastLoginTime is stamped with
                // the current time here too.
                int updated = db.update(TABLE_NAME, account.toContentValues(), USERID + "=?", new String[]{userId});
                if (updated > 0) {
                    LogUtils.d("DBHelper.updateAccount(...)", "update a record");
                }

                return updated;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * The method to delete a record in the table
     */
    public boolean deleteAccountByUserId(String userId) {
        // Null or empty ids are refused before the database is touched; otherwise true means at
        // least one row was removed.
        if (TextUtils.isEmpty(userId)) {
            return false;
        } else {
            int deleted = db.delete(TABLE_NAME, USERID + "=?", new String[]{userId});
            return deleted > 0;
        }
    }

    public boolean deleteAllAccounts() {
        // A null where clause deletes every row; the result is false when the table was already
        // empty.
        return db.delete(TABLE_NAME, null, null) > 0;
    }

    public ArrayList<SdkAccount> getAllAccounts() {
        // Select All Query
        ArrayList<SdkAccount> accounts = new ArrayList<>();
        // Rows come sorted by last login time, newest first, and any row whose decrypted token is
        // empty is left out.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, LASTLOGINTIME + " desc");
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                SdkAccount account = SdkAccount.buildSdkAccountFromCursor(cursor);
                if (account != null && !TextUtils.isEmpty(account.userToken)) {
                    LogUtils.d("DBHelper.getAllAccounts() - ", account.toString());
                    accounts.add(account);
                }

                cursor.moveToNext();
            }
        }

        cursor.close();
        return accounts;
    }

    public ArrayList<SdkAccount> getAllValidAccounts() {
        ArrayList<SdkAccount> accounts = new ArrayList<>();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, LASTLOGINTIME + " desc");
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                SdkAccount account = SdkAccount.buildSdkAccountFromCursor(cursor);
                // Stricter than getAllAccounts, because a row must also have a user id that is not
                // 0.
                if (account != null && account.userId != 0 && !TextUtils.isEmpty(account.userToken)) {
                    LogUtils.d("DBHelper.getAllValidAccounts() - ", account.toString());
                    accounts.add(account);
                }

                cursor.moveToNext();
            }
        }

        cursor.close();
        return accounts;
    }

    public SdkAccount getLastestTouristAccount(int loginType) {
        // Only the first, newest row of the given login type is read; the result is null when
        // there is no such row.
        Cursor cursor = db.query(TABLE_NAME, null, LOGIN_TYPE + "=?", new String[]{String.valueOf(loginType)}, null, null, LASTLOGINTIME + " desc");
        SdkAccount account = null;
        if (cursor.moveToFirst()) {
            account = SdkAccount.buildSdkAccountFromCursor(cursor);
        }

        cursor.close();
        // Both branches return the same account, so the check decides only whether it is logged. A
        // caller can still receive an account with id 0 or an empty token.
        if (account != null && account.userId != 0 && !TextUtils.isEmpty(account.userToken)) {
            LogUtils.d("DBHelper.getLastestTouristAccount() - ", account.toString());
            return account;
        } else {
            return account;
        }
    }

    public boolean isAccountPresent(SdkAccount account) {
        if (account != null && !account.isEmpty()) {
            String userId = String.valueOf(account.userId);
            Cursor cursor = db.query(TABLE_NAME, null, USERID + "=?", new String[]{userId}, null, null, null);
            // Any row with the same user id counts, so duplicate rows still give true.
            boolean present = cursor.getCount() >= 1;
            cursor.close();
            return present;
        } else {
            return false;
        }
    }

    //Account
    public static class SdkAccount implements Comparable<SdkAccount> {
        /**
         * Long.MIN_VALUE marks an id that was never set. toContentValues writes only ids above 0,
         * and isEmpty treats only 0 as empty.
         */
        public long userId = Long.MIN_VALUE;
        public String userName = "";
        public String userPassword = "";
        public String userToken = "";
        public int loginType;
        public long lastLoginTime = 0;
        public int loginCount = 1;

        //是否同意隐私协议
        public boolean isAgreementPrivacy;

        public SdkAccount() {

        }
        public boolean isEmpty(){
            return 0 == userId;
        }

        public boolean isAgreementPrivacy() {
            return isAgreementPrivacy;
        }

        public long getLastLoginTime() {
            return lastLoginTime;
        }

        public int getLoginCount() {
            return loginCount;
        }

        public int getLoginType() {
            return loginType;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPassword() {
            return userPassword;
        }

        public String getUserToken() {
            return userToken;
        }

        public ContentValues toContentValues(){
            ContentValues values = new ContentValues();
            if(this.userId > 0){
                values.put(USERID, this.userId);
            }

            values.put(USERNAME, SE.encryptString(SE.MODETYPE.LOCALMODE, this.userName));
            values.put(TOKEN,SE.encryptString(SE.MODETYPE.LOCALMODE, this.userToken));
            values.put(LOGIN_TYPE, this.loginType);
            if(this.isAgreementPrivacy) {
                values.put(AGREEMENT_PRIVACY, 1);
            }else {
                values.put(AGREEMENT_PRIVACY, 0);
            }
            // A zero lastLoginTime is replaced with the current time, so every written row sorts
            // by a real time.
            if(this.lastLoginTime == 0){
                values.put(LASTLOGINTIME, System.currentTimeMillis());
            }else{
                values.put(LASTLOGINTIME, this.lastLoginTime);
            }
            return values;
        }

        @Override
        public String toString(){
            // Password and token are shown as ***, so the DBHelper log lines never carry them.
            return USERID+"="+this.userId+
                    " "+USERNAME+"="+this.userName+
                    " "+PASSWORD+"="+"***"+
                    " "+TOKEN+"="+"***"+
                    " "+LOGIN_TYPE+"="+this.loginType+
                    " "+LOGIN_COUNT+"="+this.loginCount+
                    AGREEMENT_PRIVACY+"="+this.isAgreementPrivacy+
                    "  "+LASTLOGINTIME +"="+this.lastLoginTime+
                    "\n";
        }

        /**
         * Reads only the cursor's current row and does not move the cursor. Password and login
         * count are not read, so they keep their defaults of "" and 1. Returns null for a null
         * cursor or one past its last row.
         */
        public static SdkAccount buildSdkAccountFromCursor(Cursor cursor){
            if(cursor == null || cursor.isAfterLast())
                return null;
            SdkAccount account = new SdkAccount();
            account.userId = cursor.getLong(cursor.getColumnIndex(USERID));
            account.userName = SE.decryptString(SE.MODETYPE.LOCALMODE,cursor.getString(cursor.getColumnIndex(USERNAME)));
            account.userToken = SE.decryptString(SE.MODETYPE.LOCALMODE,cursor.getString(cursor.getColumnIndex(TOKEN)));
            account.loginType = cursor.getInt(cursor.getColumnIndex(LOGIN_TYPE));
            account.lastLoginTime = cursor.getLong(cursor.getColumnIndex(LASTLOGINTIME));
            // Any positive stored flag reads as agreed, and 0 reads as not agreed.
            account.isAgreementPrivacy = (cursor.getInt(cursor.getColumnIndex(AGREEMENT_PRIVACY))>0)?true:false;
            return account;
        }

        @Override
        public int compareTo(SdkAccount o) {
            // The arguments are reversed so sorting puts the most recent login first: accounts
            // with times 200 and 100 order the 200 one before the 100 one.
            return Long.compare(o.lastLoginTime, this.lastLoginTime);
        }

    }
}
