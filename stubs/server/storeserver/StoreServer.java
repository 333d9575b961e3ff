/*
 * A replacement of the store's server for the tests and the start: a small HTTP server on
 * 127.0.0.1 that keeps its state in memory and answers the app's calls as the store server
 * contract sets out. The catalogue is seeded from /catalogue.json on the class path.
 */
package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoreServer {

    private static final String API = "/api/v1/user/";
    private static final String[] STATUS_NAMES = {"", "Order Placed", "Order Accepted", "Agent Assigned",
            "Order Picked Up", "Reached Location", "Delivered", "Cancelled"};
    private static final String[] USER_KEYS = {"id", "mobile_number", "first_name", "last_name", "email",
            "date_of_birth", "is_kyc"};

    private final HttpServer server;
    private final ExecutorService executor;

    // catalogue
    private final Map<String, JSONObject> categories = new LinkedHashMap<>();
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, JSONObject> variants = new LinkedHashMap<>();
    private final Map<String, JSONObject> variantProduct = new HashMap<>();
    private final Map<String, JSONObject> stockists = new LinkedHashMap<>();
    private final int deliveryCharge, freeDeliveryFrom, taxPercent;

    // state
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> addresses = new LinkedHashMap<>();
    private final Map<String, Map<String, JSONObject>> carts = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, JSONArray> ledgers = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, JSONObject> lastRequests = new HashMap<>();
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private final Map<String, String> faults = new HashMap<>();
    private int nextUser = 1, nextAddress = 1, nextLine = 1, nextOrder = 1, nextOrderVariant = 1, nextTxn = 1, nextPayment = 1;

    private StoreServer() throws IOException {
        JSONObject seed;
        try (InputStream in = StoreServer.class.getResourceAsStream("/catalogue.json")) {
            if (in == null) throw new IOException("catalogue.json is not on the class path");
            seed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            JSONArray a = seed.getJSONArray("categories");
            for (int i = 0; i < a.length(); i++) categories.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i));
            a = seed.getJSONArray("products");
            for (int i = 0; i < a.length(); i++) {
                JSONObject p = a.getJSONObject(i);
                products.put(p.getString("id"), p);
                JSONArray vs = p.getJSONArray("variants");
                for (int j = 0; j < vs.length(); j++) {
                    variants.put(vs.getJSONObject(j).getString("id"), vs.getJSONObject(j));
                    variantProduct.put(vs.getJSONObject(j).getString("id"), p);
                }
            }
            a = seed.getJSONArray("stockists");
            for (int i = 0; i < a.length(); i++) stockists.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i));
            deliveryCharge = seed.getInt("delivery_charge");
            freeDeliveryFrom = seed.getInt("free_delivery_from");
            taxPercent = seed.getInt("tax_percent");
        } catch (JSONException e) {
            throw new IOException("bad catalogue.json", e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "store-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static StoreServer start() throws IOException {
        StoreServer s = new StoreServer();
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- surface for tests: read the state and play the store's part ----

    /** The stored user: USER_KEYS plus profile_image, wallet, device_token and KYC fields; null if unknown. */
    public synchronized JSONObject user(String userId) throws JSONException { return copy(users.get(userId)); }

    /** Fields of the last request to an endpoint (e.g. "add_cart"); file parts give their file name. */
    public synchronized JSONObject lastRequest(String endpoint) throws JSONException { return copy(lastRequests.get(endpoint.toLowerCase(Locale.ROOT))); }

    public synchronized int requestCount(String endpoint) {
        Integer n = requestCounts.get(endpoint.toLowerCase(Locale.ROOT));
        return n == null ? 0 : n;
    }

    public synchronized JSONArray addresses(String userId) throws JSONException { return copyAll(addresses, userId); }

    /** The user's orders as stored (lines, figures, address, statuses, agent, reviewed/closed, feedback). */
    public synchronized JSONArray orders(String userId) throws JSONException { return copyAll(orders, userId); }

    public synchronized JSONArray ledger(String userId) throws JSONException {
        return ledgers.containsKey(userId) ? new JSONArray(ledgers.get(userId).toString()) : new JSONArray();
    }

    /** Bytes of an upload by its stored name (a user's "kyc_document" or "profile_image" field). */
    public synchronized byte[] upload(String name) { return uploads.get(name.substring(name.lastIndexOf('/') + 1)); }

    public synchronized void setOrderStatus(String orderId, int statusId) throws JSONException { setOrderStatus(orderId, statusId, null); }

    /** Moves an order on to statusId (1-6 reach every earlier step, 7 cancels); a non-null agent is assigned. */
    public synchronized void setOrderStatus(String orderId, int statusId, JSONObject agent) throws JSONException {
        JSONObject o = orders.get(orderId);
        if (o == null || statusId < 1 || statusId > 7) throw new IllegalArgumentException(orderId + "/" + statusId);
        JSONObject reached = o.getJSONObject("statuses");
        for (int s = statusId == 7 ? 7 : 1; s <= statusId; s++)
            if (!reached.has("" + s)) reached.put("" + s, now("dd-MM-yyyy hh:mm a"));
        if (agent != null) {
            JSONObject a = new JSONObject();
            for (String k : new String[]{"first_name", "last_name", "mobile_number", "profile_picture"})
                a.put(k, agent.has(k) ? agent.get(k) : JSONObject.NULL);
            o.put("agent", a);
        }
    }

    /** From now on an endpoint is answered with a success status and this body, unread, as a faulty store would. */
    public synchronized void fault(String endpoint, String body) { faults.put(endpoint.toLowerCase(Locale.ROOT), body); }

    /** Puts money in a user's wallet and writes it to the ledger. */
    public synchronized void credit(String userId, int amount, String narration) throws JSONException {
        if (!users.containsKey(userId)) throw new IllegalArgumentException(userId);
        ledger(userId, amount, "Credit", narration);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] bytes;
                synchronized (this) { bytes = uploads.get(path.substring(path.lastIndexOf('/') + 1)); }
                if (bytes == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ex.sendResponseHeaders(200, bytes.length);
                    try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
                }
                return;
            }
            String reply;
            try {
                Map<String, String> f = new HashMap<>();
                Map<String, Part> files = new HashMap<>();
                parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()), f, files);
                String endpoint = path.startsWith(API) ? path.substring(API.length()).toLowerCase(Locale.ROOT) : path;
                synchronized (this) {
                    JSONObject fields = new JSONObject();
                    for (Map.Entry<String, String> e : f.entrySet()) fields.put(e.getKey(), e.getValue());
                    for (Map.Entry<String, Part> e : files.entrySet()) fields.put(e.getKey(), e.getValue().filename);
                    lastRequests.put(endpoint, fields);
                    requestCounts.put(endpoint, requestCount(endpoint) + 1);
                    reply = faults.containsKey(endpoint) ? faults.get(endpoint) : dispatch(endpoint, new Req(f, files)).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = "{\"success\":false,\"data\":" + JSONObject.quote("Server error: " + e) + "}";
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        } finally {
            ex.close();
        }
    }

    private JSONObject dispatch(String endpoint, Req r) throws JSONException {
        switch (endpoint) {
            case "login": return login(r);
            case "save_name": return saveName(r);
            case "user_details_update": return userDetailsUpdate(r);
            case "kyc_add": return kycAdd(r);
            case "address_list": return addressList(r);
            case "add_address": return addAddress(r);
            case "edit_address": return editAddress(r);
            case "update_default_address": return updateDefaultAddress(r);
            case "category_list": return categoryList(r);
            case "notification_token": return notificationToken(r);
            case "feedback": return feedback(r);
            case "feedback_close": return feedbackClose(r);
            case "product_list": return productList(r, false);
            case "search_product_list": return productList(r, true);
            case "add_cart": return changeCart(r, 1);
            case "remove_cart": return changeCart(r, -1);
            case "my_cart": return myCart(r);
            case "add_on_category": return addOnCategory();
            case "check_out": return checkOut(r);
            case "user_details": return userDetails(r);
            case "create_order": return createOrder(r, r.f("payment_method"), false);
            case "payment_init": return paymentInit(r);
            case "payment_response": return createOrder(r, "Online", true);
            case "my_orders": return myOrders(r);
            case "order_details": return orderDetails(r);
            case "tracking": return tracking(r);
            case "transaction": return transaction(r);
            case "profile_photo_upload": return profilePhotoUpload(r);
            default: return fail("data", "Unknown request " + endpoint);
        }
    }

    // ---- users ----

    private JSONObject login(Req r) throws JSONException {
        String mobile = r.f("mobile_number");
        if (!mobile.matches("[0-9]{10}")) return fail("data", "Enter a valid 10-digit mobile number");
        for (JSONObject u : users.values())
            if (u.getString("mobile_number").equals(mobile)) return ok("data", userReply(u));
        JSONObject u = new JSONObject();
        u.put("id", "" + nextUser++);
        u.put("mobile_number", mobile);
        for (String k : new String[]{"first_name", "last_name", "email", "date_of_birth", "profile_image", "device_token"})
            u.put(k, JSONObject.NULL);
        u.put("is_kyc", "no");
        u.put("wallet", 0);
        users.put(u.getString("id"), u);
        return ok("data", userReply(u));
    }

    private JSONObject saveName(Req r) throws JSONException {
        JSONObject u = users.get(r.f("user_id"));
        if (u == null) return fail("data", "User not found");
        u.put("first_name", r.f("first_name"));
        u.put("last_name", r.f("last_name"));
        return ok("data", userReply(u));
    }

    private JSONObject userDetailsUpdate(Req r) throws JSONException {
        JSONObject u = users.get(r.f("user_id"));
        if (u == null) return fail("data", "User not found");
        for (String k : new String[]{"first_name", "last_name", "email"}) u.put(k, r.f(k));
        return ok("data", "Profile updated successfully");
    }

    private JSONObject kycAdd(Req r) throws JSONException {
        JSONObject u = users.get(r.f("user_id"));
        if (u == null) return fail("data", "User not found");
        Part doc = r.files.get("documents");
        if (doc == null || doc.bytes.length == 0) return fail("data", "Please upload a document");
        String name = "kyc_" + u.getString("id") + "_" + doc.safeName();
        uploads.put(name, doc.bytes);
        u.put("kyc_document", name);
        u.put("document_number", r.f("document_number"));
        u.put("document_type", r.f("document_type"));
        u.put("date_of_birth", r.f("dob"));
        u.put("is_kyc", "yes");
        return ok("data", userReply(u));
    }

    private JSONObject userDetails(Req r) throws JSONException {
        JSONObject u = users.get(r.f("user_id"));
        if (u == null) return fail("data", "User not found");
        JSONObject data = userReply(u);
        data.put("profile_image", u.get("profile_image"));
        JSONObject reply = ok("data", data);
        reply.put("wallet", u.getInt("wallet"));
        return reply;
    }

    private JSONObject profilePhotoUpload(Req r) throws JSONException {
        JSONObject u = users.get(r.f("user_id"));
        if (u == null) return fail("msg", "User not found");
        Part image = r.files.get("image");
        if (image == null || image.bytes.length == 0) return fail("msg", "Please choose an image");
        String name = "profile_" + u.getString("id") + "_" + image.safeName();
        uploads.put(name, image.bytes);
        u.put("profile_image", "profile/" + name);
        return ok("msg", "Profile photo updated");
    }

    private JSONObject notificationToken(Req r) throws JSONException {
        JSONObject u = users.get(r.f("user_id"));
        if (u == null) return fail("data", "User not found");
        u.put("device_token", r.f("device_token"));
        return ok("data", "Token saved");
    }

    // ---- addresses ----

    private static final String[] A_FIELDS = {"latitude", "longitude", "address_nickname", "state_id", "city_id",
            "buliding_name", "floor_name", "street_name", "area", "land_mark", "postal_code", "address_type"};

    private JSONObject addressList(Req r) throws JSONException {
        String userId = r.f("user_id");
        if (!users.containsKey(userId)) return fail("data", "User not found");
        JSONArray list = copyAll(addresses, userId);
        if (list.length() == 0) return fail("data", "No address found");
        JSONObject reply = ok("data", list);
        JSONObject last = null;
        for (JSONObject o : orders.values()) if (o.getString("user_id").equals(userId)) last = o;
        if (last != null && currentStatus(last) == 6 && !last.getBoolean("reviewed") && !last.getBoolean("closed")) {
            reply.put("is_review", "no");
            reply.put("lastorder", new JSONObject().put("id", last.getString("id")).put("order_number", last.getString("order_number")));
        } else {
            reply.put("is_review", "yes");
        }
        return reply;
    }

    private JSONObject addAddress(Req r) throws JSONException {
        String userId = r.f("user_id");
        if (!users.containsKey(userId)) return fail("data", "User not found");
        if (!numeric(r.f("latitude")) || !numeric(r.f("longitude"))) return fail("data", "Invalid location");
        JSONObject a = new JSONObject();
        a.put("id", "" + nextAddress++);
        a.put("user_id", userId);
        putParts(a, r);
        a.put("is_default", "No");
        addresses.put(a.getString("id"), a);
        if (r.f("is_default").equalsIgnoreCase("Yes") || defaultAddress(userId) == null) makeDefault(a);
        return ok("data", "Address added successfully");
    }

    private JSONObject editAddress(Req r) throws JSONException {
        JSONObject a = addresses.get(r.f("address_id"));
        if (a == null || !a.getString("user_id").equals(r.f("user_id"))) return fail("data", "Address not found");
        if (!numeric(r.f("latitude")) || !numeric(r.f("longitude"))) return fail("data", "Invalid location");
        putParts(a, r);
        if (r.f("is_default").equalsIgnoreCase("Yes")) makeDefault(a);
        return ok("data", "Address updated successfully");
    }

    /** Stores the address parts sent; a part sent empty is kept as null, which the app skips in display. */
    private static void putParts(JSONObject a, Req r) throws JSONException {
        for (String k : A_FIELDS) a.put(k, r.f(k).isEmpty() ? JSONObject.NULL : r.f(k));
    }

    private JSONObject updateDefaultAddress(Req r) throws JSONException {
        JSONObject a = addresses.get(r.f("address_id"));
        if (a == null) return fail("data", "Address not found");
        makeDefault(a);
        return ok("data", "Default address updated");
    }

    private void makeDefault(JSONObject a) throws JSONException {
        for (JSONObject o : addresses.values())
            if (o.getString("user_id").equals(a.getString("user_id"))) o.put("is_default", o == a ? "Yes" : "No");
    }

    private JSONObject defaultAddress(String userId) throws JSONException {
        for (JSONObject a : addresses.values())
            if (a.getString("user_id").equals(userId) && a.getString("is_default").equals("Yes")) return a;
        return null;
    }

    // ---- catalogue ----

    private JSONObject categoryList(Req r) throws JSONException {
        String userId = r.f("user_id");
        JSONObject reply = users.containsKey(userId) ? ok("data", categoryArray(false)) : fail("data", "User not found");
        return reply.put("cartcount", cart(userId).size());
    }

    private JSONObject addOnCategory() throws JSONException {
        JSONArray list = categoryArray(true);
        return list.length() == 0 ? fail("message", "No add-on category found") : ok("data", list);
    }

    private JSONArray categoryArray(boolean addon) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject c : categories.values()) {
            if (c.getBoolean("addon") != addon) continue;
            JSONObject o = new JSONObject();
            for (String k : new String[]{"id", "name", "slug", "photo", "type"}) o.put(k, c.getString(k));
            list.put(o);
        }
        return list;
    }

    private JSONObject productList(Req r, boolean search) throws JSONException {
        JSONObject address = addresses.get(r.f("address_id"));
        String userId = address == null ? null : address.getString("user_id");
        String text = r.f("search_text").trim().toLowerCase(Locale.ROOT);
        if (search && text.isEmpty()) return fail("data", "Enter a product name to search");
        Map<String, JSONObject> cart = cart(userId);
        JSONArray list = new JSONArray();
        for (JSONObject p : products.values()) {
            boolean match = search ? p.getString("name").toLowerCase(Locale.ROOT).contains(text)
                    : p.getString("productcategory_id").equals(r.f("productcategory_id"));
            if (!match) continue;
            JSONObject stockist = stockistFor(p);
            JSONArray vs = new JSONArray();
            Integer min = null;
            JSONArray pvs = p.getJSONArray("variants");
            for (int i = 0; i < pvs.length(); i++) {
                JSONObject v = pvs.getJSONObject(i);
                JSONObject pricing = v.getJSONObject("pricing");
                boolean stocked = v.optBoolean("stocked", true) && stockist != null;
                JSONObject line = cart.get(v.getString("id"));
                JSONObject o = new JSONObject();
                o.put("id", v.getString("id"));
                o.put("product_id", p.getString("id"));
                o.put("name", v.getString("name"));
                o.put("is_in_cart", userId == null ? JSONObject.NULL : (Object) (line == null ? 0 : line.getInt("quantity")));
                o.put("is_in_stock", stocked ? "1" : "0");
                o.put("is_productvaraintpricing", "1");
                o.put("productvariantpricing", new JSONObject(pricing.toString()));
                o.put("is_productinventory", stocked ? "1" : "0");
                o.put("productinventory", stocked ? new JSONObject().put("stokist_id", stockist.getString("id")) : JSONObject.NULL);
                vs.put(o);
                int price = (int) Math.round(Double.parseDouble(pricing.getString("selling_price")));
                if (min == null || price < min) min = price;
            }
            JSONObject o = new JSONObject();
            for (String k : new String[]{"id", "productcategory_id", "name", "photo"}) o.put(k, p.getString(k));
            o.put("is_min_price", min == null ? "false" : "true");
            o.put("min_price", min == null ? "0" : "" + min);
            o.put("productvariants", vs);
            list.put(o);
        }
        if (list.length() == 0) return fail("data", search ? "No product found for \"" + r.f("search_text").trim() + "\"" : "No product found");
        return cartFigures(ok("data", list), userId);
    }

    /** The stockist serving the product's type: "Alcoholic" or the non-alcoholic one. */
    private JSONObject stockistFor(JSONObject product) throws JSONException {
        boolean alcoholic = isAlcoholic(categories.get(product.getString("productcategory_id")).getString("type"));
        for (JSONObject s : stockists.values()) if (isAlcoholic(s.getString("type")) == alcoholic) return s;
        return null;
    }

    private static boolean isAlcoholic(String type) { return type.equalsIgnoreCase("Alcoholic"); }

    private String typeOf(JSONObject product) throws JSONException { return categories.get(product.getString("productcategory_id")).getString("type"); }

    // ---- cart ----

    private Map<String, JSONObject> cart(String userId) throws JSONException {
        if (userId == null || !users.containsKey(userId)) return new LinkedHashMap<>();
        Map<String, JSONObject> c = carts.get(userId);
        if (c == null) carts.put(userId, c = new LinkedHashMap<>());
        return c;
    }

    private int price(JSONObject line) throws JSONException {
        return (int) Math.round(Double.parseDouble(variants.get(line.getString("productvariant_id")).getJSONObject("pricing").getString("selling_price")));
    }

    private int cartTotal(Map<String, JSONObject> cart) throws JSONException {
        int total = 0;
        for (JSONObject l : cart.values()) total += l.getInt("quantity") * price(l);
        return total;
    }

    /** cartcount (lines) and carttotal, both null for an empty cart or an unknown user. */
    private JSONObject cartFigures(JSONObject reply, String userId) throws JSONException {
        Map<String, JSONObject> cart = cart(userId);
        reply.put("cartcount", cart.isEmpty() ? JSONObject.NULL : (Object) cart.size());
        return reply.put("carttotal", cart.isEmpty() ? JSONObject.NULL : (Object) cartTotal(cart));
    }

    private JSONObject changeCart(Req r, int delta) throws JSONException {
        String userId = r.f("user_id");
        if (!users.containsKey(userId)) return fail("data", "User not found");
        String variantId = r.f("productvariant_id");
        JSONObject v = variants.get(variantId);
        if (v == null) return fail("data", "Product not found");
        Map<String, JSONObject> cart = cart(userId);
        JSONObject line = cart.get(variantId);
        int quantity;
        if (delta > 0) {
            if (line == null) {
                JSONObject stockist = stockists.get(r.f("stokist_id"));
                if (stockist == null || !v.optBoolean("stocked", true)) return fail("data", "Out of stock");
                line = new JSONObject().put("id", "" + nextLine++).put("productvariant_id", variantId)
                        .put("stokist_id", stockist.getString("id")).put("quantity", 0);
                cart.put(variantId, line);
            }
            quantity = line.getInt("quantity") + 1;
            line.put("quantity", quantity);
        } else {
            if (line == null) return fail("data", "Product is not in the cart");
            quantity = line.getInt("quantity") - 1;
            if (quantity <= 0) cart.remove(variantId);
            else line.put("quantity", quantity);
        }
        JSONObject reply = ok("data", delta > 0 ? "Product added to cart" : quantity > 0 ? "Product quantity updated" : "Product removed from cart");
        reply.put("updated_quantity", Math.max(quantity, 0));
        return cartFigures(reply, userId);
    }

    /** A cart line as the app reads it (plus type and stokist for checkout). */
    private JSONObject cartLine(JSONObject line, boolean checkout) throws JSONException {
        JSONObject v = variants.get(line.getString("productvariant_id"));
        JSONObject p = variantProduct.get(v.getString("id"));
        JSONObject pricing = v.getJSONObject("pricing");
        JSONObject o = new JSONObject();
        o.put("id", line.getString("id"));
        o.put("quantity", "" + line.getInt("quantity"));
        o.put("product_id", p.getString("id"));
        o.put("product", new JSONObject().put("id", p.getString("id")).put("name", p.getString("name")).put("photo", p.getString("photo")));
        o.put("productvariant_id", v.getString("id"));
        o.put("productvariant", new JSONObject().put("id", v.getString("id")).put("name", v.getString("name")));
        o.put("productvariantpricing_id", pricing.getString("id"));
        o.put("productvariantpricing", new JSONObject(pricing.toString()));
        o.put("stokist_id", line.getString("stokist_id"));
        if (checkout) {
            JSONObject s = stockists.get(line.getString("stokist_id"));
            o.put("type", typeOf(p));
            o.put("stokist", new JSONObject().put("id", s.getString("id")).put("name", s.getString("name")));
        }
        return o;
    }

    private JSONObject myCart(Req r) throws JSONException {
        String userId = r.f("user_id");
        if (!users.containsKey(userId)) return fail("message", "User not found");
        Map<String, JSONObject> cart = cart(userId);
        if (cart.isEmpty()) return fail("message", "Cart is empty");
        JSONArray list = new JSONArray();
        for (JSONObject l : cart.values()) list.put(cartLine(l, false));
        return ok("data", list).put("carttotal", cartTotal(cart));
    }

    /** subtotal (Alcoholic), addontotal (the rest), carttotal, deliverycharge, taxes and payable of a cart. */
    private JSONObject figures(Map<String, JSONObject> cart) throws JSONException {
        int subtotal = 0, addontotal = 0;
        for (JSONObject l : cart.values()) {
            int amount = l.getInt("quantity") * price(l);
            if (isAlcoholic(typeOf(variantProduct.get(l.getString("productvariant_id"))))) subtotal += amount;
            else addontotal += amount;
        }
        int total = subtotal + addontotal;
        int delivery = total >= freeDeliveryFrom ? 0 : deliveryCharge;
        int taxes = total * taxPercent / 100;
        return new JSONObject().put("subtotal", subtotal).put("addontotal", addontotal).put("deliverycharge", delivery)
                .put("taxes", taxes).put("carttotal", total).put("payable", total + delivery + taxes);
    }

    private JSONObject checkOut(Req r) throws JSONException {
        String userId = r.f("user_id");
        if (!users.containsKey(userId)) return fail("data", "User not found");
        Map<String, JSONObject> cart = cart(userId);
        if (cart.isEmpty()) return fail("data", "Cart is empty");
        JSONObject address = defaultAddress(userId);
        if (address == null) return fail("data", "No address found");
        JSONObject reply = ok("data", new JSONArray());
        JSONObject fig = figures(cart);
        for (String k : new String[]{"subtotal", "addontotal", "deliverycharge", "taxes", "carttotal"}) reply.put(k, fig.getInt(k));
        JSONObject alcoholStore = null, otherStore = null;
        for (JSONObject l : cart.values()) {
            JSONObject o = cartLine(l, true);
            reply.getJSONArray("data").put(o);
            JSONObject s = stockists.get(l.getString("stokist_id"));
            if (isAlcoholic(o.getString("type"))) { if (alcoholStore == null) alcoholStore = s; }
            else if (otherStore == null) otherStore = s;
        }
        reply.put("default_address", copy(address));
        reply.put("is_alcoholic", alcoholStore != null ? "1" : "0");
        if (alcoholStore != null) reply.put("alcoholicstore", copy(alcoholStore));
        reply.put("is_nonalcoholic", otherStore != null ? "1" : "0");
        if (otherStore != null) reply.put("nonalcoholicstore", copy(otherStore));
        return reply;
    }

    // ---- orders ----

    private JSONObject createOrder(Req r, String paymentMethod, boolean gateway) throws JSONException {
        String userId = r.f("user_id");
        if (!users.containsKey(userId)) return fail("message", "User not found");
        Map<String, JSONObject> cart = cart(userId);
        if (cart.isEmpty()) return fail("message", "Cart is empty");
        JSONObject address = addresses.get(r.f("useraddress_id"));
        if (address == null || !address.getString("user_id").equals(userId)) address = defaultAddress(userId);
        if (address == null) return fail("message", "No address found");
        JSONObject fig = figures(cart);
        String id = "" + nextOrder++;
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("order_number", String.format(Locale.ROOT, "ORD%05d", Integer.parseInt(id)));
        o.put("user_id", userId);
        o.put("useraddress_id", address.getString("id"));
        o.put("address", copy(address));
        o.put("payment_method", paymentMethod);
        o.put("wallet_usage", r.f("wallet_usage"));
        o.put("order_date", now("dd-MM-yyyy"));
        o.put("order_time", now("hh:mm a"));
        for (String k : new String[]{"subtotal", "addontotal", "deliverycharge", "taxes", "carttotal", "payable"}) o.put(k, fig.getInt(k));
        JSONArray lines = new JSONArray();
        StringBuilder items = new StringBuilder();
        for (JSONObject l : cart.values()) {
            JSONObject v = variants.get(l.getString("productvariant_id"));
            JSONObject p = variantProduct.get(v.getString("id"));
            JSONObject product = new JSONObject().put("id", p.getString("id")).put("name", p.getString("name")).put("photo", p.getString("photo"));
            lines.put(new JSONObject().put("id", "" + nextOrderVariant++).put("type", typeOf(p))
                    .put("quantity", "" + l.getInt("quantity")).put("price", v.getJSONObject("pricing").getString("selling_price"))
                    .put("stokist_id", l.getString("stokist_id")).put("productvariant_id", v.getString("id"))
                    .put("productvariant", new JSONObject().put("id", v.getString("id")).put("name", v.getString("name"))
                            .put("product_id", p.getString("id")).put("product", product)));
            items.append(items.length() == 0 ? "" : ", ").append(p.getString("name")).append('[').append(v.getString("name"))
                    .append("] x ").append(l.getInt("quantity"));
        }
        o.put("ordervariants", lines);
        o.put("customtext", items.toString());
        o.put("statuses", new JSONObject().put("1", now("dd-MM-yyyy hh:mm a")));
        o.put("reviewed", false);
        o.put("closed", false);
        int used = 0;
        if (r.f("wallet_usage").equalsIgnoreCase("yes")) {
            used = Math.min(users.get(userId).getInt("wallet"), fig.getInt("payable"));
            if (used > 0) ledger(userId, -used, "Debit", "Paid for order " + o.getString("order_number"));
        }
        o.put("wallet_used", used);
        if (gateway)
            for (String k : new String[]{"transaction_id", "payment_id", "payment_status"}) o.put(k, r.f(k));
        orders.put(id, o);
        cart.clear();
        JSONObject reply = ok("message", "Order placed successfully");
        return reply.put("order", new JSONObject().put("id", id).put("order_number", o.getString("order_number")));
    }

    private JSONObject paymentInit(Req r) throws JSONException {
        String userId = r.f("user_id");
        if (!users.containsKey(userId)) return fail("message", "User not found");
        Map<String, JSONObject> cart = cart(userId);
        if (cart.isEmpty()) return fail("message", "Cart is empty");
        return ok("orderid", "order_" + (nextPayment++) + "_" + figures(cart).getInt("payable"));
    }

    private JSONObject myOrders(Req r) throws JSONException {
        String userId = r.f("user_id");
        if (!users.containsKey(userId)) return fail("data", "User not found");
        JSONArray list = new JSONArray();
        for (JSONObject o : orders.values()) {
            if (!o.getString("user_id").equals(userId)) continue;
            JSONObject e = new JSONObject();
            for (String k : new String[]{"id", "order_number", "order_date", "order_time", "payment_method", "customtext"}) e.put(k, o.getString(k));
            e.put("gross_total", "" + o.getInt("payable"));
            int status = currentStatus(o);
            e.put("orderstatus_id", "" + status);
            e.put("orderstatus", new JSONObject().put("id", "" + status).put("name", STATUS_NAMES[status]));
            list.put(e);
        }
        if (list.length() == 0) return fail("data", "No order found");
        JSONArray newestFirst = new JSONArray();
        for (int i = list.length() - 1; i >= 0; i--) newestFirst.put(list.get(i));
        return ok("data", newestFirst);
    }

    private static int currentStatus(JSONObject o) throws JSONException {
        JSONObject reached = o.getJSONObject("statuses");
        if (reached.has("7")) return 7;
        int s = 1;
        while (s < 6 && reached.has("" + (s + 1))) s++;
        return s;
    }

    private JSONObject orderDetails(Req r) throws JSONException {
        JSONObject o = orders.get(r.f("order_id"));
        if (o == null) return fail("data", "Order not found");
        JSONObject reply = ok("review", o.getBoolean("reviewed") ? "yes" : "no");
        for (String k : new String[]{"subtotal", "addontotal", "deliverycharge", "taxes"}) reply.put(k, o.getInt(k));
        reply.put("carttotal", "" + o.getInt("payable"));
        JSONObject data = new JSONObject();
        for (String k : new String[]{"payment_method", "order_date", "order_time"}) data.put(k, o.getString(k));
        data.put("ordervariants", new JSONArray(o.getJSONArray("ordervariants").toString()));
        return reply.put("data", data);
    }

    private JSONObject tracking(Req r) throws JSONException {
        JSONObject o = orders.get(r.f("order_id"));
        if (o == null) return fail("data", "Order not found");
        JSONObject reached = o.getJSONObject("statuses");
        JSONArray list = new JSONArray();
        for (int s = 1; s <= 7; s++) {
            if (s == 7 && !reached.has("7")) break;
            JSONObject status = new JSONObject().put("id", "" + s).put("name", STATUS_NAMES[s])
                    .put("created_at", reached.has("" + s) ? reached.getString("" + s) : "");
            list.put(new JSONObject().put("status", status).put("is_active", reached.has("" + s) ? "true" : "false"));
        }
        JSONObject reply = ok("data", list);
        reply.put("is_deliveryagent", o.has("agent") ? "true" : "false");
        if (o.has("agent")) reply.put("deliveryagent", copy(o.getJSONObject("agent")));
        return reply;
    }

    private JSONObject feedback(Req r) throws JSONException {
        JSONObject o = orders.get(r.f("order_id"));
        if (o == null || !o.getString("user_id").equals(r.f("user_id"))) return fail("message", "Order not found");
        JSONArray improvements = new JSONArray();
        for (String s : r.f("improvements").split(",")) if (!s.trim().isEmpty()) improvements.put(s.trim());
        o.put("rating", r.f("rating"));
        o.put("feedback_message", r.f("message"));
        o.put("improvements", improvements);
        o.put("reviewed", true);
        return ok("message", "Thank you for your feedback");
    }

    private JSONObject feedbackClose(Req r) throws JSONException {
        JSONObject o = orders.get(r.f("order_id"));
        if (o == null) return fail("message", "Order not found");
        o.put("closed", true);
        return ok("message", "Feedback skipped");
    }

    // ---- wallet ----

    private void ledger(String userId, int amount, String mode, String narration) throws JSONException {
        JSONObject u = users.get(userId);
        int balance = u.getInt("wallet") + amount;
        u.put("wallet", balance);
        JSONArray l = ledgers.get(userId);
        if (l == null) ledgers.put(userId, l = new JSONArray());
        l.put(new JSONObject().put("id", "" + nextTxn++).put("txn_date", now("dd-MM-yyyy")).put("txn_time", now("hh:mm a"))
                .put("amount", "" + Math.abs(amount)).put("payment_mode", mode).put("narration", narration)
                .put("closing_balance", "" + balance));
    }

    private JSONObject transaction(Req r) throws JSONException {
        String userId = r.f("user_id");
        if (!users.containsKey(userId)) return fail("message", "User not found");
        JSONArray l = ledger(userId);
        return l.length() == 0 ? fail("message", "No transaction found") : ok("data", l);
    }

    // ---- helpers ----

    private static JSONObject userReply(JSONObject u) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : USER_KEYS) o.put(k, u.get(k));
        return o;
    }

    private static JSONObject ok(String key, Object value) throws JSONException { return new JSONObject().put("success", true).put(key, value); }

    private static JSONObject fail(String key, String message) throws JSONException { return new JSONObject().put("success", false).put(key, message); }

    private static JSONObject copy(JSONObject o) throws JSONException { return o == null ? null : new JSONObject(o.toString()); }

    private static JSONArray copyAll(Map<String, JSONObject> map, String userId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject o : map.values()) if (o.getString("user_id").equals(userId)) list.put(copy(o));
        return list;
    }

    private static boolean numeric(String s) {
        try { Double.parseDouble(s); return true; } catch (NumberFormatException e) { return false; }
    }

    private static String now(String pattern) { return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date()); }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- multipart/form-data ----

    private static final class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) { this.filename = filename; this.bytes = bytes; }

        String safeName() { return filename.replaceAll("[^A-Za-z0-9._-]", "_"); }
    }

    private static final class Req {
        final Map<String, String> fields;
        final Map<String, Part> files;

        Req(Map<String, String> fields, Map<String, Part> files) { this.fields = fields; this.files = files; }

        String f(String name) { String v = fields.get(name); return v == null ? "" : v; }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void parseMultipart(String contentType, byte[] body, Map<String, String> fields, Map<String, Part> files) {
        if (contentType == null) return;
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) return;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            pos += delimiter.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') return;   // closing delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headerEnd < 0) return;
            String headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
            int start = headerEnd + 4;
            int end = indexOf(body, next, start);
            if (end < 0) return;
            String name = null, filename = null;
            for (String h : headers.split("\r\n")) {
                if (!h.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                Matcher n = NAME.matcher(h.substring(h.indexOf(':') + 1));
                if (n.find()) name = n.group(1);
                Matcher fn = FILENAME.matcher(h);
                if (fn.find()) filename = fn.group(1);
            }
            byte[] bytes = new byte[end - start];
            System.arraycopy(body, start, bytes, 0, bytes.length);
            if (name != null) {
                if (filename != null) files.put(name, new Part(filename, bytes));
                else fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
