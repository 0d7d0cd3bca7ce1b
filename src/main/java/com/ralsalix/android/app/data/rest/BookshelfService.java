package com.ralsalix.android.app.data.rest;

import com.ralsalix.android.app.data.model.Bookshelf;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BookshelfService {

    /**
     * Get the user's bookshelf.
     *
     * @param userId UUID of the user.
     * @return Call adapter for the bookshelf.
     */
    @GET("bookshelf/{userId}")
    Call<Bookshelf> getBookshelf(@Path("userId") String userId);

    @GET("bookshelf/items/{bookshelfItemId}")
    Call<Bookshelf.Item> getBookshelfItem(@Path("bookshelfItemId") String bookshelfItemId);

    /**
     * The segment after "bookshelf/" is a bookshelf item id here, but a user id in getBookshelf.
     */
    @GET("bookshelf/{bookshelfItemId}/issues")
    Call<Bookshelf> getBookshelfSeriesItems(@Path("bookshelfItemId") String bookshelfItemId);

    /**
     * Adds an item to the user's bookshelf.
     *
     * @param userId User UUID
     * @param itemId Item UUID
     * @param itemType Item type
     * @return Call adapter for the request.
     */
    @FormUrlEncoded
    @POST("bookshelf/add")
    Call<Object> addToBookshelf(@Field("userId") String userId, @Field("itemId") String itemId, @Field("itemType") String itemType);

    /**
     * Removes an item from the user's bookshelf
     *
     * @param id Bookshelf item UUID
     * @return Call adapter for the DELETE request
     */
    @DELETE("bookshelf/{id}")
    Call<Object> removeFromBookshelf(@Path("id") String id);

}
