// Stand-in for the shop's product-page API: product by id or offer id, offers, reviews, report abuse, warranty plans, bundles, recommendations and one-click buy, computed from data.json and product.json; and for the Remote Config server that switches the product page's features.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the product page's V1 routes and two legacy services (ItemReview and OneClickPlaceOrder)
 * from the catalogue, the customers and a product.json resource read once when the object is
 * built; `of` keeps one instance per catalogue in a weak map, so every route shares the same
 * state. `answer` splits the route on slashes and matches it against each known shape, and
 * `legacy` matches the service name; both give null for anything else, so the caller can try other
 * handlers. A product's offers are its own offer plus other sellers' offers from product.json,
 * priced in the call's country currency and sorted cheapest first, and bundles, warranty fees and
 * one-click totals reuse the same `productOfOffer` and `priceOf` lookups. Shared mutable state is
 * the list of reported products and each product's review array, which `writeReview` replaces with
 * an extended copy under the instance lock rather than changing it in place.
 */
final class ProductApi {

    private final Catalog catalog;
    private final Customers customers;
    private final JsonObject data;
    /** product ids reported as abusive. */
    private final List<String> reported = new CopyOnWriteArrayList<>();

    private static final Map<Catalog, ProductApi> INSTANCES = new java.util.WeakHashMap<>();

    /** One product-page API per stand-in (its catalogue), shared by the V1 and the legacy routes. */
    static synchronized ProductApi of(Catalog catalog, Customers customers) {
        return INSTANCES.computeIfAbsent(catalog, c -> new ProductApi(c, customers));
    }

    private ProductApi(Catalog catalog, Customers customers) {
        this.catalog = catalog;
        this.customers = customers;
        try (InputStream in = ProductApi.class.getResourceAsStream("product.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("apistandin/product.json is not on the class path", e);
        }
    }

    /** V1 routes of the product page; null when the route is not one of them. */
    JsonElement answer(ApiStandIn.Call call, String route) {
        String[] parts = route.split("/");
        if (route.equals("remote_config")) {
            return remoteConfig(call);
        }
        if (route.equals("products/report_reasons")) {
            return reportReasons();
        }
        if (parts.length == 2 && parts[0].equals("products")) {
            return product(call, parts[1]);
        }
        if (parts.length == 3 && parts[0].equals("products") && parts[2].equals("report")) {
            return report(call, parts[1]);
        }
        if (route.equals("offers") && call.get("product_id") != null) {
            return allOffers(call, call.get("product_id"));
        }
        if (parts.length == 2 && parts[0].equals("offers")) {
            return offer(parts[1]);
        }
        if (parts.length == 3 && parts[0].equals("offers") && parts[2].equals("occ_eligiblity")) {
            return occEligibility(call, parts[1]);
        }
        if (route.equals("product_reviews")) {
            return reviews(call);
        }
        if (parts.length == 4 && route.startsWith("recommendations/products/") && (parts[3].equals("purchased") || parts[3].equals("related"))) {
            return recommendations(call, parts[2], parts[3].equals("purchased"));
        }
        return null;
    }

    /** Legacy services of the product page; null when the service is not one of them. */
    JsonElement legacy(ApiStandIn.Call call, String service) {
        switch (service) {
            case "ItemReview":
                return writeReview(call);
            case "OneClickPlaceOrder":
                return placeOrder(call);
            default:
                return null;
        }
    }

    // ---- product ----

    private JsonElement product(ApiStandIn.Call call, String id) {
        JsonObject product = catalog.product(id);
        if (product == null || !product.get("id").getAsString().equals(id)) {
            // the app reads data as a product also in a refusal: its lists and its images (S, XL) must be there
            JsonObject answer = V1Api.refused("404", "No product " + id);
            for (String list : new String[]{"ean", "variations", "video", "attributes_groups", "attributes"}) {
                answer.getAsJsonObject("data").add(list, new JsonArray());
            }
            JsonObject images = new JsonObject();
            images.add("S", new JsonArray());
            images.add("XL", new JsonArray());
            answer.getAsJsonObject("data").add("images", images);
            return answer;
        }
        JsonObject out = catalog.v1Product(call, product);
        out.add("variations", variations(call, id));
        out.add("video", new JsonArray());
        JsonArray attributes = attributes(product);
        out.add("attributes", attributes);
        JsonObject group = new JsonObject();
        group.addProperty("name", "general");
        group.addProperty("label", "General");
        // the general group also holds the description, which the description page shows (HTML)
        JsonArray general = attributes.deepCopy();
        general.add(attribute("description", "Description", description(call, product, attributes)));
        group.add("attributes", general);
        JsonArray groups = new JsonArray();
        groups.add(group);
        out.add("attributes_groups", groups);
        List<JsonObject> offers = offersOf(call, product);
        JsonArray offerArray = new JsonArray();
        String wanted = call.get("offer_id");
        for (JsonObject offer : offers) {
            if (!"1".equals(call.get("offer_limit")) || offerArray.size() == 0 && (wanted == null || wanted.equals(offer.get("id").getAsString()))) {
                offerArray.add(offer);
            }
        }
        if (offerArray.size() == 0) {
            offerArray.add(offers.get(0));
        }
        out.add("offers", offerArray);
        out.addProperty("offers_count", offers.size());
        out.addProperty("starting_price", offers.get(0).get("price").getAsDouble());
        out.add("starting_price_formatted", offers.get(0).get("price_formatted"));
        out.addProperty("product_reported", reported.contains(id) ? 2 : 0);
        JsonArray bundles = bundlesOf(call, product.get("offer_id").getAsString());
        if (bundles.size() > 0) {
            out.add("bundle", bundles.get(0));
        }
        return V1Api.ok(out);
    }

    /** The variation groups the product is in: each choice names its product and that product's offer. */
    private JsonArray variations(ApiStandIn.Call call, String id) {
        JsonArray out = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("variations")) {
            JsonObject variation = element.getAsJsonObject();
            JsonObject choices = variation.getAsJsonObject("choices");
            if (!choices.has(id)) {
                continue;
            }
            JsonArray products = new JsonArray();
            for (Map.Entry<String, JsonElement> choice : choices.entrySet()) {
                JsonObject other = catalog.product(choice.getKey());
                JsonObject item = new JsonObject();
                item.addProperty("product_id", choice.getKey());
                item.addProperty("offer_id", other.get("offer_id").getAsString());
                item.addProperty("variant_attribute_value", choice.getValue().getAsString());
                item.addProperty("product_link", catalog.v1Product(call, other).get("link").getAsString());
                products.add(item);
            }
            JsonObject value = new JsonObject();
            value.addProperty("name", variation.get("name").getAsString());
            value.addProperty("label", variation.get("label").getAsString());
            value.addProperty("value", choices.get(id).getAsString());
            value.add("products", products);
            out.add(value);
        }
        return out;
    }

    private JsonArray attributes(JsonObject product) {
        JsonArray out = new JsonArray();
        out.add(attribute("brand", "Brand", catalog.brandOf(product).get("name").getAsString()));
        out.add(attribute("type", "Type", catalog.find("product_types", "id", product.get("type").getAsString()).get("label").getAsString()));
        out.add(attribute("ean", "EAN", product.getAsJsonArray("ean").get(0).getAsString()));
        return out;
    }

    /** The product's description page: its snippet, then its attributes as a list. */
    private String description(ApiStandIn.Call call, JsonObject product, JsonArray attributes) {
        StringBuilder html = new StringBuilder("<p>").append(catalog.v1Product(call, product).get("snippet_of_description").getAsString()).append(".</p><ul>");
        for (JsonElement attribute : attributes) {
            html.append("<li>").append(attribute.getAsJsonObject().get("label").getAsString()).append(": ")
                    .append(attribute.getAsJsonObject().get("value").getAsString()).append("</li>");
        }
        return html.append("</ul>").toString();
    }

    private static JsonObject attribute(String name, String label, String value) {
        JsonObject attribute = new JsonObject();
        attribute.addProperty("name", name);
        attribute.addProperty("label", label);
        attribute.addProperty("value", value);
        return attribute;
    }

    // ---- offers ----

    /** The product's own offer and the other sellers' offers, cheapest first. */
    private List<JsonObject> offersOf(ApiStandIn.Call call, JsonObject product) {
        List<JsonObject> offers = new ArrayList<>();
        String id = product.get("id").getAsString();
        offers.add(offerView(call, product, product.get("offer_id").getAsString(), product.get("seller").getAsString(),
                product.get("price").getAsDouble(), product.get("quantity").getAsInt()));
        JsonArray others = data.getAsJsonObject("other_offers").getAsJsonArray(id);
        if (others != null) {
            for (JsonElement element : others) {
                JsonObject other = element.getAsJsonObject();
                offers.add(offerView(call, product, other.get("id").getAsString(), other.get("seller").getAsString(),
                        other.get("price").getAsDouble(), other.get("quantity").getAsInt()));
            }
        }
        offers.sort(Comparator.comparingDouble(offer -> offer.get("price").getAsDouble()));
        return offers;
    }

    private JsonObject offerView(ApiStandIn.Call call, JsonObject product, String offerId, String sellerId, double aed, int quantity) {
        String currency = catalog.currency(call.get("country"));
        double price = catalog.price(aed, currency);
        JsonObject view = catalog.v1Product(call, product);
        JsonObject seller = catalog.find("sellers", "id", sellerId);
        JsonObject offer = new JsonObject();
        offer.addProperty("id", offerId);
        offer.addProperty("product_id", product.get("id").getAsString());
        offer.addProperty("price", price);
        offer.addProperty("price_formatted", Catalog.formatted(price, currency));
        offer.addProperty("currency", currency);
        offer.addProperty("condition", "new");
        offer.addProperty("condition_label", "New");
        offer.addProperty("available_quantity", quantity);
        offer.addProperty("in_stock", quantity > 0 ? 1 : 0);
        offer.addProperty("status", "active");
        offer.add("product_images", view.get("images"));
        JsonObject sellerView = new JsonObject();
        sellerView.addProperty("id", sellerId);
        sellerView.addProperty("name", seller.get("name").getAsString());
        sellerView.addProperty("display_name", seller.get("name").getAsString());
        sellerView.addProperty("rating_percentage", seller.get("rating").getAsString());
        sellerView.addProperty("ratings_count", "100");
        offer.add("seller", sellerView);
        offer.addProperty("has_cod_option", 1);
        offer.addProperty("handling_time", "1-2 days");
        offer.add("link", view.get("link"));
        offer.add("links", view.get("links"));
        offer.addProperty("ean", product.getAsJsonArray("ean").get(0).getAsString());
        JsonArray warranties = warranties(product, price, currency);
        offer.addProperty("has_warranty", warranties.size() > 0 ? 1 : 0);
        if (warranties.size() > 0) {
            offer.add("warranty_details", warranties);
        }
        return offer;
    }

    /** The product type's warranty plans, each a share of the price; the one of no share ("no extra warranty") is the default. */
    JsonArray warranties(JsonObject product, double price, String currency) {
        JsonArray out = new JsonArray();
        JsonArray plans = data.getAsJsonObject("warranty_plans").getAsJsonArray(product.get("type").getAsString());
        if (plans == null) {
            return out;
        }
        for (JsonElement element : plans) {
            JsonObject plan = element.getAsJsonObject();
            double fee = Math.round(price * plan.get("rate").getAsDouble() * 100) / 100.0;
            out.add(warranty(plan.get("id_warranty").getAsString(), plan.get("label").getAsString(), fee, currency, plan.get("rate").getAsDouble() == 0));
        }
        return out;
    }

    private static JsonObject warranty(String id, String label, double fee, String currency, boolean isDefault) {
        JsonObject warranty = new JsonObject();
        warranty.addProperty("id_warranty", id);
        warranty.addProperty("label", label);
        // (the cart reads it as title)
        warranty.addProperty("title", label);
        warranty.addProperty("description", label);
        // in the currency's minor unit, as the app divides the fee it adds to a cart total (by 100, by 1000 for KWD)
        warranty.addProperty("fee", PaymentApi.minor(fee, currency));
        warranty.addProperty("fee_formatted", Catalog.formatted(fee, currency));
        warranty.addProperty("is_default", isDefault);
        return warranty;
    }

    private JsonElement allOffers(ApiStandIn.Call call, String productId) {
        JsonObject product = catalog.product(productId);
        if (product == null) {
            return V1Api.refused("404", "No product " + productId);
        }
        JsonArray out = new JsonArray();
        for (JsonObject offer : offersOf(call, product)) {
            out.add(offer);
        }
        return V1Api.ok(out);
    }

    /** The product an offer id belongs to (the product's own offer or another seller's). */
    private JsonElement offer(String offerId) {
        for (JsonObject product : catalog.products) {
            boolean found = product.get("offer_id").getAsString().equals(offerId);
            JsonArray others = data.getAsJsonObject("other_offers").getAsJsonArray(product.get("id").getAsString());
            for (int i = 0; others != null && i < others.size(); i++) {
                found |= others.get(i).getAsJsonObject().get("id").getAsString().equals(offerId);
            }
            if (found) {
                JsonObject out = new JsonObject();
                out.addProperty("id", offerId);
                out.addProperty("product_id", product.get("id").getAsString());
                return V1Api.ok(out);
            }
        }
        return V1Api.refused("404", "No offer " + offerId);
    }

    // ---- reviews ----

    private List<JsonObject> reviewsOf(JsonObject product) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : product.getAsJsonArray("reviews")) {
            all.add(element.getAsJsonObject());
        }
        return all;
    }

    /** A page of the product's reviews, newest first, and the star breakdown of all of them. */
    private JsonElement reviews(ApiStandIn.Call call) {
        JsonObject product = catalog.product(call.get("product_id"));
        if (product == null) {
            return V1Api.refused("404", "No product " + call.get("product_id"));
        }
        List<JsonObject> all = reviewsOf(product);
        int[] stars = new int[6];
        int sum = 0;
        for (JsonObject review : all) {
            stars[review.get("rating").getAsInt()]++;
            sum += review.get("rating").getAsInt();
        }
        JsonObject starsInfo = new JsonObject();
        for (int star = 1; star <= 5; star++) {
            JsonObject info = new JsonObject();
            info.addProperty("count", stars[star]);
            info.addProperty("percentage", all.isEmpty() ? 0 : Math.round(stars[star] * 100.0 / all.size()));
            starsInfo.add(String.valueOf(star), info);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("total_reviews", all.size());
        summary.addProperty("rating_count", all.size());
        summary.addProperty("rating_avg", all.isEmpty() ? "0" : String.format(Locale.US, "%.1f", sum / (double) all.size()));
        summary.addProperty("overall_rating_star", all.isEmpty() ? "0" : String.format(Locale.US, "%.1f", sum / (double) all.size()));
        summary.addProperty("source", "souq");
        summary.add("stars_info", starsInfo);

        int show = Math.max(1, call.getInt(10, "show"));
        int page = Math.max(1, call.getInt(1, "page"));
        JsonArray reviews = new JsonArray();
        for (int i = all.size() - 1 - (page - 1) * show; i >= 0 && reviews.size() < show; i--) {
            JsonObject review = all.get(i);
            JsonObject out = new JsonObject();
            out.addProperty("id", Integer.parseInt(product.get("id").getAsString()) * 100 + i);
            out.addProperty("product_id", Integer.parseInt(product.get("id").getAsString()));
            out.addProperty("review_title", review.get("title").getAsString());
            out.addProperty("review_text", review.get("text").getAsString());
            out.addProperty("author_name", review.get("by").getAsString());
            out.addProperty("product_rating", review.get("rating").getAsInt());
            out.addProperty("review_date", review.has("date") ? review.get("date").getAsString() : "2026-01-01");
            out.addProperty("published", 1);
            out.addProperty("is_ags", 0);
            reviews.add(out);
        }
        JsonArray sortBy = new JsonArray();
        JsonObject sort = new JsonObject();
        sort.addProperty("label", "Newest");
        sort.addProperty("value", "date");
        sort.addProperty("is_selected", 1);
        sortBy.add(sort);
        JsonObject out = new JsonObject();
        out.add("summary", summary);
        out.add("reviews", reviews);
        out.add("sort_by", sortBy);
        return V1Api.paged(out, page, Math.max(1, (all.size() + show - 1) / show), reviews.size(), all.size());
    }

    /** ItemReview: a signed-in customer's rating (1-5) and text for a product. */
    private JsonElement writeReview(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        JsonObject product = catalog.product(call.get("id_item"));
        if (customer == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in to write a review.");
        }
        if (product == null) {
            return LegacyApi.refused("ITEM_NOT_FOUND", "No product " + call.get("id_item"));
        }
        int rating = call.getInt(0, "item_rating");
        if (rating < 1 || rating > 5) {
            return LegacyApi.refused("INVALID_RATING", "Please rate the product from 1 to 5 stars.");
        }
        JsonObject review = new JsonObject();
        review.addProperty("by", customer.firstname);
        review.addProperty("rating", rating);
        review.addProperty("title", decoded(call.get("review_title")));
        review.addProperty("text", decoded(call.get("review_text")));
        review.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        // an accepted review is one of the product's reviews (its rating and count in every answer):
        // a copy with it replaces the list, which other requests may be reading
        synchronized (this) {
            JsonArray reviews = product.getAsJsonArray("reviews").deepCopy();
            reviews.add(review);
            product.add("reviews", reviews);
        }
        return LegacyApi.envelope(null, null, LegacyApi.node("success", 1, "message", "Thank you, your review was received."));
    }

    /** The app URL-encodes the review's texts before they are sent. */
    private static String decoded(String text) {
        try {
            return text == null ? "" : URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    // ---- report abuse ----

    private JsonElement reportReasons() {
        JsonObject out = new JsonObject();
        out.add("abuse_message", data.get("abuse_message"));
        out.add("reasons", data.get("report_reasons"));
        return V1Api.ok(out);
    }

    private JsonElement report(ApiStandIn.Call call, String productId) {
        JsonObject product = catalog.product(productId);
        String reason = call.get("reason_id", "reason", "id_reason");
        JsonObject out = new JsonObject();
        if (product == null) {
            return V1Api.refused("404", "No product " + productId);
        }
        boolean known = false;
        for (JsonElement element : data.getAsJsonArray("report_reasons")) {
            known |= element.getAsJsonObject().get("id").getAsString().equals(reason);
        }
        if (!known) {
            out.addProperty("status", 0);
            out.addProperty("message", "Please choose a reason.");
            return V1Api.ok(out);
        }
        if (!reported.contains(productId)) {
            reported.add(productId);
        }
        out.addProperty("status", 1);
        out.addProperty("message", "Thank you for your report. We will look into it.");
        return V1Api.ok(out);
    }

    // ---- recommendations ----

    /** Bought together: the same seller's other products; viewed together: products of the same type. */
    private JsonElement recommendations(ApiStandIn.Call call, String productId, boolean bought) {
        JsonObject product = catalog.product(productId);
        JsonArray out = new JsonArray();
        if (product != null) {
            String key = bought ? "seller" : "type";
            for (JsonObject other : catalog.products) {
                if (other != product && other.get(key).equals(product.get(key)) && out.size() < call.getInt(10, "limit")) {
                    out.add(catalog.v1Product(call, other));
                }
            }
        }
        JsonObject answer = V1Api.ok(out);
        answer.getAsJsonObject("meta").addProperty("showing", String.valueOf(out.size()));
        return answer;
    }

    // ---- bundles ----

    /**
     * The bundles the offers are sold in (product.json): each with its offers, one unit of each,
     * the sum of their prices less the bundle's discount, in the currency of the call. Each unit is
     * priced at its share of the bundle's price (the cart adds up its lines' prices): its price less
     * the discount percent, the rounding remainder on the last unit.
     */
    JsonArray bundlesOf(ApiStandIn.Call call, String offerIds) {
        JsonArray out = new JsonArray();
        String currency = catalog.currency(call.get("country"));
        for (String offerId : offerIds == null ? new String[0] : offerIds.split(",")) {
            JsonObject product = productOfOffer(offerId.trim());
            JsonArray bundles = product == null ? null : data.getAsJsonObject("bundles").getAsJsonArray(product.get("id").getAsString());
            for (int i = 0; bundles != null && i < bundles.size(); i++) {
                JsonObject bundle = bundles.get(i).getAsJsonObject();
                double sum = 0;
                double shares = 0;
                double share = 0;
                double percent = bundle.get("discount_percent").getAsDouble();
                JsonArray offers = new JsonArray();
                for (JsonElement unit : bundle.getAsJsonArray("offers")) {
                    // each unit with what the cart line shows of it
                    JsonObject unitProduct = productOfOffer(unit.getAsString());
                    JsonObject unitView = catalog.v1Product(call, unitProduct);
                    double price = catalog.price(priceOf(unitProduct, unit.getAsString()), currency);
                    sum += price;
                    JsonObject seller = catalog.find("sellers", "id", unitProduct.get("seller").getAsString());
                    JsonObject offer = new JsonObject();
                    offer.addProperty("id_unit", unit.getAsString());
                    offer.addProperty("id", unit.getAsString());
                    offer.addProperty("id_product", unitProduct.get("id").getAsString());
                    offer.addProperty("label", unitProduct.get("label").getAsString());
                    offer.addProperty("qty", 1);
                    share = Math.round(price * (100 - percent)) / 100.0;
                    shares += share;
                    unitPrice(offer, share, currency);
                    offer.addProperty("msrp", PaymentApi.minor(unitView.get("msrp").getAsDouble(), currency));
                    offer.add("msrp_formatted", unitView.get("msrp_formatted"));
                    offer.add("image", unitView.getAsJsonObject("images").getAsJsonArray("L").get(0));
                    offer.addProperty("seller", seller.get("name").getAsString());
                    offer.addProperty("seller_display_name", seller.get("name").getAsString());
                    offers.add(offer);
                }
                double discount = Math.round(sum * percent) / 100.0;
                double total = Math.round((sum - discount) * 100) / 100.0;
                if (offers.size() > 0) {
                    unitPrice(offers.get(offers.size() - 1).getAsJsonObject(), Math.round((total - shares + share) * 100) / 100.0, currency);
                }
                JsonObject view = new JsonObject();
                view.addProperty("id_bundle", bundle.get("id_bundle").getAsString());
                view.addProperty("label", bundle.get("label").getAsString());
                view.addProperty("text", bundle.get("label").getAsString());
                view.addProperty("bundle_type", bundle.get("type").getAsString());
                view.addProperty("discount_percent", bundle.get("discount_percent").getAsString());
                view.addProperty("discount", discount);
                view.addProperty("discount_formatted", Catalog.formatted(discount, currency));
                view.addProperty("price", total);
                view.addProperty("price_formatted", Catalog.formatted(total, currency));
                view.add("image", catalog.v1Product(call, product).getAsJsonObject("images").getAsJsonArray("L").get(0));
                view.addProperty("qty", 1);
                view.addProperty("bundles_count", bundles.size());
                view.add("offers", offers);
                out.add(view);
            }
        }
        return out;
    }

    /** The bundle with that id, as bundlesOf gives it; null when there is none. */
    JsonObject bundle(ApiStandIn.Call call, String bundleId) {
        for (String productId : data.getAsJsonObject("bundles").keySet()) {
            for (JsonElement view : bundlesOf(call, catalog.product(productId).get("offer_id").getAsString())) {
                if (view.getAsJsonObject().get("id_bundle").getAsString().equals(bundleId)) {
                    return view.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The bundle with that id as product.json holds it (its offers, one unit of each, and its discount percent); null when there is none. */
    JsonObject bundleData(String bundleId) {
        for (String productId : data.getAsJsonObject("bundles").keySet()) {
            for (JsonElement bundle : data.getAsJsonObject("bundles").getAsJsonArray(productId)) {
                if (bundle.getAsJsonObject().get("id_bundle").getAsString().equals(bundleId)) {
                    return bundle.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** What one of the bundle saves in that currency, as bundlesOf reckons it: its discount percent of its units' prices; 0 when there is no such bundle. */
    double bundleDiscount(String bundleId, String currency) {
        JsonObject bundle = bundleData(bundleId);
        double sum = 0;
        for (JsonElement unit : bundle == null ? new JsonArray() : bundle.getAsJsonArray("offers")) {
            sum += catalog.price(priceOf(productOfOffer(unit.getAsString()), unit.getAsString()), currency);
        }
        return bundle == null ? 0 : Math.round(sum * bundle.get("discount_percent").getAsDouble()) / 100.0;
    }

    /** A bundle unit's price, in minor units as the cart divides it (by 100, by 1000 for KWD), and formatted. */
    private static void unitPrice(JsonObject offer, double price, String currency) {
        offer.addProperty("offer_price", PaymentApi.minor(price, currency));
        offer.addProperty("offer_price_formatted", Catalog.formatted(price, currency));
    }

    // ---- feature flags ----

    /**
     * The config server behind Remote Config's fetch: the values of each rule whose conditions the
     * sent user properties meet (one-click buy is on for the pilot country), later rules winning.
     */
    private JsonElement remoteConfig(ApiStandIn.Call call) {
        JsonObject entries = new JsonObject();
        for (JsonElement element : data.getAsJsonArray("remote_config")) {
            JsonObject rule = element.getAsJsonObject();
            boolean met = true;
            for (Map.Entry<String, JsonElement> condition : rule.getAsJsonObject("when").entrySet()) {
                met &= condition.getValue().getAsString().equalsIgnoreCase(call.get(condition.getKey()));
            }
            for (Map.Entry<String, JsonElement> value : met ? rule.getAsJsonObject("entries").entrySet() : new JsonObject().entrySet()) {
                entries.add(value.getKey(), value.getValue());
            }
        }
        JsonObject out = new JsonObject();
        out.add("entries", entries);
        out.addProperty("state", entries.size() > 0 ? "UPDATE" : "NO_TEMPLATE");
        return out;
    }

    // ---- one-click buy ----

    /** Eligible when signed in with an address and a saved card: the addresses, the saved cards, a new card, and the total. */
    private JsonElement occEligibility(ApiStandIn.Call call, String offerId) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return V1Api.refused("401", "Please sign in");
        }
        JsonObject product = productOfOffer(offerId);
        if (product == null) {
            return V1Api.refused("404", "No offer " + offerId);
        }
        String currency = catalog.currency(call.get("country"));
        double total = Math.round((catalog.price(priceOf(product, offerId), currency) + warrantyFee(call, product, currency)) * 100) / 100.0;
        JsonArray addresses = defaultAddress(customer);
        JsonArray cards = PaymentApi.of(catalog, customers).oneClickCards(customer);
        JsonArray methods = new JsonArray();
        for (int i = 0; cards != null && i < cards.size(); i++) {
            JsonObject card = cards.get(i).getAsJsonObject().deepCopy();
            card.addProperty("payment_method", "creditcard");
            card.addProperty("is_default", i == 0);
            card.addProperty("customer_name", customer.firstname + " " + customer.lastname);
            methods.add(totals(card, total, currency));
        }
        JsonObject newCard = new JsonObject();
        newCard.addProperty("payment_method", "new_credit_card");
        newCard.addProperty("label", "Add a new card");
        newCard.addProperty("is_default", methods.size() == 0);
        methods.add(totals(newCard, total, currency));
        JsonObject out = new JsonObject();
        out.addProperty("is_eligible", addresses.size() > 0);
        out.addProperty("total_price", total);
        out.addProperty("total_price_formatted", Catalog.formatted(total, currency));
        out.add("shipping_addresses", addresses);
        out.add("payment_methods", methods);
        JsonObject answer = V1Api.ok(out);
        answer.getAsJsonObject("meta").addProperty("message", addresses.size() > 0 ? "" : "Please add a delivery address first.");
        return answer;
    }

    /** The customer's default delivery address (the primary one, else the first), none when there is no address. */
    private static JsonArray defaultAddress(Customers.Customer customer) {
        JsonArray found = new JsonArray();
        for (JsonObject address : customer.addresses) {
            if (found.size() == 0 || "1".equals(address.has("is_primary") ? address.get("is_primary").getAsString() : "")) {
                found = new JsonArray();
                found.add(address);
            }
        }
        return found;
    }

    private static JsonObject totals(JsonObject method, double total, String currency) {
        method.addProperty("total_price", total);
        method.addProperty("total_price_formatted", Catalog.formatted(total, currency));
        method.addProperty("total_promotion", 0);
        method.addProperty("total_promotion_formatted", Catalog.formatted(0, currency));
        return method;
    }

    /** OneClickPlaceOrder: a saved card needs its CVC and the order is placed, its id coming back; a new card's details are posted by the app to the card provider's address that comes back. */
    private JsonElement placeOrder(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in.");
        }
        String offerId = call.get("id_unit");
        JsonObject product = offerId == null ? null : productOfOffer(offerId);
        if (product == null) {
            return LegacyApi.refused("UNIT_NOT_FOUND", "No offer " + offerId);
        }
        String address = call.get("id_customer_address");
        boolean hasAddress = false;
        for (JsonObject own : customer.addresses) {
            hasAddress |= own.get("customer_address_id").getAsString().equals(address);
        }
        if (!hasAddress) {
            return LegacyApi.refused("ADDRESS_NOT_FOUND", "Please choose a delivery address.");
        }
        String method = call.get("payment_method");
        String cvc = call.get("card_security_code", "cvc", "CVC");
        if ("creditcard".equals(method) && (cvc == null || !cvc.matches("\\d{3,4}"))) {
            return LegacyApi.refused("INVALID_CVC", "Please enter the card's security code.");
        }
        PaymentApi payments = PaymentApi.of(catalog, customers);
        // the call leaves out its country: the customer's
        String currency = catalog.currency(payments.country(call, customer));
        double total = catalog.price(priceOf(product, offerId), currency) + warrantyFee(call, product, currency);
        // the app reads the order, or the card provider's parameters, from the result's "result" value
        JsonObject placed = new JsonObject();
        if ("new_credit_card".equals(method)) {
            placed.add("payment_provider_params", payments.oneClickCardPayment(call, customer, offerId, call.get("id_warranty", "warranty_id"), address, total, currency,
                    "1".equals(call.get("save_new_credit_card"))));
        } else {
            Customers.Order order = payments.placeOneClick(customer, offerId, call.get("id_warranty", "warranty_id"), address, total, currency, "creditcard");
            placed.addProperty("id_order", order.id);
            placed.addProperty("message", "Your order is placed.");
            placed.addProperty("total", Catalog.formatted(order.total, currency));
        }
        placed.addProperty("added_to_cart", false);
        return LegacyApi.envelope(null, null, LegacyApi.node("result", placed));
    }

    private double warrantyFee(ApiStandIn.Call call, JsonObject product, String currency) {
        return warrantyFee(product, call.get("id_warranty", "warranty_id"), currency);
    }

    /** What the product type's warranty plan of that id costs with one piece (0 for none such). */
    double warrantyFee(JsonObject product, String id, String currency) {
        JsonObject plan = warrantyPlan(product, id);
        return plan == null ? 0 : Math.round(catalog.price(product.get("price").getAsDouble(), currency) * plan.get("rate").getAsDouble() * 100) / 100.0;
    }

    /** The product type's warranty plan of that id, null when it has none such. */
    JsonObject warrantyPlan(JsonObject product, String id) {
        JsonArray plans = data.getAsJsonObject("warranty_plans").getAsJsonArray(product.get("type").getAsString());
        for (int i = 0; id != null && plans != null && i < plans.size(); i++) {
            JsonObject plan = plans.get(i).getAsJsonObject();
            if (plan.get("id_warranty").getAsString().equals(id)) {
                return plan;
            }
        }
        return null;
    }

    JsonObject productOfOffer(String offerId) {
        for (JsonObject product : catalog.products) {
            if (product.get("offer_id").getAsString().equals(offerId) || priceOf(product, offerId) >= 0) {
                return product;
            }
        }
        return null;
    }

    /** The AED price of one of the product's offers, -1 when the offer is not the product's. */
    double priceOf(JsonObject product, String offerId) {
        if (product.get("offer_id").getAsString().equals(offerId)) {
            return product.get("price").getAsDouble();
        }
        JsonObject other = otherOffer(product, offerId);
        return other == null ? -1 : other.get("price").getAsDouble();
    }

    /** The seller of one of the product's offers. */
    JsonObject sellerOf(JsonObject product, String offerId) {
        JsonObject other = otherOffer(product, offerId);
        return other == null ? catalog.sellerOf(product) : catalog.find("sellers", "id", other.get("seller").getAsString());
    }

    /** Another seller's offer of the product by its id, null when it is none of them. */
    private JsonObject otherOffer(JsonObject product, String offerId) {
        JsonArray others = data.getAsJsonObject("other_offers").getAsJsonArray(product.get("id").getAsString());
        for (int i = 0; others != null && i < others.size(); i++) {
            if (others.get(i).getAsJsonObject().get("id").getAsString().equals(offerId)) {
                return others.get(i).getAsJsonObject();
            }
        }
        return null;
    }
}
