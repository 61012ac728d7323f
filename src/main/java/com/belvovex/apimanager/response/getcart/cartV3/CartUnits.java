/*
 * Pairs a unit id and quantity with an optional selected warranty id and the unit's meta record,
 * through pass-through accessors.
 */
package com.belvovex.apimanager.response.getcart.cartV3;

public class CartUnits {

    public String idUnit;

    public int qty;

    public String selectedWarrantyId;

    /**
     * BundleUnits reads qty from this meta on a bundle's first unit. If the meta is null, that
     * check returns false. It is separate from this class's own qty.
     */
    public UnitsMeta unitsMeta;

    public String getIdUnit() {
        return idUnit;
    }

    public void setIdUnit(String idUnit) {
        this.idUnit = idUnit;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getSelectedWarrantyId() {
        return selectedWarrantyId;
    }

    public void setSelectedWarrantyId(String selectedWarrantyId) {
        this.selectedWarrantyId = selectedWarrantyId;
    }

    public UnitsMeta getUnitsMeta() {
        return unitsMeta;
    }

    public void setUnitsMeta(UnitsMeta unitsMeta) {
        this.unitsMeta = unitsMeta;
    }
}
