/*
 * Builds the list of offline issues for an OfflineIssuesContract.View from the rows OfflineManager
 * reads out of the local database. getOfflineIssues walks the cursor row by row and turns each
 * row's columns, together with a page URI from OfflineManager, into an OfflineIssue. It then
 * closes the cursor and hands the list to the view. Everything runs synchronously on the caller's
 * thread. Any exception along the way is reported to Bugsnag and becomes an error message instead.
 */
package com.ralsalix.android.app.presentation.library.offline;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.data.model.OfflineIssue;
import com.ralsalix.android.app.managers.OfflineManager;

import java.util.ArrayList;

/**
 * Reads the issues saved on the device from the local issue table. Each one's cover is the saved
 * image of its first page.
 */
public class OfflineIssuesPresenter {

    private static final String TAG = "XXX:" + OfflineIssuesPresenter.class.getSimpleName();

    private OfflineIssuesContract.View offlineIssuesView;
    /**
     * This context is passed to OfflineManager both when getting its instance and when reading the
     * issue table.
     */
    private Context appContext;

    public OfflineIssuesPresenter(OfflineIssuesContract.View offlineIssuesView, Context appContext) {
        this.offlineIssuesView = offlineIssuesView;
        this.appContext = appContext;
    }

    /**
     * Reports the list, possibly empty, or an error message when the table cannot be read.
     */
    public void getOfflineIssues() {
        try {
            ArrayList<OfflineIssue> offlineIssues = new ArrayList<>(0);
            OfflineManager offlineManager = OfflineManager.getInstance(appContext);
            Cursor cursor = offlineManager.readIssuesFromDB(appContext);

            // Rows are visited by index with moveToPosition, so a cursor with no rows gives an
            // empty list rather than an error.
            for (int x = 0; x < cursor.getCount(); x++) {
                cursor.moveToPosition(x);
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing.
                // That ends the whole read in the catch below; the row is not just skipped.
                String issueId = cursor.getString(cursor.getColumnIndexOrThrow("issueId"));

                // The arguments follow the OfflineIssue constructor's order: row id, issue id,
                // name, number, title id and publisher id as strings, then the age level and page
                // count as ints, then the page 1 URI as a string.
                offlineIssues.add(new OfflineIssue(
                        cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                        issueId,
                        cursor.getString(cursor.getColumnIndexOrThrow("issueName")),
                        cursor.getString(cursor.getColumnIndexOrThrow("issueNumber")),
                        cursor.getString(cursor.getColumnIndexOrThrow("titleId")),
                        cursor.getString(cursor.getColumnIndexOrThrow("publisherId")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("ageLevel")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("pageCount")),
                        offlineManager.getIssuePageUri(issueId, 1).toString()));
            }
            cursor.close();

            Log.d(TAG, "Offline Issues Retrieved: " + offlineIssues.size());
            // The view is only called after the cursor is closed and every row has been converted.
            offlineIssuesView.showOfflineIssues(offlineIssues);
        } catch (Exception e) {
            // A null cursor (the read failed) also lands here.
            Bugsnag.notify(e);
            offlineIssuesView.showErrorMessage("The offline issues could not be read.");
        }
    }
}
