// Stand-in for the app's own registration server. Plain JDK, run as:
//     java stubs/server/RegistrationServer.java [port]      (127.0.0.1, default port 8089)
// POST .../createUser with form fields device_id, token, device_type, key. Users are kept in memory
// by device_id; a new one gets the next id and its trial starts at that moment. A known device_id
// gets its same user back. Without device_id the answer is {"status":"0"}.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RegistrationServer {

    record User(int id, String start) {
    }

    private static final Map<String, User> users = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", RegistrationServer::handle);
        server.start();
        System.out.println("RegistrationServer listening on http://127.0.0.1:" + port + "/");
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("createUser")) {
            send(exchange, 404, "{\"status\":\"0\"}");
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String deviceId = form.get("device_id");
        if (deviceId == null || deviceId.isEmpty()) {
            send(exchange, 200, "{\"status\":\"0\"}");
            return;
        }
        User user = users.computeIfAbsent(deviceId, d -> new User(users.size() + 1,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        send(exchange, 200, "{\"status\":\"1\",\"result\":[{\"id\":\"" + user.id() + "\",\"plan_id\":0,\"start\":\""
                + user.start() + "\",\"end\":\"\",\"IsTrackingStopped\":\"0\"}],\"subscriber\":[]}");
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
