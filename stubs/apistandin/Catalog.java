// Stand-in for the shop's catalogue service: products, sellers, categories, prices and the site's configuration, read from data.json.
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
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class Catalog {

    final JsonObject data;
    final List<JsonObject> products = new ArrayList<>();
    /** The customer store whose carts the product lists count (set when the stand-in starts). */
    Customers customers;

    private Catalog(JsonObject data) {
        this.data = data;
        for (JsonElement product : data.getAsJsonArray("products")) {
            products.add(product.getAsJsonObject());
        }
    }

    static Catalog load() throws IOException {
        try (InputStream in = Catalog.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IOException("apistandin/data.json is not on the class path");
            }
            return new Catalog(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    JsonObject product(String id) {
        for (JsonObject product : products) {
            if (product.get("id").getAsString().equals(id) || product.get("offer_id").getAsString().equals(id)) {
                return product;
            }
        }
        return null;
    }

    JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && item.get(key).getAsString().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }

    /** Products whose label, brand or type matches the words of q, of the type (t), seller and price range given. */
    List<JsonObject> search(String q, String type, String seller, Double priceFrom, Double priceTo, String sort) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products) {
            if (q != null && !matches(product, q)) {
                continue;
            }
            if (type != null && !type.equals(product.get("type").getAsString())
                    && !type.equalsIgnoreCase(find("product_types", "id", product.get("type").getAsString()).get("plural").getAsString())) {
                continue;
            }
            if (seller != null && !seller.equals(product.get("seller").getAsString())
                    && !seller.equalsIgnoreCase(sellerOf(product).get("name").getAsString())) {
                continue;
            }
            double price = product.get("price").getAsDouble();
            if ((priceFrom != null && price < priceFrom) || (priceTo != null && price > priceTo)) {
                continue;
            }
            found.add(product);
        }
        if ("price_asc".equals(sort) || "lowest_price".equals(sort)) {
            found.sort(Comparator.comparingDouble(p -> p.get("price").getAsDouble()));
        } else if ("price_desc".equals(sort) || "highest_price".equals(sort)) {
            found.sort(Comparator.comparingDouble(p -> -p.get("price").getAsDouble()));
        }
        return found;
    }

    private boolean matches(JsonObject product, String q) {
        String text = (product.get("label").getAsString() + " " + brandOf(product).get("name").getAsString() + " "
                + find("product_types", "id", product.get("type").getAsString()).get("plural").getAsString()).toLowerCase(Locale.ROOT);
        for (String word : q.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!word.isEmpty() && !text.contains(word.endsWith("s") ? word.substring(0, word.length() - 1) : word)) {
                return false;
            }
        }
        return true;
    }

    JsonObject sellerOf(JsonObject product) {
        return find("sellers", "id", product.get("seller").getAsString());
    }

    JsonObject brandOf(JsonObject product) {
        return find("brands", "id", product.get("brand").getAsString());
    }

    /** The currency of a country, AED when the country is unknown. */
    String currency(String country) {
        JsonObject found = country == null ? null : find("countries", "country", country);
        return found == null ? "AED" : found.get("currency").getAsString();
    }

    /** Catalogue prices are in AED; other currencies are converted through their dollar rates. */
    double price(double aed, String currency) {
        double perUsd = find("currencies", "code", currency).get("per_usd").getAsDouble();
        double aedPerUsd = find("currencies", "code", "AED").get("per_usd").getAsDouble();
        return Math.round(aed / aedPerUsd * perUsd * 100) / 100.0;
    }

    /** The currency's decimals: 3 for KWD (its minor unit is a thousandth), 2 for the others. */
    static int decimals(String currency) {
        return "KWD".equals(currency) ? 3 : 2;
    }

    static String formatted(double amount, String currency) {
        return String.format(Locale.US, "%,." + decimals(currency) + "f %s", amount, currency);
    }

    /** The product as the V1 product lists carry it (one shape holds the keys every list parser reads). */
    JsonObject v1Product(ApiStandIn.Call call, JsonObject product) {
        String id = product.get("id").getAsString();
        String currency = currency(call.get("country"));
        double price = price(product.get("price").getAsDouble(), currency);
        double msrp = price(product.get("msrp").getAsDouble(), currency);
        JsonObject type = find("product_types", "id", product.get("type").getAsString());
        JsonObject seller = sellerOf(product);
        String slug = product.get("label").getAsString().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");

        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("product_id", Long.parseLong(id));
        out.addProperty("offer_id", product.get("offer_id").getAsString());
        out.addProperty("label", product.get("label").getAsString());
        out.addProperty("product_label", product.get("label").getAsString());
        out.addProperty("link", call.baseUrl + "/ae-en/" + slug + "-" + id + "/i/");
        JsonObject links = new JsonObject();
        links.addProperty("english_relative_link", "/ae-en/" + slug + "-" + id + "/i/");
        links.addProperty("arabic_relative_link", "/ae-ar/" + slug + "-" + id + "/i/");
        out.add("links", links);
        out.addProperty("snippet_of_description", product.get("label").getAsString() + " from " + brandOf(product).get("name").getAsString());
        JsonArray snippets = new JsonArray();
        snippets.add(snippet("brand", "Brand", brandOf(product).get("name").getAsString()));
        snippets.add(snippet("type", "Type", type.get("label").getAsString()));
        out.add("snippets", snippets);
        JsonObject images = new JsonObject();
        for (String density : new String[]{"S", "M", "L", "XL"}) {
            JsonArray list = new JsonArray();
            list.add(call.imageUrl("p" + id));
            images.add(density, list);
        }
        out.add("images", images);
        out.add("product_images", images);
        out.addProperty("offer_price", price);
        out.addProperty("price", price);
        out.addProperty("offer_price_formatted", formatted(price, currency));
        out.addProperty("msrp", msrp);
        out.addProperty("msrp_formatted", formatted(msrp, currency));
        out.addProperty("currency", currency);
        // no price_ship(_formatted): that is the price in a cross-border ship-to country's currency,
        // which tiles add as "~…"; here the shop ships within its own country
        out.add("ean", product.get("ean"));
        out.addProperty("rating", String.format(Locale.US, "%.1f", rating(product)));
        out.addProperty("ratings_count", product.getAsJsonArray("reviews").size());
        // the lists read total_quantity as the quantity in the caller's cart
        out.addProperty("total_quantity", customers == null ? 0 : CartApi.of(this, customers).quantity(call, product.get("offer_id").getAsString()));
        out.addProperty("available_quantity", product.get("quantity").getAsInt());
        out.addProperty("seller_name", seller.get("name").getAsString());
        out.addProperty("product_type_id", type.get("id").getAsString());
        out.addProperty("product_type_label_plural", type.get("plural").getAsString());
        out.add("selling_points", new JsonArray());
        out.addProperty("souq_gold_item", false);
        return out;
    }

    double rating(JsonObject product) {
        JsonArray reviews = product.getAsJsonArray("reviews");
        double sum = 0;
        for (JsonElement review : reviews) {
            sum += review.getAsJsonObject().get("rating").getAsInt();
        }
        return reviews.size() == 0 ? 0 : sum / reviews.size();
    }

    private static JsonObject snippet(String name, String label, String value) {
        JsonObject snippet = new JsonObject();
        snippet.addProperty("name", name);
        snippet.addProperty("label", label);
        snippet.addProperty("value", value);
        return snippet;
    }
}
