package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

/**
 * Brand Request Object
 * This class is used as Request object for getting brand widget info
 */
public class BrandWidgetRequestObject extends BaseProductRequestV1Object {

    /**
     * The brand name is held as given, with no trimming or encoding in this class.
     */
    public String brandName;


    /**
     * Getters
     */
    public String getBrandName() {
        return brandName;
    }

    /**
     * Setters
     */
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
