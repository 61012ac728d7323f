package com.belvovex.apimanager.response.productgetreview;

import java.io.Serializable;

/**
 * Number and share of the reviews that gave one star rating.
 */
public class StarInfo implements Serializable {
    public int count;
    public double percentage;

    public StarInfo(int count, double percentage) {
        this.count = count;
        this.percentage = percentage;
    }
}
