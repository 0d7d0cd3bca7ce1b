package com.ralsalix.android.app.services;
// SKELETON
import android.os.AsyncTask;
public class DeleteOfflineIssueTaskService extends AsyncTask<String, Void, Boolean> {
    public interface Callback { void handleResult(boolean result); }
    public DeleteOfflineIssueTaskService(Callback callback) {}
    protected Boolean doInBackground(String... ids) { return false; }
}
