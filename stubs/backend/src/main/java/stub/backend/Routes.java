package stub.backend;

import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Path to handler registry. Paths are written without the leading "/" and matched exactly (a
 * trailing "/" is ignored); prefix routes take every path that starts with the prefix and hand the
 * remainder to the handler as Req.rest. The host name plays no part.
 */
public final class Routes {
    /** Computes one reply: a Map or List (sent as JSON 200) or a Resp. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One area of the service registers its paths here. */
    public interface Area {
        void register(Routes routes, Store store);
    }

    private final Map<String, Handler> exact = new TreeMap<>();
    private final TreeMap<String, Handler> prefixes = new TreeMap<>();

    public void add(String path, Handler h) {
        String p = norm(path);
        if (exact.containsKey(p)) throw new IllegalStateException("path registered twice: " + p);
        exact.put(p, h);
    }

    /** Registers the same handler under several paths (e.g. with and without "ws/"). */
    public void add(Handler h, String... paths) {
        for (String p : paths) add(p, h);
    }

    /** The handler an earlier area registered under the path, for an area that builds on it. */
    Handler get(String path) {
        Handler h = exact.get(norm(path));
        if (h == null) throw new IllegalStateException("path not registered yet: " + path);
        return h;
    }

    public void prefix(String prefix, Handler h) {
        prefixes.put(prefix.startsWith("/") ? prefix.substring(1) : prefix, h);
    }

    Handler find(Req r) {
        String p = norm(r.path);
        Handler h = exact.get(p);
        if (h != null) return h;
        String raw = r.path.startsWith("/") ? r.path.substring(1) : r.path;
        for (String pre : prefixes.descendingKeySet()) {
            if (raw.startsWith(pre)) {
                r.rest = raw.substring(pre.length());
                return prefixes.get(pre);
            }
        }
        return null;
    }

    java.util.Set<String> paths() {
        java.util.Set<String> all = new java.util.TreeSet<>(exact.keySet());
        for (String p : prefixes.keySet()) all.add(p + "*");
        return all;
    }

    static String norm(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }
}
