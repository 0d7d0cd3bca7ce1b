/*
 * Models one entry inside a swipe group as read by Gson. It may carry a nested Issue together with
 * plain title and issue ids, a cover image, counts and flags. Getters expose each value, and
 * toString prints a debug summary.
 */
package com.ralsalix.android.app.data.model;

import com.google.gson.annotations.SerializedName;

public class SwipeGroupItem {
    @SerializedName("id")
    private String id;

    @SerializedName("itemType")
    private String itemType;

    @SerializedName("issue")
    private Issue issue;

    /**
     * This is a primitive, so a missing JSON key leaves it false; the same holds for isPublished,
     * while totalIssues and ageLevel fall back to 0.
     */
    @SerializedName("isFree")
    private boolean isFree;

    @SerializedName("titleName")
    private String titleName;

    @SerializedName("titleId")
    private String titleId;

    @SerializedName("issueId")
    private String issueId;

    @SerializedName("itemCoverImage")
    private String itemCoverImage;

    /**
     * This is an int here, while Title keeps totalIssues as a String, so the two need converting
     * before they are compared.
     */
    @SerializedName("totalIssues")
    private int totalIssues;

    @SerializedName("ageLevel")
    private int ageLevel;

    @SerializedName("isPublished")
    private boolean isPublished;

    /**
     * Assigns every stored field from its argument in the same order as the parameter list; Gson
     * does not call this constructor when it parses JSON.
     */
    public SwipeGroupItem(String id, String itemType, Issue issue, boolean isFree, String titleName, String titleId,
                          String issueId, String itemCoverImage, String itemCoverPath, int totalIssues, int ageLevel, boolean isPublished) {
        this.id = id;
        this.itemType = itemType;
        this.issue = issue;
        this.isFree = isFree;
        this.titleName = titleName;
        this.titleId = titleId;
        this.issueId = issueId;
        this.itemCoverImage = itemCoverImage;
        this.totalIssues = totalIssues;
        this.ageLevel = ageLevel;
        this.isPublished = isPublished;
    }

    public String getId() {
        return id;
    }

    public String getItemType() {
        return itemType;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public Issue getIssue() {
        return issue;
    }

    public String getIssueId() {
        return issueId;
    }

    public boolean getFree() {
        return isFree;
    }

    public String getItemCoverImage() {
        return itemCoverImage;
    }

    public int getTotalIssues() {
        return totalIssues;
    }

    public int getAgeLevel() {
        return ageLevel;
    }

    public boolean getPublished() {
        return isPublished;
    }

    /**
     * Prints the id, type, flags, counts and cover, and leaves out titleName, titleId and issueId;
     * the nested issue is printed through its own toString.
     */
    @Override
    public String toString() {
        return "SwipeGroupItem{" +
                "id='" + id + '\'' +
                ", itemType='" + itemType + '\'' +
                ", issue=" + issue +
                ", isFree=" + isFree +
                ", itemCoverImage='" + itemCoverImage + '\'' +
                ", totalIssues=" + totalIssues +
                ", ageLevel=" + ageLevel +
                ", isPublished=" + isPublished +
                '}';
    }
}
