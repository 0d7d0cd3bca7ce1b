/*
 * Stores issues for offline reading in two places. Page images are JPEG files under the app's
 * files directory, with one folder per issue. Issue and page records live in two SQLite tables
 * reached through RalsaLixDBSQLiteHelper. Saving a page image creates the issue folder on demand,
 * and page files live at root/issueId/pageNumber.jpg. removeIssue reads the stored page numbers
 * and deletes those image files; only if every deletion succeeds does it drop the page rows and
 * then the issue row. Each database method opens its own connection and closes it before
 * returning.
 */
package com.ralsalix.android.app.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.data.db.RalsaLixDBSQLiteHelper;
import com.ralsalix.android.app.data.model.IssueType;
import com.ralsalix.android.app.data.model.Page;
import com.ralsalix.android.app.data.rest.Injector;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineManager {

    private static final String TAG = OfflineManager.class.getSimpleName();

    private static OfflineManager instance;
    /**
     * Static and set by the constructor, so it comes from the first context passed to getInstance
     * and is shared by all later calls.
     */
    private static File rootDataDir;
    /**
     * Held weakly so the singleton does not keep the context alive; get() can return null once the
     * context is collected.
     */
    private WeakReference<Context> mContext;
    private OfflineManager(Context context) {
        this.mContext = new WeakReference<Context>(context);
        rootDataDir = context.getFilesDir();
    }

    /**
     * Only the first call's context is kept; contexts passed later are ignored.
     */
    public static synchronized OfflineManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineManager(context);
        }
        return instance;
    }

    public void showAppRootDirectory() {
        Context contextLocal = this.mContext.get();
        Toast.makeText(contextLocal, "App Root Directory: " + rootDataDir, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when this call created the folder. A folder that already exists also gives
     * false, so the result cannot be used to test for existence.
     */
    private boolean createIssueDirectory(String issueId) {

        boolean didCreateIssueDirectory = false;

        try {
            File dir = new File(rootDataDir + "/" + issueId);
            if(!dir.exists()) {
                didCreateIssueDirectory = dir.mkdir();
            }
        } catch (Exception e) {
            Log.e("XXX:" + TAG, e.getMessage());
            e.printStackTrace();
            didCreateIssueDirectory = false;
        }

        return didCreateIssueDirectory;
    }

    public boolean issueDirectoryExists(String issueId) {

        boolean issueDirectoryExists = false;

        try {
            File dir = new File(rootDataDir + "/" + issueId);
            if(dir.exists()) {
                issueDirectoryExists = true;
            }
        } catch (Exception e) {
            Log.e("XXX:" + TAG, e.getMessage());
            e.printStackTrace();
            issueDirectoryExists = false;
        }

        return issueDirectoryExists;
    }

    /**
     * Checks existence only; unlike pageImageExists, an empty file counts as present.
     */
    public boolean issuePageExists(String issueId, int pageNumber) {
        boolean issuePageExists = false;

        try {
            File pageFile = new File(rootDataDir + "/" + issueId + File.separator + Integer.toString(pageNumber) + ".jpg");
            if(pageFile.exists()) {
                issuePageExists = true;
            }
        } catch (Exception e) {
            Log.e("XXX:" + TAG, e.getMessage());
            e.printStackTrace();
            issuePageExists = false;
        }

        return issuePageExists;
    }

    /**
     * Fetches the pages of the issue and shows a toast for each one telling whether its image file exists
     * @param issueId the issue to check
     */
    public void confirmPagesExist(final String issueId) {
        // This outer try covers errors thrown while building or enqueueing the request; errors
        // during the response are handled inside the callback.
        try {
            Injector.providePageService().getPages(issueId).enqueue(new Callback<ArrayList<Page>>() {
                @Override
                public void onResponse(Call<ArrayList<Page>> call, Response<ArrayList<Page>> response) {

                    ArrayList<Page> pages = response.body();
                    // A refused request has no body and so no pages to check.
                    if(pages == null) {
                        return;
                    }

                    for(Page page: pages) {
                        // The per-page try reports an exception for one page and moves on to the
                        // next.
                        try {

                            Context contextLocal = mContext.get();

                            // The singleton already exists here, so getInstance returns it without
                            // using the passed context.
                            boolean pageExists = getInstance(contextLocal).issuePageExists(issueId, page.getPageNumber());
                            if(pageExists) {
                                Toast.makeText(contextLocal, "Page " + page.getPageNumber() + " Image Exists", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(contextLocal, "Page " + page.getPageNumber() + " Image Does NOT Exist!", Toast.LENGTH_SHORT).show();
                            }
                        } catch(Exception e) {
                            Bugsnag.notify(e);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<Page>> call, Throwable t) {
                    Bugsnag.notify(t);
                }
            });
        } catch(Exception e) {
            Bugsnag.notify(e);
        }
    }

    /**
     * Creates the issue folder first so the copy has a parent directory. createIssueDirectory's
     * result is ignored because false also means the folder was already there. A failed copy
     * reaches the caller as IOException.
     */
    public void saveIssuePageBitmap(File sourceFile, String issueId, int pageNumber) throws IOException {

        createIssueDirectory(issueId);

        String completePath = getIssuePageUriString(issueId, pageNumber);
        File destinationFile = new File(completePath);
        Files.copy(sourceFile, destinationFile);
    }

    /**
     * Returns null if building the path or URI throws; the file does not have to exist.
     */
    public Uri getIssuePageUri(String issueId, int pageNumber) {

        Uri uri = null;
        try {
            String completePath =  getIssuePageUriString(issueId, pageNumber);
            File f = new File(completePath);
            uri = Uri.fromFile(f);
        } catch(Exception e) {
            Log.e("XXX:" + TAG, e.getMessage());
            Bugsnag.notify(e);
        }
        return uri;
    }

    /**
     * Example: issue abc, page 3 gives root/abc/3.jpg. The path is built whether or not the file
     * exists.
     */
    public String getIssuePageUriString(String issueId, int pageNumber) {
        return rootDataDir + File.separator + issueId + File.separator + Integer.toString(pageNumber) + ".jpg";
    }

    /**
     * Stricter than issuePageExists: a zero-length file counts as missing.
     */
    public boolean pageImageExists(String issueId, int pageNumber) {
        File imageFile = new File(getIssuePageUriString(issueId, pageNumber));
        return imageFile.exists() && imageFile.length() > 0;
    }

    /**
     * Inserts the issue row only if no row with the same issueId exists, so saving twice leaves
     * one row and an existing row keeps its old values. Insert errors reach the caller as
     * SQLException.
     */
    public void saveIssueToDB(Context context, IssueType issue) throws SQLException {

        RalsaLixDBSQLiteHelper ralsaLixDBSQLiteHelper = null;
        SQLiteDatabase sqLiteDatabase = null;

        try {
            ralsaLixDBSQLiteHelper = new RalsaLixDBSQLiteHelper(context);
            sqLiteDatabase = ralsaLixDBSQLiteHelper.getWritableDatabase();

            // Counts rows whose issueId equals the given id, passed as a bound argument.
            long count = DatabaseUtils.queryNumEntries(sqLiteDatabase, "issue",
                    String.format("%s = ?", "issueId"),
                    new String[]{issue.getIssueId()});

            if (count == 0) {
                ContentValues values = new ContentValues();
                values.put("issueId", issue.getIssueId());
                values.put("issueName", issue.getIssueName());
                values.put("issueDescription", issue.getIssueDescription());
                values.put("issueNumber", issue.getIssueNumber());
                values.put("pageCount", issue.getPageCount());
                values.put("titleId", issue.getTitleId());
                values.put("publisherId", issue.getPublisherId());
                values.put("ageLevel", issue.getAgeLevel());
                values.put("isFree", issue.isFree());

                // insertOrThrow throws instead of returning -1, so a failed insert reaches the
                // caller; the finally block still closes the database.
                sqLiteDatabase.insertOrThrow("issue", null, values);
            }
        } finally {
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * Returns every issue row, or null if opening or querying throws; the error is logged and
     * reported, not rethrown.
     */
    public Cursor readIssuesFromDB(Context context) {

        Cursor cursor = null;
        RalsaLixDBSQLiteHelper ralsaLixDBSQLiteHelper = null;
        SQLiteDatabase sqLiteDatabase = null;

        try {
            ralsaLixDBSQLiteHelper = new RalsaLixDBSQLiteHelper(context);
            sqLiteDatabase = ralsaLixDBSQLiteHelper.getReadableDatabase();

            String[] allColumns = {"_id", "issueId", "issueName", "issueDescription",
                    "issueNumber", "pageCount", "titleId",
                    "publisherId", "ageLevel", "isFree"};

            cursor = sqLiteDatabase.query("issue", allColumns, null, null, null, null, null);

            Log.d("XXX:" + TAG, "The total cursor count is " + cursor.getCount());

        } catch(Exception e) {
            Log.e("XXX:" + TAG, e.getMessage());
            Bugsnag.notify(e);

        }  finally {

            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }

        return cursor;
    }

    /**
     * Returns false only when opening or deleting throws; deleting zero rows still returns true.
     */
    public boolean removeIssueFromDB(Context context, String issueId) {

        RalsaLixDBSQLiteHelper ralsaLixDBSQLiteHelper = null;
        SQLiteDatabase sqLiteDatabase = null;

        try {
            ralsaLixDBSQLiteHelper = new RalsaLixDBSQLiteHelper(context);
            sqLiteDatabase = ralsaLixDBSQLiteHelper.getWritableDatabase();

            Log.d("XXX:" + TAG, "Removing Offline Issue From Local DB" );

            String whereClause = "issueId LIKE ?";
            String[] whereArgs = new String[] { issueId };
            sqLiteDatabase.delete("issue", whereClause, whereArgs);

        } catch(Exception e) {
            Log.e("XXX:" + TAG, e.getMessage());
            Bugsnag.notify(e);
            return false;

        }  finally {

            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }

        return true;
    }

    /**
     * Same insert-if-absent rule as saveIssueToDB, but a page is identified by the pair of issue
     * id and page id, so one page id can be stored under several issues.
     */
    public void savePageToDB(Context context, String fkIssueId, Page page) throws SQLException {

        RalsaLixDBSQLiteHelper ralsaLixDBSQLiteHelper = null;
        SQLiteDatabase sqLiteDatabase = null;

        try {
            ralsaLixDBSQLiteHelper = new RalsaLixDBSQLiteHelper(context);
            sqLiteDatabase = ralsaLixDBSQLiteHelper.getWritableDatabase();

            long count = DatabaseUtils.queryNumEntries(sqLiteDatabase, "page",
                    String.format("%s = ? AND %s = ?", "fkIssueId", "pageId"),
                    new String[]{fkIssueId, page.getId()});

            if (count == 0) {
                ContentValues values = new ContentValues();
                values.put("pageId", page.getId());
                values.put("pageNumber", page.getPageNumber());
                values.put("imageWidth", page.getImageWidth());
                values.put("imageHeight", page.getImageHeight());
                values.put("fkIssueId", fkIssueId);

                sqLiteDatabase.insertOrThrow("page", null, values);
            }
        } finally {
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * Returns only the given issue's pages, with no ORDER BY; null if the query throws, with the
     * error logged and reported.
     */
    public Cursor readPagesFromDB(Context context, String fkIssueId) {

        Cursor cursor = null;
        RalsaLixDBSQLiteHelper ralsaLixDBSQLiteHelper = null;
        SQLiteDatabase sqLiteDatabase = null;

        try {
            ralsaLixDBSQLiteHelper = new RalsaLixDBSQLiteHelper(context);

            sqLiteDatabase = ralsaLixDBSQLiteHelper.getReadableDatabase();



            String[] allColumns = {"_id", "pageId", "pageNumber",
                    "imageWidth", "imageHeight"};

            final String selection = "fkIssueId = ?";
            final String[] args = new String[1];
            args[0] = fkIssueId;

            cursor = sqLiteDatabase.query("page", allColumns, selection, args, null, null, null);

            Log.d("XXX:" + TAG, "The total cursor count is " + cursor.getCount());

        } catch(Exception e) {
            Log.e("XXX:" + TAG, e.getMessage());
            Bugsnag.notify(e);

        }  finally {

            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }

        return cursor;
    }

    /**
     * Works in order: image files, then page rows, then the issue row. If any image deletion
     * fails, the rows are kept so a later call can still read the page numbers and retry. Missing
     * image files are skipped and do not count as failures. Returns false when readPagesFromDB
     * gave null.
     */
    public boolean removeIssue(Context context, String issueId) {
        boolean issueIsRemoved = false;
        Cursor cursor = readPagesFromDB(context, issueId);
        if(cursor != null) {
            boolean didAllPagesDelete = true;
            while(cursor.moveToNext()) {
                int pageNumberIndex = cursor.getColumnIndexOrThrow("pageNumber");
                int pageNumber = cursor.getInt(pageNumberIndex);
                File pageImageFile = new File(getIssuePageUriString(issueId, pageNumber));
                if(pageImageFile.exists()) {
                    // The &= keeps the flag false after the first failed delete while still trying
                    // the remaining files.
                    didAllPagesDelete &= pageImageFile.delete();
                }
            }
            cursor.close();

            if(didAllPagesDelete) {
                // Both removals run even if the first fails, because their results are combined
                // only afterwards.
                boolean pageRecordsDeleted = removePagesFromDB(context, issueId);
                boolean issueRecordDeleted = removeIssueFromDB(context, issueId);

                if(didAllPagesDelete && pageRecordsDeleted && issueRecordDeleted) {
                    issueIsRemoved = true;
                }
            }
        }

        return issueIsRemoved;
    }

    /**
     * Same error rule as removeIssueFromDB: false only if opening or deleting throws.
     */
    public boolean removePagesFromDB(Context context, String issueId) {

        RalsaLixDBSQLiteHelper ralsaLixDBSQLiteHelper = null;
        SQLiteDatabase sqLiteDatabase = null;

        try {
            ralsaLixDBSQLiteHelper = new RalsaLixDBSQLiteHelper(context);
            sqLiteDatabase = ralsaLixDBSQLiteHelper.getWritableDatabase();

            Log.d("XXX:" + TAG, "Removing Offline Pages From Local DB" );

            String whereClause = "fkIssueId LIKE ?";
            String[] whereArgs = new String[] { issueId };
            sqLiteDatabase.delete("page", whereClause, whereArgs);

        } catch(Exception e) {
            Log.e("XXX:" + TAG, e.getMessage());
            Bugsnag.notify(e);
            return false;

        }  finally {

            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }

        return true;
    }

}
