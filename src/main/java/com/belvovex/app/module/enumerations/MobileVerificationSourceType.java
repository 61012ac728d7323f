package com.belvovex.app.module.enumerations;

/**
 * The screen that asked for mobile number verification. The code travels in the dialog's
 * arguments and is read back with fromInteger; 1, the default there, is the checkout page.
 */
public enum MobileVerificationSourceType {
    CHECKOUT_PAGE(1),
    OCC(2),
    ADDRESS_PAGE(3),
    THANK_YOU_PAGE(4);

    public final int sourceType;

    MobileVerificationSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getValue() {
        return sourceType;
    }

    /**
     * Unknown codes return null.
     */
    public static MobileVerificationSourceType fromInteger(int x) {
        for (MobileVerificationSourceType type : values()) {
            if (type.sourceType == x) {
                return type;
            }
        }
        return null;
    }
}
