/*
 * Заменитель HTTP-сервера табло RoadBoard (http://ip:port/v1/...).
 * Хранит загруженные изображения и видео в памяти, отдаёт их списки и сами файлы.
 * Запуск: com.jalralor.stubs.roadboard.RoadBoardServer [адрес, по умолчанию 127.0.0.1] [порт, по умолчанию 3001]
 */
package com.jalralor.stubs.roadboard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoadBoardServer {
    private final HttpServer server;
    private final Map<String, byte[]> images = new TreeMap<>();
    private final Map<String, byte[]> videos = new TreeMap<>();

    public RoadBoardServer(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/v1/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        System.out.println("RoadBoard: " + ex.getRequestMethod() + " " + ex.getRequestURI());
        Map<String, String> query = new TreeMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null)
            for (String p : raw.split("&")) {
                String[] kv = p.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        switch (ex.getRequestURI().getPath()) {
            case "/v1/bigScreen/image/list":
            case "/v1/smallScreen/image/list":
            case "/v1/smallScreen/image/status":
                reply(ex, 200, list("images", images));
                break;
            case "/v1/bigScreen/video/list":
                reply(ex, 200, list("videos", videos));
                break;
            case "/v1/image":
                file(ex, images.get(query.get("image")));
                break;
            case "/v1/video":
                file(ex, videos.get(query.get("video")));
                break;
            case "/v1/bigScreen/image/upload":
                upload(ex, images, query.get("name"));
                break;
            case "/v1/bigScreen/video/upload":
                upload(ex, videos, query.get("name"));
                break;
            default:
                reply(ex, 404, new byte[0]);
        }
    }

    private static byte[] list(String key, Map<String, byte[]> files) {
        return new JSONObject().put(key, new JSONArray(files.keySet())).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void file(HttpExchange ex, byte[] data) throws IOException {
        if (data == null) reply(ex, 404, new byte[0]);
        else reply(ex, 200, data);
    }

    /**
     * Тело запроса - содержимое файла; имя без расширения получает расширение по Content-Type
     */
    private static void upload(HttpExchange ex, Map<String, byte[]> files, String name) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (name == null || name.isEmpty() || type == null || !ex.getRequestMethod().equals("POST")) {
            reply(ex, 400, new byte[0]);
            return;
        }
        if (!name.contains(".")) {
            String sub = type.split(";")[0].trim();
            sub = sub.substring(sub.indexOf('/') + 1);
            name += "." + (sub.equals("jpeg") ? "jpg" : sub.equals("x-msvideo") ? "avi" : sub);
        }
        files.put(name, ex.getRequestBody().readAllBytes());
        reply(ex, 200, new JSONObject().put("name", name).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        RoadBoardServer s = new RoadBoardServer(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 3001);
        System.out.println("RoadBoard stand-in: http://" + (args.length > 0 ? args[0] : "127.0.0.1") + ":" + s.getPort() + "/v1/");
    }
}
