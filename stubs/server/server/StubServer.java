// Part of the replacement server for the app's backend (a stand-in): HTTP front, request log, Action dispatch.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private final HttpServer http;
    private final Map<String, Action> actions = new HashMap<>();
    private final List<Req> log = Collections.synchronizedList(new ArrayList<>());
    public final Store store;

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        Areas.registerAll(actions);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on the port (0 = any free one) with the repository's seed data. */
    public static StubServer start(int port) throws IOException { return new StubServer(port, Store.repo()); }

    public static StubServer start(int port, Store store) throws IOException { return new StubServer(port, store); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Replaces or adds the handler of an Action (e.g. to make it fail in a test); returns the one it replaced. */
    public Action on(String action, Action a) { synchronized (store) { return actions.put(action, a); } }

    /** Every request so far, oldest first. */
    public List<Req> requests() { synchronized (log) { return new ArrayList<>(log); } }

    /** The latest request with this Action, or null. */
    public Req last(String action) {
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0; i--) if (action.equals(log.get(i).action())) return log.get(i);
        }
        return null;
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/images/")) {
                byte[] img = store.image(path.substring("/images/".length()));
                if (img == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "application/octet-stream", img);
                return;
            }
            Req r = new Req(ex.getRequestMethod(), path);
            r.parseUrlEncoded(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher m = BOUNDARY.matcher(type);
            if (type.startsWith("multipart/") && m.find()) r.parseMultipart(body, m.group(1));
            else r.parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1));
            log.add(r);
            Object out;
            synchronized (store) {
                Action a = actions.get(r.action());
                out = a == null ? Json.fail("unknown action") : a.handle(r, store);
            }
            byte[] text = (out instanceof String s ? s : Json.write(out)).getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json; charset=utf-8", text);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    /** Args: [port] [data file]; the port may also come from STUB_SERVER_PORT (property or environment). */
    public static void main(String[] args) throws IOException {
        String env = System.getProperty("STUB_SERVER_PORT", System.getenv().getOrDefault("STUB_SERVER_PORT", "8080"));
        int port = Integer.parseInt(args.length > 0 ? args[0] : env);
        Store store = Store.load(args.length > 1 ? Path.of(args[1]) : Store.DATA);
        StubServer s = start(port, store);
        System.out.println("stub server on http://127.0.0.1:" + s.port() + "/api/ (images under /images/)");
    }
}
