/*
 * Holds one subscription plan that Gson fills from the JSON keys id, planType and isLimited.
 */
package com.ralsalix.android.app.data.model;

import com.google.gson.annotations.SerializedName;

public class SubscriptionPlan {

    @SerializedName("id")
    private String id;

    @SerializedName("planType")
    private String planType;

    /**
     * This is a boxed Boolean, so getLimited returns null when the key is missing or null, and
     * unboxing that result without a check throws.
     */
    @SerializedName("isLimited")
    private Boolean isLimited;

    public SubscriptionPlan(String id, String planType, Boolean isLimited) {
        this.id = id;
        this.planType = planType;
        this.isLimited = isLimited;
    }

    public String getId() {
        return id;
    }

    public String getPlanType() {
        return planType;
    }

    public Boolean getLimited() {
        return isLimited;
    }
}
