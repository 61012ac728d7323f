package com.belvovex.app.mobileutils;

import java.util.Set;

/**
 * Groups the cart units that ship together with the service codes they share and the code chosen
 * for them.
 */
public class OrderShipmentInfo {

    public Set<String> unitIds;
    public Set<String> services;
    public String selectedCode;

    public Set<String> getUnitIds() {
        return unitIds;
    }

    public void setUnitIds(Set<String> unitIds) {
        this.unitIds = unitIds;
    }

    public Set<String> getServices() {
        return services;
    }

    public void setServices(Set<String> services) {
        this.services = services;
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }
}
