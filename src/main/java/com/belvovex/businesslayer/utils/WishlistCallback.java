/*
 * Callback that receives a wishlist id as its result.
 */
package com.belvovex.businesslayer.utils;

public interface WishlistCallback {
    void getResult(String wishlistId);
}
