// Stand-in for the school's web service (stub.server): the one HTTP handler. It finds the area
// handler for a path, answers in the {"status","info","data"} envelope, and serves the stored media
// files (GET /media/...) and the small share pages (GET /page/...).
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

final class Router implements HttpHandler {

    /** returns the value of "data"; throws Fail for status 0 */
    interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** a body sent as it is, without the envelope */
    static final class Raw {
        final String body;

        Raw(String body) {
            this.body = body;
        }
    }

    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();

    Router(Store store) {
        this.store = store;
    }

    /** path under the web base without leading '/', e.g. "user/teacher_login" or "image/event/add_picture" */
    void on(String path, Handler h) {
        if (handlers.put(path, h) != null)
            throw new IllegalStateException("registered twice: " + path);
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            while (path.startsWith("/"))
                path = path.substring(1);
            if (path.startsWith("media/")) {
                MediaApi.serve(store, ex, path);
                return;
            }
            if (path.startsWith("page/")) {
                String html;
                synchronized (store) {
                    html = store.page(path);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler h = handlers.get(path);
            if (h == null) {
                log(ex.getRequestMethod() + " /" + path + " -> 404");
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = readBody(ex.getRequestBody());
            Req q = new Req(store, ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), body);
            JSONObject env = new JSONObject();
            Object data;
            synchronized (store) {
                try {
                    data = h.handle(q);
                    if (data instanceof Raw) {
                        log(ex.getRequestMethod() + " /" + path + " -> raw");
                        send(ex, 200, "text/plain; charset=utf-8", ((Raw) data).body.getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    Json.put(env, "status", 1);
                    Json.put(env, "info", "");
                    Json.put(env, "data", data);
                } catch (Fail f) {
                    Json.put(env, "status", 0);
                    Json.put(env, "info", f.getMessage());
                    Json.put(env, "data", null);
                }
            }
            log(ex.getRequestMethod() + " /" + path + " -> status " + env.optInt("status")
                    + (env.optInt("status") == 0 ? " (" + env.optString("info") + ")" : ""));
            send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignore) {
            }
        } finally {
            ex.close();
        }
    }

    static String readBody(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            bo.write(buf, 0, n);
        return bo.toString(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static void log(String s) {
        System.out.println("[stub.server] " + s);
    }
}
