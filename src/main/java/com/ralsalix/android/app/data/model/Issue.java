/*
 * Holds one catalog issue as read from JSON, with each field bound to its key by @SerializedName,
 * and can travel through Java serialization. Most getters return their field unchanged.
 * getIssueId, getIssueCover, getTitleId and getPublisherId fill a missing value from a related
 * field, and the last three store the filled value back so later calls skip the lookup. After
 * construction, only the bookshelf id, the bookshelf and custom-list flags and the
 * updating-bookshelf flag have setters. toString renders the whole object, nested objects
 * included, back to JSON.
 */
package com.ralsalix.android.app.data.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Issue implements Serializable {
	
    /**
     * TAG is static, so neither Gson nor Java serialization writes it out.
     */
    private static final String TAG = Issue.class.getSimpleName();
	@SerializedName("id") private String id;
	@SerializedName("issueId") private String issueId;
	@SerializedName("issueName") private String issueName;
	@SerializedName("issueNumber") private String issueNumber;
    @SerializedName("issueDescription") private String issueDescription;

    @SerializedName("issuePageCount") private int issuePageCount;

    @SerializedName("issueTotalRatings") private int issueTotalRatings;
    /**
     * Total ratings and total score are stored as received; issueAverageRating below is its own
     * field and is not computed from these two.
     */
    @SerializedName("issueTotalScore") private double issueTotalScore;

    /**
     * Two cover fields; getIssueCover prefers issueCover and falls back to itemCoverImage.
     */
    @SerializedName("issueCover") private String issueCover;
    @SerializedName("itemCoverImage") private String itemCoverImage;

    @SerializedName("itemType") private String itemType;

    @SerializedName("isFree") private boolean isFree;
    @SerializedName("issueAgeRating") private String issueAgeRating;
    @SerializedName("ageLevel") private int ageLevel;
    @SerializedName("issuePublishDate") private Date issuePublishDate;
    @SerializedName("isPublished") private boolean isPublished;

    /**
     * Both region lists are stored and returned as the same references, so a caller that modifies
     * a returned list changes this issue's list.
     */
    @SerializedName("regionsAllowed") private List<String> regionsAllowed;
    @SerializedName("regionsRestricted") private List<String> regionsRestricted;

    /**
     * Nested title object; getTitleId reads its id when titleId was not supplied.
     */
    @SerializedName("fkTitle") private Title title;
    // Falls back to the title's id when not set
    @SerializedName("titleId") private String titleId;

    /**
     * Nested publisher object; getPublisherId reads its id when publisherId was not supplied.
     */
    @SerializedName("fkPublisher") private Publisher publisher;
    // Falls back to the publisher's id when not set
    @SerializedName("publisherId") private String publisherId;

    @SerializedName("fkGenres") private List<Genre> genres;
    @SerializedName("issueAverageRating") private double issueAverageRating;

    /**
     * These three values have setters, so an in-memory copy can be updated after a bookshelf or
     * custom-list change without building a new Issue.
     */
    @SerializedName("bookshelfId") private String bookshelfId;
    @SerializedName("inBookshelf") private boolean inBookshelf;

    @SerializedName("inCustomList") private boolean inCustomList;

    @SerializedName("hasNextIssue") private boolean hasNextIssue;
    @SerializedName("nextIssueId") private String nextIssueId;

    @SerializedName("nextIssueIsFree") private boolean nextIssueIsFree;

    @SerializedName("isLastSeriesIssue") private boolean isLastSeriesIssue;

    /**
     * Not annotated and not a constructor argument; it starts false and changes only through
     * setUpdatingBookshelf. It is neither static nor transient, so Gson output and Java
     * serialization still include it.
     */
    private boolean isUpdatingBookshelf;
	
	/**
	 * Copies each argument straight into its field with no checks or copies. titleId and
	 * publisherId are not parameters; they start null and are derived later by their getters.
	 * issueAverageRating arrives as a Double and is unboxed into a primitive, so passing null
	 * throws NullPointerException.
	 */
	public Issue(
			String id, 
			String issueId,
            String issueName,
            String issueNumber, 
            String issueDescription, 
            int issuePageCount,
            int issueTotalRatings,
            double issueTotalScore,
            String issueCover,
            String itemCoverImage,
            String itemType,
            boolean isFree,
            String issueAgeRating,
            int ageLevel,
            Date issuePublishDate,
            boolean isPublished,
            List<String> regionsAllowed,
            List<String> regionsRestricted,
            Title title, 
            Publisher publisher, 
            List<Genre> genres, 
            Double issueAverageRating,
            String bookshelfId,
            boolean inBookshelf,
            boolean inCustomList,
            boolean hasNextIssue,
            String nextIssueId,
            boolean nextIssueIsFree,
            boolean isLastSeriesIssue
		) {
		
		this.id = id;
		this.issueId = issueId;
		this.issueName = issueName;
		this.issueNumber = issueNumber;
		this.issueDescription = issueDescription;
		this.issuePageCount = issuePageCount;
        this.issueTotalRatings = issueTotalRatings;
        this.issueTotalScore = issueTotalScore;
        this.issueCover = issueCover;
        this.itemCoverImage = itemCoverImage;
        this.itemType = itemType;
		this.isFree = isFree;
		this.issueAgeRating = issueAgeRating;
        this.ageLevel = ageLevel;
        this.issuePublishDate = issuePublishDate;
        this.isPublished = isPublished;
        this.regionsAllowed = regionsAllowed;
        this.regionsRestricted = regionsRestricted;
		this.title = title;
		this.publisher = publisher;
		this.genres = genres;
		this.issueAverageRating = issueAverageRating;
        this.bookshelfId = bookshelfId;
        this.inBookshelf = inBookshelf;
        this.inCustomList = inCustomList;
        this.hasNextIssue = hasNextIssue;
        this.nextIssueId = nextIssueId;
        this.nextIssueIsFree = nextIssueIsFree;
        this.isLastSeriesIssue = isLastSeriesIssue;

        this.isUpdatingBookshelf = false;
	}

    @Override
    public String toString() {
        // A new Gson is built on every call and walks all non-static fields, including title,
        // publisher and genres, so the string can be long.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

	public String getId(){
		return this.id;
	}
	
	public String getIssueId(){
        // Example: issueId null and id "a1" returns "a1"; issueId "b2" returns "b2" whatever id
        // holds.
        return this.issueId != null ? this.issueId : this.id;
	}
	
	public String getIssueName(){
		return this.issueName;
	}
	
	public String getIssueNumber(){
		return this.issueNumber;
	}
	
	public String getIssueDescription(){
		return this.issueDescription;
	}
	
	public int getIssuePageCount(){
		return this.issuePageCount;
	}

    public int getIssueTotalRatings() {
        return this.issueTotalRatings;
    }

    public double getIssueTotalScore() {
        return this.issueTotalScore;
    }

    public String getIssueCover() {
        // The first call with issueCover null copies itemCoverImage into it, which also changes
        // later toString and serialized output. If both are null, null is returned and the check
        // runs again next call.
        if(this.issueCover == null) {
            this.issueCover = this.itemCoverImage;
        }
        return this.issueCover;
    }

    public String getItemCoverImage() {
        return this.itemCoverImage;
    }

    public String getItemType(){
        return this.itemType;
    }
	
	public boolean isFree(){
		return this.isFree;
	}
	
	public String getIssueAgeRating(){
		return this.issueAgeRating;
	}

    public int getAgeLevel() {
        return this.ageLevel;
    }
	
	public Date getIssuePublishDate(){
		return this.issuePublishDate;
	}

    public boolean getPublished() {
        return this.isPublished;
    }

    public List<String> getRegionsAllowed() {
        return this.regionsAllowed;
    }

    public List<String> getRegionsRestricted() {
        return this.regionsRestricted;
    }
	
	public Title getTitle(){
		return this.title;
	}

    public String getTitleId() {
        // A titleId that is already set wins, even if title is later different. Otherwise the
        // title's id is cached into titleId; with no title, null is returned.
        if(this.titleId != null) {
            return this.titleId;
        }
        else {
            if(this.title != null) {
                this.titleId = this.title.getId();
            }
            return this.titleId;
        }
    }
	
	public Publisher getPublisher(){
		return this.publisher;
	}

    public String getPublisherId() {
        // Same caching rule as getTitleId: a stored publisherId wins, otherwise the publisher's id
        // is copied in once, and with no publisher the result is null.
        if(this.publisherId != null) {
            return this.publisherId;
        }
        else {
            if(this.publisher != null) {
                this.publisherId = this.publisher.getId();
            }
            return this.publisherId;
        }
    }
	
	public List<Genre> getGenres(){
		return this.genres;
	}
	
	public double getIssueAverageRating() {
		return issueAverageRating;
	}

    public String getBookshelfId() {
        return this.bookshelfId;
    }

    public boolean getInBookshelf() {
        return this.inBookshelf;
    }

    public boolean getInCustomList() {
        return this.inCustomList;
    }

    public boolean hasNextIssue() {
        return this.hasNextIssue;
    }

    public String getNextIssueId() {
        return this.nextIssueId;
    }

    public boolean nextIssueIsFree() {
        return this.nextIssueIsFree;
    }

    public boolean getLastSeriesIssue() {
        return this.isLastSeriesIssue;
    }

    // Setters
    public void setBookshelfId(String bookshelfId) {
        this.bookshelfId = bookshelfId;
    }
    public void setInBookshelf(boolean inBookshelf) {
        this.inBookshelf = inBookshelf;
    }
    public void setInCustomList(boolean inCustomList) { this.inCustomList = inCustomList; }

    /**
     * Starts false and is changed only through setUpdatingBookshelf.
     */
    public boolean getUpdatingBookshelf() {
        return this.isUpdatingBookshelf;
    }

    public void setUpdatingBookshelf(boolean isUpdating) {
        this.isUpdatingBookshelf = isUpdating;
    }
}
