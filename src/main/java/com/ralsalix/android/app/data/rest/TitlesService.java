package com.ralsalix.android.app.data.rest;

import com.ralsalix.android.app.data.model.Title;
import com.ralsalix.android.app.data.model.TitleGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface TitlesService {

    /**
     * Get a title.
     *
     * @param titleId Title ID.
     * @return Call adapter for the title.
     */
    @GET("titles/{titleId}")
    Call<Title> getTitle(@Path("titleId") String titleId);

    /**
     * Get a list of all titles.
     *
     * @return Call adapter for the title array.
     */
    @GET("titles/all")
    Call<List<Title>> getTitles();

    /**
     * Get all titles of a publisher.
     *
     * @param pubId Publisher ID.
     * @return Call adapter for the title array.
     */
    @GET("titles/bypub/{pubId}")
    Call<List<Title>> getTitlesByPublisher(@Path("pubId") String pubId);

    /**
     * Get a series with all its issues.
     *
     * @param titleId Series ID.
     * @return Call adapter for the series.
     */
    @GET("titles/{titleId}/issues")
    Call<Title> getTitleWithIssues(@Path("titleId") String titleId);

    /**
     * key is placed in the path, so Retrofit URL-encodes it; for example, a space becomes "%20".
     * It must not be null.
     */
    @GET("m/titles/key/{key}")
    Call<ArrayList<Title>> getTitlesByKey(@Path("key") String key);

    /**
     * Returns TitleGroup entries, each holding a key and its titles, rather than flat Title
     * objects.
     */
    @GET("m/titles")
    Call<ArrayList<TitleGroup>> getTitlesGroups();
}
