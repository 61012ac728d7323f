/*
 * Plain holder for one sub-category entry, with the same category fields as Categories plus a
 * sub-category name and a list of SubCategoriesExtraFilter entries. Unlike its neighbors it
 * implements neither Parcelable nor Serializable, so as it stands it cannot be written to a Parcel
 * or Java-serialized.
 */
package com.belvovex.apimanager.response.categorieswithfeaturebrand;

import java.util.ArrayList;

public class SubCategories {

	/**
	 * The int fields category_id and id_type_item stay 0 until set, and the string fields stay
	 * null.
	 */
	public int category_id;

	public String category_name;

	public String cms_ident;

	public String cms_name;

	public String home_img;

	public int id_type_item;

	public String item_img;

	public String link;

	public String logo_brand;

	public String sub_category_name;

	/**
	 * Null until setExtraFilters is called or the field is assigned directly.
	 */
	public ArrayList<SubCategoriesExtraFilter> extraFilters;
	
	

	public int getCategory_id()
	{
		return category_id;
	}

	public String getCategory_name()
	{
		return category_name;
	}

	public String getCms_ident()
	{
		return cms_ident;
	}

	public String getCms_name()
	{
		return cms_name;
	}

	public String getHome_img()
	{
		return home_img;
	}

	public int getId_type_item()
	{
		return id_type_item;
	}

	public String getItem_img()
	{
		return item_img;
	}

	public String getLink()
	{
		return link;
	}

	public String getLogo_brand()
	{
		return logo_brand;
	}

	public String getSub_category_name()
	{
		return sub_category_name;
	}

	public void setCategory_id(int category_id)
	{
		this.category_id = category_id;
	}

	public void setCategory_name(String category_name)
	{
		this.category_name = category_name;
	}

	public void setCms_ident(String cms_ident)
	{
		this.cms_ident = cms_ident;
	}

	public void setCms_name(String cms_name)
	{
		this.cms_name = cms_name;
	}

	public void setHome_img(String home_img)
	{
		this.home_img = home_img;
	}

	public void setId_type_item(int id_type_item)
	{
		this.id_type_item = id_type_item;
	}

	public void setItem_img(String item_img)
	{
		this.item_img = item_img;
	}

	public void setLink(String link)
	{
		this.link = link;
	}

	public void setLogo_brand(String logo_brand)
	{
		this.logo_brand = logo_brand;
	}

	public void setSub_category_name(String sub_category_name)
	{
		this.sub_category_name = sub_category_name;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes show up in this object;
	 * setExtraFilters likewise keeps the caller's list rather than a copy.
	 */
	public ArrayList<SubCategoriesExtraFilter> getExtraFilters()
	{
		return extraFilters;
	}

	public void setExtraFilters(ArrayList<SubCategoriesExtraFilter> extraFilters)
	{
		this.extraFilters = extraFilters;
	}
}
