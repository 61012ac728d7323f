/*
 * Holds one cart item's descriptive attributes as a bean with plain accessors that do no
 * conversion. Some attributes are plain strings or an int. Colors, disk capacity, main picture,
 * manufacturer, market price and title are LabelAndValue objects instead. Unset object fields stay
 * null.
 */
package com.belvovex.apimanager.response.getcart;

public class Attributes {
    public String brandEn;
    public LabelAndValue colors;
    public String ean;
    public LabelAndValue hard_disk_drive_capacity;
    /**
     * Primitive int, so a value that is never set reads as 0 rather than null.
     */
    public int id_type_item;
    public String item_link;
    public String kindleText;
    /**
     * Stored separately from kindleText; nothing here derives one from the other, so both are set
     * independently.
     */
    public String kindleTextHtml;
    public LabelAndValue main_picture;
    public LabelAndValue manufacturer;
    /**
     * Market price is held twice: as this LabelAndValue and as the separate market_price_formatted
     * string. The setters are independent, so nothing keeps the two in step.
     */
    public LabelAndValue market_price;
    /**
     * A ready-made display string; no formatting of market_price happens in this class.
     */
    public String market_price_formatted;
    public LabelAndValue title_item;

    public String getBrandEn() {
        return brandEn;
    }

    public LabelAndValue getColors() {
        return colors;
    }

    public String getEan() {
        return ean;
    }

    public LabelAndValue getHard_disk_drive_capacity() {
        return hard_disk_drive_capacity;
    }

    public int getId_type_item() {
        return id_type_item;
    }

    public String getItem_link() {
        return item_link;
    }

    public String getKindleText() {
        return kindleText;
    }

    public String getKindleTextHtml() {
        return kindleTextHtml;
    }

    public LabelAndValue getMain_picture() {
        return main_picture;
    }

    public LabelAndValue getManufacturer() {
        return manufacturer;
    }

    public LabelAndValue getMarket_price() {
        return market_price;
    }

    public String getMarket_price_formatted() {
        return market_price_formatted;
    }

    public LabelAndValue getTitle_item() {
        return title_item;
    }

    public void setBrandEn(String brandEn) {
        this.brandEn = brandEn;
    }

    public void setColors(LabelAndValue colors) {
        this.colors = colors;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public void setHard_disk_drive_capacity(LabelAndValue hard_disk_drive_capacity) {
        this.hard_disk_drive_capacity = hard_disk_drive_capacity;
    }

    public void setId_type_item(int id_type_item) {
        this.id_type_item = id_type_item;
    }

    public void setItem_link(String item_link) {
        this.item_link = item_link;
    }

    public void setKindleText(String kindleText) {
        this.kindleText = kindleText;
    }

    public void setKindleTextHtml(String kindleTextHtml) {
        this.kindleTextHtml = kindleTextHtml;
    }

    public void setMain_picture(LabelAndValue main_picture) {
        this.main_picture = main_picture;
    }

    public void setManufacturer(LabelAndValue manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMarket_price(LabelAndValue market_price) {
        this.market_price = market_price;
    }

    public void setMarket_price_formatted(String market_price_formatted) {
        this.market_price_formatted = market_price_formatted;
    }

    public void setTitle_item(LabelAndValue title_item) {
        this.title_item = title_item;
    }
}
