package com.ralsalix.android.app.data.rest;

import com.ralsalix.android.app.data.model.Issue;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IssuesService {

    /**
     * Get an issue.
     *
     * @param issueId Issue ID.
     * @return Call adapter for the issue.
     */
    @GET("issues/{id}")
    Call<Issue> getIssue(@Path("id") String issueId);

    @GET("issues")
    Call<List<Issue>> getIssues();

    /**
     * Relative path under "m/". The result is declared as ArrayList, unlike the List returned by
     * getIssues.
     */
    @GET("m/issues/free")
    Call<ArrayList<Issue>> getFreeIssues();

}
