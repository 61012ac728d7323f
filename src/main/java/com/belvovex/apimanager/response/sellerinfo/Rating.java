/*
 * Holds one seller rating as plain public fields with getters and setters. Only the insertion date
 * is changed on the way in: the setter turns a timestamp into a day, month-name and year display
 * string, so the getter returns that display form rather than the text that was supplied.
 */
package com.belvovex.apimanager.response.sellerinfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Model class for ratings
 */

public class Rating {

    /**
     * Text values are kept exactly as set. The communication score is held as a String, while the
     * delivery-time and quality scores below are Integers.
     */
    public String comment, comment_answer, simple_rating, stars_communication;
    public Integer id_seller, stars_delivery_time, stars_quality;
    public String date_inserted;


    public String getComment() {
        return comment;
    }

    public String getComment_answer() {
        return comment_answer;
    }

    public String getDate_inserted() {
        return date_inserted;
    }

    public Integer getId_seller() {
        return id_seller;
    }

    public String getSimple_rating() {
        return simple_rating;
    }

    public String getStars_communication() {
        return stars_communication;
    }

    public Integer getStars_delivery_time() {
        return stars_delivery_time;
    }

    public Integer getStars_quality() {
        return stars_quality;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setComment_answer(String comment_answer) {
        this.comment_answer = comment_answer;
    }

    /**
     * Parses with the pattern yyyy-MM-dd hh:mm:ss and writes the result out as dd MMMM yyyy, so
     * the time of day is dropped and the month is written as a full name in the default locale.
     * Input that does not match the pattern keeps its original text.
     */
    public void setDate_inserted(String date_inserted) {
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat sdfOutput = new SimpleDateFormat("dd MMMM yyyy");
        try {
            // Parsing reads from the start of the string, and the time part is parsed only to be
            // thrown away by the output pattern.
            this.date_inserted = sdfOutput.format(sdfInput.parse(date_inserted));
        } catch (ParseException e) {
            // keep the raw value when it cannot be parsed
            this.date_inserted = date_inserted;
        }

    }

    public void setId_seller(Integer id_seller) {
        this.id_seller = id_seller;
    }

    public void setSimple_rating(String simple_rating) {
        this.simple_rating = simple_rating;
    }

    public void setStars_communication(String stars_communication) {
        this.stars_communication = stars_communication;
    }

    public void setStars_delivery_time(Integer stars_delivery_time) {
        this.stars_delivery_time = stars_delivery_time;
    }

    public void setStars_quality(Integer stars_quality) {
        this.stars_quality = stars_quality;
    }
}
