package stub.backend;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * What the dashboard asks for: tips, offers, pending friend requests and invites by link, the
 * vendor's bookings and their counts, agent/referral/campaign/business-card updates, and the
 * subscription checks (check_entry, expiry, renewal, cancel). The subscription answers come from
 * Subscriptions and never grant anything without a paid order (see PaytmApi).
 *
 * Booking rows ("bookings" table) are written by the booking areas; this area reads From_date and
 * To_date as epoch seconds, ride_status "1" as live and "2" as completed, and is_canceled "0" as
 * cancelled (as the app reads it; "1" is an active booking). Car rows ("cars") carry vendor_id,
 * Car_Number and is_status; garage periods ("car_closings") carry car_id, from and to as yyyy-MM-dd.
 * The availability calendar (Dashboard_Vendor, Car_Status_Activity) reads those records and keeps
 * the vendor's own marks per car and day in "car_inventory" (car_id, day yyyy-MM-dd, status "1"
 * available / "2" not available, reason); its range comes from data.json "booking_settings".
 */
public final class DashboardApi implements Routes.Area {
    /** Every key a booking row is sent with (All, AllBookingAdapter and BookingResponse read them). */
    public static final String[] BOOKING_KEYS = {
            "booking_id", "vendor_id", "booking_estimation_link", "is_canceled", "is_airport_drop",
            "car_type_name", "is_driver_float", "package_details", "Make_name", "Model_name",
            "Car_Number", "Package_id", "booker_vendor_name", "booker_firm_name", "booker_vendor_mobile",
            "Car_id", "advance_amount_payable", "Travel_type", "From_city", "from_state", "To_state",
            "is_float", "is_airport_flag", "To_city", "booker_id", "Pickup_location", "Pickup_time",
            "Total_payment", "Paid_payment", "due_payment", "Front", "Type_of_car", "booking_status",
            "Booking_type", "ride_status", "tracking_link", "booking_reference_no", "is_trip_accepted",
            "ride_start_otp", "end_km_otp", "From_date", "To_date", "booker_name", "booker_mobile",
            "from_latitude", "from_longitude", "to_latitude", "to_longitude", "vendor_name", "firm_name",
            "is_drop", "mobile_2", "driver_allotment_status", "pricing_array"};

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("wsnew/get_tips", r -> Reply.ok("Tips", "data", active(store.refList("tips"))));
        routes.add("wsnew/offerschmes", this::offers);
        routes.add("wsnew/get_all_pending_request", this::pendingRequests);
        routes.add("wsnew/add_friend_via_link", this::friendViaLink);
        routes.add("get_particular_vendors_all_in_one_bookings_ws", this::bookings);
        routes.add("get_deshboard_payment_bookings_and_availability_for_all_cars", this::bookingCounts);
        routes.add("get_availabity_car_for_particular_vendor_ws", this::carAvailability);
        routes.add("wsnew/update_to_agent", this::toAgent);
        routes.add("wsnew/add_business_share_card_count", this::cardShared);
        routes.add("wsnew/update_referrel", this::referral);
        routes.add("update_campaign_id", this::campaign);
        routes.add("wsnew/check_entry", this::checkEntry);
        routes.add("wsnew/update_expiry_date", this::expiry);
        routes.prefix("crone/crone_to_update_expiry_for_new_users/", r -> expiry(withVendor(r, r.rest)));
        routes.add("wsnew/update_subscription_details_package_id", this::subscriptionPackage);
        routes.add("wsnew/cancel_sub_and_apply_for_new", this::cancelSubscription);
        routes.add("wsnew/initiate_subscription", this::initiateSubscription);
        routes.add("wsnew/update_after_renewal_payment", this::renewal);
        routes.add("get_booing_settings", r -> Reply.ok("Booking settings", "AdvanceBookingDays",
                Store.s(store.refMap("booking_settings"), "AdvanceBookingDays"), "MinimumAdvanceBookingInterval",
                Store.s(store.refMap("booking_settings"), "MinimumAdvanceBookingInterval")));
        routes.add("get_all_make_and_model_combination_for_calender_ws", this::calendarCars);
        routes.add("get_particular_vendors_calander_ws", this::vendorCalendar);
        routes.add("get_particular_car_calander_ws", this::carCalendar);
        routes.prefix("manage_car_enventory_ws/", this::changeInventory);
        routes.add(this::carsToday, "get_all_booked_cars_for_particular_vendor_for_current_day_ws",
                "get_all_available_cars_for_particular_vendor_for_current_day_ws",
                "get_all_garage_cars_for_particular_vendor_for_current_day_ws");
        routes.add("ws/update_pricing_status_of_specific_vendor", r -> vendor(r) == null
                ? Reply.fail("0", "Vendor not found") : Reply.ok("Pricing status updated"));
        routes.add("privacy-policy", r -> page("privacy-policy"));
        routes.add("about-us", r -> page("about-us"));
    }

    /** The drawer's privacy and about pages, plain HTML from data.json "pages". */
    @SuppressWarnings("unchecked")
    private Resp page(String name) {
        Map<String, Object> page = (Map<String, Object>) store.refMap("pages").get(name);
        String html = "<html><body><h1>" + Store.s(page, "title") + "</h1><p>" + Store.s(page, "text") + "</p></body></html>";
        return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Req withVendor(Req r, String vid) {
        r.form.put("vendor_id", vid.replace("/", ""));
        return r;
    }

    private Map<String, Object> vendor(Req r) {
        return Vendors.byId(store, r.first("vendor_id", "vid", "vendore_id"));
    }

    private static List<Object> active(List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : rows) if ("1".equals(Store.s(t, "is_active"))) out.add(t);
        return out;
    }

    private Object offers(Req r) {
        Map<String, Object> v = vendor(r);
        String kind = v == null ? "" : ("agent".equals(Store.s(v, "login_as_in")) ? "agent" : "owner");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : store.refList("offers")) {
            if (!"1".equals(Store.s(o, "is_active"))) continue;
            if (LocalDate.parse(Store.s(o, "expiryDate")).isBefore(LocalDate.now())) continue;
            String forWhom = Store.s(o, "is_for");
            if (!forWhom.equals("all") && !kind.isEmpty() && !forWhom.equals(kind)) continue;
            out.add(o);
        }
        if (out.isEmpty()) return Reply.fail("0", "No offers available", "data", out);
        return Reply.ok("Offers", "data", out);
    }

    // ---- friends -------------------------------------------------------------------------

    private static boolean sentBy(Map<String, Object> f, Map<String, Object> v) {
        return Store.s(v, "VID").equals(Store.s(f, "mobile_no_request_from_vid"));
    }

    /** A request names its receiver by vendor id, or only by mobile when they had not joined yet. */
    private static boolean sentTo(Map<String, Object> f, Map<String, Object> v) {
        String toVid = Store.s(f, "mobile_no_request_to_vid");
        return toVid.isEmpty() ? Store.s(v, "mobile_1").equals(Store.s(f, "mobile_no_request_to")) : toVid.equals(Store.s(v, "VID"));
    }

    /** Pending requests sent to this vendor. Success is status "0" here, as the app expects. */
    private Object pendingRequests(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("2", "Vendor not found", "data", new ArrayList<>());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : store.table("friends").where("request_status", "1")) {
            if (!sentTo(f, v)) continue;
            Map<String, Object> from = Vendors.byId(store, Store.s(f, "mobile_no_request_from_vid"));
            Map<String, Object> row = Reply.pick(f, "id", "name", "mobile_no_request_time", "mobile_no_request_from",
                    "mobile_no_request_to", "mobile_no_request_from_vid", "mobile_no_request_to_vid", "request_status");
            row.putAll(Reply.pick(from, "firm_name", "firm_type", "vendor_logo_image", "vendor_name"));
            out.add(row);
        }
        return Reply.fail("0", out.isEmpty() ? "No pending requests" : "Pending requests", "data", out);
    }

    /** Opening a partner's invite link makes the two vendors friends. */
    private Object friendViaLink(Req r) {
        Map<String, Object> by = Vendors.byId(store, r.str("request_by_vendor_id"));
        Map<String, Object> to = Vendors.byId(store, r.str("request_to_vendor_id"));
        if (by == null || to == null) return Reply.fail("0", "Vendor not found");
        if (by == to) return Reply.fail("0", "You cannot add yourself as a friend");
        String a = Store.s(by, "VID"), b = Store.s(to, "VID");
        for (Map<String, Object> f : store.table("friends").all()) {
            boolean pair = (sentBy(f, by) && sentTo(f, to)) || (sentBy(f, to) && sentTo(f, by));
            if (!pair) continue;
            if ("2".equals(Store.s(f, "request_status"))) return Reply.fail("0", "You are already friends");
            if ("1".equals(Store.s(f, "request_status"))) {
                f.put("request_status", "2");
                f.put("mobile_no_request_to_vid", sentTo(f, to) ? b : a);
                return Reply.ok("You are now friends with " + Store.s(by, "firm_name"));
            }
        }
        store.table("friends").insert(Reply.obj(
                "name", Store.s(to, "vendor_name"),
                "mobile_no_request_from", Store.s(by, "mobile_1"), "mobile_no_request_to", Store.s(to, "mobile_1"),
                "mobile_no_request_from_vid", a, "mobile_no_request_to_vid", b,
                "request_status", "2", "mobile_no_request_time", Vendors.now()));
        return Reply.ok("You are now friends with " + Store.s(by, "firm_name"));
    }

    // ---- bookings ------------------------------------------------------------------------

    /** One booking row with every key, owner and booker details filled in from their records. */
    public static Map<String, Object> bookingRow(Store store, Map<String, Object> b) {
        Map<String, Object> row = Reply.pick(b, BOOKING_KEYS);
        row.put("booking_id", Store.s(b, "booking_id").isEmpty() ? Store.s(b, "id") : Store.s(b, "booking_id"));
        Map<String, Object> owner = Vendors.byId(store, Store.s(b, "vendor_id"));
        for (String k : new String[]{"vendor_name", "firm_name", "mobile_2"}) {
            if (Store.s(row, k).isEmpty()) row.put(k, Store.s(owner, k));
        }
        Map<String, Object> booker = Vendors.byId(store, Store.s(b, "booker_id"));
        if (booker != null) {
            if (Store.s(row, "booker_vendor_name").isEmpty()) row.put("booker_vendor_name", Store.s(booker, "vendor_name"));
            if (Store.s(row, "booker_firm_name").isEmpty()) row.put("booker_firm_name", Store.s(booker, "firm_name"));
            if (Store.s(row, "booker_vendor_mobile").isEmpty()) row.put("booker_vendor_mobile", Store.s(booker, "mobile_1"));
        }
        return row;
    }

    private static long num(String s, long dflt) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private List<Map<String, Object>> bookingsOf(String vid) {
        return store.table("bookings").find(b -> vid.equals(Store.s(b, "vendor_id")) || vid.equals(Store.s(b, "booker_id")));
    }

    private Object bookings(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found", "booking_list", new ArrayList<>());
        long from = num(r.str("from_date"), Long.MIN_VALUE), to = num(r.str("to_date"), Long.MAX_VALUE);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : bookingsOf(Store.s(v, "VID"))) {
            long start = num(Store.s(b, "From_date"), 0);
            if (start < from || start > to) continue;
            out.add(bookingRow(store, b));
        }
        if (out.isEmpty()) return Reply.fail("0", "No booking found", "booking_list", out);
        return Reply.ok("Bookings", "booking_list", out);
    }

    private static boolean cancelled(Map<String, Object> b) {
        return "0".equals(Store.s(b, "is_canceled"));
    }

    private Object bookingCounts(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        long now = System.currentTimeMillis() / 1000;
        int upcoming = 0, live = 0;
        for (Map<String, Object> b : store.table("bookings").where("vendor_id", Store.s(v, "VID"))) {
            if (cancelled(b)) continue;
            String ride = Store.s(b, "ride_status");
            if (ride.equals("1")) live++;
            else if (!ride.equals("2") && num(Store.s(b, "From_date"), 0) >= now) upcoming++;
        }
        return Reply.ok("Dashboard counts", "data", Reply.obj("upcomming_bookings", String.valueOf(upcoming), "live_bookings", String.valueOf(live)));
    }

    private static String carId(Map<String, Object> c) {
        return Store.s(c, "car_id").isEmpty() ? Store.s(c, "id") : Store.s(c, "car_id");
    }

    private List<Map<String, Object>> carsOf(String vid) {
        return store.table("cars").where("vendor_id", vid);
    }

    /** Today a car is in the garage (a garage period, or marked not available), on a trip, or available. */
    private String todayState(String carId) {
        if (mark(carId, LocalDate.now()).equals("Not Available")) return "garage";
        long now = System.currentTimeMillis() / 1000;
        boolean onTrip = !store.table("bookings").find(b -> carId.equals(Store.s(b, "Car_id")) && !cancelled(b)
                && num(Store.s(b, "From_date"), Long.MAX_VALUE) <= now && num(Store.s(b, "To_date"), 0) >= now).isEmpty();
        return onTrip ? "booked" : "available";
    }

    private Object carAvailability(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        Map<String, Object> data = Reply.obj("booked_car", new ArrayList<>(), "available_car", new ArrayList<>(), "garage_car", new ArrayList<>());
        for (Map<String, Object> c : carsOf(Store.s(v, "VID"))) {
            String id = carId(c);
            list(data, todayState(id) + "_car").add(Reply.obj("car_no", Store.s(c, "Car_Number"), "car_id", id));
        }
        return Reply.ok("Car availability", "data", data);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> m, String key) {
        return (List<Object>) m.get(key);
    }

    // ---- availability calendar -----------------------------------------------------------

    private String refName(String list, String idKey, String id, String nameKey) {
        for (Map<String, Object> row : store.refList(list)) if (id.equals(Store.s(row, idKey))) return Store.s(row, nameKey);
        return "";
    }

    /** A car with its make, model and type names, as the calendar and car status screens read it. */
    private Map<String, Object> carRow(Map<String, Object> c) {
        Map<String, Object> row = Reply.pick(c, "vendor_id", "Model", "car_type", "Year_of_Mfg", "Rate_per_km", "Car_Number", "Front");
        row.put("car_id", carId(c));
        row.put("Make_name", refName("makes", "make_id", Store.s(c, "Make"), "make_name"));
        row.put("Model_name", refName("models", "model_id", Store.s(c, "Model"), "model_name"));
        row.put("car_type_name", refName("car_types", "car_type_id", Store.s(c, "car_type"), "car_type"));
        return row;
    }

    /** The vendor's cars for the calendar's picker; car_name is "number,make model". */
    private Object calendarCars(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : carsOf(Store.s(v, "VID"))) {
            Map<String, Object> row = carRow(c);
            out.add(Reply.obj("car_id", row.get("car_id"), "car_name", Store.s(c, "Car_Number") + "," + row.get("Make_name") + " " + row.get("Model_name"),
                    "car_type", row.get("car_type_name"), "Car_Number", Store.s(c, "Car_Number"), "Front", Store.s(c, "Front")));
        }
        if (out.isEmpty()) return Reply.fail("0", "No cars found", "make_and_model_list", out);
        return Reply.ok("Cars", "make_and_model_list", out);
    }

    /**
     * One car's status on a day and the booking behind it: "Booked" (a booking that is not
     * cancelled covers the day), "Not Available" (a garage period or the vendor's mark),
     * "Available" (the vendor's mark) or "No Status".
     */
    private String[] dayStatus(String carId, LocalDate day) {
        long start = day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), end = start + 86400;
        for (Map<String, Object> b : store.table("bookings").find(b -> carId.equals(Store.s(b, "Car_id")) && !cancelled(b))) {
            if (num(Store.s(b, "From_date"), Long.MAX_VALUE) < end && num(Store.s(b, "To_date"), Long.MIN_VALUE) >= start) {
                return new String[]{"Booked", Store.s(b, "booking_id").isEmpty() ? Store.s(b, "id") : Store.s(b, "booking_id")};
            }
        }
        return new String[]{mark(carId, day), ""};
    }

    /** "Not Available" in a garage period or as the vendor marked it, "Available" as marked, else "No Status". */
    private String mark(String carId, LocalDate day) {
        String d = day.toString();
        if (!store.table("car_closings").find(g -> carId.equals(Store.s(g, "car_id"))
                && Store.s(g, "from").compareTo(d) <= 0 && Store.s(g, "to").compareTo(d) >= 0).isEmpty()) {
            return "Not Available";
        }
        for (Map<String, Object> m : store.table("car_inventory").where("car_id", carId)) {
            if (d.equals(Store.s(m, "day"))) return "1".equals(Store.s(m, "status")) ? "Available" : "Not Available";
        }
        return "No Status";
    }

    /** The days from from_date to to_date (epoch seconds, at most a year), or null when not a range. */
    private static List<LocalDate> days(Req r) {
        long from = num(r.str("from_date"), -1), to = num(r.str("to_date"), -1);
        if (from <= 0 || to < from) return null;
        List<LocalDate> out = new ArrayList<>();
        LocalDate last = Instant.ofEpochSecond(to).atZone(ZoneId.systemDefault()).toLocalDate();
        for (LocalDate d = Instant.ofEpochSecond(from).atZone(ZoneId.systemDefault()).toLocalDate(); !d.isAfter(last) && out.size() < 366; d = d.plusDays(1)) {
            out.add(d);
        }
        return out;
    }

    private static Map<String, Object> dayRow(LocalDate day, String status) {
        return Reply.obj("date_formated", day.toString(), "date", String.valueOf(day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()), "status", status);
    }

    /** A day is Booked when any car is, else Available when any car is, else Not Available when every car is. */
    private Object vendorCalendar(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        List<LocalDate> days = days(r);
        if (days == null) return Reply.fail("0", "Invalid date range");
        List<Map<String, Object>> cars = carsOf(Store.s(v, "VID"));
        List<Object> out = new ArrayList<>();
        for (LocalDate day : days) {
            List<String> states = new ArrayList<>();
            for (Map<String, Object> c : cars) states.add(dayStatus(carId(c), day)[0]);
            String status = states.contains("Booked") ? "Booked" : states.contains("Available") ? "Available"
                    : !states.isEmpty() && !states.contains("No Status") ? "Not Available" : "No Status";
            out.add(dayRow(day, status));
        }
        return Reply.ok("Calendar", "booking_details", out);
    }

    private Object carCalendar(Req r) {
        Map<String, Object> c = store.table("cars").get(r.str("car_id").trim());
        if (c == null) return Reply.fail("0", "Car not found");
        List<LocalDate> days = days(r);
        if (days == null) return Reply.fail("0", "Invalid date range");
        List<Object> out = new ArrayList<>();
        for (LocalDate day : days) {
            String[] st = dayStatus(carId(c), day);
            Map<String, Object> row = dayRow(day, st[0]);
            row.put("car_id", carId(c));
            row.put("booking_id", st[1]);
            out.add(row);
        }
        return Reply.ok("Calendar", "booking_details", out);
    }

    /** The vendor marks a car available ("1") or not available ("2") on a day it is not booked. */
    private Object changeInventory(Req r) {
        Map<String, Object> c = store.table("cars").get(r.str("cr_id").trim());
        if (c == null) return Reply.fail("0", "Car not found");
        String status = r.str("Changed_status").trim();
        LocalDate day;
        try {
            day = LocalDate.parse(r.str("day").trim());
        } catch (RuntimeException e) {
            return Reply.fail("0", "Invalid date");
        }
        if (!status.equals("1") && !status.equals("2")) return Reply.fail("0", "Invalid status");
        if (dayStatus(carId(c), day)[0].equals("Booked")) return Reply.fail("0", "This car is booked on this day");
        Map<String, Object> mark = null;
        for (Map<String, Object> m : store.table("car_inventory").where("car_id", carId(c))) if (day.toString().equals(Store.s(m, "day"))) mark = m;
        if (mark == null) mark = store.table("car_inventory").insert(Reply.obj("car_id", carId(c), "day", day.toString()));
        mark.put("status", status);
        mark.put("reason", r.str("reason"));
        return Reply.ok("Car status updated");
    }

    /** Today's booked, available and garage cars in full (Car_Status_Activity picks one list). */
    private Object carsToday(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        List<Map<String, Object>> cars = carsOf(Store.s(v, "VID"));
        if (cars.isEmpty()) return Reply.fail("0", "No cars found");
        Map<String, Object> out = Reply.ok("Cars", "booked_car", new ArrayList<>(), "available_car", new ArrayList<>(), "garage_car", new ArrayList<>());
        for (Map<String, Object> c : cars) list(out, todayState(carId(c)) + "_car").add(carRow(c));
        return out;
    }

    // ---- vendor updates ------------------------------------------------------------------

    private Object toAgent(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        v.put("login_as_in", "agent");
        v.put("login_as_in_id", "2");
        return Reply.ok("You are now registered as an agent");
    }

    private Object cardShared(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        v.put("business_card_count", String.valueOf(num(Store.s(v, "business_card_count"), 0) + 1));
        return Reply.ok("Business card share counted", "data", Reply.obj("business_card_count", Store.s(v, "business_card_count")));
    }

    private Object referral(Req r) {
        Map<String, Object> v = vendor(r);
        Map<String, Object> by = Vendors.byId(store, r.str("referral_id"));
        if (by == null) by = store.table("vendors").first("vendor_referral_code", r.str("referral_id"));
        if (v == null || by == null) return Reply.fail("0", "Vendor not found");
        if (v == by) return Reply.fail("0", "You cannot refer yourself");
        if (!Store.s(v, "referred_by").isEmpty()) return Reply.fail("0", "Referral already recorded");
        v.put("referred_by", Store.s(by, "VID"));
        return Reply.ok("Referral recorded");
    }

    private Object campaign(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        v.put("campaign_id", r.str("campaign_id"));
        v.put("utm_source", r.str("utm_source"));
        v.put("utm_medium", r.str("utm_mediuum"));
        v.put("utm_campaign", r.str("utm_campaign"));
        return Reply.ok("Campaign updated");
    }

    // ---- subscription --------------------------------------------------------------------

    /** "1" when the vendor has a subscription entry (active or lapsed), "0" when none. */
    private Object checkEntry(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        Map<String, Object> sub = Subscriptions.latest(store, Store.s(v, "VID"));
        if (sub == null) return Reply.fail("0", "No subscription found");
        return Reply.ok(Subscriptions.active(sub) ? "Subscription active" : "Subscription expired",
                "data", Subscriptions.flags(store, v));
    }

    /** Recomputes the expiry flags from the subscription rows (grants nothing). */
    private Object expiry(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        return Reply.ok("Expiry details updated", "data", Subscriptions.flags(store, v));
    }

    private Object subscriptionPackage(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        Map<String, Object> sub = Subscriptions.latest(store, Store.s(v, "VID"));
        if (sub == null || "1".equals(Store.s(sub, "unsubscribed"))) return Reply.fail("0", "No subscription found");
        Map<String, Object> data = Reply.pick(sub, "package_id", "package_name", "amount", "type_of_sub", "package_description");
        data.put("id", Store.s(sub, "id"));
        return Reply.ok("Subscription details", "data", data);
    }

    private Object cancelSubscription(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        Map<String, Object> sub = Subscriptions.latest(store, Store.s(v, "VID"));
        if (sub == null || "1".equals(Store.s(sub, "unsubscribed"))) return Reply.fail("0", "No active subscription to cancel");
        sub.put("unsubscribed", "1");
        return Reply.ok("Subscription cancelled. You can choose a new plan now");
    }

    /** Registers the order with the Paytm stand-in and hands back a transaction token. */
    private Object initiateSubscription(Req r) {
        String order = r.str("order_id").trim(), amount = r.str("amount").trim();
        Map<String, Object> head = Reply.obj("responseTimestamp", String.valueOf(System.currentTimeMillis()), "version", "v1", "signature", "");
        if (order.isEmpty() || amount.isEmpty() || Vendors.byId(store, r.str("custId")) == null) {
            Map<String, Object> body = Reply.obj("txnToken", "", "subscriptionId", "", "isPromoCodeValid", false, "authenticated", false,
                    "resultInfo", Reply.obj("resultStatus", "F", "resultCode", "1001", "resultMsg", "Invalid request"));
            return Reply.fail("0", "Invalid request", "data", Reply.obj("head", head, "body", body));
        }
        Map<String, Object> row = PaytmApi.order(store, order, amount, r.str("custId"), "subscription");
        row.put("subscription_id", "SUB" + row.get("id"));
        row.put("txn_token", Sms.token(32));
        head.put("signature", PaytmApi.checksum(Reply.obj("order_id", order, "amount", amount)));
        Map<String, Object> body = Reply.obj("txnToken", row.get("txn_token"), "subscriptionId", row.get("subscription_id"),
                "isPromoCodeValid", false, "authenticated", false,
                "resultInfo", Reply.obj("resultStatus", "S", "resultCode", "0000", "resultMsg", "Success"));
        return Reply.ok("Subscription initiated", "data", Reply.obj("head", head, "body", body));
    }

    /** Extends the subscription only for an order the Paytm stand-in reports paid, once. */
    private Object renewal(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        Map<String, Object> pay = r.obj("payment_package");
        String orderId = r.first("ORDERID");
        if (orderId.isEmpty()) orderId = Store.s(pay, "ORDERID");
        Map<String, Object> order = store.table("paytm_orders").first("order_id", orderId);
        store.table("payments").insert(Reply.obj("vendor_id", Store.s(v, "VID"), "kind", "renewal", "order_id", orderId,
                "amount", r.str("amount"), "txn_status", r.str("txn_status"), "payment_mode", r.str("payment_mode"),
                "gateway_status", Store.s(pay, "STATUS"), "time", Vendors.now()));
        if (order == null || !"1".equals(Store.s(order, "paid"))) return Reply.fail("0", "Payment not received");
        if ("1".equals(Store.s(order, "used"))) return Reply.fail("0", "Payment already applied");
        Map<String, Object> pkg = null;
        for (Map<String, Object> p : store.refList("website_packages")) {
            String id = Store.s(p, "package_id");
            if (id.equals(r.str("package_id")) || id.equals(r.str("cust_plan_id"))) pkg = p;
        }
        if (pkg == null) pkg = Subscriptions.latest(store, Store.s(v, "VID"));
        if (pkg == null) return Reply.fail("0", "Package not found");
        order.put("used", "1");
        Map<String, Object> sub = Subscriptions.extend(store, Store.s(v, "VID"), pkg, orderId);
        return Reply.ok("Subscription renewed", "data", Reply.pick(sub, "package_id", "package_name", "expiry_date"));
    }
}
