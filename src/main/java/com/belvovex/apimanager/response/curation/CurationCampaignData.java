/*
 * Carries the display data for one campaign in a curation: on/off presentation flags, titles, a
 * type string and a CurationType, a position, start and end times, and several image sets. It is a
 * plain Serializable bean whose public fields and accessors read and write the same state. There
 * is no validation, and the no-argument constructor leaves defaults of false, zero or null.
 * CurationLayoutWidgetData keeps these objects in its campaign list.
 */
package com.belvovex.apimanager.response.curation;

import com.belvovex.apimanager.response.dealcampaigns.CommonImages;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Serializing an instance succeeds only if the referenced CommonImages objects are serializable
 * too. Calendar and the CurationType enum already are; an image object that is not makes writing
 * throw NotSerializableException.
 */
public class CurationCampaignData implements Serializable {

    public int id;
    public boolean showCountdown;

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public boolean showSoldProgressbar;
    /**
     * One declaration creates three independent String fields, each null until set; promotion's
     * accessors appear above the field declarations rather than with the others.
     */
    public String promotion, type, layout;
    public CurationType curationType;
    public boolean showSellingPoints;
    public boolean showPriceStrike;
    public String title, trackingCampaignTitle;
    /**
     * This flag starts as false here, whereas the same-named field in CurationLayoutWidgetData
     * starts as true.
     */
    public boolean isTitleOverlayShowed;
    /**
     * The Calendar objects are kept by reference, and the getters return that same mutable
     * instance. Calling set or add on a returned Calendar therefore changes this campaign's start
     * or end time as well.
     */
    public Calendar startsAtCalendar, endsAtCalendar;
    /**
     * An unset position reads as 0, so it cannot be told apart from an explicit position of 0.
     */
    public int position;
    public CommonImages mainImages;
    public CommonImages narrowImage, bannerImages;

    public CurationCampaignData() {
    }

    public String getTrackingCampaignTitle() {
        return trackingCampaignTitle;
    }

    public void setTrackingCampaignTitle(String trackingCampaignTitle) {
        this.trackingCampaignTitle = trackingCampaignTitle;
    }

    public boolean isShowCountdown() {
        return showCountdown;
    }

    public void setShowCountdown(boolean showCountdown) {
        this.showCountdown = showCountdown;
    }

    public CommonImages getNarrowImage() {
        return narrowImage;
    }

    public void setNarrowImage(CommonImages narrowImage) {
        this.narrowImage = narrowImage;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public boolean isShowSoldProgressbar() {
        return showSoldProgressbar;
    }

    public void setShowSoldProgressbar(boolean showSoldProgressbar) {
        this.showSoldProgressbar = showSoldProgressbar;
    }

    public CurationType getCurationType() {
        return curationType;
    }

    public void setCurationType(CurationType curationType) {
        this.curationType = curationType;
    }

    public boolean isShowSellingPoints() {
        return showSellingPoints;
    }

    public void setShowSellingPoints(boolean showSellingPoints) {
        this.showSellingPoints = showSellingPoints;
    }

    public boolean isShowPriceStrike() {
        return showPriceStrike;
    }

    public void setShowPriceStrike(boolean showPriceStrike) {
        this.showPriceStrike = showPriceStrike;
    }

    public Calendar getStartsAtCalendar() {
        return startsAtCalendar;
    }

    public void setStartsAtCalendar(Calendar startsAtCalendar) {
        this.startsAtCalendar = startsAtCalendar;
    }

    public Calendar getEndsAtCalendar() {
        return endsAtCalendar;
    }

    public void setEndsAtCalendar(Calendar endsAtCalendar) {
        this.endsAtCalendar = endsAtCalendar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CommonImages getBannerImages() {
        return bannerImages;
    }

    public void setBannerImages(CommonImages bannerImages) {
        this.bannerImages = bannerImages;
    }

    public CommonImages getMainImages() {
        return mainImages;
    }

    public void setMainImages(CommonImages mainImages) {
        this.mainImages = mainImages;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitleOverlayShowed() {
        return isTitleOverlayShowed;
    }

    /**
     * The parameter drops the "is" prefix, so the bare assignment refers to the field without
     * needing a this qualifier.
     */
    public void setTitleOverlayShowed(boolean titleOverlayShowed) {
        isTitleOverlayShowed = titleOverlayShowed;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
