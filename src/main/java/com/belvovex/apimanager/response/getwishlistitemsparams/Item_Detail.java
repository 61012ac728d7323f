/*
 * Mutable holder for one wishlist item's display details: codes, images, a title, a rating and two
 * prices, each price paired with a preformatted string. It performs no parsing or formatting
 * itself, so only whoever fills it keeps the numeric and formatted price fields in step.
 */
package com.belvovex.apimanager.response.getwishlistitemsparams;

import java.util.ArrayList;

public class Item_Detail{
   /**
    * A list, so one item may carry several values; Long elements allow values beyond Integer's
    * 2,147,483,647 limit.
    */
   public ArrayList<Long> ean;
   public String id_unit_winner;
   public ArrayList<String> images;
   /**
    * Prices are boxed Integers, so an unset price reads null, and unboxing it without a check
    * throws NullPointerException.
    */
   public Integer marketing_price;
   public String marketing_price_formatted;
   /**
    * Also boxed, so a missing rating is null rather than 0; nothing here limits its range.
    */
   public Integer rating;
   public Integer starting_price;
   public String starting_price_formatted;
   public String title_item;

    public ArrayList<Long> getEan() {
        return ean;
    }

    public String getId_unit_winner() {
        return id_unit_winner;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public Integer getMarketing_price() {
        return marketing_price;
    }

    public String getMarketing_price_formatted() {
        return marketing_price_formatted;
    }

    public Integer getRating() {
        return rating;
    }

    public Integer getStarting_price() {
        return starting_price;
    }

    public String getStarting_price_formatted() {
        return starting_price_formatted;
    }

    public String getTitle_item() {
        return title_item;
    }

    public void setEan(ArrayList<Long> ean) {
        this.ean = ean;
    }

    public void setId_unit_winner(String id_unit_winner) {
        this.id_unit_winner = id_unit_winner;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setMarketing_price(Integer marketing_price) {
        this.marketing_price = marketing_price;
    }

    public void setMarketing_price_formatted(String marketing_price_formatted) {
        this.marketing_price_formatted = marketing_price_formatted;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public void setStarting_price(Integer starting_price) {
        this.starting_price = starting_price;
    }

    public void setStarting_price_formatted(String starting_price_formatted) {
        this.starting_price_formatted = starting_price_formatted;
    }

    public void setTitle_item(String title_item) {
        this.title_item = title_item;
    }
}
