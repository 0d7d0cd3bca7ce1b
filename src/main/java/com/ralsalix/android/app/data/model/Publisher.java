/*
 * Holds a publisher read from JSON together with its list of titles. Values are stored as given,
 * except for two: the constructor replaces an empty titles list with a new one, and
 * getPublisherLogo prefixes the stored logo with a fixed host. The black-and-white logo is
 * returned unchanged.
 */
package com.ralsalix.android.app.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Publisher implements Serializable {
	
	@SerializedName("id") private String id;
	@SerializedName("publisherName") private String publisherName;
	@SerializedName("publisherLogo") private String publisherLogo;
    @SerializedName("publisherBWLogo") private String publisherBWLogo;
	@SerializedName("publisherDescription") private String publisherDescription;
	@SerializedName("publisherUrl") private String publisherUrl;
	/**
	 * A boxed Boolean, so it can be null, unlike the primitive published flag in Issue.
	 */
	@SerializedName("isPublished") private Boolean isPublished;
	@SerializedName("titles") private List<Title> titles;
	
	public Publisher(String id, String publisherName, String publisherLogo, String publisherBWLogo, String publisherDescription, String publisherUrl, Boolean isPublished, List<Title> titles){
		this.id = id;
		this.publisherName = publisherName;
		this.publisherLogo = publisherLogo;
        this.publisherBWLogo = publisherBWLogo;
        this.publisherDescription = publisherDescription;
		this.publisherUrl = publisherUrl;
		this.isPublished = isPublished;
        // titles must not be null because size() is called on it. An empty list is replaced by a
        // new ArrayList, so this object does not share the caller's empty list; a non-empty list
        // is kept by reference.
        if(titles.size() > 0) {
            this.titles = titles;
        }
        else {
            this.titles = new ArrayList<>();
        }
    }
	
	public String getId() {
		return id;
	}
	public String getPublisherName() {
		return this.publisherName;
	}

	public String getPublisherLogo() {
        // Plain string concatenation: a stored "abc.png" yields the host prefix followed by
        // "abc.png", while a null logo yields the prefix followed by "null".
        return "https://img.cdn-host.example/" + this.publisherLogo;
	}

    public String getPublisherBWLogo() {
        return this.publisherBWLogo;
    }

	public String getPublisherDescription() {
		return this.publisherDescription;
	}
	
	public String getPublisherUrl(){
		return this.publisherUrl;
	}
	
	public Boolean getPublished() {
		return isPublished;
	}
	
	/**
	 * Returns the stored list itself, so changes made by callers affect this publisher.
	 */
	public List<Title> getTitles() {
		return titles;
	}
}
