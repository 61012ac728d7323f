/*
 * Holds a seller profile: id, name, legal name, display name, badge, rating figures held as
 * strings, an int premium marker, and seller notes with a read-more label and URL. It is
 * serializable data with a plain getter and setter per field. Validity is judged by the name alone
 * through isValidSeller.
 */
package com.belvovex.apimanager.response.listsubresponse;

import android.text.TextUtils;

import java.io.Serializable;

public class SellerInfo implements Serializable {

	public String id;
    public String name;
	public String legalName;
	public String displayName;
    public String badge;
    public String ratings_count;
    public String rating_percentage;
	/**
	 * An int rather than a boolean, and neither its setter nor any other code here checks its
	 * range.
	 */
	public int isPremium;
	public String sellerNotes;
	public String noteReadMoreLabel;
	public String noteReadMoreURL;

    // Getters
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

	public String getLegalName(){
		return legalName;
	}
	public void setLegalName(String legalName){
		this.legalName = legalName;
	}

	public String getDisplayName(){
		return displayName;
	}
	public void setDisplayName(String displayName){
		this.displayName = displayName;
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

	public int getIsPremium() {
		return isPremium;
	}

	public void setIsPremium(int isPremium) {
		this.isPremium = isPremium;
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

	public String getSellerNotes() {
		return sellerNotes;
	}

	public String getNoteReadMoreLabel() {
		return noteReadMoreLabel;
	}

	public String getNoteReadMoreURL() {
		return noteReadMoreURL;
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

	/**
	 * True only when name is non-null and non-empty. legalName and displayName are ignored, so a
	 * seller that has only a display name is reported invalid.
	 */
	public boolean isValidSeller(){
        return !TextUtils.isEmpty(getName());
    }
}
