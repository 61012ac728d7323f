// Stand-in for the shop's payment API: the payment methods for a cart, prepare-payment, cash-on-delivery and card submit (new or saved card), the web gateways' return, wallet, one-time-code payments (Qitaf, ValU), and the orders they place from the customer's cart.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PaymentApi {

    /** Cash on delivery costs this fee (AED) and is offered up to this cart total (AED). */
    static final double COD_FEE = 10;
    static final double COD_LIMIT = 5000;

    private final Catalog catalog;
    private final Customers customers;
    /** A payment prepared for a customer, by the ident handed out with it. */
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    /** One-time codes sent, by customer id + purpose. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    /** The card each customer keeps on file (payment.json), by customer id: number, brand, holder, expiry. */
    private final JsonObject savedCards;
    /** The banks that offer instalment plans on their cards (by the card's first six digits), from payment.json. */
    private final JsonArray installmentBanks;
    /** The instalment plan each customer chose for the card payment ("issuer:months"), by customer id. */
    private final Map<String, String> chosenPlans = new ConcurrentHashMap<>();

    private static final class Pending {
        final Customers.Customer customer;
        final String method;
        final String currency;
        /** Set when the customer pays with the card on file. */
        boolean savedCard;
        /** Set for a one-click order with a new card: the offer bought and its warranty plan, the address, the total. */
        String oneClickOffer;
        String oneClickWarranty;
        String oneClickAddress;
        double oneClickTotal;
        /** Set when the customer asked to keep the new card (one-click's save_new_credit_card, the card form's save_creditcard). */
        boolean saveCard;

        Pending(Customers.Customer customer, String method, String currency) {
            this.customer = customer;
            this.method = method;
            this.currency = currency;
        }
    }

    private static final Map<Customers, PaymentApi> BY_STORE = new java.util.WeakHashMap<>();

    private PaymentApi(Catalog catalog, Customers customers) {
        this.catalog = catalog;
        this.customers = customers;
        try (java.io.Reader in = new java.io.InputStreamReader(PaymentApi.class.getResourceAsStream("payment.json"), java.nio.charset.StandardCharsets.UTF_8)) {
            JsonObject data = com.google.gson.JsonParser.parseReader(in).getAsJsonObject();
            savedCards = data.getAsJsonObject("saved_cards");
            installmentBanks = data.getAsJsonArray("installment_banks");
        } catch (java.io.IOException | RuntimeException e) {
            throw new IllegalStateException("apistandin/payment.json is not on the class path", e);
        }
    }

    private JsonObject savedCard(Customers.Customer customer) {
        return savedCards.has(customer.id) ? savedCards.getAsJsonObject(customer.id) : null;
    }

    /** The card on file as the payment methods show it: the number masked but for its first six and last four digits. */
    private JsonObject savedCardInformation(JsonObject card) {
        String number = card.get("card_number").getAsString();
        return LegacyApi.node("card_number", number.substring(0, 6) + "******" + number.substring(number.length() - 4),
                "brand", card.get("brand").getAsString(), "card_holder_name", card.get("card_holder_name").getAsString(),
                "expiry_date_month", card.get("expiry_date_month").getAsString(), "expiry_date_year", card.get("expiry_date_year").getAsString(),
                "binCard", number.substring(0, 6));
    }

    /** The cards on file as one-click buy lists them: brand, masked number, expiry (MM/YY) and the token that names the card. */
    JsonArray oneClickCards(Customers.Customer customer) {
        JsonArray cards = new JsonArray();
        JsonObject card = savedCard(customer);
        if (card != null) {
            String number = card.get("card_number").getAsString();
            String year = card.get("expiry_date_year").getAsString();
            JsonObject listed = new JsonObject();
            listed.addProperty("brand", card.get("brand").getAsString());
            listed.addProperty("card_number", number.substring(0, 6) + "******" + number.substring(number.length() - 4));
            listed.addProperty("expiration_date", card.get("expiry_date_month").getAsString() + "/" + year.substring(year.length() - 2));
            listed.addProperty("token_reference", "tok-" + customer.id + "-1");
            cards.add(listed);
        }
        return cards;
    }

    /** Places a one-click order of one piece of the product (named by its offer id) with the warranty plan chosen (one that costs something), to that address, the cart left as it is. */
    Customers.Order placeOneClick(Customers.Customer customer, String productOffer, String warranty, String addressId, double total, String currency, String method) {
        Map<String, Integer> lines = new java.util.LinkedHashMap<>();
        lines.put(productOffer, 1);
        Customers.Order order = customers.placeOrder(customer, lines, Math.round(total * 100) / 100.0, currency, method);
        order.addressId = addressId;
        ProductApi products = ProductApi.of(catalog, customers);
        if (products.warrantyFee(products.productOfOffer(productOffer), warranty, currency) > 0) {
            order.warranties.put(productOffer, warranty);
        }
        return order;
    }

    /**
     * One-click buy with a new card: a card payment of one piece of the product prepared as the checkout's is, its
     * card then posted by the app to the card provider's submit address (CardSubmit), where it is
     * checked, and kept when the customer asked to save it.
     */
    JsonObject oneClickCardPayment(ApiStandIn.Call call, Customers.Customer customer, String productOffer, String warranty, String addressId, double total, String currency, boolean save) {
        String country = country(call, customer);
        String ident = UUID.randomUUID().toString().replace("-", "");
        Pending payment = new Pending(customer, "creditcard", currency);
        payment.oneClickOffer = productOffer;
        payment.oneClickWarranty = warranty;
        payment.oneClickAddress = addressId;
        payment.oneClickTotal = total;
        payment.saveCard = save;
        pending.put(ident, payment);
        JsonObject fields = new JsonObject();
        String[] names = {"CARDNO", "CN", "ECOM_CARDINFO_EXPDATE_MONTH", "ECOM_CARDINFO_EXPDATE_YEAR", "CVC"};
        for (int i = 0; i < names.length; i++) {
            fields.addProperty("p" + (i + 1), names[i]);
        }
        JsonObject predefined = new JsonObject();
        predefined.addProperty("ident", ident);
        JsonObject provider = new JsonObject();
        provider.addProperty("submit_uri", call.baseUrl + "/legacy-ssl/" + country + "-en/payment_callback_api.php?service=CardSubmit");
        provider.addProperty("request_method", "POST");
        provider.addProperty("request_type", "form");
        provider.add("pre_defined_params", predefined);
        provider.add("user_input_params", fields);
        return provider;
    }

    /** Keeps the card posted as the customer's card on file (in place of the one kept before). */
    private void saveCard(Customers.Customer customer, ApiStandIn.Call call) {
        String number = call.get("CARDNO");
        String year = call.get("ECOM_CARDINFO_EXPDATE_YEAR");
        JsonObject card = new JsonObject();
        card.addProperty("card_number", number);
        card.addProperty("brand", number.startsWith("4") ? "VISA" : "MASTERCARD");
        card.addProperty("card_holder_name", call.get("CN") == null ? "" : call.get("CN"));
        card.addProperty("expiry_date_month", call.get("ECOM_CARDINFO_EXPDATE_MONTH"));
        card.addProperty("expiry_date_year", year.length() == 2 ? "20" + year : year);
        savedCards.add(customer.id, card);
    }

    /** The one payment desk of a customer store (its prepared payments and sent codes live as long as the store). */
    static synchronized PaymentApi of(Catalog catalog, Customers customers) {
        return BY_STORE.computeIfAbsent(customers, c -> new PaymentApi(catalog, c));
    }

    // ---- legacy services ----

    JsonElement legacy(ApiStandIn.Call call, String service) {
        Customers.Customer customer = customers.of(call);
        switch (service) {
            case "GetPaymentMethods":
                return customer == null ? signIn() : paymentMethods(call, customer);
            case "PreparePaymentMethod":
                return customer == null ? signIn() : prepare(call, customer);
            case "CodSubmit":
                return codSubmit(call);
            case "CardSubmit":
                return cardSubmit(call);
            case "GenerateOTP":
                return customer == null ? signIn() : qitafCode(call, customer);
            default:
                return null;
        }
    }

    /** Calls without a service name: the payment callback script (action=wallet pays from the wallet, pm=qitaf redeems points). */
    JsonElement legacyPath(ApiStandIn.Call call) {
        if (!call.path.endsWith("payment_callback_api.php")) {
            return null;
        }
        Pending gateway = call.get("ident") == null ? null : pending.get(call.get("ident"));
        if (gateway != null && !gateway.method.equals("cash_on_delivery") && !gateway.method.equals("creditcard")) {
            return gatewayReturn(call, gateway);
        }
        Customers.Customer customer = customers.of(call);
        if (customer == null) {
            return signIn();
        }
        if ("wallet".equals(call.get("action"))) {
            return payFromWallet(call, customer);
        }
        if ("qitaf".equals(call.get("pm"))) {
            return qitafRedeem(call, customer);
        }
        if ("valu".equals(call.get("pm"))) {
            return valuPlaceOrder(call, customer);
        }
        return null;
    }

    /**
     * The gateway sends the customer back here (its ACCEPTURL or vpc_ReturnURL, CANCELURL with
     * cancel=true, PayEasy's DECLINEURL): a paid payment places the order from the cart. PayPal's
     * and MIGS's browser goes on to the app's scheme with the order id, or with the error. CashU's
     * and KNET's return is fetched by the app itself and shown: a page that links back to the app's
     * scheme, or the error. PayEasy's is shown in its browser, where the app reads the order from it.
     */
    private JsonElement gatewayReturn(ApiStandIn.Call call, Pending payment) {
        pending.remove(call.get("ident"));
        boolean fetched = payment.method.equals("cashu_registeredusers") || payment.method.equals("knet");
        boolean payEasy = payment.method.equals("payeasy");
        if ("true".equals(call.get("cancel"))) {
            return fetched ? LegacyApi.refused("PAYMENT_FAILED", "You cancelled the payment. Nothing was charged.")
                    : ApiStandIn.redirect("souqiphone://payment?status=failed");
        }
        if (payEasy && "DECLINE".equals(call.get("action"))) {
            return LegacyApi.refused("PAYMENT_DECLNED", "Your payment was declined.");
        }
        if (payment.customer.cart.isEmpty()) {
            return fetched || payEasy ? LegacyApi.refused("PAYMENT_FAILED", "Your cart is empty.")
                    : ApiStandIn.redirect("souqiphone://payment?message_details=Your+cart+is+empty.&is_error=1");
        }
        Customers.Order order = place(payment.customer, payment.currency, payment.method, 0);
        String back = "souqiphone://payment?id_order=" + order.id + "&is_error=0";
        if (fetched) {
            return LegacyApi.envelope(null, null, LegacyApi.node("redirect_url", back));
        }
        if (payEasy) {
            JsonObject value = new JsonObject();
            value.addProperty("id_order", order.id);
            value.addProperty("message", "Paid with PayEasy.");
            value.addProperty("amount_format", Catalog.formatted(order.total, order.currency));
            return LegacyApi.envelope(null, null, LegacyApi.node("result", LegacyApi.leaf(value)));
        }
        return ApiStandIn.redirect(back);
    }

    private static JsonElement signIn() {
        return LegacyApi.refused("CUSTOMER_NOT_FOUND", "Please sign in to pay.");
    }

    String country(ApiStandIn.Call call, Customers.Customer customer) {
        Matcher m = Pattern.compile("/([a-z]{2})-[a-z]{2}(/|$)").matcher(call.path);
        if (m.find()) {
            return m.group(1);
        }
        return call.get("country") != null ? call.get("country") : customer.country;
    }

    /** What the order costs in that currency as the order summary showed it: the cart's items (bundles at their price) and their warranty plans less its coupon (the cart desk's) or else its item promotions (the summary counts a coupon in their place), plus the shipping chosen at checkout and the import fee. */
    double due(Customers.Customer customer, String currency) {
        CartApi cart = CartApi.of(catalog, customers);
        double coupon = cart.couponValue(customer, currency);
        double total = cart.subtotal(customer, currency) + cart.warrantyFee(customer, currency) - (coupon > 0 ? coupon : cart.promotionSaving(customer, currency)) + cart.shippingFee(customer, currency) + cart.importFee(customer, null, currency);
        return Math.round(total * 100) / 100.0;
    }

    /** What the chosen method is charged: what is due, less the wallet's balance where the payment methods show the wallet paying its part (a balance above 0 and below what is due). */
    private double toPay(Customers.Customer customer, String currency) {
        double due = due(customer, currency);
        double wallet = catalog.price(customer.wallet, currency);
        return wallet > 0 && wallet < due ? Math.round((due - wallet) * 100) / 100.0 : due;
    }

    /** Places the order from the customer's cart at what is due plus the method's fee, to the address and with the shipping chosen at checkout; a method charged only what the wallet leaves takes the wallet's balance. */
    private Customers.Order place(Customers.Customer customer, String currency, String method, double fee) {
        CartApi cart = CartApi.of(catalog, customers);
        String addressId = cart.checkoutAddressId(customer);
        String label = cart.shippingLabel(customer);
        double shipping = cart.shippingFee(customer, currency);
        // the order's lines stay at list price, what its bundles and (without a coupon) its item promotions save beside the coupon's discount
        double discount = cart.couponValue(customer, currency);
        double saving = cart.bundleSaving(customer, currency) + (discount > 0 ? 0 : cart.promotionSaving(customer, currency));
        double importFee = cart.importFee(customer, null, currency);
        double due = due(customer, currency);
        if (!method.equals("cash_on_delivery") && !method.equals("hitmeister") && toPay(customer, currency) < due) {
            customer.wallet = 0;
        }
        Customers.Order order = customers.placeOrder(customer, Math.round((due + fee) * 100) / 100.0, currency, method);
        order.addressId = addressId;
        order.shippingLabel = label;
        order.shipping = shipping;
        order.discount = discount;
        order.bundleSaving = saving;
        order.fee = fee;
        order.importFee = importFee;
        order.station = cart.pickupStationId(customer);
        order.warranties.putAll(cart.orderWarranties(customer));
        cart.orderCoupon(customer);
        return order;
    }

    /** The methods a country offers, in the order shown. */
    private static List<String> methodsOf(String country, boolean valu) {
        List<String> methods = new ArrayList<>();
        methods.add("creditcard");
        methods.add("cash_on_delivery");
        methods.add("hitmeister");
        switch (country) {
            case "sa":
                methods.add("qitaf");
                break;
            case "eg":
                methods.add("vodafone");
                if (valu) {
                    methods.add("valu");
                }
                methods.add("migs");
                methods.add("payeasy");
                break;
            case "kw":
                methods.add("knet");
                break;
            default:
                methods.add("paypal");
        }
        if (!country.equals("kw")) {
            methods.add("cashu_registeredusers");
        }
        return methods;
    }

    static String displayName(String method) {
        switch (method) {
            case "creditcard": return "Credit / Debit Card";
            case "cash_on_delivery": return "Cash on Delivery";
            case "hitmeister": return "Wallet";
            case "qitaf": return "Qitaf Points";
            case "vodafone": return "Vodafone Red Points";
            case "valu": return "ValU Installments";
            case "knet": return "KNET";
            case "paypal": return "PayPal";
            case "cashu_registeredusers": return "CashU";
            case "migs": return "Bank card (MIGS)";
            case "payeasy": return "PayEasy";
            default: return method;
        }
    }

    /** GetPaymentMethods: the country's methods for the cart; COD past its limit and a wallet that is empty come disabled. */
    private JsonElement paymentMethods(ApiStandIn.Call call, Customers.Customer customer) {
        if (customer.cart.isEmpty()) {
            return LegacyApi.refused("CART_EMPTY", "Your cart is empty.");
        }
        String country = country(call, customer);
        String currency = catalog.currency(country);
        double total = CartApi.of(catalog, customers).subtotal(customer, "AED");
        List<String> offered = new ArrayList<>();
        JsonArray disabled = new JsonArray();
        for (String method : methodsOf(country, "1".equals(call.get("include_valu")))) {
            String reason = null;
            if (method.equals("cash_on_delivery") && total > COD_LIMIT) {
                reason = "Cash on delivery is available for orders up to " + Catalog.formatted(catalog.price(COD_LIMIT, currency), currency) + ".";
            } else if (method.equals("hitmeister") && customer.wallet <= 0) {
                reason = "Your wallet is empty.";
            }
            if (reason == null) {
                offered.add(method);
            } else {
                disabled.add(LegacyApi.node("payment_method", method, "reason", reason, "display_payment_method", displayName(method), "reason_color_code", "D0021B"));
            }
        }
        JsonArray keys = new JsonArray();
        List<Object> details = new ArrayList<>();
        for (String method : offered) {
            keys.add(LegacyApi.leaf(method));
            details.add(method);
            JsonObject card = method.equals("creditcard") ? savedCard(customer) : null;
            details.add(card == null ? LegacyApi.node("display_text", displayName(method))
                    : LegacyApi.node("display_text", displayName(method), "pre_requested_params", LegacyApi.node("saved_creditcard_information", savedCardInformation(card))));
        }
        double fee = catalog.price(COD_FEE, currency);
        double wallet = catalog.price(customer.wallet, currency);
        double due = Math.max(0, due(customer, currency) - wallet);
        // Amounts go out in minor units (fils, halalas; thousandths for KWD), the formatted texts in major ones.
        JsonObject extra = LegacyApi.node(
                "cash_on_delivery", LegacyApi.node("cod_fees", minor(fee, currency), "cod_fees_formatted", Catalog.formatted(fee, currency)),
                "hitmeister", LegacyApi.node("wallet_balance", minor(wallet, currency), "wallet_balance_formatted", Catalog.formatted(wallet, currency),
                        "not_enough_balance", due > 0, "due_amount", minor(due, currency), "due_amount_formatted", Catalog.formatted(due, currency)));
        JsonObject methods = LegacyApi.node("paymentmethods", LegacyApi.node(details.toArray()), "paymentmethods_extrainformation", extra);
        methods.getAsJsonObject("@nodes").add("paymnet", keys);
        if (disabled.size() > 0) {
            methods.getAsJsonObject("@nodes").add("disabled_payment_methods", disabled);
        }
        // a cart with products shipped from abroad: the customs (import) fees that the buyer accepts before paying,
        // and the documents that customs ask for once it is ordered
        CartApi cart = CartApi.of(catalog, customers);
        double importFee = cart.importFee(customer, null, currency);
        if (importFee > 0) {
            JsonArray terms = new JsonArray();
            terms.add(LegacyApi.leaf(String.format(cart.importFeeRule().get("terms").getAsString(), Catalog.formatted(importFee, currency))));
            methods.getAsJsonObject("@nodes").add("TERMS_CONDITION", terms);
            List<String> types = new ArrayList<>();
            OrdersApi.of(catalog, customers).cbtDocumentTypes().forEach(type -> types.add(type.getAsString()));
            JsonArray documents = new JsonArray();
            documents.add(LegacyApi.leaf(String.format(cart.importFeeRule().get("documents").getAsString(), String.join(", ", types))));
            methods.getAsJsonObject("@nodes").add("REQUIRED_DOCUMENTS", documents);
        }
        return LegacyApi.envelope(null, null, LegacyApi.node("payment_methods", methods));
    }

    /** PreparePaymentMethod: where and how the chosen method is submitted; the ident names this payment. */
    private JsonElement prepare(ApiStandIn.Call call, Customers.Customer customer) {
        String method = call.get("payment_method");
        String country = country(call, customer);
        if (method == null || !methodsOf(country, true).contains(method)) {
            return LegacyApi.refused("PAYMENT_METHOD_NOT_AVAILABLE", "This payment method is not available.");
        }
        if (customer.cart.isEmpty()) {
            return LegacyApi.refused("CART_EMPTY", "Your cart is empty.");
        }
        String ident = UUID.randomUUID().toString().replace("-", "");
        Pending payment = new Pending(customer, method, catalog.currency(country));
        payment.savedCard = method.equals("creditcard") && savedCard(customer) != null
                && "1".equals(LegacyApi.arguments(call.get("serialized_params")).get("use_saved_creditcard"));
        payment.saveCard = "1".equals(LegacyApi.arguments(call.get("serialized_params")).get("save_creditcard"));
        pending.put(ident, payment);
        // Cash on delivery and cards are submitted back to the shop; the other methods post to their
        // gateway's page, an outside host, which sends the customer back to the shop's callback.
        boolean cod = method.equals("cash_on_delivery");
        boolean card = method.equals("creditcard");
        String shop = call.baseUrl + "/legacy-ssl/" + country + "-en/payment_callback_api.php?";
        String callback = shop + "pm=" + method + "&ident=" + ident;
        String amount = String.valueOf(minor(toPay(customer, catalog.currency(country)), catalog.currency(country)));
        // MIGS sends the customer back to its vpc_ReturnURL; PayEasy's return names its outcome (action=return or DECLINE).
        JsonObject gateway = method.equals("migs") ? LegacyApi.node("ident", ident, "vpc_Amount", amount, "vpc_Currency", catalog.currency(country), "vpc_ReturnURL", callback)
                : method.equals("payeasy") ? LegacyApi.node("ident", ident, "amount", amount, "currency", catalog.currency(country),
                        "ACCEPTURL", shop + "pm=payeasy&action=return&ident=" + ident, "DECLINEURL", shop + "pm=payeasy&action=DECLINE&ident=" + ident,
                        "CANCELURL", callback + "&cancel=true")
                : LegacyApi.node("ident", ident, "amount", amount, "currency", catalog.currency(country), "ACCEPTURL", callback, "CANCELURL", callback + "&cancel=true");
        JsonObject options = LegacyApi.node(
                "submit_uri", cod ? shop + "service=CodSubmit" : card ? shop + "service=CardSubmit" : "https://" + method + ".gateway.example/pay",
                "pre_defined_params", cod ? LegacyApi.node("action", "cod", "ident", ident) : card ? LegacyApi.node("ident", ident) : gateway,
                "user_input_params", payment.savedCard ? LegacyApi.node("p1", "CVC", "p2", "", "p3", "", "p4", "", "p5", "")
                        : card ? LegacyApi.node("a", "CARDNO", "b", "CN", "c", "ECOM_CARDINFO_EXPDATE_MONTH", "d", "ECOM_CARDINFO_EXPDATE_YEAR", "e", "CVC")
                        : LegacyApi.node(),
                "request_method", "POST",
                "request_type", "form");
        return LegacyApi.envelope(null, null, LegacyApi.node("options", options));
    }

    /** The cash-on-delivery submit: places the order from the cart with the COD fee added. */
    private JsonElement codSubmit(ApiStandIn.Call call) {
        Pending payment = call.get("ident") == null ? null : pending.remove(call.get("ident"));
        if (payment == null || !payment.method.equals("cash_on_delivery")) {
            return LegacyApi.refused("MISSING_TRANSACTION", "This payment has expired. Please try again.");
        }
        if (payment.customer.cart.isEmpty()) {
            return LegacyApi.refused("CART_EMPTY", "Your cart is empty.");
        }
        return placed(place(payment.customer, payment.currency, "cash_on_delivery", catalog.price(COD_FEE, payment.currency)), "Your order has been placed.");
    }

    /**
     * The card form posted for a prepared card payment (the card on file takes the number and expiry
     * from it): a number that fails the Luhn check, an expiry in the past or a short security code is
     * declined; else the cart is charged and the order placed (a one-click payment: its one item), the
     * card kept when the customer asked.
     * The answer leads with its attributes, as the card page looks for them.
     */
    private JsonElement cardSubmit(ApiStandIn.Call call) {
        Pending payment = call.get("ident") == null ? null : pending.get(call.get("ident"));
        JsonObject answer;
        if (payment != null && payment.savedCard) {
            JsonObject card = savedCard(payment.customer);
            call.params.put("CARDNO", card.get("card_number").getAsString());
            call.params.put("ECOM_CARDINFO_EXPDATE_MONTH", card.get("expiry_date_month").getAsString());
            call.params.put("ECOM_CARDINFO_EXPDATE_YEAR", card.get("expiry_date_year").getAsString());
        }
        if (payment == null || !payment.method.equals("creditcard")) {
            answer = LegacyApi.refused("MISSING_TRANSACTION", "This payment has expired. Please try again.");
        } else if (!luhn(call.get("CARDNO")) || !inFuture(call.get("ECOM_CARDINFO_EXPDATE_MONTH"), call.get("ECOM_CARDINFO_EXPDATE_YEAR"))
                || call.get("CVC") == null || !call.get("CVC").matches("\\d{3,4}")) {
            answer = LegacyApi.refused("CARD_DECLINED", "You have provided wrong credit card information.");
        } else if (payment.oneClickOffer != null) {
            pending.remove(call.get("ident"));
            if (payment.saveCard) {
                saveCard(payment.customer, call);
            }
            answer = placed(placeOneClick(payment.customer, payment.oneClickOffer, payment.oneClickWarranty, payment.oneClickAddress, payment.oneClickTotal, payment.currency, "creditcard"), "Paid by card.");
        } else if (payment.customer.cart.isEmpty()) {
            answer = LegacyApi.refused("CART_EMPTY", "Your cart is empty.");
        } else {
            pending.remove(call.get("ident"));
            if (payment.saveCard) {
                saveCard(payment.customer, call);
            }
            String plan = chosenPlans.remove(payment.customer.id);
            JsonObject bank = plan == null ? null : bankOf(call.get("CARDNO").substring(0, 6));
            String message = bank != null && plan.startsWith(bank.get("issuer_code").getAsString() + ":")
                    ? "Paid by card in " + plan.substring(plan.indexOf(':') + 1) + " monthly instalments." : "Paid by card.";
            answer = placed(place(payment.customer, payment.currency, "creditcard", 0), message);
        }
        JsonObject led = new JsonObject();
        led.add("@attributes", new JsonObject());
        led.add("@nodes", answer.get("@nodes"));
        return led;
    }

    static boolean luhn(String number) {
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** Month 01-12 and a two- or four-digit year, valid through the end of that month. */
    static boolean inFuture(String month, String year) {
        try {
            int m = Integer.parseInt(month);
            int y = Integer.parseInt(year);
            java.time.YearMonth expiry = java.time.YearMonth.of(y < 100 ? 2000 + y : y, m);
            return !expiry.isBefore(java.time.YearMonth.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Pays the whole cart from the wallet; a balance short of the total is refused. */
    private JsonElement payFromWallet(ApiStandIn.Call call, Customers.Customer customer) {
        if (customer.cart.isEmpty()) {
            return LegacyApi.refused("CART_EMPTY", "Your cart is empty.");
        }
        double total = due(customer, "AED");
        if (customer.wallet < total) {
            return LegacyApi.refused("NOT_ENOUGH_BALANCE", "Your wallet balance is not enough for this order.");
        }
        customer.wallet -= total;
        String currency = catalog.currency(country(call, customer));
        return placed(place(customer, currency, "hitmeister", 0), "Paid from your wallet.");
    }

    static long minor(double amount, String currency) {
        return Math.round(amount * Math.pow(10, Catalog.decimals(currency)));
    }

    /** Qitaf: a four-digit code goes by SMS to the member's number (Saudi mobiles, nine digits from 5). */
    private JsonElement qitafCode(ApiStandIn.Call call, Customers.Customer customer) {
        String msisdn = call.get("msisdn");
        if (msisdn == null || !msisdn.matches("5\\d{8}")) {
            return LegacyApi.refused("QITAF_NOT_MEMBER", "This number is not registered with Qitaf.");
        }
        if (customer.cart.isEmpty()) {
            return LegacyApi.refused("CART_EMPTY", "Your cart is empty.");
        }
        String code = String.format(Locale.US, "%04d", new java.security.SecureRandom().nextInt(10000));
        codes.put(customer.id + ":qitaf:" + msisdn, code);
        Phones.send("966" + msisdn, "Your Qitaf code is " + code);
        JsonObject answer = LegacyApi.envelope(null, null, LegacyApi.node());
        answer.getAsJsonObject("@nodes").add("GenerateOTP", array(LegacyApi.node("responseText", "A code was sent to 0" + msisdn + ".")));
        return answer;
    }

    /** Qitaf: redeems points for the cart with the code sent to that number; a wrong code is refused. */
    private JsonElement qitafRedeem(ApiStandIn.Call call, Customers.Customer customer) {
        String key = customer.id + ":qitaf:" + call.get("msisdn");
        String otp = call.get("otp");
        if (otp == null || !otp.equals(codes.get(key))) {
            return LegacyApi.refused("INVALID_OTP", "The code you entered is not correct.");
        }
        if (customer.cart.isEmpty()) {
            return LegacyApi.refused("CART_EMPTY", "Your cart is empty.");
        }
        codes.remove(key);
        String currency = catalog.currency(country(call, customer));
        return placed(place(customer, currency, "qitaf", 0), "Paid with Qitaf points.");
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /** result.result[0].@value = {id_order, amount, amount_format, message}. */
    static JsonObject placed(Customers.Order order, String message) {
        JsonObject value = new JsonObject();
        value.addProperty("id_order", order.id);
        value.addProperty("amount", String.format(Locale.US, "%.2f", order.total));
        value.addProperty("amount_format", Catalog.formatted(order.total, order.currency));
        value.addProperty("message", message);
        return LegacyApi.envelope(null, null, LegacyApi.node("result", LegacyApi.leaf(value)));
    }

    // ---- V1 ----

    /** route: the V1 path without its version, parts: its segments. */
    JsonElement v1(ApiStandIn.Call call, String route, String[] parts) {
        if (parts.length == 3 && parts[0].equals("customer") && parts[2].equals("purchase")) {
            return purchaseCount(parts[1]);
        }
        if (parts.length == 4 && route.startsWith("recommendations/products/") && parts[3].equals("purchased")) {
            return alsoBought(call, parts[2]);
        }
        if (route.equals("customers/requestcode") || route.equals("customers/verifycode")) {
            Customers.Customer customer = customers.of(call);
            if (customer == null) {
                return V1Api.refused("401", "Please sign in.");
            }
            return route.endsWith("requestcode") ? phoneCode(call, customer) : phoneVerify(call, customer);
        }
        if (route.equals("payment/installments") || route.startsWith("payment/installments/selected/")) {
            Customers.Customer customer = customers.of(call);
            if (customer == null) {
                return V1Api.refused("401", "Please sign in.");
            }
            return route.equals("payment/installments") ? installments(call, customer) : choosePlan(call, customer, parts[parts.length - 1]);
        }
        if (parts.length == 4 && parts[0].equals("payment") && parts[1].equals("valu")) {
            Customers.Customer customer = customers.of(call);
            if (customer == null || !customer.id.equals(parts[2])) {
                return V1Api.refused("401", "Please sign in to pay.");
            }
            return parts[3].equals("generate_otp") ? valuCode(customer) : parts[3].equals("verify_otp") ? valuVerify(call, customer) : null;
        }
        return null;
    }

    // ---- card instalments ----

    private JsonObject bankOf(String bin) {
        for (JsonElement bank : installmentBanks) {
            for (JsonElement b : bank.getAsJsonObject().getAsJsonArray("bins")) {
                if (b.getAsString().equals(bin)) {
                    return bank.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The plans the card's bank offers for the cart (monthly amount from what the card is charged and the plan's interest); none for other cards. */
    private JsonElement installments(ApiStandIn.Call call, Customers.Customer customer) {
        JsonObject bank = bankOf(call.get("card_bin"));
        JsonObject data = new JsonObject();
        if (bank == null || customer.cart.isEmpty()) {
            data.add("plans", new JsonArray());
            return V1Api.ok(data);
        }
        String currency = catalog.currency(country(call, customer));
        double total = toPay(customer, currency);
        JsonArray plans = new JsonArray();
        for (JsonElement element : bank.getAsJsonArray("plans")) {
            int months = element.getAsJsonObject().get("months").getAsInt();
            double interest = element.getAsJsonObject().get("interest").getAsDouble();
            double monthly = Math.round(total * (1 + interest) / months * 100) / 100.0;
            JsonObject plan = new JsonObject();
            plan.addProperty("plan_code", bank.get("issuer_code").getAsString() + ":" + months);
            plan.addProperty("plan_type", "installment");
            plan.addProperty("installments_no", months);
            plan.addProperty("installment_number_formatted", months + " months");
            plan.addProperty("installment_amount", monthly);
            plan.addProperty("installment_amount_formatted", Catalog.formatted(monthly, currency));
            plan.addProperty("interest_rate", Math.round(interest * 10000)); // in hundredths of a percent
            plans.add(plan);
        }
        JsonObject details = new JsonObject();
        details.addProperty("issuer_name", bank.get("issuer_name").getAsString());
        details.addProperty("plans_header", "Pay in monthly instalments with " + bank.get("issuer_name").getAsString());
        details.addProperty("full_payment_text", "Pay the full amount");
        details.addProperty("month", "month");
        details.addProperty("months", "months");
        details.addProperty("interest_text", "interest");
        data.addProperty("issuer_code", bank.get("issuer_code").getAsString());
        data.add("details", details);
        data.add("plans", plans);
        return V1Api.ok(data);
    }

    /** set (with the plan's code and its bank) or unset the customer's instalment plan for the card payment. */
    private JsonElement choosePlan(ApiStandIn.Call call, Customers.Customer customer, String selection) {
        String plan = call.get("plan_code");
        if (selection.equals("set")) {
            if (plan == null || !plan.startsWith(call.get("issuer_code") + ":")) {
                return V1Api.refused("400", "Please choose one of the bank's plans.");
            }
            chosenPlans.put(customer.id, plan);
        } else {
            chosenPlans.remove(customer.id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("Success", 1);
        return V1Api.ok(data);
    }

    // ---- an address's phone, verified by a texted code ----

    /** Codes texted for address phones, by the request token handed out: customer id, address id, code. */
    private final Map<String, String[]> phoneCodes = new ConcurrentHashMap<>();

    private static JsonObject address(Customers.Customer customer, String id) {
        for (JsonObject address : customer.addresses) {
            if (address.get("customer_address_id").getAsString().equals(id)) {
                return address;
            }
        }
        return null;
    }

    /** Texts a four-digit code to the number given for one of the customer's addresses; the token names the request. */
    private JsonElement phoneCode(ApiStandIn.Call call, Customers.Customer customer) {
        String phone = call.get("phone");
        if (address(customer, call.get("id_customer_address")) == null) {
            return V1Api.refused("400", "Please choose one of your addresses.");
        }
        if (phone == null || !phone.replaceAll("\\D", "").matches("\\d{8,15}")) {
            return V1Api.refused("400", "Please enter a valid mobile number.");
        }
        String code = String.format(Locale.US, "%04d", new java.security.SecureRandom().nextInt(10000));
        String token = UUID.randomUUID().toString().replace("-", "");
        phoneCodes.put(token, new String[] {customer.id, call.get("id_customer_address"), code, phone.replaceAll("\\D", "")});
        Phones.send(phone, "Your verification code is " + code);
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        data.addProperty("request_token", token);
        return V1Api.ok(data);
    }

    /** The right code for the request marks the address's phone verified (the number it was sent to); a wrong one is refused. */
    private JsonElement phoneVerify(ApiStandIn.Call call, Customers.Customer customer) {
        String[] sent = call.get("secret_token") == null ? null : phoneCodes.get(call.get("secret_token"));
        if (sent == null || !sent[0].equals(customer.id) || !sent[1].equals(call.get("id_customer_address"))) {
            return V1Api.refused("400", "Please ask for a new code.");
        }
        if (!sent[2].equals(call.get("code"))) {
            return V1Api.refused("400", "The code you entered is not correct.");
        }
        phoneCodes.remove(call.get("secret_token"));
        JsonObject address = address(customer, sent[1]);
        address.addProperty("phone", sent[3]);
        address.addProperty("is_verified_phone", "VERIFIED");
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        return V1Api.ok(data);
    }

    // ---- ValU ----

    /** ValU's plans: tenure in months and the interest on the whole amount. */
    private static final int[] VALU_MONTHS = {6, 12, 24};
    private static final double[] VALU_INTEREST = {0, 0.08, 0.18};
    /** Customers whose ValU code was verified, for the cart they verified it for. */
    private final Map<String, Boolean> valuVerified = new ConcurrentHashMap<>();

    /** ValU texts a six-digit code to the customer's mobile (the primary address's phone). */
    private JsonElement valuCode(Customers.Customer customer) {
        if (customer.cart.isEmpty()) {
            return V1Api.refused("400", "Your cart is empty.");
        }
        if (customer.addresses.isEmpty()) {
            return V1Api.refused("400", "Please add a mobile number to your address first.");
        }
        String code = String.format(Locale.US, "%06d", new java.security.SecureRandom().nextInt(1000000));
        codes.put(customer.id + ":valu", code);
        valuVerified.remove(customer.id);
        Phones.send(customer.addresses.get(0).get("phone").getAsString(), "Your ValU code is " + code);
        return V1Api.ok(new JsonObject());
    }

    /** A right code gives the instalment plans for the cart (computed from what ValU is charged); a wrong one is refused. */
    private JsonElement valuVerify(ApiStandIn.Call call, Customers.Customer customer) {
        String code = codes.get(customer.id + ":valu");
        if (code == null || !code.equals(call.get("otp"))) {
            return V1Api.refused("400", "The code you entered is not correct.");
        }
        codes.remove(customer.id + ":valu");
        valuVerified.put(customer.id, true);
        String currency = catalog.currency(customer.country);
        double total = toPay(customer, currency);
        JsonArray plans = new JsonArray();
        for (int i = 0; i < VALU_MONTHS.length; i++) {
            double monthly = Math.round(total * (1 + VALU_INTEREST[i]) / VALU_MONTHS[i] * 100) / 100.0;
            JsonObject plan = new JsonObject();
            plan.addProperty("installments_no", VALU_MONTHS[i]);
            plan.addProperty("installment_number_formatted", VALU_MONTHS[i] + " months");
            plan.addProperty("installment_amount", monthly);
            plan.addProperty("installment_amount_formatted", Catalog.formatted(monthly, currency));
            plan.addProperty("interest_rate", VALU_INTEREST[i] * 100);
            plan.addProperty("currency", currency);
            plan.addProperty("is_selected", i == 0);
            plans.add(plan);
        }
        JsonObject data = new JsonObject();
        data.add("plans", plans);
        data.addProperty("terms_text", "I agree to ValU's terms and conditions.");
        return V1Api.ok(data);
    }

    /** Places the order on a verified ValU plan (its tenure one of the plans); the code must have been verified first. */
    private JsonElement valuPlaceOrder(ApiStandIn.Call call, Customers.Customer customer) {
        int tenure = call.getInt(0, "tenure");
        if (valuVerified.remove(customer.id) == null) {
            return LegacyApi.refused("INVALID_OTP", "Please verify your ValU code first.");
        }
        if (java.util.Arrays.stream(VALU_MONTHS).noneMatch(m -> m == tenure)) {
            return LegacyApi.refused("INVALID_TENURE", "Please choose one of the ValU plans.");
        }
        if (customer.cart.isEmpty()) {
            return LegacyApi.refused("CART_EMPTY", "Your cart is empty.");
        }
        String currency = catalog.currency(country(call, customer));
        return placed(place(customer, currency, "valu", 0), "Paid with ValU in " + tenure + " months.");
    }

    /** How many orders the customer has placed (all through the app here). */
    private JsonElement purchaseCount(String customerId) {
        Customers.Customer customer = customers.byId(customerId);
        if (customer == null) {
            return V1Api.refused("404", "Customer not found");
        }
        JsonObject data = new JsonObject();
        data.addProperty("web_count", 0);
        data.addProperty("app_count", customer.orders.size());
        data.addProperty("total_count", customer.orders.size());
        return V1Api.ok(data);
    }

    /** Products of the same types as the ones bought, those bought left out. */
    private JsonElement alsoBought(ApiStandIn.Call call, String ids) {
        List<String> bought = V1Api.splitList(ids);
        List<String> types = new ArrayList<>();
        for (String id : bought) {
            JsonObject product = catalog.product(id);
            if (product != null) {
                types.add(product.get("type").getAsString());
            }
        }
        JsonArray products = new JsonArray();
        for (JsonElement element : catalog.data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (types.contains(product.get("type").getAsString()) && !bought.contains(product.get("id").getAsString())
                    && !bought.contains(product.get("offer_id").getAsString())) {
                products.add(catalog.v1Product(call, product));
            }
        }
        return V1Api.ok(products);
    }
}
