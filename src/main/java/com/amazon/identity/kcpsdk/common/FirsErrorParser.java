/*
 * Classifies a parsed XML response whose root element is named "error". The error code is checked
 * against known FIRSErrorType codes in a fixed order, and the first match is logged and wrapped in
 * a FirsErrorResult. Any other root, or no root, gives null, so callers can tell a normal document
 * from an error whose code is unknown.
 */
package com.amazon.identity.kcpsdk.common;

import com.amazon.identity.auth.device.utils.AppLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class FirsErrorParser {

    public static final String TAG = "com.amazon.identity.kcpsdk.common.d";

    public static FirsErrorResult parseFirsError(Document document) {
        // getDocumentElement may be null for a document with no root, which the check below
        // handles.
        Element documentElement = document.getDocumentElement();
        if (documentElement != null
                && documentElement.getTagName().equals("error")) {
            FIRSErrorType errorType;
            // Because the checks run in this order, an earlier type wins if FirsErrorCodeChecker
            // matched more than one code.
            if (FirsErrorCodeChecker.matchesErrorCode(documentElement,
                    FIRSErrorType.FIRSErrorTypeCustomerNotFound
                            .getErrorCode())) {
                errorType = FIRSErrorType.FIRSErrorTypeCustomerNotFound;
            } else if (FirsErrorCodeChecker.matchesErrorCode(documentElement,
                    FIRSErrorType.FIRSErrorTypeDeviceAlreadyRegistered
                            .getErrorCode())) {
                errorType = FIRSErrorType.FIRSErrorTypeDeviceAlreadyRegistered;
            } else if (FirsErrorCodeChecker.matchesErrorCode(documentElement,
                    FIRSErrorType.FIRSErrorTypeDuplicateAccountName
                            .getErrorCode())) {
                errorType = FIRSErrorType.FIRSErrorTypeDuplicateAccountName;
            } else if (FirsErrorCodeChecker.matchesErrorCode(documentElement,
                    FIRSErrorType.FIRSErrorTypeInternalError.getErrorCode())) {
                errorType = FIRSErrorType.FIRSErrorTypeInternalError;
            } else if (FirsErrorCodeChecker.matchesErrorCode(documentElement,
                    FIRSErrorType.FIRSErrorTypeInvalidAccountFound
                            .getErrorCode())) {
                errorType = FIRSErrorType.FIRSErrorTypeInvalidAccountFound;
            } else {
                // An "error" root that matches none of the five codes still gives a result, typed
                // as unrecognized, rather than null.
                errorType = FIRSErrorType.FIRSErrorTypeUnrecognized;
            }
            AppLogger.debug(TAG, "FIRSError type=" + errorType);
            return new FirsErrorResult(errorType);
        }
        return null;
    }

}
