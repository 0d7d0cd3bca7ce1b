/*
 * Holds a bookshelf as two nullable lists of entries, titles and issues, each entry an Item that
 * Gson fills from the JSON keys named by its @SerializedName annotations. Item is a non-static
 * inner class, so code that builds one by hand needs an enclosing Bookshelf, as in shelf.new
 * Item(...), and Java serialization of an Item also writes out that enclosing shelf. Bookshelf
 * only stores and hands back the list references it is given. Item adds boxed and unboxed accessor
 * pairs over the same fields, a free setter that accepts null, and a toString that logs its JSON.
 */
package com.ralsalix.android.app.data.model;

import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Bookshelf implements Serializable {

    /**
     * Used only to build the debug log tag in Item.toString.
     */
    private static final String TAG = Bookshelf.class.getSimpleName();


    public class Item implements Serializable {
        private boolean isListSeriesItem;

        @SerializedName("id")
        private String id;

        @SerializedName("titleId")
        private String titleId;

        @SerializedName("titleName")
        @Nullable
        private String titleName;

        @SerializedName("publisherId")
        private String publisherId;

        @SerializedName("issueId")
        @Nullable
        private String issueId;

        @SerializedName("issueName")
        @Nullable
        private String issueName;

        @SerializedName("issueNumber")
        @Nullable
        private String issueNumber;

        @SerializedName("ageLevel")
        private int ageLevel;

        @SerializedName("pageCount")
        private int pageCount;

        @SerializedName("itemDescription")
        private String itemDescription;

        @SerializedName("bsOrder")
        private int bsOrder;

        @SerializedName("isPrivate")
        private boolean isPrivate;

        @SerializedName("isFree")
        private boolean isFree;

        @SerializedName("itemType")
        private String itemType;

        @SerializedName("itemCoverImage")
        private String itemCoverImage;

        @SerializedName("hasNextInList")
        private boolean hasNextInList;

        @SerializedName("nextListItemId")
        private String nextListItemId;

        @SerializedName("nextIssueId")
        @Nullable
        private String nextIssueId;

        @SerializedName("nextIssueIsFree")
        private boolean nextIssueIsFree;


        /**
         * Arguments follow field order except near the end, where nextListItemId comes before
         * hasNextInList, so a call written in field order does not compile; isListSeriesItem is
         * not an argument.
         */
        public Item(String id, String titleId, @Nullable String titleName, String publisherId, @Nullable String issueId,
                        @Nullable String issueName, @Nullable String issueNumber, int ageLevel, int pageCount, String itemDescription, int bsOrder,
                        boolean isPrivate, boolean isFree, String itemType, String itemCoverImage, String nextListItemId, boolean hasNextInList,
                        @Nullable String nextIssueId, boolean nextIssueIsFree) {
            this.id = id;
            this.titleId = titleId;
            this.titleName = titleName;
            this.publisherId = publisherId;
            this.issueId = issueId;
            this.issueName = issueName;
            this.issueNumber = issueNumber;
            this.ageLevel = ageLevel;
            this.pageCount = pageCount;
            this.itemDescription = itemDescription;
            this.bsOrder = bsOrder;
            this.isPrivate = isPrivate;
            this.isFree = isFree;
            this.itemType = itemType;
            this.itemCoverImage = itemCoverImage;
            this.hasNextInList = hasNextInList;
            this.nextListItemId = nextListItemId;
            this.nextIssueId = nextIssueId;
            this.nextIssueIsFree = nextIssueIsFree;
        }


        /**
         * Serializes this entry with a new Gson instance and also writes that JSON to the debug
         * log on every call, so string concatenation or logging of an Item produces a log line as
         * a side effect.
         */
        @Override
        public String toString() {
            Gson gson = new Gson();
            String json = gson.toJson(this);
            Log.d("XXX:" + TAG, json);
            return json;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitleId() {
            return titleId;
        }

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }

        @Nullable
        public String getTitleName() {
            return titleName;
        }

        @Nullable
        public String getPublisherId() {
            return publisherId;
        }

        public void setPublisherId(String publisherId) {
            this.publisherId = publisherId;
        }

        @Nullable
        public String getIssueId() {
            return issueId;
        }

        public void setIssueId(String issueId) {
            this.issueId = issueId;
        }

        @Nullable
        public String getIssueName() {
            return issueName;
        }

        /**
         * Boxes the int field, so the result is never null.
         */
        public Integer getBsOrder() {
            return bsOrder;
        }

        /**
         * Unboxes its argument, so passing a null Integer throws NullPointerException; an int
         * argument resolves to the setBsOrder(int) overload instead, which stores the same field.
         */
        public void setBsOrder(Integer bsOrder) {
            this.bsOrder = bsOrder;
        }

        /**
         * Boxed view of the same field that isPrivate() returns.
         */
        public Boolean getPrivate() {
            return isPrivate;
        }

        /**
         * A null argument throws NullPointerException on unboxing, unlike setFree(Boolean), which
         * accepts null.
         */
        public void setPrivate(Boolean aPrivate) {
            isPrivate = aPrivate;
        }

        public Boolean getFree() {
            return isFree;
        }

        @Nullable
        public String getItemCoverImage() {
            return itemCoverImage;
        }

        public void setTitleName(@Nullable String titleName) {
            this.titleName = titleName;
        }

        public void setIssueName(@Nullable String issueName) {
            this.issueName = issueName;
        }

        public int getAgeLevel() {
            return ageLevel;
        }

        public void setAgeLevel(int ageLevel) {
            this.ageLevel = ageLevel;
        }

        public String getItemDescription() {
            return itemDescription;
        }

        public void setItemDescription(String itemDescription) {
            this.itemDescription = itemDescription;
        }

        /**
         * Maps null and FALSE to false and only TRUE to true, so a missing value clears the flag
         * instead of throwing; setFree(null) resolves here because null cannot match the boolean
         * overload.
         */
        public void setFree(@Nullable Boolean free) {
            isFree = Boolean.TRUE.equals(free);
        }

        public void setItemCoverImage(@Nullable String itemCoverImage) {
            this.itemCoverImage = itemCoverImage;
        }

        @Nullable
        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(@Nullable int pageCount) {
            this.pageCount = pageCount;
        }

        @Nullable
        public String getIssueNumber() {
            return issueNumber;
        }

        public void setIssueNumber(@Nullable String issueNumber) {
            this.issueNumber = issueNumber;
        }

        /**
         * Returns the same field as isHasNextInList().
         */
        public boolean hasNextInList() {
            return hasNextInList;
        }

        public void setHasNextInList(boolean nextInList) {
            hasNextInList = nextInList;
        }

        @Nullable
        public String getNextIssueId() {
            return nextIssueId;
        }

        public void setNextIssueId(@Nullable String nextIssueId) {
            this.nextIssueId = nextIssueId;
        }

        public boolean isNextIssueIsFree() {
            return nextIssueIsFree;
        }

        public void setNextIssueIsFree(boolean nextIssueIsFree) {
            this.nextIssueIsFree = nextIssueIsFree;
        }

        public void setBsOrder(int bsOrder) {
            this.bsOrder = bsOrder;
        }

        public boolean isPrivate() {
            return isPrivate;
        }

        public void setPrivate(boolean aPrivate) {
            isPrivate = aPrivate;
        }

        public boolean isFree() {
            return isFree;
        }

        public void setFree(boolean free) {
            isFree = free;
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

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }
    }

    /**
     * Null after the no-arg constructor or when the JSON has no titles key; callers must check
     * before iterating.
     */
    @SerializedName("titles")
    @Nullable
    private ArrayList<Item> titles;

    /**
     * Follows the same null rule as titles.
     */
    @SerializedName("issues")
    @Nullable
    private ArrayList<Item> issues;


    public Bookshelf() {}
    /**
     * Stores the given list references as they are, so later changes to those lists are visible
     * through the getters.
     */
    public Bookshelf(@Nullable ArrayList<Item> titles, @Nullable ArrayList<Item> issues) {
        this.titles = titles;
        this.issues = issues;
    }

    /**
     * Returns the stored list itself, possibly null, not a copy.
     */
    public ArrayList<Item> getTitles() {
        return titles;
    }

    public ArrayList<Item> getIssues() {
        return issues;
    }

    public void setTitles(ArrayList<Item> titles) {
        this.titles = titles;
    }

    public void setIssues(ArrayList<Item> issues) {
        this.issues = issues;
    }
}
