/*
 * Stand-in for the shop's API server (the store service and the AOG meal kit service), which
 * can't be had here. A JDK HttpServer on 127.0.0.1 serves every path the app calls, from the JSON
 * data file stubs/server/shop-data.json (users, meal kit products, orders, the latest app
 * version). Carts, device tokens and check-ins live in memory, and every answer is computed from
 * them and the request.
 */
package com.rsa.rsagroceryshop.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class ShopServer {
    public static final String DATA_FILE = "stubs/server/shop-data.json";

    /** The data file as loaded; a test may change it before the app asks. */
    public final JsonObject data;
    /** User token to {DeviceInfo, DeviceId}, as UpdateDeviceInfo stored them. */
    public final Map<String, JsonObject> devices = new HashMap<>();
    /** Member number to meal kit cart lines. */
    public final Map<String, JsonArray> mealkitCarts = new HashMap<>();
    /** Member number to grocery cart items. */
    public final Map<String, JsonArray> groceryCarts = new HashMap<>();
    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();
    private HttpServer server;
    private int nextMealItemId = 1;

    public ShopServer() throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get(DATA_FILE))).getAsJsonObject();
        routes.put("/GetLatestAppVersion", this::latestAppVersion);
        routes.put("/UpdateDeviceInfo", this::updateDeviceInfo);
        routes.put("/GetMyOrders", body -> ordersPage(body, "orders"));
        routes.put("/ReOrder", body -> reOrder(body, "orders"));
        routes.put("/CurbsideCheckIn", this::curbsideCheckIn);
        routes.put("/mealkit/product-details", this::productDetails);
        routes.put("/mealkit/cart-item-details", this::cartItemDetails);
        routes.put("/mealkit/add-to-cart", body -> saveCartLine(body, null));
        routes.put("/mealkit/update-cart-item", body -> saveCartLine(body, str(body, "meal_item_id")));
        routes.put("/mealkit/remove-from-cart", this::removeFromCart);
        routes.put("/mealkit/cart", this::cart);
        routes.put("/mealkit/orders", body -> ordersPage(body, "mealkit_orders"));
        routes.put("/mealkit/reorder", body -> reOrder(body, "mealkit_orders"));
        routes.put("/mealkit/im-here", this::imHere);
    }

    /** Starts on 127.0.0.1 at the port (0 for a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Function<JsonObject, JsonObject> route = routes.get(exchange.getRequestURI().getPath());
        JsonObject body = new JsonObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            body.addProperty(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        JsonObject answer;
        synchronized (this) {
            answer = route == null ? null : route.apply(body);
        }
        byte[] out = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(route == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- store service: ErrorMessage {ErrorCode, ErrorDetails} answers

    private JsonObject storeAnswer(String errorDetails) {
        JsonObject error = new JsonObject();
        error.addProperty("ErrorCode", errorDetails == null ? "1" : "0");
        error.addProperty("ErrorDetails", errorDetails == null ? "" : errorDetails);
        JsonObject answer = new JsonObject();
        answer.add("ErrorMessage", error);
        return answer;
    }

    private JsonObject userByToken(JsonObject body) {
        return find(data.getAsJsonArray("users"), "UserToken", str(body, "UserToken"));
    }

    private JsonObject latestAppVersion(JsonObject body) {
        if (userByToken(body) == null) {
            return storeAnswer("Your session has expired. Please log in again.");
        }
        JsonObject version = new JsonObject();
        version.addProperty("androidappversion", str(data, "android_app_version"));
        JsonObject answer = storeAnswer(null);
        answer.add("MobileAppVersion", version);
        return answer;
    }

    private JsonObject updateDeviceInfo(JsonObject body) {
        if (userByToken(body) == null) {
            return storeAnswer("Your session has expired. Please log in again.");
        }
        JsonObject device = new JsonObject();
        device.addProperty("DeviceInfo", str(body, "DeviceInfo"));
        device.addProperty("DeviceId", str(body, "DeviceId"));
        devices.put(str(body, "UserToken"), device);
        return storeAnswer(null);
    }

    // ---- status/message answers (AOG and the order calls)

    private static JsonObject answer(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", success ? "success" : "failure");
        answer.addProperty("message", message);
        return answer;
    }

    private boolean knownMember(JsonObject body) {
        return find(data.getAsJsonArray("users"), "member_number", str(body, "member_number")) != null;
    }

    private JsonObject product(String productId) {
        return find(data.getAsJsonArray("products"), "product_id", productId);
    }

    private JsonArray cartOf(JsonObject body) {
        return mealkitCarts.computeIfAbsent(str(body, "member_number"), member -> new JsonArray());
    }

    private JsonObject productDetails(JsonObject body) {
        JsonObject product = product(str(body, "product_id"));
        if (product == null) {
            return answer(false, "This product is no longer available.");
        }
        JsonObject answer = answer(true, "");
        answer.add("data", product.deepCopy());
        return answer;
    }

    private JsonObject cartItemDetails(JsonObject body) {
        JsonObject line = find(cartOf(body), "meal_item_id", str(body, "meal_item_id"));
        if (line == null) {
            return answer(false, "This item is no longer in your cart.");
        }
        JsonObject details = product(str(line, "product_id")).deepCopy();
        details.add("custom_options_arr", line.get("custom_options_arr").deepCopy());
        details.add("item_note", line.get("item_note"));
        JsonObject answer = answer(true, "");
        answer.add("data", details);
        return answer;
    }

    /**
     * Adds a cart line, or replaces the line mealItemId. Its total is the base price (the chosen
     * non-adding option's price, else price1) plus the adding options, times the quantity.
     */
    private JsonObject saveCartLine(JsonObject body, String mealItemId) {
        JsonObject product = product(str(body, "product_id"));
        if (!knownMember(body) || product == null) {
            return answer(false, product == null ? "This product is no longer available." : "Please log in to add items to your cart.");
        }
        JsonArray cart = cartOf(body);
        JsonObject line = mealItemId == null ? new JsonObject() : find(cart, "meal_item_id", mealItemId);
        if (line == null) {
            return answer(false, "This item is no longer in your cart.");
        }
        String base = str(body, "display_option_item_price").isEmpty() ? str(product, "price1") : str(body, "display_option_item_price");
        String qty = str(body, "qty").isEmpty() ? "1" : str(body, "qty");
        double total = (amount(base) + amount(str(body, "option_price"))) * Integer.parseInt(qty);
        if (mealItemId == null) {
            line.addProperty("meal_item_id", String.valueOf(nextMealItemId++));
            line.addProperty("meal_cart_id", "cart-" + str(body, "member_number"));
            line.addProperty("product_id", str(product, "product_id"));
            line.addProperty("name", str(product, "name"));
            cart.add(line);
        }
        line.addProperty("qty", qty);
        line.add("custom_options_arr", JsonParser.parseString(str(body, "custom_options_arr").isEmpty() ? "[]" : str(body, "custom_options_arr")));
        line.addProperty("item_note", str(body, "item_note"));
        line.addProperty("item_total", String.format(Locale.US, "%.2f", total));
        JsonObject answer = answer(true, mealItemId == null ? "Item added to your cart." : "Your cart was updated.");
        answer.addProperty("cart_id", str(line, "meal_cart_id"));
        return answer;
    }

    private JsonObject removeFromCart(JsonObject body) {
        JsonArray cart = cartOf(body);
        for (int i = cart.size() - 1; i >= 0; i--) {
            if (str(cart.get(i).getAsJsonObject(), "product_id").equals(str(body, "product_id"))) {
                cart.remove(i);
                return answer(true, "Item removed from your cart.");
            }
        }
        return answer(false, "This item is not in your cart.");
    }

    private JsonObject cart(JsonObject body) {
        if (!knownMember(body)) {
            return answer(false, "Please log in to see your cart.");
        }
        JsonObject cartData = new JsonObject();
        cartData.add("items", cartOf(body).deepCopy());
        JsonObject answer = answer(true, "");
        answer.add("data", cartData);
        return answer;
    }

    // ---- orders: paged lists, reorder, check-in

    private JsonObject withItemCount(JsonObject order) {
        JsonObject copy = order.deepCopy();
        int count = 0;
        for (JsonElement item : order.getAsJsonArray("items")) {
            count += Integer.parseInt(str(item.getAsJsonObject(), "qty"));
        }
        copy.addProperty("total_items_count", String.valueOf(count));
        return copy;
    }

    private JsonObject ordersPage(JsonObject body, String list) {
        if (!knownMember(body)) {
            return answer(false, "Please log in to see your orders.");
        }
        int pageSize = data.get("page_size").getAsInt();
        int first = (Integer.parseInt(str(body, "page_no")) - 1) * pageSize;
        JsonArray page = new JsonArray();
        int index = 0;
        for (JsonElement order : data.getAsJsonArray(list)) {
            if (str(order.getAsJsonObject(), "member_number").equals(str(body, "member_number")) && index++ >= first && page.size() < pageSize) {
                page.add(withItemCount(order.getAsJsonObject()));
            }
        }
        JsonObject answer = answer(true, "");
        answer.add("data", page);
        return answer;
    }

    private JsonObject order(JsonObject body, String list) {
        JsonObject order = find(data.getAsJsonArray(list), "order_id", str(body, "order_id"));
        return order != null && str(order, "member_number").equals(str(body, "member_number")) ? order : null;
    }

    /** Puts every item of the order back into the member's grocery or meal kit cart. */
    private JsonObject reOrder(JsonObject body, String list) {
        JsonObject order = order(body, list);
        if (order == null) {
            return answer(false, "This order was not found.");
        }
        for (JsonElement item : order.getAsJsonArray("items")) {
            JsonObject orderItem = item.getAsJsonObject();
            if (list.equals("orders")) {
                groceryCarts.computeIfAbsent(str(body, "member_number"), member -> new JsonArray()).add(orderItem.deepCopy());
            } else {
                JsonObject line = new JsonObject();
                line.addProperty("member_number", str(body, "member_number"));
                line.addProperty("product_id", str(orderItem, "product_id"));
                line.addProperty("qty", str(orderItem, "qty"));
                saveCartLine(line, null);
            }
        }
        JsonObject answer = answer(true, order.getAsJsonArray("items").size() + " item(s) of order #" + str(order, "order_number") + " were added to your cart.");
        answer.addProperty("cart_id", list.equals("orders") ? "grocery-" + str(body, "member_number") : "cart-" + str(body, "member_number"));
        return answer;
    }

    private JsonObject checkedIn(JsonObject order) {
        JsonArray orders = new JsonArray();
        orders.add(withItemCount(order));
        JsonObject answer = answer(true, "We have let the store know you are here.");
        answer.add("data", orders);
        return answer;
    }

    /** A curbside store pickup that is ready (status 6) can be checked in. */
    private JsonObject curbsideCheckIn(JsonObject body) {
        JsonObject order = order(body, "orders");
        if (order == null || !str(order, "is_curbside_pickup").equals("1") || !str(order, "status").equals("6")) {
            return answer(false, "This order can't be checked in.");
        }
        order.addProperty("customer_checked_in", "1");
        return checkedIn(order);
    }

    /** A meal kit order that is ready (status 7) becomes "Customer arrived" (status 9). */
    private JsonObject imHere(JsonObject body) {
        JsonObject order = order(body, "mealkit_orders");
        if (order == null || !str(order, "order_status_id").equals("7")) {
            return answer(false, "This order is not ready for pickup.");
        }
        order.addProperty("order_status_id", "9");
        order.addProperty("status", "Customer arrived");
        return checkedIn(order);
    }

    // ---- helpers

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (str(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double amount(String text) {
        String digits = text.replaceAll("[^\\d.]", "");
        return digits.isEmpty() ? 0 : Double.parseDouble(digits);
    }
}
