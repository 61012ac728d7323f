/*
 * Decides whether a group shows the empty-wishlist state: true when WishListManager returns no
 * item list for the group id, or an empty list.
 */
package com.belvovex.app.fragment.wishlist;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.app.manager.wishlist.WishListManager;

import java.util.List;

public class WishlistHelper {

    public static boolean shouldOpenEmptyWishlist(long groupId) {
        List<Product> wishlistItemListCommon =
                WishListManager.getInstance().getWishlistItemListCommon(Long.toString(groupId));
        if (wishlistItemListCommon != null) {
            return wishlistItemListCommon.size() <= 0;
        }
        return true;
    }
}
