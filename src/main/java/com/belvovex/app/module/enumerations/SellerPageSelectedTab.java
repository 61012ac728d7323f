/*
 * Names the seller page tabs, each tied to an int that getValue() returns and fromInteger()
 * reverses.
 */
package com.belvovex.app.module.enumerations;

public enum SellerPageSelectedTab {
    REVIEWS_AND_RATINGS_TAB(1),
    ITEMS_FROM_SELLER(2);

    public final int tabType;
    public int getValue(){
        return tabType;
    }
    private SellerPageSelectedTab(int tabType){
        this.tabType = tabType;
    }

    /**
     * Tab values start at 1, not at ordinal 0, so fromInteger(0) gives null, fromInteger(2) gives
     * ITEMS_FROM_SELLER, and fromInteger(tab.getValue()) returns the same tab.
     */
    public static SellerPageSelectedTab fromInteger(int x) {
        switch (x) {
            case 1:
                return REVIEWS_AND_RATINGS_TAB;
            case 2:
                return ITEMS_FROM_SELLER;
            default:
                return null;
        }
    }
}
