/*
 * Static helpers over DBHelper's single instance. They read the stored accounts, look one up by
 * user id or by login type, delete by user id, and insert or update. Each result goes back to
 * callers either as a `DBHelper.SdkAccount` or as an AccountBean built by `toAccountBean`.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

import com.torrevan.baselib.data.AccountBean;

import java.util.ArrayList;

/**
 * The stored accounts (DBHelper), newest login first.
 */
public class AccountHelper {

    /**
     * The last account that logged in with a token, or null.
     */
    public static AccountBean initAccount(Context context) {
        ArrayList<DBHelper.SdkAccount> accounts = getDbAccountsList(context);
        // Takes the first element of `getAllAccounts`, so which account counts as last depends on
        // that list's order; an empty list gives null.
        return accounts.isEmpty() ? null : toAccountBean(accounts.get(0));
    }

    /**
     * The newest stored account of this login type, or null.
     */
    public static AccountBean getLastTourist(Context context, int loginType) {
        DBHelper.SdkAccount account = DBHelper.getDatabaseInstance(context).getLastestTouristAccount(loginType);
        return account == null ? null : toAccountBean(account);
    }

    public static boolean deleteAccountMsg(Context context, String userId) {
        return DBHelper.getDatabaseInstance(context).deleteAccountByUserId(userId);
    }

    /**
     * The stored account with this user id, or null.
     */
    public static DBHelper.SdkAccount getAccountName(Context context, String userId) {
        for (DBHelper.SdkAccount account : getDbAccountsList(context)) {
            // The numeric user id is compared as its decimal string, so "42" matches id 42 but
            // "042" or " 42" do not; the first match in list order wins.
            if (String.valueOf(account.getUserId()).equals(userId)) {
                return account;
            }
        }
        return null;
    }

    public static ArrayList<DBHelper.SdkAccount> getDbAccountsList(Context context) {
        return DBHelper.getDatabaseInstance(context).getAllAccounts();
    }

    /**
     * Updates the stored account with this user id, or adds it.
     */
    public static void updateAccount(Context context, String userName, long userId, String token, int loginType,
                                     boolean agreementPrivacy, long lastLoginTime) {
        // Only these six fields are set here; password and login count are not, so an update
        // writes whatever the fresh SdkAccount holds for them.
        DBHelper.SdkAccount account = new DBHelper.SdkAccount();
        account.userName = userName;
        account.userId = userId;
        account.userToken = token;
        account.loginType = loginType;
        account.isAgreementPrivacy = agreementPrivacy;
        account.lastLoginTime = lastLoginTime;
        DBHelper db = DBHelper.getDatabaseInstance(context);
        // `isAccountPresent` chooses between update and insert, so calling this twice with the
        // same user id updates rather than adds a second row.
        if (db.isAccountPresent(account)) {
            db.updateAccount(account);
        } else {
            db.insertNewAccount(account);
        }
    }

    private static AccountBean toAccountBean(DBHelper.SdkAccount account) {
        // Arguments are positional and must follow the AccountBean constructor's order: name,
        // password, login type, token, id, login count, privacy flag, last login time.
        return new AccountBean(account.getUserName(), account.getUserPassword(), account.getLoginType(),
                account.getUserToken(), account.getUserId(), account.getLoginCount(),
                account.isAgreementPrivacy(), account.getLastLoginTime());
    }
}
