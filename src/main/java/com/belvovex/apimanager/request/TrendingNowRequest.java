/*
 * Mutable holder extending BaseProductRequestV1Object for int min_count, max_count,
 * for_last_n_days and show_items_meta_data, plus String site and which_log. Every field is public
 * with a getter and setter that copy it unchanged.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

public class TrendingNowRequest extends BaseProductRequestV1Object {

    /**
     * The four ints read 0 until set, and nothing here checks that min_count is at most max_count.
     */
    public int min_count;

    public int max_count;

    public int for_last_n_days;

    public String site;

    public int show_items_meta_data;

    /**
     * Null until set, like site.
     */
    public String which_log;

    public int getFor_last_n_days() {
        return for_last_n_days;
    }

    public int getMax_count() {
        return max_count;
    }

    public int getMin_count() {
        return min_count;
    }

    public int getShow_items_meta_data() {
        return show_items_meta_data;
    }

    public String getSite() {
        return site;
    }

    public String getWhich_log() {
        return which_log;
    }

    public void setFor_last_n_days(int for_last_n_days) {
        this.for_last_n_days = for_last_n_days;
    }

    public void setMax_count(int max_count) {
        this.max_count = max_count;
    }

    public void setMin_count(int min_count) {
        this.min_count = min_count;
    }

    public void setShow_items_meta_data(int show_items_meta_data) {
        this.show_items_meta_data = show_items_meta_data;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setWhich_log(String which_log) {
        this.which_log = which_log;
    }
}
