package com.belvovex.apimanager.models.baserequestmodel;

/**
 * This is the interface which is used for every Request Object in the Library.
 */
public interface SQRequestObject {

}
