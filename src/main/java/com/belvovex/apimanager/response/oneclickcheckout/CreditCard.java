/*
 * Card payment option that adds card details, a label, a balance and save-card flags to the
 * PaymentMethod fields. OccEligibilityResponseNewObject fills it with one of two builders.
 * getFortCreditCard sets stored-card details such as number, brand, expiry, holder name, bincard
 * and downgrade flag. getNewFortCreditCard instead sets the label and disable_save_creditcard.
 * Which fields hold data therefore depends on the payment_method type that chose the builder.
 */
package com.belvovex.apimanager.response.oneclickcheckout;

public class CreditCard extends PaymentMethod {

    public String token_reference;
    /**
     * Filled only by getNewFortCreditCard; empty or null on cards built by getFortCreditCard.
     */
    public String label;
    public String card_number;
    public String brand;
    /**
     * Integer flag rather than boolean; optInt stores 0 when is_downgraded is absent.
     */
    public int is_downgraded;
    public String customer_name;
    public String expiration_date;
    /**
     * Whole-number balance; fractional JSON values are truncated by optInt.
     */
    public int balance;
    public String balance_formatted;
    public String bincard;
    /**
     * Neither builder in OccEligibilityResponseNewObject sets this, so it keeps false until
     * something calls its setter.
     */
    public boolean saveAddedCreditCard;
    /**
     * Set only for new-card entries, from disable_save_creditcard, which defaults to false when
     * absent.
     */
    public boolean disable_save_creditcard;

    public int getBalance() {
        return balance;
    }

    public String getBalanceFormatted() {
        return balance_formatted;
    }

    public String getBincard() {
        return bincard;
    }

    public String getBrand() {
        return brand;
    }

    public String getCardNumber() {
        return card_number;
    }

    public String getCustomerName() {
        return customer_name;
    }

    public String getExpirationDate() {
        return expiration_date;
    }

    public int getIsDowngraded() {
        return is_downgraded;
    }

    public String getLabel() {
        return label;
    }

    public String getToken_reference() {
        return token_reference;
    }

    public boolean isDisable_save_creditcard() {
        return disable_save_creditcard;
    }

    public boolean isSaveAddedCreditCard() {
        return saveAddedCreditCard;
    }


    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setBalanceFormatted(String balance_formatted) {
        this.balance_formatted = balance_formatted;
    }

    public void setBincard(String bincard) {
        this.bincard = bincard;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCardNumber(String card_number) {
        this.card_number = card_number;
    }

    public void setCustomerName(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setDisable_save_creditcard(boolean disable_save_creditcard) {
        this.disable_save_creditcard = disable_save_creditcard;
    }

    public void setExpirationDate(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public void setIsDowngraded(int is_downgraded) {
        this.is_downgraded = is_downgraded;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSaveAddedCreditCard(boolean saveAddedCreditCard) {
        this.saveAddedCreditCard = saveAddedCreditCard;
    }

    public void setToken_reference(String token_reference) {
        this.token_reference = token_reference;
    }

}
