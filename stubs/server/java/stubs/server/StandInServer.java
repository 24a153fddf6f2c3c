// Stand-in for the two game servers (the SDK's union server and the game-side server), which
// cannot be had here. One plain HTTP server on 127.0.0.1; its answers are computed from the
// requests, and it prints each request it is sent.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    private static class User {
        String name;
        String password; // md5 as the client sent it
        String userId;
        String token; // inner token
        int coins = 10000; // fen
    }

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>(); // by name
    private final Set<String> issuedSUids = new HashSet<>();
    private final List<String> received = new CopyOnWriteArrayList<>(); // "<path> <body>", in order
    private int nextUserId = 100001;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer(port);
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    // What the SDK sent, one "<path> <body>" a request, so a test can check it.
    public List<String> received() {
        return received;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("[stand-in] " + path + " " + body);
        received.add(path + " " + body);

        String reply;
        int status = 200;
        try {
            if (path.equals("/union")) {
                reply = union(new JSONObject(body)).toString();
            } else if (path.startsWith("/game/")) {
                reply = game(path, parseForm(body)).toString();
            } else {
                status = 404;
                reply = "not found";
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }

        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- union server: a JSON command in, [{cmd, code, message, data}] out (code 1 = success)

    private JSONArray union(JSONObject req) throws JSONException {
        int cmd = req.optInt("cmd");
        switch (cmd) {
            case 101: { // login
                User user = users.get(req.optString("username"));
                if (user == null || user.password == null || !user.password.equals(req.optString("password"))) {
                    return answer(cmd, 0, "wrong username or password", null);
                }
                user.token = newToken();
                return answer(cmd, 1, "ok", userData(user, 0, newToken()));
            }
            case 104: { // register
                String name = req.optString("username");
                if (users.containsKey(name)) {
                    return answer(cmd, 0, "username is taken", null);
                }
                User user = newUser(name, String.valueOf(nextUserId++));
                user.password = req.optString("password");
                user.token = newToken();
                return answer(cmd, 1, "ok", userData(user, 1, newToken()));
            }
            case 102: { // token check of a channel login
                String uid = req.optString("userid");
                String token = req.optString("token");
                if (uid.isEmpty() || token.isEmpty()) {
                    return answer(cmd, 0, "empty uid or token", null);
                }
                String name = "u" + uid;
                User user = users.get(name);
                if (user == null) {
                    user = newUser(name, uid);
                }
                user.token = newToken();
                return answer(cmd, 1, "ok", userData(user, 0, token));
            }
            case 201: { // pay data for an order
                JSONObject payData = new JSONObject();
                payData.put("money", req.opt("money"));
                payData.put("ext", req.optString("ext"));
                payData.put("orderid", req.optString("orderid"));
                JSONObject data = new JSONObject();
                data.put("paydata", payData);
                data.put("orderid", req.optString("orderid"));
                data.put("ext", req.optString("ext"));
                data.put("flagmsg", "");
                return answer(cmd, 1, "ok", data);
            }
            case 203: { // pay with platform coins
                User user = users.get(req.optString("username"));
                if (user == null) {
                    return answer(cmd, 0, "no such user", null);
                }
                if (!md5(user.token).equals(req.optString("token"))) {
                    return answer(cmd, 0, "bad token", null);
                }
                BigDecimal money = new BigDecimal(req.optString("money"));
                if (money.compareTo(BigDecimal.valueOf(user.coins)) > 0) {
                    return answer(cmd, 0, "not enough coins", null);
                }
                user.coins -= money.intValue();
                JSONObject data = new JSONObject();
                data.put("coin", user.coins);
                return answer(cmd, 1, "ok", data);
            }
            default:
                return answer(cmd, 0, "unknown cmd", null);
        }
    }

    private User newUser(String name, String userId) {
        User user = new User();
        user.name = name;
        user.userId = userId;
        users.put(name, user);
        return user;
    }

    private static JSONObject userData(User user, int isAppReg, String appToken) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("userid", user.userId);
        data.put("username", user.name);
        data.put("nickname", user.name);
        data.put("unixtime", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("token", user.token);
        data.put("apptoken", appToken);
        data.put("isappreg", isAppReg);
        data.put("coin", user.coins);
        return data;
    }

    private static JSONArray answer(int cmd, int code, String message, JSONObject data) throws JSONException {
        JSONObject elem = new JSONObject();
        elem.put("cmd", cmd);
        elem.put("code", code);
        elem.put("message", message);
        elem.put("data", data != null ? data : new JSONObject());
        return new JSONArray().put(elem);
    }

    // ---- game-side server: a form in, {"code": "0" = success, "msg"} out

    private JSONObject game(String path, Map<String, String> form) throws JSONException {
        if (path.endsWith("login.php")) {
            JSONObject data = new JSONObject(form.getOrDefault("data", "{}"));
            String uid = data.optString("uid");
            if (uid.isEmpty() || data.optString("token").isEmpty()) {
                return reply("1", "empty token or uid");
            }
            String sUid = "65" + uid;
            issuedSUids.add(sUid);
            return reply("0", "ok").put("s_uid", sUid).put("uid", uid);
        }
        if (path.endsWith("role.php")) {
            return isEmpty(form.get("roleID")) ? reply("1", "no roleID") : reply("0", "ok");
        }
        if (path.endsWith("check_pay.php")) {
            return issuedSUids.contains(form.get("s_uid")) ? reply("0", "ok") : reply("1", "unknown s_uid");
        }
        if (path.endsWith("create_order.php")) {
            try {
                if (new BigDecimal(form.get("price")).signum() > 0) {
                    return reply("0", "ok");
                }
            } catch (RuntimeException e) {
                // not a number: refused below
            }
            return reply("1", "bad price");
        }
        return reply("1", "unknown path");
    }

    private static JSONObject reply(String code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // Upper-case hex MD5, as the client's EncryptUtils makes it.
    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
