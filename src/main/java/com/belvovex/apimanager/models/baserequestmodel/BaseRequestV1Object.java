package com.belvovex.apimanager.models.baserequestmodel;

import android.text.TextUtils;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * This class is responsible for maintain all params which should be there in the base request object for every V1Service.
 */
public class BaseRequestV1Object extends BaseRequestObject {

  public static final String PARAM_C_IDENT = "c_ident";

  /**
   * Starts the process for creating the signature.
   *
   * @param postData is the data which is sending in the api in a Key-value format.
   *
   * @return signature.
   */
  private String getSignature(final HashMap<String, String> postData) {
    final StringBuilder sb = new StringBuilder();
    for (final String key : postData.values()) {
      sb.append(key);
    }
    sb.append(SqApiManager.getSharedInstance().getValueFromConstantDict("hashkeyV1"));

    final MessageDigest messageDigest;
    StringBuilder hexString = null;
    try {
      messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(sb.toString().getBytes());
      final byte[] hash = messageDigest.digest();
      hexString = new StringBuilder();
      for (int i = 0; i < hash.length; i++) {
        hexString.append(Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1));
      }
    } catch (final NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return hexString.toString();
  }

  /**
   * Used to convert the Request Object in a HashMap.
   *
   * @param request is the base Request Object.
   *
   * @return HashMap which has unsorted Request Parameters.
   */
  @Override
  public HashMap<String, String> getDictFromRequest(BaseRequestObject request) {
    final LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) super.getDictFromRequest(request);
    map.put("country", TextUtils.isEmpty(getCountry()) ? "ae" : getCountry());
    map.put("language", TextUtils.isEmpty(getLanguage()) ? "en" : getLanguage());
    map.put("format", SqApiManager.getSharedInstance().getValueFromConstantDict("format"));
    map.put("app_id", SqApiManager.getSharedInstance().getValueFromConstantDict("app_id"));
    map.put("app_secret", SqApiManager.getSharedInstance().getValueFromConstantDict("app_secret"));
    map.put("platform", "ANDROID");
    if (SqApiManager.getSharedInstance().getValueFromConstantDict(PARAM_C_IDENT) != null) {
      map.put(PARAM_C_IDENT, SqApiManager.getSharedInstance().getValueFromConstantDict(PARAM_C_IDENT));
    }

    String shipCountry = ApiManagerUtils.getShipToCountryArgs();
    if (!TextUtils.isEmpty(shipCountry)) {
      map.put("shipCountry", shipCountry);
    }
    return map;
  }
}
