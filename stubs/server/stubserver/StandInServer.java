/*
 * Stand-in for the app's servers (203.0.113.10 on 8010 and 8020, and the APK host), which can't be
 * had here: one small HTTP server that answers every path the app calls from stubs/server/data.json
 * and the files under stubs/server/files, computed from the request (filtered by category, paged
 * by pageNo, looked up by url; 404 for what it doesn't hold). The app keeps its fixed addresses:
 * runs and tests reach this server through the JVM's proxy setting (useAsProxy), so no request
 * leaves the machine. Runs on its own too: java stubserver.StandInServer [port].
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves canned JSON and files over HTTP on the loopback interface. The constructor loads
 * data.json once and sends every request to handle. handle matches the path against fixed
 * endpoints and otherwise serves a file from the files folder. Along the way query decodes
 * parameters, select filters entries, page slices them and answer wraps them under "data" before
 * json and send write the reply. Nothing is accepted until start runs, and useAsProxy reads the
 * bound port, so it belongs after start.
 */
public class StandInServer {

    private final Path root;
    /**
     * Parsed once and shared by every request, so edits to data.json take effect only after a
     * restart.
     */
    private final JSONObject data;
    private final HttpServer http;

    private StandInServer(Path root, int port) throws IOException {
        this.root = root;
        data = JSON.parseObject(new String(Files.readAllBytes(root.resolve("data.json")), StandardCharsets.UTF_8));
        // Binding to the loopback address keeps the server unreachable from other machines; port 0
        // takes an ephemeral port, which port() then reports.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                // Closing in finally ends the exchange even when handle throws, so the client is
                // not left waiting.
                exchange.close();
            }
        });
    }

    /** Starts a server on port (0: any free one) serving root (the folder of data.json). */
    public static StandInServer start(Path root, int port) throws IOException {
        StandInServer server = new StandInServer(root, port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Sends this JVM's plain HTTP requests, whatever their host, to this server. */
    public void useAsProxy() {
        // Only the http.* properties are set, so https requests still go out directly.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = query(uri.getRawQuery());
        // Matching is on the exact path; a parameter absent from the query comes back as null.
        switch (uri.getPath()) {
            case "/carmsg/adversplash/getAdver":
                json(exchange, answer(data.getJSONObject("splash")));
                break;
            case "/carmsg/adver/getAdver":
                // A missing cateid matches nothing, because select compares against null and so
                // returns an empty list.
                json(exchange, answer(select("banners", "cateid", query.get("cateid"))));
                break;
            case "/movie/financeapk/getFinanceApk":
                // Sent as stored, without the "data" wrapper the other endpoints use.
                json(exchange, data.getJSONObject("version"));
                break;
            case "/movie/financecate/getFinanceCateList":
                json(exchange, answer(data.getJSONArray("categories")));
                break;
            case "/movie/financeinfo/getFinanceInfoList":
                // Filters by category first, then pages; with pageSize 10, pageNo=2 yields
                // matching items 10 to 19.
                json(exchange, answer(page(select("articles", "finance_type", query.get("finance_type")), query.get("pageNo"))));
                break;
            case "/movie/financeinfo/getFinanceMsg":
                // Only the first article whose finance_playurl equals url is used, and only its
                // driveinfo is returned.
                JSONArray found = select("articles", "finance_playurl", query.get("url"));
                if (found.isEmpty()) {
                    send(exchange, 404, "text/plain", "no such article".getBytes(StandardCharsets.UTF_8));
                } else {
                    JSONObject msg = new JSONObject();
                    msg.put("driveinfo", found.getJSONObject(0).getString("driveinfo"));
                    json(exchange, msg);
                }
                break;
            case "/video/user/getCate":
                json(exchange, answer(data.getJSONArray("userCate")));
                break;
            default:
                // The leading slash is dropped and ".." segments are folded. A request such as
                // /../data.json normalizes outside files, and the startsWith check answers it with
                // 404.
                Path file = root.resolve("files").resolve(uri.getPath().substring(1)).normalize();
                if (file.startsWith(root.resolve("files")) && Files.isRegularFile(file)) {
                    // The type comes from the extension alone: .png gives image/png and any other
                    // file is labelled an APK.
                    send(exchange, 200, file.toString().endsWith(".png") ? "image/png"
                            : "application/vnd.android.package-archive", Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
        }
    }

    /** The entries of list whose key equals value, each without its driveinfo. */
    private JSONArray select(String list, String key, String value) {
        JSONArray selected = new JSONArray();
        for (Object item : data.getJSONArray(list)) {
            JSONObject entry = (JSONObject) item;
            // String.valueOf lets numeric JSON values match query text: a cateid of 3 in data.json
            // matches ?cateid=3.
            if (String.valueOf(entry.get(key)).equals(value)) {
                selected.add(entry);
            }
        }
        return selected;
    }

    /** Page pageNo (from 1) of items, pageSize a page; empty past the end or for a bad pageNo. */
    private JSONArray page(JSONArray items, String pageNo) {
        // getIntValue gives 0 when pageSize is absent, and then every page comes back empty.
        int size = data.getIntValue("pageSize");
        JSONArray page = new JSONArray();
        int from;
        try {
            from = (Integer.parseInt(pageNo) - 1) * size;
        } catch (NumberFormatException e) {
            return page;
        }
        // A pageNo of 0 or less makes from negative and fails the loop test. With pageSize 10 and
        // 25 items, pageNo 3 gives items 20 to 24 and pageNo 4 gives none.
        for (int i = Math.max(from, 0); from >= 0 && i < Math.min(from + size, items.size()); i++) {
            // select returns the stored entries themselves, so driveinfo is removed from a clone
            // to keep it in data for getFinanceMsg.
            JSONObject article = (JSONObject) items.getJSONObject(i).clone();
            article.remove("driveinfo");
            page.add(article);
        }
        return page;
    }

    private static JSONObject answer(Object payload) {
        JSONObject answer = new JSONObject();
        answer.put("data", payload);
        return answer;
    }

    /**
     * Pairs without '=' or with an empty name are skipped, and a repeated name keeps its last
     * value. Only values are decoded, so '+' becomes a space. The IOException comes from
     * URLDecoder.decode's charset-name overload.
     */
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void json(HttpExchange exchange, JSONObject body) throws IOException {
        send(exchange, 200, "application/json; charset=UTF-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A zero-length file gives length 0, which this API treats as chunked encoding rather than
        // an empty fixed-length body.
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        // The data folder is resolved against the working directory, and the port defaults to 8080
        // when no argument is given.
        StandInServer server = start(Paths.get("stubs/server"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on 127.0.0.1:" + server.port());
    }
}
