// Stand-in for the shop's legacy service API (service=NAME&params=...&ident=...): answers in the @nodes/@value form the legacy parsers read.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class LegacyApi {

    private final Catalog catalog;
    private final Customers customers;

    LegacyApi(Catalog catalog, Customers customers) {
        this.catalog = catalog;
        this.customers = customers;
    }

    JsonElement answer(ApiStandIn.Call call) {
        call.params.putAll(arguments(call.params.get("params")));
        String service = call.get("service");
        if (service == null) {
            return PaymentApi.of(catalog, customers).legacyPath(call);
        }
        JsonElement account = AccountApi.of(catalog, customers).legacy(call, service);
        if (account != null) {
            return account;
        }
        JsonElement productPage = ProductApi.of(catalog, customers).legacy(call, service);
        if (productPage != null) {
            return productPage;
        }
        switch (service) {
            case "GetTrackingIdentificationCode":
                return trackingIdent();
            case "GetCart":
                return cart(call);
            case "GetPaymentMethods": case "PreparePaymentMethod": case "CodSubmit": case "CardSubmit": case "GenerateOTP": return PaymentApi.of(catalog, customers).legacy(call, service);
            case "SellerRecentReviews": return BrowseApi.of(catalog).sellerReviews(call);
            case "AddMobileAppFeedback": return ServicesApi.of(catalog, customers).legacyFeedback(call);
            case "UploadRequiredDocument": return OrdersApi.of(catalog, customers).uploadDocument(call);
            case "AddToCart": case "RemoveUnitFromCart": case "BulkUpdateCartWarranty": case "AddCouponToCart": case "RemoveCouponFromCart": case "GetPickUpCity": case "CheckoutUseAddress": return CartApi.of(catalog, customers).legacy(call, service);
            default:
                return refused("SERVICE_NOT_FOUND", "Unknown service " + service);
        }
    }

    // ---- answer shapes ----

    /** {"@value": v}: a leaf. v may be a string, a number, a boolean or any JSON. */
    static JsonObject leaf(Object v) {
        JsonObject leaf = new JsonObject();
        if (v instanceof JsonElement) {
            leaf.add("@value", (JsonElement) v);
        } else if (v instanceof Number) {
            leaf.addProperty("@value", (Number) v);
        } else if (v instanceof Boolean) {
            leaf.addProperty("@value", (Boolean) v);
        } else {
            leaf.addProperty("@value", v == null ? "" : v.toString());
        }
        return leaf;
    }

    /** {"@nodes": {name: [child], ...}} from name/child pairs; a child that is not a node yet becomes a leaf. */
    static JsonObject node(Object... namesAndChildren) {
        JsonObject nodes = new JsonObject();
        for (int i = 0; i < namesAndChildren.length; i += 2) {
            Object child = namesAndChildren[i + 1];
            JsonArray list = new JsonArray();
            list.add(child instanceof JsonObject && isNode((JsonObject) child) ? (JsonObject) child : leaf(child));
            nodes.add((String) namesAndChildren[i], list);
        }
        JsonObject node = new JsonObject();
        node.add("@nodes", nodes);
        return node;
    }

    private static boolean isNode(JsonObject object) {
        return object.has("@nodes") || object.has("@value");
    }

    /** The whole answer: the request's error block (count 0 or 1) and the result. */
    static JsonObject envelope(String error, String details, JsonObject result) {
        JsonObject count = new JsonObject();
        count.addProperty("count", error == null ? 0 : 1);
        JsonObject errors = error == null ? node() : node("error", error, "error_details", details, "extra_info", leaf(node()));
        errors.add("@attributes", count);
        return node("request", node("errors", errors), "result", result);
    }

    static JsonObject refused(String error, String details) {
        return envelope(error, details, node());
    }

    // ---- services ----

    private JsonElement trackingIdent() {
        String ident = UUID.randomUUID().toString().replace("-", "");
        return envelope(null, null, node("tracking", node("c_ident", ident)));
    }

    /** The customer's cart: its units and bundles with their offer details (amounts in minor units, as the app's parser divides them by 100, by 1000 for KWD), and the session it belongs to. */
    private JsonElement cart(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return refused("CUSTOMER_NOT_FOUND", "Please sign in to see your cart.");
        }
        String currency = catalog.currency(call.get("country"));
        JsonArray units = new JsonArray();
        JsonArray meta = new JsonArray();
        // a unit's lines in the cart's bundles go with their bundle, the rest on its own
        Map<String, Integer> bundled = CartApi.of(catalog, customers).bundled(call);
        for (Map.Entry<String, Integer> line : customer.cart.entrySet()) {
            JsonObject product = catalog.product(line.getKey());
            int quantity = line.getValue() - bundled.getOrDefault(line.getKey(), 0);
            if (quantity <= 0) {
                continue;
            }
            JsonObject unit = new JsonObject();
            unit.addProperty("id_unit", product.get("offer_id").getAsString());
            unit.addProperty("quantity", quantity);
            // the warranty plan chosen for the line
            String warranty = CartApi.of(catalog, customers).warranty(call, product.get("offer_id").getAsString());
            if (warranty != null) {
                unit.addProperty("id_warranty", warranty);
            }
            units.add(unit);
            JsonObject view = catalog.v1Product(call, product);
            JsonObject unitMeta = new JsonObject();
            unitMeta.addProperty("id_unit", product.get("offer_id").getAsString());
            unitMeta.addProperty("id_item", product.get("id").getAsString());
            unitMeta.addProperty("id_product", product.get("id").getAsString());
            unitMeta.addProperty("label", product.get("label").getAsString());
            unitMeta.addProperty("id_type_item", product.get("type").getAsString());
            unitMeta.addProperty("msrp", PaymentApi.minor(view.get("msrp").getAsDouble(), currency));
            unitMeta.add("msrp_formatted", view.get("msrp_formatted"));
            unitMeta.addProperty("offer_price", PaymentApi.minor(view.get("offer_price").getAsDouble(), currency));
            unitMeta.add("offer_price_formatted", view.get("offer_price_formatted"));
            unitMeta.addProperty("price", PaymentApi.minor(view.get("offer_price").getAsDouble(), currency));
            unitMeta.add("price_formatted", view.get("offer_price_formatted"));
            unitMeta.addProperty("quantity", quantity);
            unitMeta.addProperty("image", call.imageUrl("p" + product.get("id").getAsString()));
            unitMeta.add("seller", view.get("seller_name"));
            unitMeta.addProperty("id_seller", catalog.sellerOf(product).get("id").getAsString());
            unitMeta.add("ean", product.get("ean"));
            unitMeta.add("unit_offer_warranty_list", ProductApi.of(catalog, customers).warranties(product, catalog.price(product.get("price").getAsDouble(), currency), currency));
            meta.add(unitMeta);
        }
        // each bundle with its price and saving, its units (in meta) at their shares of its price
        JsonArray bundles = new JsonArray();
        for (Map.Entry<String, Integer> line : CartApi.of(catalog, customers).bundles(call).entrySet()) {
            JsonObject bundle = ProductApi.of(catalog, customers).bundle(call, line.getKey());
            bundle.addProperty("price", PaymentApi.minor(bundle.get("price").getAsDouble(), currency));
            bundle.addProperty("discount", PaymentApi.minor(bundle.get("discount").getAsDouble(), currency));
            bundle.addProperty("quantity", line.getValue());
            for (JsonElement offer : bundle.getAsJsonArray("offers")) {
                offer.getAsJsonObject().addProperty("quantity", line.getValue() * offer.getAsJsonObject().get("qty").getAsInt());
                JsonObject product = catalog.product(offer.getAsJsonObject().get("id_unit").getAsString());
                offer.getAsJsonObject().add("id_item", product.get("id"));
                offer.getAsJsonObject().add("id_type_item", product.get("type"));
                offer.getAsJsonObject().addProperty("id_seller", catalog.sellerOf(product).get("id").getAsString());
                offer.getAsJsonObject().add("ean", product.get("ean"));
                meta.add(offer);
            }
            bundles.add(bundle);
        }
        JsonObject cart = node(
                "id_cart", customer.cartId,
                "cart_have_updates", 0,
                "cart_have_updates_message", "",
                "coupon_code", CartApi.of(catalog, customers).couponCode(customer),
                "coupon_value", String.valueOf(PaymentApi.minor(CartApi.of(catalog, customers).couponValue(customer, currency), currency)),
                "coupon_value_formatted", Catalog.formatted(CartApi.of(catalog, customers).couponValue(customer, currency), currency),
                "units_meta", meta,
                "cart_units", units,
                "bundles", bundles,
                "cart_discount", new JsonObject());
        String sessionId = call.sessionId != null ? call.sessionId : "guest-" + customer.id;
        return envelope(null, null, node("cart", cart, "id_session", sessionId));
    }

    // ---- the params argument ----

    /** Reads params as PHP-serialized array, JSON object or form text (URL-encoded or not). */
    static Map<String, String> arguments(String params) {
        Map<String, String> args = new LinkedHashMap<>();
        if (params == null || params.isEmpty()) {
            return args;
        }
        String text = params.trim();
        // sent in a form body, params keep the legacy serializer's encoding; read from the query, they are decoded already
        if (text.contains("%") && !text.startsWith("a:") && !text.startsWith("{")) {
            try {
                text = URLDecoder.decode(text, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // keep it as it came
            }
        }
        try {
            if (text.startsWith("a:")) {
                new PhpReader(text).readArray(args);
            } else if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    args.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
                }
            } else {
                ApiStandIn.parseForm(text, args);
            }
        } catch (RuntimeException e) {
            // unreadable params: the call goes on with the plain query parameters
        }
        return args;
    }

    /** Reads the PHP serialize() form of a flat array: a:N:{s:3:"key";s:5:"value";i:1;i:2;...}. */
    private static final class PhpReader {
        private final String text;
        private int at;

        PhpReader(String text) {
            this.text = text;
        }

        void readArray(Map<String, String> into) {
            expect("a:");
            int count = Integer.parseInt(until(':'));
            expect("{");
            for (int i = 0; i < count; i++) {
                String key = readScalar();
                if (text.startsWith("a:", at)) {
                    Map<String, String> inner = new LinkedHashMap<>();
                    readArray(inner);
                    // A nested array is flattened into its values joined by commas, and its keys
                    // are dropped. PHP's unserialize would keep it as a nested array. For example,
                    // a:2:{i:0;s:1:"x";i:1;s:1:"y";} under the key ids gives ids → "x,y".
                    into.put(key, String.join(",", inner.values()));
                } else {
                    into.put(key, readScalar());
                }
            }
            expect("}");
        }

        private String readScalar() {
            char type = text.charAt(at);
            at += 2;
            switch (type) {
                case 's': {
                    int length = Integer.parseInt(until(':'));
                    expect("\"");
                    // PHP counts UTF-8 bytes: walk the decoded text until that many are taken.
                    int end = at;
                    for (int bytes = 0; bytes < length; end++) {
                        char c = text.charAt(end);
                        bytes += c < 0x80 ? 1 : c < 0x800 || Character.isSurrogate(c) ? 2 : 3;
                    }
                    String value = text.substring(at, end);
                    at = end + 2;
                    return value;
                }
                // PHP's serialize writes null as N;, which the at += 2 above has already passed.
                // Here it becomes an empty string, while PHP's unserialize gives null.
                case 'N':
                    return "";
                // Integers, doubles and booleans come back as the text PHP wrote, so b:1; gives
                // "1" and d:0.5; gives "0.5". PHP's unserialize returns them as typed values
                // instead. Type letters other than s, N, i, d and b are not read the way PHP reads
                // them.
                default: // i, d, b
                    return until(';');
            }
        }

        private String until(char stop) {
            int end = text.indexOf(stop, at);
            String value = text.substring(at, end);
            at = end + 1;
            return value;
        }

        private void expect(String token) {
            if (!text.startsWith(token, at)) {
                throw new IllegalArgumentException("expected " + token + " at " + at);
            }
            at += token.length();
        }
    }
}
