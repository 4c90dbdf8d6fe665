/*
 * Stores and reads remembered login accounts in the DBHelper table, with one HistoryBean per row.
 * Callers share one instance through getInstance, and its DBHelper is built from the context held
 * when the holder class first loads. Lookups hide rows flagged through isDelete, while
 * deleteHistoryAccount removes rows outright by token. insertHistoryAccount calls getHistoryById
 * first, so an active row for the same account and user id is not added twice.
 */
package com.torrevan.login.account.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.torrevan.login.account.bean.HistoryBean;

import java.sql.Timestamp;
import java.util.ArrayList;

public class HistoryAccouthelper {
    DBHelper dbHelper;
    /**
     * Each getInstance call overwrites this field, but only the context present at first holder
     * access reaches DBHelper.
     */
    static Context mContext;
    private HistoryAccouthelper() {
        dbHelper = new DBHelper(mContext);
    }

    public static HistoryAccouthelper getInstance(Context context) {
        mContext = context;
        return HistoryInstance.INTSANCE;
    }

    /**
     * INTSANCE is created on the first access to this holder, and JVM class initialisation makes
     * that creation happen only once.
     */
    static class HistoryInstance {
        static final HistoryAccouthelper INTSANCE = new HistoryAccouthelper();
    }

    public ArrayList<HistoryBean> getHistoryAccount(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // ORDER BY compares the stored date text; the yyyy-mm-dd hh:mm:ss form used here sorts in
        // time order, newest first.
        String selectQuery = " select * from "+ DBHelper.TABLE_NAME+" WHERE isDelete = 0 ORDER BY date DESC";
        Cursor cursor = db.rawQuery(selectQuery,null);
        ArrayList<HistoryBean> historyBeanList = new ArrayList<>();
        //循环取出
        while (cursor.moveToNext()){
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            String accountName = cursor.getString(cursor.getColumnIndexOrThrow("account"));
            String token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
            long userId = cursor.getLong(cursor.getColumnIndexOrThrow("userid"));
            int loginType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            boolean isDelete = cursor.getInt(cursor.getColumnIndexOrThrow("isDelete"))==1;
            // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f...] text form, which both the
            // column default and the strings written by this class match; any other text throws.
            Timestamp date = Timestamp.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("date")));
            // Rows with a null or empty token are skipped, which includes rows migrated by
            // DBHelper.onUpgrade.
            if(TextUtils.isEmpty(token)){
                continue;
            }
            HistoryBean historyBean = new HistoryBean(accountName,userId,token,loginType,isDelete,date);
            historyBean.setId(id);
            historyBeanList.add(historyBean);
        }
        return historyBeanList;
    }

    /**
     * Returns the first active (isDelete = 0) row for this account and user id, or null when none
     * matches; the user id is bound as its decimal string.
     */
    public HistoryBean getHistoryById(String account , long userId){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selectQuery = " select * from "+ DBHelper.TABLE_NAME+" WHERE account = ? AND userid = ? AND isDelete = ?";
        Cursor cursor = db.rawQuery(selectQuery,new String[]{account,String.valueOf(userId),String.valueOf(0)});

        HistoryBean historyBean = null;
        //取出第一条
        if(cursor.moveToNext()){
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            String accountName = cursor.getString(cursor.getColumnIndexOrThrow("account"));
            long userIdSraech = cursor.getLong(cursor.getColumnIndexOrThrow("userid"));
            String token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
            int loginType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            boolean isDelete = cursor.getInt(cursor.getColumnIndexOrThrow("isDelete"))==1;
            Timestamp date = Timestamp.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("date")));

             historyBean = new HistoryBean(accountName,userIdSraech,token,loginType,isDelete,date);
             historyBean.setId(id);
        }
        return historyBean;
    }

    public boolean insertHistoryAccount(HistoryBean historyBean){

        HistoryBean historyDb= getHistoryById(historyBean.getAccount(),historyBean.getUserId());
        if(historyDb!=null&&!historyDb.isDelete()){
            return true;
        }
        long newRowId=  -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("account",historyBean.getAccount());
        values.put("userid",historyBean.getUserId());
        values.put("token",historyBean.getToken());
        values.put("type",historyBean.getLoginType());
        values.put("isDelete",historyBean.isDelete()?1:0);
        // Writing the date as Timestamp text lets reads parse it back with Timestamp.valueOf and
        // sort on it.
        Timestamp date = new Timestamp(System.currentTimeMillis());
        values.put("date", String.valueOf(date));
        // 插入新行;成功则放回id 反之-1
         newRowId =  db.insert(DBHelper.TABLE_NAME, null, values);
         // SQLiteDatabase.insert returns -1 on failure, otherwise the new row id.
         if(newRowId == -1){
            return false;
        }
        return true;
    }

    /**
     * Rewrites every column of the row that matches the bean's id and resets date to now, which
     * moves the row to the top of getHistoryAccount. db.update returns the number of rows changed,
     * so an id with no row gives 0 and the method still returns true.
     */
    public boolean updateHistoryAccount(HistoryBean historyBean){

        long updatedRows = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id",historyBean.getId());
        values.put("account",historyBean.getAccount());
        values.put("userid",historyBean.getUserId());
        values.put("token",historyBean.getToken());
        values.put("type",historyBean.getLoginType());
        values.put("isDelete",historyBean.isDelete()?1:0);
        Timestamp date = new Timestamp(System.currentTimeMillis());
        values.put("date", String.valueOf(date));
        // 按id更新行
         updatedRows =  db.update(DBHelper.TABLE_NAME, values," id =  ? ", new String[]{String.valueOf(historyBean.getId())});
         if(updatedRows ==-1){
             return false;
         }
        return true;
    }

    /**
     * Deletes by token rather than by id, so every row sharing that token is removed, flagged or
     * not; a count of 0 still returns true.
     */
    public boolean deleteHistoryAccount(HistoryBean historyBean){
        long deletedRows =  -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id",historyBean.getId());
        values.put("account",historyBean.getAccount());
        values.put("token",historyBean.getToken());
        values.put("userid",historyBean.getUserId());
        values.put("type",historyBean.getLoginType());
        values.put("isDelete",historyBean.isDelete()?1:0);
        Timestamp date = new Timestamp(System.currentTimeMillis());
        values.put("date", String.valueOf(date));
        // 按token删除记录
         deletedRows =  db.delete(DBHelper.TABLE_NAME,"token =  ? ", new String[]{historyBean.getToken()});
         if(deletedRows ==-1){
            return false;
        }
        return true;
    }
}
