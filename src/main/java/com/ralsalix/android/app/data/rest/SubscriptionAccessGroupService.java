/*
 * Declares Retrofit calls for subscription access groups: look them up by user, by id, in full or
 * by group type, and post a balance change tied to an issue. All paths resolve from the host root.
 */
package com.ralsalix.android.app.data.rest;

import com.ralsalix.android.app.data.model.SubscriptionAccessGroup;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SubscriptionAccessGroupService {

    @GET("/api/accessgroups/byuser/{userId}")
    Call<List<SubscriptionAccessGroup>> getContentAccessGroupsByUser(@Path("userId") String userId);

    @GET("/api/accessgroups/{id}")
    Call<SubscriptionAccessGroup> getSubscriptionAccessGroup(@Path("id") String id);

    @GET("/api/accessgroups")
    Call<List<SubscriptionAccessGroup>> getSubscriptionAccessGroups();

    /**
     * A lookup by type goes out as a form-encoded POST carrying accessGroupType, not as a GET with
     * a query parameter.
     */
    @FormUrlEncoded
    @POST("/api/accessgroups/bygrouptype")
    Call<List<SubscriptionAccessGroup>> getSubscriptionAccessGroupByGroupType(@Field("accessGroupType") String accessGroupType);

    /**
     * Posts the group id and the issue id to the balance endpoint; the result type is Object, so
     * only the response status tells the caller whether it worked.
     */
    @FormUrlEncoded
    @POST("/api/accessgroups/updatebalance")
    Call<Object> decrementAccessGroupBalance(@Field("accessGroupId") String accessGroupId,
                                             @Field("issueId") String issueId);

}
