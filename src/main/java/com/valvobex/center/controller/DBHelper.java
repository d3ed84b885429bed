/*
 * Keeps saved login accounts in a SQLite table behind a lazily created singleton. init must run
 * before list, save or delete, because all three use the SQLiteOpenHelper it builds; destroy
 * closes that helper and sets it back to null. Rows are keyed by user name, so saving an account
 * under an existing name replaces its row, and list returns accounts with the newest login first.
 */
package com.valvobex.center.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvobex.center.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的登录账号
 */
public class DBHelper {
    private static final String TABLE = "users";
    private static DBHelper mInstance;
    private SQLiteOpenHelper mHelper;

    public static synchronized DBHelper getInstance() {
        if (mInstance == null) mInstance = new DBHelper();
        return mInstance;
    }

    public void init(Context context) {
        // The helper is built on the application context, so it does not keep the caller's
        // activity.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "ssc_users.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // uname is the primary key, which lets replace in save overwrite by name. There is
                // no column for the token.
                db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT, uname TEXT PRIMARY KEY, pwd TEXT, phone TEXT,"
                        + " phoneArea INTEGER, age INTEGER, lastLoginTime INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void destroy() {
        if (mHelper != null) mHelper.close();
        mHelper = null;
    }

    /**
     * 最近登录的在前
     */
    public List<UserBean> list() {
        List<UserBean> users = new ArrayList<>();
        // Columns are requested in this fixed order, and the cursor getters below read them by the
        // matching indexes 0 to 6.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"uid", "uname", "pwd", "phone",
                "phoneArea", "age", "lastLoginTime"}, null, null, null, null, "lastLoginTime DESC");
        while (cursor.moveToNext()) {
            UserBean bean = new UserBean();
            bean.setUid(cursor.getString(0));
            bean.setUName(cursor.getString(1));
            bean.setPwd(cursor.getString(2));
            bean.setPhone(cursor.getString(3));
            bean.setPhoneArea(cursor.getInt(4));
            bean.setAge(cursor.getInt(5));
            bean.setLastLoginTime(cursor.getLong(6));
            users.add(bean);
        }
        cursor.close();
        return users;
    }

    /**
     * 同名账号被覆盖
     */
    public void save(UserBean bean) {
        ContentValues values = new ContentValues();
        values.put("uid", bean.getUid());
        values.put("uname", bean.getUName());
        values.put("pwd", bean.getPwd());
        values.put("phone", bean.getPhoneNum());
        values.put("phoneArea", bean.getPhoneArea());
        values.put("age", bean.getAge());
        values.put("lastLoginTime", bean.getLastLoginTime());
        // replace removes any row with the same uname and inserts this one, so a re-login with a
        // new lastLoginTime also moves the account to the top of list.
        mHelper.getWritableDatabase().replace(TABLE, null, values);
    }

    public void delete(String uname) {
        // Deleting a name that has no row changes nothing.
        mHelper.getWritableDatabase().delete(TABLE, "uname = ?", new String[]{uname});
    }
}
