/*
 * Holds one recommended product type: its label, super category, numeric type id and product list.
 * These are exposed both as public fields and through getters and setters that read and write them
 * directly, storing the given list reference without copying.
 */
package com.belvovex.apimanager.response.personalisedcenter;

import com.belvovex.apimanager.response.Product.Product;

import java.util.ArrayList;

public class ItemsType {

	public String itemType;

	public ArrayList<Product> itemRecommendArrayList;

	public String superCategory;

	/**
	 * Stays 0 until setTypeId is called.
	 */
	public int typeId;

	public ArrayList<Product> getItemRecommendArrayList() {
		return itemRecommendArrayList;
	}

	public String getItemType() {
		return itemType;
	}

	public String getSuperCategory() {
		return superCategory;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setItemRecommendArrayList(ArrayList<Product> itemRecommendArrayList) {
		this.itemRecommendArrayList = itemRecommendArrayList;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public void setSuperCategory(String superCategory) {
		this.superCategory = superCategory;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
