/*
 * Loads the page list of an issue for the reader and hands the result or an error to the view.
 * getPages fetches the list over the network and reports back through a callback. getOfflinePages
 * builds the list synchronously from rows in the offline database. Both end in exactly one call to
 * showPages or showErrorMessage.
 */
package com.ralsalix.android.app.presentation.reader;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.data.model.Page;
import com.ralsalix.android.app.data.rest.PagesService;
import com.ralsalix.android.app.managers.OfflineManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReaderPresenter {

  private static final String TAG = "XXX:" + ReaderPresenter.class.getSimpleName();

  private final Context appContext;
  private final PagesService service;
  private final ReaderContract.View readerView;

  public ReaderPresenter(ReaderContract.View readerView, PagesService service , Context context) {
    this.readerView = readerView;
    this.service = service;
    this.appContext = context;
  }

  public void getPages(String issueId) {
    Log.d(TAG, "Getting ONLINE Pages");
    // enqueue runs the request off the main thread. A successful response reaches the view as
    // pages; other outcomes are logged and reach it as an error message.
    service.getPages(issueId).enqueue(new Callback<ArrayList<Page>>() {
      @Override
      public void onResponse(Call<ArrayList<Page>> call, Response<ArrayList<Page>> response) {
        if(response.isSuccessful()) {
          readerView.showPages(response.body());
        } else {
          Log.e(TAG, response.errorBody().toString());
          readerView.showErrorMessage("The pages could not be loaded (" + response.code() + ").");
        }
      }

      @Override
      public void onFailure(Call<ArrayList<Page>> call, Throwable t) {
        Log.e(TAG, t.toString());
        readerView.showErrorMessage("The pages could not be loaded. " + t.getMessage());
      }
    });
  }

  /**
   * Runs on the caller's thread, so the database read blocks that thread until it finishes.
   */
  public void getOfflinePages(String issueId) {
    Log.d(TAG, "Getting OFFLINE Pages");
    try {
      ArrayList<Page> pages = new ArrayList<>(0);
      Page page;
      Cursor cursor = OfflineManager.getInstance(appContext).readPagesFromDB(appContext, issueId);
      // Each row becomes one Page in cursor order. An issue with no stored rows gives the view an
      // empty list rather than an error.
      for(int x = 0; x < cursor.getCount(); x++) {
        cursor.moveToPosition(x);
        // getColumnIndexOrThrow throws if a column is missing. The catch below then reports the
        // exception and passes its message to the view.
        String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        int pageNumber = cursor.getInt(cursor.getColumnIndexOrThrow("pageNumber"));
        int imageWidth = cursor.getInt(cursor.getColumnIndexOrThrow("imageWidth"));
        int imageHeight = cursor.getInt(cursor.getColumnIndexOrThrow("imageHeight"));

        // Offline pages are built with null as the last constructor argument.
        page = new Page(id, pageNumber, imageWidth, imageHeight, null);
        pages.add(page);
      }
      cursor.close();
      readerView.showPages(pages);
      Log.d(TAG, "Offline Issue Pages Retrieved.");
    } catch (Exception e) {
      Bugsnag.notify(e);
      // The message can be null here, as the view contract allows.
      readerView.showErrorMessage(e.getMessage());
    }
  }
}
