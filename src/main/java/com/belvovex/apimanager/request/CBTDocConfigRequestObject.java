/*
 * Adds a single ship-to string to the V1 base request; it stays null until setShip_to is called.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class CBTDocConfigRequestObject extends BaseRequestV1Object {

    public String ship_to;

    public String getShip_to() {
        return ship_to;
    }

    public void setShip_to(String ship_to) {
        this.ship_to = ship_to;
    }
}
