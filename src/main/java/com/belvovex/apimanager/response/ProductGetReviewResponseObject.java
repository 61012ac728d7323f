/*
 * Turns a product reviews API response, given as a map holding "meta" and "data" JSON, into a
 * ProductGetReviewResponseObject. getResponseModel copies paging and status fields from meta
 * through inherited setters. It then hands data's "summary", "reviews" and "sort_by" to three
 * private helpers, and each helper builds model objects only from the keys that are present.
 * Reviews are split into two lists by their is_ags flag. The summary gathers counts, averages,
 * labels and a per-star breakdown, and sort options keep their selected flag. A JSONException is
 * printed and the partly filled object is still returned.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Sort;
import com.belvovex.apimanager.response.productgetreview.Review;
import com.belvovex.apimanager.response.productgetreview.StarInfo;
import com.belvovex.apimanager.response.productgetreview.Summary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductGetReviewResponseObject extends BaseResponseObject {
    /**
     * Sort options parsed from data.sort_by; stays null when that key is absent or data is not a
     * JSON object.
     */
    public ArrayList<Sort> sortByList;
    /**
     * Reviews whose is_ags value is missing or anything other than 1; null until getReviewMethod
     * runs.
     */
    public ArrayList<Review> souqReviewArrayList;
    public Summary summary;
    /**
     * Reviews whose is_ags value equals 1; null until getReviewMethod runs.
     */
    public ArrayList<Review> amazonReviewArrayList;

    /**
     * Builds one Review per element of reviewsArray and stores the two resulting lists on the
     * given object instead of returning them. Each field is set only when its key exists, so
     * absent keys leave the Review's own defaults. Both lists are replaced even when the array is
     * empty, which leaves two empty lists.
     */
    private void getReviewMethod(ProductGetReviewResponseObject productGetReviewResponseObject,
            JSONArray reviewsArray) throws org.json.JSONException {
        ArrayList<Review> souqReviewList = new ArrayList<>();
        ArrayList<Review> amazonReviewList = new ArrayList<>();
        for (int i = 0; i < reviewsArray.length(); i++) {
            Review review = new Review();
            if (reviewsArray.optJSONObject(i).has("id")) {
                review.setId(reviewsArray.optJSONObject(i).optInt("id"));
            }
            if (reviewsArray.optJSONObject(i).has("product_id")) {
                review.setProductId(reviewsArray.optJSONObject(i).optInt("product_id"));
            }
            if (reviewsArray.optJSONObject(i).has("review_title")) {
                review.setReviewTitle(reviewsArray.optJSONObject(i).optString("review_title"));
            }
            if (reviewsArray.optJSONObject(i).has("review_text")) {
                review.setReviewText(reviewsArray.optJSONObject(i).optString("review_text"));
            }
            if (reviewsArray.optJSONObject(i).has("recommend")) {
                review.setRecommend(reviewsArray.optJSONObject(i).optString("recommend"));
            }
            if (reviewsArray.optJSONObject(i).has("advantages")) {
                review.setAdvantages(reviewsArray.optJSONObject(i).optString("advantages"));
            }
            if (reviewsArray.optJSONObject(i).has("disadvantages")) {
                review.setDisadvantages(reviewsArray.optJSONObject(i).optString("disadvantages"));
            }
            if (reviewsArray.optJSONObject(i).has("verified_purchase")) {
                review.setVerifiedPurchase(reviewsArray.optJSONObject(i).optString("verified_purchase"));
            }
            if (reviewsArray.optJSONObject(i).has("is_ags")) {
                // Only the integer 1 counts as true; 0, 2 or a non-numeric value all give false.
                review.setAgs(reviewsArray.optJSONObject(i).optInt("is_ags") == 1);
            }
            if (reviewsArray.optJSONObject(i).has("review_source_label")) {
                review.setReviewSourceLabel(reviewsArray.optJSONObject(i).optString("review_source_label"));
            }
            if (reviewsArray.optJSONObject(i).has("review_date")) {
                review.setReviewDate(reviewsArray.optJSONObject(i).optString("review_date"));
            }
            if (reviewsArray.optJSONObject(i).has("product_rating")) {
                review.setProductRating(reviewsArray.optJSONObject(i).optInt("product_rating"));
            }
            if (reviewsArray.optJSONObject(i).has("people_rated_this_review")) {
                review.setPeopleRatedThisReview(reviewsArray.optJSONObject(i).optInt("people_rated_this_review"));
            }
            if (reviewsArray.optJSONObject(i).has("people_found_it_helpful")) {
                review.setPeopleFoundItHelpful(reviewsArray.optJSONObject(i).optInt("people_found_it_helpful"));
            }
            if (reviewsArray.optJSONObject(i).has("author_name")) {
                review.setAuthorName(reviewsArray.optJSONObject(i).optString("author_name"));
            }
            if (reviewsArray.optJSONObject(i).has("published")) {
                review.setPublished(reviewsArray.optJSONObject(i).optInt("published"));
            }
            // Routes on the flag set above: is_ags 1 goes to amazonReviewArrayList, and any other
            // or missing value goes to souqReviewArrayList. Input order is kept within each list.
            if (review.isAgs()) { // is amazon review
                amazonReviewList.add(review);

            } else {
                souqReviewList.add(review);
            }

        }
        productGetReviewResponseObject.setSouqReviewArrayList(souqReviewList);
        productGetReviewResponseObject.setAmazonReviewArrayList(amazonReviewList);

    }

    /**
     * Maps each sort_by element to a Sort in array order, with label and value as strings.
     * is_selected counts as true only when it equals 1, so 0 or a missing key leave the option
     * unselected.
     */
    private ArrayList<Sort> getSortByMethod(JSONArray sortbyArray) throws org.json.JSONException {
        ArrayList<Sort> sortByArrayList = new ArrayList<>();
        for (int i = 0; i < sortbyArray.length(); i++) {
            Sort sortByObje = new Sort();
            if (sortbyArray.optJSONObject(i).has("label")) {
                sortByObje.setLabel(sortbyArray.optJSONObject(i).optString("label"));
            }
            if (sortbyArray.optJSONObject(i).has("value")) {
                sortByObje.setValue(sortbyArray.optJSONObject(i).optString("value"));
            }
            if (sortbyArray.optJSONObject(i).has("is_selected")) {
                sortByObje.setSelected(sortbyArray.optJSONObject(i).optInt("is_selected") == 1);
            }
            sortByArrayList.add(sortByObje);
        }
        return sortByArrayList;
    }

    /**
     * Builds a Summary from the summary JSON. Each field is set only when its key is present,
     * except source, which is set in every case.
     */
    private Summary getSummmaryMethod(JSONObject summaryJson) throws org.json.JSONException {
        Summary summaryObj = new Summary();
        if (summaryJson.has("total_reviews")) {
            summaryObj.setTotalReviews(summaryJson.optInt("total_reviews"));
        }
        if (summaryJson.has("recommended")) {
            summaryObj.setRecommended(summaryJson.optInt("recommended"));
        }
        if (summaryJson.has("recommended_avg")) {
            summaryObj.setRecommendedAvg(summaryJson.optDouble("recommended_avg"));
        }
        if (summaryJson.has("overall_rating_star")) {
            summaryObj.setOverallRatingStar(summaryJson.optString("overall_rating_star"));
        }
        // Copies every label key into a map with its value read as a string, so a numeric label
        // value such as 5 is stored as "5".
        if (summaryJson.has("labels")) {
            JSONObject labels = summaryJson.optJSONObject("labels");
            Iterator iterator = labels.keys();
            HashMap<String, String> labelMap = new HashMap<>();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = labels.optString(key);
                labelMap.put(key, value);
            }
            summaryObj.setLabelList(labelMap);
        }
        if (summaryJson.has("rating_count")) {
            summaryObj.setRatingCount(summaryJson.optInt("rating_count"));
        }
        // rating_avg is read as a string and then parsed, so both 4.5 and "4.5" give 4.5f. Text
        // that does not parse, such as an empty string, is printed and falls back to 0f.
        if (summaryJson.has("rating_avg")) {
            try {
                float rating = Float.parseFloat(summaryJson.optString("rating_avg"));
                summaryObj.setRatingAvg(rating);
            } catch (NumberFormatException e) {
                summaryObj.setRatingAvg(0f);
                e.printStackTrace();
            }
        }
        // Set even when the key is missing, in which case optString yields an empty string.
        summaryObj.setSource(summaryJson.optString("source"));
        // Looks up star levels "1" to "5" by fixed key, each holding a count and a percentage. Any
        // other keys in stars_info are not read.
        if (summaryJson.has("stars_info")) {
            JSONObject starsinfoObject = summaryJson.optJSONObject("stars_info");
            Map<String, StarInfo> starInfoMap = new HashMap<>();

            // One try covers all five lookups, so an exception at one level stops the rest. For
            // example, if "3" is not an object, the map keeps only "1" and "2". The map is set on
            // the summary in either case.
            try {
                if (starsinfoObject.has("1")) {
                    StarInfo star = new StarInfo(starsinfoObject.optJSONObject("1").optInt("count"),
                            starsinfoObject.optJSONObject("1").optDouble("percentage"));
                    starInfoMap.put("1", star);
                }
                if (starsinfoObject.has("2")) {
                    StarInfo star = new StarInfo(starsinfoObject.optJSONObject("2").optInt("count"),
                            starsinfoObject.optJSONObject("2").optDouble("percentage"));
                    starInfoMap.put("2", star);
                }
                if (starsinfoObject.has("3")) {
                    StarInfo star = new StarInfo(starsinfoObject.optJSONObject("3").optInt("count"),
                            starsinfoObject.optJSONObject("3").optDouble("percentage"));
                    starInfoMap.put("3", star);
                }
                if (starsinfoObject.has("4")) {
                    StarInfo star = new StarInfo(starsinfoObject.optJSONObject("4").optInt("count"),
                            starsinfoObject.optJSONObject("4").optDouble("percentage"));
                    starInfoMap.put("4", star);
                }
                if (starsinfoObject.has("5")) {
                    StarInfo star = new StarInfo(starsinfoObject.optJSONObject("5").optInt("count"),
                            starsinfoObject.optJSONObject("5").optDouble("percentage"));
                    starInfoMap.put("5", star);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            summaryObj.setStarInfoMap(starInfoMap);
        }

        return summaryObj;
    }

    public ArrayList<Review> getAmazonReviewArrayList() {
        return amazonReviewArrayList;
    }

    /**
     * Builds a fresh object instead of filling instance. It is returned even after a
     * JSONException, with whatever fields were set before the failure.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> hashMap, BaseResponseObject instance) {

        ProductGetReviewResponseObject productGetReviewResponseObject = new ProductGetReviewResponseObject();
        try {
            // meta is cast directly to a JSONObject, and every meta key below is optional.
            JSONObject meta = (JSONObject) hashMap.get("meta");

            JSONObject data;
            // When data is missing or not a JSON object, an empty object is used instead. All the
            // has checks below then fail, and summary and the three lists stay null.
            if (hashMap.get("data") instanceof JSONObject) {
                data = (JSONObject) hashMap.get("data");
            }else{
                data = new JSONObject();
            }

            // Meta values are copied as strings, so a numeric page of 2 becomes "2".
            if (meta.has("message"))
                productGetReviewResponseObject.setMessage(meta.optString(("message")));
            if (meta.has("page"))
                productGetReviewResponseObject.setPage(meta.optString(("page")));
            if (meta.has("pages"))
                productGetReviewResponseObject.setPages(meta.optString(("pages")));
            if (meta.has("response"))
                productGetReviewResponseObject.setResponse(meta.optString(("response")));
            if (meta.has("showing"))
                productGetReviewResponseObject.setShowing(meta.optString(("showing")));
            if (meta.has("total"))
                productGetReviewResponseObject.setTotal(meta.optString(("total")));
            if (meta.has("status"))
                productGetReviewResponseObject.setStatus(meta.optString(("status")));
            if (data.has("summary"))
                productGetReviewResponseObject.setSummary(getSummmaryMethod(data.optJSONObject(("summary"))));
            if (data.has("reviews"))
                getReviewMethod(productGetReviewResponseObject, data.optJSONArray("reviews"));
            if (data.has("sort_by"))
                productGetReviewResponseObject.setSortByList(getSortByMethod(data.optJSONArray(("sort_by"))));

            productGetReviewResponseObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productGetReviewResponseObject;
    }

    public ArrayList<Sort> getSortByList() {
        return sortByList;
    }

    public ArrayList<Review> getSouqReviewArrayList() {
        return souqReviewArrayList;
    }

    public Summary getSummary() {
        return summary;
    }

    public void setAmazonReviewArrayList(ArrayList<Review> reviewArrayList) {
        this.amazonReviewArrayList = reviewArrayList;
    }

    public void setSortByList(ArrayList<Sort> sortByList) {
        this.sortByList = sortByList;
    }

    public void setSouqReviewArrayList(ArrayList<Review> reviewArrayList) {
        this.souqReviewArrayList = reviewArrayList;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }
}
