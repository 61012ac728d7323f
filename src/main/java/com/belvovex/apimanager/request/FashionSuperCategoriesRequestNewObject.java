/*
 * An empty V1 request object that adds nothing to its base class.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class FashionSuperCategoriesRequestNewObject extends BaseRequestV1Object {
}
