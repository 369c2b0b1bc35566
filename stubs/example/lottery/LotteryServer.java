/*
 * Stand-in for the app's own server (main_url, http://lottery.example/v3/), which can't be had
 * here: an HTTP server on 127.0.0.1:80 serving the .php paths that the app calls, from the JSON
 * file that the system property lottery.data names (stubs/data/lottery.json by default). Runs
 * and tests reach it through -Djdk.net.hosts.file=stubs/hosts.
 *   checking_today.php        the newest draw, with dateHistory.dateList of all draws
 *   lotto_detail.php?lotto_id the draw of that id; errno 1 when there is none
 *   checkversion.php?version  force_update below the data's minimum version, update below its
 *                             current one, none otherwise
 *   any other path            the data's value under that name, as stored
 */
package example.lottery;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LotteryServer {

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        JsonObject data;
        try (Reader reader = new FileReader(System.getProperty("lottery.data", "stubs/data/lottery.json"))) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/v3/", exchange -> answer(exchange, data));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange, JsonObject data) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/v3/".length());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        JsonArray draws = data.getAsJsonArray("draws");
        JsonElement body;
        switch (name) {
            case "checking_today.php": {
                JsonArray dateList = new JsonArray();
                for (JsonElement draw : draws) {
                    JsonObject date = new JsonObject();
                    date.add("lotto_id", draw.getAsJsonObject().get("lotto_id"));
                    date.add("date_original", draw.getAsJsonObject().get("date"));
                    date.add("date_string", draw.getAsJsonObject().get("date_string"));
                    date.add("date_url", draw.getAsJsonObject().get("date_url"));
                    dateList.add(date);
                }
                JsonObject dateHistory = new JsonObject();
                dateHistory.add("dateList", dateList);
                JsonObject today = result(0, draws.get(0).getAsJsonObject());
                today.add("dateHistory", dateHistory);
                body = today;
                break;
            }
            case "lotto_detail.php": {
                body = result(1, new JsonObject());
                for (JsonElement draw : draws) {
                    if (draw.getAsJsonObject().get("lotto_id").getAsString().equals(query.get("lotto_id"))) {
                        body = result(0, draw.getAsJsonObject());
                    }
                }
                break;
            }
            case "checkversion.php": {
                JsonObject version = data.getAsJsonObject("version");
                String current = version.get("current").getAsString();
                String asked = query.getOrDefault("version", "0");
                JsonObject update = new JsonObject();
                if (compareVersions(asked, version.get("minimum").getAsString()) < 0) {
                    update.addProperty("update", "force_update");
                } else if (compareVersions(asked, current) < 0) {
                    update.addProperty("update", "update");
                } else {
                    update.addProperty("update", "none");
                }
                update.addProperty("current", current);
                body = update;
                break;
            }
            default:
                body = data.get(name);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        boolean page = body.isJsonPrimitive();
        byte[] bytes = (page ? body.getAsString() : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject result(int errno, JsonObject draw) {
        JsonObject result = draw.deepCopy();
        JsonObject metadata = new JsonObject();
        metadata.addProperty("errno", errno);
        result.add("metadata", metadata);
        return result;
    }

    private static int compareVersions(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int partA = i < partsA.length ? Integer.parseInt(partsA[i]) : 0;
            int partB = i < partsB.length ? Integer.parseInt(partsB[i]) : 0;
            if (partA != partB) {
                return Integer.compare(partA, partB);
            }
        }
        return 0;
    }
}
