/*
 * Holds cart and save promotion messages, most of them in a plain and an HTML pair, plus one
 * detail message. All fields are public and the accessors copy values without checks.
 */
package com.belvovex.apimanager.response.promotions;

/**
 * <p>
 *     Waffar promotions wrapper bean.
 * </p>
 */
public class WaffarPromotion {

    public String cartPromotionMessage;
    /**
     * The HTML variant is set separately from its plain pair, and nothing here keeps the two in
     * step, so each must be set on its own.
     */
    public String cartPromotionMessageInHtml;
    public String cartAppliedPromotionMessage;
    public String cartAppliedPromotionMessageInHtml;
    public String saveMessage;
    public String saveMessageInHtml;
    /**
     * The only message with no InHtml counterpart.
     */
    public String cartWaffarDetailMessage;

    /**
     * Plain accessors follow, each returning or overwriting its one field unchanged.
     */
    public String getCartAppliedPromotionMessage() {
        return cartAppliedPromotionMessage;
    }

    public String getCartAppliedPromotionMessageInHtml() {
        return cartAppliedPromotionMessageInHtml;
    }

    public String getCartPromotionMessage() {
        return cartPromotionMessage;
    }

    public String getCartPromotionMessageInHtml() {
        return cartPromotionMessageInHtml;
    }

    public String getCartWaffarDetailMessage() {
        return cartWaffarDetailMessage;
    }

    public String getSaveMessage() {
        return saveMessage;
    }

    public String getSaveMessageInHtml() {
        return saveMessageInHtml;
    }

    public void setCartAppliedPromotionMessage(String cartAppliedPromotionMessage) {
        this.cartAppliedPromotionMessage = cartAppliedPromotionMessage;
    }

    public void setCartAppliedPromotionMessageInHtml(String cartAppliedPromotionMessageInHtml) {
        this.cartAppliedPromotionMessageInHtml = cartAppliedPromotionMessageInHtml;
    }

    public void setCartPromotionMessage(String cartPromotionMessage) {
        this.cartPromotionMessage = cartPromotionMessage;
    }

    public void setCartPromotionMessageInHtml(String cartPromotionMessageInHtml) {
        this.cartPromotionMessageInHtml = cartPromotionMessageInHtml;
    }

    public void setCartWaffarDetailMessage(String cartWaffarDetailMessage) {
        this.cartWaffarDetailMessage = cartWaffarDetailMessage;
    }

    public void setSaveMessage(String saveMessage) {
        this.saveMessage = saveMessage;
    }

    public void setSaveMessageInHtml(String saveMessageInHtml) {
        this.saveMessageInHtml = saveMessageInHtml;
    }
}
