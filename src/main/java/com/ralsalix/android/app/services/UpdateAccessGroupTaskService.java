package com.ralsalix.android.app.services;
// SKELETON
import android.os.AsyncTask;
import com.ralsalix.android.app.data.model.IssueType;
public class UpdateAccessGroupTaskService extends AsyncTask<Void, Void, Void> {
    public UpdateAccessGroupTaskService(IssueType issue, String accessGroupId) {}
    protected Void doInBackground(Void... v) { return null; }
}
