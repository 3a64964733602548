// Stand-in for the tag makers' authenticity service that the NFC anti-counterfeit check asks
// (com.jd.nfc.NfcIntentHandler): it can't be had here, so this small HTTP server on this
// machine's loopback answers from its own list of known tags (tags.json beside this class in
// stubs/resources). POST <base>/auth with AuthInfo's JSON (uid, appId, latitude, longitude)
// gives AuthResult's JSON: a fresh one-use auth token for a known uid, else error/errorDesc.
// POST <base>/token with TokenRequest's JSON (uid, authToken2) gives SsoResult's JSON (uid,
// manu, syid, accessToken, successUrl) when authToken2 is the token issued for that uid.
package com.weltetia.authservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AuthService {
    private final HttpServer server;
    private final Map<String, JSONObject> tags = new HashMap<>();
    /** auth token -> the uid it was issued for; each token is taken back when used */
    private final Map<String, String> issued = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private AuthService(int port) throws IOException, JSONException {
        JSONArray known = new JSONObject(read(AuthService.class.getResourceAsStream("tags.json"))).getJSONArray("tags");
        for (int i = 0; i < known.length(); i++) {
            JSONObject tag = known.getJSONObject(i);
            tags.put(tag.getString("uid").toUpperCase(Locale.ROOT), tag);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/auth", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, true);
            }
        });
        server.createContext("/token", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, false);
            }
        });
        server.start();
    }

    /** Starts the service on the given port of the loopback address (0: any free port). */
    public static AuthService start(int port) throws IOException, JSONException {
        return new AuthService(port);
    }

    /** The address of the auth request, for the host's setting "authUrl". */
    public String getAuthUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/auth";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean auth) throws IOException {
        JSONObject reply;
        int status = 200;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                reply = error(405, "POST only");
            } else {
                JSONObject request = new JSONObject(read(exchange.getRequestBody()));
                reply = auth ? authenticate(request) : issueSso(request);
            }
        } catch (Exception e) {
            status = 400;
            reply = error(400, "bad request: " + e.getMessage());
        }
        byte[] body = reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject authenticate(JSONObject request) throws Exception {
        String uid = request.optString("uid").toUpperCase(Locale.ROOT);
        double latitude = request.optDouble("latitude", 0);
        double longitude = request.optDouble("longitude", 0);
        if (uid.isEmpty()) {
            return error(1, "no uid");
        }
        if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            return error(2, "location out of range: " + latitude + ", " + longitude);
        }
        if (!tags.containsKey(uid)) {
            return error(3, "unknown tag " + uid);
        }
        String token = newToken();
        issued.put(token, uid);
        return new JSONObject().put("uid", uid).put("authToken", token);
    }

    private JSONObject issueSso(JSONObject request) throws Exception {
        String uid = request.optString("uid").toUpperCase(Locale.ROOT);
        String token = request.optString("authToken2");
        if (!uid.equals(issued.remove(token))) {
            return error(4, "auth token not valid for tag " + uid);
        }
        JSONObject tag = tags.get(uid);
        return new JSONObject().put("uid", uid).put("manu", tag.getString("manu")).put("syid", tag.getString("syid"))
                .put("accessToken", newToken()).put("successUrl", tag.getString("page") + "?uid=" + uid);
    }

    private static JSONObject error(int code, String desc) {
        try {
            return new JSONObject().put("error", code).put("errorDesc", desc);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
