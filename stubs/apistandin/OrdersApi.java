// Stand-in for the shop's order service: the customer's orders (list, period filter, detail with units, shipments, address and payment), cancellation, self-return, customs (CBT) documents, KYC documents and ratings of purchased products, computed from the customers' orders and orders.json.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes (below the V1 base): customers/{id}/orders, orders/{id}, orders/{id}/units (DELETE cancels units),
 * cancellation/reasons, cancellation/ticket, returns/reasons, returns, product_reviews/reasons,
 * product_reviews/rate, product_reviews/next_product_list, configs/cbt_docs, kyc/needed,
 * kyc/customer/documents, kyc/document (POST adds, PUT updates), kyc/document/map; legacy service
 * UploadRequiredDocument. Each order gets its units (one per piece), one shipment and the customer's
 * address the first time it is seen; orders placed at checkout start as not shipped.
 */
final class OrdersApi {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** One piece of an order and what happened to it. */
    private static final class Unit {
        final String orderUnitId;
        final String offerId;
        final JsonObject product;
        /** The warranty plan bought with it, null when none. */
        final String warranty;
        String status;
        boolean ticket;
        int rating;
        String review = "";
        String reasons = "";

        Unit(String orderUnitId, String offerId, JsonObject product, String warranty, String status) {
            this.orderUnitId = orderUnitId;
            this.offerId = offerId;
            this.product = product;
            this.warranty = warranty;
            this.status = status;
        }
    }

    /** What the order service keeps beside the placed order: its units, shipment, address and customs state. */
    private static final class Track {
        final List<Unit> units = new ArrayList<>();
        final String shipmentId;
        final String addressId;
        String awb = "";
        boolean cbt;
        boolean kyc;
        String cbtStatus = "missing";
        String cbtDocumentId = "";
        String cbtDocumentType = "";

        Track(String shipmentId, String addressId) {
            this.shipmentId = shipmentId;
            this.addressId = addressId;
        }
    }

    private final Catalog catalog;
    private final Customers customers;
    private final JsonObject data;
    /** order id → its tracking state. */
    private final Map<String, Track> tracks = new ConcurrentHashMap<>();
    /** customer id → KYC documents saved (id_document, holder_name, national_id). */
    private final Map<String, List<JsonObject>> kycDocuments = new ConcurrentHashMap<>();
    /** address id → the KYC document id mapped to it. */
    private final Map<String, String> kycByAddress = new ConcurrentHashMap<>();
    /** customs document id → the image uploaded. */
    private final Map<String, byte[]> cbtImages = new ConcurrentHashMap<>();
    private int nextId = 610001;

    private static final Map<Customers, OrdersApi> BY_STORE = new java.util.WeakHashMap<>();

    /** The one order desk of a customer store (its order states live as long as the store). */
    static synchronized OrdersApi of(Catalog catalog, Customers customers) {
        return BY_STORE.computeIfAbsent(customers, c -> new OrdersApi(catalog, c));
    }

    private OrdersApi(Catalog catalog, Customers customers) {
        this.catalog = catalog;
        this.customers = customers;
        try (InputStream in = OrdersApi.class.getResourceAsStream("orders.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("apistandin/orders.json is not on the class path", e);
        }
        seed();
    }

    /** The customers' past orders from orders.json, placed before anything else, with their units in the given state. */
    private void seed() {
        List<Customers.Order> seeded = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("seed_orders")) {
            JsonObject seed = element.getAsJsonObject();
            Customers.Customer customer = customers.byId(seed.get("customer").getAsString());
            if (customer == null) {
                continue;
            }
            Map<String, Integer> lines = new LinkedHashMap<>();
            double total = 0;
            for (Map.Entry<String, JsonElement> line : seed.getAsJsonObject("lines").entrySet()) {
                lines.put(line.getKey(), line.getValue().getAsInt());
                total += catalog.product(line.getKey()).get("price").getAsDouble() * line.getValue().getAsInt();
            }
            Customers.Order order = new Customers.Order(seed.get("id").getAsString(), lines, total, "AED", seed.get("payment").getAsString());
            order.placedAt = System.currentTimeMillis() - seed.get("days_ago").getAsLong() * DAY;
            Track track = track(customer, order, seed.get("status").getAsString());
            track.cbt = seed.has("cbt") && seed.get("cbt").getAsBoolean();
            track.kyc = seed.has("kyc") && seed.get("kyc").getAsBoolean();
            seeded.add(order);
            synchronized (customers) {
                int at = 0;
                while (at < customer.orders.size() && customer.orders.get(at).placedAt < order.placedAt) {
                    at++;
                }
                customer.orders.add(at, order);
            }
        }
    }

    /** The order's tracking state, made on first sight: one unit per piece, in the given state; an order on its way has an airway bill. */
    private synchronized Track track(Customers.Customer customer, Customers.Order order, String status) {
        Track track = tracks.get(order.id);
        if (track == null) {
            track = new Track(order.id.substring(Math.max(0, order.id.length() - 6)) + "01", order.addressId != null ? order.addressId : addressId(customer));
            int n = 1;
            for (Map.Entry<String, Integer> line : order.lines.entrySet()) {
                for (int i = 0; i < line.getValue(); i++) {
                    track.units.add(new Unit(order.id + String.format(Locale.US, "%02d", n++), line.getKey(), ProductApi.of(catalog, customers).productOfOffer(line.getKey()), order.warranties.get(line.getKey()), status));
                }
            }
            // products shipped from abroad: customs ask for a document
            track.cbt = track.units.stream().anyMatch(unit -> unit.product.has("cbt"));
            if (!status.equals("not_shipped")) {
                track.awb = "BX" + order.id;
            }
            tracks.put(order.id, track);
        }
        return track;
    }

    private Track track(Customers.Customer customer, Customers.Order order) {
        return track(customer, order, "not_shipped");
    }

    /** The customer's delivery address (its id, or the primary one), in the shape an order carries it. */
    private JsonObject address(Customers.Customer customer, String id) {
        JsonObject book = null;
        for (JsonObject candidate : customer.addresses) {
            if (book == null || candidate.get("customer_address_id").getAsString().equals(id)) {
                book = candidate;
            }
        }
        JsonObject address = new JsonObject();
        address.addProperty("id", book == null ? "88" + customer.id : book.get("customer_address_id").getAsString());
        address.addProperty("first_name", book == null ? customer.firstname : book.get("firstname").getAsString());
        address.addProperty("last_name", book == null ? customer.lastname : book.get("lastname").getAsString());
        address.addProperty("country", customer.country);
        JsonObject phone = new JsonObject();
        if (book != null) {
            for (String key : new String[]{"city", "region", "building_no"}) {
                if (book.has(key)) {
                    address.add(key, book.get(key));
                }
            }
            address.add("address_location", book.get("street"));
            String isd = catalog.find("countries", "country", customer.country).get("isd_code").getAsString();
            String number = book.has("phone") ? book.get("phone").getAsString() : "";
            phone.addProperty("country_code", isd);
            phone.addProperty("mobile_number", number.startsWith(isd) ? number.substring(isd.length()) : number);
        }
        address.add("phone", phone);
        return address;
    }

    private String addressId(Customers.Customer customer) {
        return address(customer, null).get("id").getAsString();
    }

    // ---- routes ----

    /** V1 routes of the order service; null when the route is not one of them. */
    JsonElement answer(ApiStandIn.Call call, String route) {
        String[] parts = route.split("/");
        switch (route) {
            case "cancellation/reasons":
                return V1Api.ok(data.get("cancel_reasons"));
            case "returns/reasons":
                return V1Api.ok(data.get("return_reasons"));
            case "product_reviews/reasons":
                return reviewReasons(call);
            case "configs/cbt_docs":
                return cbtDocuments();
            default:
                break;
        }
        if (!route.equals("cancellation/ticket") && !route.equals("returns") && !route.startsWith("product_reviews/")
                && !route.startsWith("kyc/") && !route.startsWith("orders/") && !(parts.length == 3 && parts[0].equals("customers") && parts[2].equals("orders"))) {
            return null;
        }
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return V1Api.refused("401", "Please sign in to see your orders.");
        }
        switch (route) {
            case "cancellation/ticket":
                return cancellationTicket(call, customer);
            case "returns":
                return selfReturn(call, customer);
            case "product_reviews/rate":
                return rate(call, customer);
            case "product_reviews/next_product_list":
                return nextProducts(call, customer);
            case "kyc/needed":
                return kycNeeded(customer);
            case "kyc/customer/documents":
                return savedKyc(customer);
            case "kyc/document":
                return "PUT".equals(call.method) ? updateKyc(call, customer) : addKyc(call, customer);
            case "kyc/document/map":
                return mapKyc(call, customer);
            default:
                break;
        }
        if (parts.length == 3 && parts[0].equals("customers")) {
            return parts[1].equals(customer.id) ? orders(call, customer) : V1Api.refused("403", "These are not your orders.");
        }
        if (parts.length == 2) {
            Customers.Order order = order(customer, parts[1]);
            return order == null ? V1Api.refused("404", "GENERAL_EMPTY_RESULTSET") : detail(call, customer, order);
        }
        if (parts.length == 3 && parts[2].equals("units")) {
            Customers.Order order = order(customer, parts[1]);
            return order == null ? V1Api.refused("404", "GENERAL_EMPTY_RESULTSET") : cancel(call, customer, order);
        }
        return null;
    }

    private Customers.Order order(Customers.Customer customer, String id) {
        synchronized (customers) {
            for (Customers.Order order : customer.orders) {
                if (order.id.equals(id)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** An answer with the given meta status and message, and data (error status answers still carry data). */
    private static JsonObject answer(String status, String message, JsonElement data) {
        JsonObject answer = V1Api.ok(data);
        answer.getAsJsonObject("meta").addProperty("status", status);
        if (message != null) {
            answer.getAsJsonObject("meta").addProperty("message", message);
        }
        return answer;
    }

    // ---- orders ----

    /** The customer's orders, newest first, placed within date_from..date_to (yyyy-MM-dd, both days included) when both are given. */
    private JsonElement orders(ApiStandIn.Call call, Customers.Customer customer) {
        List<Customers.Order> found = new ArrayList<>();
        long from = day(call.get("date_from"), 0);
        long to = day(call.get("date_to"), Long.MAX_VALUE - DAY) + DAY;
        synchronized (customers) {
            for (Customers.Order order : customer.orders) {
                if (order.placedAt >= from && order.placedAt < to) {
                    found.add(order);
                }
            }
        }
        found.sort(Comparator.comparingLong((Customers.Order o) -> o.placedAt).reversed());
        int show = Math.max(1, call.getInt(10, "show"));
        int page = Math.max(1, call.getInt(1, "page"));
        List<Customers.Order> onPage = found.subList(Math.min(found.size(), (page - 1) * show), Math.min(found.size(), page * show));
        JsonArray list = new JsonArray();
        for (Customers.Order order : onPage) {
            list.add(orderJson(call, customer, order, false));
        }
        return V1Api.paged(list, page, Math.max(1, (found.size() + show - 1) / show), onPage.size(), found.size());
    }

    /** Midnight (UTC) of a yyyy-MM-dd day; the fallback when there is none or it can't be read. */
    private static long day(String text, long fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return fallback;
        }
    }

    private JsonElement detail(ApiStandIn.Call call, Customers.Customer customer, Customers.Order order) {
        Track track = track(customer, order);
        JsonObject json = orderJson(call, customer, order, true);
        json.addProperty("is_cbt", track.cbt ? 1 : 0);
        json.addProperty("enable_self_return", 1);
        json.add("address", address(customer, track.addressId));
        JsonObject station = order.station == null ? null : CartApi.of(catalog, customers).station(order.station);
        if (station != null) {
            // picked up at the station chosen on the order summary
            JsonObject picked = new JsonObject();
            for (String[] key : new String[][]{{"id", "id"}, {"label", "label"}, {"address", "address"}, {"telephone", "telephone"},
                    {"city_id", "id_city"}, {"shipping_provider_id", "provider"}, {"latitude", "latitude"}, {"longitude", "longitude"}}) {
                picked.addProperty(key[0], station.get(key[1]).getAsString());
            }
            json.getAsJsonObject("address").add("station", picked);
        }
        String currency = order.currency;
        double subtotal = 0;
        double warranties = 0;
        for (Unit unit : track.units) {
            if (!unit.status.equals("cancelled")) {
                subtotal += catalog.price(ProductApi.of(catalog, customers).priceOf(unit.product, unit.offerId), currency);
                warranties += ProductApi.of(catalog, customers).warrantyFee(unit.product, unit.warranty, currency);
            }
        }
        double importFee = importFee(order, track);
        JsonObject payment = new JsonObject();
        payment.addProperty("subtotal", Catalog.formatted(subtotal, currency));
        payment.addProperty("shipping_fees", Catalog.formatted(order.shipping, currency));
        if (order.discount > 0) {
            payment.addProperty("coupon_fees", Catalog.formatted(order.discount, currency));
        }
        if (order.bundleSaving > 0) {
            payment.addProperty("total_discount", Catalog.formatted(order.bundleSaving, currency));
        }
        if (order.fee > 0) {
            payment.addProperty("cod_fees", Catalog.formatted(order.fee, currency));
        }
        if (importFee > 0) {
            payment.addProperty("order_landing_fees", PaymentApi.minor(importFee, currency));
            payment.addProperty("order_landing_fees_formatted", Catalog.formatted(importFee, currency));
            // the fee's icon opens its page
            JsonObject info = new JsonObject();
            info.addProperty("link", call.baseUrl + "/pages/import-fees");
            info.add("page_title", CartApi.of(catalog, customers).importFeeRule().get("title"));
            info.add("message", CartApi.of(catalog, customers).importFeeRule().get("message"));
            json.add("ifd_info", info);
        }
        payment.addProperty("total_price", Catalog.formatted(Math.max(0, subtotal - order.discount - order.bundleSaving) + warranties + order.shipping + order.fee + importFee, currency));
        // cash on delivery goes as "COD": the order detail then names it with its fee ("Cash on Delivery(10.00 AED)")
        payment.addProperty("method", order.paymentMethod.equals("cash_on_delivery") ? "COD" : PaymentApi.displayName(order.paymentMethod));
        json.add("payment", payment);
        if (track.kyc) {
            JsonObject kyc = new JsonObject();
            kyc.addProperty("kyc_is_required", true);
            kyc.addProperty("message", data.getAsJsonObject("kyc").get("message").getAsString());
            kyc.addProperty("kyc_level", 2);
            String documentId = kycByAddress.get(track.addressId);
            JsonObject document = documentId == null ? null : kycDocument(customer, documentId);
            kyc.addProperty("need_document", document == null ? 1 : 0);
            if (document != null) {
                kyc.add("document", document);
            }
            json.add("kyc", kyc);
        }
        return V1Api.ok(json);
    }

    /** An order as the list and the detail carry it: its timestamp, shipment and units (the detail adds prices, sellers and what can be done). */
    private JsonObject orderJson(ApiStandIn.Call call, Customers.Customer customer, Customers.Order order, boolean detail) {
        Track track = track(customer, order);
        JsonObject json = new JsonObject();
        json.addProperty("order_id", Long.parseLong(order.id));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+04:00"));
        json.addProperty("order_timestamp", format.format(new Date(order.placedAt)) + "+04:00");
        boolean cancellable = false;
        JsonArray units = new JsonArray();
        for (Unit unit : track.units) {
            cancellable |= cancellable(track, unit);
            units.add(unitJson(call, track, unit, detail, order.currency));
        }
        json.addProperty("enable_self_cancellation", cancellable ? 1 : 0);
        JsonObject shipment = new JsonObject();
        shipment.addProperty("id", track.shipmentId);
        shipment.addProperty("service_label", order.shippingLabel);
        shipment.addProperty("shipping_fees", order.shipping > 0 ? Catalog.formatted(order.shipping, order.currency) : "");
        shipment.addProperty("service_provider", data.get("shipping_provider").getAsString());
        shipment.addProperty("service_time", CartApi.of(catalog, customers).deliveryTime(order.shippingLabel));
        JsonObject tracking = new JsonObject();
        tracking.addProperty("AWB", track.awb);
        tracking.addProperty("tracking_url", track.awb.isEmpty() ? "" : data.get("tracking_url").getAsString() + track.awb);
        shipment.add("tracking_details", tracking);
        shipment.addProperty("is_return", 0);
        if (detail) {
            double importFee = importFee(order, track);
            if (importFee > 0) {
                shipment.addProperty("shipment_landing_fees", PaymentApi.minor(importFee, order.currency));
                shipment.addProperty("shipment_landing_fees_formatted", Catalog.formatted(importFee, order.currency));
            }
            shipment.addProperty("is_pickup", order.station != null ? 1 : 0);
            shipment.addProperty("is_premium", "0");
            if (track.cbt) {
                JsonObject document = new JsonObject();
                document.addProperty("required", 1);
                document.addProperty("status", track.cbtStatus);
                document.addProperty("message", track.cbtDocumentId.isEmpty() ? "" : call.baseUrl + "/documents/" + track.cbtDocumentId);
                document.addProperty("id", track.cbtDocumentId);
                document.addProperty("required_document_type", track.cbtDocumentType.isEmpty() ? data.getAsJsonArray("cbt_documents").get(0).getAsString() : track.cbtDocumentType);
                shipment.add("cbt_document", document);
                shipment.addProperty("is_cbt", 1);
            }
        }
        JsonArray shipments = new JsonArray();
        shipments.add(shipment);
        json.add("shipments", shipments);
        json.add("order_units", units);
        return json;
    }

    private JsonObject unitJson(ApiStandIn.Call call, Track track, Unit unit, boolean detail, String currency) {
        JsonObject json = new JsonObject();
        json.addProperty("order_unit_id", unit.orderUnitId);
        json.addProperty("unit_id", unit.offerId);
        json.addProperty("item_id", unit.product.get("id").getAsString());
        json.addProperty("shipment_id", track.shipmentId);
        json.addProperty("label", unit.product.get("label").getAsString());
        json.addProperty("condition", "new");
        JsonArray images = new JsonArray();
        images.add(call.imageUrl("p" + unit.product.get("id").getAsString()));
        json.add("images", images);
        boolean delivered = unit.status.equals("delivered");
        json.addProperty("can_write_review", delivered ? 1 : 0);
        json.addProperty("item_rate", unit.rating);
        json.addProperty("item_review", unit.review);
        json.addProperty("item_rate_reasons", unit.reasons);
        JsonObject status = data.getAsJsonObject("statuses").getAsJsonObject(unit.status);
        JsonObject shipmentStatus = new JsonObject();
        shipmentStatus.addProperty("id", String.valueOf(status.get("id").getAsInt()));
        shipmentStatus.addProperty("key", status.get("key").getAsString());
        shipmentStatus.addProperty("label", status.get("label").getAsString());
        shipmentStatus.addProperty("description_value", status.get("description").getAsString());
        shipmentStatus.addProperty("description_key", status.get("key").getAsString() + "_DESCRIPTION");
        json.add("shipment_status", shipmentStatus);
        if (detail) {
            // the price and seller of the offer bought
            json.addProperty("price", Catalog.formatted(catalog.price(ProductApi.of(catalog, customers).priceOf(unit.product, unit.offerId), currency), currency));
            json.addProperty("seller", ProductApi.of(catalog, customers).sellerOf(unit.product, unit.offerId).get("name").getAsString());
            json.addProperty("seller_rating", ProductApi.of(catalog, customers).sellerOf(unit.product, unit.offerId).get("rating").getAsString());
            json.addProperty("quantity", 1);
            if (unit.warranty != null) {
                // the warranty plan bought with it
                double fee = ProductApi.of(catalog, customers).warrantyFee(unit.product, unit.warranty, currency);
                JsonObject warranty = new JsonObject();
                warranty.add("label", ProductApi.of(catalog, customers).warrantyPlan(unit.product, unit.warranty).get("label"));
                warranty.addProperty("price", fee);
                warranty.addProperty("price_formatted", Catalog.formatted(fee, currency));
                json.add("warranty", warranty);
            }
            JsonObject unitStatus = new JsonObject();
            unitStatus.addProperty("id", String.valueOf(status.get("id").getAsInt()));
            unitStatus.addProperty("value", unit.status.equals("not_shipped") || unit.status.equals("shipped") ? "confirmed" : unit.status);
            unitStatus.addProperty("label", status.get("label").getAsString());
            json.add("status", unitStatus);
            json.addProperty("is_eligible_to_return", delivered ? 1 : 0);
            json.addProperty("show_cancel_button", cancellable(track, unit));
            json.addProperty("is_ags", false);
            json.addProperty("serial_number", "NO_VALUE");
            if (delivered) {
                json.addProperty("return_window_message", "Returnable within " + data.get("return_days").getAsInt() + " days of delivery");
            }
        }
        return json;
    }

    /** The import fee of an order charged one at checkout, reckoned per product as the cart reckons it, on the units not cancelled. */
    private double importFee(Customers.Order order, Track track) {
        if (order.importFee == 0) {
            return 0;
        }
        Map<JsonObject, Integer> counts = new LinkedHashMap<>();
        for (Unit unit : track.units) {
            if (!unit.status.equals("cancelled")) {
                counts.merge(unit.product, 1, Integer::sum);
            }
        }
        double fee = 0;
        for (Map.Entry<JsonObject, Integer> line : counts.entrySet()) {
            fee += CartApi.of(catalog, customers).importFee(line.getKey(), line.getValue(), order.currency);
        }
        return fee;
    }

    /** A unit can be cancelled until it ships (while its shipment has no airway bill). */
    private static boolean cancellable(Track track, Unit unit) {
        return unit.status.equals("not_shipped") && track.awb.isEmpty();
    }

    // ---- cancel and return ----

    /** DELETE orders/{id}/units: cancels the order units named (order_units_ids) for a known reason; each unit says whether it was cancelled. */
    private JsonElement cancel(ApiStandIn.Call call, Customers.Customer customer, Customers.Order order) {
        JsonObject reason = reason("cancel_reasons", "id_status_reason", call.get("cancel_reason_id"));
        if (reason == null) {
            return answer("400", "Please choose why you cancel.", new JsonArray());
        }
        Track track = track(customer, order);
        JsonArray results = new JsonArray();
        for (String id : V1Api.splitList(call.get("order_units_ids") == null ? "" : call.get("order_units_ids"))) {
            Unit unit = unit(track, id);
            JsonObject result = new JsonObject();
            result.addProperty("order_unit_id", id);
            if (unit != null && cancellable(track, unit)) {
                unit.status = "cancelled";
                result.addProperty("status", 1);
                result.addProperty("message", "Cancelled: " + reason.get("label").getAsString());
            } else {
                result.addProperty("status", 0);
                result.addProperty("message", unit == null ? "This item is not in your order." : "This item can no longer be cancelled.");
            }
            results.add(result);
        }
        return V1Api.ok(results);
    }

    /** POST cancellation/ticket: asks customer care to cancel units the customer can't cancel in the app. */
    private JsonElement cancellationTicket(ApiStandIn.Call call, Customers.Customer customer) {
        List<Unit> units = customerUnits(customer, call.get("id_order_unit"));
        JsonObject result = new JsonObject();
        if (units.isEmpty() || reason("cancel_reasons", "id_status_reason", call.get("id_status_reason")) == null) {
            result.addProperty("success", false);
            result.addProperty("message", "Please choose an item of your orders and a reason.");
            return V1Api.ok(result);
        }
        for (Unit unit : units) {
            unit.ticket = true;
        }
        result.addProperty("success", true);
        result.addProperty("message", "Customer care will contact you about your cancellation.");
        return V1Api.ok(result);
    }

    /** POST returns: returns the delivered units named (order_unit_id) for a known reason (return_reason_id, one per unit). */
    private JsonElement selfReturn(ApiStandIn.Call call, Customers.Customer customer) {
        String reasonIds = call.get("return_reason_id");
        String reasonId = reasonIds == null ? null : V1Api.splitList(reasonIds).get(0);
        if (reason("return_reasons", "id", reasonId) == null) {
            return answer("400", "Please choose why you return the item.", new JsonObject());
        }
        List<String> ids = V1Api.splitList(call.get("order_unit_id") == null ? "" : call.get("order_unit_id"));
        JsonArray returned = new JsonArray();
        for (String id : ids) {
            List<Unit> found = customerUnits(customer, id);
            Unit unit = found.isEmpty() ? null : found.get(0);
            JsonObject result = new JsonObject();
            result.addProperty("order_unit_id", id);
            if (unit != null && unit.status.equals("delivered")) {
                unit.status = "return_issued";
                result.addProperty("return_flag", 1);
                result.addProperty("return_status", data.getAsJsonObject("statuses").getAsJsonObject("return_issued").get("label").getAsString());
                result.addProperty("seller", ProductApi.of(catalog, customers).sellerOf(unit.product, unit.offerId).get("name").getAsString());
            } else {
                result.addProperty("return_flag", 0);
                result.addProperty("return_status", unit == null ? "Not in your orders" : "Not returnable");
            }
            returned.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("return_id", "R" + (nextId++));
        answer.addProperty("allow_self_approval", 1);
        answer.add("returned_units", returned);
        return V1Api.ok(answer);
    }

    private JsonObject reason(String list, String key, String id) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (id != null && element.getAsJsonObject().get(key).getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Unit unit(Track track, String orderUnitId) {
        for (Unit unit : track.units) {
            if (unit.orderUnitId.equals(orderUnitId)) {
                return unit;
            }
        }
        return null;
    }

    /** The customer's units among the order unit ids given ("a,b"). */
    private List<Unit> customerUnits(Customers.Customer customer, String ids) {
        List<Unit> found = new ArrayList<>();
        List<String> wanted = V1Api.splitList(ids == null ? "" : ids);
        synchronized (customers) {
            for (Customers.Order order : customer.orders) {
                for (Unit unit : track(customer, order).units) {
                    if (wanted.contains(unit.orderUnitId)) {
                        found.add(unit);
                    }
                }
            }
        }
        return found;
    }

    // ---- ratings ----

    private JsonElement reviewReasons(ApiStandIn.Call call) {
        JsonObject answer = new JsonObject();
        boolean known = call.get("product_id") != null && catalog.product(call.get("product_id")) != null;
        answer.addProperty("success", known ? 1 : 0);
        answer.add("reasons", known ? data.get("review_reasons") : new JsonArray());
        return V1Api.ok(answer);
    }

    /** POST product_reviews/rate: rates (1-5, reasons needed up to 3 stars) a delivered product of the order named (id_order_crypted). */
    private JsonElement rate(ApiStandIn.Call call, Customers.Customer customer) {
        JsonObject result = new JsonObject();
        result.addProperty("success", 0);
        Customers.Order order = call.get("id_order_crypted") == null ? null : order(customer, call.get("id_order_crypted"));
        List<Unit> units = new ArrayList<>();
        if (order != null) {
            for (Unit unit : track(customer, order).units) {
                if (unit.product.get("id").getAsString().equals(call.get("product_id")) && unit.status.equals("delivered")) {
                    units.add(unit);
                }
            }
        }
        int rating = call.getInt(0, "rating");
        String reasons = call.get("reasons") == null ? "" : call.get("reasons");
        if (units.isEmpty()) {
            return answer("400", "You can rate products once they are delivered to you.", result);
        }
        if (rating < 1 || rating > 5) {
            return answer("400", "Please rate from 1 to 5 stars.", result);
        }
        if (rating <= 3 && reasons.isEmpty()) {
            return answer("400", "Please tell us what went wrong.", result);
        }
        // kept (and returned as item_review) URL-encoded as the app sent it: the app decodes it when it shows it
        String review = call.get("review") == null ? "" : call.get("review");
        for (Unit unit : units) {
            unit.rating = rating;
            unit.review = review;
            unit.reasons = rating <= 3 ? reasons : "";
        }
        result.addProperty("success", 1);
        return V1Api.ok(result);
    }

    /** The delivered products the customer has not rated yet, newest order first, one per product and order. */
    private JsonElement nextProducts(ApiStandIn.Call call, Customers.Customer customer) {
        List<JsonObject> found = new ArrayList<>();
        List<Customers.Order> orders;
        synchronized (customers) {
            orders = new ArrayList<>(customer.orders);
        }
        orders.sort(Comparator.comparingLong((Customers.Order o) -> o.placedAt).reversed());
        for (Customers.Order order : orders) {
            List<String> seen = new ArrayList<>();
            for (Unit unit : track(customer, order).units) {
                String productId = unit.product.get("id").getAsString();
                if (unit.status.equals("delivered") && unit.rating == 0 && !seen.contains(productId)) {
                    seen.add(productId);
                    JsonObject view = catalog.v1Product(call, unit.product);
                    JsonObject next = new JsonObject();
                    next.addProperty("product_id", productId);
                    next.addProperty("order_id", order.id);
                    next.addProperty("product_title", unit.product.get("label").getAsString());
                    next.add("product_price_formated", view.get("offer_price_formatted"));
                    next.addProperty("product_price_unformated", (int) view.get("offer_price").getAsDouble());
                    JsonObject images = view.getAsJsonObject("images").deepCopy();
                    images.add("XS", images.get("S"));
                    next.add("product_images", images);
                    found.add(next);
                }
            }
        }
        int show = Math.max(1, call.getInt(10, "show"));
        int page = Math.max(1, call.getInt(1, "page"));
        JsonArray list = new JsonArray();
        for (JsonObject next : found.subList(Math.min(found.size(), (page - 1) * show), Math.min(found.size(), page * show))) {
            list.add(next);
        }
        JsonObject answer = V1Api.ok(list);
        answer.getAsJsonObject("meta").addProperty("page", String.valueOf(page));
        answer.getAsJsonObject("meta").addProperty("pages", String.valueOf(Math.max(1, (found.size() + show - 1) / show)));
        answer.getAsJsonObject("meta").addProperty("total", String.valueOf(found.size()));
        return answer;
    }

    // ---- customs documents ----

    private JsonElement cbtDocuments() {
        JsonObject answer = new JsonObject();
        answer.addProperty("required", true);
        answer.add("documents", data.get("cbt_documents"));
        return V1Api.ok(answer);
    }

    /** The types of customs document that an order of products shipped from abroad asks for. */
    JsonArray cbtDocumentTypes() {
        return data.getAsJsonArray("cbt_documents");
    }

    /**
     * Legacy UploadRequiredDocument: a customs document (an image, Base64 of its percent-encoded bytes) for
     * the customer's address; the customs orders shipping there then wait for its review.
     */
    JsonElement uploadDocument(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in to upload documents.");
        }
        String addressId = call.get("id_customer_address");
        if (addressId == null || !addressId.equals(addressId(customer))) {
            return LegacyApi.refused("ADDRESS_NOT_FOUND", "This address is not in your address book.");
        }
        byte[] image = documentBytes(call.get("document_content"));
        if (!data.get("cbt_documents").toString().contains("\"" + call.get("required_document_type") + "\"")) {
            return LegacyApi.refused("DOCUMENT_TYPE_INVALID", "Please choose the type of your document.");
        }
        if (image.length < 8 || !(image[0] == (byte) 0x89 && image[1] == 'P' || image[0] == (byte) 0xFF && image[1] == (byte) 0xD8)) {
            return LegacyApi.refused("DOCUMENT_INVALID", "Please upload a photo of your document.");
        }
        String documentId = "DOC" + (nextId++);
        cbtImages.put(documentId, image);
        synchronized (customers) {
            for (Customers.Order order : customer.orders) {
                Track track = track(customer, order);
                if (track.cbt && track.addressId.equals(addressId)) {
                    track.cbtStatus = "pending";
                    track.cbtDocumentId = documentId;
                    track.cbtDocumentType = call.get("required_document_type");
                }
            }
        }
        return LegacyApi.envelope(null, null, LegacyApi.node("success", "1", "is_customer_address_edited", addressId, "id_document", documentId));
    }

    /** The customs document uploaded under that id, or null. */
    byte[] cbtImage(String documentId) {
        return cbtImages.get(documentId);
    }

    /** Base64 (line breaks allowed) of the percent-encoded bytes → the bytes; none when unreadable. */
    private static byte[] documentBytes(String content) {
        try {
            String encoded = new String(Base64.getMimeDecoder().decode(content == null ? "" : content.replace(' ', '+')), StandardCharsets.US_ASCII);
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            for (int i = 0; i < encoded.length(); i++) {
                char c = encoded.charAt(i);
                if (c == '%' && i + 2 < encoded.length()) {
                    bytes.write(Integer.parseInt(encoded.substring(i + 1, i + 3), 16));
                    i += 2;
                } else {
                    bytes.write(c);
                }
            }
            return bytes.toByteArray();
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    // ---- KYC ----

    /** Addresses of the customer's orders that need a proof of identity and have none. */
    private List<String> addressesNeedingKyc(Customers.Customer customer) {
        List<String> needed = new ArrayList<>();
        synchronized (customers) {
            for (Customers.Order order : customer.orders) {
                Track track = track(customer, order);
                if (track.kyc && !kycByAddress.containsKey(track.addressId) && !needed.contains(track.addressId)) {
                    needed.add(track.addressId);
                }
            }
        }
        return needed;
    }

    private JsonElement kycNeeded(Customers.Customer customer) {
        int needed = addressesNeedingKyc(customer).size();
        JsonObject kyc = data.getAsJsonObject("kyc");
        JsonObject answer = new JsonObject();
        answer.addProperty("documents_needed", needed);
        answer.addProperty("kyc_needed_count", needed);
        answer.addProperty("kyc_title", needed == 0 ? "" : kyc.get("title").getAsString());
        answer.addProperty("kyc_message", needed == 0 ? "" : kyc.get("home_message").getAsString());
        answer.addProperty("deeplink_url", "");
        answer.addProperty("deeplink_title", needed == 0 ? "" : kyc.get("deeplink_title").getAsString());
        return V1Api.ok(answer);
    }

    private JsonElement savedKyc(Customers.Customer customer) {
        List<JsonObject> documents = kycDocuments.getOrDefault(customer.id, new ArrayList<>());
        JsonArray list = new JsonArray();
        documents.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("has_documents", documents.isEmpty() ? 0 : 1);
        answer.add("documents", list);
        answer.addProperty("identity_message", data.getAsJsonObject("kyc").get("identity_message").getAsString());
        answer.addProperty("input_field_note", data.getAsJsonObject("kyc").get("input_field_note").getAsString());
        return V1Api.ok(answer);
    }

    private JsonObject kycDocument(Customers.Customer customer, String documentId) {
        for (JsonObject document : kycDocuments.getOrDefault(customer.id, new ArrayList<>())) {
            if (document.get("id_document").getAsString().equals(documentId)) {
                return document;
            }
        }
        return null;
    }

    /** The reason a holder name and national ID (10 or 11 digits) can't be kept, or null. */
    private static String kycRefusal(String holder, String nationalId) {
        if (nationalId == null || !nationalId.matches("[0-9]{10,11}")) {
            return "Please enter a valid ID number.";
        }
        if (holder == null || holder.trim().isEmpty()) {
            return "Please enter the name on the ID.";
        }
        return null;
    }

    /** POST kyc/document: keeps a new document (holder_name, national_id) and maps it to the address given. */
    private JsonElement addKyc(ApiStandIn.Call call, Customers.Customer customer) {
        String holder = AccountApi.decoded(call.get("holder_name"));
        String refusal = kycRefusal(holder, call.get("national_id"));
        JsonObject result = new JsonObject();
        if (refusal == null && !addressId(customer).equals(call.get("id_address"))) {
            refusal = "This address is not in your address book.";
        }
        if (refusal != null) {
            result.addProperty("document_added", 0);
            return answer("400", refusal, result);
        }
        JsonObject document = new JsonObject();
        document.addProperty("id_document", String.valueOf(nextId++));
        document.addProperty("holder_name", holder.trim());
        document.addProperty("national_id", call.get("national_id"));
        kycDocuments.computeIfAbsent(customer.id, id -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(document);
        kycByAddress.put(call.get("id_address"), document.get("id_document").getAsString());
        result.addProperty("document_added", 1);
        result.addProperty("id_document", document.get("id_document").getAsInt());
        result.addProperty("message", "Your ID proof has been added.");
        return V1Api.ok(result);
    }

    /** PUT kyc/document: changes the holder name and national ID of the customer's document id_document. */
    private JsonElement updateKyc(ApiStandIn.Call call, Customers.Customer customer) {
        JsonObject document = kycDocument(customer, call.get("id_document"));
        String holder = call.get("holder_name");
        String refusal = document == null ? "This document is not yours." : kycRefusal(holder, call.get("national_id"));
        JsonObject result = new JsonObject();
        if (refusal != null) {
            result.addProperty("document_updated", 0);
            return answer("400", refusal, result);
        }
        document.addProperty("holder_name", holder.trim());
        document.addProperty("national_id", call.get("national_id"));
        result.addProperty("document_updated", 1);
        result.addProperty("id_document", document.get("id_document").getAsInt());
        result.addProperty("message", "Your ID proof has been updated.");
        return V1Api.ok(result);
    }

    /** POST kyc/document/map: uses one of the customer's saved documents for the address given. */
    private JsonElement mapKyc(ApiStandIn.Call call, Customers.Customer customer) {
        JsonObject result = new JsonObject();
        if (kycDocument(customer, call.get("id_document")) == null || !addressId(customer).equals(call.get("id_address"))) {
            result.addProperty("success", 0);
            return answer("400", "Please choose one of your documents and addresses.", result);
        }
        kycByAddress.put(call.get("id_address"), call.get("id_document"));
        result.addProperty("success", 1);
        result.addProperty("message", "Your ID proof is used for this address.");
        return V1Api.ok(result);
    }
}
