package com.belvovex.apimanager.models.baseresponsemodel;

/**
 * this is the interface for the Response object of the library.
 */

public interface SQResponseObject {

}
