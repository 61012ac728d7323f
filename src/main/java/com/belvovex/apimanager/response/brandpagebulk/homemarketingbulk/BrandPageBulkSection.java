/*
 * Holds one brand page section as convertBrandPageBulkSections fills it from the JSON keys label,
 * cache_max_age, layout_type, deep_link and data.
 */
package com.belvovex.apimanager.response.brandpagebulk.homemarketingbulk;

import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This is a POJO class to hold widget items data
 */
public class BrandPageBulkSection implements Serializable {

	public String label;
	/**
	 * Kept as the raw text of cache_max_age; nothing here parses it as a number.
	 */
	public String maxCacheAge;
	public String layoutType;
	public String deepLink;
	/**
	 * When filled by the parser this is never null: a missing data array yields an empty list.
	 */
	public ArrayList<BulkItem> items;

	public String getDeepLink() {
		return deepLink;
	}

	public ArrayList<BulkItem> getItems() {
		return items;
	}

	public String getLabel() {
		return label;
	}

	public String getLayoutType() {
		return layoutType;
	}

	public String getMaxCacheAge() {
		return maxCacheAge;
	}

	public void setDeepLink(String deepLink) {
		this.deepLink = deepLink;
	}

	public void setItems(ArrayList<BulkItem> items) {
		this.items = items;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLayoutType(String layoutType) {
		this.layoutType = layoutType;
	}

	public void setMaxCacheAge(String maxCacheAge) {
		this.maxCacheAge = maxCacheAge;
	}

}
