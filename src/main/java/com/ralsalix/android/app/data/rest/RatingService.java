package com.ralsalix.android.app.data.rest;

import com.ralsalix.android.app.data.model.Ratings;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Paths begin with "/", so Retrofit resolves them from the host root. rating is an int sent as its
 * decimal text, and a null comment is left out of the form body rather than sent empty.
 * modifyRating repeats issueId and userId alongside the rating id. Call<Object> results are
 * untyped: Gson turns the body into maps, lists, strings and doubles.
 */
public interface RatingService {

    /**
     * Get all ratings written by a user.
     *
     * @param userId UUID of the user.
     * @return Call adapter for the ratings.
     */
    @GET("/api/ratings/users/{userId}")
    Call<Ratings> getUserRatings(@Path("userId") String userId);

    /**
     * Add a new rating.
     *
     * @param rating Rating value
     * @param comment Comment
     * @param issueId Issue UUID
     * @param userId User UUID
     * @return Call adapter for the request.
     */
    @FormUrlEncoded
    @POST("/api/ratings/add")
    Call<Object> addRating(@Field("rating") int rating,
                           @Field("comment") String comment,
                           @Field("issueId") String issueId,
                           @Field("userId") String userId);

    /**
     * Modify an existing rating.
     *
     * @param ratingId ID of the rating
     * @param rating Rating value
     * @param comment Comment
     * @param issueId Issue UUID
     * @param userId User UUID
     * @return Call adapter for the request.
     */
    @FormUrlEncoded
    @POST("/api/ratings/{ratingId}/update")
    Call<Object> modifyRating(@Path("ratingId") String ratingId,
                              @Field("rating") int rating,
                              @Field("comment") String comment,
                              @Field("issueId") String issueId,
                              @Field("userId") String userId);

    /**
     * Delete an existing rating.
     *
     * @param ratingId ID of the rating
     * @return Call adapter for the request.
     */
    @DELETE("/api/ratings/{ratingId}")
    Call<Object> deleteRating(@Path("ratingId") String ratingId);

}
