/*
 * Opens the DBRepLog SQLite database at version 2. Its single RepTable stores one logged set per
 * row, with workout name, date, time, muscle group, exercise, reps and weight.
 */
package com.obvonor.simpleworkout1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBRepLog extends SQLiteOpenHelper {

    final String LOG_TAG = "RepLogs";


    public DBRepLog(Context context) {
        // конструктор суперкласса
        super(context, "DBRepLog", null, 2);
    }


    /**
     * Runs only for a fresh database and creates the version 2 schema directly, name column
     * included. weight is declared without a type, so SQLite gives it no type affinity.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(LOG_TAG, "--- OnCreate database ---");
        // создаем таблицу для повторений
        String query = "create table RepTable ("
                + "id integer primary key autoincrement,"
                + "name text,"
                + "date text,"
                + "time text,"
                + "muscle_group text,"
                + "exercise text,"
                + "rep text,"
                + "weight);";
        db.execSQL(query);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(LOG_TAG, " --- onUpgrade database from " + oldVersion
                + " to " + newVersion + " version --- ");
        // Only the step from version 1 to 2 is handled. It adds the name column inside a
        // transaction, so the change applies fully or not at all. Other version pairs leave the
        // table unchanged.
        if (oldVersion == 1 && newVersion == 2){
            db.beginTransaction();
            try {
                db.execSQL("alter table RepTable add column name text;");
                db.setTransactionSuccessful();
            }
            finally {
                db.endTransaction();
            }
        }
    }
}
