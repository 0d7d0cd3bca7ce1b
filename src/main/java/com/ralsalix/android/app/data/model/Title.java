/*
 * Models a title or series, with descriptive text, cover, age level, region lists, a publisher
 * reference and its issues, as Gson maps it from JSON. The bookshelfId, inBookshelf and
 * inCustomList fields have no annotation, so Gson matches them by field name. Java serialization
 * lets a whole Title be passed between components, and toString turns it back into JSON for
 * inspection.
 */
package com.ralsalix.android.app.data.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of a Title only succeeds if the nested Publisher and Issue objects are
 * Serializable too; otherwise it throws NotSerializableException.
 */
public class Title implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("titleName")
    private String titleName;

    @SerializedName("titleSortName")
    private String titleSortName;

    @SerializedName("titleDescription")
    private String titleDescription;

    @SerializedName("titleCover")
    private String titleCover;

    /**
     * The count is held as a String, so arithmetic needs parsing first, and a missing key leaves
     * it null.
     */
    @SerializedName("totalIssues")
    private String totalIssues;

    @SerializedName("ageLevel")
    private int ageLevel;

    @SerializedName("isPublished")
    private boolean isPublished;

    @SerializedName("itemType")
    private String itemType;

    @SerializedName("regionsAllowed")
    private ArrayList<String> regionsAllowed;

    @SerializedName("regionsRestricted")
    private ArrayList<String> regionsRestricted;

    /**
     * The JSON key fkPublisherId fills publisherId, and fkPublisher fills the nested publisher
     * object; either one can be absent on its own.
     */
    @SerializedName("fkPublisherId")
    private String publisherId;

    @SerializedName("fkPublisher")
    private Publisher publisher;

    /**
     * These three fields follow the default field-name mapping, so a missing key leaves null for
     * bookshelfId and false for the two flags.
     */
    private String bookshelfId;

    private boolean inBookshelf;

    private boolean inCustomList;

    /**
     * This field is package-private, so classes in the same package can read or replace the list
     * without going through getIssues.
     */
    @SerializedName("issues")
    ArrayList<Issue> issues;

    public Title(String id, String titleName, String titleSortName, String titleDescription, String titleCover,
                 String totalIssues, int ageLevel, boolean isPublished, String itemType, ArrayList<String> regionsAllowed,
                 ArrayList<String> regionsRestricted, String publisherId, Publisher publisher, String bookshelfId,
                 boolean inBookshelf, boolean inCustomList, ArrayList<Issue> issues) {
        this.id = id;
        this.titleName = titleName;
        this.titleSortName = titleSortName;
        this.titleDescription = titleDescription;
        this.titleCover = titleCover;
        this.totalIssues = totalIssues;
        this.ageLevel = ageLevel;
        this.isPublished = isPublished;
        this.itemType = itemType;
        this.regionsAllowed = regionsAllowed;
        this.regionsRestricted = regionsRestricted;
        this.publisherId = publisherId;
        this.publisher = publisher;
        this.bookshelfId = bookshelfId;
        this.inBookshelf = inBookshelf;
        this.inCustomList = inCustomList;
        this.issues = issues;
    }

    /**
     * Makes a new Gson on each call and serializes every field, including the publisher and all
     * issues, so the output grows with the issue list.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public String getId() {
        return id;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getTitleSortName() {
        return titleSortName;
    }

    public String getTitleDescription() {
        return titleDescription;
    }

    public String getTitleCover() {
        return titleCover;
    }

    public String getTotalIssues() {
        return totalIssues;
    }

    public int getAgeLevel() {
        return ageLevel;
    }

    public boolean getPublished() {
        return isPublished;
    }

    public String getItemType() {
        return itemType;
    }

    public ArrayList<String> getRegionsAllowed() {
        return regionsAllowed;
    }

    public ArrayList<String> getRegionsRestricted() {
        return regionsRestricted;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    /**
     * This dereferences publisher directly, so it throws NullPointerException when the JSON
     * carried no fkPublisher object.
     */
    public String getPublisherName() {
        return publisher.getPublisherName();
    }

    public String getBookshelfId() {
        return bookshelfId;
    }

    public boolean getInBookshelf() {
        return inBookshelf;
    }

    public boolean getInCustomList() {
        return inCustomList;
    }

    public ArrayList<Issue> getIssues() {
        return issues;
    }
}
