package com.ralsalix.android.app.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.data.db.RalsaLixDBSQLiteHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ReaderHistoryManager {

    private static final String TAG = ReaderHistoryManager.class.getSimpleName();
    private WeakReference<Context> mContext;
    private static ReaderHistoryManager instance;

    private ReaderHistoryManager(Context context) {
        mContext = new WeakReference<>(context);
    }

    public static synchronized ReaderHistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReaderHistoryManager(context);
        }
        return instance;
    }

    public void saveHistoryToDB(String issueId, int pageNumber) {

        SQLiteDatabase db = null;
        try {
            //Get Context
            Context contextLocal = mContext.get();

            RalsaLixDBSQLiteHelper sqLiteHelper = new RalsaLixDBSQLiteHelper(contextLocal);

            db = sqLiteHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("issueId", issueId);
            values.put("currentPage", pageNumber);

            db.insert("history", null, values);

        } catch (Exception e) {
            Log.e("XXX:" + TAG, e.getMessage());
            Bugsnag.notify(e);
            return;
        } finally {
            if (db != null && db.isOpen())
                db.close();
        }
    }

    public HashMap readHistoryFromDB(String issueId) {

        //Get Context
        Context contextLocal = mContext.get();

        SQLiteDatabase db = null;
        HashMap historyRead = null;
        try {
            RalsaLixDBSQLiteHelper sqLiteHelper = new RalsaLixDBSQLiteHelper(contextLocal);
            db = sqLiteHelper.getReadableDatabase();

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    "_id",
                    "issueId",
                    "currentPage"
            };

            // Filter results WHERE issueId LIKE the given issue id
            String selection = "issueId LIKE ?";
            String[] selectionArgs = {issueId};


            Cursor cursor = db.query(
                    "history",                     // The table to query
                    projection,                    // The columns to return
                    selection,                     // The columns for the WHERE clause
                    selectionArgs,                 // The values for the WHERE clause
                    null,                       // don't group the rows
                    null,                       // don't filter by row groups
                    null                  // The sort order
            );

            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                int currentPage = cursor.getInt(cursor.getColumnIndexOrThrow("currentPage"));

                historyRead = new HashMap();
                historyRead.put(issueId, currentPage);
            }

            //Now Close Cursor
            cursor.close();
        } catch (Exception e) {
            Log.e("XXX:" + TAG, e.getMessage());
            Bugsnag.notify(e);
            return null;
        } finally {
            if (db != null && db.isOpen())
                db.close();
        }
        return historyRead;
    }

    public boolean updateHistoryInDB(String issueId, int pageNumber) {

        SQLiteDatabase db = null;
        boolean updateCompleted = false;
        try {
            //Get Context
            Context contextLocal = mContext.get();

            RalsaLixDBSQLiteHelper sqLiteHelper = new RalsaLixDBSQLiteHelper(contextLocal);

            db = sqLiteHelper.getWritableDatabase();

            // Which row to update, based on the issue id
            String selection = "issueId LIKE ?";
            String[] selectionArgs = {issueId};

            ContentValues values = new ContentValues();
            values.put("issueId", issueId);
            values.put("currentPage", pageNumber);

            db.update(
                    "history",
                    values,
                    selection,
                    selectionArgs);

            updateCompleted = true;

        } catch (Exception e) {
            Log.e("XXX:" + TAG, e.getMessage());
            Bugsnag.notify(e);
        } finally {
            if (db != null && db.isOpen())
                db.close();
        }

        return updateCompleted;
    }

    public boolean removeHistoryFromDB(String issueId) {

        SQLiteDatabase db = null;
        boolean deleteCompleted = false;
        try {
            //Get Context
            Context contextLocal = mContext.get();

            RalsaLixDBSQLiteHelper sqLiteHelper = new RalsaLixDBSQLiteHelper(contextLocal);

            db = sqLiteHelper.getWritableDatabase();

            // Which row to delete, based on the issue id
            String selection = "issueId LIKE ?";
            String[] selectionArgs = {issueId};

            db.delete("history", selection, selectionArgs);

            deleteCompleted = true;

        } catch (Exception e) {
            Log.e("XXX:" + TAG, e.getMessage());
            Bugsnag.notify(e);
        } finally {
            if (db != null && db.isOpen())
                db.close();
        }

        return deleteCompleted;
    }

    public int getCurrentPage(String issueId) {
        //Get Context
        Context contextLocal = mContext.get();

        SQLiteDatabase db = null;

        int currentPage = -1;

        try {
            RalsaLixDBSQLiteHelper sqLiteHelper = new RalsaLixDBSQLiteHelper(contextLocal);
            db = sqLiteHelper.getReadableDatabase();

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    "_id",
                    "issueId",
                    "currentPage"
            };

            // Filter results WHERE issueId LIKE the given issue id
            String selection = "issueId LIKE ?";
            String[] selectionArgs = {issueId};


            Cursor cursor = db.query(
                    "history",                     // The table to query
                    projection,                    // The columns to return
                    selection,                     // The columns for the WHERE clause
                    selectionArgs,                 // The values for the WHERE clause
                    null,                       // don't group the rows
                    null,                       // don't filter by row groups
                    null                  // The sort order
            );

            if (cursor.getCount() <= 0) {
                cursor.close();
                return currentPage;
            } else {
                cursor.moveToPosition(0);
                currentPage = cursor.getInt(cursor.getColumnIndexOrThrow("currentPage"));

                //Now Close Cursor
                cursor.close();
                return currentPage;
            }
        } catch (Exception e) {
            Log.e("XXX:" + TAG, e.getMessage());
            Bugsnag.notify(e);
            return -1;
        } finally {
            if (db != null && db.isOpen())
                db.close();
        }
    }

    public boolean historyHasStartedReading(String issueId) {
        //Get Context
        Context contextLocal = mContext.get();

        SQLiteDatabase db = null;

        boolean hasRead = false;

        try {
            RalsaLixDBSQLiteHelper sqLiteHelper = new RalsaLixDBSQLiteHelper(contextLocal);
            db = sqLiteHelper.getReadableDatabase();

            // Define a projection that specifies which columns from the database
            // you will actually use after this query.
            String[] projection = {
                    "_id",
                    "issueId",
                    "currentPage"
            };

            // Filter results WHERE issueId LIKE the given issue id
            String selection = "issueId LIKE ?";
            String[] selectionArgs = {issueId};


            Cursor cursor = db.query(
                    "history",                     // The table to query
                    projection,                    // The columns to return
                    selection,                     // The columns for the WHERE clause
                    selectionArgs,                 // The values for the WHERE clause
                    null,                       // don't group the rows
                    null,                       // don't filter by row groups
                    null                  // The sort order
            );

            if (cursor.getCount() > 0) {
                hasRead = true;
            }

            cursor.close();
            return hasRead;

        } catch (Exception e) {
            Log.e("XXX:" + TAG, e.getMessage());
            Bugsnag.notify(e);
            return false;
        } finally {
            if (db != null && db.isOpen())
                db.close();
        }
    }

}
