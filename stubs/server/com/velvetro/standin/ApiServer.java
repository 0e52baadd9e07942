/*
 * Stand-in for the auth server and the content API that the app talks to, which cannot be had
 * here. One small HTTPS server on localhost:
 *   POST /authenticate/client  a known client_id gets a fresh authentication token and its orgs
 *   POST /authorize            a live authentication token and one of its orgs get an authorization token
 *   GET  /tipsheets            with a live authorization token: the tipsheets of the data file
 *   POST /unlocks              the app's licence check: always refused
 * Clients and tipsheets come from the data file named at start, read on each request.
 *
 * Run: ApiServer [port (8443)] [data file (stubs/data/server.json)] [keystore (target/test.p12)]
 */
package com.velvetro.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

    static final int EXPIRES_IN = 3600;

    private final HttpsServer server;
    private final File dataFile;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Grant> authentications = new ConcurrentHashMap<>();
    private final Map<String, Grant> authorizations = new ConcurrentHashMap<>();

    /** What a token was issued for, and until when (epoch seconds). */
    private static class Grant {
        final String clientId;
        final JSONArray orgs;
        final long expiresAt;

        Grant(String clientId, JSONArray orgs, long expiresAt) {
            this.clientId = clientId;
            this.orgs = orgs;
            this.expiresAt = expiresAt;
        }

        boolean live() {
            return System.currentTimeMillis() / 1000 < expiresAt;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File data = new File(args.length > 1 ? args[1] : "stubs/data/server.json");
        File keystore = new File(args.length > 2 ? args[2] : "target/test.p12");
        ApiServer s = new ApiServer(port, data, keystore, "changeit");
        System.out.println("API stand-in on https://localhost:" + s.getPort() + " serving " + data);
    }

    public ApiServer(int port, File dataFile, File keystore, String password) throws Exception {
        this.dataFile = dataFile;
        server = httpsServer(port, keystore, password);
        server.createContext("/authenticate/client", ex -> handle(ex, "POST", this::authenticate));
        server.createContext("/authorize", ex -> handle(ex, "POST", this::authorize));
        server.createContext("/tipsheets", ex -> handle(ex, "GET", this::tipsheets));
        server.createContext("/unlocks", ex -> handle(ex, "POST", this::unlock));
        server.start();
    }

    /** An HTTPS server on the loopback address with the keystore's key, not yet started. */
    public static HttpsServer httpsServer(int port, File keystore, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return server;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private interface Endpoint {
        Reply answer(HttpExchange ex, String body) throws Exception;
    }

    private static class Reply {
        final int code;
        final JSONObject json;

        Reply(int code, JSONObject json) {
            this.code = code;
            this.json = json;
        }
    }

    private static Reply error(int code, String message) {
        return new Reply(code, new JSONObject(Map.of("error", message)));
    }

    private void handle(HttpExchange ex, String method, Endpoint endpoint) throws IOException {
        Reply reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = method.equals(ex.getRequestMethod()) ? endpoint.answer(ex, body) : error(405, "method not allowed");
        } catch (Exception e) {
            reply = error(400, "bad request: " + e.getMessage());
        }
        byte[] out = reply.json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(reply.code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private JSONObject readData() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    private Reply authenticate(HttpExchange ex, String body) throws Exception {
        String clientId = new JSONObject(body).optString("client_id");
        JSONArray clients = readData().getJSONArray("clients");
        for (int i = 0; i < clients.length(); i++) {
            JSONObject client = clients.getJSONObject(i);
            if (client.getString("client_id").equals(clientId)) {
                String token = newToken();
                JSONArray orgs = client.getJSONArray("orgs");
                authentications.put(token, new Grant(clientId, orgs, System.currentTimeMillis() / 1000 + EXPIRES_IN));
                JSONObject auth = new JSONObject().put("access_token", token).put("expires_in", EXPIRES_IN).put("orgs", orgs);
                return new Reply(200, new JSONObject().put("authentication", auth));
            }
        }
        return error(401, "unknown client_id");
    }

    private Reply authorize(HttpExchange ex, String body) throws Exception {
        JSONObject req = new JSONObject(body);
        Grant authn = authentications.get(req.optString("authentication_token"));
        if (authn == null || !authn.live()) {
            return error(401, "authentication token not valid");
        }
        String orgCode = req.optString("org_code");
        for (int i = 0; i < authn.orgs.length(); i++) {
            if (authn.orgs.getJSONObject(i).getString("org_code").equals(orgCode)) {
                String token = newToken();
                authorizations.put(token, new Grant(authn.clientId, authn.orgs, System.currentTimeMillis() / 1000 + EXPIRES_IN));
                JSONObject authz = new JSONObject().put("access_token", token).put("expires_in", EXPIRES_IN)
                        .put("user_id", authn.clientId).put("org_code", orgCode);
                return new Reply(200, new JSONObject().put("authorization", authz));
            }
        }
        return error(401, "org_code not granted to this client");
    }

    /** The live authorization of the request's bearer token, or null. */
    private Grant bearer(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        Grant g = authorizations.get(header.substring("Bearer ".length()));
        return g != null && g.live() ? g : null;
    }

    private Reply tipsheets(HttpExchange ex, String body) throws Exception {
        if (bearer(ex) == null) {
            return error(401, "authorization token not valid");
        }
        return new Reply(200, new JSONObject().put("result", true).put("data", readData().getJSONArray("data")));
    }

    private Reply unlock(HttpExchange ex, String body) throws Exception {
        if (bearer(ex) == null) {
            return error(403, "authorization token not valid");
        }
        return error(401, "email and pin not accepted");
    }
}
