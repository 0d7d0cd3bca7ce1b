/*
 * Gson target for a user's ratings: the JSON object's "ratings" array maps to a list of
 * RatingItem, each naming an issue with its score and comment.
 */
package com.ralsalix.android.app.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * All ratings written by one user, as returned by RatingService.getUserRatings.
 */
public class Ratings {

    /**
     * If the key is missing from the JSON, Gson leaves this field null, so getRatings can return
     * null rather than an empty list.
     */
    @SerializedName("ratings")
    private List<RatingItem> ratings;

    public Ratings(List<RatingItem> ratings) {
        this.ratings = ratings;
    }

    public List<RatingItem> getRatings() {
        return ratings;
    }

    public static class RatingItem {
        @SerializedName("id") private String id;
        @SerializedName("issueId") private String issueId;
        @SerializedName("rating") private int rating;
        @SerializedName("comment") private String comment;

        public RatingItem(String id, String issueId, int rating, String comment) {
            this.id = id;
            this.issueId = issueId;
            this.rating = rating;
            this.comment = comment;
        }

        public String getId() { return id; }

        public String getIssueId() { return issueId; }

        public int getRating() { return rating; }

        public String getComment() { return comment; }
    }
}
