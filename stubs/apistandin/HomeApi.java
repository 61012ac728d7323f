// Stand-in for the shop's side-menu API (v2/menus/side): the drawer's rows (all categories, deals, the fashion store, and data.json's super categories).
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

final class HomeApi {

    private final Catalog catalog;

    private HomeApi(Catalog catalog) {
        this.catalog = catalog;
    }

    static HomeApi of(Catalog catalog) {
        return new HomeApi(catalog);
    }

    /** The answer for a V1 route of the home area, or null when the route is not one of them. */
    JsonElement answer(ApiStandIn.Call call, String route) {
        if (route.equals("menus/side")) {
            return sideMenu(call);
        }
        return null;
    }

    /** All categories, deals and the fashion store, then one row per super category (its category's landing page, as home's category icons link it), then a separator. */
    private JsonElement sideMenu(ApiStandIn.Call call) {
        JsonArray rows = new JsonArray();
        rows.add(row("simple_item", "All categories", "souq://mobile/all-categories", ""));
        rows.add(row("simple_item", "Deals", "souq://mobile/curation", ""));
        rows.add(row("simple_item", "Fashion store", "souq://mobile/souqfashion", ""));
        for (JsonElement element : catalog.data.getAsJsonArray("super_categories")) {
            String name = element.getAsJsonObject().get("name").getAsString();
            rows.add(row("category", name, "souq://mobile/category?categoryId=" + element.getAsJsonObject().get("category_id").getAsInt()
                            + "&categoryName=" + name.replace(" ", "%20"),
                    call.imageUrl("menu-" + name.toLowerCase(Locale.ROOT))));
        }
        rows.add(row("separator", "", "", ""));
        return V1Api.ok(rows);
    }

    private static JsonObject row(String layoutType, String label, String deepLink, String icon) {
        JsonObject viewModel = new JsonObject();
        viewModel.addProperty("label", label);
        viewModel.addProperty("icon", icon);
        JsonObject row = new JsonObject();
        row.addProperty("layout_type", layoutType);
        row.addProperty("deep_link", deepLink);
        row.add("view_model", viewModel);
        return row;
    }
}
