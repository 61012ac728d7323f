// Stand-in for the shop's cart and checkout services: cart lines and bundles per customer (or guest session), quantities and warranty plans, coupons, promotions, shipping options, pickup stations, import fees and the checkout address step, computed from data.json and cart.json.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CartApi {

    private final Catalog catalog;
    private final Customers customers;
    private final JsonObject rules;
    /** Carts of guests, by session id. */
    private final Map<String, Map<String, Integer>> guestCarts = new ConcurrentHashMap<>();
    /** The coupon code applied to a customer's cart, by customer id. */
    private final Map<String, String> coupons = new ConcurrentHashMap<>();
    /** The bundles in a cart (bundle id → quantity), by customer id or guest session; their units are lines of the cart too. */
    private final Map<String, Map<String, Integer>> bundleCarts = new ConcurrentHashMap<>();
    /** The warranty plan chosen for a line (offer id → plan id), by customer id or guest session. */
    private final Map<String, Map<String, String>> warranties = new ConcurrentHashMap<>();
    /** The address, shipping service and station chosen at checkout, by customer id. */
    private final Map<String, JsonObject> checkouts = new ConcurrentHashMap<>();

    private static final Map<Customers, CartApi> BY_STORE = new java.util.WeakHashMap<>();

    private CartApi(Catalog catalog, Customers customers) {
        this.catalog = catalog;
        this.customers = customers;
        try (InputStream in = CartApi.class.getResourceAsStream("cart.json")) {
            rules = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("apistandin/cart.json is not on the class path", e);
        }
    }

    /** The one cart desk of a customer store. */
    static synchronized CartApi of(Catalog catalog, Customers customers) {
        return BY_STORE.computeIfAbsent(customers, c -> new CartApi(catalog, c));
    }

    // ---- legacy services ----

    JsonElement legacy(ApiStandIn.Call call, String service) {
        switch (service) {
            case "AddToCart":
                return addToCart(call);
            case "RemoveUnitFromCart":
                return removeFromCart(call);
            case "BulkUpdateCartWarranty":
                return bulkUpdate(call);
            case "AddCouponToCart":
                return applyCoupon(call);
            case "RemoveCouponFromCart":
                return removeCoupon(call);
            case "GetPickUpCity":
                return pickupCities(call);
            case "CheckoutUseAddress":
                return checkoutAddress(call);
            default:
                return null;
        }
    }

    /** The cart a call works on: the customer's, else the guest session's; null when neither is known. */
    private Map<String, Integer> lines(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        if (customer != null) {
            return customer.cart;
        }
        return call.sessionId == null ? null : guestCarts.computeIfAbsent(call.sessionId, s -> new LinkedHashMap<>());
    }

    private String sessionOf(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        return call.sessionId != null ? call.sessionId : customer != null ? "guest-" + customer.id : "";
    }

    private JsonElement addToCart(ApiStandIn.Call call) {
        Map<String, Integer> cart = lines(call);
        if (cart == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in to use your cart.");
        }
        String offer = offerId(call.get("id_unit"));
        if (offer == null) {
            return LegacyApi.refused("UNIT_NOT_FOUND", "This offer is no longer available.");
        }
        synchronized (cart) {
            cart.put(offer, Math.min(cart.getOrDefault(offer, 0) + 1, stock(offer)));
        }
        return LegacyApi.envelope(null, null, LegacyApi.node("success", 1, "added_units", LegacyApi.node("id_unit", offer), "id_session", sessionOf(call)));
    }

    private JsonElement removeFromCart(ApiStandIn.Call call) {
        Map<String, Integer> cart = lines(call);
        if (cart == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in to use your cart.");
        }
        String offer = offerId(call.get("id_unit"));
        synchronized (cart) {
            cart.remove(offer);
        }
        setWarranty(call, offer, "0");
        return LegacyApi.envelope(null, null, LegacyApi.node("success", 1, "id_session", sessionOf(call)));
    }

    /** Sets each listed unit to its listed quantity (0 removes it, more than the stock is cut to the stock) and warranty plan; other lines stay, so a guest cart sent at login joins the customer's. */
    private JsonElement bulkUpdate(ApiStandIn.Call call) {
        Map<String, Integer> cart = lines(call);
        if (cart == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in to use your cart.");
        }
        String units = call.get("id_unit");
        String quantities = call.get("qty");
        String[] plans = call.get("selected_warranty") == null ? new String[0] : call.get("selected_warranty").split(",");
        if (units != null && quantities != null) {
            String[] ids = units.split(",");
            String[] qtys = quantities.split(",");
            synchronized (cart) {
                for (int i = 0; i < ids.length && i < qtys.length; i++) {
                    String offer = offerId(ids[i].trim());
                    if (offer == null) {
                        continue;
                    }
                    // the quantity of the unit on its own; its bundles' units stay
                    int qty = (int) Double.parseDouble(qtys[i].trim());
                    int bundled = bundled(call).getOrDefault(offer, 0);
                    if (qty <= 0 && bundled == 0) {
                        cart.remove(offer);
                    } else {
                        cart.put(offer, Math.min(Math.max(qty, 0), stock(offer)) + bundled);
                    }
                    setWarranty(call, offer, qty <= 0 || i >= plans.length ? "0" : plans[i].trim());
                }
            }
        }
        String bundleIds = call.get("bundles");
        String bundleQtys = call.get("bundles_qty");
        if (bundleIds != null && bundleQtys != null && !bundleIds.isEmpty()) {
            String[] ids = bundleIds.split(",");
            String[] qtys = bundleQtys.split(",");
            for (int i = 0; i < ids.length && i < qtys.length; i++) {
                setBundle(call, cart, ids[i].trim(), (int) Double.parseDouble(qtys[i].trim()));
            }
        }
        return LegacyApi.envelope(null, null, LegacyApi.node("success", 1, "id_session", sessionOf(call)));
    }

    private JsonElement applyCoupon(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return couponRefused("CUSTOMER_NOT_FOUND", "Please sign in to use a coupon.");
        }
        String code = call.get("coupon_code");
        JsonObject coupon = code == null ? null : coupon(code.trim());
        if (coupon == null) {
            return couponRefused("COUPON_NOT_VALID", "The coupon code " + (code == null ? "" : code.trim()) + " is not valid.");
        }
        String currency = catalog.currency(PaymentApi.of(catalog, customers).country(call, customer));
        double total = subtotal(customer, currency);
        if (total <= 0) {
            return couponRefused("SHOPPINGCART_IS_EMPTY", "Your cart is empty.");
        }
        double minimum = catalog.price(coupon.get("min_total").getAsDouble(), currency);
        if (total < minimum) {
            return couponRefused("COUPON_MIN_TOTAL", "This coupon needs a cart total of at least " + Catalog.formatted(minimum, currency) + ".");
        }
        coupons.put(customer.id, coupon.get("code").getAsString());
        double value = couponValue(customer, currency);
        return LegacyApi.envelope(null, null, LegacyApi.node("id_coupon", coupon.get("id").getAsInt(), "coupon_value", PaymentApi.minor(value, currency),
                "total_price_before_coupon", total, "total_price_after_coupon", total - value));
    }

    /** (Amounts the app divides by 100, by 1000 for KWD — coupon_value here, shipping_rate in the shipping answer — are sent in minor units.) The apply-coupon answer carries a result node even when refused (its parser reads it first). */
    private static JsonObject couponRefused(String error, String details) {
        return LegacyApi.envelope(error, details, LegacyApi.node());
    }

    private JsonElement removeCoupon(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in.");
        }
        boolean removed = coupons.remove(customer.id) != null;
        return LegacyApi.envelope(null, null, LegacyApi.node("success", removed ? 1 : 0));
    }

    /** The cities of the address's country that have pickup stations, the address's own city first, each with its stations. */
    private JsonElement pickupCities(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in.");
        }
        JsonObject address = address(customer, call.get("id_customer_address"));
        String city = address == null ? "" : address.get("city").getAsString();
        Map<String, JsonObject> cities = new LinkedHashMap<>();
        for (int pass = 0; pass < 2; pass++) {
            for (JsonElement element : rules.getAsJsonArray("stations")) {
                JsonObject station = element.getAsJsonObject();
                boolean own = station.get("city").getAsString().equalsIgnoreCase(city);
                if ((pass == 0) != own) {
                    continue;
                }
                JsonObject stations = cities.computeIfAbsent(station.get("city").getAsString(), c -> new JsonObject());
                JsonArray one = new JsonArray();
                one.add(LegacyApi.node("id_shipping_provider", station.get("provider").getAsInt(), "label", station.get("label").getAsString(),
                        "telephone", station.get("telephone").getAsString(), "address", station.get("address").getAsString(),
                        "latitude", station.get("latitude").getAsDouble(), "longitude", station.get("longitude").getAsDouble()));
                stations.add(station.get("id").getAsString(), one);
            }
        }
        JsonArray cityNodes = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : cities.entrySet()) {
            JsonObject stationsNode = new JsonObject();
            stationsNode.add("@nodes", entry.getValue());
            int idCity = 0;
            for (JsonElement element : rules.getAsJsonArray("stations")) {
                if (element.getAsJsonObject().get("city").getAsString().equals(entry.getKey())) {
                    idCity = element.getAsJsonObject().get("id_city").getAsInt();
                }
            }
            cityNodes.add(LegacyApi.node("city_name", entry.getKey(), "id_city", idCity, "provider", LegacyApi.node("stations", stationsNode)));
        }
        JsonObject citiesNode = new JsonObject();
        JsonObject cityList = new JsonObject();
        cityList.add("City", cityNodes);
        citiesNode.add("@nodes", cityList);
        return LegacyApi.envelope(null, null, LegacyApi.node("Cities", citiesNode));
    }

    /** Keeps the address, shipping service and station the customer chose for the order. */
    private JsonElement checkoutAddress(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in.");
        }
        if (customer.cart.isEmpty()) {
            return LegacyApi.refused("SHOPPINGCART_IS_EMPTY", "Your cart is empty.");
        }
        JsonObject address = address(customer, call.get("id_customer_address"));
        if (address == null) {
            return LegacyApi.refused("ADDRESS_NOT_FOUND", "Please choose a delivery address.");
        }
        JsonObject chosen = new JsonObject();
        chosen.addProperty("customer_address_id", address.get("customer_address_id").getAsString());
        chosen.addProperty("shipping_service", call.get("shipping_service"));
        chosen.addProperty("id_pickup_station", "1".equals(call.get("is_pickup")) ? call.get("id_pickup_station") : null);
        checkouts.put(customer.id, chosen);
        JsonObject verification = new JsonObject();
        verification.addProperty("show_mobile_confirmation", !"VERIFIED".equals(address.has("is_verified_phone") ? address.get("is_verified_phone").getAsString() : "NOT_VERIFIED"));
        JsonArray phones = new JsonArray();
        phones.add(address.get("phone").getAsString());
        verification.add("addresses_phone_numbers", phones);
        return LegacyApi.envelope(null, null, LegacyApi.node("status", "success", "mobile_verification", LegacyApi.leaf(verification)));
    }

    // ---- V1 ----

    JsonElement v1(ApiStandIn.Call call, String route, String[] parts) {
        if (parts.length == 3 && parts[0].equals("carts") && parts[1].equals("offers")) {
            return updateQuantity(call, parts[2]);
        }
        switch (route) {
            case "promotions":
                return promotions(call);
            case "shipping":
                return shipping(call);
            default:
                return null;
        }
    }

    private JsonElement updateQuantity(ApiStandIn.Call call, String id) {
        Map<String, Integer> cart = lines(call);
        if (cart == null) {
            return V1Api.refused("401", "Please sign in to use your cart.");
        }
        if (setBundle(call, cart, id, call.getInt(0, "quantity"))) {
            JsonObject data = new JsonObject();
            data.addProperty("success", true);
            data.addProperty("qty", Math.max(call.getInt(0, "quantity"), 0));
            return V1Api.ok(data);
        }
        String offer = offerId(id);
        if (offer == null) {
            return V1Api.refused("404", "This offer is no longer available.");
        }
        int wanted = call.getInt(0, "quantity");
        int stock = stock(offer);
        if (wanted > stock) {
            return V1Api.refused("400", "Only " + stock + " left of this item.");
        }
        synchronized (cart) {
            if (wanted <= 0) {
                cart.remove(offer);
            } else {
                cart.put(offer, wanted);
            }
        }
        if (wanted <= 0 || call.get("id_warranty") != null) {
            setWarranty(call, offer, wanted <= 0 ? "0" : call.get("id_warranty"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        data.addProperty("qty", Math.max(wanted, 0));
        data.addProperty("max_quantity", stock);
        return V1Api.ok(data);
    }

    /** Item promotions of cart.json that the listed offers and quantities reach, each with its discount. */
    private JsonElement promotions(ApiStandIn.Call call) {
        String currency = catalog.currency(call.get("country"));
        Map<String, Integer> asked = new LinkedHashMap<>();
        String ids = call.get("offer_ids");
        String qtys = call.get("quantities");
        if (ids != null && qtys != null) {
            String[] idList = ids.split(",");
            String[] qtyList = qtys.split(",");
            for (int i = 0; i < idList.length && i < qtyList.length; i++) {
                asked.put(idList[i].trim(), (int) Double.parseDouble(qtyList[i].trim()));
            }
        }
        JsonArray itemLevel = new JsonArray();
        double discountTotal = 0;
        for (Map.Entry<String, Integer> line : asked.entrySet()) {
            JsonObject product = catalog.product(line.getKey());
            JsonObject rule = itemPromotion(line.getKey());
            // a promotion goes out only where it saves something (the app shows "You save" for each one listed)
            if (product == null || rule == null || line.getValue() < rule.get("min_qty").getAsInt()) {
                continue;
            }
            double price = catalog.price(product.get("price").getAsDouble(), currency);
            double unitDiscount = round(price * rule.get("percent").getAsDouble() / 100);
            JsonObject promotion = new JsonObject();
            promotion.addProperty("id_campaign", rule.get("id_campaign").getAsString());
            promotion.addProperty("unit_id", line.getKey());
            promotion.addProperty("type", "item");
            promotion.addProperty("discount_type", "percentage");
            promotion.addProperty("unit_discount", String.valueOf(unitDiscount));
            promotion.addProperty("origin_price", String.valueOf(price));
            promotion.addProperty("price_after_discount", String.valueOf(round(price - unitDiscount)));
            promotion.addProperty("total_discount_value", String.valueOf(round(unitDiscount * line.getValue())));
            promotion.addProperty("total_price_after_discount", String.valueOf(round((price - unitDiscount) * line.getValue())));
            promotion.addProperty("promotion_message", rule.get("message").getAsString());
            promotion.addProperty("promotion_cart_msg", rule.get("message").getAsString() + ": applied");
            promotion.addProperty("promotion_xo_msg", rule.get("message").getAsString());
            promotion.addProperty("appear_in_cart", true);
            promotion.addProperty("appear_in_xo", true);
            itemLevel.add(promotion);
            discountTotal += unitDiscount * line.getValue();
        }
        JsonObject data = new JsonObject();
        JsonObject item = new JsonObject();
        item.add("promotions", itemLevel);
        data.add("item_level", item);
        JsonObject order = new JsonObject();
        order.add("promotions", new JsonArray());
        JsonObject meta = new JsonObject();
        meta.addProperty("total_discount", round(discountTotal));
        meta.addProperty("user_message", discountTotal > 0 ? "You save " + Catalog.formatted(discountTotal, currency) : "");
        order.add("meta", meta);
        data.add("order_level", order);
        data.add("bundles", "vip".equals(call.get("page")) ? ProductApi.of(catalog, customers).bundlesOf(call, ids) : new JsonArray());
        return V1Api.ok(data);
    }

    /** Shipping options for the customer's cart to an address (the primary one when none is named), or pickup at a station; services are grouped by seller. */
    private JsonElement shipping(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return V1Api.refused("401", "Please sign in.");
        }
        JsonObject address = address(customer, call.get("customer_address_id"));
        if (address == null) {
            JsonObject answer = V1Api.refused("404", "Please add a delivery address.");
            answer.getAsJsonObject("meta").addProperty("response", "CUSTOMER_HAS_NO_ADDRESSES");
            return answer;
        }
        String currency = catalog.currency(call.get("country"));
        boolean pickup = call.getInt(0, "is_pickup") == 1;
        double subtotal = subtotal(customer, currency);
        JsonArray services = new JsonArray();
        if (pickup) {
            services.add(rules.getAsJsonObject("pickup"));
        } else {
            for (JsonElement service : rules.getAsJsonArray("shipping_services")) {
                services.add(service);
            }
        }
        Map<String, JsonArray> offersBySeller = new LinkedHashMap<>();
        JsonArray shipments = new JsonArray();
        for (String offer : customer.cart.keySet()) {
            JsonObject product = catalog.product(offer);
            String seller = product.get("seller").getAsString();
            double importFee = importFee(customer, seller, currency);
            JsonObject unit = new JsonObject();
            unit.addProperty("id", offer);
            JsonArray codes = new JsonArray();
            JsonArray options = new JsonArray();
            for (int i = 0; i < services.size(); i++) {
                JsonObject rule = services.get(i).getAsJsonObject();
                double rate = rate(rule, subtotal, currency);
                codes.add(rule.get("code").getAsString());
                JsonObject option = new JsonObject();
                option.addProperty("offer_id", offer);
                option.addProperty("service_code", rule.get("code").getAsString());
                option.addProperty("shipping_service_id", rule.get("id").getAsString());
                option.addProperty("label", rule.get("label").getAsString());
                option.addProperty("description", rule.get("label").getAsString());
                option.addProperty("shipment_title", catalog.sellerOf(product).get("name").getAsString());
                option.addProperty("delivery_time", rule.get("delivery_time").getAsString());
                option.addProperty("smart_delivery_time", rule.get("delivery_time").getAsString());
                option.addProperty("shipping_rate", PaymentApi.minor(rate, currency));
                option.addProperty("shipping_rate_formatted", rate == 0 ? "FREE" : Catalog.formatted(rate, currency));
                option.addProperty("is_selected", i == 0);
                option.addProperty("has_cod", true);
                // a shipment from abroad (AGS): its import fee, on each of its units' services
                option.addProperty("is_ags", importFee > 0);
                option.addProperty("landing_fees", PaymentApi.minor(importFee, currency));
                option.addProperty("landing_fees_formatted", Catalog.formatted(importFee, currency));
                options.add(option);
            }
            unit.add("services", codes);
            offersBySeller.computeIfAbsent(seller, s -> new JsonArray()).add(unit);
            JsonObject shipment = new JsonObject();
            shipment.addProperty("id_unit_address", seller);
            shipment.addProperty("id", offer);
            shipment.add("services", options);
            shipments.add(shipment);
        }
        JsonArray splitShipments = new JsonArray();
        JsonArray splitOffers = new JsonArray();
        for (Map.Entry<String, JsonArray> group : offersBySeller.entrySet()) {
            JsonArray groupServices = new JsonArray();
            for (JsonElement service : services) {
                JsonObject code = new JsonObject();
                code.addProperty("code", service.getAsJsonObject().get("code").getAsString());
                JsonArray offers = new JsonArray();
                for (JsonElement unit : group.getValue()) {
                    offers.add(unit.getAsJsonObject().get("id").getAsString());
                }
                code.add("offers", offers);
                groupServices.add(code);
            }
            JsonObject shipment = new JsonObject();
            shipment.addProperty("id_unit_address", group.getKey());
            shipment.add("services", groupServices);
            splitShipments.add(shipment);
            JsonObject offers = new JsonObject();
            offers.addProperty("id_unit_address", group.getKey());
            offers.add("offers", group.getValue());
            splitOffers.add(offers);
        }
        JsonObject data = new JsonObject();
        data.add("shipments", shipments);
        JsonObject split = new JsonObject();
        split.add("shipments", splitShipments);
        split.add("offers", splitOffers);
        data.add("split_rules", split);
        JsonObject pickupInfo = new JsonObject();
        JsonObject pickupRule = rules.getAsJsonObject("pickup");
        pickupInfo.addProperty("delivery_time", pickupRule.get("delivery_time").getAsString());
        pickupInfo.addProperty("is_pickup_available", hasStations(address.get("country").getAsString()));
        pickupInfo.addProperty("shipping_rate", String.valueOf(catalog.price(pickupRule.get("rate").getAsDouble(), currency)));
        data.add("pickup", pickupInfo);
        JsonObject addresses = new JsonObject();
        addresses.add("address", address);
        data.add("addresses", addresses);
        data.addProperty("ifd_title", importFeeRule().get("title").getAsString());
        data.addProperty("ifd_msg", importFeeRule().get("message").getAsString());
        return V1Api.ok(data);
    }

    /** The import fee of the cart's lines that ship from abroad (products marked "cbt"), of one seller's or (null) all: a percentage of each line. */
    double importFee(Customers.Customer customer, String seller, String currency) {
        double fee = 0;
        synchronized (customer.cart) {
            for (Map.Entry<String, Integer> line : customer.cart.entrySet()) {
                JsonObject product = catalog.product(line.getKey());
                if (seller == null || seller.equals(product.get("seller").getAsString())) {
                    fee += importFee(product, line.getValue(), currency);
                }
            }
        }
        return round(fee);
    }

    /** The import fee of that many pieces of a product: a percentage of its price when it ships from abroad (marked "cbt"), else none. */
    double importFee(JsonObject product, int count, String currency) {
        return product.has("cbt") ? round(catalog.price(product.get("price").getAsDouble(), currency) * count * importFeeRule().get("percent").getAsDouble() / 100) : 0;
    }

    /** The page that the order detail's import-fee icon opens: the fee's title and message. */
    String importFeePage() {
        JsonObject texts = importFeeRule();
        return "<html><head><title>" + texts.get("title").getAsString() + "</title></head><body><h1>" + texts.get("title").getAsString()
                + "</h1><p>" + texts.get("message").getAsString() + "</p></body></html>";
    }

    /** The import fee: its percentage, title and message. */
    JsonObject importFeeRule() {
        return rules.getAsJsonObject("import_fee");
    }

    /** A service's rate for a cart of that subtotal (free over its threshold). */
    private double rate(JsonObject rule, double subtotal, String currency) {
        return rule.has("free_over") && subtotal >= catalog.price(rule.get("free_over").getAsDouble(), currency)
                ? 0 : catalog.price(rule.get("rate").getAsDouble(), currency);
    }

    // ---- what the checkout chose, for the order ----

    /** The address chosen at checkout (null when the customer has not checked out). */
    String checkoutAddressId(Customers.Customer customer) {
        JsonObject chosen = checkouts.get(customer.id);
        return chosen == null ? null : chosen.get("customer_address_id").getAsString();
    }

    /** The pickup station chosen at checkout (null: delivery to the address). */
    String pickupStationId(Customers.Customer customer) {
        JsonObject chosen = checkouts.get(customer.id);
        return chosen == null || chosen.get("id_pickup_station").isJsonNull() ? null : chosen.get("id_pickup_station").getAsString();
    }

    /** A pickup station of cart.json by its id, or null. */
    JsonObject station(String id) {
        for (JsonElement station : rules.getAsJsonArray("stations")) {
            if (station.getAsJsonObject().get("id").getAsString().equals(id)) {
                return station.getAsJsonObject();
            }
        }
        return null;
    }

    /** The services chosen at checkout for the cart's units ("unit,service###..."), each service rule once per seller, as the order summary shows a shipment each. */
    private Map<String, JsonObject> chosenServices(Customers.Customer customer) {
        JsonObject chosen = checkouts.get(customer.id);
        JsonElement services = chosen == null ? null : chosen.get("shipping_service");
        Map<String, JsonObject> shipments = new LinkedHashMap<>();
        for (String pair : services == null || services.isJsonNull() ? new String[0] : services.getAsString().split("###")) {
            String[] unitAndService = pair.split(",");
            JsonObject product = unitAndService.length == 2 ? catalog.product(unitAndService[0].trim()) : null;
            if (product == null || !customer.cart.containsKey(product.get("offer_id").getAsString())) {
                continue;
            }
            JsonArray known = rules.getAsJsonArray("shipping_services").deepCopy();
            known.add(rules.getAsJsonObject("pickup"));
            for (JsonElement rule : known) {
                if (rule.getAsJsonObject().get("id").getAsString().equals(unitAndService[1].trim())) {
                    shipments.put(product.get("seller").getAsString() + ":" + unitAndService[1].trim(), rule.getAsJsonObject());
                }
            }
        }
        return shipments;
    }

    /** What the shipping chosen at checkout costs for the cart as it is now. */
    double shippingFee(Customers.Customer customer, String currency) {
        double subtotal = subtotal(customer, currency);
        double fee = 0;
        for (JsonObject rule : chosenServices(customer).values()) {
            fee += rate(rule, subtotal, currency);
        }
        return round(fee);
    }

    /** The label of the shipping chosen at checkout (the services' labels, once each). */
    String shippingLabel(Customers.Customer customer) {
        java.util.Set<String> labels = new java.util.LinkedHashSet<>();
        for (JsonObject rule : chosenServices(customer).values()) {
            labels.add(rule.get("label").getAsString());
        }
        return labels.isEmpty() ? rules.getAsJsonArray("shipping_services").get(0).getAsJsonObject().get("label").getAsString() : String.join(", ", labels);
    }

    /** How long the services of an order's shipping label (as shippingLabel gives it) take, once each. */
    String deliveryTime(String shippingLabel) {
        JsonArray known = rules.getAsJsonArray("shipping_services").deepCopy();
        known.add(rules.getAsJsonObject("pickup"));
        java.util.Set<String> times = new java.util.LinkedHashSet<>();
        for (String label : shippingLabel.split(", ")) {
            for (JsonElement rule : known) {
                if (rule.getAsJsonObject().get("label").getAsString().equals(label)) {
                    times.add(rule.getAsJsonObject().get("delivery_time").getAsString());
                }
            }
        }
        return String.join(", ", times);
    }

    // ---- warranty plans of the cart's lines ----

    /** Keeps the warranty plan chosen for a line; none ("0") takes it off. */
    private void setWarranty(ApiStandIn.Call call, String offer, String planId) {
        if (offer == null) {
            return;
        }
        Map<String, String> plans = warranties.computeIfAbsent(cartKey(call, customers.of(call)), k -> new ConcurrentHashMap<>());
        if (ProductApi.of(catalog, customers).warrantyPlan(catalog.product(offer), planId) != null) {
            plans.put(offer, planId);
        } else {
            plans.remove(offer);
        }
    }

    /** The warranty plan chosen for a line of the call's cart, null when none. */
    String warranty(ApiStandIn.Call call, String offer) {
        return warranties.getOrDefault(cartKey(call, customers.of(call)), new LinkedHashMap<>()).get(offer);
    }

    /** What the plans chosen for the customer's lines cost, each once a piece. */
    double warrantyFee(Customers.Customer customer, String currency) {
        double fee = 0;
        synchronized (customer.cart) {
            for (Map.Entry<String, String> plan : warranties.getOrDefault(customer.id, new LinkedHashMap<>()).entrySet()) {
                fee += ProductApi.of(catalog, customers).warrantyFee(catalog.product(plan.getKey()), plan.getValue(), currency) * customer.cart.getOrDefault(plan.getKey(), 0);
            }
        }
        return round(fee);
    }

    /** Takes the plans off the customer's cart as it is ordered: those that cost something go with the order's lines. */
    Map<String, String> orderWarranties(Customers.Customer customer) {
        Map<String, String> bought = new LinkedHashMap<>();
        for (Map.Entry<String, String> plan : warranties.getOrDefault(customer.id, new LinkedHashMap<>()).entrySet()) {
            if (ProductApi.of(catalog, customers).warrantyFee(catalog.product(plan.getKey()), plan.getValue(), "AED") > 0) {
                bought.put(plan.getKey(), plan.getValue());
            }
        }
        warranties.remove(customer.id);
        return bought;
    }

    // ---- what the GetCart answer shows ----

    String couponCode(Customers.Customer customer) {
        String code = coupons.get(customer.id);
        return code == null ? "" : code;
    }

    /** Uses up the customer's coupon as the cart is ordered. */
    void orderCoupon(Customers.Customer customer) {
        coupons.remove(customer.id);
    }

    /** The coupon's discount on the customer's cart as it is now (0 when none applies any more). */
    double couponValue(Customers.Customer customer, String currency) {
        JsonObject coupon = coupon(couponCode(customer));
        double total = subtotal(customer, currency);
        if (coupon == null || total < catalog.price(coupon.get("min_total").getAsDouble(), currency)) {
            return 0;
        }
        double value = coupon.has("percent")
                ? Math.min(total * coupon.get("percent").getAsDouble() / 100, catalog.price(coupon.get("max_amount").getAsDouble(), currency))
                : catalog.price(coupon.get("amount").getAsDouble(), currency);
        return round(Math.min(value, total));
    }

    // ---- helpers ----

    /** The cart's items as it shows them: each line at its price, its bundles' lines at their bundle's. */
    double subtotal(Customers.Customer customer, String currency) {
        double total = 0;
        synchronized (customer.cart) {
            for (Map.Entry<String, Integer> line : customer.cart.entrySet()) {
                total += catalog.price(catalog.product(line.getKey()).get("price").getAsDouble(), currency) * line.getValue();
            }
        }
        return round(total - bundleSaving(customer, currency));
    }

    /** What the item promotions that the customer's lines reach take off the cart in that currency, as the promotions answer gives them. */
    double promotionSaving(Customers.Customer customer, String currency) {
        double saving = 0;
        synchronized (customer.cart) {
            for (Map.Entry<String, Integer> line : customer.cart.entrySet()) {
                JsonObject rule = itemPromotion(line.getKey());
                if (rule != null && line.getValue() >= rule.get("min_qty").getAsInt()) {
                    saving += round(catalog.price(catalog.product(line.getKey()).get("price").getAsDouble(), currency) * rule.get("percent").getAsDouble() / 100) * line.getValue();
                }
            }
        }
        return round(saving);
    }

    // ---- bundles in the cart ----

    /** Sets a bundle's quantity in the cart (0 removes it), its units' lines moving with it; false when there is no such bundle. */
    private boolean setBundle(ApiStandIn.Call call, Map<String, Integer> cart, String bundleId, int qty) {
        JsonObject bundle = ProductApi.of(catalog, customers).bundle(call, bundleId);
        if (bundle == null) {
            return false;
        }
        Map<String, Integer> bundles = bundleCarts.computeIfAbsent(cartKey(call, customers.of(call)), k -> new LinkedHashMap<>());
        synchronized (cart) {
            // (bundles whose units the cart no longer holds, as after an order, count no more)
            int change = Math.max(qty, 0) - bundles(cart, cartKey(call, customers.of(call))).getOrDefault(bundleId, 0);
            for (JsonElement unit : bundle.getAsJsonArray("offers")) {
                String offer = unit.getAsJsonObject().get("id_unit").getAsString();
                int now = cart.getOrDefault(offer, 0) + change * unit.getAsJsonObject().get("qty").getAsInt();
                if (now > 0) {
                    cart.put(offer, now);
                } else {
                    cart.remove(offer);
                }
            }
            if (qty > 0) {
                bundles.put(bundleId, qty);
            } else {
                bundles.remove(bundleId);
            }
        }
        return true;
    }

    /** The bundles in the call's cart (bundle id → quantity) whose units the cart still holds (an order placed empties it). */
    Map<String, Integer> bundles(ApiStandIn.Call call) {
        Map<String, Integer> cart = lines(call);
        return cart == null ? new LinkedHashMap<>() : bundles(cart, cartKey(call, customers.of(call)));
    }

    /** What the bundles in the customer's cart save on it in that currency (the cart's lines are at list price). */
    double bundleSaving(Customers.Customer customer, String currency) {
        double saving = 0;
        for (Map.Entry<String, Integer> entry : bundles(customer.cart, customer.id).entrySet()) {
            saving += ProductApi.of(catalog, customers).bundleDiscount(entry.getKey(), currency) * entry.getValue();
        }
        return round(saving);
    }

    private Map<String, Integer> bundles(Map<String, Integer> cart, String key) {
        Map<String, Integer> bundles = bundleCarts.computeIfAbsent(key, k -> new LinkedHashMap<>());
        synchronized (cart) {
            Map<String, Integer> left = new LinkedHashMap<>(cart);
            for (Map.Entry<String, Integer> entry : new LinkedHashMap<>(bundles).entrySet()) {
                JsonObject bundle = ProductApi.of(catalog, customers).bundleData(entry.getKey());
                boolean held = bundle != null;
                for (JsonElement unit : held ? bundle.getAsJsonArray("offers") : new JsonArray()) {
                    String offer = unit.getAsString();
                    int now = left.getOrDefault(offer, 0) - entry.getValue();
                    held &= now >= 0;
                    left.put(offer, now);
                }
                if (!held) {
                    bundles.remove(entry.getKey());
                }
            }
            return new LinkedHashMap<>(bundles);
        }
    }

    /** How many of each offer the call's cart holds in its bundles. */
    Map<String, Integer> bundled(ApiStandIn.Call call) {
        Map<String, Integer> units = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : bundles(call).entrySet()) {
            for (JsonElement unit : ProductApi.of(catalog, customers).bundle(call, entry.getKey()).getAsJsonArray("offers")) {
                units.merge(unit.getAsJsonObject().get("id_unit").getAsString(), entry.getValue() * unit.getAsJsonObject().get("qty").getAsInt(), Integer::sum);
            }
        }
        return units;
    }

    /** How many units of an offer the call's cart holds (its bundles' units too); 0 when none or no cart is known. */
    int quantity(ApiStandIn.Call call, String offer) {
        Map<String, Integer> cart = lines(call);
        if (cart == null) {
            return 0;
        }
        synchronized (cart) {
            return cart.getOrDefault(offer, 0);
        }
    }

    private static String cartKey(ApiStandIn.Call call, Customers.Customer customer) {
        return customer != null ? customer.id : "guest:" + call.sessionId;
    }

    private String offerId(String id) {
        JsonObject product = id == null ? null : catalog.product(id.trim());
        return product == null ? null : product.get("offer_id").getAsString();
    }

    private int stock(String offer) {
        return catalog.product(offer).get("quantity").getAsInt();
    }

    private JsonObject coupon(String code) {
        for (JsonElement element : rules.getAsJsonArray("coupons")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject itemPromotion(String offer) {
        for (JsonElement element : rules.getAsJsonArray("item_promotions")) {
            if (element.getAsJsonObject().get("offer_id").getAsString().equals(offer)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The customer's address with this id; the primary one (else the first) when the id is empty or 0. */
    private static JsonObject address(Customers.Customer customer, String id) {
        boolean any = id == null || id.isEmpty() || id.equals("0");
        JsonObject found = null;
        for (JsonObject address : customer.addresses) {
            if (any ? found == null || "1".equals(address.get("is_primary").getAsString())
                    : address.get("customer_address_id").getAsString().equals(id)) {
                found = address;
            }
        }
        return found;
    }

    private boolean hasStations(String country) {
        JsonObject found = catalog.find("countries", "country", country);
        if (found == null) {
            return false;
        }
        for (JsonElement city : found.getAsJsonArray("cities")) {
            for (JsonElement station : rules.getAsJsonArray("stations")) {
                if (station.getAsJsonObject().get("city").getAsString().equalsIgnoreCase(city.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
