// Stand-in for the app's server (App.baseUrl), which can't be had here: a small HTTP server on loopback that
// answers the paths the app posts to from stubs/server/data.json and keeps every form it receives.
// Run alone: java -cp <test classpath> stub.StubServer 18765 (the port in R.string.base_url).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    private static final String DIR = "stubs/server/";
    private final HttpServer server;
    private final JsonObject data;
    private final List<Map<String, String>> posts = Collections.synchronizedList(new ArrayList<>());

    public StubServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The forms posted to a path, oldest first. */
    public List<Map<String, String>> posted(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (posts) {
            for (Map<String, String> form : posts) {
                if (path.equals(form.get("path"))) list.add(form);
            }
        }
        return list;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/img/")) {
            body = Files.readAllBytes(Paths.get(DIR + "ad.png"));
            type = "image/png";
        } else {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            form.put("path", path);
            posts.add(form);
            JsonObject answer = answer(path, form);
            body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private JsonObject answer(String path, Map<String, String> form) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", 0);
        switch (path) {
            case "/exam/getCategoryCourse": {
                JsonElement category = data.getAsJsonObject("categories").get(form.getOrDefault("categoryIds", ""));
                if (category == null) return error("no such category");
                category.getAsJsonObject().entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
                return answer;
            }
            case "/exam/findClassTabbar": {
                JsonObject classes = data.getAsJsonObject("classTabbar").getAsJsonObject(form.getOrDefault("categoryId", ""));
                if (form.containsKey("type")) {
                    boolean dot = false;
                    for (JsonElement type : classes == null ? new JsonArray() : classes.getAsJsonArray("redDotTypes")) {
                        dot |= type.getAsString().equals(form.get("type"));
                    }
                    answer.addProperty("redDot", dot ? "1" : "0");
                } else {
                    answer.addProperty("isShow", classes == null ? "0" : classes.get("isShow").getAsString());
                }
                return answer;
            }
            case "/userInfo/getAdList": {
                JsonArray list = new JsonArray();
                for (JsonElement ad : data.getAsJsonArray("ads")) {
                    if (ad.getAsJsonObject().get("pageType").getAsString().equals(form.get("pageType"))) {
                        JsonObject copy = ad.deepCopy().getAsJsonObject();
                        copy.addProperty("image", url() + copy.get("image").getAsString());
                        if (copy.has("link")) copy.addProperty("link", url() + copy.get("link").getAsString());
                        list.add(copy);
                    }
                }
                answer.add("list", list);
                return answer;
            }
            case "/userInfo/addAdRecord":
                for (JsonElement ad : data.getAsJsonArray("ads")) {
                    if (ad.getAsJsonObject().get("id").getAsString().equals(form.get("id"))) return answer;
                }
                return error("no such ad");
            case "/index/addGIOMsg":
            case "/userInfo/updateNoticeAuthority":
                return answer;
            default:
                return null;
        }
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", 1);
        answer.addProperty("errmsg", message);
        return answer;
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

    public static void main(String[] args) throws IOException {
        System.out.println("stand-in server at " + new StubServer(Integer.parseInt(args[0])).url());
    }
}
