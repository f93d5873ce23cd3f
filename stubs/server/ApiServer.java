/*
 * Runs the JDK's HTTP server on a free loopback port. For each request it URL-decodes the JSON
 * after the body's data= field and picks an answer by path from fixed city and user tables. It
 * replies with an error/message/data envelope: error "0" on success, or "1" with a message on
 * refusal. An unknown path gets a 404. Accepted xiaoqu applications are kept in memory and
 * printed.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Scanner;
import java.util.UUID;

/**
 * Stand-in for the app's API server, which can't be had here: the JDK's HTTP server on a free
 * loopback port, answering the app's requests from its own small tables.
 */
public class ApiServer {
    private static final JsonArray CITIES = JsonParser.parseString("[{city_id: '1', city_name: '杭州', code: '0571'},"
            + "{city_id: '2', city_name: '宁波', code: '0574'}, {city_id: '3', city_name: '温州', code: '0577'}]").getAsJsonArray();
    /** mobile, passwd and uid of the one user. */
    private static final String[] USER = {"13800000000", "123456", "1001"};

    private final HttpServer http;
    private final String phone;
    private final JsonArray applications = new JsonArray();

    /** Starts the server; phone is the service phone, a default when null. */
    public ApiServer(String phone) throws IOException {
        this.phone = phone == null ? "400-800-8000" : phone;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String form = new Scanner(exchange.getRequestBody(), "UTF-8").findInLine("data=.*");
        JsonObject data = form == null ? new JsonObject()
                : JsonParser.parseString(URLDecoder.decode(form.substring(5), "UTF-8")).getAsJsonObject();
        JsonObject answer = answer(exchange.getRequestURI().getPath().substring(1), data);
        byte[] body = String.valueOf(answer).getBytes("UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The answer, or null for an unknown path. */
    private JsonObject answer(String path, JsonObject data) {
        JsonObject result = new JsonObject();
        String refusal = null;
        switch (path) {
            case "client/app/info":
                result.addProperty("phone", phone);
                break;
            case "magic/citycode":
                JsonObject city = city("code", text(data, "code"));
                if (city == null) {
                    refusal = "没有这个城市";
                } else {
                    result.add("city_id", city.get("city_id"));
                }
                break;
            case "client/data/city":
                result.add("items", CITIES);
                break;
            case "client/passport/login":
                if (USER[0].equals(text(data, "mobile")) && USER[1].equals(text(data, "passwd"))) {
                    result.addProperty("token", UUID.randomUUID().toString());
                    result.addProperty("uid", USER[2]);
                } else {
                    refusal = "手机号或密码错误";
                }
                break;
            case "client/xiaoqu/apply":
                if (city("city_id", text(data, "city_id")) == null || text(data, "title").isEmpty()
                        || text(data, "contact").isEmpty() || text(data, "mobile").isEmpty()) {
                    refusal = "小区信息不完整";
                } else {
                    applications.add(data);
                    System.out.println("ApiServer kept xiaoqu application " + applications.size() + ": " + data);
                }
                break;
            default:
                return null;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("error", refusal == null ? "0" : "1");
        answer.addProperty("message", refusal == null ? "" : refusal);
        answer.add("data", result);
        return answer;
    }

    private static JsonObject city(String key, String value) {
        for (JsonElement city : CITIES) {
            if (value.equals(text(city.getAsJsonObject(), key))) {
                return city.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject data, String key) {
        return data.has(key) ? data.get(key).getAsString() : "";
    }
}
