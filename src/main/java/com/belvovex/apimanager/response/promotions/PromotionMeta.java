/*
 * Holds a total discount as a double and a user message string, read and written through plain
 * accessors.
 */
package com.belvovex.apimanager.response.promotions;

public class PromotionMeta {
    public double totalDiscount;
    public String userMessage;

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }
}
