package com.belvovex.apimanager.response;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

/**
 * This class is used for the Buy it Again API response.
 */
public class BuyItAgainResponse extends BaseResponseObject {

}
