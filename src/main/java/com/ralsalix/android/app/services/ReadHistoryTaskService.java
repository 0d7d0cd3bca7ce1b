package com.ralsalix.android.app.services;
// SKELETON
import android.os.AsyncTask;
public class ReadHistoryTaskService extends AsyncTask<String, Void, Void> {
    protected Void doInBackground(String... v) { return null; }
}
