/*
 * Carries a seller's id, name, display name and badge, rating figures held as strings, and note
 * text with a read-more label, URL and page title. It is serializable data with a plain getter and
 * setter per field. isValidSeller is the only logic: a seller counts as valid when its name is
 * non-empty.
 */
package com.belvovex.apimanager.response.listsubresponse;

import android.text.TextUtils;

import java.io.Serializable;

public class ProductOfferSeller implements Serializable {

	public String id;
    public String name;
    public String badge;
    /**
     * Kept as text along with rating_percentage; nothing here parses them or checks that they hold
     * numbers.
     */
    public String ratings_count;
    public String rating_percentage;
    public String displayName;
	public String sellerNotes;
	public String noteReadMoreLabel;
	public String noteReadMoreURL;
	public String readMorePageTitle;

    // Getters
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBadge() {
        return badge;
    }

    public String getRatings_count() {
        return ratings_count;
    }

    public String getRating_percentage() {
        return rating_percentage;
    }

    // Setters
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setRatings_count(String ratings_count) {
        this.ratings_count = ratings_count;
    }

    public void setRating_percentage(String rating_percentage) {
        this.rating_percentage = rating_percentage;
    }

	public String getDisplayName(){
		return displayName;
	}

	public void setDisplayName(String displayName){
		this.displayName = displayName;
	}

	public String getSellerNotes() {
		return sellerNotes;
	}

	public String getNoteReadMoreLabel() {
		return noteReadMoreLabel;
	}

	public String getNoteReadMoreURL() {
		return noteReadMoreURL;
	}

	public String getReadMorePageTitle() {
		return readMorePageTitle;
	}

	public void setSellerNotes(String sellerNotes) {
		this.sellerNotes = sellerNotes;
	}

	public void setNoteReadMoreLabel(String noteReadMoreLabel) {
		this.noteReadMoreLabel = noteReadMoreLabel;
	}

	public void setNoteReadMoreURL(String noteReadMoreURL) {
		this.noteReadMoreURL = noteReadMoreURL;
	}

	public void setReadMorePageTitle(String readMorePageTitle) {
		this.readMorePageTitle = readMorePageTitle;
	}

	/**
	 * TextUtils.isEmpty is true only for null or zero length, so a null or "" name is invalid
	 * while a name of " " is valid. displayName plays no part in this check.
	 */
	public boolean isValidSeller(){
        return !TextUtils.isEmpty(getName());
    }

}
