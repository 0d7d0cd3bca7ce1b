/*
 * Carries only a custom list name, which Gson writes out as a single customListName key; unlike
 * the other models here, it does not implement Serializable.
 */
package com.ralsalix.android.app.data.model;

import com.google.gson.annotations.SerializedName;

public class CustomListParams {
    @SerializedName("customListName")
    private String customListName;

    public CustomListParams(String customListName) {
        this.customListName = customListName;
    }

    public String getCustomListName() {
        return customListName;
    }

    public void setCustomListName(String customListName) {
        this.customListName = customListName;
    }
}
