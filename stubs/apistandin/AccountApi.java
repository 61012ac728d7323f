// Stand-in for the shop's account services: e-mail log-in, registration, forgotten and forced passwords, log-out, the customer profile, addresses and wishlists, kept in the customers' state.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * V1 routes (below the V1 base): xauth (POST: log in), customers (POST: register), customers/{id}
 * (GET: profile), customers/{id}/force_reset_password (POST), token (DELETE: log out). Legacy
 * services: ForgetPassword, EditCustomer, GetCBTCountries, GetShippingAddresses, AddCustomerAddress,
 * EditCustomerAddress (also the primary flag), DeleteCustomerAddress, GetWishList, GetWishListItems,
 * AddWishListItem, DeleteWishListItem, AddWishList, EditWishList, DeleteWishList, GetCountryInfo,
 * GetCountryCities (a country's cities, or with city= a city's areas). V1 customers/phonenumbers,
 * addresses/governorates.
 */
final class AccountApi {

    private static final Map<Customers, AccountApi> BY_STORE = new java.util.WeakHashMap<>();

    private final Catalog catalog;
    private final Customers customers;

    static synchronized AccountApi of(Catalog catalog, Customers customers) {
        return BY_STORE.computeIfAbsent(customers, c -> new AccountApi(catalog, c));
    }

    private AccountApi(Catalog catalog, Customers customers) {
        this.catalog = catalog;
        this.customers = customers;
    }

    /** The answer to a V1 call of this area, or null when the route is not one of its routes. */
    JsonElement answer(ApiStandIn.Call call, String route) {
        String[] parts = route.split("/");
        if (route.equals("xauth")) {
            return logIn(call);
        }
        if (route.equals("token") && call.method.equals("DELETE")) {
            return logOut(call);
        }
        if (route.equals("customers") && call.method.equals("POST")) {
            return register(call);
        }
        if (route.equals("customers/phonenumbers")) {
            return phoneNumbers(call);
        }
        if (route.equals("addresses/governorates")) {
            return governorates(call);
        }
        if (parts.length == 2 && parts[0].equals("customers") && parts[1].matches("\\d+")) {
            return profile(call, parts[1]);
        }
        if (parts.length == 3 && parts[0].equals("customers") && parts[2].equals("force_reset_password")) {
            return forceResetPassword(call, parts[1]);
        }
        return null;
    }

    /** The answer to a legacy service of this area, or null when the service is not one of its services. */
    JsonElement legacy(ApiStandIn.Call call, String service) {
        switch (service) {
            case "ForgetPassword":
                return forgetPassword(call);
            case "EditCustomer":
                return editCustomer(call);
            case "GetCBTCountries":
                return countries();
            case "GetCountryInfo":
                return countryInfo(call);
            case "GetCountryCities":
                return call.get("city") != null ? areas(call) : cities(call);
            case "GetShippingAddresses":
                return addresses(call);
            case "AddCustomerAddress":
                return saveAddress(call, null);
            case "EditCustomerAddress":
                return saveAddress(call, call.get("id_customer_address"));
            case "DeleteCustomerAddress":
                return deleteAddress(call);
            case "GetWishList":
            case "GetWishListItems":
            case "AddWishListItem":
            case "DeleteWishListItem":
            case "AddWishList":
            case "EditWishList":
            case "DeleteWishList":
                return wishlists(call, service);
            default:
                return null;
        }
    }

    // ---- log in, register, passwords, log out ----

    private JsonElement logIn(ApiStandIn.Call call) {
        if (!"email".equals(call.get("type"))) {
            return V1Api.refused("400", "This sign-in method is not available.");
        }
        String email = call.get("username");
        String password = call.get("password");
        if (email == null || password == null) {
            return V1Api.refused("400", "Please enter your e-mail and password.");
        }
        Customers.Customer customer = customers.byEmail(email.trim());
        if (customer == null || customer.password == null || !customer.password.equals(password)) {
            return V1Api.refused("401", "The e-mail address or password you entered is incorrect.");
        }
        Customers.Session session = customers.signIn(customer);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", session.accessToken);
        data.addProperty("token_type", "Bearer");
        data.addProperty("customer_id", customer.id);
        data.addProperty("customer_type", "customer");
        data.addProperty("expires", String.valueOf(System.currentTimeMillis() / 1000 + 43200));
        data.addProperty("expires_in", 43200);
        data.addProperty("session_id", session.sessionId);
        data.addProperty("refresh_token", session.refreshToken);
        data.addProperty("fb_reset", customer.password == null ? 1 : 0);
        return V1Api.ok(data);
    }

    private JsonElement register(ApiStandIn.Call call) {
        String email = call.get("email");
        String password = decoded(call.get("password"));
        String firstName = call.get("first_name");
        String lastName = call.get("last_name");
        if (email == null || password == null || firstName == null || lastName == null) {
            return V1Api.refused("400", "Please fill in all the fields.");
        }
        if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return V1Api.refused("400", "Please enter a valid e-mail address.");
        }
        if (customers.byEmail(email.trim()) != null) {
            return V1Api.refused("409", "An account with this e-mail address already exists.");
        }
        Customers.Customer customer = customers.add(customers.nextCustomerId());
        customer.email = email.trim();
        customer.password = password;
        customer.firstname = firstName.trim();
        customer.lastname = lastName.trim();
        customer.gender = call.get("gender") == null ? "" : call.get("gender");
        String residence = call.get("residence_country");
        customer.country = residence != null && catalog.find("countries", "country", residence.toLowerCase(Locale.ROOT)) != null
                ? residence.toLowerCase(Locale.ROOT) : call.get("country") != null ? call.get("country") : "ae";
        JsonObject meta = new JsonObject();
        meta.addProperty("status", "201");
        meta.addProperty("response", "Created");
        JsonObject created = new JsonObject();
        created.addProperty("id_customer", customer.id);
        JsonArray data = new JsonArray();
        data.add(created);
        JsonObject answer = new JsonObject();
        answer.add("meta", meta);
        answer.add("data", data);
        return answer;
    }

    /** Sets a password for a customer who signed up through Facebook and has none. */
    private JsonElement forceResetPassword(ApiStandIn.Call call, String customerId) {
        Customers.Customer customer = customers.of(call);
        if (customer == null || !customer.id.equals(customerId)) {
            return V1Api.refused("401", "Please sign in.");
        }
        String password = call.get("password");
        if (password == null || password.length() < 6) {
            return V1Api.refused("400", "The password needs at least 6 characters.");
        }
        customer.password = password;
        JsonObject data = new JsonObject();
        data.addProperty("success", 1);
        return V1Api.ok(data);
    }

    /** Records a reset request for a known e-mail (the shop would mail a reset link). */
    private JsonElement forgetPassword(ApiStandIn.Call call) {
        String email = call.get("email");
        Customers.Customer customer = email == null ? null : customers.byEmail(email.trim());
        if (customer == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "No account is registered with this e-mail address.");
        }
        customer.passwordResetToken = newId();
        return LegacyApi.envelope(null, null, LegacyApi.node("success", 1));
    }

    private JsonElement logOut(ApiStandIn.Call call) {
        customers.signOut(call.bearer);
        return V1Api.ok(new JsonArray());
    }

    // ---- profile ----

    private JsonElement profile(ApiStandIn.Call call, String customerId) {
        Customers.Customer customer = customers.of(call);
        if (customer == null || !customer.id.equals(customerId)) {
            return V1Api.refused("401", "Please sign in.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("customer_id", customer.id);
        data.addProperty("firstname", customer.firstname);
        data.addProperty("lastname", customer.lastname);
        data.addProperty("username", customer.firstname);
        data.addProperty("email", customer.email);
        data.addProperty("is_email_verified", 1);
        data.addProperty("gender", customer.gender);
        data.addProperty("date_of_birth", customer.dateOfBirth);
        data.addProperty("country_id", countryId(customer.country));
        data.addProperty("country_code", customer.country);
        data.addProperty("residence_country_id", countryId(customer.country));
        data.addProperty("residence_country_code", customer.country);
        data.addProperty("customer_type", "customer");
        data.addProperty("is_retail", 1);
        int count = 0;
        for (int quantity : customer.cart.values()) {
            count += quantity;
        }
        data.addProperty("cart_total_count", count);
        data.addProperty("customer_orders", customer.orders.size());
        data.addProperty("fb_reset", customer.password == null ? 1 : 0);
        String currency = catalog.currency(customer.country);
        double wallet = customer.wallet * rate(currency);
        data.addProperty("withdraw_amount", String.format(Locale.US, "%.2f", wallet));
        data.addProperty("withdraw_amount_formatted", Catalog.formatted(wallet, currency));
        data.addProperty("has_bank_account", ServicesApi.of(catalog, customers).hasBankAccount(customer));
        double pending = customer.pendingAmount * rate(currency);
        data.addProperty("pending_amount", String.format(Locale.US, "%.2f", pending));
        data.addProperty("pending_amount_formatted", Catalog.formatted(pending, currency));
        data.addProperty("pending_info", customer.pendingInfo);
        return V1Api.ok(data);
    }

    /** Changes the signed-in customer's name, gender and birth date. */
    private JsonElement editCustomer(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in.");
        }
        String firstName = call.get("firstname");
        String lastName = call.get("lastname");
        if (firstName == null || lastName == null) {
            return LegacyApi.refused("INVALID_NAME", "Please enter your first and last name.");
        }
        customer.firstname = firstName.trim();
        customer.lastname = lastName.trim();
        if (call.get("gender") != null) {
            customer.gender = call.get("gender");
        }
        if (call.get("date_of_birth") != null) {
            customer.dateOfBirth = call.get("date_of_birth");
        }
        return LegacyApi.envelope(null, null, LegacyApi.node("id_customer", Integer.parseInt(customer.id), "success", 1));
    }

    // ---- addresses ----

    private static final String[] ADDRESS_FIELDS = {"id_customer_address", "firstname", "lastname", "street", "building_no",
            "floor_no", "apartment_no", "housenumber", "avenue", "block_no", "city", "id_city", "region", "id_region", "country",
            "phone", "is_primary", "is_verified_phone", "note", "address_location", "do_not_call", "nearest_landmark",
            "longitude", "latitude"};

    /** The countries an address can be in: id, name and code. */
    private JsonElement countries() {
        JsonArray list = new JsonArray();
        for (JsonElement element : catalog.data.getAsJsonArray("countries")) {
            JsonObject country = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("id_country", Integer.parseInt(countryId(country.get("country").getAsString())));
            out.addProperty("country_name", country.getAsJsonObject("title").get("en").getAsString());
            out.addProperty("country_iso_code", country.get("country").getAsString());
            list.add(out);
        }
        return LegacyApi.envelope(null, null, LegacyApi.node("data", LegacyApi.leaf(list)));
    }

    /** The country an address form is for: the ship-to country when one is picked, else the shop's country. */
    private JsonObject addressCountry(ApiStandIn.Call call) {
        String code = call.get("ship_to", "country");
        return code == null ? null : catalog.find("countries", "country", code.toLowerCase(Locale.ROOT));
    }

    /** A country's phone numbering: its dialling code, the operator prefixes and the digits after them, for mobiles and landlines. */
    private JsonElement countryInfo(ApiStandIn.Call call) {
        JsonObject country = addressCountry(call);
        if (country == null || !country.has("phone")) {
            return LegacyApi.refused("COUNTRY_NOT_FOUND", "Addresses in this country are not served.");
        }
        JsonObject phone = country.getAsJsonObject("phone");
        String isd = country.get("isd_code").getAsString();
        return LegacyApi.envelope(null, null, LegacyApi.node(
                "mobile_format", numberFormat(isd, phone.getAsJsonArray("mobile_operators"), phone.get("mobile_digits").getAsInt(), "mobilenumber"),
                "land_line_format", numberFormat(isd, phone.getAsJsonArray("landline_operators"), phone.get("landline_digits").getAsInt(), "land_line_number"),
                "short_codes", nodeList("short_code", new JsonArray())));
    }

    private static JsonObject numberFormat(String isd, JsonArray operators, int digits, String numberName) {
        JsonObject values = new JsonObject();
        java.util.TreeSet<Integer> lengths = new java.util.TreeSet<>();
        for (int i = 0; i < operators.size(); i++) {
            JsonArray value = new JsonArray();
            value.add(LegacyApi.leaf(operators.get(i).getAsInt()));
            values.add(String.valueOf(i), value);
            lengths.add(operators.get(i).getAsString().length());
        }
        StringBuilder example = new StringBuilder(operators.get(0).getAsString());
        for (int i = 0; i < digits; i++) {
            example.append((i + 1) % 10);
        }
        JsonObject valuesNode = new JsonObject();
        valuesNode.add("@nodes", values);
        String lengthList = lengths.toString().replaceAll("[\\[\\] ]", "");
        return LegacyApi.node("total_length", isd.length() + lengths.last() + digits,
                "country_code", LegacyApi.node("value", Integer.parseInt(isd), "length", isd.length()),
                "operators", LegacyApi.node("values", valuesNode, "length", lengthList),
                numberName, LegacyApi.node("max_length", digits, "example", example.toString()));
    }

    /** The cities of the country (numbered from 1 in data.json's order). */
    private JsonElement cities(ApiStandIn.Call call) {
        JsonObject country = addressCountry(call);
        if (country == null || !country.has("cities")) {
            return LegacyApi.refused("COUNTRY_NOT_FOUND", "Addresses in this country are not served.");
        }
        JsonArray list = new JsonArray();
        JsonArray cities = country.getAsJsonArray("cities");
        for (int i = 0; i < cities.size(); i++) {
            JsonObject city = new JsonObject();
            city.addProperty("id_city", i + 1);
            city.addProperty("city_name", cities.get(i).getAsString());
            city.addProperty("city_iso_code", cities.get(i).getAsString().toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "").substring(0, 3));
            list.add(city);
        }
        return LegacyApi.envelope(null, null, LegacyApi.node("data", LegacyApi.leaf(list)));
    }

    /** The areas of a city, from the country's "areas" (city name → area names; id = city id × 100 + position); none listed, none given. */
    private JsonElement areas(ApiStandIn.Call call) {
        JsonObject country = addressCountry(call);
        String city = country == null ? null : cityName(country.get("country").getAsString(), call.get("city"));
        if (city == null) {
            return LegacyApi.refused("INVALID_CITY", "Please choose a city from the list.");
        }
        JsonArray list = new JsonArray();
        JsonArray names = country.has("areas") && country.getAsJsonObject("areas").has(city)
                ? country.getAsJsonObject("areas").getAsJsonArray(city) : new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            JsonObject area = new JsonObject();
            area.addProperty("id_region", Integer.parseInt(call.get("city")) * 100 + i + 1);
            area.addProperty("region_name", names.get(i).getAsString());
            list.add(area);
        }
        return LegacyApi.envelope(null, null, LegacyApi.node("data", LegacyApi.leaf(list)));
    }

    /** The governorates of the country (its "governorates" in data.json, numbered from 1); a country without them has none. */
    private JsonElement governorates(ApiStandIn.Call call) {
        JsonObject country = addressCountry(call);
        JsonArray list = new JsonArray();
        JsonArray names = country != null && country.has("governorates") ? country.getAsJsonArray("governorates") : new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            JsonObject governorate = new JsonObject();
            governorate.addProperty("id_governorate", String.valueOf(i + 1));
            governorate.addProperty("governorate_name", names.get(i).getAsString());
            list.add(governorate);
        }
        return V1Api.ok(list);
    }

    private JsonElement addresses(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in.");
        }
        if (customer.addresses.isEmpty()) {
            return LegacyApi.refused("CUSTOMER_ADDRESS_NOT_FOUND", "You have no saved addresses.");
        }
        JsonArray list = new JsonArray();
        for (JsonObject address : customer.addresses) {
            JsonObject nodes = new JsonObject();
            for (String field : ADDRESS_FIELDS) {
                String key = field.equals("id_customer_address") ? "customer_address_id" : field.equals("id_city") ? "city_id" : field;
                JsonArray value = new JsonArray();
                value.add(LegacyApi.leaf(address.has(key) && !address.get(key).isJsonNull() ? address.get(key).getAsString() : ""));
                nodes.add(field, value);
            }
            JsonObject node = new JsonObject();
            node.add("@nodes", nodes);
            list.add(node);
        }
        JsonObject addressNodes = new JsonObject();
        addressNodes.add("address", list);
        JsonObject addressesNode = new JsonObject();
        addressesNode.add("@nodes", addressNodes);
        return LegacyApi.envelope(null, null, LegacyApi.node("addresses", addressesNode));
    }

    /** Adds an address (id null) or changes one: the fields sent, checked, the city looked up by its id. */
    private JsonElement saveAddress(ApiStandIn.Call call, String id) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in.");
        }
        JsonObject address = id == null ? new JsonObject() : findAddress(customer, id);
        if (address == null) {
            return LegacyApi.refused("CUSTOMER_ADDRESS_NOT_FOUND", "This address no longer exists.");
        }
        JsonObject changed = address.deepCopy();
        for (String field : ADDRESS_FIELDS) {
            String value = call.params.get(field);
            if (value != null && !field.equals("id_customer_address") && !field.equals("is_primary")) {
                changed.addProperty(field, decoded(value));
            }
        }
        String cityId = call.get("id_city", "city");
        if (cityId != null) {
            String country = changed.has("country") ? changed.get("country").getAsString() : call.get("country");
            String city = cityName(country, cityId);
            if (city == null) {
                return LegacyApi.refused("INVALID_CITY", "Please choose a city from the list.");
            }
            changed.addProperty("country", country);
            changed.addProperty("city_id", cityId);
            changed.addProperty("city", city);
            // the form sends the area's id (as areas() numbers it): keep its name, as the city's
            String area = areaName(country, cityId, call.get("id_region", "region"));
            if (area != null) {
                changed.addProperty("id_region", call.get("id_region", "region"));
                changed.addProperty("region", area);
            }
        }
        for (String required : new String[]{"firstname", "lastname", "street", "phone", "city"}) {
            // the street is optional where the app's address rules make it so (UaeConfig, OmanConfig)
            String country = changed.has("country") ? changed.get("country").getAsString() : String.valueOf(call.get("country"));
            boolean optional = required.equals("street") && java.util.Arrays.asList("ae", "om").contains(country);
            if (!optional && (!changed.has(required) || changed.get(required).getAsString().trim().isEmpty())) {
                return LegacyApi.refused("MISSING_" + required.toUpperCase(Locale.ROOT), "Please fill in the " + required + ".");
            }
        }
        boolean primary = "1".equals(call.get("is_primary")) || customer.addresses.isEmpty() && id == null;
        synchronized (customer.addresses) {
            if (primary) {
                for (JsonObject other : customer.addresses) {
                    other.addProperty("is_primary", "0");
                }
            }
            changed.addProperty("is_primary", primary ? "1" : changed.has("is_primary") ? changed.get("is_primary").getAsString() : "0");
            if (!changed.has("is_verified_phone")) {
                changed.addProperty("is_verified_phone", "NOT_VERIFIED");
            }
            if (id == null) {
                changed.addProperty("customer_address_id", String.valueOf(nextAddressId(customer)));
                customer.addresses.add(changed);
            } else {
                customer.addresses.set(customer.addresses.indexOf(address), changed);
            }
        }
        if (id == null) {
            return LegacyApi.envelope(null, null, LegacyApi.node("id_customer_address",
                    Integer.parseInt(changed.get("customer_address_id").getAsString()), "is_added", 1));
        }
        return LegacyApi.envelope(null, null, LegacyApi.node("success", 1, "is_customer_address_edited", 1));
    }

    private JsonElement deleteAddress(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in.");
        }
        JsonObject address = findAddress(customer, call.get("id_customer_address"));
        if (address == null) {
            return LegacyApi.refused("CUSTOMER_ADDRESS_NOT_FOUND", "This address no longer exists.");
        }
        synchronized (customer.addresses) {
            customer.addresses.remove(address);
            if ("1".equals(address.get("is_primary").getAsString()) && !customer.addresses.isEmpty()) {
                customer.addresses.get(0).addProperty("is_primary", "1");
            }
        }
        return LegacyApi.envelope(null, null, LegacyApi.node("success", "1", "is_customer_address_deleted", "1", "msg", "The address was deleted."));
    }

    /** The phone numbers of the customer's addresses, and whether each is verified. */
    private JsonElement phoneNumbers(ApiStandIn.Call call) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return V1Api.refused("401", "Please sign in.");
        }
        JsonArray numbers = new JsonArray();
        for (JsonObject address : customer.addresses) {
            JsonObject number = new JsonObject();
            number.addProperty("number", address.get("phone").getAsString());
            number.addProperty("is_verified", address.has("is_verified_phone") && "VERIFIED".equals(address.get("is_verified_phone").getAsString()) ? 1 : 0);
            number.addProperty("is_primary", address.get("is_primary").getAsInt());
            numbers.add(number);
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        data.add("customer_numbers", new JsonArray());
        data.add("addresses_numbers", numbers);
        return V1Api.ok(data);
    }

    private static JsonObject findAddress(Customers.Customer customer, String id) {
        for (JsonObject address : customer.addresses) {
            if (address.get("customer_address_id").getAsString().equals(id)) {
                return address;
            }
        }
        return null;
    }

    private static int nextAddressId(Customers.Customer customer) {
        int next = 801;
        for (JsonObject address : customer.addresses) {
            next = Math.max(next, Integer.parseInt(address.get("customer_address_id").getAsString()) + 1);
        }
        return next;
    }

    /** A country's cities are numbered from 1 in the order data.json lists them. */
    private String cityName(String country, String cityId) {
        JsonObject found = country == null ? null : catalog.find("countries", "country", country.toLowerCase(Locale.ROOT));
        int index;
        try {
            index = Integer.parseInt(cityId) - 1;
        } catch (NumberFormatException e) {
            return null;
        }
        JsonArray cities = found == null ? null : found.getAsJsonArray("cities");
        return cities == null || index < 0 || index >= cities.size() ? null : cities.get(index).getAsString();
    }

    /** The name of the city's area with that id (city id × 100 + position, as areas() gives it); null when none has it. */
    private String areaName(String country, String cityId, String regionId) {
        JsonObject found = catalog.find("countries", "country", country.toLowerCase(Locale.ROOT));
        String city = cityName(country, cityId);
        JsonArray names = found.has("areas") && found.getAsJsonObject("areas").has(city) ? found.getAsJsonObject("areas").getAsJsonArray(city) : new JsonArray();
        int index;
        try {
            index = Integer.parseInt(regionId) - Integer.parseInt(cityId) * 100 - 1;
        } catch (NumberFormatException e) {
            return null;
        }
        return index < 0 || index >= names.size() ? null : names.get(index).getAsString();
    }

    // ---- wishlists ----

    private static final String DEFAULT_LIST = "Mobile Wishlist";
    private int nextListId = 3001;
    private int nextEntryId = 70001;

    private synchronized JsonElement wishlists(ApiStandIn.Call call, String service) {
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in to use your wishlists.");
        }
        if (customer.wishlists.isEmpty()) {
            customer.wishlists.add(newList(DEFAULT_LIST, "", "hidden"));
        }
        String listId = call.get("id_customer_list");
        JsonObject list = listId == null || listId.equals("0") ? customer.wishlists.get(0) : findList(customer, listId);
        switch (service) {
            case "GetWishList":
                return lists(customer);
            case "AddWishList": {
                String name = call.get("list_name");
                if (name == null || name.trim().isEmpty()) {
                    return LegacyApi.refused("LIST_NAME_MISSING", "Please enter a name for the list.");
                }
                JsonObject created = newList(name.trim(), call.get("list_description"), call.get("list_privacy"));
                customer.wishlists.add(created);
                return LegacyApi.envelope(null, null, LegacyApi.node("id_customer_list", created.get("id").getAsInt(), "success", 1));
            }
            default:
                break;
        }
        if (list == null) {
            return LegacyApi.refused("LIST_NOT_FOUND", "This list no longer exists.");
        }
        switch (service) {
            case "GetWishListItems":
                return items(call, list);
            case "AddWishListItem": {
                JsonObject product = catalog.product(call.get("id_item"));
                if (product == null) {
                    return LegacyApi.refused("ITEM_NOT_FOUND", "This product is not available.");
                }
                for (JsonElement element : list.getAsJsonArray("items")) {
                    if (element.getAsJsonObject().get("id_item").getAsString().equals(product.get("id").getAsString())) {
                        JsonObject extra = new JsonObject();
                        extra.addProperty("id_list_entry", element.getAsJsonObject().get("entry").getAsString());
                        JsonObject count = new JsonObject();
                        count.addProperty("count", 1);
                        JsonObject errors = LegacyApi.node("error", "ACCOUNT_LISTS_DETAILS_EXISTS", "error_details", "This product is already in the list.", "extra_info", LegacyApi.leaf(extra));
                        errors.add("@attributes", count);
                        return LegacyApi.node("request", LegacyApi.node("errors", errors), "result", LegacyApi.node());
                    }
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("entry", String.valueOf(nextEntryId++));
                entry.addProperty("id_item", product.get("id").getAsString());
                entry.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date()));
                list.getAsJsonArray("items").add(entry);
                return LegacyApi.envelope(null, null, LegacyApi.node("success", "1", "id_customer_items_list_entry", entry.get("entry").getAsLong()));
            }
            case "DeleteWishListItem": {
                String entryId = call.get("id_list_entry", "id_customer_items_list_entry");
                JsonArray items = list.getAsJsonArray("items");
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getAsJsonObject().get("entry").getAsString().equals(entryId)) {
                        items.remove(i);
                        return LegacyApi.envelope(null, null, LegacyApi.node("id_customer_items_list_entry", Long.parseLong(entryId), "success", 1));
                    }
                }
                return LegacyApi.refused("ITEM_NOT_FOUND", "This product is no longer in the list.");
            }
            case "EditWishList": {
                String name = decoded(call.get("list_name"));
                if (name != null && !name.trim().isEmpty()) {
                    list.addProperty("name", name.trim());
                }
                if (call.get("list_description") != null) {
                    list.addProperty("description", decoded(call.get("list_description")));
                }
                if (call.get("list_privacy") != null) {
                    list.addProperty("privacy", call.get("list_privacy"));
                }
                return LegacyApi.envelope(null, null, LegacyApi.node("success", 1));
            }
            default: // DeleteWishList
                if (list == customer.wishlists.get(0)) {
                    return LegacyApi.refused("DEFAULT_LIST", "The default list can't be deleted.");
                }
                customer.wishlists.remove(list);
                return LegacyApi.envelope(null, null, LegacyApi.node("success", 1, "id_customer_list", list.get("id").getAsInt()));
        }
    }

    private JsonObject newList(String name, String description, String privacy) {
        JsonObject list = new JsonObject();
        list.addProperty("id", String.valueOf(nextListId++));
        list.addProperty("name", name);
        list.addProperty("description", description == null ? "" : description);
        list.addProperty("privacy", privacy == null ? "hidden" : privacy);
        list.add("items", new JsonArray());
        return list;
    }

    private static JsonObject findList(Customers.Customer customer, String id) {
        for (JsonObject list : customer.wishlists) {
            if (list.get("id").getAsString().equals(id)) {
                return list;
            }
        }
        return null;
    }

    private JsonElement lists(Customers.Customer customer) {
        JsonArray all = new JsonArray();
        for (JsonObject list : customer.wishlists) {
            all.add(LegacyApi.node("id_customer_items_list", list.get("id").getAsInt(), "id_customer", Integer.parseInt(customer.id),
                    "list_name", list.get("name").getAsString(), "list_description", list.get("description").getAsString(),
                    "privacy", list.get("privacy").getAsString()));
        }
        return LegacyApi.envelope(null, null, LegacyApi.node("wish_lists", nodeList("list", all), "count", all.size()));
    }

    private JsonElement items(ApiStandIn.Call call, JsonObject list) {
        JsonArray all = new JsonArray();
        int position = 0;
        for (JsonElement element : list.getAsJsonArray("items")) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject product = catalog.product(entry.get("id_item").getAsString());
            JsonObject view = catalog.v1Product(call, product);
            JsonObject detail = new JsonObject();
            detail.addProperty("title_item", product.get("label").getAsString());
            detail.add("marketing_price", view.get("msrp"));
            detail.add("marketing_price_formatted", view.get("msrp_formatted"));
            detail.add("starting_price", view.get("offer_price"));
            detail.add("starting_price_formatted", view.get("offer_price_formatted"));
            detail.addProperty("id_unit_winner", product.get("offer_id").getAsString());
            all.add(LegacyApi.node("is_soldout", 0, "id_customer_items_list_entry", entry.get("entry").getAsInt(),
                    "id_customer_items_list", list.get("id").getAsInt(), "id_item", entry.get("id_item").getAsInt(),
                    "date_inserted", entry.get("date").getAsString(), "comment", "", "position_in_list", ++position,
                    "item_detail", LegacyApi.leaf(detail)));
        }
        return LegacyApi.envelope(null, null, LegacyApi.node("wish_lists", nodeList("list_item", all), "count", all.size()));
    }

    /** {"@nodes": {name: [n1, n2, ...]}}: several nodes under one name. */
    private static JsonObject nodeList(String name, JsonArray nodes) {
        JsonObject children = new JsonObject();
        children.add(name, nodes);
        JsonObject node = new JsonObject();
        node.add("@nodes", children);
        return node;
    }

    // ---- helpers ----

    /** The shop's number of a country (Util.getCountryCode reads 3 sa, 4 eg, 5 kw, else ae). */
    static String countryId(String country) {
        switch (country == null ? "" : country) {
            case "sa":
                return "3";
            case "eg":
                return "4";
            case "kw":
                return "5";
            default:
                return "1";
        }
    }

    /** Units of a currency per AED. */
    private double rate(String currency) {
        double aed = catalog.find("currencies", "code", "AED").get("per_usd").getAsDouble();
        JsonObject found = catalog.find("currencies", "code", currency);
        return found == null ? 1 : found.get("per_usd").getAsDouble() / aed;
    }

    /** The app URL-encodes some values itself before its request encodes them: a registration's password, an address's texts, an edited list's name and description, a customs document's holder name. */
    static String decoded(String text) {
        try {
            return text == null ? null : URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }
}
