// Stand-in for the shop backend, which cannot be had here: a small HTTPS server on 127.0.0.1:8091 that the app's
// host names reach through stubs/hosts (-Djdk.net.hosts.file). Its certificate and key are in stubs/shop-server.p12,
// which the test JVM also takes as its trust store (-Djavax.net.ssl.trustStore). Its state lives in memory, loaded
// from stubs/shop-data.json; every call must be signed the way the app signs it.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopServer {
    public static final int PORT = 8091;
    private static final String SECRET = "YOUR_SIGN_SECRET";
    private static final char[] KEY_STORE_PASSWORD = "stand-in".toCharArray();

    private static HttpsServer server;
    private static JsonObject state;
    private static final Map<String, JsonObject> sessions = new HashMap<>();

    private ShopServer() {
    }

    /** Starts the server if it is not running, and (re)loads its state from the data file. */
    public static synchronized void start() throws IOException {
        state = JsonParser.parseString(Files.readString(Paths.get("stubs", "shop-data.json"))).getAsJsonObject();
        sessions.clear();
        if (server == null) {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server.createContext("/", ShopServer::handle);
            server.start();
        }
    }

    /** The data that the server answers from, for a test to change before it starts the app. */
    public static synchronized JsonObject state() {
        return state;
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get("stubs", "shop-server.p12"))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, KEY_STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // the app's paths start with "//", which getPath() would read as a host: take the raw request target
        String target = exchange.getRequestURI().toString();
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        byte[] body;
        String type;
        if (path.startsWith("/img/")) {
            body = Files.readAllBytes(Paths.get("stubs", "placeholder.png"));
            type = "image/png";
        } else {
            Map<String, String> params = new TreeMap<>();
            if (q >= 0) {
                parse(target.substring(q + 1), params);
            }
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            JsonObject answer;
            synchronized (ShopServer.class) {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), exchange.getRequestHeaders(), params);
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static JsonObject answer(String call, Headers headers, Map<String, String> params) {
        String cid = headers.getFirst("cid");
        String token = headers.getFirst("token");
        String timestamp = headers.getFirst("timestamp");
        String sign = headers.getFirst("sign");
        if (cid == null || token == null || timestamp == null || sign == null) {
            return fail(101, "missing cid, token, timestamp or sign");
        }
        if (!signed(sign, cid, token, timestamp, params)) {
            return fail(102, "wrong sign");
        }
        JsonObject result = new JsonObject();
        if (call.equals("goods-list")) {
            return page(state.getAsJsonArray("goods"), params, Integer.parseInt(params.getOrDefault("limit", "20")));
        }
        if (call.equals("user-login")) {
            for (JsonElement user : state.getAsJsonArray("users")) {
                JsonObject u = user.getAsJsonObject();
                if (u.get("name").getAsString().equals(params.get("name")) && u.get("pass").getAsString().equals(params.get("pass"))) {
                    String newToken = UUID.randomUUID().toString().replace("-", "");
                    sessions.put(newToken, u);
                    JsonObject answerUser = new JsonObject();
                    answerUser.addProperty("token", newToken);
                    answerUser.addProperty("name", u.get("name").getAsString());
                    result.add("user", answerUser);
                    return ok(result);
                }
            }
            return fail(104, "wrong phone number or password");
        }
        JsonObject user = sessions.get(token);
        if (user == null) {
            return fail(103, "not logged in");
        }
        JsonArray cart = user.getAsJsonArray("cart");
        switch (call) {
            case "cart-list":
                result.add("list", cart);
                return ok(result);
            case "cart-add": {
                JsonObject goods = goods(params.get("gid"));
                int num = Integer.parseInt(params.getOrDefault("num", "1"));
                if (goods == null || num < 1) {
                    return fail(105, "no such goods or quantity");
                }
                JsonObject line = cartLine(cart, params.get("gid"));
                if (line == null) {
                    line = new JsonObject();
                    line.addProperty("gid", params.get("gid"));
                    line.add("name", goods.get("name"));
                    line.add("price", goods.get("price"));
                    line.addProperty("num", "0");
                    line.add("img", goods.get("img"));
                    cart.add(line);
                }
                line.addProperty("num", String.valueOf(Integer.parseInt(line.get("num").getAsString()) + num));
                return ok(result);
            }
            case "cart-del":
                cart.remove(cartLine(cart, params.get("gid")));
                return ok(result);
            case "goods-buy": {
                String[] gids = params.getOrDefault("gid", "").split(",");
                String[] nums = params.getOrDefault("num", "").split(",");
                if (gids.length != nums.length) {
                    return fail(105, "gid and num differ in length");
                }
                BigDecimal price = BigDecimal.ZERO;
                JsonArray info = new JsonArray();
                for (int i = 0; i < gids.length; i++) {
                    JsonObject goods = goods(gids[i]);
                    if (goods == null || !nums[i].matches("[1-9]\\d*")) {
                        return fail(105, "no such goods or quantity");
                    }
                    price = price.add(new BigDecimal(goods.get("price").getAsString()).multiply(new BigDecimal(nums[i])));
                    JsonObject item = new JsonObject();
                    item.add("name", goods.get("name"));
                    item.add("img", goods.get("img"));
                    info.add(item);
                }
                JsonObject order = new JsonObject();
                order.addProperty("ctime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                order.addProperty("price", price.toPlainString());
                order.addProperty("status", "1");
                order.add("info", info);
                user.getAsJsonArray("orders").add(order);
                return ok(result);
            }
            case "order-list": {
                JsonArray orders = new JsonArray();
                for (JsonElement order : user.getAsJsonArray("orders")) {
                    if (order.getAsJsonObject().get("status").getAsString().equals(params.get("status"))) {
                        orders.add(order);
                    }
                }
                return page(orders, params, 10);
            }
            case "address-list":
                result.add("list", user.getAsJsonArray("addresses"));
                return ok(result);
            case "address-save": {
                JsonObject address = new JsonObject();
                for (String field : new String[]{"name", "phone", "address"}) {
                    if (params.getOrDefault(field, "").isEmpty()) {
                        return fail(105, field + " is empty");
                    }
                    address.addProperty(field, params.get(field));
                }
                user.getAsJsonArray("addresses").add(address);
                return ok(result);
            }
            default:
                return fail(404, "no such call: " + call);
        }
    }

    /** The app's sign: MD5 of the values of cid, token, timestamp and the parameters, sorted by name, each followed by "|", then the secret. */
    private static boolean signed(String sign, String cid, String token, String timestamp, Map<String, String> params) {
        Map<String, String> all = new TreeMap<>(params);
        all.put("cid", cid);
        all.put("token", token);
        all.put("timestamp", timestamp);
        StringBuilder s = new StringBuilder();
        for (String value : all.values()) {
            s.append(value).append('|');
        }
        return md5(s.append(SECRET).toString()).equalsIgnoreCase(sign);
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject page(JsonArray all, Map<String, String> params, int limit) {
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < Math.min(all.size(), page * limit); i++) {
            list.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalPage", (all.size() + limit - 1) / limit);
        result.add("list", list);
        return ok(result);
    }

    private static JsonObject goods(String id) {
        for (JsonElement goods : state.getAsJsonArray("goods")) {
            if (goods.getAsJsonObject().get("id").getAsString().equals(id)) {
                return goods.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject cartLine(JsonArray cart, String gid) {
        for (JsonElement line : cart) {
            if (line.getAsJsonObject().get("gid").getAsString().equals(gid)) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject ok(JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 100);
        answer.add("result", result);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}
