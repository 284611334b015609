/*
 * Offer state is kept in Store tables, and two checks recur: offeredTo decides which vendor sees a
 * booking, and open decides whether it can still be answered or given. offerRow builds one
 * vendor's view from DashboardApi.bookingRow plus that vendor's answer, and both offer lists keep
 * or drop its rows by is_closed or is_rejected. The floater must call allocate_car before
 * confirm_booking, because confirm looks for the answer whose car_id equals the chosen_car that
 * allocate stored. give puts the car into the booking with is_float "0" and float_status
 * "confirmed", after which open is false.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Booking offers between vendors: a booking that BookingsApi floated (is_float "1", float_price,
 * float_audience "market" or "friends", float_time) is an offer to every other vendor of that
 * audience. A partner answers it in the "offer_answers" table (booking_id, vendor_id, car_id,
 * answer "accept" or "reject", reason, accepted_price, toll, code); an acceptance texts the
 * customer (booker_mobile) a confirmation code. The booking is given to one accepted car either
 * by the partner typing that code (auto_confirm_booking) or by the floater choosing the car
 * (allocate_car, then confirm_booking); its Car_id and vendor_id become the car's, float_status
 * "confirmed", and the offer is closed for everyone else. cancel_float withdraws the offer.
 * "offer_views" keeps who opened an offer (booking_id, vendor_id). A partner whose car accepted an
 * open offer may call the customer: "calls" keeps each ask (booking_id, vendor_id, car_id) and each
 * call asked for (call_from, call_to); with no telephony here a call is left to the phone's dialer
 * (status "2"), and the customer's notice of the call goes out as a text.
 *
 * Accepting stays gated by the partner's records: is_block_for_booking "1" refuses it, no active
 * subscription answers status "2" (the app's "no subscription" dialog), and has_active_car is
 * "0" while the partner has no car the admin activated.
 */
public final class OffersApi implements Routes.Area {
    private Store store;

    /** The keys of a floated booking row the floated-bookings list reads, beyond the booking row. */
    private static final String[] FLOAT_KEYS = {"B2B_comission", "Company_name", "Estimated_payment_type", "GST_number",
            "KULDEW_COMISSION", "No_of_days", "Remaining_payment", "accepted_booking_count", "actual_ride_end",
            "actual_ride_started", "agent_comission", "bags", "bands_to_float", "booker_customer_id", "booker_email",
            "booker_type", "booking_buffer_time", "booking_primary_id", "booking_second_id", "canceler_id", "canceler_type",
            "cancellation_time", "car_band_name", "car_type", "claim_amount", "count_val", "current_lat", "current_long",
            "currenttimestamp", "cust_signature_img", "direct_discount_self_booking", "discount_amt", "discount_in",
            "encoded_book_id", "end_km", "floater_radius", "full_address", "id", "image", "is_active", "is_advance_to_pay",
            "is_auto_acceptance", "is_auto_cancellation", "is_coupan_applied", "is_created", "is_floated", "is_from_portal",
            "is_lumpsum_payment", "is_of_outside_float", "is_payment_received_for_customer", "is_payment_received_for_self",
            "is_payment_received_for_v2v", "is_permit_included", "is_ride_end", "is_signature_to_take", "is_to_send",
            "is_toll_image_to_take", "is_toll_included", "is_unavailable", "is_vendor_amount_to_take", "is_updated_in_commission", "is_wallet_used",
            "master_name", "models", "narration_for_admin", "no_of_choices", "no_of_days_discount", "offer_close_time",
            "oneway_remark", "other_passanger_info", "paid_by_me", "payment_status_via_gateway", "pricing_array_after_ride_done",
            "rank", "remarks", "review_count", "route_details", "route_id", "seats", "share_link", "share_link_amt",
            "started_km", "total_toll_amount", "transaction_id", "unavailable_from", "unavailable_to",
            "unavilable_description", "wallet_deduction"};

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("wsnew/get_floater_bookings_allocated_not_allocated_new", r -> offers(r, false));
        routes.add("wsnew/get_floater_bookings_allocated_not_allocated", r -> offers(r, true));
        routes.add("wsnew/get_details_of_particular_booking", this::details);
        routes.add("wsnew/acceptance_of_booking_and_options_for_car_to_vendor", this::carsForOffer);
        routes.add("wsnew/accept_booking", this::accept);
        routes.add("wsnew/reject_floater_offer", this::reject);
        routes.add("wsnew/auto_confirm_booking", this::confirmByCode);
        routes.add("wsnew/get_particular_vendors_float_bookings_ws", this::floated);
        routes.add("booking/get_accepted_cars", r -> Reply.ok("Accepted cars", "data", Reply.list(answers(r.str("booking_id"), "accept"))));
        routes.add("booking/get_view_cars", this::views);
        routes.add("booking/get_offer_info", this::offerInfo);
        routes.add("booking/allocate_car", this::allocate);
        routes.add("booking/confirm_booking", this::confirm);
        routes.add("wsnew/cancel_float", this::cancelFloat);
        routes.add("wsnew/show_call_option", this::callOption);
        routes.add("wsnew/connect_call_between_two_parties", this::connectCall);
        routes.add("wsnew/send_notification_to_customer", this::notifyCustomer);
        // TEST-ONLY: the admin's block of a vendor for bookings (is_block_for_booking "1").
        routes.add("__stub/admin/block_for_booking", r -> {
            Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
            if (v == null) return Resp.json(404, Reply.fail("0", "Vendor not found"));
            v.put("is_block_for_booking", "1");
            v.put("is_block_date", java.time.LocalDate.now().toString());
            return Reply.ok("Vendor blocked for booking");
        });
    }

    private Map<String, Object> booking(String id) {
        return store.table("bookings").get(id);
    }

    private List<Map<String, Object>> answers(String bookingId, String answer) {
        return store.table("offer_answers").find(a -> Store.s(a, "booking_id").equals(bookingId) && Store.s(a, "answer").equals(answer));
    }

    private Map<String, Object> answerOf(String bookingId, String vid) {
        for (Map<String, Object> a : store.table("offer_answers").where("booking_id", bookingId)) {
            if (Store.s(a, "vendor_id").equals(vid)) return a;
        }
        return null;
    }

    private static boolean open(Map<String, Object> b) {
        return "1".equals(Store.s(b, "is_float")) && !"confirmed".equals(Store.s(b, "float_status"))
                && !"0".equals(Store.s(b, "is_canceled")) && ("0".equals(Store.s(b, "Car_id")) || Store.s(b, "Car_id").isEmpty());
    }

    private boolean friends(String a, String b) {
        return !store.table("friends").find(f -> "2".equals(Store.s(f, "request_status"))
                && (a.equals(Store.s(f, "mobile_no_request_from_vid")) && b.equals(Store.s(f, "mobile_no_request_to_vid"))
                || b.equals(Store.s(f, "mobile_no_request_from_vid")) && a.equals(Store.s(f, "mobile_no_request_to_vid")))).isEmpty();
    }

    /** True when the booking was floated to this vendor: every other vendor, or the booker's friends. */
    private boolean offeredTo(Map<String, Object> b, String vid) {
        if (!"1".equals(Store.s(b, "is_float")) && Store.s(b, "float_status").isEmpty()) return false;
        String booker = Store.s(b, "booker_id");
        if (booker.equals(vid)) return false;
        return !"friends".equals(Store.s(b, "float_audience")) || friends(booker, vid);
    }

    private List<Map<String, Object>> activeCars(String vid) {
        return store.table("cars").find(c -> vid.equals(Store.s(c, "vendor_id")) && "1".equals(Store.s(c, "is_status")));
    }

    private Map<String, Object> band(Map<String, Object> b) {
        for (Map<String, Object> m : store.refList("bands")) if (Store.s(m, "id").equals(Store.s(b, "Type_of_car"))) return m;
        return null;
    }

    /** When the customer's confirmation window closes: half an hour after the float, "hh:mm a". */
    private static String closeTime(Map<String, Object> b) {
        if (Store.s(b, "float_time").isEmpty()) return "";
        return java.time.format.DateTimeFormatter.ofPattern("hh:mm a", java.util.Locale.ENGLISH).format(
                java.time.Instant.ofEpochSecond(num(Store.s(b, "float_time")) + 1800).atZone(java.time.ZoneId.systemDefault()));
    }

    /** The offer as this vendor sees it: the booking plus this vendor's answer and the offer's state. */
    private Map<String, Object> offerRow(Map<String, Object> b, String vid) {
        Map<String, Object> row = DashboardApi.bookingRow(store, b);
        Map<String, Object> mine = answerOf(Store.s(b, "id"), vid);
        boolean accepted = mine != null && "accept".equals(Store.s(mine, "answer"));
        boolean won = accepted && Store.s(mine, "car_id").equals(Store.s(b, "Car_id"));
        Map<String, Object> band = band(b);
        row.putAll(Reply.obj("local_to", Store.s(b, "local_to"), "offer_status", won ? "1" : "0",
                "is_rejected", mine != null && "reject".equals(Store.s(mine, "answer")) ? "1" : "0",
                "is_closed", open(b) || won ? "0" : "1", "is_no_to_show", won ? "1" : "0",
                "is_accepted", accepted ? "1" : "0", "master_name", band == null ? Store.s(b, "car_type_name") : Store.s(band, "master_name"),
                "car_band_name", band == null ? Store.s(b, "car_type_name") : Store.s(band, "car_band_name"),
                "route_details", Store.s(b, "route_details"), "time_offer", closeTime(b),
                "is_friend_float", "friends".equals(Store.s(b, "float_audience")) ? "1" : "0",
                "accepted_count", String.valueOf(answers(Store.s(b, "id"), "accept").size()),
                "own_car_id", accepted ? Store.s(mine, "car_id") : "0"));
        if (!won && !open(b)) row.put("Car_id", "0");
        return row;
    }

    private Object offers(Req r, boolean closed) {
        String vid = r.str("vendor_id");
        if (Vendors.byId(store, vid) == null) return Reply.fail("0", "Vendor not found", "max_float_count", "0");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : store.table("bookings").find(b -> offeredTo(b, vid))) {
            Map<String, Object> row = offerRow(b, vid);
            boolean isClosed = "1".equals(row.get("is_closed")) || "1".equals(row.get("is_rejected"));
            if (isClosed == closed) out.add(row);
        }
        return Reply.ok(out.isEmpty() ? "No offers found" : "Offers", "max_float_count", String.valueOf(out.size()),
                "has_active_car", activeCars(vid).isEmpty() ? "0" : "1", "data", out);
    }

    private Object details(Req r) {
        String vid = r.str("vendor_id");
        Map<String, Object> b = booking(r.str("booking_id"));
        if (b == null || !offeredTo(b, vid)) return Reply.fail("0", "Offer not found");
        if (answerOf(Store.s(b, "id"), vid) == null && store.table("offer_views").find(v -> Store.s(v, "booking_id").equals(Store.s(b, "id"))
                && Store.s(v, "vendor_id").equals(vid)).isEmpty()) {
            store.table("offer_views").insert(Reply.obj("booking_id", Store.s(b, "id"), "vendor_id", vid));
        }
        Map<String, Object> row = offerRow(b, vid);
        Map<String, Object> mine = answerOf(Store.s(b, "id"), vid);
        Map<String, Object> booker = Vendors.byId(store, Store.s(b, "booker_id"));
        row.putAll(Reply.pick(b, "remarks", "km_included", "oneway_remark", "No_of_days", "paid_by_me", "Booking_type"));
        row.putAll(Reply.obj("booker_firm_name", Store.s(booker, "firm_name"), "advance_amount_payable", Store.s(b, "float_commission"),
                "is_rejectance_to_show", "1", "is_cancelled_by_vendor", "1".equals(row.get("is_rejected")) ? "1" : "0",
                "is_toll_included", Store.s(b, "is_toll_included").isEmpty() ? "0" : Store.s(b, "is_toll_included"),
                "amt_to_vendor", Store.s(b, "float_price"), "medium", Store.s(b, "medium").isEmpty() ? "APP" : Store.s(b, "medium"),
                "km_value_to_vendor", "", "hrs_value_to_vendor", "", "incentive_to_vendor", "0",
                "random_no", "", "show_call_button", "1".equals(row.get("offer_status")) ? "1" : "0"));
        if (mine == null || !"1".equals(row.get("is_accepted"))) row.put("own_car_id", "0");
        List<Object> data = new ArrayList<>();
        data.add(row);
        return Reply.ok("Offer details", "data", data);
    }

    private static long num(String s) {
        try {
            return Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** True when none of the car's bookings overlaps the offer's dates. */
    private boolean free(String carId, Map<String, Object> offer) {
        long from = num(Store.s(offer, "From_date")), to = Math.max(from, num(Store.s(offer, "To_date")));
        return store.table("bookings").find(b -> b != offer && carId.equals(Store.s(b, "Car_id")) && !"0".equals(Store.s(b, "is_canceled"))
                && !"2".equals(Store.s(b, "ride_status")) && num(Store.s(b, "From_date")) <= to && num(Store.s(b, "To_date")) >= from).isEmpty();
    }

    private String refName(String list, String idKey, String nameKey, String id) {
        for (Map<String, Object> m : store.refList(list)) if (Store.s(m, idKey).equals(id)) return Store.s(m, nameKey);
        return id;
    }

    private Map<String, Object> carRow(Map<String, Object> c) {
        Map<String, Object> row = Reply.pick(c, "vendor_id", "Make", "Model", "Year_of_Mfg", "car_color", "No_of_Passengers",
                "Type_of_Travel", "Car_Number", "fromated_address", "Registration_date", "rating");
        row.putAll(Reply.obj("car_id", Store.s(c, "id"), "make_name", refName("makes", "make_id", "make_name", Store.s(c, "Make")),
                "model_name", refName("models", "model_id", "model_name", Store.s(c, "Model")),
                "car_type", refName("car_types", "car_type_id", "car_type", Store.s(c, "car_type")),
                "km_driven", Store.s(c, "KM_Driven").isEmpty() ? Store.s(c, "km_driven") : Store.s(c, "KM_Driven"),
                "car_image", Store.s(c, "Front"), "Front", Store.s(c, "Front"), "master_name", refName("car_types", "car_type_id", "car_type", Store.s(c, "car_type")),
                "is_ready_to_live", "1", "features", Store.s(c, "car_features")));
        return row;
    }

    /** The partner's active cars that are free on the offer's dates. */
    private Object carsForOffer(Req r) {
        String vid = r.str("vendor_id");
        Map<String, Object> b = booking(r.str("booking_id"));
        if (b == null || !offeredTo(b, vid) || !open(b)) return Reply.fail("0", "This offer is closed");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : activeCars(vid)) if (free(Store.s(c, "id"), b)) out.add(carRow(c));
        if (out.isEmpty()) return Reply.fail("0", "No active car is free for this offer");
        return Reply.ok("Cars", "data", out);
    }

    private Object accept(Req r) {
        String vid = r.str("vendor_id");
        Map<String, Object> v = Vendors.byId(store, vid);
        Map<String, Object> b = booking(r.str("booking_id"));
        Map<String, Object> c = store.table("cars").get(r.str("car_id"));
        Object[] none = {"reason", "", "document_status", "", "random_no", "", "show_call_button", "0"};
        if (v == null || b == null || !offeredTo(b, vid) || !open(b)) return Reply.fail("0", "This offer is closed", none);
        if ("1".equals(Store.s(v, "is_block_for_booking"))) return Reply.fail("0", "You are blocked for bookings", none);
        if (!"1".equals(Store.s(Subscriptions.flags(store, v), "payment_paid"))) return Reply.fail("2", "No active subscription", none);
        if (answerOf(Store.s(b, "id"), vid) != null) return Reply.fail("0", "You have already answered this offer", none);
        if (c == null || !vid.equals(Store.s(c, "vendor_id")) || !"1".equals(Store.s(c, "is_status"))) {
            return Reply.fail("0", "Car is not active", "reason", "The car's documents are not verified", "document_status", "0", "random_no", "", "show_call_button", "0");
        }
        if (!free(Store.s(c, "id"), b)) return Reply.fail("0", "Car is not available", "reason", "The car is booked on these dates", "document_status", "1", "random_no", "", "show_call_button", "0");
        String code = String.valueOf(1000 + (int) (Math.random() * 9000));
        store.table("offer_answers").insert(Reply.obj("booking_id", Store.s(b, "id"), "vendor_id", vid, "car_id", Store.s(c, "id"),
                "answer", "accept", "toll", r.str("toll_value"), "accepted_price", Store.s(b, "float_price"), "code", code));
        Sms.send(store, Store.s(b, "booker_mobile"), "Booking " + Store.s(b, "booking_reference_no") + ": " + Store.s(v, "vendor_name")
                + " accepted your trip with car " + Store.s(c, "Car_Number") + ". Confirmation code " + code);
        return Reply.ok("Offer accepted", "reason", "", "document_status", "1", "random_no", code, "show_call_button", "0");
    }

    private Object reject(Req r) {
        String vid = r.str("vendor_id");
        Map<String, Object> b = booking(r.str("booking_id"));
        if (b == null || !offeredTo(b, vid) || !open(b)) return Reply.fail("0", "This offer is closed");
        if (r.str("reason").isEmpty()) return Reply.fail("0", "Please select a reason");
        if (answerOf(Store.s(b, "id"), vid) != null) return Reply.fail("0", "You have already answered this offer");
        store.table("offer_answers").insert(Reply.obj("booking_id", Store.s(b, "id"), "vendor_id", vid, "car_id", r.str("car_id"),
                "answer", "reject", "reason", r.str("reason"), "accepted_price", r.str("accepted_price"), "toll", r.str("toll")));
        return Reply.ok("Offer rejected");
    }

    /** Gives the booking to the accepted car: it becomes the car owner's booking. */
    private void give(Map<String, Object> b, Map<String, Object> answer) {
        Map<String, Object> c = store.table("cars").get(Store.s(answer, "car_id"));
        Map<String, Object> car = carRow(c);
        b.put("Car_id", Store.s(c, "id"));
        b.put("vendor_id", Store.s(c, "vendor_id"));
        b.put("Make_name", car.get("make_name"));
        b.put("Model_name", car.get("model_name"));
        b.put("Car_Number", Store.s(c, "Car_Number"));
        b.put("Front", Store.s(c, "Front"));
        b.put("float_status", "confirmed");
        b.put("is_float", "0");
    }

    private Object confirmByCode(Req r) {
        Map<String, Object> b = booking(r.str("booking_id"));
        if (b == null) return Reply.fail("0", "Booking not found");
        for (Map<String, Object> a : answers(Store.s(b, "id"), "accept")) {
            if (Store.s(a, "car_id").equals(r.str("car_id")) && Store.s(a, "code").equals(r.str("code").trim())) {
                if (!open(b)) return Reply.fail("0", "This offer is closed");
                give(b, a);
                return Reply.ok("Booking confirmed");
            }
        }
        return Reply.fail("0", "Invalid confirmation code");
    }

    // ---- the floater's side -----------------------------------------------------------------

    private Object floated(Req r) {
        String vid = r.str("vendor_id");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : store.table("bookings").find(b -> vid.equals(Store.s(b, "booker_id"))
                && ("1".equals(Store.s(b, "is_float")) || "confirmed".equals(Store.s(b, "float_status"))))) {
            Map<String, Object> row = DashboardApi.bookingRow(store, b);
            row.putAll(Reply.pick(b, FLOAT_KEYS));
            Map<String, Object> band = band(b);
            row.putAll(Reply.obj("id", Store.s(b, "id"), "car_type", Store.s(b, "car_type_name"), "is_floated", "1",
                    "accepted_booking_count", String.valueOf(answers(Store.s(b, "id"), "accept").size()),
                    "master_name", band == null ? Store.s(b, "car_type_name") : Store.s(band, "master_name"),
                    "car_band_name", band == null ? Store.s(b, "car_type_name") : Store.s(band, "car_band_name")));
            out.add(row);
        }
        if (out.isEmpty()) return Reply.fail("0", "No floated bookings", "data", out);
        return Reply.ok("Floated bookings", "data", out);
    }

    private Object views(Req r) {
        String id = r.str("booking_id");
        return Reply.ok("Views", "float_count", String.valueOf(answers(id, "accept").size()),
                "view_count", String.valueOf(store.table("offer_views").where("booking_id", id).size()));
    }

    /** The floated booking and the partners' cars that accepted it. */
    private Object offerInfo(Req r) {
        Map<String, Object> b = booking(r.str("booking_id"));
        if (b == null) return Reply.fail("0", "Booking not found");
        List<Object> cars = new ArrayList<>();
        for (Map<String, Object> a : answers(Store.s(b, "id"), "accept")) {
            Map<String, Object> c = store.table("cars").get(Store.s(a, "car_id"));
            Map<String, Object> owner = Vendors.byId(store, Store.s(a, "vendor_id"));
            Map<String, Object> row = carRow(c);
            row.putAll(Reply.obj("booking_id", Store.s(b, "id"), "no_of_seats", Store.s(c, "No_of_Passengers"),
                    "vendor_name", Store.s(owner, "vendor_name"), "firm_name", Store.s(owner, "firm_name"),
                    "vendor_rating", Store.s(owner, "vendor_rating"), "mobile_1", Store.s(owner, "mobile_1"),
                    "toll", Store.s(a, "toll"), "is_friend", friends(Store.s(b, "booker_id"), Store.s(a, "vendor_id")) ? "1" : "0"));
            cars.add(row);
        }
        Map<String, Object> data = DashboardApi.bookingRow(store, b);
        data.putAll(Reply.pick(b, "remarks", "full_address", "is_toll_included", "is_permit_included", "route_details", "package_details"));
        data.put("From_date", num(Store.s(b, "From_date")));
        data.put("To_date", num(Store.s(b, "To_date")));
        Map<String, Object> band = band(b);
        data.putAll(Reply.pick(band == null ? store.refList("bands").get(0) : band, "master_name", "car_band_name", "models", "rank", "bags", "seats", "image_path"));
        data.put("car_details", cars);
        List<Object> data1 = new ArrayList<>();
        data1.add(data);
        return Reply.ok("Offer info", "data1", data1);
    }

    private Object allocate(Req r) {
        Map<String, Object> b = booking(r.str("booking_id"));
        if (b == null || !open(b)) return Reply.fail("0", "This offer is closed");
        for (Map<String, Object> a : answers(Store.s(b, "id"), "accept")) {
            if (Store.s(a, "car_id").equals(r.str("car_id"))) {
                if (!free(Store.s(a, "car_id"), b)) return Reply.fail("0", "Car is not available for these dates");
                b.put("chosen_car", Store.s(a, "car_id"));
                return Reply.ok("Car allocated");
            }
        }
        return Reply.fail("0", "This car has not accepted the offer");
    }

    private Object confirm(Req r) {
        Map<String, Object> b = booking(r.str("booking_id"));
        if (b == null || !open(b)) return Reply.fail("0", "This offer is closed");
        for (Map<String, Object> a : answers(Store.s(b, "id"), "accept")) {
            if (Store.s(a, "car_id").equals(Store.s(b, "chosen_car"))) {
                give(b, a);
                return Reply.ok("Booking confirmed");
            }
        }
        return Reply.fail("0", "Please choose a car first");
    }

    private Object cancelFloat(Req r) {
        Map<String, Object> b = booking(r.str("booking_id"));
        if (b == null || !open(b)) return Reply.fail("0", "This offer is closed");
        b.put("is_float", "0");
        b.put("float_status", "cancelled");
        return Reply.ok("Offer cancelled");
    }

    // ---- calling the customer of an accepted offer ----------------------------------------------

    private Object callOption(Req r) {
        Map<String, Object> b = booking(r.str("booking_id"));
        Map<String, Object> mine = b == null ? null : answerOf(Store.s(b, "id"), r.str("vendor_id"));
        store.table("calls").insert(Reply.obj("booking_id", r.str("booking_id"), "vendor_id", r.str("vendor_id"), "car_id", r.str("car_id")));
        if (mine == null || !"accept".equals(Store.s(mine, "answer")) || !Store.s(mine, "car_id").equals(r.str("car_id")) || !open(b)) {
            return Reply.fail("0", "You can call the customer once your car has accepted this offer");
        }
        return Reply.ok("You can call the customer");
    }

    private Object connectCall(Req r) {
        if (Vendors.mobile(r.str("call_from")).length() != 10 || Vendors.mobile(r.str("call_to")).length() != 10) {
            return Reply.fail("0", "Mobile number not found");
        }
        store.table("calls").insert(Reply.obj("call_from", Vendors.mobile(r.str("call_from")), "call_to", Vendors.mobile(r.str("call_to"))));
        return Reply.fail("2", "Please call the customer from your phone");
    }

    private Object notifyCustomer(Req r) {
        Map<String, Object> b = booking(r.str("booking_id"));
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        if (b == null || v == null) return Reply.fail("0", "Booking not found");
        Sms.send(store, Store.s(b, "booker_mobile"), "Booking " + Store.s(b, "booking_reference_no") + ": " + Store.s(v, "vendor_name")
                + " (" + Store.s(v, "mobile_1") + ") will call you about your trip.");
        return Reply.ok("Customer notified");
    }
}
