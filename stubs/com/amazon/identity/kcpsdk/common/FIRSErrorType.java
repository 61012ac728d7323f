// Stand-in for the sign-in SDK's FIRSErrorType (not served): the FIRS error categories that FirsErrorParser names.
package com.amazon.identity.kcpsdk.common;

public enum FIRSErrorType {
    FIRSErrorTypeCustomerNotFound,
    FIRSErrorTypeDeviceAlreadyRegistered,
    FIRSErrorTypeDuplicateAccountName,
    FIRSErrorTypeInternalError,
    FIRSErrorTypeInvalidAccountFound,
    FIRSErrorTypeUnrecognized
}
