package com.ralsalix.android.app.presentation.library.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.google.common.io.ByteStreams;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.Page;
import com.ralsalix.android.app.managers.OfflineManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Saves an issue for offline reading: every page image goes to storage and gets a page row, then
 * the issue row is written. The issue row comes last, so an issue whose save failed part way does
 * not show up in the offline list. Page rows are keyed by the issue id, the key the reader and the
 * delete look them up by.
 */
public class SaveOfflineIssueTask extends AsyncTask<Void, Page, Boolean> {

    private static final String TAG = "XXX:" + SaveOfflineIssueTask.class.getSimpleName();

    public interface OfflineIssueCallback {
        void onOfflineSaveSuccess();
        void onOfflineSaveFailure();
        void onOfflineSaveUpdate(Page page);
    }

    private Context context;
    private IssueType issue;
    private List<Page> pages;
    private OfflineIssueCallback callback;

    public SaveOfflineIssueTask(Context context, IssueType issue, List<Page> pages, OfflineIssueCallback callback) {
        this.context = context;
        this.issue = issue;
        this.pages = pages;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        OfflineManager offlineManager = OfflineManager.getInstance(context);

        try {
            for (Page page : pages) {
                File imageFile = downloadPageImage(page.getImageSignedUrl());
                offlineManager.saveIssuePageBitmap(imageFile, issue.getIssueId(), page.getPageNumber());
                imageFile.delete();

                offlineManager.savePageToDB(context, issue.getIssueId(), page);
                publishProgress(page);
            }

            offlineManager.saveIssueToDB(context, issue);
            Log.d(TAG, "Offline Issue Saved: " + issue.getIssueId());
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Saving Offline Issue Failed: " + e.getMessage());
            Bugsnag.notify(e);
            return false;
        }
    }

    /**
     * Downloads one page image to a temporary file in the cache directory.
     */
    private File downloadPageImage(String imageUrl) throws IOException {
        File tempFile = File.createTempFile("page", ".jpg", context.getCacheDir());

        HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Page image download failed (" + connection.getResponseCode() + "): " + imageUrl);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tempFile);
            try {
                ByteStreams.copy(in, out);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }

        return tempFile;
    }

    @Override
    protected void onProgressUpdate(Page... values) {
        callback.onOfflineSaveUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            callback.onOfflineSaveSuccess();
        } else {
            callback.onOfflineSaveFailure();
        }
    }
}
