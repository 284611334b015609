package stub.backend;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Everything the service keeps, in memory: named tables of records (each a map of field to value,
 * values kept as strings), the read-only reference data from data.json, uploaded files, and the
 * log. Table names used so far: vendors, otps, sms, links, friends, subscriptions, payments,
 * paytm_orders, business_cards, bank_details, bookings, cars, car_closings. Requests are handled
 * one at a time (Server holds a lock), so no table needs its own locking.
 */
public final class Store {
    /** One table: rows keyed by their "id" field, which insert assigns from a counter. */
    public static final class Table {
        private final Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        private long next;

        Table(long firstId) {
            next = firstId;
        }

        /** Adds the row, giving it the next "id" unless it has one, and returns it. */
        public Map<String, Object> insert(Map<String, Object> row) {
            Object id = row.get("id");
            if (id == null || id.toString().isEmpty()) {
                id = String.valueOf(next++);
                row.put("id", id);
            }
            rows.put(id.toString(), row);
            return row;
        }

        public Map<String, Object> get(String id) {
            return id == null ? null : rows.get(id);
        }

        public boolean delete(String id) {
            return rows.remove(id) != null;
        }

        public List<Map<String, Object>> all() {
            return new ArrayList<>(rows.values());
        }

        public List<Map<String, Object>> find(Predicate<Map<String, Object>> p) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : rows.values()) if (p.test(r)) out.add(r);
            return out;
        }

        /** Rows whose field equals value (compared as strings). */
        public List<Map<String, Object>> where(String field, String value) {
            return find(r -> value != null && value.equals(Store.s(r, field)));
        }

        public Map<String, Object> first(String field, String value) {
            List<Map<String, Object>> l = where(field, value);
            return l.isEmpty() ? null : l.get(0);
        }
    }

    /** The parsed data.json: read-only reference lists keyed by name. */
    public final Map<String, Object> ref;
    /** Uploaded files by path below the site root, e.g. "uploads/vendor/1001_pan.png". */
    public final Map<String, Req.Upload> files = new LinkedHashMap<>();
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final PrintWriter log;

    Store(Map<String, Object> ref, String logFile) throws IOException {
        this.ref = ref;
        this.log = logFile == null ? new PrintWriter(System.out, true) : new PrintWriter(new FileWriter(logFile, true), true);
    }

    public Table table(String name) {
        return tables.computeIfAbsent(name, n -> new Table(n.equals("vendors") ? 1001 : 1));
    }

    /** Writes one line to the log file, with a time stamp. */
    public void log(String line) {
        log.println(LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + " " + line);
    }

    /** A reference list from data.json ("cities", "tips", ...); empty when absent. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> refList(String name) {
        Object o = ref.get(name);
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> refMap(String name) {
        Object o = ref.get(name);
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    /** The field of a record as a string, "" when absent or null. */
    public static String s(Map<String, Object> row, String field) {
        if (row == null) return "";
        Object v = row.get(field);
        return v == null ? "" : v.toString();
    }
}
