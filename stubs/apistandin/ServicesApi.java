// Stand-in for the shop's customer-service endpoints: wallet withdrawal to a bank, VAT profile, communication preferences, the personalisation centre and app feedback.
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
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes (below the V1 base): customers/{id}/banks, customers/{id}/banks/{bank}, banks/form,
 * customers/{id}/withdraw, customers/{id}/vat_profile, channel_settings, customers/{id}/channel_settings,
 * recommendations/brand-recommender, recommendations/item-type-recommender, bia/recurring_items,
 * price-alert/price-drop; legacy service AddMobileAppFeedback. State is kept per customer id.
 */
final class ServicesApi {

    private final Catalog catalog;
    private final Customers customers;
    private final JsonObject data;
    private final Map<String, JsonObject> bankAccounts = new ConcurrentHashMap<>();
    private final Map<String, String[]> vatProfiles = new ConcurrentHashMap<>();
    /** customer id → channel setting id → enabled (1/0), as the customer saved them. */
    private final Map<String, Map<Integer, Integer>> settings = new ConcurrentHashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();

    private static final Map<Customers, ServicesApi> BY_STORE = new java.util.WeakHashMap<>();

    /** The one services desk of a customer store (its wallets, accounts and settings live as long as the store). */
    static synchronized ServicesApi of(Catalog catalog, Customers customers) {
        return BY_STORE.computeIfAbsent(customers, c -> new ServicesApi(catalog, c));
    }

    private ServicesApi(Catalog catalog, Customers customers) {
        this.catalog = catalog;
        this.customers = customers;
        try (InputStream in = ServicesApi.class.getResourceAsStream("services.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("apistandin/services.json is not on the class path", e);
        }
    }

    /** A V1 route of this area, or null when the route is none of them. */
    JsonElement answer(ApiStandIn.Call call, String route) {
        String[] parts = route.split("/");
        if (parts.length >= 3 && parts[0].equals("customers") && route.matches("customers/[^/]+/(banks(/[^/]+)?|withdraw|vat_profile|channel_settings)")) {
            Customers.Customer customer = customers.byId(parts[1]);
            if (customer == null) {
                return V1Api.refused("404", "Customer not found");
            }
            switch (parts[2]) {
                case "banks":
                    return parts.length == 3 && call.method.equals("GET") ? bankInfo(customer) : saveBank(call, customer);
                case "withdraw":
                    return withdraw(call, customer);
                case "vat_profile":
                    return call.method.equals("GET") ? vat(customer) : saveVat(call, customer);
                case "channel_settings":
                    return call.method.equals("GET") ? customerSettings(customer) : saveSetting(call, customer);
                default:
                    return null;
            }
        }
        switch (route) {
            case "banks/form":
                return bankForm();
            case "channel_settings":
                return V1Api.ok(channelSettings());
            case "recommendations/item-type-recommender":
                return typeRecommendations(call);
            case "recommendations/brand-recommender":
                return brandRecommendations(call);
            case "bia/recurring_items":
                return buyItAgain(call);
            case "price-alert/price-drop":
                return priceDrops(call);
            default:
                return null;
        }
    }

    // ---- wallet ----

    /** The wallet is kept in AED. */
    private static String currency(Customers.Customer customer) {
        return "AED";
    }

    private JsonElement bankForm() {
        JsonObject details = new JsonObject();
        details.add("nationality", data.get("nationalities"));
        details.add("banks", data.get("banks"));
        details.add("iban_format", data.get("iban_format"));
        details.add("info", data.get("bank_info"));
        JsonObject out = new JsonObject();
        out.add("bank_details", details);
        return V1Api.ok(out);
    }

    private JsonObject accountDetails(Customers.Customer customer) {
        double balance = customer.wallet;
        JsonObject details = new JsonObject();
        details.addProperty("bank_msg", "We transfer your balance to this account.");
        details.addProperty("withdraw_msg", "You can withdraw <b>" + Catalog.formatted(balance, currency(customer)) + "</b>");
        details.addProperty("withdraw_amount", String.format(Locale.US, "%.2f", balance));
        details.addProperty("withdraw_amount_formatted", Catalog.formatted(balance, currency(customer)));
        JsonObject account = bankAccounts.get(customer.id);
        if (account != null) {
            details.add("nationality_code", account.get("nationality"));
            details.add("bank_accounts", account);
        }
        return details;
    }

    /** Whether the customer has given a bank account for withdrawals. */
    boolean hasBankAccount(Customers.Customer customer) {
        return bankAccounts.containsKey(customer.id);
    }

    private JsonElement bankInfo(Customers.Customer customer) {
        JsonObject out = new JsonObject();
        if (bankAccounts.containsKey(customer.id)) {
            out.add("account_details", accountDetails(customer));
        }
        return V1Api.ok(out);
    }

    /** POST adds the customer's account, PUT .../banks/{bank} replaces it; every field must be filled and the IBAN match the form. */
    private JsonElement saveBank(ApiStandIn.Call call, Customers.Customer customer) {
        String bankId = call.get("bank_name");
        JsonObject bank = null;
        for (JsonElement element : data.getAsJsonArray("banks")) {
            if (element.getAsJsonObject().get("bank_id").getAsString().equals(bankId)) {
                bank = element.getAsJsonObject();
            }
        }
        String owner = call.get("account_owner");
        String number = call.get("account_number");
        String branch = call.get("bank_branch");
        String iban = call.get("account_iban");
        if (bank == null || owner == null || number == null || branch == null || iban == null
                || !iban.matches(data.get("iban_format").getAsString())) {
            return V1Api.refused("422", "Please check the bank account details");
        }
        JsonObject account = new JsonObject();
        account.addProperty("bank_id", bankId);
        account.addProperty("name", bank.get("name").getAsString());
        account.addProperty("branch_name", branch);
        account.addProperty("account_holder", owner);
        account.addProperty("account_no", number);
        account.addProperty("country_identifier_label", "IBAN");
        account.addProperty("country_identifier_value", iban);
        account.addProperty("account_holder_hashed", hashed(owner, 2));
        account.addProperty("account_no_hashed", hashed(number, 4));
        account.addProperty("country_identifier_value_hashed", hashed(iban, 4));
        account.addProperty("nationality", call.getInt(0, "nationality"));
        boolean edit = bankAccounts.put(customer.id, account) != null;
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("message", edit ? "Your bank account is updated." : "Your bank account is added.");
        return V1Api.ok(out);
    }

    /** All but the last shown characters become '*'. */
    private static String hashed(String text, int shown) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            out.append(i < text.length() - shown ? '*' : text.charAt(i));
        }
        return out.toString();
    }

    /** Moves the amount from the wallet to the bank account; refused above the balance or without an account. */
    private synchronized JsonElement withdraw(ApiStandIn.Call call, Customers.Customer customer) {
        JsonObject account = bankAccounts.get(customer.id);
        double balance = customer.wallet;
        double amount;
        try {
            amount = Double.parseDouble(call.get("amount"));
        } catch (NullPointerException | NumberFormatException e) {
            amount = -1;
        }
        JsonObject out = new JsonObject();
        if (account == null || amount <= 0 || amount > balance + 0.001) {
            out.addProperty("success", false);
            out.addProperty("error_code", account == null ? 1 : 2);
            out.addProperty("error_message", account == null ? "Please add a bank account first."
                    : "You can withdraw up to " + Catalog.formatted(balance, currency(customer)) + ".");
            return V1Api.ok(out);
        }
        customer.wallet = balance - amount;
        out.addProperty("success", true);
        out.addProperty("thankYouMessage", "Thank you, " + customer.firstname + "!");
        out.addProperty("amount_transfered", String.format(Locale.US, "%.2f", amount));
        out.addProperty("amount_transfered_formatted", Catalog.formatted(amount, currency(customer)));
        out.addProperty("withdraw_msg", "We are sending " + Catalog.formatted(amount, currency(customer)) + " to " + account.get("name").getAsString() + ".");
        out.add("account_details", accountDetails(customer));
        return V1Api.ok(out);
    }

    // ---- VAT ----

    private JsonElement vat(Customers.Customer customer) {
        String[] profile = vatProfiles.get(customer.id);
        JsonObject out = new JsonObject();
        out.addProperty("vat_number", profile == null ? "" : profile[0]);
        out.addProperty("date_registration", profile == null ? "" : profile[1]);
        return V1Api.ok(out);
    }

    /** Keeps the number when it matches the country's VAT number rule. */
    private JsonElement saveVat(ApiStandIn.Call call, Customers.Customer customer) {
        String number = call.get("vat_number");
        String country = call.get("country") == null ? customer.country : call.get("country").toLowerCase(Locale.ROOT);
        JsonObject rule = catalog.find("countries", "country", country);
        if (rule == null || !rule.get("vat_applicable").getAsBoolean()) {
            return V1Api.refused("422", "VAT does not apply in this country");
        }
        if (number == null || !number.matches(rule.get("vat_number_regex").getAsString()) || call.get("date") == null) {
            return V1Api.refused("422", "Please enter a valid VAT number and date");
        }
        vatProfiles.put(customer.id, new String[]{number, call.get("date")});
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return V1Api.ok(out);
    }

    // ---- communication preferences ----

    private JsonObject byId(String list, int id) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray channelSettings() {
        JsonArray out = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("channel_settings")) {
            JsonObject setting = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", setting.get("id"));
            item.add("type", byId("channel_types", setting.get("type").getAsInt()));
            item.add("channel", byId("channels", setting.get("channel").getAsInt()));
            item.add("frequency", byId("frequencies", setting.get("frequency").getAsInt()));
            item.addProperty("app_enabled", 1);
            item.add("default_value", setting.get("default_value"));
            item.addProperty("appboy_slug", byId("channel_types", setting.get("type").getAsInt()).get("slug").getAsString()
                    + "_" + byId("channels", setting.get("channel").getAsInt()).get("slug").getAsString());
            out.add(item);
        }
        return out;
    }

    /** Every channel setting with the customer's choice, or its default where the customer made none. */
    private JsonElement customerSettings(Customers.Customer customer) {
        Map<Integer, Integer> saved = settings.getOrDefault(customer.id, new LinkedHashMap<>());
        JsonArray out = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("channel_settings")) {
            int id = element.getAsJsonObject().get("id").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("id", Integer.parseInt(customer.id) * 100 + id);
            item.addProperty("customer_id", Integer.parseInt(customer.id));
            item.addProperty("channel_settings_id", id);
            item.addProperty("is_enabled", saved.getOrDefault(id, element.getAsJsonObject().get("default_value").getAsInt()));
            out.add(item);
        }
        return V1Api.ok(out);
    }

    private JsonElement saveSetting(ApiStandIn.Call call, Customers.Customer customer) {
        int id = call.getInt(-1, "channel_settings_id");
        String enabled = call.get("enabled");
        if (byId("channel_settings", id) == null || enabled == null) {
            return V1Api.refused("422", "Unknown channel setting");
        }
        int value = enabled.equals("1") || enabled.equalsIgnoreCase("true") ? 1 : 0;
        settings.computeIfAbsent(customer.id, k -> new ConcurrentHashMap<>()).put(id, value);
        JsonObject item = new JsonObject();
        item.addProperty("channel_settings_id", id);
        item.addProperty("status", value == 1 ? "enabled" : "disabled");
        JsonArray out = new JsonArray();
        out.add(item);
        return V1Api.ok(out);
    }

    // ---- personalisation centre ----

    /** Visitor id (c_ident) → products it viewed before signing in, oldest first. */
    private final Map<String, List<String>> guestViews = new ConcurrentHashMap<>();

    /**
     * How the shop learns of views: the product page request (products/{id}) carries the visitor's
     * c_ident and, signed in, the customer's token. A signed-in call with a c_ident takes over
     * that visitor's earlier views.
     */
    void noteView(ApiStandIn.Call call, String route) {
        Customers.Customer customer = customers.of(call);
        String ident = call.get("c_ident");
        List<String> viewed = new ArrayList<>();
        if (ident != null && customer != null && guestViews.containsKey(ident)) {
            viewed.addAll(guestViews.remove(ident));
        }
        String[] parts = route.split("/");
        if (call.method.equals("GET") && parts.length == 2 && parts[0].equals("products") && catalog.product(parts[1]) != null) {
            viewed.add(parts[1]);
        }
        if (viewed.isEmpty() || (customer == null && ident == null)) {
            return;
        }
        List<String> into = customer != null ? customer.viewed : guestViews.computeIfAbsent(ident, k -> new ArrayList<>());
        synchronized (into) {
            into.removeAll(viewed);
            into.addAll(viewed);
        }
    }

    /** The products a visitor (c_ident) viewed while signed out, oldest first; none for no c_ident. */
    List<String> guestViews(String ident) {
        return ident == null ? new ArrayList<>() : guestViews.getOrDefault(ident, new ArrayList<>());
    }

    private List<JsonObject> viewed(Customers.Customer customer) {
        List<JsonObject> found = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        if (customer != null) {
            synchronized (customer.viewed) {
                ids.addAll(customer.viewed);
            }
        }
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject product = catalog.product(ids.get(i));
            if (product != null && !found.contains(product)) {
                found.add(product);
            }
        }
        return found;
    }

    private Customers.Customer customerOf(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        return customer != null ? customer : customers.byId(call.get("id_cust", "customer_id"));
    }

    /** Products of the types (or brands) the customer viewed, not viewed yet, grouped by type (or brand), with a facet of the groups. */
    private List<Map.Entry<String, List<JsonObject>>> grouped(Customers.Customer customer, String key, int max) {
        List<JsonObject> seen = viewed(customer);
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject viewedProduct : seen) {
            groups.putIfAbsent(viewedProduct.get(key).getAsString(), new ArrayList<>());
        }
        for (JsonObject product : catalog.products) {
            List<JsonObject> group = groups.get(product.get(key).getAsString());
            if (group != null && !seen.contains(product) && group.size() < max) {
                group.add(product);
            }
        }
        groups.values().removeIf(List::isEmpty);
        return new ArrayList<>(groups.entrySet());
    }

    private JsonObject facets(List<Map.Entry<String, List<JsonObject>>> groups, boolean brands) {
        JsonArray values = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> group : groups) {
            JsonObject value = new JsonObject();
            value.addProperty("value", Integer.parseInt(group.getKey().replaceAll("[^0-9]", "")));
            value.addProperty("label", brands ? catalog.find("brands", "id", group.getKey()).get("name").getAsString()
                    : catalog.find("product_types", "id", group.getKey()).get("plural").getAsString());
            value.addProperty("count", group.getValue().size());
            value.addProperty("identifier", group.getKey());
            values.add(value);
        }
        JsonObject general = new JsonObject();
        general.add("values", values);
        JsonObject facets = new JsonObject();
        facets.add("general_facets", general);
        return facets;
    }

    private JsonElement typeRecommendations(ApiStandIn.Call call) {
        List<Map.Entry<String, List<JsonObject>>> groups = grouped(customerOf(call), "type", call.getInt(9, "max_items"));
        JsonArray types = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> group : groups) {
            JsonObject type = catalog.find("product_types", "id", group.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("product_type_label_plural", type.get("plural").getAsString());
            item.addProperty("product_super_category", type.get("group").getAsString());
            item.addProperty("product_type_id", Integer.parseInt(group.getKey()));
            item.add("products", views(call, group.getValue()));
            types.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("product_types", types);
        out.add("facets", facets(groups, false));
        return V1Api.ok(out);
    }

    private JsonElement brandRecommendations(ApiStandIn.Call call) {
        List<Map.Entry<String, List<JsonObject>>> groups = grouped(customerOf(call), "brand", call.getInt(9, "max_items"));
        JsonArray brands = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> group : groups) {
            JsonObject item = new JsonObject();
            item.addProperty("brand", catalog.find("brands", "id", group.getKey()).get("name").getAsString());
            item.add("products", views(call, group.getValue()));
            brands.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("brands", brands);
        out.add("facets", facets(groups, true));
        return V1Api.ok(out);
    }

    /** Products of the customer's past orders, each once, the latest order first, paged by start/limit. */
    private JsonElement buyItAgain(ApiStandIn.Call call) {
        Customers.Customer customer = customerOf(call);
        List<JsonObject> found = new ArrayList<>();
        List<Customers.Order> orders = customer == null ? new ArrayList<>() : new ArrayList<>(customer.orders);
        for (int i = orders.size() - 1; i >= 0; i--) {
            for (String id : orders.get(i).lines.keySet()) {
                JsonObject product = catalog.product(id);
                if (product != null && !found.contains(product)) {
                    found.add(product);
                }
            }
        }
        int limit = Math.max(1, call.getInt(10, "limit"));
        int start = Math.max(0, call.getInt(0, "start"));
        List<JsonObject> page = found.subList(Math.min(found.size(), start), Math.min(found.size(), start + limit));
        JsonArray items = new JsonArray();
        for (JsonObject product : page) {
            JsonObject item = new JsonObject();
            JsonObject info = catalog.v1Product(call, product);
            info.add("video", new JsonArray());
            item.add("item_info", info);
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("recuring_items", items);
        JsonObject answer = V1Api.ok(out);
        answer.getAsJsonObject("meta").addProperty("total", String.valueOf(found.size()));
        answer.getAsJsonObject("meta").addProperty("showing", String.valueOf(page.size()));
        answer.getAsJsonObject("meta").addProperty("bRenderShowMoreBtn", start + page.size() < found.size());
        return answer;
    }

    /** Products the customer viewed whose price is now under their list price. */
    private JsonElement priceDrops(ApiStandIn.Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : viewed(customerOf(call))) {
            if (product.get("price").getAsDouble() < product.get("msrp").getAsDouble() && found.size() < call.getInt(9, "max_items")) {
                found.add(product);
            }
        }
        JsonObject out = new JsonObject();
        out.add("products", views(call, found));
        return V1Api.ok(out);
    }

    private JsonArray views(ApiStandIn.Call call, List<JsonObject> products) {
        JsonArray array = new JsonArray();
        for (JsonObject product : products) {
            JsonObject view = catalog.v1Product(call, product);
            view.add("video", new JsonArray());
            array.add(view);
        }
        return array;
    }

    // ---- feedback (legacy) ----

    /** AddMobileAppFeedback: five ratings from 1 to 5 from a known customer. */
    JsonElement legacyFeedback(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in to send feedback.");
        }
        String[] keys = {"overall_experience", "easiness_of_application", "easiness_of_purchase", "product_information", "look_and_feel_rating"};
        Map<String, String> ratings = new LinkedHashMap<>();
        for (String key : keys) {
            int rating = call.getInt(0, key);
            if (rating < 1 || rating > 5) {
                return LegacyApi.refused("INVALID_RATING", "Please rate " + key.replace('_', ' ') + " from 1 to 5.");
            }
            ratings.put(key, String.valueOf(rating));
        }
        ratings.put("id_customer", customer.id);
        synchronized (feedback) {
            feedback.add(ratings);
        }
        return LegacyApi.envelope(null, null, LegacyApi.node("feedback", "1"));
    }
}
