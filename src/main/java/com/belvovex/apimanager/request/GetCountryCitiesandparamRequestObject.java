package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "GetCountryCities" request: the cities of a country or governorate, or the regions of a
 * city. Optional ids stay null and are not sent.
 */
public class GetCountryCitiesandparamRequestObject extends BaseRequestLegacyObject {

    public String ship_to;
    public Integer city;
    public Integer old_region_id;
    public Integer selected_region_id;
    public Integer id_governorate;
    public Integer selected_city_id;

    public void setShip_to(String ship_to) {
        this.ship_to = ship_to;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public void setOld_region_id(Integer old_region_id) {
        this.old_region_id = old_region_id;
    }

    public void setSelectedRegionId(Integer selected_region_id) {
        this.selected_region_id = selected_region_id;
    }

    public void setGovernorateId(Integer id_governorate) {
        this.id_governorate = id_governorate;
    }

    public void setSelectedCityId(Integer selected_city_id) {
        this.selected_city_id = selected_city_id;
    }
}
