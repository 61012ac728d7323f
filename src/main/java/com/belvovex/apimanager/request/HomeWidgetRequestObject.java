/*
 * Home widget request on BaseRequestV1Object with A/B testing and user-view strings plus two
 * integer options.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class HomeWidgetRequestObject extends BaseRequestV1Object {

  public String ab_testing;
  public String user_views;
  /**
   * Primitive, so it reads 0 until set; getBulks boxes it into an Integer.
   */
  public int bulks;
  /**
   * Also a primitive that reads 0 when unset; nothing here limits it to particular values.
   */
  public int show_non_personalized;

  public String getAbTesting() {
    return ab_testing;
  }

  public Integer getBulks() {
    return bulks;
  }

  public int getShowNonPersonalized() {
    return show_non_personalized;
  }

  public String getUserViews() {
    return user_views;
  }

  public void setAbTesting(String abTesting) {
    this.ab_testing = abTesting;
  }

  public void setBulks(int bulks) {
    this.bulks = bulks;
  }

  public void setShowNonPersonalized(int show_non_personalized) {
    this.show_non_personalized = show_non_personalized;
  }

  public void setUserViews(String user_views) {
    this.user_views = user_views;
  }

  /**
   * Overloads setBulks(int): an int argument selects that version and an Integer argument selects
   * this one, and both write the same field, but a null Integer throws NullPointerException when
   * it is unboxed.
   */
  public void setBulks(Integer bulks) {
    this.bulks = bulks;
  }
}
