/*
 * Mutable holder for one promotion campaign's discount and payment-method display data, with
 * public fields mirrored by plain getters and setters that do no checking or conversion. Every
 * amount is kept as a String, so nothing here parses, rounds or compares prices. The message and
 * its template are stored side by side, and no substitution is done between them.
 */
package com.belvovex.apimanager.response.getcart.cartdiscount;

public class PromotionCampaign {
    public CardDetail card_detail;
    public String discount_message;
    public String discount_message_template;
    /**
     * The three discount total fields are independent strings: setting one never updates the
     * others, so whoever fills this object must keep them consistent.
     */
    public String discount_total;
    public String discount_total_formatted;
    public String discount_total_price;
    public String pay_type;
    public String pay_type_logo;
    public String pay_type_name;
    /**
     * Primitive boolean, so it reads false until set, while the reference fields read null.
     */
    public boolean should_show_name;

    public CardDetail getCard_detail() {
        return card_detail;
    }

    public String getDiscount_message() {
        return discount_message;
    }

    public String getDiscount_message_template() {
        return discount_message_template;
    }

    public String getDiscount_total() {
        return discount_total;
    }

    public String getDiscount_total_formatted() {
        return discount_total_formatted;
    }

    public String getDiscount_total_price() {
        return discount_total_price;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPay_type_logo() {
        return pay_type_logo;
    }

    public String getPay_type_name() {
        return pay_type_name;
    }

    /**
     * This boolean getter uses the is-prefix form, while the other getters use get.
     */
    public boolean isShould_show_name() {
        return should_show_name;
    }

    public void setCard_detail(CardDetail card_detail) {
        this.card_detail = card_detail;
    }

    public void setDiscount_message(String discount_message) {
        this.discount_message = discount_message;
    }

    public void setDiscount_message_template(String discount_message_template) {
        this.discount_message_template = discount_message_template;
    }

    public void setDiscount_total(String discount_total) {
        this.discount_total = discount_total;
    }

    public void setDiscount_total_formatted(String discount_total_formatted) {
        this.discount_total_formatted = discount_total_formatted;
    }

    public void setDiscount_total_price(String discount_total_price) {
        this.discount_total_price = discount_total_price;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPay_type_logo(String pay_type_logo) {
        this.pay_type_logo = pay_type_logo;
    }

    public void setPay_type_name(String pay_type_name) {
        this.pay_type_name = pay_type_name;
    }

    public void setShould_show_name(boolean should_show_name) {
        this.should_show_name = should_show_name;
    }
}
