/*
 * Holds the data for one block of seller filter tags: a product count as text, a list of
 * SellerFilterItem entries, a listener of the type that SellerFilterItemsRecyclerView declares,
 * and an optional click listener for clearing all. It keeps no logic of its own: the fields are
 * public and are also exposed through getters and setters, so either path reads and writes the
 * same state. The two constructors differ only in whether the clear-all listener is supplied.
 */
package com.belvovex.app.module.vip;

import android.view.View;

import com.belvovex.app.customview.recyclerview.SellerFilterItemsRecyclerView;

import java.util.ArrayList;

public class SellerFilterTags {
    public String numberOfProducts;
    /**
     * The list reference is stored as passed, not copied, by both constructors and
     * setSellerFilterItems, so later changes made through any other holder of that list show up
     * here and through getSellerFilterItems.
     */
    public ArrayList<SellerFilterItem> sellerFilterItems;
    public SellerFilterItemsRecyclerView.OnSellerFilterItemsListener onSellerFilterItemsListener;
    /**
     * Set only by the four-argument constructor or setClearAllOnClickListener; after the
     * three-argument constructor it stays null until the setter is called.
     */
    public View.OnClickListener clearAllOnClickListener;

    /**
     * No argument is checked, so a null is stored as given.
     */
    public SellerFilterTags(String numberOfProducts,
                            ArrayList<SellerFilterItem> sellerFilterItems,
                            SellerFilterItemsRecyclerView.OnSellerFilterItemsListener onSellerFilterItemsListener) {
        this.numberOfProducts = numberOfProducts;
        this.sellerFilterItems = sellerFilterItems;
        this.onSellerFilterItemsListener = onSellerFilterItemsListener;
    }

    public SellerFilterTags(String numberOfProducts,
                            ArrayList<SellerFilterItem> sellerFilterItems,
                            SellerFilterItemsRecyclerView.OnSellerFilterItemsListener onSellerFilterItemsListener,
                            View.OnClickListener clearAllOnClickListener) {
        this.numberOfProducts = numberOfProducts;
        this.sellerFilterItems = sellerFilterItems;
        this.onSellerFilterItemsListener = onSellerFilterItemsListener;
        this.clearAllOnClickListener = clearAllOnClickListener;
    }

    public View.OnClickListener getClearAllOnClickListener() {
        return clearAllOnClickListener;
    }

    public String getNumberOfProducts() {
        return numberOfProducts;
    }

    public SellerFilterItemsRecyclerView.OnSellerFilterItemsListener getOnSellerFilterItemsListener() {
        return onSellerFilterItemsListener;
    }

    public ArrayList<SellerFilterItem> getSellerFilterItems() {
        return sellerFilterItems;
    }

    public void setClearAllOnClickListener(View.OnClickListener clearAllOnClickListener) {
        this.clearAllOnClickListener = clearAllOnClickListener;
    }

    public void setNumberOfProducts(String numberOfProducts) {
        this.numberOfProducts = numberOfProducts;
    }

    public void setOnSellerFilterItemsListener(SellerFilterItemsRecyclerView.OnSellerFilterItemsListener onSellerFilterItemsListener) {
        this.onSellerFilterItemsListener = onSellerFilterItemsListener;
    }

    public void setSellerFilterItems(ArrayList<SellerFilterItem> sellerFilterItems) {
        this.sellerFilterItems = sellerFilterItems;
    }

}
