package com.ralsalix.android.app.services;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.R;
import com.ralsalix.android.app.RalsaLixApp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one page-view hit for a reader page to the tracking URL (settings: tracking_url), as a
 * form POST of the publisher, title, issue, page number and user. The reader keeps the page
 * number here to check, after its delay, that the user is still on that page.
 */
public class GoogleTrackingService extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "XXX:" + GoogleTrackingService.class.getSimpleName();

    private String publisherId;
    private String titleId;
    private String issueId;
    private int pageNumber;
    private String userId;

    public GoogleTrackingService(String publisherId, String titleId, String issueId, int pageNumber, String userId) {
        this.publisherId = publisherId;
        this.titleId = titleId;
        this.issueId = issueId;
        this.pageNumber = pageNumber;
        this.userId = userId;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    @Override
    protected Void doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            // appendQueryParameter does the form encoding; the encoded query is the POST body.
            String body = new Uri.Builder()
                    .appendQueryParameter("publisherId", publisherId)
                    .appendQueryParameter("titleId", titleId)
                    .appendQueryParameter("issueId", issueId)
                    .appendQueryParameter("pageNumber", Integer.toString(pageNumber))
                    .appendQueryParameter("userId", userId)
                    .build().getEncodedQuery();

            URL url = new URL(RalsaLixApp.getInstance().getString(R.string.tracking_url));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();

            int code = connection.getResponseCode();
            Log.d(TAG, "Page view tracked: " + issueId + " page " + pageNumber + " (" + code + ")");
            if (code >= 400) {
                Bugsnag.notify(new Exception("Tracking hit refused: HTTP " + code));
            }
        } catch (Exception e) {
            Log.e(TAG, "Error tracking page view: " + e.getMessage());
            Bugsnag.notify(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
