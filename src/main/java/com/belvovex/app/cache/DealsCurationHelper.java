/*
 * Holds process-wide deal-curation data in one lazily created instance: per-campaign row lists and
 * filter lists keyed by campaign id, plus one list of campaign data. The maps are created on the
 * first non-empty set and set back to null by clearCache, so each getter returns null both before
 * any set and after clearing. The per-campaign setters update an existing list in place, so a
 * caller holding a list from a getter sees later updates for that campaign.
 */
package com.belvovex.app.cache;

import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.app.module.curation.DealCurationBaseRow;
import com.belvovex.businesslayer.model.response.ListFilter;

import java.util.ArrayList;
import java.util.HashMap;

public class DealsCurationHelper {
    /**
     * Created by getInstance on first call; because it is public, it can also be read or replaced
     * directly, bypassing the synchronized check.
     */
    public static DealsCurationHelper instance;

    /**
     * Maps a campaign id to its curation rows; stays null until setDealCurationBaseRows stores a
     * non-empty list.
     */
    public HashMap<Integer, ArrayList<DealCurationBaseRow>> dealCurationBaseRowsMap;
    public HashMap<Integer, ArrayList<ListFilter>> campaignsFilterHashMap;
    public ArrayList<CurationCampaignData> curationCampaignDataArrayList;

    public static synchronized DealsCurationHelper getInstance() {
        if (instance == null) {
            instance = new DealsCurationHelper();
        }

        return instance;
    }

    /**
     * Each collection is emptied before the field is nulled, so references already handed out by
     * the whole-collection getters become empty too. The per-campaign lists stored inside the maps
     * are not themselves cleared.
     */
    public void clearCache() {

        if (dealCurationBaseRowsMap != null) {
            dealCurationBaseRowsMap.clear();
            dealCurationBaseRowsMap = null;
        }

        if (campaignsFilterHashMap != null) {
            campaignsFilterHashMap.clear();
            campaignsFilterHashMap = null;
        }

        if (curationCampaignDataArrayList != null) {
            curationCampaignDataArrayList.clear();
            curationCampaignDataArrayList = null;
        }
    }

    /**
     * The getter null checks mean remove runs only when the map exists and holds a non-null entry,
     * so a missing campaign or a map not yet created is a no-op.
     */
    public void clearCampaignCachedData(Integer campaignId){
        if (getDealCurationBaseRows(campaignId) != null)
            dealCurationBaseRowsMap.remove(campaignId);
        if (getCampaignFilter(campaignId) != null)
            campaignsFilterHashMap.remove(campaignId);
    }

    /**
     * Returns null when the map is missing, when the id is absent, or when the stored value is
     * null.
     */
    public ArrayList<ListFilter> getCampaignFilter(Integer campaignId) {
        if (campaignsFilterHashMap != null && campaignsFilterHashMap.get(campaignId) != null) {
            return campaignsFilterHashMap.get(campaignId);
        }
        return null;
    }

    public HashMap<Integer, ArrayList<ListFilter>> getCampaignsFilterHashMap() {
        return campaignsFilterHashMap;
    }

    public ArrayList<CurationCampaignData> getCurationCampaignDataArrayList() {
        return curationCampaignDataArrayList;
    }

    public ArrayList<DealCurationBaseRow> getDealCurationBaseRows(Integer campaignId) {
        if (dealCurationBaseRowsMap != null && dealCurationBaseRowsMap.get(campaignId) != null) {
            return dealCurationBaseRowsMap.get(campaignId);
        }
        return null;
    }

    public HashMap<Integer, ArrayList<DealCurationBaseRow>> getDealCurationBaseRowsMap() {
        return dealCurationBaseRowsMap;
    }

    /**
     * The first time, a non-empty list is stored by reference; later calls copy its contents into
     * the stored list. The identity check matters: if filter were the stored list, clearing it
     * would empty it before addAll, leaving nothing. Empty lists are ignored, so they cannot blank
     * a cached filter, and a null filter throws at isEmpty.
     */
    public void setCampaignFilter(Integer campaignId, ArrayList<ListFilter> filter) {
        if (!filter.isEmpty()) {
            if (campaignsFilterHashMap == null)
                campaignsFilterHashMap = new HashMap<>();

            if (campaignsFilterHashMap.containsKey(campaignId)) {
                ArrayList<ListFilter> previousFilter =  campaignsFilterHashMap.get(campaignId);
                if (previousFilter != filter) {
                    previousFilter.clear();
                    previousFilter.addAll(filter);
                }
            } else {
                campaignsFilterHashMap.put(campaignId, filter);
            }
        }
    }

    public void setCampaignsFilterHashMap(HashMap<Integer, ArrayList<ListFilter>> campaignsFilterHashMap) {
        this.campaignsFilterHashMap = campaignsFilterHashMap;
    }

    public void setCurationCampaignDataArrayList(ArrayList<CurationCampaignData> curationCampaignDataArrayList) {
        this.curationCampaignDataArrayList = curationCampaignDataArrayList;
    }

    public void setDealCurationBaseRows(Integer campaignId, ArrayList<DealCurationBaseRow> dealCurationBaseRows) {
        // Unlike setCampaignFilter, this rejects a null campaign id; for example, (null, rows) and
        // (5, empty list) both leave the cache untouched.
        if (campaignId != null && !dealCurationBaseRows.isEmpty()) {
            if (dealCurationBaseRowsMap == null)
                dealCurationBaseRowsMap = new HashMap<>();

            if (dealCurationBaseRowsMap.containsKey(campaignId)) {
                ArrayList<DealCurationBaseRow> previousRows =  dealCurationBaseRowsMap.get(campaignId);
                if (previousRows != dealCurationBaseRows) {
                    previousRows.clear();
                    previousRows.addAll(dealCurationBaseRows);
                }
            } else {
                dealCurationBaseRowsMap.put(campaignId, dealCurationBaseRows);
            }
        }
    }
}
