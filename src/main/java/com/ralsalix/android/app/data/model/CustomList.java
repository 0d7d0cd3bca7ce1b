/*
 * Describes a user's custom list as Gson maps it from JSON: its identity, owner, name, order,
 * privacy flag and two lists of CustomListItem, one for titles and one for issues. Unlike
 * Bookshelf, the order and privacy fields are boxed, so they hold null when the JSON leaves them
 * out, and there is no setter for id, so it is set only by the constructor or by Gson.
 */
package com.ralsalix.android.app.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomList implements Serializable {

    @SerializedName("id")
    private String id;

    /**
     * Read from the JSON key fkUserId, not userId; renaming the annotation value breaks the
     * mapping.
     */
    @SerializedName("fkUserId")
    private String userId;

    @SerializedName("customListName")
    private String customListName;

    @SerializedName("customListOrder")
    private Integer customListOrder;

    @SerializedName("isPrivate")
    private Boolean isPrivate;

    @SerializedName("titles")
    private List<CustomListItem> titles;

    @SerializedName("issues")
    private List<CustomListItem> issues;


    public CustomList(String id, String userId, String customListName, Integer customListOrder, Boolean isPrivate, List<CustomListItem> titles, List<CustomListItem> issues) {
        this.id = id;
        this.userId = userId;
        this.customListName = customListName;
        this.customListOrder = customListOrder;
        this.isPrivate = isPrivate;
        this.titles = titles;
        this.issues = issues;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getCustomListName() {
        return customListName;
    }

    public Integer getCustomListOrder() {
        return customListOrder;
    }

    /**
     * May return null; unboxing the result into a boolean then throws NullPointerException.
     */
    public Boolean getPrivate() {
        return isPrivate;
    }

    public List<CustomListItem> getTitles() {
        return titles;
    }

    public List<CustomListItem> getIssues() {
        return issues;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCustomListName(String customListName) {
        this.customListName = customListName;
    }

    public void setCustomListOrder(Integer customListOrder) {
        this.customListOrder = customListOrder;
    }

    public void setPrivate(Boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setTitles(List<CustomListItem> titles) {
        this.titles = titles;
    }

    public void setIssues(List<CustomListItem> issues) {
        this.issues = issues;
    }
}
