package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Builders for the service's JSON replies: the app reads "status" as a string ("1" = success) and
 * "message" beside it.
 */
public final class Reply {
    private Reply() {
    }

    /** An object from alternating keys and values. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put(String.valueOf(kv[k]), kv[k + 1]);
        return m;
    }

    /** status "1", the message, then the extra keys and values. */
    public static Map<String, Object> ok(String message, Object... kv) {
        Map<String, Object> m = obj("status", "1", "message", message);
        m.putAll(obj(kv));
        return m;
    }

    /** A failure with the given status code (a string such as "0", "2", "3"). */
    public static Map<String, Object> fail(String status, String message, Object... kv) {
        Map<String, Object> m = obj("status", status, "message", message);
        m.putAll(obj(kv));
        return m;
    }

    /** A copy of the named fields of a record, each as a string ("" when absent). */
    public static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, Store.s(row, k));
        return m;
    }

    public static List<Object> list(List<Map<String, Object>> rows, String... keys) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows) out.add(keys.length == 0 ? new LinkedHashMap<>(r) : pick(r, keys));
        return out;
    }
}
