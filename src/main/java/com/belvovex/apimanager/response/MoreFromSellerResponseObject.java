/*
 * Response type that adds no fields or parsing of its own.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

public class MoreFromSellerResponseObject extends BaseResponseObject {
}
