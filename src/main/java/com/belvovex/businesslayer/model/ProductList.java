/*
 * Serializable data holder for one product entry in a list. It keeps an item id, a winning unit
 * id, a title, a link, images, and the prices and discount as text, along with a rating, a
 * wow-deal flag stored as an int and a wish-list state byte. The getters and setters read and
 * write the public fields directly, with no checks or copies.
 */
package com.belvovex.businesslayer.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also needs the concrete list held in images to be serializable, since List
 * itself is not.
 */
public class ProductList implements Serializable{

    public String discount;

    public long id_item;

    public long id_unit_winner;

    /**
     * The setter keeps the caller's list reference, so later edits to that list show through
     * getImages.
     */
    public List<String> images;

    /**
     * Stored as an int rather than a boolean, and nothing here limits it to 0 or 1.
     */
    public int is_wow_deal;

    public String item_link;

    /**
     * Prices and discount stay as strings in whatever format they were given, and no arithmetic is
     * done on them here.
     */
    public String marketing_price;

    public float rating;

    public String starting_price;

    public String title_item;

    /**
     * A raw byte with no constants defined in this class, so its meaning is set by whoever writes
     * it.
     */
    public byte wishListState;

    public String getDiscount() {
        return discount;
    }

    public long getId_item() {
        return id_item;
    }

    public long getId_unit_winner() {
        return id_unit_winner;
    }

    public List<String> getImages() {
        return images;
    }

    public int getIs_wow_deal() {
        return is_wow_deal;
    }

    public String getItem_link() {
        return item_link;
    }

    public String getMarketing_price() {
        return marketing_price;
    }

    public float getRating() {
        return rating;
    }

    public String getStarting_price() {
        return starting_price;
    }

    public String getTitle_item() {
        return title_item;
    }

    public byte getWishListState() {
        return this.wishListState;
    }


    /********************************************************************************
     *                                    Getters & setters
     *******************************************************************************/

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setId_item(long id_item) {
        this.id_item = id_item;
    }

    public void setId_unit_winner(long id_unit_winner) {
        this.id_unit_winner = id_unit_winner;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIs_wow_deal(int is_wow_deal) {
        this.is_wow_deal = is_wow_deal;
    }

    public void setItem_link(String item_link) {
        this.item_link = item_link;
    }

    public void setMarketing_price(String marketing_price) {
        this.marketing_price = marketing_price;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setStarting_price(String starting_price) {
        this.starting_price = starting_price;
    }

    public void setTitle_item(String title_item) {
        this.title_item = title_item;
    }

    public void setWishListState(byte wishListState) {
        this.wishListState = wishListState;
    }
}
