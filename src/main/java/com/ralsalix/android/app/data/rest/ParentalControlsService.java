/*
 * Declares the Retrofit calls for a user's parental controls: read the settings, update them,
 * create or change the passcode, and check a passcode. Every path starts with "/", so Retrofit
 * resolves it from the host root and ignores any path in the base URL.
 */
package com.ralsalix.android.app.data.rest;

import com.ralsalix.android.app.data.model.ParentalControls;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ParentalControlsService {

    @GET("/api/user/{userId}/profile/parentalcontrols")
    Call<ParentalControls> getParentalControls(@Path("userId") String userId);

    /**
     * Sends the age limit, the active flag and the passcode together as form fields, so an update
     * must supply all three values.
     */
    @FormUrlEncoded
    @POST("/api/user/{userId}/profile/parentalcontrols/update")
    Call<Object> setParentalControls(@Path("userId") String userId, @Field("ageLimit") int ageLimit,
                                     @Field("isActive") boolean isActive, @Field("passcode") String passcode);

    @FormUrlEncoded
    @POST("/api/user/{userId}/profile/parentalcontrols/passcode/create")
    Call<Object> setParentalControlsPasscode(@Path("userId") String userId, @Field("passcode") String passcode);

    /**
     * Both the new passcode and the current one are sent, so the caller has to collect the
     * existing passcode before changing it.
     */
    @FormUrlEncoded
    @POST("/api/user/{userId}/profile/parentalcontrols/passcode/update")
    Call<Object> updateParentalControlsPasscode(@Path("userId") String userId, @Field("passcode") String passcode,
                                                @Field("passcodeCurrent") String passcodeCurrent);

    /**
     * The result type is Object, so callers judge the outcome from the response status and not
     * from a typed body.
     */
    @FormUrlEncoded
    @POST("/api/user/{userId}/profile/parentalcontrols/validatepasscode")
    Call<Object> validateParentalPasscode(@Path("userId") String userId, @Field("passcode") String passcode);

}
