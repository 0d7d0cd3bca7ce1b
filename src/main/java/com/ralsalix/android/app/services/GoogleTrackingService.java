package com.ralsalix.android.app.services;
// SKELETON
import android.os.AsyncTask;
public class GoogleTrackingService extends AsyncTask<Void, Void, Void> {
    private int pageNumber;
    public GoogleTrackingService(String publisherId, String titleId, String issueId, int pageNumber, String userId) { this.pageNumber = pageNumber; }
    public int getPageNumber() { return pageNumber; }
    protected Void doInBackground(Void... v) { return null; }
}
