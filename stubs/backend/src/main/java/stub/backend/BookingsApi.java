package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Booking lists and booking actions: pending, failed and completed lists, a booking's details, the
 * market range and the float of a booking (to the market, to friends or to drivers), allocating
 * one's own car, releasing the car (reallocate), starting and ending the trip, and the kilometre
 * readings of a car.
 *
 * A booking is one row of the "bookings" table, with every key of DashboardApi.BOOKING_KEYS and:
 * driver_id, driver_name, driver_mobile, payment_status ("failed" when the customer's payment
 * failed), started_km, end_km, km_included, and for a float: float_price (what the partner gets),
 * float_commission, float_is_paid, float_audience ("market" or "friends"); for a driver float:
 * driver_float_price, driver_float_is_paid, is_auto_confirm.
 * The app's status values: is_canceled "1" active and "0" cancelled; booking_status "0" new, "1"
 * driver allotted, "2" on trip, "3" completed; driver_allotment_status "" none, "3" allotted, "4"
 * trip done; ride_status "0" not started, "1" live, "2" completed; is_trip_accepted "0" pending.
 */
public final class BookingsApi implements Routes.Area {
    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("wsnew/pending_bookings", r -> list(r, "pending"));
        routes.add("wsnew/failed_bookings", r -> list(r, "failed"));
        routes.add("wsnew/get_completed_bookings", r -> list(r, "completed"));
        routes.add("wsnew/get_booking_details", this::details);
        routes.add("search_cars/get_two_range_for_float", this::range);
        routes.add("wsnew/float_bookingss", r -> floatBooking(r, "market"));
        routes.add("wsnew/float_bookingss_with_friends", r -> floatBooking(r, "friends"));
        routes.add("wsnew/float_bookings_to_driver", this::floatToDrivers);
        routes.add("wsnew/reallocate_car", this::reallocate);
        routes.add("wsnew/get_all_active_cars_new", this::activeCars);
        routes.add("wsnew/test_for_avaialabitity_inventory", this::availability);
        routes.add("wsnew/allocate_car_for_booking", this::allocate);
        routes.add("driver_update_ride_start_status", this::startTrip);
        routes.add("final_ride_close_bypass", this::endTrip);
        routes.add("get_max_km_for_particular_id", this::lastKm);
        routes.add("ws/get_max_km_for_particular_id_active_trip", this::activeTripKm);
        routes.prefix("FinalBookingInfo/", r -> page(r, "Invoice"));
        routes.prefix("BookingInfo/", r -> page(r, "Estimate"));
        routes.prefix("BillingSummary/", r -> page(r, "Billing summary"));
        routes.add("__stub/booking", this::create);
        // TEST-ONLY: the admin's setting that lets a vendor float bookings to drivers (driver_option).
        routes.add("__stub/admin/driver_option", r -> {
            Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
            if (v == null) return Resp.json(404, Reply.fail("0", "Vendor not found"));
            v.put("driver_option", "1");
            return Reply.ok("Driver option on");
        });
    }

    private Map<String, Object> booking(Req r) {
        return store.table("bookings").get(r.first("booking_id", "bookingId"));
    }

    private static boolean cancelled(Map<String, Object> b) {
        return "0".equals(Store.s(b, "is_canceled"));
    }

    private static boolean hasCar(Map<String, Object> b) {
        String car = Store.s(b, "Car_id");
        return !car.isEmpty() && !car.equals("0");
    }

    private static long num(String s, long dflt) {
        try {
            return Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** A list row: the dashboard's booking row plus the billing-summary link. */
    private Map<String, Object> row(Map<String, Object> b) {
        Map<String, Object> row = DashboardApi.bookingRow(store, b);
        row.put("booking_url", Store.s(b, "booking_url"));
        return row;
    }

    private Object list(Req r, String kind) {
        String vid = r.first("vendor_id");
        if (Vendors.byId(store, vid) == null) return Reply.fail("0", "Vendor not found", "data", new ArrayList<>());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : store.table("bookings").find(b -> vid.equals(Store.s(b, "vendor_id")) || vid.equals(Store.s(b, "booker_id")))) {
            boolean done = "2".equals(Store.s(b, "ride_status"));
            boolean keep;
            if (kind.equals("completed")) keep = done && !cancelled(b);
            else if (kind.equals("failed")) keep = "failed".equals(Store.s(b, "payment_status"));
            else keep = !done && !cancelled(b) && "0".equals(Store.s(b, "is_trip_accepted")) && !"failed".equals(Store.s(b, "payment_status"));
            if (keep) out.add(row(b));
        }
        if (out.isEmpty()) return Reply.fail("0", "No " + kind + " bookings found", "data", out);
        return Reply.ok("Bookings", "data", out);
    }

    /** One booking with its car, driver, payments and float, for the booker or the car's owner. */
    private Object details(Req r) {
        Map<String, Object> b = booking(r);
        String vid = r.first("vendor_id");
        if (b == null || (!vid.isEmpty() && !vid.equals(Store.s(b, "vendor_id")) && !vid.equals(Store.s(b, "booker_id")))) {
            return Reply.fail("0", "Booking not found");
        }
        Map<String, Object> data = row(b);
        data.putAll(Reply.pick(b, "driver_id", "driver_name", "driver_mobile", "payment_status", "started_km", "end_km",
                "km_included", "float_price", "float_commission", "float_audience", "driver_float_price"));
        return Reply.ok("Booking details", "data", data);
    }

    /** The lowest price the market takes for a booking of this rate: 85% of it, in whole rupees. */
    private static long lowest(long rate) {
        return rate * 85 / 100;
    }

    private Object range(Req r) {
        long rate = num(r.str("rate"), -1);
        if (rate <= 0) return Reply.fail("0", "Invalid booking amount");
        return Reply.ok("Float range", "data", Reply.obj("lowest_range", String.valueOf(lowest(rate)), "highest_range", String.valueOf(rate)));
    }

    /** Checks shared by both floats; null when the booking may be floated for this commission. */
    private Object floatCheck(Map<String, Object> b, Req r) {
        if (b == null) return Reply.fail("0", "Booking not found");
        if (cancelled(b)) return Reply.fail("0", "Booking is cancelled");
        if (hasCar(b)) return Reply.fail("0", "A car is already allocated to this booking");
        if (!"0".equals(Store.s(b, "ride_status")) && !Store.s(b, "ride_status").isEmpty()) return Reply.fail("0", "Trip has already started");
        long total = num(Store.s(b, "Total_payment"), 0), commission = num(r.str("advance_amount"), -1);
        if (commission < 0 || commission > total) return Reply.fail("0", "Invalid amount");
        if (total - commission < lowest(total)) return Reply.fail("0", "Please enter minimum ₹ " + lowest(total) + " Amount");
        return null;
    }

    private static String paid(Req r) {
        return "1".equals(r.str("is_paid")) || "yes".equalsIgnoreCase(r.str("is_paid")) ? "1" : "0";
    }

    private Object floatBooking(Req r, String audience) {
        Map<String, Object> b = booking(r);
        Object bad = floatCheck(b, r);
        if (bad != null) return bad;
        if ("1".equals(Store.s(b, "is_float"))) return Reply.fail("0", "Booking is already floated");
        long commission = num(r.str("advance_amount"), 0);
        offer(b, commission, audience);
        b.put("advance_amount_payable", String.valueOf(commission));
        b.put("float_is_paid", paid(r));
        return Reply.ok("Booking floated successfully");
    }

    /** Makes the booking an offer (OffersApi) to the audience: the partner gets the total less the booker's commission. */
    static void offer(Map<String, Object> b, long commission, String audience) {
        b.put("is_float", "1");
        b.put("float_price", String.valueOf(num(Store.s(b, "Total_payment"), 0) - commission));
        b.put("float_commission", String.valueOf(commission));
        b.put("float_audience", audience);
        b.put("float_time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** Floating to drivers is for gold members with the driver option (as the app's menu shows it). */
    private Object floatToDrivers(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.first("vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        Map<String, Object> b = booking(r);
        if (b != null && !Store.s(v, "VID").equals(Store.s(b, "vendor_id")) && !Store.s(v, "VID").equals(Store.s(b, "booker_id"))) {
            return Reply.fail("0", "Booking not found");
        }
        Map<String, Object> flags = Subscriptions.flags(store, v);
        if (!"1".equals(Store.s(v, "driver_option")) || !"1".equals(Store.s(flags, "gold_member_active"))) {
            return Reply.fail("0", "Float to drivers is for active gold members");
        }
        Object bad = floatCheck(b, r);
        if (bad != null) return bad;
        if ("1".equals(Store.s(b, "is_driver_float"))) return Reply.fail("0", "Booking is already floated to drivers");
        long total = num(Store.s(b, "Total_payment"), 0), commission = num(r.str("advance_amount"), 0);
        b.put("is_driver_float", "1");
        b.put("driver_float_price", String.valueOf(total - commission));
        b.put("driver_float_is_paid", paid(r));
        b.put("is_auto_confirm", "1".equals(r.str("is_auto_confirm")) ? "1" : "0");
        return Reply.ok("Booking floated to drivers successfully");
    }

    /** Releases the car (and its driver) so that another car can be allocated. */
    private Object reallocate(Req r) {
        Map<String, Object> b = booking(r);
        if (b == null) return Reply.fail("0", "Booking not found");
        if (cancelled(b)) return Reply.fail("0", "Booking is cancelled");
        if (!hasCar(b)) return Reply.fail("0", "No car is allocated to this booking");
        if (!"0".equals(Store.s(b, "ride_status")) && !Store.s(b, "ride_status").isEmpty()) return Reply.fail("0", "Trip has already started");
        for (String k : new String[]{"Make_name", "Model_name", "Car_Number", "Front", "driver_id", "driver_name", "driver_mobile", "driver_allotment_status"}) b.put(k, "");
        b.put("Car_id", "0");
        b.put("booking_status", "0");
        b.put("is_driver_float", "0");
        b.put("is_float", "0");
        return Reply.ok("Car released, please allocate another car");
    }

    // ---- the vendor's own cars ------------------------------------------------------------

    private static String carId(Map<String, Object> c) {
        return Store.s(c, "car_id").isEmpty() ? Store.s(c, "id") : Store.s(c, "car_id");
    }

    private Map<String, Object> car(String id) {
        for (Map<String, Object> c : store.table("cars").all()) if (carId(c).equals(id)) return c;
        return null;
    }

    private String refName(String list, String idKey, String nameKey, String id) {
        for (Map<String, Object> m : store.refList(list)) if (Store.s(m, idKey).equals(id)) return Store.s(m, nameKey);
        return id;
    }

    private String makeName(Map<String, Object> c) {
        String n = Store.s(c, "make_name");
        return n.isEmpty() ? refName("makes", "make_id", "make_name", Store.s(c, "Make")) : n;
    }

    private String modelName(Map<String, Object> c) {
        String n = Store.s(c, "model_name");
        return n.isEmpty() ? refName("models", "model_id", "model_name", Store.s(c, "Model")) : n;
    }

    /** True when no other booking holds the car in [from, to] (epoch seconds). */
    private boolean free(String carId, long from, long to, Map<String, Object> except) {
        return store.table("bookings").find(b -> b != except && carId.equals(Store.s(b, "Car_id")) && !cancelled(b)
                && !"2".equals(Store.s(b, "ride_status"))
                && num(Store.s(b, "From_date"), 0) <= to && num(Store.s(b, "To_date"), 0) >= from).isEmpty();
    }

    private Object activeCars(Req r) {
        String vid = r.first("vendor_id");
        long from = num(r.str("from_date"), 0), to = Math.max(from, num(r.str("to_date"), 0));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : store.table("cars").where("vendor_id", vid)) {
            if (!"1".equals(Store.s(c, "is_status")) || !free(carId(c), from, to, null)) continue;
            Map<String, Object> row = Reply.pick(c, "vendor_id", "Make", "Model", "Year_of_Mfg", "Fuel", "No_of_Passengers",
                    "Type_of_Travel", "Car_Number", "car_city", "car_state", "is_created", "rating", "Rate_per_km");
            for (String photo : new String[]{"Front", "Back", "Side_left", "Side_rigth", "Interior_Front", "Interior_Back"}) {
                row.put(photo.equals("Front") || photo.equals("Back") ? photo.toLowerCase() + "_image" : photo + "_image", Store.s(c, photo));
            }
            row.put("car_id", carId(c));
            row.put("car_type", refName("car_types", "car_type_id", "car_type", Store.s(c, "car_type")));
            row.put("make_name", makeName(c));
            row.put("model_name", modelName(c));
            if (Store.s(row, "rating").isEmpty()) row.put("rating", "0");
            out.add(row);
        }
        if (out.isEmpty()) return Reply.fail("0", "No active car found", "data", out);
        return Reply.ok("Active cars", "data", out);
    }

    private Object availability(Req r) {
        Map<String, Object> c = car(r.str("Car_id"));
        if (c == null) return Reply.fail("0", "Car not found");
        long from = num(r.str("From_date_dmy"), 0), to = Math.max(from, num(r.str("to_date_dmy"), 0));
        if (!free(carId(c), from, to, null)) return Reply.fail("0", "Car is not available for these dates");
        return Reply.ok("Car is available");
    }

    private Object allocate(Req r) {
        Map<String, Object> b = booking(r);
        Map<String, Object> c = car(r.str("car_id"));
        if (b == null) return Reply.fail("0", "Booking not found");
        if (c == null) return Reply.fail("0", "Car not found");
        if (cancelled(b)) return Reply.fail("0", "Booking is cancelled");
        if (hasCar(b)) return Reply.fail("0", "A car is already allocated to this booking");
        if (!Store.s(c, "vendor_id").equals(Store.s(b, "booker_id")) || !"1".equals(Store.s(c, "is_status"))) {
            return Reply.fail("0", "Only your own active car can be allocated");
        }
        long from = num(Store.s(b, "From_date"), 0);
        if (!free(carId(c), from, Math.max(from, num(Store.s(b, "To_date"), 0)), b)) return Reply.fail("0", "Car is not available for these dates");
        b.put("Car_id", carId(c));
        b.put("vendor_id", Store.s(c, "vendor_id"));
        b.put("Make_name", makeName(c));
        b.put("Model_name", modelName(c));
        b.put("Car_Number", Store.s(c, "Car_Number"));
        b.put("Front", Store.s(c, "Front"));
        b.put("is_float", "0");
        b.put("is_driver_float", "0");
        return Reply.ok("Car allocated successfully");
    }

    // ---- the trip ------------------------------------------------------------------------

    private Object startTrip(Req r) {
        Map<String, Object> b = booking(r);
        if (b == null) return Reply.fail("0", "Booking not found");
        if (cancelled(b)) return Reply.fail("0", "Booking is cancelled");
        if (Store.s(b, "driver_id").isEmpty() || !Store.s(b, "driver_id").equals(r.str("driver_id"))) {
            return Reply.fail("0", "Driver is not allotted to this booking");
        }
        if (!"0".equals(Store.s(b, "ride_status")) && !Store.s(b, "ride_status").isEmpty()) return Reply.fail("0", "Trip has already started");
        b.put("ride_status", "1");
        b.put("booking_status", "2");
        b.put("started_at", String.valueOf(System.currentTimeMillis() / 1000));
        return Reply.ok("Ride started from garage");
    }

    private Object endTrip(Req r) {
        Map<String, Object> b = booking(r);
        if (b == null) return Reply.fail("0", "Booking not found");
        if (!"1".equals(Store.s(b, "ride_status"))) return Reply.fail("0", "Trip is not running");
        b.put("ride_status", "2");
        b.put("booking_status", "3");
        b.put("driver_allotment_status", "4");
        b.put("ended_at", String.valueOf(System.currentTimeMillis() / 1000));
        b.put("booking_url", "https://www.carrental.example/BillingSummary/" + Store.s(b, "id"));
        return Reply.ok("Trip ended successfully");
    }

    /** The car's last reading: the highest end km of its trips, else the km it was added with. */
    private String lastKmOf(String carId) {
        long last = num(Store.s(car(carId), "km_driven"), 0);
        for (Map<String, Object> b : store.table("bookings").where("Car_id", carId)) last = Math.max(last, num(Store.s(b, "end_km"), 0));
        return String.valueOf(last);
    }

    private Object lastKm(Req r) {
        if (car(r.str("car_id")) == null) return Reply.fail("0", "Car not found", "lastr_km", "");
        return Reply.ok("Last km", "lastr_km", lastKmOf(r.str("car_id")));
    }

    private Object activeTripKm(Req r) {
        Map<String, Object> b = booking(r);
        if (b == null) return Reply.fail("0", "Booking not found", "lastr_km", "", "expeceted_km_bufer", "");
        String start = Store.s(b, "started_km").isEmpty() ? lastKmOf(Store.s(b, "Car_id")) : Store.s(b, "started_km");
        String buffer = String.valueOf(num(start, 0) + num(Store.s(b, "km_included"), 0));
        return Reply.ok("Trip km", "lastr_km", start, "expeceted_km_bufer", buffer);
    }

    /** The invoice, estimate and billing-summary pages the app links to, from the booking. */
    private Object page(Req r, String title) {
        String key = r.rest.replace("/", "").trim();
        Map<String, Object> b = store.table("bookings").get(key);
        if (b == null) {
            try {
                String id = new String(Base64.getMimeDecoder().decode(key), StandardCharsets.UTF_8).trim();
                b = store.table("bookings").get(id);
                if (b == null) b = store.table("bookings").first("booking_reference_no", id);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (b == null) return Resp.text(404, "Booking not found");
        String html = "<html><body><h1>" + title + "</h1><p>Ref No " + Store.s(b, "booking_reference_no") + "</p><p>"
                + Store.s(b, "From_city") + " - " + Store.s(b, "To_city") + "</p><p>Total " + Store.s(b, "Total_payment")
                + ", paid " + Store.s(b, "Paid_payment") + ", due " + Store.s(b, "due_payment") + "</p></body></html>";
        return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * TEST-ONLY (POST /__stub/booking, never called by the app): makes a booking as the add-booking
     * and quotation calls would, for a test's own setup, since no call of this area creates one.
     * Takes any booking key; vendor_id is required, the rest gets plain defaults.
     */
    private Object create(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        if (v == null) return Resp.json(404, Reply.fail("0", "Vendor not found"));
        long day = 86400, now = System.currentTimeMillis() / 1000;
        Map<String, Object> b = Reply.obj("Car_id", "0", "booker_id", Store.s(v, "VID"), "Booking_type", "3",
                "booking_status", "0", "ride_status", "0", "is_canceled", "1", "is_trip_accepted", "1",
                "driver_allotment_status", "", "is_float", "0", "is_driver_float", "0", "is_airport_flag", "",
                "is_airport_drop", "0", "is_drop", "0", "Travel_type", "Outstation", "From_city", "Pune",
                "To_city", "Mumbai", "from_state", "Maharashtra", "To_state", "Maharashtra", "Pickup_location", "Pune Station",
                "Pickup_time", "10:00 AM", "From_date", String.valueOf(now + day), "To_date", String.valueOf(now + 2 * day),
                "Total_payment", "5000", "Paid_payment", "0", "advance_amount_payable", "0", "booker_name", "Customer",
                "booker_mobile", "9000000000", "from_latitude", "18.52", "from_longitude", "73.85", "to_latitude", "19.07",
                "to_longitude", "72.87", "car_type_name", "Sedan", "Type_of_car", "2", "Package_id", "0", "package_details", "",
                "ride_start_otp", "", "end_km_otp", "", "pricing_array", "", "km_included", "300", "payment_status", "");
        for (String k : r.form.keySet()) b.put(k, r.str(k));
        b.put("due_payment", String.valueOf(num(Store.s(b, "Total_payment"), 0) - num(Store.s(b, "Paid_payment"), 0)));
        store.table("bookings").insert(b);
        String id = Store.s(b, "id");
        b.put("booking_id", id);
        b.put("booking_reference_no", "BK" + id);
        b.put("tracking_link", "https://www.carrental.example/track/" + id);
        b.put("booking_estimation_link", "https://www.vendor-portal.example/BookingInfo/" + id);
        Map<String, Object> c = car(Store.s(b, "Car_id"));
        if (c != null) {
            b.put("Make_name", makeName(c));
            b.put("Model_name", modelName(c));
            b.put("Car_Number", Store.s(c, "Car_Number"));
            b.put("Front", Store.s(c, "Front"));
        }
        if ("2".equals(Store.s(b, "ride_status"))) b.put("booking_url", "https://www.carrental.example/BillingSummary/" + id);
        store.log("TEST booking " + id + " for vendor " + Store.s(v, "VID"));
        return Reply.ok("Booking created", "booking_id", id);
    }
}
