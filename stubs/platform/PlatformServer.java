/*
 * Stand-in for the platform's server, run on this machine with the JDK's HTTP server at the port of
 * the app's server address (ApiService.HOST, the jao88.server setting). It answers the login check,
 * orders, the UC pay sign and the help, agreement and account pages, each from the request itself.
 */
package platform;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velraria.mid_common.config.ApiService;
import com.velraria.mid_common.utils.Md5Util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlatformServer {
    /** The server's own key for the channel: the pay sign it gives is MD5(sign_data + CHANNEL_KEY). */
    public static final String CHANNEL_KEY = "uc-channel-key";

    private static HttpServer server;
    private static final Map<String, Integer> users = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger(10000);

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        URI host = URI.create(ApiService.HOST);
        final String requestKey = ApiService.ucaeskey;
        server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
        server.createContext(path(ApiService.loginCheckUrl), exchange -> json(exchange, loginCheck(form(exchange))));
        server.createContext(path(ApiService.orderUrl), exchange -> json(exchange, order(form(exchange))));
        server.createContext(path(ApiService.ucNotifyUrl), exchange -> json(exchange, paySign(form(exchange), requestKey)));
        server.createContext("/page/", PlatformServer::page);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The same usid is the same user; each check gives a fresh token. */
    private static Map<String, Object> loginCheck(Map<String, String> form) {
        String usid = form.get("usid");
        if (usid == null || usid.isEmpty()) {
            return reply(1, "usid missing", null);
        }
        int id = users.computeIfAbsent(usid, key -> ids.incrementAndGet());
        Map<String, Object> user = new HashMap<>();
        user.put("jauid", "ja" + id);
        user.put("pf_uid", form.get("channel") + id);
        user.put("token", UUID.randomUUID().toString());
        user.put("overtime", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 24 * 3600));
        return reply(0, "ok", user);
    }

    private static Map<String, Object> order(Map<String, String> form) {
        String money = form.get("money");
        if (money == null || money.isEmpty()) {
            return reply(1, "money missing", null);
        }
        String orderId = "JA" + System.currentTimeMillis() + ids.incrementAndGet();
        Map<String, Object> order = new HashMap<>();
        order.put("order_id", orderId);
        order.put("amt", money);
        order.put("notify_url", ApiService.HOST + "/api/pay/notify");
        order.put("resource_id", "res" + form.get("game_id"));
        order.put("sign", Md5Util.MD5(orderId + money + CHANNEL_KEY));
        return reply(0, "ok", order);
    }

    /** Checks the request's sign (sorted name=value pairs joined by &, then the key, MD5). */
    private static Map<String, Object> paySign(Map<String, String> form, String requestKey) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (!entry.getKey().equals("sign")) {
                pairs.add(entry.getKey() + "=" + entry.getValue());
            }
        }
        Collections.sort(pairs);
        if (!Md5Util.MD5(String.join("&", pairs) + requestKey).equals(form.get("sign"))) {
            return reply(2, "sign error", null);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("sign", Md5Util.MD5(form.get("sign_data") + CHANNEL_KEY));
        return reply(0, "ok", data);
    }

    private static void page(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery().replace("&", "<br>");
        send(exchange, "text/html", "<html><body><h1>" + uri.getPath() + "</h1><p>" + query + "</p></body></html>");
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void json(HttpExchange exchange, Map<String, Object> reply) throws IOException {
        send(exchange, "application/json", new Gson().toJson(reply));
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String path(String url) {
        return URI.create(url).getPath();
    }
}
