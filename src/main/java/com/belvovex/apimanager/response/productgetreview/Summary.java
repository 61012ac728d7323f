/*
 * Holds a review summary with no logic: counts, averages, a per-key StarInfo map, a
 * string-to-string label map and a source string. Every value is a public field and is also
 * reached through a plain getter and setter that read or overwrite it without checks.
 */
package com.belvovex.apimanager.response.productgetreview;

import java.util.HashMap;
import java.util.Map;

public class Summary {

    public int ratingCount;
    public float ratingAvg;
    /**
     * Declared as Map, while labelList below is declared as HashMap, so setLabelList accepts only
     * a HashMap.
     */
    public Map<String, StarInfo> starInfoMap;
    public HashMap<String, String> labelList;
    public int totalReviews;
    /**
     * Kept as a String, separate from the numeric ratingAvg, and nothing here keeps the two
     * consistent.
     */
    public String overallRatingStar;
    public int recommended;
    /**
     * A double, unlike the float ratingAvg, so the two averages are held at different precisions.
     */
    public double recommendedAvg;
    public String source;


    public HashMap<String, String> getLabelList() {
        return labelList;
    }

    public String getOverallRatingStar() {
        return overallRatingStar;
    }

    public float getRatingAvg() {
        return ratingAvg;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public int getRecommended() {
        return recommended;
    }

    public double getRecommendedAvg() {
        return recommendedAvg;
    }

    public String getSource() {
        return source;
    }

    public Map<String, StarInfo> getStarInfoMap() {
        return starInfoMap;
    }

    public int getTotalReviews() {
        return totalReviews;
    }

    public void setLabelList(HashMap<String, String> labelList) {
        this.labelList = labelList;
    }

    public void setOverallRatingStar(String overallRatingStar) {
        this.overallRatingStar = overallRatingStar;
    }

    public void setRatingAvg(float ratingAvg) {
        this.ratingAvg = ratingAvg;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    public void setRecommendedAvg(double recommendedAvg) {
        this.recommendedAvg = recommendedAvg;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStarInfoMap(Map<String, StarInfo> starInfoMap) {
        this.starInfoMap = starInfoMap;
    }

    public void setTotalReviews(int totalReviews) {
        this.totalReviews = totalReviews;
    }
}
