/*
 * Product-listing query on BaseProductRequestV1Object holding search text, price bounds, paging,
 * sorting, seller, deal and attribute filters. Its only logic, getDictFromRequest, takes the base
 * class's string dictionary and replaces the single attribute entry, which holds the attribute map
 * as text, with one flat attribute_filter_ entry per filter. The returned dictionary therefore
 * lists each filter as its own key while every other entry passes through unchanged.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;
import com.belvovex.apimanager.models.baserequestmodel.BaseRequestObject;

import java.util.HashMap;

public class ListRequestObject extends BaseProductRequestV1Object {

  /**
   * Boxed fields stay null until set, while auto_select is a primitive and reads 0 when unset.
   */
  public Float price_from;
  public Float price_to;
  /**
   * getDictFromRequest finds entries only by the attribute_filter_ prefix in this map's text form,
   * so only keys carrying that prefix become separate entries.
   */
  public HashMap<String, String> attribute;
  public Integer free_shipping;
  public String condition;
  public Integer show;
  public String bundle;
  public String seller;
  public Integer page;
  public String q;
  public String sort_by;
  public String show_only;
  public int auto_select;
  public String deals_tags;
  public String ean;
  public String product_types;
  public String winner_seller;
  public Integer show_attributes;

  public ListRequestObject() {
    super();
  }

  public HashMap<String, String> getAttribute() {
    return attribute;
  }

  public int getAuto_select() {
    return auto_select;
  }

  public String getBundle() {
    return bundle;
  }

  public String getCondition() {
    return condition;
  }

  public String getDeals_tags() {
    return deals_tags;
  }

  /**
   * Example: if the base dictionary maps attribute to "{attribute_filter_color=red,
   * attribute_filter_size=L}", the split yields "", "color=red, " and "size=L", and the result
   * gains attribute_filter_color=red and attribute_filter_size=L and loses attribute.
   */
  @Override
  public HashMap<String, String> getDictFromRequest(BaseRequestObject requestObject) {
    HashMap<String, String> dict = super.getDictFromRequest(requestObject);
    // Without an attribute entry, the base dictionary is returned as it is.
    if (dict.containsKey("attribute")) {
      String attributeFilter = dict.get("attribute");
      // Drop the surrounding braces and split the map text into "key=value, " pieces
      // at each "attribute_filter_" prefix.
      String[] attributeFilters =
          attributeFilter.substring(1, attributeFilter.length() - 1).split("attribute_filter_");
      // The loop starts at 1 because piece 0 is the text before the first prefix, which is empty
      // when the map text begins with a prefixed key; for "{}" the split gives one empty piece, so
      // the loop is skipped and only the removal runs.
      for (int i = 1; i < attributeFilters.length; i++) {
        // The limit of 2 splits only at the first '=', so a value that itself contains '=' stays
        // whole.
        String[] keyValue = attributeFilters[i].split("=", 2);
        // Strip the trailing ", " separator left over from the split
        String value =
            keyValue[1].trim().endsWith(",")
                ? keyValue[1].substring(0, (keyValue[1].length() - 2))
                : keyValue[1];
        // The prefix consumed by the split is added back, so each new key matches the name held in
        // the map.
        dict.put("attribute_filter_" + keyValue[0], value);
      }
      // Removed after the loop so the flattened entries replace the combined text instead of
      // sitting beside it.
      dict.remove("attribute");
    }
    return dict;
  }

  public String getEan() {
    return ean;
  }

  public Integer getFree_shipping() {
    return free_shipping;
  }

  public Integer getPage() {
    return page;
  }

  public Float getPrice_from() {
    return price_from;
  }

  public Float getPrice_to() {
    return price_to;
  }

  public String getProduct_types() {
    return product_types;
  }

  public String getQ() {
    return q;
  }

  public String getSeller() {
    return seller;
  }

  public Integer getShow() {
    return show;
  }

  public Integer getShow_attributes() {
    return show_attributes;
  }

  public String getShow_only() {
    return show_only;
  }

  public String getSort_by() {
    return sort_by;
  }

  public String getWinner_seller() {
    return winner_seller;
  }

  public void setAttribute(HashMap<String, String> attribute) {
    this.attribute = attribute;
  }

  public void setAuto_select(int auto_select) {
    this.auto_select = auto_select;
  }

  public void setBundle(String bundle) {
    this.bundle = bundle;
  }

  public void setCondition(String condition) {
    this.condition = condition;
  }

  public void setDeals_tags(String deals_tags) {
    this.deals_tags = deals_tags;
  }

  public void setEan(String ean) {
    this.ean = ean;
  }

  public void setFree_shipping(Integer free_shipping) {
    this.free_shipping = free_shipping;
  }

  public void setPage(Integer page) {
    this.page = page;
  }

  public void setPrice_from(Float price_from) {
    this.price_from = price_from;
  }

  public void setPrice_to(Float price_to) {
    this.price_to = price_to;
  }

  public void setProduct_types(String product_types) {
    this.product_types = product_types;
  }

  public void setQ(String q) {
    this.q = q;
  }

  public void setSeller(String seller) {
    this.seller = seller;
  }

  public void setShow(Integer show) {
    this.show = show;
  }

  public void setShow_attributes(Integer show_attributes) {
    this.show_attributes = show_attributes;
  }

  public void setShow_only(String show_only) {
    this.show_only = show_only;
  }

  public void setSort_by(String sort_by) {
    this.sort_by = sort_by;
  }

  public void setWinner_seller(String winner_seller) {
    this.winner_seller = winner_seller;
  }
}
