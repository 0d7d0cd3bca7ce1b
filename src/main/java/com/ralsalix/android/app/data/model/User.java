package com.ralsalix.android.app.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in member. isActive and isLimited decide the membership level: not active is FREE,
 * active and limited is BASIC, active and not limited is UNLIMITED.
 */
public class User implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("email")
    private String email;

    @SerializedName("isActive")
    private boolean isActive;

    @SerializedName("isLimited")
    private boolean isLimited;

    @SerializedName("subscriptionAccessGroup")
    private SubscriptionAccessGroup subscriptionAccessGroup;

    public User(String id, String email, boolean isActive, boolean isLimited, SubscriptionAccessGroup subscriptionAccessGroup) {
        this.id = id;
        this.email = email;
        this.isActive = isActive;
        this.isLimited = isLimited;
        this.subscriptionAccessGroup = subscriptionAccessGroup;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public boolean getActive() {
        return isActive;
    }

    public boolean getIsLimited() {
        return isLimited;
    }

    public SubscriptionAccessGroup getSubscriptionAccessGroup() {
        return subscriptionAccessGroup;
    }
}
