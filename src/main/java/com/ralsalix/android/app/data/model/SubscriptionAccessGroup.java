/*
 * Describes a subscription access group read from JSON: its id, its type, its limit, its remaining
 * balance, its expiry text and the issues read under it, with each issue held as an inner
 * AccessGroupIssueItem. Only the balance and the issue list have setters, so they can change in
 * memory. getAccessGroupIssueItems never returns null.
 */
package com.ralsalix.android.app.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscriptionAccessGroup implements Serializable {

	@SerializedName("id") private String id;
	@SerializedName("type") private String type;
	/**
	 * Boxed Integers, so limit and balance may be null; nothing here checks balance against limit.
	 */
	@SerializedName("limit") private Integer limit;
	@SerializedName("balance") private Integer balance;
	/**
	 * Kept as raw text and never parsed as a date.
	 */
	@SerializedName("expires") private String expires;
    @SerializedName("issues") private ArrayList<AccessGroupIssueItem> issues;

	public SubscriptionAccessGroup(String id, String type, Integer limit, Integer balance, String expires,
                                   ArrayList<AccessGroupIssueItem> accessGroupIssueItems){
		this.id = id;
		this.type = type;
		this.limit = limit;
		this.balance = balance;
        this.expires = expires;
        this.issues = accessGroupIssueItems;
	}

    @Override
    public String toString() {
        // Leaves out expires and the issue list. A null limit prints as "null", as in "g1 monthly
        // null 3".
        return getId() + " " + getType() + " " + getLimit() + " " + getBalance();
    }

	public String getId() {
		return this.id;
	}

	public String getType() {
		return this.type;
	}

	public Integer getLimit() {
		return this.limit;
	}

	public Integer getBalance() { return this.balance; }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

	public String getExpires() {
		return this.expires;
	}

    public ArrayList<AccessGroupIssueItem> getAccessGroupIssueItems() {
        // When issues is null, a new empty list is returned on each call and not stored, so
        // additions to it are lost; attach a list with setAccessGroupIssueItems instead. Otherwise
        // the stored list itself is returned.
        return issues != null ? issues : new ArrayList<AccessGroupIssueItem>(0);
    }

    public void setAccessGroupIssueItems(ArrayList<AccessGroupIssueItem> accessGroupIssueItems) {
        this.issues = accessGroupIssueItems;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing group instance. Each
     * item also keeps a hidden reference to that group, so Java-serializing an item serializes its
     * whole group too.
     */
    public class AccessGroupIssueItem implements Serializable  {
        @SerializedName("issueId") private String issueId;
        @SerializedName("issueName") private String issueName;
        /**
         * Kept as raw text and never parsed as a date.
         */
        @SerializedName("readDate") private String readDate;

        public AccessGroupIssueItem(String issueId, String issueName, String readDate) {
            this.issueId = issueId;
            this.issueName = issueName;
            this.readDate = readDate;
        }

        public String getIssueId() {
            return this.issueId;
        }
        public void setIssueId(String issueId) {
            this.issueId = issueId;
        }

        public String getIssueName() {
            return this.issueName;
        }
        public void setIssueName(String issueName) {
            this.issueName = issueName;
        }

        public String getReadDate() {
            return this.readDate;
        }
        public void setReadDate(String readDate) {
            this.readDate = readDate;
        }
    }
}
