/*
 * Holds installment texts and issuer details as public String fields with getters and setters,
 * passing each value through unchanged. Unlike Widget, Tracking and Appearance, it does not
 * implement Serializable, so Java serialization of it, or of a serializable object holding it,
 * throws NotSerializableException.
 */
package com.belvovex.apimanager.response.installment;

public class Details {

    /**
     * month and months are separate fields with their own accessors; neither is derived from the
     * other, and each stays null until its own setter or a direct assignment sets it.
     */
    public String month;
    public String months;
    public String confirmationMessage;
    public String fullPaymentText;
    public String interestText;
    public String termsText;
    public String installmentMessage;
    public String issuerName;
    /**
     * Stored as given; nothing here checks or loads it.
     */
    public String issuerLogo;
    /**
     * Kept apart from termsText, each with its own getter and setter.
     */
    public String termsAndCondition;
    public String plansHeader;
    public String processingFeesMessage;
    public String disclaimerMessage;

    /**
     * Every field defaults to null, so a getter returns null rather than an empty string for any
     * value never set.
     */
    public String getConfirmationMessage() {
        return confirmationMessage;
    }

    public String getDisclaimerMessage() {
        return disclaimerMessage;
    }

    public String getFullPaymentText() {
        return fullPaymentText;
    }

    public String getInstallmentMessage() {
        return installmentMessage;
    }

    public String getInterestText() {
        return interestText;
    }

    public String getIssuerLogo() {
        return issuerLogo;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getMonth() {
        return month;
    }

    public String getMonths() {
        return months;
    }

    public String getPlansHeader() {
        return plansHeader;
    }

    public String getProcessingFeesMessage() {
        return processingFeesMessage;
    }

    public String getTermsAndCondition() {
        return termsAndCondition;
    }

    public String getTermsText() {
        return termsText;
    }

    public void setConfirmationMessage(String confirmationMessage) {
        this.confirmationMessage = confirmationMessage;
    }

    public void setDisclaimerMessage(String disclaimerMessage) {
        this.disclaimerMessage = disclaimerMessage;
    }

    public void setFullPaymentText(String fullPaymentText) {
        this.fullPaymentText = fullPaymentText;
    }

    public void setInstallmentMessage(String installmentMessage) {
        this.installmentMessage = installmentMessage;
    }

    public void setInterestText(String interestText) {
        this.interestText = interestText;
    }

    public void setIssuerLogo(String issuerLogo) {
        this.issuerLogo = issuerLogo;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public void setPlansHeader(String plansHeader) {
        this.plansHeader = plansHeader;
    }

    public void setProcessingFeesMessage(String processingFeesMessage) {
        this.processingFeesMessage = processingFeesMessage;
    }

    public void setTermsAndCondition(String termsAndCondition) {
        this.termsAndCondition = termsAndCondition;
    }

    public void setTermsText(String termsText) {
        this.termsText = termsText;
    }
}
