package com.belvovex.apimanager.response.getwishlistitemsparams;

import com.belvovex.apimanager.response.Product.Product;

import java.util.ArrayList;

/**
 * Mutable holder for one wishlist entry: its list and entry ids, the item id, a comment, the
 * insertion date, a sold-out marker, its position in the list and the matching Product objects.
 * Values are stored exactly as given, with no parsing or validation.
 */
public class List_items{
    public String comment;
    /**
     * Stored as raw text with no date parsing here, so ordering on it is string ordering unless
     * the caller converts it.
     */
    public String date_inserted;
    public Integer id_customer_items_list;
    public Integer id_customer_items_list_entry;
    public Integer id_item;
    /**
     * An Integer rather than a boolean, so callers must decide how to read its values and handle
     * null.
     */
    public Integer is_soldout;
    /**
     * Boxed and unchecked, so it may be null; nothing here keeps positions unique or contiguous.
     */
    public Integer position_in_list;
    /**
     * Holds Product objects from another package as given; the list may be null if never set.
     */
    public ArrayList<Product> products;
    public String getComment() {
        return comment;
    }

    public String getDate_inserted() {
        return date_inserted;
    }

    public Integer getId_customer_items_list() {
        return id_customer_items_list;
    }

    public Integer getId_customer_items_list_entry() {
        return id_customer_items_list_entry;
    }

    public Integer getId_item() {
        return id_item;
    }

    public Integer getIs_soldout() {
        return is_soldout;
    }

    public Integer getPosition_in_list() {
        return position_in_list;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDate_inserted(String date_inserted) {
        this.date_inserted = date_inserted;
    }

    public void setId_customer_items_list(Integer id_customer_items_list) {
        this.id_customer_items_list = id_customer_items_list;
    }

    public void setId_customer_items_list_entry(Integer id_customer_items_list_entry) {
        this.id_customer_items_list_entry = id_customer_items_list_entry;
    }

    public void setId_item(Integer id_item) {
        this.id_item = id_item;
    }

    public void setIs_soldout(Integer is_soldout) {
        this.is_soldout = is_soldout;
    }

    public void setPosition_in_list(Integer position_in_list) {
        this.position_in_list = position_in_list;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }
}
