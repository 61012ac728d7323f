// Stand-in for the shop's browsing API: search suggestions, product listings with facets, categories, curation (deals), the fashion store, brand stores and seller pages, computed from data.json and browse.json.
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
                return "main".equals(call.get("type")) ? landing(call) : categories(call);
            case "products":
                return call.get("products_ids", "productsIds", "product_ids", "ids") == null ? listing(call) : null;
            case "deals/campaigns":
                return campaignsPage(call, fashionCampaigns(null));
            default:
                String[] parts = route.split("/");
                if (parts.length == 3 && parts[0].equals("curation") && parts[1].equals("campaigns")) {
                    return found(campaignView(call, campaign(parts[2]), 0), "campaign " + parts[2]);
                }
                if (parts.length == 3 && parts[0].equals("curation") && parts[1].equals("tags")) {
                    return found(tagView(call, tag(parts[2]), 0), "tag " + parts[2]);
                }
                if (parts.length == 3 && parts[0].equals("curation") && parts[1].equals("collections")) {
                    return found(collection(call, parts[2]), "collection " + parts[2]);
                }
                if (parts.length == 4 && parts[0].equals("curation") && parts[1].equals("campaigns") && parts[3].equals("tags")) {
                    return campaign(parts[2]) == null ? found(null, "campaign " + parts[2]) : tagsOf(call, tags(campaign(parts[2])));
                }
                if (parts.length == 4 && parts[0].equals("curation") && parts[1].equals("tags") && parts[3].equals("tags")) {
                    // tags have no tags of their own
                    return tag(parts[2]) == null ? found(null, "tag " + parts[2]) : V1Api.ok(new JsonArray());
                }
                if (parts.length == 4 && parts[0].equals("curation") && parts[1].equals("tags") && parts[3].equals("offers")) {
                    return tag(parts[2]) == null ? found(null, "tag " + parts[2]) : curationOffers(call, products(tag(parts[2])));
                }
                if (parts.length == 3 && parts[0].equals("curation") && parts[2].equals("layout")) {
                    return curationLayout();
                }
                if (parts.length == 3 && parts[0].equals("curation") && parts[2].equals("campaigns")) {
                    return parts[1].equals("FASHION") ? campaignsPage(call, fashionCampaigns(null)) : curationCampaigns(call);
                }
                if (parts.length == 3 && parts[0].equals("curation") && parts[1].equals("FASHION") && parts[2].equals("collections")) {
                    return fashionCollections(call);
                }
                if (parts.length == 3 && parts[0].equals("curation") && parts[2].equals("collections")) {
                    return dealCollections(call);
                }
                if (parts.length == 4 && parts[0].equals("curation") && parts[1].equals("collections") && parts[3].equals("campaigns")) {
                    JsonObject deals = find(data.getAsJsonArray("deal_collections"), parts[2]);
                    return campaignsPage(call, deals == null ? fashionCampaigns(parts[2]) : campaignsOf(deals));
                }
                if (parts.length == 4 && parts[0].equals("curation") && parts[1].equals("campaigns") && parts[3].equals("offers")) {
                    return campaignOffers(call, parts[2]);
                }
                if (parts.length == 3 && parts[0].equals("sellers") && parts[2].equals("public")) {
                    return storeInfo(call, parts[1]);
                }
                if (parts.length == 4 && parts[0].equals("stores") && parts[2].equals("widgets") && parts[3].equals("bulk")) {
                    return storeWidgets(call, parts[1]);
                }
                return null;
        }
    }

    // ---- stores: a seller's, or a brand's own store ----

    static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    /** The seller or brand a store name stands for (its id, name or the name's slug), or null. */
    private JsonObject store(String name) {
        for (String list : new String[]{"sellers", "brands"}) {
            for (JsonElement element : catalog.data.getAsJsonArray(list)) {
                JsonObject owner = element.getAsJsonObject();
                if (owner.get("id").getAsString().equals(name) || owner.get("name").getAsString().equalsIgnoreCase(name)
                        || slug(owner.get("name").getAsString()).equals(name)) {
                    return owner;
                }
            }
        }
        return null;
    }

    /** The products a store sells: its seller's, or for a brand's store the brand's. */
    private List<JsonObject> storeProducts(JsonObject owner) {
        List<JsonObject> found = new ArrayList<>();
        boolean seller = owner.has("rating");
        for (JsonObject product : catalog.products) {
            if (product.get(seller ? "seller" : "brand").getAsString().equals(owner.get("id").getAsString())) {
                found.add(product);
            }
        }
        return found;
    }

    /** sellers/{name}/public: the store's name (its slug, used in later calls), shown name, rating and review count; brands' stores are premium (searchable). */
    private JsonElement storeInfo(ApiStandIn.Call call, String name) {
        JsonObject owner = store(name);
        if (owner == null) {
            return V1Api.refused("404", "No seller " + name);
        }
        int reviews = 0;
        double stars = 0;
        for (JsonObject product : storeProducts(owner)) {
            reviews += product.getAsJsonArray("reviews").size();
            stars += catalog.rating(product) * product.getAsJsonArray("reviews").size();
        }
        boolean seller = owner.has("rating");
        JsonObject info = new JsonObject();
        info.addProperty("id", owner.get("id").getAsString());
        info.addProperty("name", slug(owner.get("name").getAsString()));
        info.addProperty("display_name", owner.get("name").getAsString());
        info.addProperty("legal_name", owner.get("name").getAsString());
        info.addProperty("rating_percentage", seller ? owner.get("rating").getAsString() : String.valueOf(Math.round(reviews == 0 ? 0 : stars / reviews * 20)));
        info.addProperty("ratings_count", String.valueOf(reviews));
        info.addProperty("is_premium", seller ? 0 : 1);
        return V1Api.ok(info);
    }

    /** stores/{name}/widgets/bulk: the store's banner, then a products carousel per product type it sells. */
    private JsonElement storeWidgets(ApiStandIn.Call call, String name) {
        JsonObject owner = store(name);
        if (owner == null) {
            // the app reads data as the list of widgets, also in a refusal
            JsonObject answer = V1Api.refused("404", "The store " + name + " was not found.");
            answer.add("data", new JsonArray());
            return answer;
        }
        JsonArray sections = new JsonArray();
        JsonObject bannerModel = new JsonObject();
        bannerModel.addProperty("display_name", owner.get("name").getAsString());
        bannerModel.addProperty("image", call.imageUrl("store-" + owner.get("id").getAsString()));
        JsonObject banner = new JsonObject();
        banner.addProperty("type", "banner");
        banner.addProperty("deep_link", "");
        banner.add("view_model", bannerModel);
        JsonArray bannerItems = new JsonArray();
        bannerItems.add(banner);
        sections.add(section("banner", owner.get("name").getAsString(), "", bannerItems));
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        for (JsonObject product : storeProducts(owner)) {
            JsonObject model = catalog.v1Product(call, product);
            model.addProperty("display_name", product.get("label").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("type", "item");
            item.addProperty("deep_link", "souq://mobile/item/" + product.get("id").getAsString());
            item.add("view_model", model);
            byType.computeIfAbsent(product.get("type").getAsString(), t -> new JsonArray()).add(item);
        }
        for (Map.Entry<String, JsonArray> entry : byType.entrySet()) {
            String plural = catalog.find("product_types", "id", entry.getKey()).get("plural").getAsString();
            sections.add(section("products_carousal", plural, "souq://mobile/searchAdv?seller=" + slug(owner.get("name").getAsString()) + "&t=" + entry.getKey(), entry.getValue()));
        }
        return V1Api.ok(sections);
    }

    private static JsonObject section(String layout, String label, String deepLink, JsonArray items) {
        JsonObject section = new JsonObject();
        section.addProperty("layout_type", layout);
        section.addProperty("label", label);
        section.addProperty("deep_link", deepLink);
        section.addProperty("cache_max_age", "0");
        section.add("data", items);
        return section;
    }

    /** Legacy SellerRecentReviews (pseudonym, page, limit): the reviews of the store's products, newest product first, a page at a time. */
    JsonElement sellerReviews(ApiStandIn.Call call) {
        JsonObject owner = store(call.get("pseudonym") == null ? "" : call.get("pseudonym"));
        if (owner == null) {
            return LegacyApi.refused("SELLER_NOT_FOUND", "No seller " + call.get("pseudonym"));
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject product : storeProducts(owner)) {
            for (JsonElement review : product.getAsJsonArray("reviews")) {
                JsonObject one = review.getAsJsonObject().deepCopy();
                one.addProperty("id_seller", product.get("seller").getAsString());
                all.add(one);
            }
        }
        int limit = Math.max(1, call.getInt(10, "limit"));
        int page = Math.max(1, call.getInt(1, "page"));
        JsonArray ratings = new JsonArray();
        for (JsonObject review : all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit))) {
            int stars = review.get("rating").getAsInt();
            ratings.add(LegacyApi.node("comment", review.get("text").getAsString(),
                    "simple_rating", stars >= 4 ? "positive" : stars <= 2 ? "negative" : "neutral",
                    "comment_answer", "", "stars_quality", stars, "stars_delivery_time", stars,
                    "stars_communication", String.valueOf(stars), "id_seller", review.get("id_seller").getAsString(),
                    "date_inserted", (review.has("date") ? review.get("date").getAsString() : "2026-01-01") + " 00:00:00"));
        }
        JsonObject list = new JsonObject();
        list.add("rating", ratings);
        JsonObject ratingsNode = new JsonObject();
        ratingsNode.add("@nodes", list);
        return LegacyApi.envelope(null, null, LegacyApi.node("row_all", all.size(),
                "pages", Math.max(1, (all.size() + limit - 1) / limit), "ratings", ratingsNode));
    }

    /** The deals home: a grid of the campaigns but the last, the last one with its tags, then the collections. */
    private JsonElement curationLayout() {
        JsonArray widgets = new JsonArray();
        int campaigns = catalog.data.getAsJsonArray("campaigns").size();
        String[][] layout = {{"campaigns_grid", String.valueOf(campaigns - 1)}, {"featured_tags_grid", "1"}, {"collections_carousel", "0"}};
        for (String[] type : layout) {
            JsonObject widget = new JsonObject();
            widget.addProperty("type", type[0]);
            widget.addProperty("campaigns_count", Integer.parseInt(type[1]));
            widget.addProperty("show_title", 1);
            widget.addProperty("show_view_more", 1);
            widgets.add(widget);
        }
        return V1Api.ok(widgets);
    }

    /** The deals' collections (browse.json), each a group of data.json's campaigns. */
    private JsonElement dealCollections(ApiStandIn.Call call) {
        JsonArray collections = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("deal_collections")) {
            collections.add(collectionView(call, element.getAsJsonObject(), collections.size()));
        }
        return V1Api.ok(collections);
    }

    /** A deals or fashion collection by id, or null. */
    private JsonObject collection(ApiStandIn.Call call, String id) {
        JsonObject deals = find(data.getAsJsonArray("deal_collections"), id);
        JsonObject fashion = find(data.getAsJsonArray("fashion_collections"), id);
        return deals != null || fashion != null ? collectionView(call, deals != null ? deals : fashion, 0) : null;
    }

    private JsonArray campaignsOf(JsonObject collection) {
        JsonArray campaigns = new JsonArray();
        for (JsonElement id : collection.getAsJsonArray("campaign_ids")) {
            campaigns.add(campaign(id.getAsString()));
        }
        return campaigns;
    }

    /** The element of the list whose id is the one given, or null. */
    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The answer holding what was looked up, or a refusal naming what is not there. */
    private static JsonElement found(JsonElement data, String what) {
        return data != null ? V1Api.ok(data) : V1Api.refused("404", "No " + what);
    }

    /** Every campaign: the fashion store's and data.json's deals. */
    private JsonArray allCampaigns() {
        JsonArray campaigns = fashionCampaigns(null);
        campaigns.addAll(catalog.data.getAsJsonArray("campaigns"));
        return campaigns;
    }

    private JsonObject campaign(String id) {
        return find(allCampaigns(), id);
    }

    private List<JsonObject> products(JsonObject campaignOrTag) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement productId : campaignOrTag.getAsJsonArray("product_ids")) {
            found.add(catalog.product(productId.getAsString()));
        }
        return found;
    }

    /** A campaign's tags: one for each product type of its products (id = campaign id * 100 + type id). */
    private List<JsonObject> tags(JsonObject campaign) {
        Map<String, JsonObject> byType = new LinkedHashMap<>();
        for (JsonObject product : products(campaign)) {
            String type = product.get("type").getAsString();
            if (!byType.containsKey(type)) {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", campaign.get("id").getAsInt() * 100 + Integer.parseInt(type));
                tag.addProperty("title", catalog.find("product_types", "id", type).get("plural").getAsString());
                tag.add("product_ids", new JsonArray());
                byType.put(type, tag);
            }
            byType.get(type).getAsJsonArray("product_ids").add(product.get("id"));
        }
        return new ArrayList<>(byType.values());
    }

    private JsonObject tag(String id) {
        for (JsonElement campaign : allCampaigns()) {
            for (JsonObject tag : tags(campaign.getAsJsonObject())) {
                if (tag.get("id").getAsString().equals(id)) {
                    return tag;
                }
            }
        }
        return null;
    }

    private JsonElement tagsOf(ApiStandIn.Call call, List<JsonObject> tags) {
        JsonArray out = new JsonArray();
        for (JsonObject tag : tags) {
            out.add(tagView(call, tag, out.size()));
        }
        return V1Api.ok(out);
    }

    /** A tag as the app reads it; null for none. */
    private static JsonObject tagView(ApiStandIn.Call call, JsonObject tag, int position) {
        if (tag == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", tag.get("id").getAsInt());
        out.addProperty("title", tag.get("title").getAsString());
        out.addProperty("tracking_key", tag.get("title").getAsString());
        out.addProperty("position", position);
        out.addProperty("has_tags", 0);
        out.add("main_images", images(call, "tag" + tag.get("id").getAsString()));
        out.add("banner_images", images(call, "tag" + tag.get("id").getAsString()));
        return out;
    }

    /** The campaigns of data.json, a page at a time (show, page). */
    private JsonElement curationCampaigns(ApiStandIn.Call call) {
        return campaignsPage(call, catalog.data.getAsJsonArray("campaigns"));
    }

    /** The fashion store's collections (browse.json), each a group of product types. */
    private JsonElement fashionCollections(ApiStandIn.Call call) {
        JsonArray collections = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("fashion_collections")) {
            collections.add(collectionView(call, element.getAsJsonObject(), collections.size()));
        }
        return V1Api.ok(collections);
    }

    /** A collection as the app reads it. */
    private static JsonObject collectionView(ApiStandIn.Call call, JsonObject collection, int position) {
        JsonObject out = new JsonObject();
        out.addProperty("id", collection.get("id").getAsInt());
        out.addProperty("title", collection.get("title").getAsString());
        out.addProperty("tracking_key", collection.get("title").getAsString());
        out.addProperty("position", position);
        out.addProperty("has_campaigns", 1);
        out.addProperty("has_collections", 0);
        out.addProperty("section_title", collection.get("title").getAsString());
        out.addProperty("shop_all_button_title", "Shop all");
        out.addProperty("virtual_categories_key", collection.get("title").getAsString());
        out.add("main_images", images(call, "collection" + collection.get("id").getAsString()));
        return out;
    }

    /**
     * The fashion campaigns, computed from the catalogue: one per collection and brand that has
     * products of the collection's types (id = collection id * 100 + the brand's place in
     * data.json), of one collection or of all (collectionId null).
     */
    private JsonArray fashionCampaigns(String collectionId) {
        JsonArray campaigns = new JsonArray();
        JsonArray brands = catalog.data.getAsJsonArray("brands");
        for (JsonElement element : data.getAsJsonArray("fashion_collections")) {
            JsonObject collection = element.getAsJsonObject();
            if (collectionId != null && !collectionId.equals(collection.get("id").getAsString())) {
                continue;
            }
            for (int b = 0; b < brands.size(); b++) {
                JsonObject brand = brands.get(b).getAsJsonObject();
                JsonArray ids = new JsonArray();
                for (JsonObject product : catalog.products) {
                    if (product.get("brand").getAsString().equals(brand.get("id").getAsString())
                            && collection.getAsJsonArray("types").contains(product.get("type"))) {
                        ids.add(product.get("id").getAsString());
                    }
                }
                if (ids.size() > 0) {
                    JsonObject campaign = new JsonObject();
                    campaign.addProperty("id", collection.get("id").getAsInt() * 100 + b + 1);
                    campaign.addProperty("title", brand.get("name").getAsString() + " " + collection.get("title").getAsString());
                    campaign.add("product_ids", ids);
                    campaigns.add(campaign);
                }
            }
        }
        return campaigns;
    }

    /** A campaign's products (data.json's deals or a fashion campaign), filtered, sorted and paged; null for an unknown campaign. */
    private JsonElement campaignOffers(ApiStandIn.Call call, String id) {
        return campaign(id) == null ? null : curationOffers(call, products(campaign(id)));
    }

    /**
     * Curation offers: the products narrowed by the filters given ([{"key":"brand"|"price","value":[…]}],
     * price as "min:max"), sorted (sort_by) and paged, with brand and price facets of all of them.
     */
    private JsonElement curationOffers(ApiStandIn.Call call, List<JsonObject> all) {
        JsonArray filters = new JsonArray();
        try {
            String text = call.get("filters");
            filters = text == null ? filters : JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            return V1Api.refused("400", "Unreadable filters");
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject product : all) {
            boolean keep = true;
            for (JsonElement element : filters) {
                String key = element.getAsJsonObject().get("key").getAsString();
                JsonArray values = element.getAsJsonObject().getAsJsonArray("value");
                if (key.equals("brand")) {
                    keep &= values.contains(catalog.brandOf(product).get("name"));
                } else if (key.equals("price") && values.size() > 0) {
                    String[] range = values.get(0).getAsString().split("[:,]");
                    double price = product.get("price").getAsDouble();
                    keep &= price >= Double.parseDouble(range[0]) && (range.length < 2 || price <= Double.parseDouble(range[1]));
                }
            }
            if (keep) {
                matching.add(product);
            }
        }
        String sort = call.get("sort_by", "sort");
        int show = Math.max(1, call.getInt(20, "show"));
        int page = Math.max(1, call.getInt(1, "page"));
        JsonArray products = sortedPage(call, matching, sort, show, page);
        JsonArray facets = new JsonArray();
        JsonObject brand = brandFacet(all, null).get(0).getAsJsonObject();
        brand.addProperty("key", "brand");
        facets.add(brand);
        double min = Double.MAX_VALUE;
        double max = 0;
        for (JsonObject product : all) {
            min = Math.min(min, product.get("price").getAsDouble());
            max = Math.max(max, product.get("price").getAsDouble());
        }
        JsonObject range = new JsonObject();
        range.addProperty("min", String.valueOf((long) Math.floor(min)));
        range.addProperty("max", String.valueOf((long) Math.ceil(max)));
        range.addProperty("scaling_factor", 1);
        JsonObject price = new JsonObject();
        price.addProperty("key", "price");
        price.addProperty("label", "Price");
        price.add("values", range);
        facets.add(price);
        JsonObject result = new JsonObject();
        result.add("products", products);
        result.add("facets", facets);
        result.add("sort", V1Api.sortOptions(sort));
        return V1Api.paged(result, page, Math.max(1, (matching.size() + show - 1) / show), products.size(), matching.size());
    }

    /** Sorts the products by price as asked (price_asc, price_desc) and answers the given page of them. */
    private JsonArray sortedPage(ApiStandIn.Call call, List<JsonObject> matching, String sort, int show, int page) {
        if ("price_asc".equals(sort)) {
            matching.sort(java.util.Comparator.comparingDouble(p -> p.get("price").getAsDouble()));
        } else if ("price_desc".equals(sort)) {
            matching.sort(java.util.Comparator.comparingDouble(p -> -p.get("price").getAsDouble()));
        }
        JsonArray products = new JsonArray();
        for (JsonObject product : matching.subList(Math.min(matching.size(), (page - 1) * show), Math.min(matching.size(), page * show))) {
            products.add(catalog.v1Product(call, product));
        }
        return products;
    }

    private static JsonObject images(ApiStandIn.Call call, String name) {
        JsonObject images = new JsonObject();
        for (String size : new String[]{"XS", "S", "M", "L", "XL"}) {
            JsonArray list = new JsonArray();
            list.add(call.imageUrl(name));
            images.add(size, list);
        }
        return images;
    }

    /** Campaigns, a page at a time (show, page). */
    private JsonElement campaignsPage(ApiStandIn.Call call, JsonArray all) {
        int show = Math.max(1, call.getInt(20, "show"));
        int page = Math.max(1, call.getInt(1, "page"));
        JsonArray campaigns = new JsonArray();
        for (int i = (page - 1) * show; i < Math.min(all.size(), page * show); i++) {
            campaigns.add(campaignView(call, all.get(i).getAsJsonObject(), i));
        }
        return V1Api.paged(campaigns, page, Math.max(1, (all.size() + show - 1) / show), campaigns.size(), all.size());
    }

    /** A campaign as the app reads it, running from an hour ago to a day from now; null for none. */
    private static JsonObject campaignView(ApiStandIn.Call call, JsonObject campaign, int i) {
        if (campaign == null) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000;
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
        JsonObject images = images(call, "campaign" + campaign.get("id").getAsString());
        out.add("main_images", images);
        out.add("banner_images", images);
        out.add("narrow_banner_images", images);
        return out;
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
                    JsonObject out = subCategory(category, type);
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

    /** A product type of a category, as a sub-category entry (without its picture). */
    private static JsonObject subCategory(JsonObject category, JsonObject type) {
        JsonObject out = new JsonObject();
        out.addProperty("sub_category_name", type.get("plural").getAsString());
        out.addProperty("category_name", category.get("name").getAsString());
        out.addProperty("category_id", category.get("id").getAsInt());
        out.addProperty("product_type_id", type.get("id").getAsInt());
        out.addProperty("cms_ident", type.get("plural").getAsString());
        return out;
    }

    /**
     * type=main, the category's landing page: its sub-categories (product types) and, with
     * get_featured_brand=1, its featured brands (the brands of its products, each a search for the
     * brand in the category's types).
     */
    private JsonElement landing(ApiStandIn.Call call) {
        JsonObject category = find(data.getAsJsonArray("categories"), call.get("category_id", "cat_id"));
        if (category == null) {
            return V1Api.refused("404", "No category " + call.get("category_id", "cat_id"));
        }
        JsonArray subCategories = new JsonArray();
        JsonArray typeIds = new JsonArray();
        for (JsonElement typeId : category.getAsJsonArray("types")) {
            JsonObject type = catalog.find("product_types", "id", typeId.getAsString());
            JsonObject out = subCategory(category, type);
            out.addProperty("item_img", call.imageUrl("type" + type.get("id").getAsString()));
            out.addProperty("home_img", call.imageUrl("type" + type.get("id").getAsString()));
            subCategories.add(out);
            typeIds.add(type.get("id").getAsInt());
        }
        JsonObject result = new JsonObject();
        result.add("sub_categories", subCategories);
        if ("1".equals(call.get("get_featured_brand"))) {
            Map<String, JsonObject> brands = new LinkedHashMap<>();
            for (JsonObject product : catalog.products) {
                if (category.getAsJsonArray("types").contains(product.get("type"))) {
                    brands.putIfAbsent(product.get("brand").getAsString(), catalog.brandOf(product));
                }
            }
            JsonArray featured = new JsonArray();
            for (JsonObject brand : brands.values()) {
                JsonObject attribute = new JsonObject();
                attribute.addProperty("name", brand.get("name").getAsString());
                JsonObject extra = new JsonObject();
                extra.add("a", attribute);
                JsonObject out = new JsonObject();
                out.addProperty("label", brand.get("name").getAsString());
                out.addProperty("logo_brand", call.imageUrl("brand-" + brand.get("id").getAsString()));
                out.addProperty("q", brand.get("name").getAsString());
                out.add("t", typeIds);
                out.add("extra_parameters", extra);
                featured.add(out);
            }
            result.add("featured_brands", featured);
        }
        return V1Api.ok(result);
    }

    /** A search: the words of q, the product types, seller, brand (attribute_filter_brand) and price range given, sorted and paged. */
    private JsonElement listing(ApiStandIn.Call call) {
        Double from = call.get("price_from") == null ? null : Double.valueOf(call.get("price_from"));
        Double to = call.get("price_to") == null ? null : Double.valueOf(call.get("price_to"));
        String sort = call.get("sort_by", "sort");
        String types = call.get("product_types", "t");
        List<JsonObject> found = new ArrayList<>();
        JsonObject store = call.get("seller") == null ? null : store(call.get("seller"));
        for (String type : types == null ? java.util.Collections.<String>singletonList(null) : V1Api.splitList(types)) {
            for (JsonObject product : catalog.search(call.get("q"), type, store == null ? call.get("seller") : null, null, null, null)) {
                if (!found.contains(product) && (store == null || storeProducts(store).contains(product))) {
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
        int show = Math.max(1, call.getInt(10, "show"));
        int page = Math.max(1, call.getInt(1, "page"));
        JsonArray products = sortedPage(call, matching, sort, show, page);
        JsonObject result = new JsonObject();
        result.add("products", products);
        JsonObject facets = new JsonObject();
        facets.add("general_facets", generalFacets(call, matching, beforePrice, from, to));
        facets.add("product_specific_facets", brandFacet(found, brands));
        result.add("facets", facets);
        result.add("sort", V1Api.sortOptions(sort));
        if (brands != null) {
            JsonArray chosen = new JsonArray();
            V1Api.splitList(brands).forEach(chosen::add);
            JsonObject selection = new JsonObject();
            selection.add("brand", chosen);
            JsonArray selections = new JsonArray();
            selections.add(selection);
            result.add("selections", selections);
        }
        JsonObject answer = V1Api.paged(result, page, Math.max(1, (matching.size() + show - 1) / show), products.size(), matching.size());
        if (matching.isEmpty()) {
            // no match: an OK answer whose meta carries a message, which the app reads as zero results
            answer.getAsJsonObject("meta").addProperty("message", call.get("q") == null ? "No products found." : "No products found for " + call.get("q") + ".");
        }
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
            // the one value the filter screen edits as a min-max pair
            JsonObject rangeValue = range.deepCopy();
            rangeValue.addProperty("value", "price_range");
            JsonArray rangeValues = new JsonArray();
            rangeValues.add(rangeValue);
            JsonObject priceFacet = new JsonObject();
            priceFacet.addProperty("key", "price");
            priceFacet.addProperty("value", "price_range");
            priceFacet.addProperty("label", "Price");
            priceFacet.addProperty("is_featured_filter", 1);
            priceFacet.addProperty("is_user_selected", from != null || to != null ? 1 : 0);
            priceFacet.add("range", ranges);
            priceFacet.add("values", rangeValues);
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
}
