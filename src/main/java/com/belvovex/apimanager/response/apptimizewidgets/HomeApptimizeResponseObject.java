/*
 * Turns widget JSON into Widget objects and keeps the resulting list on a lazily created shared
 * instance. Text of the form data.widgets is parsed into Widgets with their appearance. Then, for
 * each widget whose apptimize id appears in a map, a JSON array of image, action and track entries
 * is parsed and attached to that widget.
 */
package com.belvovex.apimanager.response.apptimizewidgets;

import com.belvovex.apimanager.response.homewidget.Appearance;
import com.belvovex.apimanager.response.homewidget.Widget;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeApptimizeResponseObject {

    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully built object
     * across threads. The field is public and non-final, so it can also be assigned from outside.
     */
    public static volatile HomeApptimizeResponseObject instance = null;

    public ArrayList<Widget> widgetsArrayList;

    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an object.
     */
    public static HomeApptimizeResponseObject getInstance() {
        if (instance == null) {
            synchronized (HomeApptimizeResponseObject.class) {
                if (instance == null) {
                    instance = new HomeApptimizeResponseObject();
                }
            }
        }
        return instance;
    }

    /**
     * Expects a JSON array string. Each element becomes a TrackImageAction, and action, img and
     * track are copied only when their key is present. On a JSONException the stack trace is
     * printed and whatever entries were already added are returned, so bad text yields an empty
     * list rather than null.
     */
    private ArrayList<TrackImageAction> setImageWidgetsUrl(String responseString) {
        ArrayList<TrackImageAction> trackImageActions = new ArrayList<>();

        try {
            JSONArray dataArray = new JSONArray(responseString);
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.optJSONObject(i);
                TrackImageAction trackImageAction = new TrackImageAction();
                if (object.has("action")) {
                    trackImageAction.setAction(object.optString("action"));
                }
                if (object.has("img")) {
                    trackImageAction.setImg(object.optString("img"));
                }
                if (object.has("track")) {
                    JSONObject trackObject = object.optJSONObject("track");
                    trackImageAction.setTrack(setTrackData(trackObject));
                }
                trackImageActions.add(trackImageAction);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trackImageActions;
    }

    /**
     * The given object is not read. Each call returns a new Track, which has no fields.
     */
    private Track setTrackData(JSONObject trackObject) {
        return new Track();
    }

    /**
     * Only keys that are present are copied, so missing keys leave Appearance's own defaults. In
     * org.json, optBoolean gives false for a value that is neither a boolean nor the text "true".
     */
    private Appearance setWidgetAppearanceWidget(JSONObject apperanceObject) {
        Appearance appearance = new Appearance();
        if (apperanceObject.has("text_color")) {
            appearance.setTextColor(apperanceObject.optString("text_color"));
        }
        if (apperanceObject.has("bg_color")) {
            appearance.setBgColor(apperanceObject.optString("bg_color"));
        }
        if (apperanceObject.has("view_all_color")) {
            appearance.setViewAllColor(apperanceObject.optString("view_all_color"));
        }
        if (apperanceObject.has("is_expandable")) {
            appearance.setIsExpandable(apperanceObject.optBoolean("is_expandable"));
        }
        if (apperanceObject.has("expanded")) {
            appearance.setExpanded(apperanceObject.optBoolean("expanded"));
        }
        return appearance;
    }


    /**
     * For {"data":{"widgets":[...]}} the list is replaced with the parsed widgets. If the text
     * fails to parse, or data or widgets is missing, widgetsArrayList keeps its previous value.
     */
    private void setWidgetJsonObject(String responseString) {
        try {
            JSONObject rootObject = new JSONObject(responseString);
            if (rootObject.has("data")) {
                JSONObject dataObject = rootObject.optJSONObject("data");
                if (dataObject.has("widgets")) {
                    // has() can be true while the value is not an array; in that case optJSONArray
                    // returns null and the step is skipped.
                    if (dataObject.optJSONArray("widgets") != null) {
                        JSONArray widgetsArray = dataObject.optJSONArray("widgets");
                        ArrayList<Widget> widgetList = setWidgetList(widgetsArray);
                        setWidgetsArrayList(widgetList);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private ArrayList<Widget> setWidgetList(JSONArray widgetsArray) {
        ArrayList<Widget> widgetArrayList = new ArrayList<>();
        for (int i = 0; i < widgetsArray.length(); i++) {
            Widget widgetObj = new Widget();
            JSONObject object = widgetsArray.optJSONObject(i);
            if (object.has("widgetIndex")) {
                widgetObj.setPosition(object.optInt("widgetIndex"));
            }
            if (object.has("id")) {
                widgetObj.setApptimizeId(object.optString("id"));
            }
            if (object.has("type")) {
                // Whenever a "type" key exists the widget's type is set to the fixed
                // "ApptimizeWidget", and the JSON value itself is ignored.
                widgetObj.setType("ApptimizeWidget");
            }
            if (object.has("label")) {
                widgetObj.setLabel(object.optString("label"));
            }
            if (object.has("sub_type")) {
                widgetObj.setSubType(object.optString("sub_type"));
            }
            if (object.has("cache_max_age")) {
                widgetObj.setCacheMaxAge(object.optString("cache_max_age"));
            }
            // The key is matched as spelled here, "apperance", so a payload that uses "appearance"
            // leaves the widget without an appearance.
            if (object.has("apperance")) {
                JSONObject apperanceObject = object.optJSONObject("apperance");
                widgetObj.setAppearance(setWidgetAppearanceWidget(apperanceObject));
            }
            widgetArrayList.add(widgetObj);
        }
        return widgetArrayList;
    }

    public ArrayList<Widget> getWidgetsArrayList() {
        return widgetsArrayList;
    }

    /**
     * The parse runs on getInstance(), but the list read next comes from this object, so the two
     * refer to the same data only when this method is called on the shared instance.
     */
    public void setApptimizeDataDetails(String widgetResponse, Map<String, String> imagesData) {
        getInstance().setWidgetJsonObject(widgetResponse);
        ArrayList<Widget> widgetArrayList = getWidgetsArrayList();
        if (imagesData != null && imagesData.size() > 0) {
            if (widgetArrayList != null && widgetArrayList.size() > 0) {
                for (int i = 0; i < widgetArrayList.size(); i++) {
                    // Widgets are matched by apptimize id. For example, with a map
                    // {"w1":"[{\"img\":\"a\"}]"} and widgets w1 and w2, w1 gets one entry whose
                    // img is "a", and w2 is skipped and keeps its earlier list.
                    String imagesJson = imagesData.get(widgetArrayList.get(i).getApptimizeId());
                    if (imagesJson == null) {
                        continue;
                    }
                    ArrayList<TrackImageAction> trackImageActions =
                            setImageWidgetsUrl(imagesJson);
                    widgetArrayList.get(i).setTrackImageActionArrayList(trackImageActions);
                }
            }
        }
    }

    public void setWidgetsArrayList(ArrayList<Widget> widgetsArrayList) {
        this.widgetsArrayList = widgetsArrayList;
    }

    /**
     * Sets the widget list from a widgets JSON response.
     */
    public void setWidgetsArrayList(String responseString) {
        // If the text has no data.widgets array or fails to parse, the current list is left
        // unchanged.
        setWidgetJsonObject(responseString);
    }
}
