/*
 * Builds the home screen's widget list from the "widgets" array in "data" and merges in the
 * widgets held by the HomeApptimizeResponseObject instance. getResponseModel copies the meta
 * fields and parses each widget through getCommonWidget, getAppearance and getApiMethod. It then
 * runs three steps in a fixed order. expandBulkItems adds null placeholder slots after each
 * "widgets_bulk" widget. addApptimizeToHome inserts the shared widgets at their configured
 * positions, which count those placeholder slots. addPositionToWidget numbers every non-null entry
 * by its final index, so it must run last. A static identity map, shared by all instances,
 * remembers the first position of each shared widget.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.apptimizewidgets.HomeApptimizeResponseObject;
import com.belvovex.apimanager.response.homewidget.ApiParam;
import com.belvovex.apimanager.response.homewidget.Appearance;
import com.belvovex.apimanager.response.homewidget.LoginBannerAppearance;
import com.belvovex.apimanager.response.homewidget.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeWidgetResponseObject extends BaseResponseObject {

	public static final long serialVersionUID = 8243921585250309603L;
	/**
	 * Can hold null entries, the placeholder slots left by expandBulkItems, so readers get null at
	 * those indices.
	 */
	public LinkedList<Widget> widgets;
	/**
	 * getResponseModel never sets this, so it stays false on the parsed object unless a caller
	 * sets it.
	 */
	public boolean isFromAsset;

	public static final String KEY_TRACKING_NAME = "tracking_name";
	public static final String KEY_IDS = "ids";

	// Positions of the shared apptimize widgets as first configured, before any parse renumbers them.
	private static final IdentityHashMap<Widget, Integer> CONFIGURED_POSITIONS = new IdentityHashMap<Widget, Integer>();

	/**
	 * Keyed by object identity, so only the same Widget instance finds its entry. Example: shared
	 * widgets configured at 2 and then 1 are inserted at 2, then at 1, which pushes the first one
	 * to index 3. addPositionToWidget then sets its position to 3, but the next parse still
	 * inserts it at 2. The lock guards the static map, which every parse shares.
	 */
	private static int configuredPosition(Widget widget) {
		synchronized (CONFIGURED_POSITIONS) {
			Integer position = CONFIGURED_POSITIONS.get(widget);
			if (position == null) {
				position = widget.getPosition();
				CONFIGURED_POSITIONS.put(widget, position);
			}
			return position;
		}
	}

	public boolean isFromAsset() {
		return isFromAsset;
	}

	public void setIsFromAsset(boolean isFromAsset) {
		this.isFromAsset = isFromAsset;
	}

	public LinkedList<Widget> getWidgets() {
		return widgets;
	}

	public void setWidgets(LinkedList<Widget> widgets) {
		this.widgets = widgets;
	}

	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> responseBundleHashMap,
			BaseResponseObject baseResponseObject) throws SQException {
		HomeWidgetResponseObject homeWidgetResponseObject = new HomeWidgetResponseObject();

		try {
			JSONObject dataObject = (JSONObject) responseBundleHashMap.get("data");
			JSONObject metaObject = (JSONObject) responseBundleHashMap.get("meta");

			homeWidgetResponseObject.setStatus(metaObject.optString("status"));
			homeWidgetResponseObject.setResponse(metaObject.optString("response"));
			homeWidgetResponseObject.setMessage(metaObject.optString("message"));

			LinkedList<Widget> widgets = getWidgetMethod(dataObject.optJSONArray("widgets"));
			// Expansion works on a clone and returns it, leaving the parsed list as it was.
			widgets = expandBulkItems(widgets);

			// adding apptimize home code

			addApptimizeToHome(true, widgets);

			// adding the position attribute to widget
			addPositionToWidget(widgets);

			homeWidgetResponseObject.setWidgets(widgets);

		} catch (Exception e) {
			// The failure is printed and rethrown as ApiParsingException. The object is returned
			// only after every step succeeds, so callers never get a partly built one.
			e.printStackTrace();
			throw new ApiParsingException(e, "Parsing Error in" + HomeWidgetResponseObject.class.getCanonicalName());
		}
		return homeWidgetResponseObject;
	}

	private void addPositionToWidget(LinkedList<Widget> widgets) {

		// Null placeholders are skipped but still use up their index, so each widget's position
		// equals its index in the final list; in [A, B, null, null, C], C gets 4.
		for (int i = 0; i < widgets.size(); i++) {
			final Widget widget = widgets.get(i);
			if (widget != null) {
				widget.setPosition(i);
			}
		}

	}

	/**
	 * Each widget is inserted at its configured position in list order, so later inserts shift
	 * earlier ones. A position past the list size throws, and that fails the whole parse.
	 */
	private void addApptimizeToHome(boolean isFromHome, LinkedList<Widget> widgets) {
		HomeApptimizeResponseObject homeApptimizeResponseObject = HomeApptimizeResponseObject.getInstance();
		if (isFromHome && homeApptimizeResponseObject != null) {
			final ArrayList<Widget> widgetsArrayList = homeApptimizeResponseObject.getWidgetsArrayList();
			if (widgetsArrayList != null && widgetsArrayList.size() > 0) {
				for (Widget widget : widgetsArrayList) {
					// The index comes from configuredPosition, not getPosition, because these
					// widget instances are reused across parses and addPositionToWidget rewrites
					// their positions each time.
					widgets.add(configuredPosition(widget), widget);
				}
			}
		}
	}

	/**
	 * For each "widgets_bulk" widget, widgets_count minus one nulls are inserted right after it in
	 * the clone. offset counts the nulls inserted so far, so indices taken from the original list
	 * still land correctly in the grown clone. Example: [A, B(bulk, widgets_count 3), C] gives
	 * count 2, inserts at 2 and then 3, and returns [A, B, null, null, C]. A widgets_count of 0 or
	 * 1 adds nothing.
	 */
	private LinkedList<Widget> expandBulkItems(LinkedList<Widget> widgetsListFromApi) {

		// The clone is shallow: it shares the same Widget objects, and only the copy grows.
		LinkedList<Widget> widgetsListFromApiCopy = (LinkedList<Widget>) widgetsListFromApi.clone();

		int size = widgetsListFromApi.size();

		int offset = 0;
		for (int i = 0; i < size; i++) {
			Widget item = widgetsListFromApi.get(i);

			if (item.getType().equals("widgets_bulk")) {
				int count = item.getAppearance().getWidgetsCount() - 1;

				for (int k = 0; k < count; k++) {
					widgetsListFromApiCopy.add(i + (1 + offset), null);
					offset++;
				}
			}

		}

		return widgetsListFromApiCopy;
	}

	private LinkedList<Widget> getWidgetMethod(JSONArray widgetarray) throws Exception {
		LinkedList<Widget> widgetList = new LinkedList<Widget>();
		// An entry whose parse throws, such as a non-object entry that gives null from
		// optJSONObject, is logged and dropped. The list can therefore be shorter than the array.
		for (int i = 0; i < widgetarray.length(); i++) {
			Widget homewidget = null;

			try {
				homewidget = getCommonWidget(widgetarray.optJSONObject(i));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (homewidget != null) {
				widgetList.add(homewidget);
			}

		}
		return widgetList;
	}

	/**
	 * The optional keys id, cache_max_age and deep_link are set only when present, and Widget's
	 * defaults stay otherwise. A failure in appearance or api params is logged and leaves that
	 * part unset without dropping the widget.
	 */
	private Widget getCommonWidget(JSONObject widgetobject) {
		Widget widgetitem = new Widget();
		if (widgetobject.has("id")) {
			widgetitem.setId(widgetobject.optInt("id"));
		}
		widgetitem.setType(widgetobject.optString("type"));
		widgetitem.setLabel(widgetobject.optString("label"));
		widgetitem.setSubType(widgetobject.optString("sub_type"));
		if (widgetobject.has("cache_max_age")) {
			widgetitem.setCacheMaxAge(widgetobject.optString("cache_max_age"));
		}
		if (widgetobject.has("deep_link")) {
			widgetitem.setDeepLink(widgetobject.optString("deep_link"));
		}
		try {

			// getAppearance either throws or returns an object. Without an "apperance" object it
			// returns an empty Appearance, so the widget still gets one.
			Appearance appearance = getAppearance(widgetobject.optJSONObject("apperance"));
			if (appearance != null) {
				widgetitem.setAppearance(appearance);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (widgetobject.has("api_params")) {
				ApiParam apiparam = getApiMethod(widgetobject.optJSONObject("api_params"));
				if (apiparam != null) {
					widgetitem.setApiParam(apiparam);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return widgetitem;
	}

	private ApiParam getApiMethod(JSONObject jsonobject) throws Exception {

		ApiParam itemapimethods = new ApiParam();
		// parent_id, category_id, t and q are copied only when their keys are present.
		if (jsonobject.has("parent_id")) {
			itemapimethods.setParentId(jsonobject.optInt("parent_id"));
		}
		if (jsonobject.has("category_id")) {
			itemapimethods.setCategoryId(jsonobject.optInt("category_id"));
		}
		if (jsonobject.has("t")) {
			itemapimethods.setT(jsonobject.optString("t"));
		}
		if (jsonobject.has("q")) {
			itemapimethods.setQ(jsonobject.optString("q"));
		}

		if (jsonobject.has(KEY_TRACKING_NAME)) {
			itemapimethods.setTrackingName(jsonobject.getString(KEY_TRACKING_NAME));
		}

		if (jsonobject.has(KEY_IDS)) {
			// getJSONArray throws when "ids" is not an array; getCommonWidget catches that, and
			// the widget gets no api params.
			JSONArray jsonIds = jsonobject.getJSONArray(KEY_IDS);
			ArrayList<Long> ids = new ArrayList<Long>();

			for (int i = 0; i < jsonIds.length(); i++) {
				// optLong gives 0 for an element that is not a number, so such an element appears
				// in the list as id 0.
				Long id = jsonIds.optLong(i);
				ids.add(id);
			}
			itemapimethods.setIds(ids);
		}

		return itemapimethods;
	}

	private Appearance getAppearance(JSONObject appearanceobject) throws Exception {
		Appearance itemappearance = new Appearance();

		if (appearanceobject != null) {
			itemappearance.setTextColor(appearanceobject.optString("text_color"));

			itemappearance.setBgColor(appearanceobject.optString("bg_color"));

			itemappearance.setViewAllColor(appearanceobject.optString("view_all_color"));

			if (appearanceobject.has("is_expandable")) {
				itemappearance.setIsExpandable(appearanceobject.optBoolean("is_expandable"));
			}

			if (appearanceobject.has("expanded")) {
				itemappearance.setExpanded(appearanceobject.optBoolean("expanded"));
			}

			if (appearanceobject.has("item_count")) {
				itemappearance.setItemCount(appearanceobject.optInt("item_count"));
			}

			// This count sets how many placeholder slots expandBulkItems reserves after a bulk
			// widget.
			if (appearanceobject.has("widgets_count")) {
				itemappearance.setWidgetsCount(appearanceobject.optInt("widgets_count"));
			}

			// The login banner is built only when both message_text and login_text are present;
			// either one alone is ignored.
			if (appearanceobject.has("message_text") && appearanceobject.has("login_text")) {
				LoginBannerAppearance loginItemappearance = new LoginBannerAppearance();

				loginItemappearance.setMessageText(appearanceobject.optString("message_text"));
				loginItemappearance.setLoginText(appearanceobject.optString("login_text"));

				itemappearance.setLoginBannerAppearance(loginItemappearance);
			}

		}

		return itemappearance;

	}
}
