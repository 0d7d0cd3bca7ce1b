package com.ralsalix.android.app.data.rest;

import com.ralsalix.android.app.data.model.SwipeGroup;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SwipeGroupService {

    /**
     * Get the published swipe groups of the home screen, each with its items.
     *
     * @return Call adapter for the swipe group array.
     */
    @GET("m/swipegroups")
    Call<List<SwipeGroup>> getSwipeGroups();
}
