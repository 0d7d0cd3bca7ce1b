/*
 * Declares two form-encoded Retrofit searches that send the query as field q. One returns title
 * hits and the other issue hits, and the platform string fills a segment of the root-relative
 * path.
 */
package com.ralsalix.android.app.data.rest;

import com.ralsalix.android.app.data.model.SearchIssueItem;
import com.ralsalix.android.app.data.model.SearchTitleItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The two methods differ only in the final path segment and the item type of the returned list.
 */
public interface SearchService {
    @FormUrlEncoded
    @POST("/api/m/search/{platform}/series")
    Call<List<SearchTitleItem>> getTitlesSearchItems(@Path("platform") String platform,
                                                     @Field("q") String query);

    @FormUrlEncoded
    @POST("/api/m/search/{platform}/issues")
    Call<List<SearchIssueItem>> getIssueSearchItems(@Path("platform") String platform,
                                                    @Field("q") String query);


}
