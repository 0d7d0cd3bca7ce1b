/*
 * Opens the database "ralsalix_database" at schema version 4 and builds its three tables from
 * RalsaLixDBContract. onCreate drops any existing issue, page and history tables before creating
 * them. On a version change, onUpgrade drops them again and calls onCreate, so every stored row is
 * lost.
 */
package com.ralsalix.android.app.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * RalsaLix SQLite Database Helper
 */

public class RalsaLixDBSQLiteHelper extends SQLiteOpenHelper {
    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "ralsalix_database";

    private static final String TAG = RalsaLixDBSQLiteHelper.class.getSimpleName();

    public RalsaLixDBSQLiteHelper(Context context) {
        // A null cursor factory means the default cursor is used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("XXX:" + TAG, "SqlLiteHelper onCreate");
        // On a new database these drops do nothing. They matter when onUpgrade calls this method.
        db.execSQL("DROP TABLE IF EXISTS " + RalsaLixDBContract.Issue.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + RalsaLixDBContract.Page.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + RalsaLixDBContract.History.TABLE_NAME);

        // Issue is created before page, whose DDL names the issue table in its foreign key clause.
        db.execSQL(RalsaLixDBContract.Issue.CREATE_TABLE);
        db.execSQL(RalsaLixDBContract.Page.CREATE_TABLE);
        db.execSQL(RalsaLixDBContract.History.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("XXX:" + TAG, "SqlLiteHelper onUpdate");
        // Example: a database stored at version 3, opened with version 4, loses all its issue,
        // page and history rows here.
        if(oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + RalsaLixDBContract.Issue.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + RalsaLixDBContract.Page.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + RalsaLixDBContract.History.TABLE_NAME);
        }
        // Rebuilds the empty tables with the current contract DDL.
        onCreate(db);
    }

}
