package com.ralsalix.android.app.data.rest;

import com.ralsalix.android.app.data.model.User;
import com.ralsalix.android.app.data.model.UserToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Credentials travel as URL-encoded form fields in the request body. register sends the email
 * under the "username" key, as login does. getAuthenticatedUser passes no id in either the path or
 * the body. Relative paths are appended to the base URL path.
 */
public interface UserService {

    /**
     * Attempt to log in with the given credentials.
     *
     * If successful, the payload is an instance of UserToken with the token.
     *
     * @param username User-chosen email.
     * @param password User-chosen password.
     * @return Call adapter for the token creation.
     */
    @FormUrlEncoded
    @POST("authenticate")
    Call<UserToken> login(@Field("username") String username,
                          @Field("password") String password);

    /**
     * Register a new user.
     *
     * @param email User-chosen email.
     * @param password User-chosen password.
     * @return Call adapter for the user creation.
     */
    @FormUrlEncoded
    @POST("user/register/free")
    Call<Object> register(@Field("username") String email,
                          @Field("password") String password);

    /**
     * Reset the password of an existing user.
     *
     * @param email Email of the user.
     * @return Call adapter for password reset.
     */
    @FormUrlEncoded
    @POST("user/password/reset")
    Call<Object> resetPassword(@Field("email") String email);

    /**
     * Get the authenticated user.
     *
     * @return Call adapter for a user.
     */
    @GET("authenticate/user")
    Call<User> getAuthenticatedUser();

    /**
     * Get the user with the given ID.
     *
     * @param userId UUID of the user.
     * @return Call adapter for a user.
     */
    @GET("users/{userId}")
    Call<User> getUser(@Path("userId") String userId);
}
