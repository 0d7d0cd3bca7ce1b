package com.ralsalix.android.app.data.rest;

import com.ralsalix.android.app.data.model.CustomList;
import com.ralsalix.android.app.data.model.CustomListItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CustomListService {

    /**
     * Create a new custom list.
     *
     * @param userId UUID of the user.
     * @param customListName User-chosen name of the list.
     * @return Call adapter of the call.
     */
    @FormUrlEncoded
    @POST("customlists/{userId}/create")
    Call<CustomList> createCustomList(@Path("userId") String userId,
                                      @Field("customListName") String customListName);

    /**
     * Add an item to a custom list.
     *
     * @param listId       UUID of the list which we will be adding the item to.
     * @param customListId UUID of the list, sent in the form body.
     * @param userId       UUID of the user.
     * @param itemId       UUID of the item we will be adding to the list.
     * @param itemType     Type of item.
     * @return Call adapter for the call.
     */
    @FormUrlEncoded
    @POST("customlists/{listId}/items/add")
    Call<Object> addItemToCustomList(@Path("listId") String listId,
                                     @Field("customListId") String customListId,
                                     @Field("userId") String userId,
                                     @Field("itemId") String itemId,
                                     @Field("itemType") String itemType);

    /**
     * Remove an item from a custom list.
     *
     * @param listId        UUID of the list from which item will be removed.
     * @param listItemId    UUID of the item to be removed.
     * @return Call adapter for the call.
     */
    @DELETE("customlists/{listId}/items/{itemId}")
    Call<Object> removeItemFromCustomList(@Path("listId") String listId,
                                          @Path("itemId") String listItemId);

    /**
     * Get all custom lists of the user.
     *
     * @param userId UUID of the user.
     * @return Call adapter for the custom list array.
     */
    @GET("customlists/{userId}/lists")
    Call<ArrayList<CustomList>> getCustomLists(@Path("userId") String userId);

    /**
     * Get items from a custom list.
     *
     * @param listId UUID of the custom list.
     * @param listItemId UUID
     * @return Call adapter for the custom list.
     */
    @GET("customlists/{listId}/items/{listItemId}")
    Call<CustomList> getCustomListSeriesItems(@Path("listId") String listId,
                                              @Path("listItemId") String listItemId);

    /**
     * This path has no list id. The literal "items" segment comes first, and the item id alone
     * selects the entry.
     */
    @GET("customlists/items/{listItemId}")
    Call<CustomListItem> getCustomListItem(@Path("listItemId") String listItemId);

    /**
     * Change the name of a custom list.
     *
     * @param listId         UUID of the list to change the name of.
     * @param customListName Name that the list will be changed to.
     * @return Call adapter for the call.
     */
    @FormUrlEncoded
    @POST("customlists/{listId}/update")
    Call<Object> updateCustomList(@Path("listId") String listId,
                                  @Field("customListName") String customListName);

    /**
     * Delete a custom list.
     *
     * @param listId UUID of the list to delete.
     * @return Call adapter for the call.
     */
    @DELETE("customlists/{listId}")
    Call<Object> deleteCustomList(@Path("listId") String listId);

    /**
     * Same path as deleteCustomList; only the HTTP method tells them apart.
     */
    @GET("customlists/{listId}")
    Call<CustomList> getCustomList(@Path("listId") String listId);

    /**
     * Adds an "items" segment to getCustomList's path but maps to the same CustomList type.
     */
    @GET("customlists/{listId}/items")
    Call<CustomList> getCustomListWithItems(@Path("listId") String listId);
}
