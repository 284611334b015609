package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the vendor's web service (test use only; the real service cannot be had here).
 * One HTTPS listener and one plain HTTP listener on 127.0.0.1 answer every host name the app uses;
 * routing is by path only. Replies are computed from the request and the records kept in Store.
 *
 * Args: --keystore FILE --storepass PW --https-port 443 --http-port 80 --data data.json --log FILE
 *       [--bind 127.0.0.1] (any loopback address; the hosts file the app's JVM uses points there)
 */
public final class Server {
    /** The areas of the service; a new area is one class implementing Routes.Area, listed here. */
    static Routes.Area[] areas() {
        return new Routes.Area[]{
                new StubApi(),
                new AccountApi(),
                new ProfileApi(),
                new LinksApi(),
                new DashboardApi(),
                new CarsApi(),
                new MapsApi(),
                new PaytmApi(),
                new NewsApi(),
                new BookingsApi(),
                new DriversApi(),
                new FriendsApi(),
                new WalletApi(),
                new ReviewsApi(),
                new WebsiteApi(),
                new PricingApi(),
                new QuotesApi(),
                new CalendarApi(),
                new OffersApi(),
                new V2VApi(),
                new PayLinkApi(),
                new ImagesApi(),
                new SelfBookingApi(),
        };
    }

    private final Routes routes = new Routes();
    private final Store store;

    Server(Store store) {
        this.store = store;
        for (Routes.Area a : areas()) a.register(routes, store);
        // Files uploaded through any area are served back from the same host names.
        routes.prefix("uploads/", r -> {
            Req.Upload f = store.files.get("uploads/" + r.rest);
            if (f == null) return Resp.text(404, "Not found");
            return new Resp(200, f.contentType, f.bytes);
        });
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        for (int k = 0; k + 1 < args.length; k += 2) opt.put(args[k], args[k + 1]);
        String data = opt.getOrDefault("--data", "stubs/backend/data.json");
        Object ref = Json.parse(new String(Files.readAllBytes(new File(data).toPath()), StandardCharsets.UTF_8));
        @SuppressWarnings("unchecked") Map<String, Object> refMap = (Map<String, Object>) ref;
        Store store = new Store(refMap, opt.get("--log"));
        Server server = new Server(store);

        int httpsPort = Integer.parseInt(opt.getOrDefault("--https-port", "443"));
        int httpPort = Integer.parseInt(opt.getOrDefault("--http-port", "80"));
        String bind = opt.getOrDefault("--bind", "127.0.0.1");
        InetSocketAddress any = new InetSocketAddress(bind, httpsPort);

        HttpsServer https = HttpsServer.create(any, 64);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(opt.get("--keystore"), opt.getOrDefault("--storepass", ""))));
        https.createContext("/", server::handle);
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();

        if (httpPort > 0) {
            HttpServer http = HttpServer.create(new InetSocketAddress(bind, httpPort), 64);
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newFixedThreadPool(4));
            http.start();
        }
        store.log("READY https=" + httpsPort + " http=" + httpPort + " paths=" + server.routes.paths().size());
    }

    private static SSLContext sslContext(String keystore, String pass) throws Exception {
        if (keystore == null) throw new IllegalArgumentException("--keystore is required");
        KeyStore ks = KeyStore.getInstance(new File(keystore), pass.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        String path = ex.getRequestURI().getRawPath();
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Req req = new Req(ex.getRequestMethod(), host == null ? null : host.replaceAll(":\\d+$", ""),
                    java.net.URLDecoder.decode(path, StandardCharsets.UTF_8),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
            synchronized (store) {
                Routes.Handler h = routes.find(req);
                if (h == null) {
                    store.log("UNHANDLED " + req.method + " " + req.host + path);
                    resp = Resp.json(404, Reply.fail("0", "No such service: " + Routes.norm(req.path)));
                } else {
                    Object out = h.handle(req);
                    resp = out instanceof Resp ? (Resp) out : Resp.json(200, out);
                    store.log("REQ " + req.method + " " + req.host + path + " -> " + resp.code);
                }
            }
        } catch (Exception e) {
            store.log("ERROR " + path + " " + e);
            resp = Resp.json(500, Reply.fail("0", "Server error: " + e.getMessage()));
        }
        ex.getResponseHeaders().set("Content-Type", resp.contentType);
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(resp.code, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(resp.body);
        }
    }
}
