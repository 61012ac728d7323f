/*
 * Serializable holder for one recommended brand: its name, its list of recommended products, and
 * item type, super category and type id fields. The shown parser sets only the brand name and
 * product list, so the other three keep their defaults of null or 0.
 */
package com.belvovex.apimanager.response.personalisedcenter;

import com.belvovex.apimanager.response.Product.Product;

import java.io.Serializable;
import java.util.ArrayList;

public class Brands implements Serializable {
    public String brand;

    public String itemType;

    public String superCategory;

    public int typeId;
    /**
     * Null when the source brand entry had no "products" array.
     */
    public ArrayList<Product> brandRecommendArrayList;

    public String getBrand() {
        return this.brand;
    }

    public ArrayList<Product> getBrandRecommendArrayList() {
        return this.brandRecommendArrayList;
    }

    public String getItemType() {
        return this.itemType;
    }

    public String getSuperCategory() {
        return this.superCategory;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandRecommendArrayList(ArrayList<Product> brandRecommendArrayList) {
        this.brandRecommendArrayList = brandRecommendArrayList;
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
