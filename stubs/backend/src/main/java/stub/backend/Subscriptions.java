package stub.backend;

import java.time.LocalDate;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * The vendor's website/cloud subscription, kept in the "subscriptions" table (fields: vendor_id,
 * package_id, package_name, amount, type_of_sub, package_description, type, total_months, offer,
 * website_payment_date, expiry_date yyyy-MM-dd, unsubscribed "0"/"1", order_id). Rows are only ever
 * made from a payment that the Paytm stand-in reports paid, and only a test can mark one paid, so a
 * new vendor has no subscription and every check computed here stays in force.
 */
public final class Subscriptions {
    private Subscriptions() {
    }

    /** The vendor's latest subscription row, cancelled or not; null when there has never been one. */
    public static Map<String, Object> latest(Store store, String vid) {
        Map<String, Object> last = null;
        for (Map<String, Object> r : store.table("subscriptions").where("vendor_id", vid)) last = r;
        return last;
    }

    /** True when the row exists and its expiry date is today or later. */
    public static boolean active(Map<String, Object> sub) {
        if (sub == null) return false;
        try {
            return !LocalDate.parse(Store.s(sub, "expiry_date")).isBefore(LocalDate.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The entitlement flags the app keeps in its prefs, computed from the subscription rows. */
    public static Map<String, Object> flags(Store store, Map<String, Object> vendor) {
        String vid = Store.s(vendor, "VID");
        Map<String, Object> sub = latest(store, vid);
        boolean on = active(sub);
        return Reply.obj(
                "is_paid", on ? "1" : "0",
                "payment_done", on ? "1" : "0",
                "payment_paid", on ? "1" : "0",
                "is_for_new_website", sub != null ? "1" : "0",
                "is_website_expired", on ? "0" : "1",
                "website_expiry_date", Store.s(sub, "expiry_date"),
                "paid_website_date", Store.s(sub, "website_payment_date"),
                "website_created_flag", Store.s(vendor, "website_url").isEmpty() ? "0" : "1",
                "gold_member", sub != null ? "1" : "0",
                "gold_member_active", on ? "1" : "0");
    }

    /** Extends (or starts) the vendor's subscription by the package's months from a paid order. */
    public static Map<String, Object> extend(Store store, String vid, Map<String, Object> pkg, String orderId) {
        Map<String, Object> sub = latest(store, vid);
        int months = 1;
        try {
            months = Math.max(1, Integer.parseInt(Store.s(pkg, "total_months")));
        } catch (NumberFormatException ignored) {
        }
        LocalDate from = LocalDate.now();
        if (active(sub) && !"1".equals(Store.s(sub, "unsubscribed"))) from = LocalDate.parse(Store.s(sub, "expiry_date"));
        if (sub == null || "1".equals(Store.s(sub, "unsubscribed"))) {
            sub = store.table("subscriptions").insert(Reply.obj("vendor_id", vid));
        }
        for (String k : new String[]{"package_id", "package_name", "amount", "type_of_sub", "package_description", "type", "total_months", "offer"}) {
            sub.put(k, Store.s(pkg, k));
        }
        sub.put("website_payment_date", LocalDate.now().toString());
        sub.put("expiry_date", from.plusMonths(months).toString());
        sub.put("unsubscribed", "0");
        sub.put("order_id", orderId);
        return sub;
    }
}
