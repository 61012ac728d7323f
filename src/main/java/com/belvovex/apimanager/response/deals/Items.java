package com.belvovex.apimanager.response.deals;

import com.belvovex.apimanager.response.featurebrand.AdditionalAttributes;
import com.belvovex.apimanager.response.featurebrand.Videos;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one item from a deals response. Each get* method that takes JSON builds a new value,
 * stores it in the matching field (replacing the old one) and returns it; the setters store what
 * they are given.
 */
public class Items implements Serializable {
    public String title_type_item;
    public String id_type_item;
    public Integer id_item;
    public String id_unit;
    /**
     * price, market_price and starting_price are primitives, so an unset price reads as 0.0, while
     * the Integer and Double fields read as null.
     */
    public double price;
    public double market_price;
    public String title_item;
    public String id_unit_winner;
    public String item_link;
    public double starting_price;
    public Integer has_international_shipping;
    public ArrayList<Videos> videos;
    public Integer is_wow_deal;
    public String price_formatted;
    public String market_price_formatted;
    public String starting_price_formatted;
    public AdditionalAttributes additionalAttributes;
    public Integer available_quantity;
    public Integer rating_count;
    public Double rating;
    public ArrayList<String> ean;
    public String connected_items;
    public String connection_attributes;
    public ArrayList<String> imagesArrayList;

    /**
     * This will return the AdditionalAttributes.
     */
    public AdditionalAttributes getAdditionalAttributes(JSONObject jsonObject) {
        // A new object is always stored and returned, even when parsing fails, so callers never
        // get null here.
        additionalAttributes = new AdditionalAttributes();
        try {
            // Deals are read before the manufacturer. If "deals" is missing or not an array, the
            // exception skips the manufacturer too, and it stays null.
            additionalAttributes.setDeals(additionalAttributes.getDeals(jsonObject.getJSONArray("deals")));
            additionalAttributes.setManufacturer(additionalAttributes.getManufacturer(jsonObject.getJSONObject("manufacturer")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return additionalAttributes;
    }

    /**
     * This will return the value for Available_quantity.
     */
    public Integer getAvailable_quantity() {
        return available_quantity;
    }

    public String getConnected_items() {
        return connected_items;
    }

    public String getConnection_attributes() {
        return connection_attributes;
    }

    /**
     * This will return the value for EAN.
     */
    public ArrayList<String> getEan(JSONArray jsonArray) {
        ean = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ean.add(jsonArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ean;
    }

    /**
     * This will return the value for Has_international_shipping.
     */
    public Integer getHas_international_shipping() {
        return has_international_shipping;
    }

    /**
     * This will return the value for Id_item.
     */
    public Integer getId_item() {
        return id_item;
    }

    public String getId_type_item() {
        return id_type_item;
    }

    /**
     * This will return the value for Id_unit.
     */
    public String getId_unit() {
        return id_unit;
    }

    /**
     * This will return the value for Id_unit_winner.
     */
    public String getId_unit_winner() {
        return id_unit_winner;
    }

    /**
     * This will return the imagesArrayList.
     */
    public ArrayList<String> getImagesArrayList() {
        return imagesArrayList;
    }

    /**
     * This will return the value for Is_wow_deal.
     */
    public Integer getIs_wow_deal() {
        return is_wow_deal;
    }

    public String getItem_link() {
        return item_link;
    }

    /**
     * This will return the value for Market_price.
     */
    public double getMarket_price() {
        return market_price;
    }

    /**
     * This will return the value for Market_price_formatted.
     */
    public String getMarket_price_formatted() {
        return market_price_formatted;
    }

    /**
     * This will return the value for Price.
     */
    public double getPrice() {
        return price;
    }

    /**
     * This will return the value for Price_formatted.
     */
    public String getPrice_formatted() {
        return price_formatted;
    }

    /**
     * This will return the value for Rating.
     */
    public Double getRating() {
        return rating;
    }

    /**
     * This will return the value for Rating_count.
     */
    public Integer getRating_count() {
        return rating_count;
    }

    /**
     * This will return the value for Starting_price.
     */
    public double getStarting_price() {
        return starting_price;
    }

    /**
     * This will return the value for Starting_price_formatted.
     */
    public String getStarting_price_formatted() {
        return starting_price_formatted;
    }

    /**
     * This will return the value for Title_item.
     */
    public String getTitle_item() {
        return title_item;
    }

    /**
     * This will return the value for Title_type_item.
     */
    public String getTitle_type_item() {
        return title_type_item;
    }

    /**
     * This will return the value for Videos.
     */
    public ArrayList<Videos> getVideos(JSONArray jsonArray) {
        videos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Videos video = new Videos();
            // For entry i, the fields are read from the object at index i, in
            // the order provider, source, thumbnail.
            try {
                video.setProvider(jsonArray.getJSONObject(i).getString("provider"));
                video.setSource(jsonArray.getJSONObject(i).getString("source"));
                video.setThumbnail(jsonArray.getJSONObject(i).getString("thumbnail"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The video is added even after a failure, so the list length always equals the array
            // length. Fields after the failing read stay unset.
            videos.add(video);
        }
        return videos;
    }

    public void setAdditionalAttributes(AdditionalAttributes additionalAttributes) {
        this.additionalAttributes = additionalAttributes;
    }

    public void setAvailable_quantity(Integer available_quantity) {
        this.available_quantity = available_quantity;
    }

    public void setConnected_items(String connected_items) {
        this.connected_items = connected_items;
    }

    public void setConnection_attributes(String connection_attributes) {
        this.connection_attributes = connection_attributes;
    }

    public void setEan(ArrayList<String> ean) {
        this.ean = ean;
    }

    public void setHas_international_shipping(Integer has_international_shipping) {
        this.has_international_shipping = has_international_shipping;
    }

    public void setId_item(Integer id_item) {
        this.id_item = id_item;
    }

    public void setId_type_item(String id_type_item) {
        this.id_type_item = id_type_item;
    }

    public void setId_unit(String id_unit) {
        this.id_unit = id_unit;
    }

    public void setId_unit_winner(String id_unit_winner) {
        this.id_unit_winner = id_unit_winner;
    }

    public void setImagesArrayList(ArrayList<String> imagesArrayList) {
        this.imagesArrayList = imagesArrayList;
    }

    public void setIs_wow_deal(Integer is_wow_deal) {
        this.is_wow_deal = is_wow_deal;
    }

    public void setItem_link(String item_link) {
        this.item_link = item_link;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }

    public void setMarket_price_formatted(String market_price_formatted) {
        this.market_price_formatted = market_price_formatted;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPrice_formatted(String price_formatted) {
        this.price_formatted = price_formatted;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public void setRating_count(Integer rating_count) {
        this.rating_count = rating_count;
    }

    public void setStarting_price(double starting_price) {
        this.starting_price = starting_price;
    }

    public void setStarting_price_formatted(String starting_price_formatted) {
        this.starting_price_formatted = starting_price_formatted;
    }

    public void setTitle_item(String title_item) {
        this.title_item = title_item;
    }

    public void setTitle_type_item(String title_type_item) {
        this.title_type_item = title_type_item;
    }

    public void setVideos(ArrayList<Videos> videos) {
        this.videos = videos;
    }
}
