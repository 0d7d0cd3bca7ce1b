/*
 * Carries one issue hit from search results: ids, name, cover, item type, age level and a
 * published flag, each read from its JSON key. It has no setters and, unlike Issue, is not
 * Serializable and does not fall back from issueId to id.
 */
package com.ralsalix.android.app.data.model;

import com.google.gson.annotations.SerializedName;

public class SearchIssueItem {
    /**
     * id and issueId are separate keys, and getIssueId returns issueId as stored, even when it is
     * null.
     */
    private @SerializedName("id") String id;
    private @SerializedName("issueId") String issueId;
    private @SerializedName("issueName") String issueName;
    private @SerializedName("itemCoverImage") String itemCoverImage;
    private @SerializedName("itemType") String itemType;
    /**
     * Primitives cannot hold null, so an age level of 0 or a false published flag cannot be told
     * apart from a missing value.
     */
    private @SerializedName("ageLevel") int ageLevel;
    private @SerializedName("isPublished") boolean isPublished;

    public SearchIssueItem(String id, String issueId, String issueName, String itemCoverImage, String itemType, int ageLevel, boolean isPublished) {
        this.id = id;
        this.issueId = issueId;
        this.issueName = issueName;
        this.itemCoverImage = itemCoverImage;
        this.itemType = itemType;
        this.ageLevel = ageLevel;
        this.isPublished = isPublished;
    }

    // Getters
    public String getId() { return this.id; }
    public String getIssueId() { return this.issueId; }
    public String getIssueName() { return this.issueName; }
    public String getItemCoverImage() { return this.itemCoverImage; }
    public String getItemType() { return this.itemType; }
    public int getAgeLevel() { return this.ageLevel; }
    public boolean isPublished() { return this.isPublished; }
}
