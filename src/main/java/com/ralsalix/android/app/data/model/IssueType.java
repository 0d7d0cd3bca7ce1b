/*
 * Flattens an issue from any of several sources into one Serializable shape. Sources are a plain
 * Issue, a bookshelf item, a custom-list item or an offline issue, plus a constructor taking the
 * values directly. Each source constructor copies what that source offers and leaves the rest at
 * Java defaults (null, 0, false). isListItem and listType record the origin: listType is
 * "bookshelf", "customlist" or "offline", and stays null for an Issue or the direct constructor.
 * Series stepping reads hasNextInSeries and nextIssueId, while list stepping reads hasNextInList
 * and nextListItemId.
 */
package com.ralsalix.android.app.data.model;

import android.support.annotation.Nullable;

import com.google.gson.Gson;

import java.io.Serializable;

public class IssueType implements Serializable {

    private static final String TAG = IssueType.class.getSimpleName();

    private String issueId;
    private String issueName;
    /**
     * Description and number may be null. The custom-list and offline constructors never set the
     * description, so it is always null for those sources.
     */
    private @Nullable String issueDescription;
    private @Nullable String issueNumber;
    private String titleId;
    private String publisherId;
    private int ageLevel;
    private int pageCount;
    private boolean isFree;
    private String itemCoverImage;

    // Series fields
    private boolean hasNextInSeries;
    /**
     * nextIssueId is filled by the Issue, bookshelf and custom-list constructors, but only the
     * Issue one also sets hasNextInSeries. A list-sourced value can therefore carry a nextIssueId
     * while hasNextInSeries is false.
     */
    private String nextIssueId;
    private boolean nextIssueIsFree;
    private boolean isLastSeriesIssue;

    // List fields
    private boolean hasNextInList;
    /**
     * Set only by the bookshelf and custom-list constructors.
     */
    private String nextListItemId;
    /**
     * True for bookshelf, custom-list and offline sources; false for Issue and for the direct
     * constructor.
     */
    private boolean isListItem;
    private boolean isListSeriesItem;
    private String listType;
    /**
     * Set only by the custom-list constructor.
     */
    private String customListId;
    /**
     * The source object's own id, kept apart from issueId. The direct constructor leaves it null.
     */
    private String itemId;

    /**
     * The parameter order differs from the field order: titleId and publisherId come before
     * description and number, so swapped string arguments compile silently. itemId,
     * nextListItemId, customListId, listType and isListSeriesItem stay unset, and isListItem is
     * false.
     */
    public IssueType(String issueId, String issueName, String titleId, String publisherId, @Nullable String issueDescription, @Nullable String issueNumber,
                     String itemCoverImage, int ageLevel, int pageCount, boolean isFree, boolean hasNextInSeries, String nextIssueId, boolean nextIssueIsFree,
                     boolean isLastSeriesIssue, boolean hasNextInList) {
        this.issueId = issueId;
        this.issueName = issueName;
        this.titleId = titleId;
        this.publisherId = publisherId;
        this.issueDescription = issueDescription;
        this.issueNumber = issueNumber;
        this.itemCoverImage = itemCoverImage;
        this.ageLevel = ageLevel;
        this.pageCount = pageCount;
        this.isFree = isFree;
        this.hasNextInSeries = hasNextInSeries;
        this.nextIssueId = nextIssueId;
        this.nextIssueIsFree = nextIssueIsFree;
        this.isLastSeriesIssue = isLastSeriesIssue;
        this.hasNextInList = hasNextInList;
    }

    /**
     * issueId comes from getIssueId, so it falls back to the issue's id. Calling getTitleId and
     * getPublisherId may store derived ids back into the passed Issue. The cover is read with
     * getItemCoverImage, so the issueCover fallback is not used. hasNextInList and nextListItemId
     * stay false and null.
     */
    public IssueType(Issue issue) {
        this.itemId = issue.getId();
        this.issueId = issue.getIssueId();
        this.issueName = issue.getIssueName();
        this.titleId = issue.getTitleId();
        this.publisherId = issue.getPublisherId();
        this.issueDescription = issue.getIssueDescription();
        this.issueNumber = issue.getIssueNumber();
        this.ageLevel = issue.getAgeLevel();
        this.pageCount = issue.getIssuePageCount();
        this.isFree = issue.isFree();
        this.itemCoverImage = issue.getItemCoverImage();
        this.hasNextInSeries = issue.hasNextIssue();
        this.nextIssueId = issue.getNextIssueId();
        this.nextIssueIsFree = issue.nextIssueIsFree();
        this.isLastSeriesIssue = issue.getLastSeriesIssue();

        this.isListItem = false;
    }

    /**
     * hasNextInSeries and isLastSeriesIssue are not copied and stay false. Navigation for this
     * source depends on hasNextInList and nextListItemId.
     */
    public IssueType(Bookshelf.Item item) {
        this.itemId = item.getId();
        this.issueId = item.getIssueId();
        this.issueName = item.getIssueName();
        this.titleId = item.getTitleId();
        this.publisherId = item.getPublisherId();
        this.issueDescription = item.getItemDescription();
        this.issueNumber = item.getIssueNumber();
        this.ageLevel = item.getAgeLevel();
        this.pageCount = item.getPageCount();
        this.isFree = item.getFree();
        this.itemCoverImage = item.getItemCoverImage();
        this.nextIssueId = item.getNextIssueId();
        this.nextIssueIsFree = item.isNextIssueIsFree();
        this.hasNextInList = item.hasNextInList();
        this.nextListItemId = item.getNextListItemId();

        this.isListItem = true;
        this.isListSeriesItem = item.isListSeriesItem();
        this.listType = "bookshelf";
    }

    /**
     * No description is copied. customListId is kept so the item can be traced back to its list.
     * hasNextInSeries and isLastSeriesIssue stay false.
     */
    public IssueType(CustomListItem item) {
        this.itemId = item.getId();
        this.issueId = item.getIssueId();
        this.issueName = item.getIssueName();
        this.issueNumber = item.getIssueNumber();
        this.titleId = item.getTitleId();
        this.publisherId = item.getPublisherId();
        this.ageLevel = item.getAgeLevel();
        this.pageCount = item.getPageCount();
        this.isFree = item.isFree();
        this.itemCoverImage = item.getItemCoverImage();
        this.nextIssueId = item.getNextIssueId();
        this.nextIssueIsFree = item.isNextIssueIsFree();
        this.hasNextInList = item.hasNextInList();
        this.customListId = item.getCustomListId();
        this.nextListItemId = item.getNextListItemId();

        this.isListItem = true;
        this.isListSeriesItem = item.isListSeriesItem();
        this.listType = "customlist";
    }

    /**
     * Only identity, number, age level, page count and cover are copied. isFree stays false, every
     * next-item field stays unset, and both hasNext flags remain false. The cover comes from the
     * offline record's getCoverImageUrl.
     */
    public IssueType(OfflineIssue item) {
        this.itemId = item.getId();
        this.issueId = item.getIssueId();
        this.issueName = item.getIssueName();
        this.titleId = item.getTitleId();
        this.publisherId = item.getPublisherId();
        this.issueNumber = item.getIssueNumber();
        this.ageLevel = item.getAgeLevel();
        this.pageCount = item.getIssuePageCount();
        this.itemCoverImage = item.getCoverImageUrl();

        this.isListItem = true;
        this.listType = "offline";
    }

    @Override
    public String toString() {
        // A new Gson is built per call and every non-static field is written, including unset ones
        // left at their defaults.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    // Getters and setters
    public String getIssueId() { return this.issueId; }
    public void setIssueId(String issueId) { this.issueId = issueId; }

    public String getIssueName() { return this.issueName; }
    public void setIssueName(String issueName) { this.issueName = issueName; }

    public @Nullable String getIssueDescription() { return this.issueDescription; }
    public void setIssueDescription(@Nullable String issueDescription) { this.issueDescription = issueDescription; }

    public @Nullable String getIssueNumber() { return this.issueNumber; }
    public void setIssueNumber(@Nullable String issueNumber) { this.issueNumber = issueNumber; }

    public String getTitleId() { return this.titleId; }
    public void setTitleId(String titleId) { this.titleId = titleId; }

    public String getPublisherId() { return this.publisherId; }
    public void setPublisherId(String publisherId) { this.publisherId = publisherId; }

    public int getAgeLevel() { return this.ageLevel; }
    public void setAgeLevel(int ageLevel) { this.ageLevel = ageLevel; }

    public int getPageCount() { return this.pageCount; }
    public void setPageCount(int pageCount) { this.pageCount = pageCount; }

    public void setFree(boolean free) { this.isFree = free; }

    public String getItemCoverImage() { return this.itemCoverImage; }
    public void setItemCoverImage(String itemCoverImage) { this.itemCoverImage = itemCoverImage; }

    public boolean isFree() { return this.isFree; }
    public boolean hasNextInSeries() { return this.hasNextInSeries; }
    public void setHasNextInSeries(boolean hasNextInSeries) { this.hasNextInSeries = hasNextInSeries; }

    public String getNextIssueId() { return this.nextIssueId; }
    public void setNextIssueId(String nextIssueId) { this.nextIssueId = nextIssueId; }

    public boolean isNextIssueIsFree() { return this.nextIssueIsFree; }
    public void setNextIssueIsFree(boolean nextIssueIsFree) { this.nextIssueIsFree = nextIssueIsFree; }

    public boolean isLastSeriesIssue() { return this.isLastSeriesIssue; }
    public void setLastSeriesIssue(boolean lastSeriesIssue) { this.isLastSeriesIssue = lastSeriesIssue; }

    public boolean hasNextInList() { return this.hasNextInList; }
    public void setHasNextInList(boolean hasNextInList) { this.hasNextInList = hasNextInList; }

    /**
     * isHasNextInSeries and hasNextInSeries read the same field, and so do isHasNextInList and
     * hasNextInList; either name gives the same answer.
     */
    public boolean isHasNextInSeries() { return this.hasNextInSeries; }

    public boolean isHasNextInList() { return this.hasNextInList; }

    public String getCustomListId() { return this.customListId; }
    public void setCustomListId(String customListId) { this.customListId = customListId; }

    public boolean isListItem() { return this.isListItem; }
    /**
     * setListItem and setListType are independent, so changing one does not update the other.
     */
    public void setListItem(boolean listItem) { this.isListItem = listItem; }

    public boolean isListSeriesItem() { return this.isListSeriesItem; }
    public void setListSeriesItem(boolean listSeriesItem) { this.isListSeriesItem = listSeriesItem; }

    public String getListType() { return this.listType; }
    public void setListType(String listType) { this.listType = listType; }

    public String getItemId() { return this.itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }

    public String getNextListItemId() { return this.nextListItemId; }
    public void setNextListItemId(String nextListItemId) { this.nextListItemId = nextListItemId; }
}
