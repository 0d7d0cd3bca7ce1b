/*
 * Fetches one publisher with its titles through the injected PublisherService and passes the
 * result to a PublisherContract.View. getPublisher only enqueues the Retrofit call and returns at
 * once. The view is called later from the callback: showPublisher for a successful reply,
 * showErrorMessage for an error code or a failed request.
 */
package com.ralsalix.android.app.presentation.publisher;

import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.ralsalix.android.app.data.model.Publisher;
import com.ralsalix.android.app.data.rest.PublisherService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads a publisher with its titles and reports it, or the failure, to the view.
 */
public class PublisherPresenter {

    private static final String TAG = "XXX:" + PublisherPresenter.class.getSimpleName();

    private final PublisherService service;
    private final PublisherContract.View publisherView;

    public PublisherPresenter(PublisherContract.View publisherView, PublisherService service) {
        this.publisherView = publisherView;
        this.service = service;
    }

    public void getPublisher(String publisherId) {
        service.getPublisherWithTitles(publisherId).enqueue(new Callback<Publisher>() {
            @Override
            public void onResponse(Call<Publisher> call, Response<Publisher> response) {
                // A non-2xx reply also arrives in onResponse; isSuccessful decides whether the
                // body goes to the view.
                if (response.isSuccessful()) {
                    publisherView.showPublisher(response.body());
                } else {
                    Log.e(TAG, response.errorBody().toString());
                    publisherView.showErrorMessage();
                }
            }

            @Override
            public void onFailure(Call<Publisher> call, Throwable t) {
                // Only requests that got no HTTP reply at all are sent to Bugsnag; error codes are
                // just logged.
                Bugsnag.notify(t);
                Log.e(TAG, t.toString());
                publisherView.showErrorMessage();
            }
        });
    }
}
