// Stand-in for the school's web service that the app's lib.dal.business.server.*DAL classes call
// (that service can't be had). Starts a small HTTP server on 127.0.0.1 with its data in memory,
// loaded from seed.json; the area classes listed in AREAS serve the endpoints.
package stub.server;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import com.sun.net.httpserver.HttpServer;

public final class Main {

    /** every area of the service; an area class is added here with one line */
    static final List<Function<Store, Area>> AREAS = List.of(
            UserApi::new,
            ActivityApi::new,
            BaseApi::new,
            EventApi::new,
            FinanceApi::new,
            MemberApi::new,
            NotifyApi::new,
            OrganizationApi::new,
            TeacherApi::new,
            MediaApi::new,
            SubjectApi::new,
            MessageApi::new);

    /** a running server */
    public static final class Handle {
        private final HttpServer server;
        private final ExecutorService pool;
        private final int port;
        private final Store store;

        Handle(HttpServer server, ExecutorService pool, Store store) {
            this.server = server;
            this.pool = pool;
            this.port = server.getAddress().getPort();
            this.store = store;
        }

        public int port() {
            return port;
        }

        /** "http://127.0.0.1:<port>/" */
        public String url() {
            return "http://127.0.0.1:" + port + "/";
        }

        /**
         * the school's back office sends a notice now to these teachers (unread), from the brand and
         * shop of the first; returns its id
         */
        public String sendNotice(String teacherIds, String title, String content) {
            synchronized (store) {
                org.json.JSONArray receivers = new org.json.JSONArray();
                for (String id : teacherIds.split(","))
                    receivers.put(Json.obj("type", "teacher", "id", id.trim(), "stateid", "0"));
                org.json.JSONObject teacher = store.get("teachers", teacherIds.split(",")[0].trim());
                return store.add("messages", Json.obj("brand_id", teacher.optString("brand_id"), "shop_id", teacher.optString("shop_id"),
                        "title", title, "content", content, "url", "",
                        "datetime", java.time.LocalDateTime.now().format(Store.DATETIME), "receivers", receivers)).optString("id");
            }
        }

        public void stop() {
            server.stop(0);
            pool.shutdownNow();
        }
    }

    private Main() {
    }

    /** starts the server on 127.0.0.1 at port (0 = a free port) */
    public static Handle start(int port) throws Exception {
        Store store = new Store();
        store.loadSeed("seed.json");
        store.makeLessonMembers();
        Router router = new Router(store);
        for (Function<Store, Area> area : AREAS)
            area.apply(store).register(router);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", router);
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
        Handle h = new Handle(server, pool, store);
        store.base = h.url();
        return h;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Handle h = start(port);
        System.out.println("stub.server: web service stand-in listening at " + h.url());
    }
}
