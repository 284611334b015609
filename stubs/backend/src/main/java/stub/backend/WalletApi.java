package stub.backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * The vendor's wallet and website subscription.
 *
 * Wallet: every movement is a row of "wallet_transactions" (vendor_id, tbl_flag "1", payment_type,
 * amount, payment_date, narration, current_balance, cash "1" when it counts as claimable cash);
 * the balance is the sum of the rows. Payment types "2", "5", "7" and "10" are debits (as the
 * app's transaction list reads them); a deposit is "1", a security deposit "3". The security
 * deposit itself is the vendor's deposit_amount. A booking payment made from the wallets is a
 * debit (pay(): cash from the claimable part, and from the promotional part, which is not cash).
 * Claims ("claims": vendor_id, amount, time, status "1" pending) wait for the admin; one may be
 * pending at a time and none may exceed the cash balance. Payment logs go to "payments".
 *
 * Subscription: packages come from data.json (website_packages). A subscription row (see
 * Subscriptions) is made only by update_after_payment for an order the gateway stand-in reports
 * paid: a Paytm order marked paid by a test (/__stub/paytm/paid), or a Razorpay order made here
 * and answered with a payment id by the Razorpay stand-in, which only a test can make answer paid.
 * Website details need an active subscription.
 */
public final class WalletApi implements Routes.Area {
    private static final List<String> DEBITS = List.of("2", "5", "7", "10");
    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("wsnew/vendor_wallet_data", this::walletData);
        routes.add("ws/add_deposit_wallet_ws", this::deposit);
        routes.add("wsnew/add_in_transaction", this::securityDeposit);
        routes.add("wsnew/insert_payment_log", this::paymentLog);
        routes.add("wsnew/vendor_claim_amount", this::claim);
        routes.add("wsnew/vendor_all_transaction_list", this::transactions);
        routes.add("wsnew/get_website_packages", this::packages);
        routes.add("wsnew/update_package_details_for_vendor", this::choosePackage);
        routes.add("wsnew/get_subscription_details_of_vendor", this::subscription);
        routes.add("wsnew/cancel_subscription", this::cancel);
        routes.add("wsnew/create_order_for_razorpay", this::razorpayOrder);
        routes.add("wsnew/update_after_payment", this::afterPayment);
        routes.add("wsnew/update_website_details", this::websiteDetails);
    }

    private Map<String, Object> vendor(Req r) {
        return Vendors.byId(store, r.first("vendor_id"));
    }

    /** A whole amount of rupees above zero, or null. */
    private static BigDecimal amount(String s) {
        try {
            BigDecimal a = new BigDecimal(s.trim());
            return a.signum() > 0 && a.stripTrailingZeros().scale() <= 0 ? a : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String money(BigDecimal a) {
        return a.setScale(2).toPlainString();
    }

    private List<Map<String, Object>> rows(String vid) {
        return store.table("wallet_transactions").where("vendor_id", vid);
    }

    private static BigDecimal signed(Map<String, Object> t) {
        BigDecimal a = new BigDecimal(Store.s(t, "amount"));
        return DEBITS.contains(Store.s(t, "payment_type")) ? a.negate() : a;
    }

    private BigDecimal balance(String vid, boolean cashOnly) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> t : rows(vid)) {
            if ("0".equals(Store.s(t, "counts"))) continue;
            if (!cashOnly || "1".equals(Store.s(t, "cash"))) sum = sum.add(signed(t));
        }
        return sum;
    }

    /** Adds a movement and returns the row; counts "0" keeps it out of the wallet balance. */
    private Map<String, Object> record(String vid, String type, BigDecimal amt, String narration, boolean cash, boolean counts) {
        Map<String, Object> row = Reply.obj("vendor_id", vid, "tbl_flag", "1", "payment_type", type,
                "amount", money(amt), "payment_date", Vendors.now(), "narration", narration, "narration2", narration,
                "negative_figer", "", "ajent_commission", "0", "cash", cash ? "1" : "0", "counts", counts ? "1" : "0");
        store.table("wallet_transactions").insert(row);
        row.put("current_balance", money(balance(vid, false)));
        return row;
    }

    /**
     * Debits what a completed payment took from the vendor's wallet (claimable cash) and from the
     * promotional wallet (the part of the balance that is not cash).
     */
    static void pay(Store store, String vid, long wallet, long promo, String narration) {
        WalletApi api = new WalletApi();
        api.store = store;
        if (wallet > 0) api.record(vid, "2", BigDecimal.valueOf(wallet), narration, true, true);
        if (promo > 0) api.record(vid, "2", BigDecimal.valueOf(promo), narration + " (promotional wallet)", false, true);
    }

    private Map<String, Object> pendingClaim(String vid) {
        for (Map<String, Object> c : store.table("claims").where("vendor_id", vid)) {
            if ("1".equals(Store.s(c, "status"))) return c;
        }
        return null;
    }

    private Object walletData(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        String vid = Store.s(v, "VID");
        Map<String, Object> claim = pendingClaim(vid);
        Map<String, Object> result = Reply.obj("total_balance", money(balance(vid, false)), "vendor_id", vid,
                "is_updated", "1", "claim_amount", money(balance(vid, true)),
                "claim_request_amount", claim == null ? "0" : Store.s(claim, "amount"),
                "claim_time", Store.s(claim, "time"), "claim_status", claim == null ? "0" : "1");
        List<Object> list = new ArrayList<>();
        list.add(result);
        String deposit = Store.s(v, "deposit_amount").isEmpty() ? "0" : Store.s(v, "deposit_amount");
        return Reply.ok("Wallet details", "deposit", deposit, "result", list);
    }

    private Object deposit(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found", "total_amount", "0");
        BigDecimal a = amount(r.str("amount"));
        String vid = Store.s(v, "VID");
        if (a == null) return Reply.fail("0", "Please send a valid amount", "total_amount", money(balance(vid, false)));
        Map<String, Object> row = record(vid, "1", a, "Amount deposited in wallet", true, true);
        return Reply.ok("Amount deposited", "total_amount", Store.s(row, "current_balance"));
    }

    /** The security deposit is kept apart from the wallet balance, on the vendor record. */
    private Object securityDeposit(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        BigDecimal a = amount(r.str("amount"));
        if (a == null) return Reply.fail("0", "Please send a valid amount");
        String old = Store.s(v, "deposit_amount").isEmpty() ? "0" : Store.s(v, "deposit_amount");
        BigDecimal total = new BigDecimal(old).add(a);
        v.put("deposit_amount", total.toPlainString());
        record(Store.s(v, "VID"), "3", a, "Security deposit paid", false, false);
        return Reply.ok("Security deposit of Rs " + a.toPlainString() + " added. Total security deposit Rs " + total.toPlainString());
    }

    private Object paymentLog(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        store.table("payments").insert(Reply.obj("vendor_id", Store.s(v, "VID"), "kind", "wallet_log",
                "transaction_details", r.str("transaction_details"), "time", Vendors.now()));
        return Reply.ok("Payment log saved");
    }

    private Object claim(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        String vid = Store.s(v, "VID");
        BigDecimal a = amount(r.str("claim_request_amount"));
        if (a == null) return Reply.fail("0", "Please Fill Amount.");
        if (pendingClaim(vid) != null) return Reply.fail("0", "Wait Until Your Previous Request Completion");
        if (a.compareTo(balance(vid, true)) > 0) return Reply.fail("0", "Claim Amount should not be greater than cash amount");
        store.table("claims").insert(Reply.obj("vendor_id", vid, "amount", a.toPlainString(), "time", Vendors.now(), "status", "1"));
        return Reply.ok("Your claim request of Rs " + a.toPlainString() + " has been received. It will be credited to your bank account after approval.");
    }

    private Object transactions(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : rows(Store.s(v, "VID"))) {
            out.add(0, Reply.pick(t, "id", "tbl_flag", "payment_type", "amount", "payment_date", "narration",
                    "narration2", "current_balance", "negative_figer", "ajent_commission"));
        }
        if (out.isEmpty()) return Reply.fail("0", "No transactions found");
        return Reply.ok("Transactions", "result", out);
    }

    // ---- website subscription ----------------------------------------------------------

    private Map<String, Object> pkg(String... ids) {
        for (Map<String, Object> p : store.refList("website_packages")) {
            for (String id : ids) {
                if (!id.isEmpty() && (id.equals(Store.s(p, "package_id")) || id.equals(Store.s(p, "id")))) return p;
            }
        }
        return null;
    }

    private Object packages(Req r) {
        if (vendor(r) == null) return Reply.fail("0", "Vendor not found");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : store.refList("website_packages")) {
            if ("1".equals(Store.s(p, "is_active"))) out.add(p);
        }
        if (out.isEmpty()) return Reply.fail("0", "No packages available");
        return Reply.ok("Website packages", "data", out);
    }

    private Object choosePackage(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        if (pkg(r.str("package_id")) == null) return Reply.fail("0", "Package not found");
        v.put("chosen_package_id", r.str("package_id"));
        return Reply.ok("Package details updated");
    }

    private Object subscription(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        Map<String, Object> sub = Subscriptions.latest(store, Store.s(v, "VID"));
        if (sub == null) return Reply.fail("0", "No subscriptions found");
        Map<String, Object> data = Reply.pick(sub, "package_description", "package_name", "amount",
                "website_payment_date", "offer", "type", "total_months", "unsubscribed", "expiry_date");
        data.put("is_expired", Subscriptions.active(sub) ? "0" : "1");
        return Reply.ok("Subscription details", "data", data);
    }

    private Object cancel(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        Map<String, Object> sub = Subscriptions.latest(store, Store.s(v, "VID"));
        if (sub == null || "1".equals(Store.s(sub, "unsubscribed"))) return Reply.fail("0", "No active subscription to cancel");
        sub.put("unsubscribed", "1");
        return Reply.ok("Your subscription " + Store.s(sub, "package_description") + " has been cancelled");
    }

    /** Razorpay orders ("razorpay_orders": order_id, vendor_id, amount, used). Status is a number here. */
    private Object razorpayOrder(Req r) {
        Map<String, Object> v = vendor(r);
        BigDecimal a = amount(r.str("amount"));
        if (v == null) return Reply.obj("status", 0, "message", "Vendor not found");
        if (a == null) return Reply.obj("status", 0, "message", "Please send a valid amount");
        Map<String, Object> o = store.table("razorpay_orders").insert(Reply.obj("vendor_id", Store.s(v, "VID"),
                "amount", a.toPlainString(), "used", "0"));
        o.put("order_id", "order_" + Sms.token(14));
        return Reply.obj("status", 1, "message", "Order created", "order_id", o.get("order_id"));
    }

    /** The order a successful payment refers to, if the gateway really took the money; else null. */
    private Map<String, Object> paidOrder(String vid, String orderId, String txnId) {
        Map<String, Object> paytm = store.table("paytm_orders").first("order_id", orderId);
        if (paytm != null) return "1".equals(Store.s(paytm, "paid")) ? paytm : null;
        Map<String, Object> rz = store.table("razorpay_orders").first("order_id", orderId);
        if (rz != null && vid.equals(Store.s(rz, "vendor_id")) && txnId.startsWith("pay_")) return rz;
        return null;
    }

    private Object afterPayment(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.obj("status", 0, "message", "Vendor not found");
        String vid = Store.s(v, "VID");
        Map<String, Object> pay = r.obj("payment_package");
        String orderId = r.first("ORDERID");
        if (orderId.isEmpty()) orderId = Store.s(pay, "ORDERID");
        store.table("payments").insert(Reply.obj("vendor_id", vid, "kind", "subscription", "order_id", orderId,
                "amount", r.str("amount"), "txn_status", r.str("txn_status"), "payment_mode", r.str("payment_mode"),
                "gateway_status", Store.s(pay, "STATUS"), "time", Vendors.now()));
        if (!"1".equals(r.str("txn_status"))) return Reply.obj("status", 0, "message", "Payment failed: " + Store.s(pay, "RESPMSG"));
        Map<String, Object> order = paidOrder(vid, orderId, Store.s(pay, "TXNID"));
        if (order == null) return Reply.obj("status", 0, "message", "Payment not received");
        if ("1".equals(Store.s(order, "used"))) return Reply.obj("status", 0, "message", "Payment already applied");
        Map<String, Object> p = pkg(r.str("cust_plan_id"), r.str("package_id"));
        if (p == null) return Reply.obj("status", 0, "message", "Package not found");
        if (new BigDecimal(Store.s(order, "amount")).compareTo(new BigDecimal(Store.s(p, "amount"))) != 0) {
            return Reply.obj("status", 0, "message", "Amount paid does not match the package");
        }
        order.put("used", "1");
        Subscriptions.extend(store, vid, p, orderId);
        return Reply.obj("status", 1, "message", "Subscription activated: " + Store.s(p, "package_description"));
    }

    private Object websiteDetails(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        Map<String, Object> sub = Subscriptions.latest(store, Store.s(v, "VID"));
        if (!Subscriptions.active(sub) || "1".equals(Store.s(sub, "unsubscribed"))) {
            return Reply.fail("0", "Please buy a website subscription first");
        }
        String folder = r.str("website_folder").trim().toLowerCase();
        if (!folder.matches("[a-z0-9][a-z0-9-]{1,40}")) return Reply.fail("0", "Please Enter a valid Website Name");
        for (Map<String, Object> o : store.table("vendors").all()) {
            if (o != v && folder.equals(Store.s(o, "website_folder"))) return Reply.fail("0", "This website name is already taken");
        }
        boolean gst = "0".equals(r.str("is_gst"));
        if (gst && r.str("GST").trim().isEmpty()) return Reply.fail("0", "Please enter Gst Number");
        v.put("website_folder", folder);
        v.put("website_url", r.str("website_url").trim());
        v.put("is_gst", gst ? "1" : "0");
        v.put("gst_number", gst ? r.str("GST").trim() : "");
        v.put("website_requested_on", LocalDate.now().toString());
        return Reply.ok("Website details updated");
    }
}
