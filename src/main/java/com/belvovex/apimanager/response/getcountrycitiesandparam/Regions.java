/*
 * Holder for a region's numeric id and name; the @NonNull marks on the setters are androidx lint
 * hints only, so both fields can still be null.
 */
package com.belvovex.apimanager.response.getcountrycitiesandparam;

import androidx.annotation.NonNull;

public class Regions {
    public Integer id_region;
    public String region_name;

    public Integer getId_region() {
        return id_region;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setId_region(@NonNull Integer id_region) {
        this.id_region = id_region;
    }

    public void setRegion_name(@NonNull String region_name) {
        this.region_name = region_name;
    }
}
