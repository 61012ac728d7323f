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
        final int cartId;

        Customer(String id, int cartId) {
            this.id = id;
            this.cartId = cartId;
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

    Customers(Catalog catalog) {
        for (JsonElement element : catalog.data.getAsJsonArray("customers")) {
            JsonObject data = element.getAsJsonObject();
            Customer customer = add(data.get("id").getAsString());
            customer.email = data.get("email").getAsString();
            customer.password = data.get("password").getAsString();
            customer.firstname = data.get("firstname").getAsString();
            customer.lastname = data.get("lastname").getAsString();
            customer.country = data.get("country").getAsString();
        }
    }

    synchronized Customer add(String id) {
        Customer customer = new Customer(id, nextCartId++);
        byId.put(id, customer);
        return customer;
    }

    Customer byId(String id) {
        return id == null ? null : byId.get(id);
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
