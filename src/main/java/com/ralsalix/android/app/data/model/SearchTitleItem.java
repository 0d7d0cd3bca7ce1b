/*
 * Carries one title hit from search results, shaped like the issue hit but with titleId and
 * titleName in place of the issue fields.
 */
package com.ralsalix.android.app.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only title row from search results. It has no setters and, unlike Title, is not
 * Serializable.
 */
public class SearchTitleItem {
    /**
     * id and titleId come from separate keys, and nothing here falls back from one to the other,
     * so a missing titleId is returned as null.
     */
    private @SerializedName("id") String id;
    private @SerializedName("titleId") String titleId;
    private @SerializedName("titleName") String titleName;
    private @SerializedName("itemCoverImage") String itemCoverImage;
    private @SerializedName("itemType") String itemType;
    /**
     * ageLevel and isPublished are primitives, so a 0 or false cannot be told apart from an absent
     * value.
     */
    private @SerializedName("ageLevel") int ageLevel;
    private @SerializedName("isPublished") boolean isPublished;

    /**
     * Copies all seven arguments unchecked, in the same order the fields are declared.
     */
    public SearchTitleItem(String id, String titleId, String titleName, String itemCoverImage, String itemType, int ageLevel, boolean isPublished) {
        this.id = id;
        this.titleId = titleId;
        this.titleName = titleName;
        this.itemCoverImage = itemCoverImage;
        this.itemType = itemType;
        this.ageLevel = ageLevel;
        this.isPublished = isPublished;
    }

    // Getters
    public String getId() { return this.id; }
    public String getTitleId() { return this.titleId; }
    public String getTitleName() { return this.titleName; }
    public String getItemCoverImage() { return this.itemCoverImage; }
    public String getItemType() { return this.itemType; }
    public int getAgeLevel() { return this.ageLevel; }
    public boolean isPublished() { return this.isPublished; }
}
