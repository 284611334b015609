package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Drivers, their payments and notes, and drivers on bookings.
 *
 * Tables: "drivers" (one row per driver, kept per vendor_id, with the keys of a driver_list row
 * plus remarks and password), "driver_payments" (driver_id, vendor_id, amount, date, payment_type,
 * note; is_monthly stays "1" for a monthly payment until it is reset) and "driver_bids" (per
 * booking_id: driver_id, bid_amount, remarks, the driver's car, status "0" open / "1" accepted /
 * "2" lost). Bookings ("bookings", written by the booking areas; is_canceled "0" is cancelled) are
 * read for the ride check (a driver on a booking with ride_status "1" cannot be deleted); a driver
 * assigned or a bid confirmed sets driver_id, driver_name, driver_mobile, driver_allotment_status
 * "3" and booking_status "1". Bids are taken on bookings with is_driver_float "1"; the vendor's
 * commission on such a booking is Total_payment less driver_float_price. Files go under
 * uploads/driver/{diiver_photo,license,pvc}/, where the app looks for them by file name.
 */
public final class DriversApi implements Routes.Area {
    static final String[] DRIVER_KEYS = {"is_status", "driver_id", "vendor_id", "Name", "Address", "DOB",
            "driver_mobile_no", "Photo", "Languages_Known", "qualification", "Driving_license", "license_valid_till",
            "Policy_Verification", "Policy_Verification_vali_till", "ref_Name_1", "ref_Address_1", "ref_Mobile_Number_1",
            "ref_Name_2", "ref_Address_2", "ref_Mobile_Number_2"};
    private static final String MOBILE = "[0-9]{10,14}";

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("get_particular_vendors_driver_list", this::drivers);
        routes.add("get_secondary_vendors_driver_list", this::linkedDrivers);
        routes.add("get_particular_vendors_driver_list_for_asign", this::freeDrivers);
        routes.add("add_driver_ws", this::add);
        routes.add("edit_driver_ws", this::edit);
        routes.add("add_driver_photo_ws", this::photos);
        routes.add("add_driver_pvc_ws", this::policeVerification);
        routes.add("update_driver_profile_photo_ws", this::profilePhoto);
        routes.add("driver_active_deactive_ws", this::activeToggle);
        routes.add("ws/check_ride_status_of_particular_drv", this::rideCheck);
        routes.add("delete_particular_driver", this::delete);
        routes.add("wsnew/reset_driver_password", this::resetPassword);
        routes.add("assign_driver_to_ride", r -> assign(r, false));
        routes.add("change_assign_driver_to_ride", r -> assign(r, true));
        routes.add("wsnew/get_particular_vendors_driver_associate_list", this::paymentSummary);
        routes.add("wsnew/update_driver_payment_details", this::payments);
        routes.add("wsnew/delete_entry", this::deletePayment);
        routes.add("wsnew/update_driver_remarks", this::remarks);
        routes.add("wsnew/reset_monthly_payment_flag", this::resetMonthly);
        routes.add("wsnew/get_transaction_details_of_received_comission", this::commission);
        routes.add("wsnew/place_bid_by_driver", this::bid);
        routes.add("wsnew/get_accepted_offers_by_driver", this::bids);
        routes.add("wsnew/confirm_booking_by_vendor", this::confirmBid);
    }

    // ---- drivers ---------------------------------------------------------------------------

    private Map<String, Object> driver(Req r) {
        return store.table("drivers").get(r.str("driver_id").trim());
    }

    private static Map<String, Object> row(Map<String, Object> d) {
        return Reply.pick(d, DRIVER_KEYS);
    }

    private List<Object> rowsOf(String vid) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : store.table("drivers").where("vendor_id", vid)) out.add(row(d));
        return out;
    }

    /** Status "1" with the vendor's own drivers; "2" when there are none but linked ones; else "0". */
    private Object drivers(Req r) {
        String vid = r.str("vendor_id").trim();
        List<Object> own = rowsOf(vid);
        if (!own.isEmpty()) return Reply.ok("Driver list", "driver_list", own);
        if (!linked(vid).isEmpty()) return Reply.fail("2", "Only linked drivers found", "driver_list", own);
        return Reply.fail("0", "No driver found", "driver_list", own);
    }

    /** Drivers of the vendors this vendor is friends with (request_status "2"). */
    private List<Object> linked(String vid) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : store.table("friends").where("request_status", "2")) {
            String from = Store.s(f, "mobile_no_request_from_vid"), to = Store.s(f, "mobile_no_request_to_vid");
            if (vid.isEmpty() || to.isEmpty() || !(vid.equals(from) || vid.equals(to))) continue;
            out.addAll(rowsOf(vid.equals(from) ? to : from));
        }
        return out;
    }

    private Object linkedDrivers(Req r) {
        List<Object> l = linked(r.str("vendor_id").trim());
        if (l.isEmpty()) return Reply.fail("0", "No linked driver found", "driver_list", l);
        return Reply.ok("Linked drivers", "driver_list", l);
    }

    /** Epoch seconds from seconds or milliseconds; dflt when not a number. */
    private static long epoch(String s, long dflt) {
        try {
            long v = Long.parseLong(s.trim());
            return v > 100_000_000_000L ? v / 1000 : v;
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** is_canceled "0" is a cancelled booking, as the app reads it. */
    private static boolean cancelled(Map<String, Object> b) {
        return "0".equals(Store.s(b, "is_canceled"));
    }

    private static boolean live(Map<String, Object> b) {
        return !cancelled(b) && !"2".equals(Store.s(b, "ride_status"));
    }

    /** The vendor's drivers with no other booking in the window (inactive ones included). */
    private Object freeDrivers(Req r) {
        String vid = r.str("vendor_id").trim();
        long from = epoch(r.str("start_time"), Long.MIN_VALUE), to = epoch(r.str("end_time"), Long.MAX_VALUE);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : store.table("drivers").where("vendor_id", vid)) {
            String id = Store.s(d, "driver_id");
            boolean busy = !store.table("bookings").find(b -> id.equals(Store.s(b, "driver_id")) && live(b)
                    && epoch(Store.s(b, "From_date"), Long.MAX_VALUE) <= to && epoch(Store.s(b, "To_date"), Long.MIN_VALUE) >= from).isEmpty();
            if (!busy) out.add(row(d));
        }
        if (out.isEmpty()) return Reply.fail("0", "No driver available", "driver_list", out);
        return Reply.ok("Driver list", "driver_list", out);
    }

    private String badMobiles(Req r, String... keys) {
        for (String k : keys) if (!r.str(k).trim().matches(MOBILE)) return "Enter Valid Mobile Number";
        return null;
    }

    private Map<String, Object> sameMobile(String mobile, String exceptId) {
        for (Map<String, Object> d : store.table("drivers").where("driver_mobile_no", mobile)) {
            if (!Store.s(d, "driver_id").equals(exceptId)) return d;
        }
        return null;
    }

    private void details(Req r, Map<String, Object> d) {
        d.put("Name", r.str("Name").trim());
        d.put("Address", r.str("Address").trim());
        d.put("DOB", r.str("driver_dob").trim());
        d.put("driver_mobile_no", r.str("mobile").trim());
        d.put("Languages_Known", r.str("Languages_Known").trim());
        d.put("qualification", r.str("qualification").trim());
        for (String n : new String[]{"1", "2"}) {
            d.put("ref_Name_" + n, r.str("ref_Name" + n).trim());
            d.put("ref_Address_" + n, r.str("ref_Address" + n).trim());
            d.put("ref_Mobile_Number_" + n, r.str("ref_Mobile_Number" + n).trim());
        }
    }

    /** A new driver of the vendor; the driver app's password is made and sent by SMS. */
    private Object add(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        if (r.str("Name").trim().isEmpty()) return Reply.fail("0", "Please enter driver name");
        String bad = badMobiles(r, "mobile", "ref_Mobile_Number1", "ref_Mobile_Number2");
        if (bad != null) return Reply.fail("0", bad);
        if (sameMobile(r.str("mobile").trim(), "") != null) return Reply.fail("2", "A driver with this mobile number already exists");
        Map<String, Object> d = Reply.obj("vendor_id", Store.s(v, "VID"), "is_status", "1", "remarks", "");
        for (String k : DRIVER_KEYS) d.putIfAbsent(k, "");
        details(r, d);
        d.put("password", Sms.token(6));
        store.table("drivers").insert(d);
        d.put("driver_id", d.get("id"));
        Sms.send(store, Store.s(d, "driver_mobile_no"), "You are added as a driver of " + Store.s(v, "firm_name")
                + ". Log in to the driver app with " + Store.s(d, "driver_mobile_no") + " and password " + Store.s(d, "password"));
        return Reply.ok("Driver added successfully", "driver_id", Store.s(d, "driver_id"), "data", row(d));
    }

    private Object edit(Req r) {
        Map<String, Object> d = driver(r);
        if (d == null) return Reply.fail("0", "Driver not found");
        String bad = badMobiles(r, "mobile", "ref_Mobile_Number1", "ref_Mobile_Number2");
        if (bad != null) return Reply.fail("0", bad);
        if (sameMobile(r.str("mobile").trim(), Store.s(d, "driver_id")) != null) {
            return Reply.fail("2", "A driver with this mobile number already exists");
        }
        details(r, d);
        d.put("license_valid_till", r.str("license_valid_till").trim());
        d.put("Policy_Verification_vali_till", r.str("Policy_Verification_vali_till").trim());
        return Reply.ok("Driver updated successfully");
    }

    /** Keeps the file under uploads/driver/<folder>/ and returns its file name ("" when none sent). */
    private String keep(Req r, String part, String folder, Map<String, Object> d) {
        Req.Upload u = r.file(part);
        if (u == null || u.bytes.length == 0) return "";
        String name = Store.s(d, "driver_id") + "_" + System.currentTimeMillis() + "_" + u.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        store.files.put("uploads/driver/" + folder + "/" + name, u);
        return name;
    }

    private Object photos(Req r) {
        Map<String, Object> d = driver(r);
        if (d == null) return Reply.fail("0", "Driver not found");
        String photo = keep(r, "Photo", "diiver_photo", d), license = keep(r, "Driving_license", "license", d);
        if (photo.isEmpty() && license.isEmpty()) return Reply.fail("0", "Please select a photo");
        if (!photo.isEmpty()) d.put("Photo", photo);
        if (!license.isEmpty()) d.put("Driving_license", license);
        if (r.has("license_valid_till")) d.put("license_valid_till", r.str("license_valid_till").trim());
        return Reply.ok("Photos uploaded successfully", "data", row(d));
    }

    private Object policeVerification(Req r) {
        Map<String, Object> d = driver(r);
        if (d == null) return Reply.fail("0", "Driver not found");
        String pvc = keep(r, "Policy_Verification", "pvc", d);
        if (pvc.isEmpty()) return Reply.fail("0", "Please select a photo");
        d.put("Policy_Verification", pvc);
        if (r.has("Policy_Verification_vali_till")) d.put("Policy_Verification_vali_till", r.str("Policy_Verification_vali_till").trim());
        return Reply.ok("Police verification uploaded successfully", "data", row(d));
    }

    private Object profilePhoto(Req r) {
        Map<String, Object> d = driver(r);
        if (d == null) return Reply.fail("0", "Driver not found");
        String photo = keep(r, "Photo", "diiver_photo", d);
        if (photo.isEmpty()) return Reply.fail("0", "Please select a photo");
        d.put("Photo", photo);
        return Reply.ok("Profile photo updated", "data", row(d));
    }

    private Object activeToggle(Req r) {
        Map<String, Object> d = driver(r);
        if (d == null) return Reply.fail("0", "Driver not found");
        boolean active = "1".equals(Store.s(d, "is_status"));
        d.put("is_status", active ? "0" : "1");
        return Reply.ok(active ? "Driver deactivated successfully" : "Driver activated successfully");
    }

    private boolean onRide(String driverId) {
        return !store.table("bookings").find(b -> driverId.equals(Store.s(b, "driver_id"))
                && "1".equals(Store.s(b, "ride_status")) && !cancelled(b)).isEmpty();
    }

    private Object rideCheck(Req r) {
        Map<String, Object> d = driver(r);
        if (d == null || !Store.s(d, "vendor_id").equals(r.str("vendor_id").trim())) return Reply.fail("0", "Driver not found");
        if (onRide(Store.s(d, "driver_id"))) return Reply.fail("0", "Driver is on a ride, you can not delete this driver now");
        return Reply.ok("Driver can be deleted");
    }

    private Object delete(Req r) {
        Map<String, Object> d = driver(r);
        if (d == null) return Reply.fail("0", "Driver not found");
        String id = Store.s(d, "driver_id");
        if (onRide(id)) return Reply.fail("0", "Driver is on a ride, you can not delete this driver now");
        store.table("drivers").delete(id);
        for (Map<String, Object> c : store.table("cars").where("driver_id", id)) c.put("driver_id", "");
        return Reply.ok("Driver deleted successfully");
    }

    private Object resetPassword(Req r) {
        Map<String, Object> d = driver(r);
        if (d == null) return Reply.fail("0", "Driver not found");
        d.put("password", "1234");
        return Reply.ok("Password of " + Store.s(d, "Name") + " is reset to 1234");
    }

    // ---- drivers on bookings -----------------------------------------------------------------

    private Map<String, Object> booking(String id) {
        Map<String, Object> b = store.table("bookings").get(id.trim());
        return b != null ? b : store.table("bookings").first("booking_id", id.trim());
    }

    private Object assign(Req r, boolean change) {
        Map<String, Object> b = booking(r.str("booking_id"));
        Map<String, Object> d = driver(r);
        String vid = r.str("vendor_id").trim();
        if (b == null || !vid.equals(Store.s(b, "vendor_id"))) return Reply.fail("0", "Booking not found");
        if (d == null || !vid.equals(Store.s(d, "vendor_id"))) return Reply.fail("0", "Driver not found");
        if (!"1".equals(Store.s(d, "is_status"))) return Reply.fail("0", "This driver is inactive please Activate first");
        if (!live(b)) return Reply.fail("0", "This booking is closed");
        boolean has = !Store.s(b, "driver_id").isEmpty() && !"0".equals(Store.s(b, "driver_id"));
        if (!change && has) return Reply.fail("0", "A driver is already assigned to this booking");
        if (change && "1".equals(Store.s(b, "ride_status"))) return Reply.fail("0", "The trip has started, the driver can not be changed");
        allot(b, d);
        return Reply.ok((change ? "Driver changed to " : "Driver assigned: ") + Store.s(d, "Name"));
    }

    /** The booking's driver, as the booking area keeps it (booking_status "1" driver allotted). */
    private static void allot(Map<String, Object> b, Map<String, Object> d) {
        b.put("driver_id", Store.s(d, "driver_id"));
        b.put("driver_name", Store.s(d, "Name"));
        b.put("driver_mobile", Store.s(d, "driver_mobile_no"));
        b.put("driver_allotment_status", "3");
        if ("0".equals(Store.s(b, "booking_status")) || Store.s(b, "booking_status").isEmpty()) b.put("booking_status", "1");
    }

    /** What the vendor keeps of a booking floated to drivers: the total less the drivers' price. */
    private static String commissionOf(Map<String, Object> b) {
        if (Store.s(b, "driver_float_price").isEmpty()) return Store.s(b, "advance_amount_payable");
        return money(num(Store.s(b, "Total_payment")) - num(Store.s(b, "driver_float_price")));
    }

    /** A driver's bid on a booking floated to drivers; this is the driver app's call. */
    private Object bid(Req r) {
        Map<String, Object> b = booking(r.str("booking_id"));
        Map<String, Object> d = driver(r);
        if (b == null || !live(b) || !"1".equals(Store.s(b, "is_driver_float"))) return Reply.fail("0", "Booking not found");
        if (d == null || !"1".equals(Store.s(d, "is_status"))) return Reply.fail("0", "Driver not found");
        String bookingId = Store.s(b, "id");
        if (!store.table("driver_bids").find(x -> bookingId.equals(Store.s(x, "booking_id")) && "1".equals(Store.s(x, "status"))).isEmpty()) {
            return Reply.fail("0", "This booking is closed");
        }
        Store.Table bids = store.table("driver_bids");
        for (Map<String, Object> old : bids.find(x -> bookingId.equals(Store.s(x, "booking_id")) && Store.s(d, "driver_id").equals(Store.s(x, "driver_id")))) {
            bids.delete(Store.s(old, "id"));
        }
        bids.insert(Reply.obj("booking_id", bookingId, "driver_id", Store.s(d, "driver_id"), "bid_amount", r.str("bid_amount").trim(),
                "remarks", r.str("remarks").trim(), "Car_Number", r.str("Car_Number").trim(), "make_name", r.str("make_name").trim(),
                "model_name", r.str("model_name").trim(), "status", "0"));
        return Reply.ok("Bid placed");
    }

    private Object bids(Req r) {
        Map<String, Object> b = booking(r.str("booking_id"));
        List<Object> out = new ArrayList<>();
        if (b == null) return Reply.fail("0", "Booking not found", "data", out);
        Map<String, Object> band = null;
        for (Map<String, Object> x : store.refList("bands")) {
            if (Store.s(x, "band_id").equals(Store.s(b, "Car_type_id"))) band = x;
        }
        for (Map<String, Object> x : store.table("driver_bids").where("booking_id", Store.s(b, "id"))) {
            Map<String, Object> d = store.table("drivers").get(Store.s(x, "driver_id"));
            if (d == null || "2".equals(Store.s(x, "status"))) continue;
            Map<String, Object> o = Reply.pick(d, "driver_id", "vendor_id", "Name", "Address", "Photo", "driver_mobile_no");
            o.putAll(Reply.pick(b, "From_city", "To_city", "Pickup_time", "Total_payment"));
            o.put("advance_amount_payable", commissionOf(b));
            o.put("booking_id", Store.s(b, "id"));
            o.put("From_date", epoch(Store.s(b, "From_date"), 0));
            o.put("To_date", epoch(Store.s(b, "To_date"), 0));
            o.put("current_payment_status", pending(Store.s(d, "driver_id")) > 0 ? "No" : "Yes");
            o.put("car_band_name", band == null ? Store.s(b, "car_type_name") : Store.s(band, "car_band_name"));
            o.put("image", Store.s(band, "image_path"));
            o.putAll(Reply.pick(x, "bid_amount", "Car_Number", "make_name", "model_name", "remarks"));
            out.add(o);
        }
        if (out.isEmpty()) return Reply.fail("0", "No driver has accepted this booking yet", "data", out);
        return Reply.ok("Accepted offers", "data", out);
    }

    private Object confirmBid(Req r) {
        Map<String, Object> b = booking(r.str("booking_id"));
        if (b == null || !live(b)) return Reply.fail("0", "Booking not found");
        String bookingId = Store.s(b, "id");
        Map<String, Object> accepted = null;
        for (Map<String, Object> x : store.table("driver_bids").where("booking_id", bookingId)) {
            if ("1".equals(Store.s(x, "status"))) return Reply.fail("0", "A driver is already confirmed for this booking");
            if (Store.s(x, "driver_id").equals(r.str("driver_id").trim())) accepted = x;
        }
        Map<String, Object> d = accepted == null ? null : store.table("drivers").get(Store.s(accepted, "driver_id"));
        if (d == null) return Reply.fail("0", "This driver has not accepted the booking");
        if (!"1".equals(Store.s(d, "is_status"))) return Reply.fail("0", "This driver is inactive please Activate first");
        for (Map<String, Object> x : store.table("driver_bids").where("booking_id", bookingId)) x.put("status", x == accepted ? "1" : "2");
        allot(b, d);
        b.put("is_trip_accepted", "1");
        String[][] car = {{"Car_Number", "Car_Number"}, {"make_name", "Make_name"}, {"model_name", "Model_name"}};
        for (String[] k : car) if (!Store.s(accepted, k[0]).isEmpty()) b.put(k[1], Store.s(accepted, k[0]));
        return Reply.ok("Booking confirmed with " + Store.s(d, "Name"));
    }

    // ---- payments --------------------------------------------------------------------------

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** The bookings the driver took by a confirmed bid; the booking's advance is the commission. */
    private List<Map<String, Object>> commissionBookings(String driverId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : store.table("driver_bids").where("driver_id", driverId)) {
            Map<String, Object> b = "1".equals(Store.s(x, "status")) ? store.table("bookings").get(Store.s(x, "booking_id")) : null;
            if (b != null && !cancelled(b)) out.add(b);
        }
        return out;
    }

    /** Commission due, commission received and other payments of the driver: {total, received, other}. */
    private double[] totals(String driverId) {
        double[] t = new double[3];
        for (Map<String, Object> b : commissionBookings(driverId)) {
            t[0] += num(commissionOf(b));
            t[1] += num(Store.s(b, "Paid_payment"));
        }
        for (Map<String, Object> p : store.table("driver_payments").where("driver_id", driverId)) t[2] += num(Store.s(p, "amount"));
        return t;
    }

    /** What the driver still owes the vendor (negative when the vendor owes the driver). */
    private double pending(String driverId) {
        double[] t = totals(driverId);
        return t[0] - t[1] - t[2];
    }

    private Object paymentSummary(Req r) {
        String vid = r.str("vendor_id").trim();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : store.table("drivers").where("vendor_id", vid)) {
            String id = Store.s(d, "driver_id");
            double[] t = totals(id);
            Object monthly = null;
            for (Map<String, Object> p : store.table("driver_payments").where("driver_id", id)) {
                if ("1".equals(Store.s(p, "is_monthly"))) monthly = Store.s(p, "id");
            }
            Map<String, Object> o = Reply.pick(d, "is_status", "driver_id", "vendor_id", "Name", "Address", "DOB", "Photo", "driver_mobile_no", "remarks");
            o.put("total_comission", money(t[0]));
            o.put("receieved_comission", money(t[1]));
            o.put("amount", money(t[2]));
            o.put("payment_id", monthly);
            out.add(o);
        }
        if (out.isEmpty()) return Reply.fail("0", "No driver found", "driver_list", out);
        return Reply.ok("Driver list", "driver_list", out);
    }

    /** With "type" it records a payment; with only driver_id it lists the driver's payments. */
    private Object payments(Req r) {
        Map<String, Object> d = driver(r);
        if (!r.has("type")) {
            List<Object> out = new ArrayList<>();
            if (d != null) {
                for (Map<String, Object> p : store.table("driver_payments").where("driver_id", Store.s(d, "driver_id"))) {
                    out.add(Reply.pick(p, "id", "driver_id", "vendor_id", "amount", "date", "payment_type", "note"));
                }
            }
            if (out.isEmpty()) return Reply.fail("0", "No transactions found", "data", out);
            return Reply.ok("Transactions", "data", out);
        }
        if (d == null || !Store.s(d, "vendor_id").equals(r.str("vendor_id").trim())) return Reply.fail("0", "Driver not found");
        String amount = r.str("amount").trim();
        if (!amount.matches("-?[0-9]+(\\.[0-9]+)?")) return Reply.fail("0", "Please enter amount");
        if (r.str("date").trim().isEmpty()) return Reply.fail("0", "Please select date");
        String monthly = "1".equals(r.str("payment_type").trim()) ? "1" : "0";
        store.table("driver_payments").insert(Reply.obj("driver_id", Store.s(d, "driver_id"), "vendor_id", Store.s(d, "vendor_id"),
                "amount", amount, "date", r.str("date").trim(), "payment_type", monthly, "note", r.str("note").trim(),
                "is_monthly", monthly));
        return Reply.ok("Payment added successfully");
    }

    private Object deletePayment(Req r) {
        if (!store.table("driver_payments").delete(r.str("id").trim())) return Reply.fail("0", "Entry not found");
        return Reply.ok("Entry deleted successfully");
    }

    private Object remarks(Req r) {
        Map<String, Object> d = driver(r);
        if (d == null) return Reply.fail("0", "Driver not found");
        d.put("remarks", r.str("remarks").trim());
        return Reply.ok("Note updated successfully");
    }

    private Object resetMonthly(Req r) {
        Map<String, Object> p = store.table("driver_payments").get(r.first("payment_id", "id"));
        if (p == null || !"1".equals(Store.s(p, "is_monthly"))) return Reply.fail("0", "No monthly payment to reset");
        p.put("is_monthly", "0");
        return Reply.ok("Monthly payment reset successfully");
    }

    private Object commission(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : commissionBookings(r.str("driver_id").trim())) {
            Map<String, Object> o = Reply.pick(b, "booking_reference_no", "Travel_type", "From_date", "To_date", "From_city",
                    "To_city", "Total_payment", "Pickup_time", "Paid_payment");
            o.put("advance_amount_payable", commissionOf(b));
            out.add(o);
        }
        if (out.isEmpty()) return Reply.fail("0", "No bookings found", "data", out);
        return Reply.ok("Commission details", "data", out);
    }
}
