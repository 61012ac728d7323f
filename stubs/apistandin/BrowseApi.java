// Stand-in for the shop's browsing API: search suggestions, product listings with facets, categories and curation (deals), computed from data.json and browse.json.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BrowseApi {

    private static final Map<Catalog, BrowseApi> INSTANCES = new java.util.HashMap<>();

    private final Catalog catalog;
    /** The category tree: top categories, each with the product types under it. */
    private final JsonObject data;

    static synchronized BrowseApi of(Catalog catalog) {
        return INSTANCES.computeIfAbsent(catalog, BrowseApi::new);
    }

    private BrowseApi(Catalog catalog) {
        this.catalog = catalog;
        try (InputStream in = BrowseApi.class.getResourceAsStream("browse.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("apistandin/browse.json is not on the class path", e);
        }
    }

    /** V1 routes of browsing; null when the route is not one of them. */
    JsonElement answer(ApiStandIn.Call call, String route) {
        switch (route) {
            case "products/autocomplete":
                return suggestions(call);
            case "products/categories":
                return categories(call);
            case "products":
                return call.get("products_ids", "productsIds", "product_ids", "ids") == null ? listing(call) : null;
            default:
                String[] parts = route.split("/");
                if (parts.length == 3 && parts[0].equals("curation") && parts[2].equals("layout")) {
                    return curationLayout();
                }
                if (parts.length == 3 && parts[0].equals("curation") && parts[2].equals("campaigns")) {
                    return curationCampaigns(call);
                }
                return null;
        }
    }

    /** The deals home: one grid holding every campaign. */
    private JsonElement curationLayout() {
        JsonObject grid = new JsonObject();
        grid.addProperty("type", "campaigns_grid");
        grid.addProperty("campaigns_count", catalog.data.getAsJsonArray("campaigns").size());
        grid.addProperty("show_title", 1);
        JsonArray widgets = new JsonArray();
        widgets.add(grid);
        return V1Api.ok(widgets);
    }

    /** The campaigns of data.json, a page at a time (show, page). */
    private JsonElement curationCampaigns(ApiStandIn.Call call) {
        JsonArray all = catalog.data.getAsJsonArray("campaigns");
        int show = Math.max(1, call.getInt(20, "show"));
        int page = Math.max(1, call.getInt(1, "page"));
        JsonArray campaigns = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (int i = (page - 1) * show; i < Math.min(all.size(), page * show); i++) {
            JsonObject campaign = all.get(i).getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("id", campaign.get("id").getAsInt());
            out.addProperty("title", campaign.get("title").getAsString());
            out.addProperty("tracking_key", campaign.get("title").getAsString());
            out.addProperty("type", "campaigns");
            out.addProperty("layout", "grid");
            out.addProperty("position", i);
            out.addProperty("starts_at", now - 3600);
            out.addProperty("ends_at", now + 86400);
            out.addProperty("show_countdown", 0);
            out.addProperty("show_price_strike", 1);
            JsonObject images = new JsonObject();
            for (String size : new String[]{"XS", "S", "M", "L", "XL"}) {
                JsonArray list = new JsonArray();
                list.add(call.imageUrl("campaign" + campaign.get("id").getAsString()));
                images.add(size, list);
            }
            out.add("main_images", images);
            out.add("banner_images", images);
            out.add("narrow_banner_images", images);
            campaigns.add(out);
        }
        JsonObject answer = V1Api.ok(campaigns);
        JsonObject meta = answer.getAsJsonObject("meta");
        meta.addProperty("page", String.valueOf(page));
        meta.addProperty("pages", String.valueOf(Math.max(1, (all.size() + show - 1) / show)));
        meta.addProperty("showing", String.valueOf(campaigns.size()));
        meta.addProperty("total", String.valueOf(all.size()));
        return answer;
    }

    /** Suggestions for the text typed: the product types, brands and product names that contain it. */
    private JsonElement suggestions(ApiStandIn.Call call) {
        String q = call.get("q") == null ? "" : call.get("q").toLowerCase(Locale.ROOT).trim();
        JsonArray suggestions = new JsonArray();
        if (!q.isEmpty()) {
            for (JsonElement element : catalog.data.getAsJsonArray("product_types")) {
                JsonObject type = element.getAsJsonObject();
                if (type.get("plural").getAsString().toLowerCase(Locale.ROOT).contains(q)) {
                    suggestions.add(suggestion(type.get("plural").getAsString(), type, "1"));
                }
            }
            for (JsonObject product : catalog.products) {
                if (product.get("label").getAsString().toLowerCase(Locale.ROOT).contains(q) && suggestions.size() < 10) {
                    suggestions.add(suggestion(product.get("label").getAsString(), catalog.find("product_types", "id", product.get("type").getAsString()), "2"));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("suggestions", suggestions);
        return V1Api.ok(result);
    }

    private static JsonObject suggestion(String text, JsonObject type, String level) {
        JsonObject suggestion = new JsonObject();
        suggestion.addProperty("suggestion", text);
        suggestion.addProperty("product_type_id", type.get("id").getAsString());
        suggestion.addProperty("product_type", type.get("plural").getAsString());
        suggestion.addProperty("level", level);
        return suggestion;
    }

    /** type=all: every top category, or with category_id the sub-categories (product types) under it. */
    private JsonElement categories(ApiStandIn.Call call) {
        String categoryId = call.get("category_id", "cat_id");
        JsonArray all = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (categoryId == null) {
                JsonObject out = new JsonObject();
                out.addProperty("category_name", category.get("name").getAsString());
                out.addProperty("category_id", category.get("id").getAsInt());
                out.addProperty("cms_ident", category.get("name").getAsString());
                out.addProperty("product_type_id", 0);
                out.addProperty("img", call.imageUrl("cat" + category.get("id").getAsString()));
                all.add(out);
            } else if (category.get("id").getAsString().equals(categoryId)) {
                for (JsonElement typeId : category.getAsJsonArray("types")) {
                    JsonObject type = catalog.find("product_types", "id", typeId.getAsString());
                    JsonObject out = new JsonObject();
                    out.addProperty("sub_category_name", type.get("plural").getAsString());
                    out.addProperty("category_name", category.get("name").getAsString());
                    out.addProperty("category_id", category.get("id").getAsInt());
                    out.addProperty("product_type_id", type.get("id").getAsInt());
                    out.addProperty("cms_ident", type.get("plural").getAsString());
                    out.addProperty("img", call.imageUrl("type" + type.get("id").getAsString()));
                    all.add(out);
                }
            }
        }
        if (categoryId != null && all.size() == 0) {
            return V1Api.refused("404", "No category " + categoryId);
        }
        JsonObject categories = new JsonObject();
        categories.add("all_categories", all);
        JsonObject result = new JsonObject();
        result.add("categories", categories);
        return V1Api.ok(result);
    }

    /** A search: the words of q, the product types, seller, brand (attribute_filter_brand) and price range given, sorted and paged. */
    private JsonElement listing(ApiStandIn.Call call) {
        Double from = call.get("price_from") == null ? null : Double.valueOf(call.get("price_from"));
        Double to = call.get("price_to") == null ? null : Double.valueOf(call.get("price_to"));
        String sort = call.get("sort_by", "sort");
        String types = call.get("product_types", "t");
        List<JsonObject> found = new ArrayList<>();
        for (String type : types == null ? java.util.Collections.<String>singletonList(null) : V1Api.splitList(types)) {
            for (JsonObject product : catalog.search(call.get("q"), type, call.get("seller"), null, null, null)) {
                if (!found.contains(product)) {
                    found.add(product);
                }
            }
        }
        List<JsonObject> beforePrice = new ArrayList<>();
        String brands = call.get("attribute_filter_brand");
        for (JsonObject product : found) {
            if (brands == null || V1Api.splitList(brands).contains(catalog.brandOf(product).get("name").getAsString())) {
                beforePrice.add(product);
            }
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject product : beforePrice) {
            double price = product.get("price").getAsDouble();
            if ((from == null || price >= from) && (to == null || price <= to)) {
                matching.add(product);
            }
        }
        if ("price_asc".equals(sort)) {
            matching.sort(java.util.Comparator.comparingDouble(p -> p.get("price").getAsDouble()));
        } else if ("price_desc".equals(sort)) {
            matching.sort(java.util.Comparator.comparingDouble(p -> -p.get("price").getAsDouble()));
        }
        int show = Math.max(1, call.getInt(10, "show"));
        int page = Math.max(1, call.getInt(1, "page"));
        List<JsonObject> onPage = matching.subList(Math.min(matching.size(), (page - 1) * show), Math.min(matching.size(), page * show));
        JsonArray products = new JsonArray();
        for (JsonObject product : onPage) {
            products.add(catalog.v1Product(call, product));
        }
        JsonObject result = new JsonObject();
        result.add("products", products);
        JsonObject facets = new JsonObject();
        facets.add("general_facets", generalFacets(call, matching, beforePrice, from, to));
        facets.add("product_specific_facets", brandFacet(found, brands));
        result.add("facets", facets);
        result.add("sort", sortOptions(sort));
        if (brands != null) {
            JsonArray chosen = new JsonArray();
            V1Api.splitList(brands).forEach(chosen::add);
            JsonObject selection = new JsonObject();
            selection.add("brand", chosen);
            JsonArray selections = new JsonArray();
            selections.add(selection);
            result.add("selections", selections);
        }
        JsonObject answer = V1Api.ok(result);
        JsonObject meta = answer.getAsJsonObject("meta");
        meta.addProperty("page", String.valueOf(page));
        meta.addProperty("pages", String.valueOf(Math.max(1, (matching.size() + show - 1) / show)));
        meta.addProperty("showing", String.valueOf(onPage.size()));
        meta.addProperty("total", String.valueOf(matching.size()));
        return answer;
    }

    /** The category facet (counts of the types found) and the price range of the products found before the price filter. */
    private JsonArray generalFacets(ApiStandIn.Call call, List<JsonObject> matching, List<JsonObject> beforePrice, Double from, Double to) {
        JsonArray facets = new JsonArray();
        JsonArray values = V1Api.typeValues(catalog, matching);
        JsonObject typeFacet = new JsonObject();
        typeFacet.addProperty("key", "product_types");
        typeFacet.addProperty("value", "product_type");
        typeFacet.addProperty("label", "Category");
        typeFacet.add("values", values);
        facets.add(typeFacet);
        if (!beforePrice.isEmpty()) {
            String currency = catalog.currency(call.get("country"));
            double min = Double.MAX_VALUE;
            double max = 0;
            for (JsonObject product : beforePrice) {
                double price = catalog.price(product.get("price").getAsDouble(), currency);
                min = Math.min(min, price);
                max = Math.max(max, price);
            }
            JsonObject range = new JsonObject();
            range.addProperty("min", Math.floor(min));
            range.addProperty("max", Math.ceil(max));
            JsonArray ranges = new JsonArray();
            ranges.add(range);
            JsonObject priceFacet = new JsonObject();
            priceFacet.addProperty("key", "price");
            priceFacet.addProperty("value", "price_range");
            priceFacet.addProperty("label", "Price");
            priceFacet.addProperty("is_featured_filter", 1);
            priceFacet.addProperty("is_user_selected", from != null || to != null ? 1 : 0);
            priceFacet.add("range", ranges);
            facets.add(priceFacet);
        }
        return facets;
    }

    /** The brands of the products found, with their counts; the brands asked for are marked selected. */
    private JsonArray brandFacet(List<JsonObject> found, String selected) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject product : found) {
            counts.merge(catalog.brandOf(product).get("name").getAsString(), 1, Integer::sum);
        }
        JsonArray values = new JsonArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            JsonObject value = new JsonObject();
            value.addProperty("value", entry.getKey());
            value.addProperty("label", entry.getKey());
            value.addProperty("count", String.valueOf(entry.getValue()));
            values.add(value);
        }
        JsonObject facet = new JsonObject();
        facet.addProperty("label", "Brand");
        facet.addProperty("attribute_id", "brand");
        facet.addProperty("is_featured_filter", 1);
        facet.addProperty("is_user_selected", selected != null ? 1 : 0);
        facet.add("values", values);
        JsonArray facets = new JsonArray();
        if (!counts.isEmpty()) {
            facets.add(facet);
        }
        return facets;
    }

    private static JsonObject sortOptions(String selected) {
        JsonArray values = new JsonArray();
        String[][] options = {{"best", "Best match"}, {"price_asc", "Price: low to high"}, {"price_desc", "Price: high to low"}};
        for (String[] option : options) {
            JsonObject value = new JsonObject();
            value.addProperty("value", option[0]);
            value.addProperty("label", option[1]);
            value.addProperty("is_selected", option[0].equals(selected == null ? "best" : selected) ? 1 : 0);
            values.add(value);
        }
        JsonObject sort = new JsonObject();
        sort.add("values", values);
        return sort;
    }
}
