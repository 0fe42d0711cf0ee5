/*
 * Stand-in for the app's backend (config server, user API, monitoring, push-registration service
 * and the Cognito auth URL), on loopback. See README.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers users (id to password), answers Cognito token requests for known users, keeps
 * monitoring events and push registrations (id to subscription ARN). Requests with an api key
 * that it does not accept get 403.
 */
public class BackendServer {
    public final Map<String, String> users = new ConcurrentHashMap<>();
    public final List<JSONObject> monitoringEvents = new CopyOnWriteArrayList<>();
    public final Map<String, String> pushRegistrations = new ConcurrentHashMap<>();
    private final Set<String> apiKeys;
    private final HttpServer server;

    public BackendServer(int port, String... apiKeys) throws IOException {
        this.apiKeys = new HashSet<>(Arrays.asList(apiKeys));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!apiKeys.contains(exchange.getRequestHeaders().getFirst("x-api-key"))) {
                respond(exchange, 403, new JSONObject().put("message", "Forbidden"));
                return;
            }
            JSONObject body = readBody(exchange);
            if (path.startsWith("/passiveconfig/android/")) {
                respond(exchange, 200, config());
            } else if (path.equals("/v3/app/register")) {
                String id = UUID.randomUUID().toString();
                String password = UUID.randomUUID().toString().replace("-", "");
                users.put(id, password);
                respond(exchange, 200, new JSONObject().put("sybenixId", id).put("password", password));
            } else if (path.equals("/v3/nutrinocognito")) {
                String[] credentials = basicCredentials(exchange.getRequestHeaders().getFirst("authorization"));
                if (credentials == null || !credentials[1].equals(users.get(credentials[0]))) {
                    respond(exchange, 401, new JSONObject().put("message", "Unauthorized"));
                } else {
                    respond(exchange, 200, cognitoToken(credentials[0]));
                }
            } else if (path.equals("/cognito")) {
                respond(exchange, 200, cognitoToken(body.getString("sybenix_id")));
            } else if (path.equals("/monitoring/events/data_collection")) {
                monitoringEvents.add(body);
                respond(exchange, 200, new JSONObject());
            } else if (path.equals("/push/register")) {
                pushRegistrations.put(body.getString("sybenixId"), body.getString("arn"));
                respond(exchange, 200, new JSONObject().put("sybenixId", body.getString("sybenixId")).put("registered", true));
            } else if (path.equals("/push/unregister")) {
                boolean known = pushRegistrations.remove(body.optString("sybenixId")) != null;
                respond(exchange, known ? 200 : 404, new JSONObject().put("registered", false));
            } else {
                respond(exchange, 404, new JSONObject().put("message", "Not Found"));
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        }
    }

    private JSONObject config() throws JSONException {
        return new JSONObject()
                .put("sybenixApiBaseUrl", baseUrl())
                .put("awsAuthIdentityPoolId", "us-east-1:local-pool")
                .put("awsRegionType", "us-east-1")
                .put("awsBucket", "ntr-uploads")
                .put("awsSNSPlatformApplicationArn", "arn:aws:sns:us-east-1:000000000000:app/GCM/sybenix")
                .put("awsSNSSilentPushTopicArn", "arn:aws:sns:us-east-1:000000000000:silent-push")
                .put("sampleServiceRateSeconds", 180)
                .put("uploaderMinFilesToUpload", 1)
                .put("uploaderMinSamplesToUpload", 1)
                .put("uploaderMinLocationSamplesToUpload", 1)
                .put("appName", "sybenix")
                .put("writeLogs", "false");
    }

    private static JSONObject cognitoToken(String userId) throws JSONException {
        return new JSONObject().put("identity_id", "us-east-1:" + UUID.nameUUIDFromBytes(userId.getBytes(StandardCharsets.UTF_8)))
                .put("token", UUID.randomUUID().toString());
    }

    private static String[] basicCredentials(String header) {
        if (header == null || !header.startsWith("Basic ")) return null;
        String decoded = new String(Base64.getMimeDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        }
        String text = out.toString(StandardCharsets.UTF_8.name()).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static void respond(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
