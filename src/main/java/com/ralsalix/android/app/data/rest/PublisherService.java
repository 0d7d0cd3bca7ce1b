/*
 * Declares Retrofit calls that list all publishers or fetch a single one, with or without its
 * titles, using root-relative paths.
 */
package com.ralsalix.android.app.data.rest;

import com.ralsalix.android.app.data.model.Publisher;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PublisherService {

    @GET("/api/publishers")
    Call<ArrayList<Publisher>> getPublishers();

    @GET("/api/publishers/{publisherId}")
    Call<Publisher> getPublisher(@Path("publisherId") String publisherId);

    /**
     * This returns Publisher as the single-publisher call does, but requests the titles path for
     * the same id.
     */
    @GET("/api/publishers/{publisherId}/titles")
    Call<Publisher> getPublisherWithTitles(@Path("publisherId") String publisherId);

}
