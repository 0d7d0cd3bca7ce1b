/*
 * Declares a Retrofit call that fetches the reader pages of one issue as a list; the leading slash
 * resolves the path from the server root.
 */
package com.ralsalix.android.app.data.rest;

import com.ralsalix.android.app.data.model.Page;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PagesService {

    @GET("/api/issues/{issueId}/pages/reader/m")
    Call<ArrayList<Page>> getPages(@Path("issueId") String issueId);

}
