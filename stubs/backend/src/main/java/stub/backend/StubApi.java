package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service. TEST-ONLY endpoints under /__stub/, no part
 * of the real service and never called by the app:
 *   GET  /__stub/ping                        readiness ({"status":"1"})
 *   GET  /__stub/otp?mobile=M                the OTP last sent to M ({"mobile","otp"})
 *   GET  /__stub/sms?mobile=M                every text "sent" to M, oldest first
 *   POST /__stub/admin/activate?vendor_id=V  the admin's activation of vendor V (is_status "1")
 *   POST /__stub/paytm/paid?order_id=O       a test's own call that makes Paytm order O paid
 */
public final class StubApi implements Routes.Area {
    @Override
    public void register(Routes routes, Store store) {
        routes.add("__stub/ping", r -> Reply.ok("ready"));
        routes.add("__stub/otp", r -> {
            String m = Vendors.mobile(r.str("mobile"));
            Map<String, Object> row = store.table("otps").first("mobile", m);
            if (row == null) return Resp.json(404, Reply.fail("0", "No OTP for " + m));
            return Reply.ok("OTP", "mobile", m, "otp", Store.s(row, "otp"));
        });
        routes.add("__stub/sms", r -> {
            String m = Vendors.mobile(r.str("mobile"));
            List<Object> texts = new ArrayList<>();
            for (Map<String, Object> s : store.table("sms").where("mobile", m)) texts.add(Store.s(s, "text"));
            return Reply.ok("SMS", "mobile", m, "messages", texts);
        });
        routes.add("__stub/admin/activate", r -> {
            Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
            if (v == null) return Resp.json(404, Reply.fail("0", "Vendor not found"));
            v.put("is_status", "1");
            return Reply.ok("Vendor activated");
        });
        routes.add("__stub/paytm/paid", r -> {
            Map<String, Object> o = store.table("paytm_orders").first("order_id", r.str("order_id"));
            if (o == null) return Resp.json(404, Reply.fail("0", "No such order"));
            o.put("paid", "1");
            o.put("paid_at", Vendors.now());
            store.log("TEST paytm order paid " + r.str("order_id"));
            return Reply.ok("Order marked paid");
        });
    }
}
