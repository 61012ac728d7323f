package com.belvovex.apimanager.models.baserequestmodel;

import com.belvovex.apimanager.manager.SqApiManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Root of every request object. Holds the country, language and format of a request and turns the
 * fields that a request object declares into the key-value map that the serializers send.
 */
public class BaseRequestObject implements SQRequestObject {

  private String country;
  private String language;
  private String format;

  /**
   * Country and language start from the values the manager keeps in its constant dictionary.
   */
  public BaseRequestObject() {
    SqApiManager manager = SqApiManager.getSharedInstance();
    country = manager.getValueFromConstantDict("country");
    language = manager.getValueFromConstantDict("language");
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  /**
   * Used to convert the Request Object in a HashMap: one entry per field that the request object's
   * classes declare, from the request object's own class up through its base classes. Null values
   * are left out; other values are sent as their string form.
   *
   * @param requestObject is the request object to read.
   * @return a LinkedHashMap holding the request parameters.
   */
  public HashMap<String, String> getDictFromRequest(BaseRequestObject requestObject) {
    return getStringHashMap(requestObject, new LinkedHashMap<String, String>());
  }

  /**
   * Puts the declared, non-static fields of the request object (classes below BaseRequestObject)
   * into the given map, replacing entries of the same name, and returns the map. A field with a
   * public getter (get or is + its name) is read through it, so a getter's fallback is sent too.
   */
  protected HashMap<String, String> getStringHashMap(BaseRequestObject requestObject, HashMap<String, String> map) {
    if (requestObject == null) {
      return map;
    }
    Map<String, Method> getters = new HashMap<>();
    for (Method method : requestObject.getClass().getMethods()) {
      if (method.getParameterTypes().length == 0 && !Modifier.isStatic(method.getModifiers())) {
        getters.put(method.getName().toLowerCase(Locale.ROOT), method);
      }
    }
    List<Class<?>> classes = new ArrayList<>();
    for (Class<?> type = requestObject.getClass(); type != null && type != BaseRequestObject.class; type = type.getSuperclass()) {
      classes.add(type);
    }
    for (Class<?> type : classes) {
      for (Field field : type.getDeclaredFields()) {
        int modifiers = field.getModifiers();
        if (Modifier.isStatic(modifiers) || field.isSynthetic()) {
          continue;
        }
        try {
          String name = field.getName().toLowerCase(Locale.ROOT);
          Method getter = getters.containsKey("get" + name) ? getters.get("get" + name) : getters.get("is" + name);
          Object value;
          if (getter != null) {
            value = getter.invoke(requestObject);
          } else {
            field.setAccessible(true);
            value = field.get(requestObject);
          }
          if (value != null) {
            map.put(field.getName(), String.valueOf(value));
          }
        } catch (ReflectiveOperationException | RuntimeException e) {
          // a field that can't be read is not sent
        }
      }
    }
    return map;
  }
}
