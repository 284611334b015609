package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Friend requests and friendships between vendors, in the "friends" table shared with
 * DashboardApi (pending requests to a vendor, friends by invite link). A row: name (the name the
 * sender gave), mobile_no_request_from/_to, mobile_no_request_from_vid/_to_vid (the receiver's id
 * stays "" until the number joins), request_status "1" pending, "2" accepted, "3" rejected,
 * "4" unfriended, mobile_no_request_time.
 *
 * Status values follow the screens that read them: the request lists (get_requested_data, like
 * get_all_pending_request) answer "0" on success, and so does accept_request for an accept or a
 * reject (the request screen drops the row on "0"); an unfriend answers "1" (the friends screen
 * drops the row on "1"). A refused change answers "2", which neither screen takes as done.
 */
public final class FriendsApi implements Routes.Area {
    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("wsnew/friends", this::friends);
        routes.add("wsnew/send_request", this::sendRequest);
        routes.add("wsnew/get_requested_data", this::sentRequests);
        routes.add("wsnew/accept_request", this::changeRequest);
        routes.add("wsnew/poke_friend", this::poke);
        routes.add("wsnew/send_sms_to_request_for_inactive", this::remind);
        routes.add("wsnew/send_multiple_invites", this::multipleInvites);
    }

    private Map<String, Object> vendor(Req r) {
        return Vendors.byId(store, r.first("vendor_id"));
    }

    private static boolean isFrom(Map<String, Object> f, Map<String, Object> v) {
        return Store.s(v, "VID").equals(Store.s(f, "mobile_no_request_from_vid"));
    }

    /** The receiver is named by vendor id, or only by mobile while the number has not joined. */
    private static boolean isTo(Map<String, Object> f, Map<String, Object> v) {
        String toVid = Store.s(f, "mobile_no_request_to_vid");
        return toVid.isEmpty() ? Store.s(v, "mobile_1").equals(Store.s(f, "mobile_no_request_to")) : toVid.equals(Store.s(v, "VID"));
    }

    /** The pending or accepted row between a sender and a mobile number, in either direction. */
    private Map<String, Object> openBetween(Map<String, Object> from, String mobile) {
        Map<String, Object> to = Vendors.byMobile(store, mobile);
        for (Map<String, Object> f : store.table("friends").all()) {
            String st = Store.s(f, "request_status");
            if (!st.equals("1") && !st.equals("2")) continue;
            boolean out = isFrom(f, from) && (to != null ? isTo(f, to) : mobile.equals(Store.s(f, "mobile_no_request_to")));
            boolean in = to != null && isFrom(f, to) && isTo(f, from);
            if (out || in) return f;
        }
        return null;
    }

    /** Stores a pending request from the vendor to the mobile number; null when made, else why not. */
    private String request(Map<String, Object> from, String rawMobile, String name) {
        String mobile = Vendors.mobile(rawMobile);
        if (mobile.length() != 10) return "Please enter a valid mobile number";
        if (mobile.equals(Store.s(from, "mobile_1"))) return "You cannot send a friend request to yourself";
        Map<String, Object> open = openBetween(from, mobile);
        if (open != null) {
            return "2".equals(Store.s(open, "request_status")) ? "You are already friends" : "A friend request is already pending";
        }
        Map<String, Object> to = Vendors.byMobile(store, mobile);
        store.table("friends").insert(Reply.obj(
                "name", name.trim(),
                "mobile_no_request_from", Store.s(from, "mobile_1"), "mobile_no_request_to", mobile,
                "mobile_no_request_from_vid", Store.s(from, "VID"), "mobile_no_request_to_vid", Store.s(to, "VID"),
                "request_status", "1", "mobile_no_request_time", Vendors.now()));
        Sms.send(store, mobile, Store.s(from, "vendor_name") + " (" + Store.s(from, "firm_name")
                + ") wants to add you to their network on the partner app.");
        return null;
    }

    private Object sendRequest(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        if (r.str("name").trim().isEmpty()) return Reply.fail("0", "Please enter Name");
        String why = request(v, r.str("mobile_no_requested_to"), r.str("name"));
        if (why != null) return Reply.fail("0", why);
        return Reply.ok("Friend request sent to " + r.str("name").trim());
    }

    /** One row of a request list: the request plus the other vendor's names ("" before they join). */
    private Map<String, Object> requestRow(Map<String, Object> f, Map<String, Object> other) {
        Map<String, Object> row = Reply.pick(f, "id", "name", "mobile_no_request_time", "mobile_no_request_from",
                "mobile_no_request_to", "mobile_no_request_from_vid", "mobile_no_request_to_vid", "request_status");
        row.putAll(Reply.pick(other, "firm_name", "firm_type", "vendor_logo_image", "vendor_name"));
        return row;
    }

    /** Pending requests this vendor sent. Success is status "0", as the app expects. */
    private Object sentRequests(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("2", "Vendor not found", "data", new ArrayList<>());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : store.table("friends").where("request_status", "1")) {
            if (!isFrom(f, v)) continue;
            out.add(requestRow(f, Vendors.byMobile(store, Store.s(f, "mobile_no_request_to"))));
        }
        return Reply.fail("0", out.isEmpty() ? "No pending requests" : "Pending requests", "data", out);
    }

    private Object friends(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found", "data", new ArrayList<>());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : store.table("friends").where("request_status", "2")) {
            boolean from = isFrom(f, v);
            if (!from && !isTo(f, v)) continue;
            Map<String, Object> other = Vendors.byId(store, Store.s(f, from ? "mobile_no_request_to_vid" : "mobile_no_request_from_vid"));
            if (other == null) continue;
            String vid = Store.s(other, "VID");
            List<Map<String, Object>> cars = store.table("cars").where("vendor_id", vid);
            int active = 0;
            for (Map<String, Object> c : cars) if ("1".equals(Store.s(c, "is_status"))) active++;
            Map<String, Object> sub = Subscriptions.latest(store, vid);
            Map<String, Object> row = requestRow(f, other);
            // The row as the viewer sees it: the friend is on the "to" side, named by the name
            // the viewer gave (a request the viewer received names the sender by his own name).
            row.putAll(Reply.obj("mobile_no_request_from", Store.s(v, "mobile_1"), "mobile_no_request_to", Store.s(other, "mobile_1"),
                    "mobile_no_request_from_vid", Store.s(v, "VID"), "mobile_no_request_to_vid", vid,
                    "name", from ? Store.s(f, "name") : Store.s(other, "vendor_name")));
            row.put("mobile_2", Store.s(other, "mobile_1"));
            row.put("no_of_cars", String.valueOf(cars.size()));
            row.put("active_cars", String.valueOf(active));
            row.put("package_id", Subscriptions.active(sub) ? Store.s(sub, "package_id") : "0");
            row.put("payment_done", Store.s(Subscriptions.flags(store, other), "payment_done"));
            out.add(row);
        }
        if (out.isEmpty()) return Reply.fail("0", "No friends yet", "data", out);
        return Reply.ok("Friends", "data", out);
    }

    /** Accept (2) or reject (3) by the receiver of a pending request; unfriend (4) by either friend. */
    private Object changeRequest(Req r) {
        Map<String, Object> v = vendor(r);
        Map<String, Object> f = store.table("friends").get(r.str("id").trim());
        String to = r.str("request_status").trim();
        if (v == null || f == null) return Reply.fail("2", "Request not found");
        String now = Store.s(f, "request_status");
        if (to.equals("2") || to.equals("3")) {
            if (!now.equals("1") || !isTo(f, v)) return Reply.fail("2", "This request is no longer pending");
            f.put("request_status", to);
            f.put("mobile_no_request_to_vid", Store.s(v, "VID"));
            Map<String, Object> from = Vendors.byId(store, Store.s(f, "mobile_no_request_from_vid"));
            return Reply.fail("0", to.equals("2") ? "You are now friends with " + Store.s(from, "vendor_name") : "Friend request rejected");
        }
        if (to.equals("4")) {
            if (!now.equals("2") || !(isFrom(f, v) || isTo(f, v))) return Reply.fail("2", "You are not friends");
            f.put("request_status", "4");
            return Reply.ok("Removed from your friends");
        }
        return Reply.fail("2", "Invalid request status");
    }

    private Object poke(Req r) {
        String mobile = Vendors.mobile(r.str("poke_user_mobile"));
        if (mobile.length() != 10) return Reply.fail("0", "Mobile number not found");
        Sms.send(store, mobile, "Hi " + r.str("poke_user_name").trim() + ", " + r.str("name").trim()
                + " is waiting for you to accept the friend request on the partner app.");
        return Reply.ok("Poke sent to " + r.str("poke_user_name").trim());
    }

    private Object remind(Req r) {
        String mobile = Vendors.mobile(r.str("to_no"));
        if (mobile.length() != 10) return Reply.fail("0", "Mobile number not found");
        Sms.send(store, mobile, "Hi " + r.str("to_name").trim() + ", your friend " + r.str("from_name").trim()
                + " reminds you to activate your car on the partner app to share bookings.");
        return Reply.ok("Reminder sent to " + r.str("to_name").trim());
    }

    /** multiple_contacts is the JSON list of picked contacts (name and number of each). */
    private Object multipleInvites(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        Object parsed;
        try {
            parsed = Json.parse(r.str("multiple_contacts"));
        } catch (IllegalArgumentException e) {
            return Reply.fail("0", "Please select contacts");
        }
        if (!(parsed instanceof List) || ((List<?>) parsed).isEmpty()) return Reply.fail("0", "Please select contacts");
        int sent = 0, skipped = 0;
        for (Object o : (List<?>) parsed) {
            if (!(o instanceof Map)) continue;
            @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) o;
            String name = first(c, "contactName", "contact_name", "name");
            String number = first(c, "contactNumber", "contact_number", "mobile");
            if (request(v, number, name.isEmpty() ? number : name) == null) sent++;
            else skipped++;
        }
        if (sent == 0) return Reply.fail("0", "No new invites sent: the contacts are already invited, friends or invalid");
        return Reply.ok("Invites sent to " + sent + " contact(s)" + (skipped > 0 ? ", " + skipped + " skipped" : ""));
    }

    private static String first(Map<String, Object> m, String... keys) {
        for (String k : keys) {
            String s = Store.s(m, k).trim();
            if (!s.isEmpty()) return s;
        }
        return "";
    }
}
