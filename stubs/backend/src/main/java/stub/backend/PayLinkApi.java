package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * The payment link that a quotation's customer gets (QuotesApi's quote_payments, mode "link"):
 * /pay/<payment id> shows the amount, the booking and whether it is paid. Nothing is paid here
 * (billing answers unpaid); a test's own POST /__stub/pay/paid?id=<payment id> makes the
 * customer's payment: the link's status and the quotation's payment_status_via_gateway become
 * "success" and its paid and due amounts take the link's amount.
 */
public final class PayLinkApi implements Routes.Area {
    @Override
    public void register(Routes routes, Store store) {
        routes.prefix("pay/", r -> {
            Map<String, Object> p = link(store, r.rest.replace("/", ""));
            if (p == null) return Resp.text(404, "Payment link not found");
            Map<String, Object> b = store.table("bookings").get(Store.s(p, "booking_id"));
            String html = "<html><body><h1>Payment</h1><p>Booking BK" + Store.s(p, "booking_id") + ", " + Store.s(b, "From_city") + " - "
                    + Store.s(b, "To_city") + "</p><p>Pay Rs " + Store.s(p, "amount") + "</p><p>Status: "
                    + ("success".equals(Store.s(p, "status")) ? "paid" : "not paid") + "</p></body></html>";
            return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        routes.add("__stub/pay/paid", r -> {
            Map<String, Object> p = link(store, r.str("id"));
            Map<String, Object> b = p == null ? null : store.table("bookings").get(Store.s(p, "booking_id"));
            if (b == null) return Resp.json(404, Reply.fail("0", "No such payment link"));
            if (!"success".equals(Store.s(p, "status"))) {
                long amount = Long.parseLong(Store.s(p, "amount"));
                p.put("status", "success");
                b.put("payment_status_via_gateway", "success");
                b.put("Paid_payment", String.valueOf(num(Store.s(b, "Paid_payment")) + amount));
                b.put("due_payment", String.valueOf(num(Store.s(b, "due_payment")) - amount));
                store.log("TEST payment link paid " + r.str("id"));
            }
            return Reply.ok("Payment made");
        });
    }

    private static Map<String, Object> link(Store store, String id) {
        Map<String, Object> p = store.table("quote_payments").get(id.trim());
        return p != null && "link".equals(Store.s(p, "mode")) ? p : null;
    }

    private static long num(String s) {
        try {
            return Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
