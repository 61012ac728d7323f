package com.belvovex.apimanager.models.baserequestmodel;

import java.util.HashMap;

/**
 * This class is the basic request parameters class for all Legacy services.
 */
public class BaseRequestLegacyObject extends BaseRequestObject {
  @Override
  public HashMap<String, String> getDictFromRequest(BaseRequestObject obj) {
    HashMap<String, String> map = super.getDictFromRequest(obj);
    map.put("country", getCountry());
    map.put("language", getLanguage());
    return map;
  }
}
