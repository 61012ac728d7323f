/*
 * Feedback request on the legacy base that carries a customer id and five integer ratings, each
 * with a getter and a setter.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class LeaveFeedbackRequestObject extends BaseRequestLegacyObject {

  /**
   * Every field is a primitive int, so any rating left unset reads 0 and cannot be null.
   */
  public int easiness_of_application;
  public int easiness_of_purchase;
  /**
   * Typed int here, whereas some other requests keep the customer id as a String.
   */
  public int id_customer;
  public int look_and_feel_rating;
  public int overall_experience;
  public int product_information;

  public LeaveFeedbackRequestObject() {
    super();
  }

  public int getEasiness_of_application() {
    return easiness_of_application;
  }

  public int getEasiness_of_purchase() {
    return easiness_of_purchase;
  }

  public int getId_customer() {
    return id_customer;
  }

  public int getLook_and_feel_rating() {
    return look_and_feel_rating;
  }

  public int getOverall_experience() {
    return overall_experience;
  }

  public int getProduct_information() {
    return product_information;
  }

  /**
   * The setters store any int, including negatives or values above a rating scale, because nothing
   * in this class limits the range.
   */
  public void setEasiness_of_application(int easiness_of_application) {
    this.easiness_of_application = easiness_of_application;
  }

  public void setEasiness_of_purchase(int easiness_of_purchase) {
    this.easiness_of_purchase = easiness_of_purchase;
  }

  public void setId_customer(int id_customer) {
    this.id_customer = id_customer;
  }

  public void setLook_and_feel_rating(int look_and_feel_rating) {
    this.look_and_feel_rating = look_and_feel_rating;
  }

  public void setOverall_experience(int overall_experience) {
    this.overall_experience = overall_experience;
  }

  public void setProduct_information(int product_information) {
    this.product_information = product_information;
  }
}
