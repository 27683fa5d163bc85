// Replacement of the publisher's server (see README), for tests and local runs: it serves the
// SDK's form POSTs on loopback and keeps everything in memory. Each request but the time and the
// payment notification carries client_id, timestamp and sign; a bad sign gives 101, a timestamp
// more than 300 s off the server's time gives 104. Replies are {"code", "msg", "data"}.
package com.velrorex.oversea.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

public class PublisherServer {
    public static final int OK = 0;
    public static final int SIGN_ERROR = 101;
    public static final int TOKEN_INVALID = 102;
    public static final int TIME_OFF = 104;
    public static final int CAPTCHA_REQUIRED = 106;
    public static final int REGISTER_REFUSED = 110;
    public static final int ORDER_REFUSED = 141;
    public static final int TOP_UP_OFF = 147;
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private final HttpServer server;
    private final String clientId;
    private final String clientKey;
    private final SecureRandom random = new SecureRandom();
    private final List<String> products = new ArrayList<>();
    private boolean topUp = true;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Set<String> captchaDevices = new HashSet<>();
    private final Map<String, String> captchas = new HashMap<>();

    /** Starts the server on a free loopback port for the client with this id and key. */
    public PublisherServer(String clientId, String clientKey) throws IOException {
        this.clientId = clientId;
        this.clientKey = clientKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address for the SDK's server setting. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setProducts(String... productIds) {
        products.clear();
        products.addAll(List.of(productIds));
    }

    public synchronized void setTopUp(boolean on) {
        topUp = on;
    }

    /** created, paid or cancelled; null for an unknown order. */
    public synchronized String orderStatus(String orderId) {
        JSONObject order = orders.get(orderId);
        return order == null ? null : order.optString("status");
    }

    /** The code of the captcha last served to the device, as its user reads it off the image. */
    public synchronized String captchaShown(String deviceId) {
        return captchas.get(deviceId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            Map<String, String> params = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            synchronized (this) {
                reply = answer(exchange.getRequestURI().getPath(), params);
            }
        } catch (Exception e) {
            reply = reply(400, "bad request: " + e.getMessage(), null);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        if (path.equals("/time")) {
            return reply(OK, "ok", now);
        }
        if (path.equals("/pay/notify")) {
            return payNotify(p);
        }
        if (!clientId.equals(p.get("client_id")) || !sign(p).equals(p.get("sign"))) {
            return reply(SIGN_ERROR, "sign error", null);
        }
        if (Math.abs(now - Long.parseLong(p.get("timestamp"))) > 300) {
            return reply(TIME_OFF, "timestamp is off", now);
        }
        switch (path) {
            case "/pay/products":
                return topUp ? reply(OK, "ok", new JSONArray(products)) : reply(TOP_UP_OFF, "Top up is off", null);
            case "/pay/order":
                return createOrder(p);
            case "/pay/cancel":
                return cancelOrder(p);
            case "/user/register":
                return register(p);
            case "/user/captcha":
                return captcha(p.get("device_id"));
            default:
                return reply(404, "unknown address " + path, null);
        }
    }

    private String sign(Map<String, String> p) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(p).entrySet()) {
            if (!entry.getKey().equals("sign")) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        text.append("key=").append(clientKey);
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static JSONObject reply(int code, String msg, Object data) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account that the token was given to, when it is the one named. */
    private boolean holdsToken(Map<String, String> p) {
        String account = tokens.get(p.get("token"));
        return account != null && account.equals(p.get("account"));
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String device = p.get("device_id");
        if (captchaDevices.contains(device)) {
            String code = captchas.remove(device);
            if (code == null || !code.equals(p.get("captcha"))) {
                return reply(CAPTCHA_REQUIRED, "Please enter the code in the picture", null);
            }
        }
        String account = p.get("account");
        String password = p.get("password");
        if (account == null || !account.contains("@") || password == null || password.length() < 6 || passwords.containsKey(account)) {
            captchaDevices.add(device);
            return reply(REGISTER_REFUSED, passwords.containsKey(account) ? "This e-mail is already registered" : "Invalid account or password", null);
        }
        captchaDevices.remove(device);
        passwords.put(account, password);
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return reply(OK, "ok", new JSONObject().put("account", account).put("access_token", token));
    }

    private JSONObject captcha(String device) throws IOException, JSONException {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(device, code);
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int x = 6 + i * 18;
            int on = SEGMENTS[code.charAt(i) - '0'];
            int[][] rects = {{x, 3, 12, 3}, {x + 9, 3, 3, 12}, {x + 9, 14, 3, 12}, {x, 24, 12, 3}, {x, 14, 3, 12}, {x, 3, 3, 12}, {x, 13, 12, 3}};
            for (int s = 0; s < rects.length; s++) {
                if ((on & (1 << s)) != 0) {
                    g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return reply(OK, "ok", Base64.getEncoder().encodeToString(png.toByteArray()));
    }

    private JSONObject createOrder(Map<String, String> p) throws JSONException {
        if (!holdsToken(p)) {
            return reply(TOKEN_INVALID, "Please log in again", null);
        }
        if (!topUp) {
            return reply(TOP_UP_OFF, "Top up is off", null);
        }
        if (!products.contains(p.get("product_id"))) {
            return reply(ORDER_REFUSED, "Unknown product", null);
        }
        String orderId = "ORD" + (orders.size() + 1);
        JSONObject order = new JSONObject().put("order_id", orderId).put("product_id", p.get("product_id"))
                .put("account", p.get("account")).put("role_id", p.get("role_id")).put("server_id", p.get("server_id"))
                .put("status", "created");
        orders.put(orderId, order);
        return reply(OK, "ok", order);
    }

    private JSONObject cancelOrder(Map<String, String> p) throws JSONException {
        JSONObject order = orders.get(p.get("order_id"));
        if (!holdsToken(p) || order == null || !order.getString("account").equals(p.get("account"))
                || !order.getString("status").equals("created")) {
            return reply(ORDER_REFUSED, "The order can't be cancelled", null);
        }
        order.put("status", "cancelled");
        return reply(OK, "ok", null);
    }

    /** Accepts the store's purchase for a known, unpaid order of that product and account. */
    private JSONObject payNotify(Map<String, String> p) throws JSONException {
        JSONObject order = orders.get(p.get("order_id"));
        String productId = p.get("product_id");
        if (!holdsToken(p) || order == null || !order.getString("account").equals(p.get("account"))
                || !order.getString("status").equals("created") || !order.getString("product_id").equals(productId)
                || !new JSONObject(p.get("purchase_data")).getString("productId").equals(productId)) {
            return reply(ORDER_REFUSED, "The payment is refused", null);
        }
        order.put("status", "paid");
        return reply(OK, "ok", null);
    }
}
