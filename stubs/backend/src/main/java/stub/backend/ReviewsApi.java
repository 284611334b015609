package stub.backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Reviews, performance, tips, notifications and activity logs.
 *
 * Completed trips are the rows of "bookings" (see DashboardApi) for the vendor's cars with
 * ride_status "2" and not cancelled. A review ("reviews": booking_id, car_id, vendor_id, rating,
 * feedback, question_answer as JSON text, is_read) is given by the customer, who is not a user of
 * this app; storing one also writes the car's and the vendor's average "rating" / "vendor_rating",
 * a notification and a log line. Notifications ("notifications": vendor_id, booking_id, tital,
 * message, link, is_created) and logs ("logs": vendor_id, car_id, log_text, log_time) can be added
 * by any area through notify(...) and log(...); booking confirmations and trip ends are added from
 * the booking rows when the list is read. Stats are counted from the stored records; tips and the
 * activity targets come from data.json.
 */
public final class ReviewsApi implements Routes.Area {
    /** The car fields each log row carries (AllLogs reads them with the log's own fields). */
    static final String[] LOG_CAR_KEYS = {
            "Make", "Make_id", "Model_name", "Model", "car_type_name", "car_type", "Year_of_Mfg",
            "Rate_per_km", "Carrier", "Fuel", "km_driven", "No_of_Passengers", "No_of_Luggage_allowed",
            "Type_of_Travel", "Car_Number", "RTO_Zone", "Front", "Back", "Side_left", "Side_rigth",
            "Interior_Front", "Interior_Back", "Meter_Reading", "RC_Book", "RC_Book_1", "RC_Book_2",
            "Registration_date", "PUC", "PUC_Expiry_date", "Insurance_copy", "Expiry_Date",
            "Insurance_Company", "Premium", "Fitness_Certificate", "Fitness_Expiry_date", "t_permit_img",
            "t_permit_img_1", "t_permit_img_2", "t_permit_valid_till", "fromated_address", "is_ready_to_live",
            "rating"};

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("wsnew/get_latest_compeleted_trips", this::completedTrips);
        routes.add("wsnew/request_for_review", this::requestReview);
        routes.add("wsnew/is_booking_read", this::markRead);
        routes.add("get_all_review_rating_for_particular_car_ws", this::carReviews);
        routes.add("wsnew/activity_points", r -> Reply.ok("Activity points", "data", store.refList("activity_points")));
        routes.add("wsnew/get_count_of_vendor_stats", this::stats);
        routes.add("wsnew/get_car_performance_tips", r -> Reply.ok("Performance tips", "data", store.refList("performance_tips")));
        routes.add("get_particular_vendors_all_notifications_ws", this::notifications);
        routes.add("give_me_logs", this::logs);
        // Test-only: what the customer does on the customer side, which this app does not have.
        routes.add("__stub/customer/review", this::customerReview);
    }

    // ---- shared helpers for other areas ---------------------------------------------------

    /** Adds a notification for the vendor (the list NotificationActivity shows). */
    public static Map<String, Object> notify(Store store, String vendorId, String title, String message, String bookingId, String link) {
        return store.table("notifications").insert(Reply.obj("vendor_id", vendorId, "tital", title, "message", message,
                "booking_id", bookingId, "link", link, "is_created", Vendors.now()));
    }

    /** Adds an activity log line about one of the vendor's cars. */
    public static Map<String, Object> log(Store store, String vendorId, String carId, String text) {
        return store.table("logs").insert(Reply.obj("vendor_id", vendorId, "car_id", carId, "log_text", text, "log_time", Vendors.now()));
    }

    /** The page that shows a booking's final bill, as the app's invoice links name it. */
    static String bookingPage(String bookingId) {
        return "https://www.vendor-portal.example/FinalBookingInfo/" + Base64.getEncoder().encodeToString(bookingId.getBytes());
    }

    // ---- completed trips and reviews ------------------------------------------------------

    private static String bookingId(Map<String, Object> b) {
        return Store.s(b, "booking_id").isEmpty() ? Store.s(b, "id") : Store.s(b, "booking_id");
    }

    private Map<String, Object> booking(String id) {
        for (Map<String, Object> b : store.table("bookings").all()) if (bookingId(b).equals(id)) return b;
        return null;
    }

    /** is_canceled "0" is a cancelled booking, as the app reads it (see BookingsApi). */
    private static boolean cancelled(Map<String, Object> b) {
        return "0".equals(Store.s(b, "is_canceled"));
    }

    private static boolean completed(Map<String, Object> b) {
        return "2".equals(Store.s(b, "ride_status")) && !cancelled(b);
    }

    private Map<String, Object> review(String bookingId) {
        return store.table("reviews").first("booking_id", bookingId);
    }

    /**
     * Newest first; request_for_review "1" keeps the trips without a review, unread_review "1" the
     * trips whose customer review has come in and is not yet marked read (is_booking_read), car_id
     * one car's.
     */
    private Object completedTrips(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        String vid = Store.s(v, "VID"), car = r.str("car_id");
        boolean unreviewed = "1".equals(r.str("request_for_review")), unread = "1".equals(r.str("unread_review"));
        List<Map<String, Object>> rows = store.table("bookings").find(b -> vid.equals(Store.s(b, "vendor_id")) && completed(b)
                && (car.isEmpty() || car.equals(Store.s(b, "Car_id"))) && !(unreviewed && review(bookingId(b)) != null)
                && !(unread && (review(bookingId(b)) == null || "1".equals(Store.s(review(bookingId(b)), "is_read")))));
        rows.sort((a, b) -> Long.compare(num(Store.s(b, "To_date")), num(Store.s(a, "To_date"))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : rows) {
            Map<String, Object> row = DashboardApi.bookingRow(store, b);
            Map<String, Object> rv = review(bookingId(b));
            row.put("rating", rv == null ? null : Store.s(rv, "rating"));
            row.put("feedback", rv == null ? null : Store.s(rv, "feedback"));
            row.put("is_read", rv == null ? "0" : Store.s(rv, "is_read"));
            row.put("request_for_review", Store.s(b, "review_requested").isEmpty() ? "0" : "1");
            out.add(row);
        }
        if (out.isEmpty()) return Reply.fail("0", unread ? "No new reviews of completed trips" : "No completed trips found", "data", out);
        return Reply.ok("Completed trips", "data", out);
    }

    /** Texts the customer of a completed, unreviewed trip a link to review it. */
    private Object requestReview(Req r) {
        Map<String, Object> b = booking(r.str("booking_id"));
        if (b == null || !completed(b)) return Reply.fail("0", "Only a completed trip can be reviewed");
        if (review(bookingId(b)) != null) return Reply.fail("0", "The customer has already reviewed this trip");
        b.put("review_requested", Vendors.now());
        Sms.send(store, Store.s(b, "booker_mobile"), "Please rate your trip " + Store.s(b, "booking_reference_no")
                + ": https://www.carrental.example/review/" + bookingId(b));
        return Reply.ok("Review request sent to " + Store.s(b, "booker_name"));
    }

    private Object markRead(Req r) {
        Map<String, Object> rv = review(r.str("booking_id"));
        if (rv == null) return Reply.fail("0", "No review for this booking");
        rv.put("is_read", "1");
        return Reply.ok("Review marked as read");
    }

    private Object carReviews(Req r) {
        String car = r.first("Car_id", "car_id");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> rv : store.table("reviews").where("car_id", car)) {
            Map<String, Object> b = booking(Store.s(rv, "booking_id"));
            Map<String, Object> info = Reply.pick(b, "booker_name", "booker_email", "booker_mobile");
            info.put("remarks", Store.s(rv, "remarks"));
            out.add(Reply.obj("rating", Store.s(rv, "rating"), "feedback", Store.s(rv, "feedback"),
                    "reviewer_info", info, "question_answer", Json.parse(Store.s(rv, "question_answer"))));
        }
        if (out.isEmpty()) return Reply.fail("0", "No reviews for this car yet", "car_ratings", out);
        return Reply.ok("Car reviews", "car_ratings", out);
    }

    /** The average of the ratings as a string with one decimal, "0" when there are none. */
    private static String average(List<Map<String, Object>> reviews) {
        if (reviews.isEmpty()) return "0";
        double sum = 0;
        for (Map<String, Object> rv : reviews) sum += Double.parseDouble(Store.s(rv, "rating"));
        return String.valueOf(Math.round(sum * 10 / reviews.size()) / 10.0);
    }

    // ---- stats ---------------------------------------------------------------------------

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The target of each activity from activity_points, in its order. */
    private long target(int k) {
        List<Map<String, Object>> t = store.refList("activity_points");
        return k < t.size() ? num(Store.s(t.get(k), "fulfilment")) : 0;
    }

    private Object stats(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        String vid = Store.s(v, "VID");
        List<Map<String, Object>> own = store.table("bookings").find(b -> vid.equals(Store.s(b, "vendor_id")) && !cancelled(b));
        List<Map<String, Object>> booked = store.table("bookings").find(b -> vid.equals(Store.s(b, "booker_id")));
        long completed = own.stream().filter(ReviewsApi::completed).count();
        long floated = booked.stream().filter(b -> "1".equals(Store.s(b, "is_float"))).count();
        long friends = store.table("friends").find(f -> "2".equals(Store.s(f, "request_status"))
                && (vid.equals(Store.s(f, "mobile_no_request_from_vid")) || vid.equals(Store.s(f, "mobile_no_request_to_vid")))).size();
        long invites = store.table("friends").where("mobile_no_request_from_vid", vid).size();
        long cards = num(Store.s(v, "business_card_count"));
        String fulfilment = own.isEmpty() ? "0" : String.valueOf(completed * 100 / own.size());
        long[] counts = {cards, booked.size(), completed, invites, floated};
        // Each of the five activities gives up to 20 points in proportion to its target.
        long total = 0;
        for (int k = 0; k < counts.length; k++) total += target(k) == 0 ? 0 : Math.min(counts[k], target(k)) * 20 / target(k);
        Map<String, Object> stats = Reply.obj("count_of_business_card_shared", String.valueOf(cards),
                "quotation_shared", String.valueOf(booked.size()), "total_confirm_bookings_received", String.valueOf(own.size()),
                "completed_trips", String.valueOf(completed), "count_friends_invite_shared", String.valueOf(invites),
                "count_friends", String.valueOf(friends), "count_booking_float", String.valueOf(floated),
                "fullfilment_percentage", fulfilment, "share_booking_count", String.valueOf(floated));
        Map<String, Object> score = Reply.obj("business_card_shared", String.valueOf(cards), "minimum_business_card_shared", String.valueOf(target(0)),
                "quotation_shared", String.valueOf(booked.size()), "minimum_quotation_shared", String.valueOf(target(1)),
                "completed_trips", String.valueOf(completed), "minimum_completed_trips", String.valueOf(target(2)),
                "add_friends", String.valueOf(invites), "minimum_add_friends", String.valueOf(target(3)),
                "road_miles", "0", "minimum_road_miles", String.valueOf(target(5)), "total_performance_score", total);
        return Reply.ok("Vendor stats", "data", Reply.obj("performance_score", score,
                "fulfillment_score", Reply.obj("fullfilment_percentage", fulfilment), "vendor_stats", stats));
    }

    // ---- notifications and logs ----------------------------------------------------------

    /**
     * The service notifies the car's owner when a booking of the car is confirmed and when its
     * trip ends; the booking areas keep no notifications, so they are added here from the booking
     * rows, once each ("notified" holds "<booking id> <kind>").
     */
    private void notifyBookings(String vid) {
        for (Map<String, Object> b : store.table("bookings").find(b -> vid.equals(Store.s(b, "vendor_id")) && !cancelled(b)
                && !Store.s(b, "Car_id").isEmpty() && !"0".equals(Store.s(b, "Car_id")))) {
            String id = bookingId(b), ref = Store.s(b, "booking_reference_no");
            if (store.table("notified").get(id + " confirmed") == null) {
                store.table("notified").insert(Reply.obj("id", id + " confirmed"));
                notify(store, vid, "KulDew Booking Confirmation", "Booking " + ref + " of " + Store.s(b, "Car_Number")
                        + " is confirmed for " + Store.s(b, "booker_name"), id, bookingPage(id));
            }
            if (completed(b) && store.table("notified").get(id + " ended") == null) {
                store.table("notified").insert(Reply.obj("id", id + " ended"));
                notify(store, vid, "KulDew Trip end", "Trip " + ref + " of " + Store.s(b, "Car_Number") + " has ended", id, bookingPage(id));
            }
        }
    }

    private Object notifications(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        notifyBookings(Store.s(v, "VID"));
        List<Map<String, Object>> rows = store.table("notifications").where("vendor_id", Store.s(v, "VID"));
        List<Object> out = new ArrayList<>();
        for (int k = rows.size() - 1; k >= 0; k--) {
            Map<String, Object> n = Reply.pick(rows.get(k), "booking_id", "link", "message", "tital", "is_created");
            n.put("notification_id", Store.s(rows.get(k), "id"));
            out.add(n);
        }
        if (out.isEmpty()) return Reply.fail("0", "No notifications", "notification_list", out);
        return Reply.ok("Notifications", "notification_list", out);
    }

    private Object logs(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        List<Map<String, Object>> rows = store.table("logs").where("vendor_id", Store.s(v, "VID"));
        List<Object> out = new ArrayList<>();
        for (int k = rows.size() - 1; k >= 0; k--) {
            Map<String, Object> l = rows.get(k);
            Map<String, Object> car = store.table("cars").get(Store.s(l, "car_id"));
            Map<String, Object> row = Reply.pick(car, LOG_CAR_KEYS);
            // Car rows keep ids for make, model and type (see CarsApi); the log shows their names.
            row.put("Make_id", Store.s(car, "Make"));
            row.put("Make", name("makes", "make_id", Store.s(car, "Make"), "make_name"));
            row.put("Model_name", name("models", "model_id", Store.s(car, "Model"), "model_name"));
            row.put("car_type_name", name("car_types", "car_type_id", Store.s(car, "car_type"), "car_type"));
            row.put("is_ready_to_live", Store.s(car, "is_status"));
            row.putAll(Reply.pick(l, "car_id", "vendor_id", "log_text", "log_time"));
            row.put("log_id", Store.s(l, "id"));
            out.add(row);
        }
        if (out.isEmpty()) return Reply.fail("0", "No logs yet", "features", out);
        return Reply.ok("Logs", "features", out);
    }

    private String name(String list, String idKey, String id, String nameKey) {
        for (Map<String, Object> m : store.refList(list)) if (id.equals(Store.s(m, idKey))) return Store.s(m, nameKey);
        return "";
    }

    // ---- the customer's side (test-only) --------------------------------------------------

    /** The customer's review of a completed trip: rating 1..5, feedback, answers as a "|" list. */
    private Object customerReview(Req r) {
        Map<String, Object> b = booking(r.str("booking_id"));
        if (b == null || !completed(b)) return Resp.json(400, Reply.fail("0", "Only a completed trip can be reviewed"));
        if (review(bookingId(b)) != null) return Resp.json(400, Reply.fail("0", "Already reviewed"));
        double rating = Double.parseDouble(r.str("rating"));
        if (rating < 1 || rating > 5) return Resp.json(400, Reply.fail("0", "Rating must be 1 to 5"));
        List<Map<String, Object>> questions = store.refList("review_questions");
        String[] answers = r.str("answers").split("\\|");
        List<Object> qa = new ArrayList<>();
        for (int k = 0; k < questions.size() && k < answers.length && !answers[k].isEmpty(); k++) {
            qa.add(Reply.obj("question", Store.s(questions.get(k), "question"), "answer", answers[k]));
        }
        String carId = Store.s(b, "Car_id"), vid = Store.s(b, "vendor_id");
        store.table("reviews").insert(Reply.obj("booking_id", bookingId(b), "car_id", carId, "vendor_id", vid,
                "rating", r.str("rating"), "feedback", r.str("feedback"), "remarks", r.str("remarks"),
                "question_answer", Json.write(qa), "is_read", "0", "time", Vendors.now()));
        Map<String, Object> car = store.table("cars").get(carId);
        if (car != null) car.put("rating", average(store.table("reviews").where("car_id", carId)));
        Map<String, Object> v = Vendors.byId(store, vid);
        if (v != null) v.put("vendor_rating", average(store.table("reviews").where("vendor_id", vid)));
        notify(store, vid, "Review From Customer", Store.s(b, "booker_name") + " rated " + Store.s(b, "Car_Number") + " " + r.str("rating") + "/5",
                bookingId(b), "");
        log(store, vid, carId, "Review " + r.str("rating") + "/5 received for " + Store.s(b, "Car_Number"));
        return Reply.ok("Review saved");
    }
}
