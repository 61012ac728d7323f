/*
 * Holds the fields shared by every parsed service response: an error code with its type, details
 * and error object, status and message texts, paging strings, the raw response and its format,
 * cache data (etag, expiry, cached flag), timing values and a captured exception. Access is
 * through plain getters and setters, though format has a setter and no getter. It implements the
 * SQResponseObject marker and Serializable. The base getResponseModel builds nothing, so turning a
 * parsed map into a model is left to subclasses that supply their own version.
 */
package com.belvovex.apimanager.models.baseresponsemodel;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.SQException;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The base parsed result class which can be extended by all response models of a service
 */

public class BaseResponseObject implements SQResponseObject, Serializable {
  /**
   * Boxed Integer, so null means no error code was set, unlike the primitive timing and cache
   * fields, which start at 0 or false.
   */
  public Integer error;
  public String errorType;
  public String errorDetails;
  public String status;
  public String confirmText;
  public String message;
  public com.belvovex.apimanager.exception.Error errorobj;
  public String pages;
  public String showing;
  public String total;
  public String headerText;
  public String page;
  public String response;
  public String format;
  public String etag;
  /**
   * Defaults to 0 until setExpiry is called.
   */
  public long expiry;
  public boolean cached;

  /**
   * The three timing values default to 0.0 when never set.
   */
  public double callTime;
  public double totalProcessingTime;
  public double serviceProcessingTime;
  /**
   * Typed as Exception, so it can hold any exception, not only SQException.
   */
  public Exception sqException;

  public double getCallTime() {
    return callTime;
  }

  public String getConfirmText() {
    return confirmText;
  }

  public Integer getError() {
    return error;
  }

  public String getErrorDetails() {
    return errorDetails;
  }

  public String getErrorType() {
    return errorType;
  }

  public com.belvovex.apimanager.exception.Error getErrorobj() {
    return errorobj;
  }

  public String getEtag() {
    return etag;
  }

  public long getExpiry() {
    return expiry;
  }

  public String getHeaderText() {
    return headerText;
  }

  public String getMessage() {
    return message;
  }

  public String getPage() {
    return page;
  }

  public String getPages() {
    return pages;
  }

  public String getResponse() {
    return response;
  }

  public double getServiceProcessingTime() {
    return serviceProcessingTime;
  }

  public String getShowing() {
    return showing;
  }

  public Exception getSqException() {
    return sqException;
  }

  public String getStatus() {
    return status;
  }

  public String getTotal() {
    return total;
  }

  public double getTotalProcessingTime() {
    return totalProcessingTime;
  }

  /**
   * Rejects null, empty, and the literal text "null" in any letter case once surrounding
   * whitespace is trimmed. For example, " NULL " trims to "NULL" and returns false. A blank "  "
   * passes the empty check because its length is 2, trims to "", which is not "null", and so
   * returns true.
   */
  public boolean isValidStringValue(String value) {
    if (TextUtils.isEmpty(value)) return false;
    return !"null".equalsIgnoreCase(value.trim());
  }

  public boolean isCached() {
    return cached;
  }

  public void setCached(boolean cached) {
    this.cached = cached;
  }

  public void setCallTime(double callTime) {
    this.callTime = callTime;
  }

  public void setConfirmText(String confirmText) {
    this.confirmText = confirmText;
  }

  public void setError(Integer error) {
    this.error = error;
  }

  public void setErrorDetails(String errorDetails) {
    this.errorDetails = errorDetails;
  }

  public void setErrorType(String errorType) {
    this.errorType = errorType;
  }

  public void setErrorobj(com.belvovex.apimanager.exception.Error errorobj) {
    this.errorobj = errorobj;
  }

  public void setEtag(String etag) {
    this.etag = etag;
  }

  public void setExpiry(long expiry) {
    this.expiry = expiry;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public void setHeaderText(String headerText) {
    this.headerText = headerText;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setPage(String page) {
    this.page = page;
  }

  public void setPages(String pages) {
    this.pages = pages;
  }

  public void setResponse(String response) {
    this.response = response;
  }

  public void setServiceProcessingTime(double serviceProcessingTime) {
    this.serviceProcessingTime = serviceProcessingTime;
  }

  public void setShowing(String showing) {
    this.showing = showing;
  }

  public void setSqException(Exception sqException) {
    this.sqException = sqException;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setTotal(String total) {
    this.total = total;
  }

  public void setTotalProcessingTime(double totalProcessingTime) {
    this.totalProcessingTime = totalProcessingTime;
  }

  /**
   * Ignores both arguments and returns null; callers get null unless a subclass overrides it. The
   * throws clause lets overriding versions report parse failures as SQException.
   */
  public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject exception) throws SQException {
    return null;
  }
}
