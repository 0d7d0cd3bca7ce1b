/*
 * Immutable value object for an issue saved on the device: every field is set once in the
 * constructor and only read afterward. Being Serializable, it can travel whole in an Intent extra
 * or a Bundle.
 */
package com.ralsalix.android.app.data.model;

import java.io.Serializable;

/**
 * An issue saved on the device, read back from the local issue table. The cover is the saved
 * image of the first page.
 */
public class OfflineIssue implements Serializable {

    /**
     * Two ids are kept, id and issueId, and the constructor takes them in that order along with
     * several other adjacent Strings, so swapping arguments at a call site compiles but silently
     * mixes the fields up.
     */
    private String id;
    private String issueId;
    private String issueName;
    private String issueNumber;
    private String titleId;
    private String publisherId;
    private int ageLevel;
    private int issuePageCount;
    private String coverImageUrl;

    public OfflineIssue(String id, String issueId, String issueName, String issueNumber, String titleId,
                        String publisherId, int ageLevel, int issuePageCount, String coverImageUrl) {
        this.id = id;
        this.issueId = issueId;
        this.issueName = issueName;
        this.issueNumber = issueNumber;
        this.titleId = titleId;
        this.publisherId = publisherId;
        this.ageLevel = ageLevel;
        this.issuePageCount = issuePageCount;
        this.coverImageUrl = coverImageUrl;
    }

    public String getId() { return id; }

    public String getIssueId() { return issueId; }

    public String getIssueName() { return issueName; }

    public String getIssueNumber() { return issueNumber; }

    public String getTitleId() { return titleId; }

    public String getPublisherId() { return publisherId; }

    public int getAgeLevel() { return ageLevel; }

    public int getIssuePageCount() { return issuePageCount; }

    public String getCoverImageUrl() { return coverImageUrl; }
}
