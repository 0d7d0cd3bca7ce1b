/*
 * Describes a group of items for a swipeable row as parsed by Gson, carrying its name, type,
 * order, publish flag, target page and a nested list of SwipeGroupItem objects. Gson builds the
 * whole tree in one pass, and the getters hand back the stored values unchanged.
 */
package com.ralsalix.android.app.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SwipeGroup {

    @SerializedName("id")
    private String id;

    @SerializedName("swipeGroupName")
    private String swipeGroupName;

    @SerializedName("swipeGroupType")
    private String swipeGroupType;

    /**
     * The order is kept as text, so any sort on it compares strings: "10" comes before "2" unless
     * it is parsed to a number first.
     */
    @SerializedName("swipeGroupOrder")
    private String swipeGroupOrder;

    /**
     * This is a String, not a boolean, so callers compare text; Gson's string adapter turns a JSON
     * true into "true".
     */
    @SerializedName("isPublished")
    private String isPublished;

    @SerializedName("appViewPage")
    private String appViewPage;

    /**
     * The getter returns this same list object, so changes made through it show up in this group.
     */
    @SerializedName("swipeGroupItems")
    private List<SwipeGroupItem> swipeGroupItems;

    public SwipeGroup(String id, String swipeGroupName, String swipeGroupType, String swipeGroupOrder, String isPublished,
                      String appViewPage, List<SwipeGroupItem> swipeGroupItems) {
        this.id = id;
        this.swipeGroupName = swipeGroupName;
        this.swipeGroupType = swipeGroupType;
        this.swipeGroupOrder = swipeGroupOrder;
        this.isPublished = isPublished;
        this.appViewPage = appViewPage;
        this.swipeGroupItems = swipeGroupItems;
    }

    public String getId() {
        return id;
    }

    public String getSwipeGroupName() {
        return swipeGroupName;
    }

    public String getSwipeGroupType() {
        return swipeGroupType;
    }

    public String getSwipeGroupOrder() {
        return swipeGroupOrder;
    }

    public String getIsPublished() {
        return isPublished;
    }

    public String getAppViewPage() {
        return appViewPage;
    }

    public List<SwipeGroupItem> getSwipeGroupItems() {
        return swipeGroupItems;
    }
}
