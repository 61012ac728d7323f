// Stand-in for the shop's V1 REST API and its static configuration files: answers {"meta":…,"data":…} computed from data.json and the customers' state.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class V1Api {

    private final Catalog catalog;
    private final Customers customers;

    V1Api(Catalog catalog, Customers customers) {
        this.catalog = catalog;
        this.customers = customers;
    }

    /** rest is the path below the V1 base URL, e.g. "v2/homepage/widgets". */
    JsonElement answer(ApiStandIn.Call call, String rest) {
        String route = rest.replaceFirst("^v\\d+/", "").replaceAll("/+$", "");
        String[] parts = route.split("/");
        ServicesApi.of(catalog, customers).noteView(call, route);
        JsonElement home = HomeApi.of(catalog).answer(call, route);
        if (home != null) {
            return home;
        }
        JsonElement account = AccountApi.of(catalog, customers).answer(call, route);
        if (account != null) {
            return account;
        }
        JsonElement browse = BrowseApi.of(catalog).answer(call, route);
        if (browse != null) {
            return browse;
        }
        JsonElement productPage = ProductApi.of(catalog, customers).answer(call, route);
        if (productPage != null) {
            return productPage;
        }
        JsonElement orders = OrdersApi.of(catalog, customers).answer(call, route);
        if (orders != null) {
            return orders;
        }
        switch (route) {
            case "configs/system/bulk":
                return systemBulkConfig(call);
            case "configs/currencies":
                return ok(currencies());
            case "configs/messages":
                return messages(call);
            case "addresses/customer/check":
                return checkAddress(call);
            case "warehouse/categories":
                return warehouseCategories();
            case "kyc/needed":
                return kycNeeded(call);
            case "oauth/access_token":
                return refreshToken(call);
            case "homepage/widgets":
                return homeWidgets();
            case "offers":
                return offers(call);
            case "products":
                return products(call);
            case "recommendations/products/viewed":
                return viewedRecommendations(call, byIds(call.get("products_ids", "productsIds")));
            case "recommendations/item_recommended_for_you_recommender/items_formatted":
                return viewedRecommendations(call, byIds(String.join(",", viewedIds(call))));
            case "recommendations/item_search_purchase_recommender/items_formatted":
                return searchPurchases(call);
            case "recommendations/item_trending_items_recommender/items_formatted":
                return trending(call);
            case "recommendations/products/recently_viewed":
                return recentlyViewed(call);
            default:
                if (parts.length == 3 && route.startsWith("homepage/bulk/")) {
                    return homeBulk(call, parts[2]);
                }
                if (parts.length == 4 && parts[0].equals("curation") && parts[3].equals("offers")) {
                    return curationOffers(call, parts[1], parts[2]);
                }
                JsonElement cartPage = CartApi.of(catalog, customers).v1(call, route, parts); if (cartPage != null) { return cartPage; }
                JsonElement payment = PaymentApi.of(catalog, customers).v1(call, route, parts);
                if (payment != null) {
                    return payment;
                }
                return ServicesApi.of(catalog, customers).answer(call, route);
        }
    }

    /** Files under /static/, e.g. "mobile_brands/universal/WelcomeConfig.json". */
    JsonElement staticFile(ApiStandIn.Call call, String path) {
        if (path.equals("mobile_brands/universal/WelcomeConfig.json")) {
            JsonObject welcome = new JsonObject();
            welcome.add("language", catalog.data.get("languages"));
            welcome.add("country", countries(false));
            welcome.add("cbt_country", countries(true));
            return welcome;
        }
        return null;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject meta = new JsonObject();
        meta.addProperty("status", "200");
        meta.addProperty("response", "OK");
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        answer.add("data", data);
        return answer;
    }

    /** A refused request: error 1 and the reason in meta.message, which the app reports through onError. */
    static JsonObject refused(String status, String message) {
        JsonObject meta = new JsonObject();
        meta.addProperty("status", status);
        meta.addProperty("response", "error");
        meta.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("error", 1);
        answer.add("meta", meta);
        answer.add("data", new JsonObject());
        return answer;
    }

    /** An ok answer whose meta tells the page, the number of pages, how many it shows and the total. */
    static JsonObject paged(JsonElement data, int page, int pages, int showing, int total) {
        JsonObject answer = ok(data);
        JsonObject meta = answer.getAsJsonObject("meta");
        meta.addProperty("page", String.valueOf(page));
        meta.addProperty("pages", String.valueOf(pages));
        meta.addProperty("showing", String.valueOf(showing));
        meta.addProperty("total", String.valueOf(total));
        return answer;
    }

    private JsonElement systemBulkConfig(ApiStandIn.Call call) {
        Map<String, JsonElement> all = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : catalog.data.getAsJsonObject("system_config").entrySet()) {
            all.put(entry.getKey(), entry.getValue());
        }
        JsonObject language = new JsonObject();
        language.add("language", catalog.data.get("languages"));
        all.put("MOBILE_WELCOME_CONFIG_LANGUAGE", language);
        JsonObject country = new JsonObject();
        country.add("country", countries(false));
        all.put("MOBILE_WELCOME_CONFIG_COUNTRY", country);
        JsonObject cbtCountry = new JsonObject();
        cbtCountry.add("cbt_country", countries(true));
        all.put("MOBILE_WELCOME_CONFIG_CBTCOUNTRY", cbtCountry);

        String keys = call.get("key", "keys");
        JsonObject data = new JsonObject();
        for (String key : keys == null ? all.keySet() : splitList(keys)) {
            if (all.containsKey(key)) {
                data.add(key, all.get(key));
            }
        }
        return ok(data);
    }

    /** The welcome list of countries; cross-border (cbt) countries are none here. */
    private JsonObject countries(boolean crossBorder) {
        JsonArray values = new JsonArray();
        if (!crossBorder) {
            for (JsonElement element : catalog.data.getAsJsonArray("countries")) {
                JsonObject country = element.getAsJsonObject();
                JsonObject value = new JsonObject();
                value.addProperty("country", country.get("country").getAsString());
                value.add("title", country.get("title"));
                JsonObject currency = new JsonObject();
                currency.addProperty("en", country.get("currency").getAsString());
                currency.addProperty("ar", country.get("currency").getAsString());
                value.add("currency", currency);
                value.addProperty("isd_code", country.get("isd_code").getAsString());
                value.addProperty("image", country.get("country").getAsString());
                value.addProperty("shipping_country", country.get("country").getAsString());
                value.addProperty("vat_applicable", country.get("vat_applicable").getAsBoolean());
                value.addProperty("vat_number_regex", country.get("vat_number_regex").getAsString());
                values.add(value);
            }
        }
        JsonObject list = new JsonObject();
        list.add("header", catalog.data.get("country_header"));
        list.add("values", values);
        return list;
    }

    private JsonObject currencies() {
        JsonObject data = new JsonObject();
        JsonArray all = catalog.data.getAsJsonArray("currencies");
        for (JsonElement element : all) {
            JsonObject currency = element.getAsJsonObject();
            String code = currency.get("code").getAsString();
            JsonObject properties = new JsonObject();
            properties.addProperty("name", currency.get("name").getAsString());
            properties.addProperty("sign", currency.get("sign").getAsString());
            properties.addProperty("money_example", Catalog.formatted(1234.5, code));
            properties.addProperty("format_long", "%s " + code);
            properties.addProperty("format_short", "%s");
            properties.addProperty("format_numonly", "%s");
            properties.addProperty("separator", ".");
            JsonObject rates = new JsonObject();
            for (JsonElement other : all) {
                double rate = other.getAsJsonObject().get("per_usd").getAsDouble() / currency.get("per_usd").getAsDouble();
                rates.addProperty(other.getAsJsonObject().get("code").getAsString(), String.format(Locale.US, "%.6f", rate));
            }
            properties.add("exchangerate", rates);
            JsonArray numberFormat = new JsonArray();
            numberFormat.add(code);
            numberFormat.add(".");
            numberFormat.add(",");
            numberFormat.add(100);
            properties.add("number_format", numberFormat);
            data.add(code, properties);
        }
        return data;
    }

    /** Texts (data.json's messages) for the keys asked for; a key without a text is left out. */
    private JsonElement messages(ApiStandIn.Call call) {
        JsonObject texts = catalog.data.getAsJsonObject("messages");
        JsonObject data = new JsonObject();
        String keys = call.get("message_keys", "key");
        for (String key : keys == null ? new ArrayList<>(texts.keySet()) : splitList(keys)) {
            if (texts.has(key)) {
                data.add(key, texts.get(key));
            }
        }
        return ok(data);
    }

    private JsonElement checkAddress(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return refused("404", "Customer not found");
        }
        JsonObject data = new JsonObject();
        data.addProperty("showMessage", false);
        data.addProperty("message", "");
        data.addProperty("firstname", customer.firstname);
        data.addProperty("lastname", customer.lastname);
        return ok(data);
    }

    private JsonElement warehouseCategories() {
        JsonObject data = new JsonObject();
        data.add("super_categories", catalog.data.get("super_categories"));
        return ok(data);
    }

    private JsonElement kycNeeded(ApiStandIn.Call call) {
        if (customers.of(call) == null) {
            return refused("401", "Please sign in");
        }
        JsonObject data = new JsonObject();
        data.addProperty("documents_needed", 0);
        data.addProperty("kyc_needed_count", 0);
        data.addProperty("kyc_title", "");
        data.addProperty("kyc_message", "");
        data.addProperty("deeplink_url", "");
        data.addProperty("deeplink_title", "");
        return ok(data);
    }

    private JsonElement refreshToken(ApiStandIn.Call call) {
        Customers.Session session = customers.refresh(call.get("refresh_token"));
        if (session == null) {
            return refused("401", "The refresh token is invalid");
        }
        JsonObject data = new JsonObject();
        data.addProperty("access_token", session.accessToken);
        data.addProperty("refresh_token", session.refreshToken);
        data.addProperty("token_type", "Bearer");
        data.addProperty("expires_in", "43200");
        data.addProperty("expires", String.valueOf(System.currentTimeMillis() / 1000 + 43200));
        data.addProperty("session_id", session.sessionId);
        data.addProperty("customer_id", session.customer.id);
        return ok(data);
    }

    private JsonElement homeWidgets() {
        JsonObject data = new JsonObject();
        data.add("widgets", catalog.data.get("home_widgets"));
        return ok(data);
    }

    private JsonElement homeBulk(ApiStandIn.Call call, String type) {
        JsonArray sections = catalog.data.getAsJsonObject("home_bulks").getAsJsonArray(type);
        if (sections == null) {
            return refused("404", "No bulk named " + type);
        }
        JsonArray data = new JsonArray();
        for (JsonElement element : sections) {
            JsonObject section = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("label", section.get("label").getAsString());
            out.addProperty("type", section.get("type").getAsString());
            out.addProperty("layout_type", section.get("layout_type").getAsString());
            out.addProperty("cache_max_age", "600");
            out.addProperty("deep_link", "");
            JsonArray items = new JsonArray();
            for (JsonElement itemElement : section.getAsJsonArray("items")) {
                JsonObject item = itemElement.getAsJsonObject();
                JsonObject viewModel = new JsonObject();
                viewModel.addProperty("display_name", item.get("name").getAsString());
                viewModel.addProperty("image", call.imageUrl("bulk-" + item.get("name").getAsString().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-")));
                viewModel.addProperty("fill_mode", "fit");
                JsonObject outItem = new JsonObject();
                outItem.addProperty("type", "deep_link");
                outItem.addProperty("deep_link", "souq://mobile/" + item.get("link").getAsString());
                outItem.add("view_model", viewModel);
                items.add(outItem);
            }
            out.add("data", items);
            data.add(out);
        }
        return ok(data);
    }

    /** Offers by id, in the order asked (offers_ids=1,2,3). */
    private JsonElement offers(ApiStandIn.Call call) {
        List<JsonObject> found = byIds(call.get("offers_ids", "offersIds", "offer_ids", "ids"));
        JsonArray data = views(call, found);
        return paged(data, 1, 1, data.size(), data.size());
    }

    /** GET products: the products named by products_ids, or a search (q, product_types, seller, price range, sort, page). */
    private JsonElement products(ApiStandIn.Call call) {
        String ids = call.get("products_ids", "productsIds", "product_ids", "ids");
        if (ids != null) {
            JsonObject data = new JsonObject();
            JsonArray products = views(call, byIds(ids));
            data.add("products", products);
            return paged(data, 1, 1, products.size(), products.size());
        }
        Double from = call.get("price_from") == null ? null : Double.valueOf(call.get("price_from"));
        Double to = call.get("price_to") == null ? null : Double.valueOf(call.get("price_to"));
        String sort = call.get("sort_by", "sort");
        List<JsonObject> found = catalog.search(call.get("q"), call.get("product_types", "t"), call.get("seller"), from, to, sort);
        int show = Math.max(1, call.getInt(10, "show"));
        int page = Math.max(1, call.getInt(1, "page"));
        List<JsonObject> onPage = found.subList(Math.min(found.size(), (page - 1) * show), Math.min(found.size(), page * show));
        JsonObject data = new JsonObject();
        data.add("products", views(call, onPage));
        JsonObject facets = new JsonObject();
        facets.add("general_facets", typeFacet(found));
        facets.add("product_specific_facets", new JsonArray());
        data.add("facets", facets);
        data.add("sort", sortOptions(sort));
        return paged(data, page, Math.max(1, (found.size() + show - 1) / show), onPage.size(), found.size());
    }

    /** Products of the same types as the ones viewed (products_ids; for "recommended for you" the customer's or visitor's), the viewed ones left out. */
    private JsonElement viewedRecommendations(ApiStandIn.Call call, List<JsonObject> viewed) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : catalog.products) {
            for (JsonObject seen : viewed) {
                if (!viewed.contains(product) && !found.contains(product) && seen.get("type").equals(product.get("type"))) {
                    found.add(product);
                }
            }
        }
        JsonArray data = views(call, found.subList(0, Math.min(found.size(), Math.max(1, call.getInt(10, "limit")))));
        return paged(data, 1, 1, data.size(), data.size());
    }

    /** The customer's viewed products (a visitor's, by its c_ident, when signed out), newest first. */
    private JsonElement recentlyViewed(ApiStandIn.Call call) {
        List<String> viewed = viewedIds(call);
        List<JsonObject> found = new ArrayList<>();
        for (int i = viewed.size() - 1; i >= 0 && found.size() < call.getInt(25, "limit"); i--) {
            found.add(catalog.product(viewed.get(i)));
        }
        JsonArray data = views(call, found);
        return paged(data, 1, 1, data.size(), data.size());
    }

    /** The ids of the products the customer viewed (a visitor's, by its c_ident, when signed out), oldest first. */
    private List<String> viewedIds(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        return customer != null ? customer.viewed : ServicesApi.of(catalog, customers).guestViews(call.get("c_ident"));
    }

    /** Customers also bought (a search's keyword): the products of the orders that hold a product one of its words finds. */
    private JsonElement searchPurchases(ApiStandIn.Call call) {
        List<JsonObject> matching = new ArrayList<>();
        for (String word : call.get("keyword") == null ? new String[0] : call.get("keyword").split("\\s+")) {
            matching.addAll(catalog.search(word, null, null, null, null, null));
        }
        List<JsonObject> found = new ArrayList<>();
        for (Customers.Customer customer : customers.all()) {
            for (Customers.Order order : customer.orders) {
                List<JsonObject> bought = new ArrayList<>();
                for (String offerId : order.lines.keySet()) {
                    bought.add(ProductApi.of(catalog, customers).productOfOffer(offerId));
                }
                if (!java.util.Collections.disjoint(bought, matching)) {
                    bought.stream().filter(product -> !found.contains(product)).forEach(found::add);
                }
            }
        }
        return ok(views(call, found.subList(0, Math.min(call.getInt(10, "limit"), found.size()))));
    }

    /** Trending now (the zero-result pages' row): the ten products most reviewed, then best rated; the stand-in keeps no log of views by day. */
    private JsonElement trending(ApiStandIn.Call call) {
        List<JsonObject> all = new ArrayList<>(catalog.products);
        all.sort(java.util.Comparator.comparingInt((JsonObject p) -> -p.getAsJsonArray("reviews").size()).thenComparingDouble(p -> -catalog.rating(p)));
        return ok(views(call, all.subList(0, Math.min(10, all.size()))));
    }

    /** Offers of a curation campaign (or tag) by id; an id that is no campaign is read as a product type. */
    private JsonElement curationOffers(ApiStandIn.Call call, String parentType, String id) {
        List<JsonObject> found = new ArrayList<>();
        JsonObject campaign = catalog.find("campaigns", "id", id);
        if (campaign != null) {
            for (JsonElement productId : campaign.getAsJsonArray("product_ids")) {
                found.add(catalog.product(productId.getAsString()));
            }
        } else {
            found = catalog.search(null, id, null, null, null, null);
        }
        if (found.isEmpty()) {
            return refused("404", "No offers for " + parentType + " " + id);
        }
        int show = Math.max(1, call.getInt(20, "show"));
        int page = Math.max(1, call.getInt(1, "page"));
        List<JsonObject> onPage = found.subList(Math.min(found.size(), (page - 1) * show), Math.min(found.size(), page * show));
        JsonObject data = new JsonObject();
        data.add("products", views(call, onPage));
        data.add("facets", new JsonArray());
        data.add("sort", sortOptions(call.get("sort_by", "sort")));
        return paged(data, page, Math.max(1, (found.size() + show - 1) / show), onPage.size(), found.size());
    }

    private List<JsonObject> byIds(String ids) {
        List<JsonObject> found = new ArrayList<>();
        if (ids != null) {
            for (String id : splitList(ids)) {
                JsonObject product = catalog.product(id);
                if (product != null && !found.contains(product)) {
                    found.add(product);
                }
            }
        }
        return found;
    }

    private JsonArray views(ApiStandIn.Call call, List<JsonObject> products) {
        JsonArray array = new JsonArray();
        for (JsonObject product : products) {
            array.add(catalog.v1Product(call, product));
        }
        return array;
    }

    /** The product types of the products found, with their counts: the values of a category facet. */
    static JsonArray typeValues(Catalog catalog, List<JsonObject> found) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject product : found) {
            counts.merge(product.get("type").getAsString(), 1, Integer::sum);
        }
        JsonArray values = new JsonArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            JsonObject value = new JsonObject();
            value.addProperty("value", entry.getKey());
            value.addProperty("type_id", entry.getKey());
            value.addProperty("label", catalog.find("product_types", "id", entry.getKey()).get("plural").getAsString());
            value.addProperty("count", String.valueOf(entry.getValue()));
            values.add(value);
        }
        return values;
    }

    private JsonArray typeFacet(List<JsonObject> found) {
        JsonArray values = typeValues(catalog, found);
        JsonObject facet = new JsonObject();
        facet.addProperty("key", "product_types");
        facet.addProperty("name", "product_types");
        facet.addProperty("label", "Category");
        facet.add("values", values);
        JsonArray facets = new JsonArray();
        facets.add(facet);
        return facets;
    }

    static JsonObject sortOptions(String selected) {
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

    /** "a,b", "[a, b]" or a single value → its items. */
    static List<String> splitList(String text) {
        List<String> items = new ArrayList<>();
        for (String item : text.replace("[", "").replace("]", "").split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }
}
