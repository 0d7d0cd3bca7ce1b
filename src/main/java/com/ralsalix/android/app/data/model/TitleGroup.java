/*
 * Pairs a grouping key with the titles that fall under it, as a Gson-parsed and Serializable
 * holder.
 */
package com.ralsalix.android.app.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TitleGroup implements Serializable {

    @SerializedName("key")
    private String key;

    @SerializedName("titles")
    private List<Title> titles;

    public TitleGroup(String key, List<Title> titles) {
        this.key = key;
        this.titles = titles;
    }

    public String getKey() {
        return key;
    }

    public List<Title> getTitles() {
        return titles;
    }

    /**
     * The size comes from the stored list, so a null titles list throws NullPointerException here.
     */
    public int getTitleGroupSize() { return titles.size(); }

}
