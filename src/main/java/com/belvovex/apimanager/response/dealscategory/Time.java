package com.belvovex.apimanager.response.dealscategory;

import java.io.Serializable;

/**
 * Holds three string values. Each getter returns null until its setter has run.
 */
public class Time implements Serializable {
    public String api;
    public String deals_api;
    public String iteration;

    /**
     * This will return the value for api.
     */
    public String getApi() {
        return api;
    }

    /**
     * This will return the value for deals_api.
     */
    public String getDeals_api() {
        return deals_api;
    }

    /**
     * This will return the value for iteration.
     */
    public String getIteration() {
        return iteration;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setDeals_api(String deals_api) {
        this.deals_api = deals_api;
    }

    public void setIteration(String iteration) {
        this.iteration = iteration;
    }

}
