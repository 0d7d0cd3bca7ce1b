package com.ralsalix.android.app.services;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.managers.OfflineManager;

/**
 * Removes one saved issue (page images, page rows and the issue row) off the main thread and
 * hands the outcome to the callback. Executed with the issue id.
 */
public class DeleteOfflineIssueTaskService extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = "XXX:" + DeleteOfflineIssueTaskService.class.getSimpleName();

    public interface Callback {
        void handleResult(boolean result);
    }

    private Callback callback;

    public DeleteOfflineIssueTaskService(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... issueIds) {
        Context appContext = RalsaLixApp.getInstance().getGlobalContext();
        boolean result = OfflineManager.getInstance(appContext).removeIssue(appContext, issueIds[0]);
        Log.d(TAG, "Offline Issue " + issueIds[0] + " Removed: " + result);
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.handleResult(result);
    }
}
