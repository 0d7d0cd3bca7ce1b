/*
 * Represents one entry inside a CustomList, mapped by Gson from JSON with nearly the same fields
 * as Bookshelf.Item plus an item id and name, the owning list id and its own order value. It is a
 * top-level class, so it can be built without an enclosing object, and it has no toString
 * override, so it does not log. Several int and boolean fields have both boxed and primitive
 * accessors that read and write one field. isListSeriesItem is set only through its setter or by
 * Gson, never by the constructor.
 */
package com.ralsalix.android.app.data.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomListItem implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("itemId")
    private String itemId;

    @SerializedName("itemName")
    private String itemName;

    @SerializedName("itemType")
    private String itemType;

    @SerializedName("itemCoverImage")
    private String itemCoverImage;

    /**
     * Gson sets 0 when the key is absent, and getBsclItemOrder boxes the value, so that getter
     * never returns null.
     */
    @SerializedName("bsclItemOrder")
    private int bsclItemOrder;

    @SerializedName("isPrivate")
    private boolean isPrivate;

    @SerializedName("ageLevel")
    private int ageLevel;

    @SerializedName("customListId")
    private String customListId;

    @SerializedName("publisherId")
    private String publisherId;

    @SerializedName("titleId")
    private String titleId;

    @SerializedName("issueId")
    private String issueId;

    @SerializedName("issueName")
    private String issueName;

    @SerializedName("issueNumber")
    @Nullable
    private String issueNumber;

    @SerializedName("pageCount")
    private int pageCount;

    @SerializedName("isFree")
    private boolean isFree;

    @SerializedName("hasNextInList")
    private boolean hasNextInList;

    @SerializedName("nextListItemId")
    private String nextListItemId;

    @SerializedName("nextIssueId")
    private String nextIssueId;

    @SerializedName("nextIssueIsFree")
    private boolean nextIssueIsFree;

    private boolean isListSeriesItem;


    /**
     * Unlike Bookshelf.Item, the arguments follow field declaration order, with hasNextInList
     * before nextListItemId; isListSeriesItem is left out.
     */
    public CustomListItem(String id, String itemId, String itemName, String itemType, String itemCoverImage, int bsclItemOrder, boolean isPrivate, int ageLevel,
                          String customListId, String publisherId, String titleId, String issueId, String issueName, @Nullable String issueNumber, int pageCount, boolean isFree,
                          boolean hasNextInList, String nextListItemId, String nextIssueId, boolean nextIssueIsFree) {
        this.id = id;
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemType = itemType;
        this.itemCoverImage = itemCoverImage;
        this.bsclItemOrder = bsclItemOrder;
        this.isPrivate = isPrivate;
        this.ageLevel = ageLevel;
        this.customListId = customListId;
        this.publisherId = publisherId;
        this.titleId = titleId;
        this.issueId = issueId;
        this.issueName = issueName;
        this.issueNumber = issueNumber;
        this.pageCount = pageCount;
        this.isFree = isFree;
        this.hasNextInList = hasNextInList;
        this.nextListItemId = nextListItemId;
        this.nextIssueId = nextIssueId;
        this.nextIssueIsFree = nextIssueIsFree;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemCoverImage() {
        return itemCoverImage;
    }

    public void setItemCoverImage(String itemCoverImage) {
        this.itemCoverImage = itemCoverImage;
    }

    public Integer getBsclItemOrder() {
        return bsclItemOrder;
    }

    /**
     * A null Integer throws NullPointerException on unboxing; an int argument picks
     * setBsclItemOrder(int) instead, which stores the same field.
     */
    public void setBsclItemOrder(Integer bsclItemOrder) {
        this.bsclItemOrder = bsclItemOrder;
    }

    /**
     * Boxed view of the same field that isPrivate() returns.
     */
    public Boolean getPrivate() {
        return isPrivate;
    }

    /**
     * Unboxes, so a null argument throws NullPointerException, unlike
     * Bookshelf.Item.setFree(Boolean), which maps null to false.
     */
    public void setPrivate(Boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setBsclItemOrder(int bsclItemOrder) {
        this.bsclItemOrder = bsclItemOrder;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public int getAgeLevel() {
        return ageLevel;
    }

    public void setAgeLevel(int ageLevel) {
        this.ageLevel = ageLevel;
    }

    public String getIssueName() {
        return issueName;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    @Nullable
    public String getIssueNumber() {
        return issueNumber;
    }

    public void setIssueNumber(@Nullable String issueNumber) {
        this.issueNumber = issueNumber;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    /**
     * Returns the same field as isHasNextInList().
     */
    public boolean hasNextInList() {
        return hasNextInList;
    }

    public void setHasNextInList(boolean hasNextInList) {
        this.hasNextInList = hasNextInList;
    }

    public String getNextIssueId() {
        return nextIssueId;
    }

    public void setNextIssueId(String nextIssueId) {
        this.nextIssueId = nextIssueId;
    }

    public boolean isNextIssueIsFree() {
        return nextIssueIsFree;
    }

    public void setNextIssueIsFree(boolean nextIssueIsFree) {
        this.nextIssueIsFree = nextIssueIsFree;
    }

    public String getCustomListId() {
        return customListId;
    }

    public void setCustomListId(String customListId) {
        this.customListId = customListId;
    }

    public boolean isHasNextInList() {
        return hasNextInList;
    }

    public String getNextListItemId() {
        return nextListItemId;
    }

    public void setNextListItemId(String nextListItemId) {
        this.nextListItemId = nextListItemId;
    }

    public boolean isListSeriesItem() {
        return isListSeriesItem;
    }

    public void setListSeriesItem(boolean listSeriesItem) {
        isListSeriesItem = listSeriesItem;
    }
}
