/*
 * Carries two string-to-string maps and two integer counts with no logic. The fields are public,
 * so direct writes bypass the accessors, and nothing checks one value against another.
 */
package com.belvovex.apimanager.response.login;

import java.util.HashMap;

public class WishListAndCartList {
    public HashMap<String, String> wishList_group;
    public HashMap<String, String> carts;
    /**
     * Stays 0 until set; nothing keeps it in step with the entry count of carts.
     */
    public int total_items;
    public int total_units;

    public HashMap<String, String> getCarts() {
        return carts;
    }

    public int getTotal_items() {
        return total_items;
    }

    public int getTotal_units() {
        return total_units;
    }

    public HashMap<String, String> getWishList_group() {
        return wishList_group;
    }

    public void setCarts(HashMap<String, String> carts) {
        this.carts = carts;
    }

    public void setTotal_items(int total_items) {
        this.total_items = total_items;
    }

    public void setTotal_units(int total_units) {
        this.total_units = total_units;
    }

    public void setWishList_group(HashMap<String, String> wishList_group) {
        this.wishList_group = wishList_group;
    }
}
