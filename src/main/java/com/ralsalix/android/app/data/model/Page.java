/*
 * Describes one page image of an issue, read from JSON: its id, its page number, its pixel width
 * and height, and a signed remote URL. getLocalImageUri asks the offline manager for a stored copy
 * of the page, keyed by issue id and page number.
 */
package com.ralsalix.android.app.data.model;

import android.net.Uri;

import com.ralsalix.android.app.RalsaLixApp;
import com.ralsalix.android.app.managers.OfflineManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Page implements Serializable {

	@SerializedName("id") private String id;
	@SerializedName("pageNumber") private int pageNumber;
	@SerializedName("imageWidth") private int imageWidth;
	@SerializedName("imageHeight") private int imageHeight;
	/**
	 * Stored and returned exactly as received; nothing here checks or refreshes the signature.
	 */
	@SerializedName("imageSignedUrl") private String imageSignedUrl;
	
	public Page(String id, int pageNumber, int imageWidth, int imageHeight, String imageSignedUrl){
		this.id = id;
		this.pageNumber = pageNumber;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.imageSignedUrl = imageSignedUrl;
	}
	
	public String getId(){
		return this.id;
	}
	
	public int getPageNumber(){
		return this.pageNumber;
	}
	
	public int getImageWidth(){
		return this.imageWidth;
	}
	
	public int getImageHeight(){
		return this.imageHeight;
	}
	
	public String getImageSignedUrl(){
		return this.imageSignedUrl;
	}

    public Uri getLocalImageUri(String issueId) {
        // Fetches the app's global context and the OfflineManager instance on every call. The
        // lookup passes the caller's issueId and this page's pageNumber; the page's own id is not
        // used, so a changed pageNumber changes which local Uri is requested.
        return OfflineManager.getInstance(RalsaLixApp.getInstance().getGlobalContext()).getIssuePageUri(issueId, this.getPageNumber());
    }

    // Setters

    public void setId(String id) {
        this.id = id;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageSignedUrl(String imageSignedUrl) {
        this.imageSignedUrl = imageSignedUrl;
    }
}
