// Stand-in for the shop's customer store: accounts, sessions and tokens, carts and viewed products, kept in memory.
package apistandin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Customers {

    /** One customer's state; later job areas add what their jobs keep (addresses, wishlists, orders, ...). */
    static final class Customer {
        final String id;
        String email;
        String password;
        String firstname;
        String lastname;
        String country;
        /** offer id → quantity, in the order the offers were added. */
        final Map<String, Integer> cart = new LinkedHashMap<>();
        final List<String> viewed = new ArrayList<>();
        /** Delivery addresses (customer_address_id, firstname, lastname, street, city, city_id, country, phone, is_primary …), the primary one first. */
        final List<JsonObject> addresses = new ArrayList<>();
        /** Orders placed from the cart, oldest first. */
        final List<Order> orders = new ArrayList<>();
        /** Wallet balance, in AED. */
        double wallet;
        /** Wallet amount not yet released (in AED) and the shop's word on why. */
        double pendingAmount;
        String pendingInfo = "";
        /** Profile: "m"/"f" or empty, and the birth date as yyyy-MM-dd or empty. */
        String gender = "";
        String dateOfBirth = "";
        /** Set when a password reset was asked for (the link the shop would mail). */
        String passwordResetToken;
        /** Wishlists (id, name, items: product ids newest first), the default one first. */
        final List<JsonObject> wishlists = new ArrayList<>();
        final int cartId;

        Customer(String id, int cartId) {
            this.id = id;
            this.cartId = cartId;
        }
    }

    /** A placed order: its number, the cart lines it was placed from (offer id → quantity), the total charged (in the currency named) and how it was paid. */
    static final class Order {
        final String id;
        final Map<String, Integer> lines;
        final double total;
        final String currency;
        final String paymentMethod;
        /** When it was placed (seeded past orders set it back). */
        long placedAt = System.currentTimeMillis();
        String status = "processing";
        /** Set at checkout: the delivery address chosen (null: the primary one), the shipping (its label and fee), the coupon's discount, what its bundles and item promotions saved, the payment method's fee and the import fee, in the order's currency. */
        String addressId;
        String shippingLabel = "Standard delivery";
        double shipping;
        double discount;
        double bundleSaving;
        double fee;
        double importFee;
        /** The pickup station chosen at checkout (its id in cart.json), or null for delivery to the address. */
        String station;
        /** The warranty plan bought with a line (offer id → plan id in product.json), for lines that have one. */
        final Map<String, String> warranties = new LinkedHashMap<>();

        Order(String id, Map<String, Integer> lines, double total, String currency, String paymentMethod) {
            this.id = id;
            this.lines = new LinkedHashMap<>(lines);
            this.total = total;
            this.currency = currency;
            this.paymentMethod = paymentMethod;
        }
    }

    /** A signed-in session: the access token, the refresh token and the PHP session id given out together. */
    static final class Session {
        final Customer customer;
        final String accessToken = UUID.randomUUID().toString().replace("-", "");
        final String refreshToken = UUID.randomUUID().toString().replace("-", "");
        final String sessionId = UUID.randomUUID().toString().replace("-", "").substring(0, 26);

        Session(Customer customer) {
            this.customer = customer;
        }
    }

    private final Map<String, Customer> byId = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private int nextCartId = 90001;
    private int nextOrderId = 40000001;

    Customers(Catalog catalog) {
        for (JsonElement element : catalog.data.getAsJsonArray("customers")) {
            JsonObject data = element.getAsJsonObject();
            Customer customer = add(data.get("id").getAsString());
            customer.email = data.get("email").getAsString();
            customer.password = data.get("password").getAsString();
            customer.firstname = data.get("firstname").getAsString();
            customer.lastname = data.get("lastname").getAsString();
            customer.country = data.get("country").getAsString();
            for (JsonElement address : data.has("addresses") ? data.getAsJsonArray("addresses") : new com.google.gson.JsonArray()) {
                customer.addresses.add(address.getAsJsonObject());
            }
            customer.wallet = data.has("wallet") ? data.get("wallet").getAsDouble() : 0;
            customer.pendingAmount = data.has("pending_amount") ? data.get("pending_amount").getAsDouble() : 0;
            customer.pendingInfo = data.has("pending_info") ? data.get("pending_info").getAsString() : "";
        }
    }

    synchronized Customer add(String id) {
        Customer customer = new Customer(id, nextCartId++);
        byId.put(id, customer);
        return customer;
    }

    /** Places an order from the customer's whole cart and empties the cart. */
    synchronized Order placeOrder(Customer customer, double total, String currency, String paymentMethod) {
        Order order = placeOrder(customer, customer.cart, total, currency, paymentMethod);
        customer.cart.clear();
        return order;
    }

    /** Places an order of these lines (offer id → quantity), the cart left as it is (one-click buy). */
    synchronized Order placeOrder(Customer customer, Map<String, Integer> lines, double total, String currency, String paymentMethod) {
        Order order = new Order(String.valueOf(nextOrderId++), lines, total, currency, paymentMethod);
        customer.orders.add(order);
        return order;
    }

    /** A customer id not given out yet. */
    synchronized String nextCustomerId() {
        int id = 1001;
        while (byId.containsKey(String.valueOf(id))) {
            id++;
        }
        return String.valueOf(id);
    }

    /** Ends the session of an access token. */
    void signOut(String accessToken) {
        Session session = accessToken == null ? null : sessions.remove(accessToken);
        if (session != null) {
            sessions.remove("refresh:" + session.refreshToken);
            sessions.remove("php:" + session.sessionId);
        }
    }

    Customer byId(String id) {
        return id == null ? null : byId.get(id);
    }

    java.util.Collection<Customer> all() {
        return byId.values();
    }

    Customer byEmail(String email) {
        for (Customer customer : byId.values()) {
            if (customer.email != null && customer.email.equalsIgnoreCase(email)) {
                return customer;
            }
        }
        return null;
    }

    Session signIn(Customer customer) {
        Session session = new Session(customer);
        sessions.put(session.accessToken, session);
        sessions.put("refresh:" + session.refreshToken, session);
        sessions.put("php:" + session.sessionId, session);
        return session;
    }

    /** Replaces the session of a refresh token with a new one; null when the token is unknown. */
    Session refresh(String refreshToken) {
        Session old = refreshToken == null ? null : sessions.remove("refresh:" + refreshToken);
        if (old == null) {
            return null;
        }
        sessions.remove(old.accessToken);
        sessions.remove("php:" + old.sessionId);
        return signIn(old.customer);
    }

    /** The customer a call is made for: by its bearer token, its PHP session, or the customer id it names. */
    Customer of(ApiStandIn.Call call) {
        Session session = call.bearer == null ? null : sessions.get(call.bearer);
        if (session == null && call.sessionId != null) {
            session = sessions.get("php:" + call.sessionId);
        }
        if (session != null) {
            return session.customer;
        }
        return byId(call.get("id_customer", "customer_id", "id_cust", "customerId"));
    }
}
