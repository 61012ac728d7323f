/*
 * Holds one installment plan as public fields with getters and setters; it is not Serializable and
 * enforces no relation between its values.
 */
package com.belvovex.apimanager.response.installment;

public class Plans {

    public String planCode;
    public String planType;
    /**
     * The numeric amount and installmentAmountFormatted are set independently, and changing one
     * does not update the other, so callers must keep them in step.
     */
    public double installmentAmount;
    /**
     * The same holds for installmentsNo and installmentNumberFormatted; numbers default to 0 and
     * isSelected to false when never set.
     */
    public int installmentsNo;
    /**
     * Stored as a raw double, with no unit or range checked.
     */
    public double interestRate;
    public String installmentAmountFormatted;
    public String installmentNumberFormatted;
    public boolean isSelected;

    public double getInstallmentAmount() {
        return installmentAmount;
    }

    public String getInstallmentAmountFormatted() {
        return installmentAmountFormatted;
    }

    public String getInstallmentNumberFormatted() {
        return installmentNumberFormatted;
    }

    public int getInstallmentsNo() {
        return installmentsNo;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public String getPlanCode() {
        return planCode;
    }

    public String getPlanType() {
        return planType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setInstallmentAmount(double installmentAmount) {
        this.installmentAmount = installmentAmount;
    }

    public void setInstallmentAmountFormatted(String installmentAmountFormatted) {
        this.installmentAmountFormatted = installmentAmountFormatted;
    }

    public void setInstallmentNumberFormatted(String installmentNumberFormatted) {
        this.installmentNumberFormatted = installmentNumberFormatted;
    }

    public void setInstallmentsNo(int installmentsNo) {
        this.installmentsNo = installmentsNo;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    /**
     * Writes the isSelected field read by isSelected(); nothing here clears the flag on other
     * plans.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
