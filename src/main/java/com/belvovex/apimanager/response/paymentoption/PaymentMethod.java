/*
 * Holds one payment method as mutable data: a key, a name, a disabled flag and a nested block of
 * additional details. Every field is public and also has a plain getter and setter that assign or
 * return it without validation, so either access path gives the same state. AdditionalInfo is an
 * inner class, so its instances are tied to a PaymentMethod instance, and setAdditionalInfo stores
 * whichever one is passed, including null.
 */
package com.belvovex.apimanager.response.paymentoption;

public class PaymentMethod {
    /**
     * Starts as null until set, so callers must check it before reading its fields.
     */
    public AdditionalInfo additionalInfo;
    public String paymentKey;
    public String paymentName;
    /**
     * Defaults to false; it is read through isDisabled and written through setIsDisabled.
     */
    public boolean isDisabled;

    public AdditionalInfo getAdditionalInfo()
    {
        return this.additionalInfo;
    }

    public String getPaymentKey()
    {
        return this.paymentKey;
    }

    public String getPaymentName()
    {
        return this.paymentName;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setAdditionalInfo(AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /**
     * Only writer of the flag besides direct field access; no other state changes with it.
     */
    public void setIsDisabled(boolean disabled) {
        this.isDisabled = disabled;
    }

    public void setPaymentKey(String paymentKey) {
        this.paymentKey = paymentKey;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    /**
     * Non-static inner class: creating one needs an enclosing PaymentMethod, as in method.new
     * AdditionalInfo(), and each instance keeps a reference to that outer object.
     */
    public class AdditionalInfo
    {
        public String bankUrlLabel;
        public String disabledText;
        public String disabledTextColor;
        /**
         * The numeric amount and its formatted string are separate fields; setting one never
         * changes the other, so both must be set to stay consistent.
         */
        public double dueAmount;
        public String dueAmountFormatted;
        public double fees;
        public String formattedFees;
        public String installmentMessage;
        public String installmentShortMessage;
        /**
         * Defaults to false; stored as given and not derived from walletBalance or dueAmount.
         */
        public boolean notEnoughBalance;
        public String participationUrl;
        public String paymentMethodMsg;
        /**
         * Double fields default to 0.0 when not set, which cannot be told apart here from a real
         * zero.
         */
        public double walletBalance;
        public String walletBalanceFormatted;

        public String getBankUrlLabel() {
            return  bankUrlLabel;
        }

        public String getDisabledText() {
            return disabledText;
        }

        public String getDisabledTextColor() {
            return disabledTextColor;
        }

        public double getDueAmount() {
            return dueAmount;
        }

        public String getDueAmountFormatted() {
            return dueAmountFormatted;
        }

        public double getFees() {
            return fees;
        }

        public String getFormattedFees() {
            return formattedFees;
        }

        public String getInstallmentMessage() {
            return installmentMessage;
        }

        public String getInstallmentShortMessage() {
            return installmentShortMessage;
        }

        public String getParticipationUrl() {
            return participationUrl;
        }

        public String getPaymentMethodMsg() {
            return paymentMethodMsg;
        }

        public double getWalletBalance() {
            return walletBalance;
        }

        public String getWalletBalanceFormatted() {
            return walletBalanceFormatted;
        }

        /**
         * Boolean getter uses the is prefix, so the property reads as notEnoughBalance.
         */
        public boolean isNotEnoughBalance() {
            return notEnoughBalance;
        }

        public void setBankUrlLabel(String bankUrlLabel) {
            this.bankUrlLabel = bankUrlLabel;
        }

        public void setDisabledText(String disabledText) {
            this.disabledText = disabledText;
        }

        public void setDisabledTextColor(String disabledTextColor) {
            this.disabledTextColor = disabledTextColor;
        }

        public void setDueAmount(double dueAmount) {
            this.dueAmount = dueAmount;
        }

        public void setDueAmountFormatted(String dueAmountFormatted) {
            this.dueAmountFormatted = dueAmountFormatted;
        }

        public void setFees(double fees) {
            this.fees = fees;
        }

        public void setFormattedFees(String formattedFees) {
            this.formattedFees = formattedFees;
        }

        public void setInstallmentMessage(String installmentMessage) {
            this.installmentMessage = installmentMessage;
        }

        public void setInstallmentShortMessage(String installmentShortMessage) {
            this.installmentShortMessage = installmentShortMessage;
        }

        public void setNotEnoughBalance(boolean notEnoughBalance) {
            this.notEnoughBalance = notEnoughBalance;
        }

        public void setParticipationUrl(String participationUrl) {
            this.participationUrl = participationUrl;
        }

        public void setPaymentMethodMsg(String paymentMethodMsg) {
            this.paymentMethodMsg = paymentMethodMsg;
        }

        public void setWalletBalance(double walletBalance) {
            this.walletBalance = walletBalance;
        }

        public void setWalletBalanceFormatted(String walletBalanceFormatted) {
            this.walletBalanceFormatted = walletBalanceFormatted;
        }
    }
}
