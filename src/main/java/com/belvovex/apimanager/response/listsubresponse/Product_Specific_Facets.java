/*
 * Describes one filter facet: a label, an attribute id, its list of Values and an optional image
 * URL. It also holds boolean flags for user selection, automatic selection, expansion, icon
 * display and feature-filter status. The flags start false on a new instance, and nothing here
 * ties them together, so isUserSelected and isAutoSelected can both be true at once.
 */
package com.belvovex.apimanager.response.listsubresponse;

import java.io.Serializable;
import java.util.ArrayList;

public class Product_Specific_Facets implements Serializable {

    public String label;
	/**
	 * The list is stored and returned as the same reference, so a change made through getValues
	 * also changes this facet.
	 */
	public ArrayList<Values> values;
	public String attribute_id;
	public boolean isUserSelected;
	public boolean isAutoSelected;
	public boolean isExpanded;
	public boolean isShowIcon;
	public boolean isFeatureFilter;
	public String imageUrl;

	// Getters
	public String getLabel() {
		return label;
	}
	public ArrayList<Values> getValues() {
		return values;
	}
	public String getAttribute_id() {
		return attribute_id;
	}
	public boolean isUserSelected(){
		return this.isUserSelected;
	}
	public boolean isAutoSelected(){return this.isAutoSelected;}
	public boolean isExpanded() { return this.isExpanded;}
	public boolean isShowIcon() {return this.isShowIcon;}
	public boolean isFeatureFilter() { return this.isFeatureFilter; }

	public String getImageUrl() {
		return imageUrl;
	}

	// Setters
	public void setLabel(String label) {
		this.label = label;
	}
	public void setValues(ArrayList<Values> values) {
		this.values = values;
	}
	public void setAttribute_id(String attribute_id) {
		this.attribute_id = attribute_id;
	}

	public void setUserSelected(boolean isUserSelected){
		this.isUserSelected = isUserSelected;
	}

	public void setAutoSelected(boolean isAutoSelected){
		this.isAutoSelected = isAutoSelected;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public void setShowIcon(boolean isShowIcon) {
		this.isShowIcon = isShowIcon;
	}

	public void setFeatureFilter(boolean isFeatureFilter){
		this.isFeatureFilter = isFeatureFilter ;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
