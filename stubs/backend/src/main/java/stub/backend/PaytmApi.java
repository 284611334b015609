package stub.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in for the vendor's web service (test use only): the Paytm gateway side
 * (securegw.paytm.in, securegw-stage.paytm.in) and the vendor's checksum pages. Billing answers
 * unpaid: an order is TXN_FAILURE unless a test has marked it paid through /__stub/paytm/paid.
 * Orders live in the "paytm_orders" table (order_id, amount, cust_id, kind, paid, used).
 */
public final class PaytmApi implements Routes.Area {
    private static final String SECRET = "stub-merchant-key";
    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("order/status", this::status);
        routes.add("theia/paytmCallback", this::status);
        routes.add(this::checksumPage, "paytm/generateChecksum.php", "paytm/generateChecksumforsubscription.php");
        routes.add("theia/api/v1/initiateTransaction", this::initiate);
    }

    /** The order with this id, made (unpaid) if it is new. */
    public static Map<String, Object> order(Store store, String orderId, String amount, String cust, String kind) {
        Store.Table t = store.table("paytm_orders");
        Map<String, Object> row = t.first("order_id", orderId);
        if (row == null) {
            row = t.insert(Reply.obj("order_id", orderId, "amount", amount, "cust_id", cust, "kind", kind, "paid", "0", "used", "0"));
        }
        return row;
    }

    /** A SHA-256 signature over the sorted parameters and the merchant key, Base64 encoded. */
    public static String checksum(Map<String, Object> params) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("CHECKSUMHASH")) continue;
            b.append(e.getKey()).append('=').append(e.getValue()).append('|');
        }
        b.append(SECRET);
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(b.toString().getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object checksumPage(Req r) {
        String orderId = r.str("ORDER_ID").trim();
        if (orderId.isEmpty() || r.str("TXN_AMOUNT").trim().isEmpty()) {
            return Reply.obj("CHECKSUMHASH", "", "ORDER_ID", orderId, "payt_STATUS", "0");
        }
        Map<String, Object> params = new TreeMap<>();
        params.putAll(r.form);
        if (r.json != null) params.putAll(r.json);
        order(store, orderId, r.str("TXN_AMOUNT").trim(), r.str("CUST_ID"), r.path.contains("subscription") ? "subscription" : "wallet");
        return Reply.obj("CHECKSUMHASH", checksum(params), "ORDER_ID", orderId, "payt_STATUS", "1");
    }

    /** Order status in Paytm's shape; the order id comes in JsonData, ORDERID or ORDER_ID. */
    private Object status(Req r) {
        Map<String, Object> q = r.obj("JsonData");
        String orderId = Store.s(q, "ORDERID");
        if (orderId.isEmpty()) orderId = r.first("ORDERID", "ORDER_ID", "orderId");
        Map<String, Object> o = store.table("paytm_orders").first("order_id", orderId);
        if (o == null) {
            return Reply.obj("ORDERID", orderId, "TXNID", "", "TXNAMOUNT", "0.00", "STATUS", "TXN_FAILURE",
                    "RESPCODE", "334", "RESPMSG", "Invalid Order Id.", "TXNTYPE", "", "GATEWAYNAME", "", "BANKNAME", "",
                    "PAYMENTMODE", "", "TXNDATE", "", "REFUNDAMT", "0.00");
        }
        boolean paid = "1".equals(Store.s(o, "paid"));
        return Reply.obj("ORDERID", orderId, "TXNID", paid ? "TXN" + o.get("id") : "",
                "TXNAMOUNT", Store.s(o, "amount"), "STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE",
                "RESPCODE", paid ? "01" : "141", "RESPMSG", paid ? "Txn Success" : "User has not completed transaction.",
                "TXNTYPE", "SALE", "GATEWAYNAME", paid ? "WALLET" : "", "BANKNAME", "", "PAYMENTMODE", paid ? "PPI" : "",
                "TXNDATE", Store.s(o, "paid_at"), "REFUNDAMT", "0.00");
    }

    private Object initiate(Req r) {
        String orderId = r.first("orderId", "ORDER_ID");
        Map<String, Object> post = r.obj("post_data");
        Map<String, Object> body = post.get("body") instanceof Map ? castMap(post.get("body")) : post;
        Map<String, Object> amt = body.get("txnAmount") instanceof Map ? castMap(body.get("txnAmount")) : Reply.obj();
        String amount = Store.s(amt, "value");
        Map<String, Object> head = Reply.obj("responseTimestamp", String.valueOf(System.currentTimeMillis()), "version", "v1", "signature", "");
        if (orderId.isEmpty()) {
            return Reply.obj("head", head, "body", Reply.obj("resultInfo",
                    Reply.obj("resultStatus", "F", "resultCode", "1001", "resultMsg", "Request parameters are not valid")));
        }
        Map<String, Object> o = order(store, orderId, amount, Store.s(castMap(body.getOrDefault("userInfo", Reply.obj())), "custId"), "transaction");
        if (Store.s(o, "txn_token").isEmpty()) o.put("txn_token", Sms.token(32));
        return Reply.obj("head", head, "body", Reply.obj(
                "resultInfo", Reply.obj("resultStatus", "S", "resultCode", "0000", "resultMsg", "Success"),
                "txnToken", o.get("txn_token"), "isPromoCodeValid", false, "authenticated", false));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : Reply.obj();
    }
}
