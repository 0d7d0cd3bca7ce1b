package com.ralsalix.android.app.services;

import android.os.AsyncTask;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.managers.ReaderHistoryManager;

/**
 * Records the page a reader has reached in an issue, off the main thread. Executed with the issue
 * id and the 1-based page number as text: execute(issueId, "5").
 */
public class ReadHistoryTaskService extends AsyncTask<String, Void, Void> {

    private static final String TAG = "XXX:" + ReadHistoryTaskService.class.getSimpleName();

    @Override
    protected Void doInBackground(String... params) {
        try {
            String issueId = params[0];
            int pageNumber = Integer.parseInt(params[1]);

            ReaderHistoryManager historyManager = ReaderHistoryManager.getInstance(RalsaLixApp.getInstance().getGlobalContext());

            // One history row per issue: the first page view saves it, later ones move it on.
            if (historyManager.historyHasStartedReading(issueId)) {
                historyManager.updateHistoryInDB(issueId, pageNumber);
            } else {
                historyManager.saveHistoryToDB(issueId, pageNumber);
            }
            Log.d(TAG, "Read history recorded: " + issueId + " page " + pageNumber);
        } catch (Exception e) {
            Log.e(TAG, "Error recording read history: " + e.getMessage());
            Bugsnag.notify(e);
        }
        return null;
    }
}
