package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Add booking and quotations: car bands, the ride-time check, outstation pricing computed from the
 * rates sent, sharing a quotation (a row of the "bookings" table with is_quotation "1" and
 * Booking_type "3", self), booking it for cash (is_quotation "0"), the active and expired
 * quotation lists (by From_date against now) and deleting a quotation.
 */
public final class QuotesApi implements Routes.Area {
    private Store store;

    /** The quotation row keys the quotation lists parse, beyond the booking row. */
    private static final String[] QUOTE_KEYS = {"Estimated_payment_type", "image", "started_km", "end_km", "route_id",
            "route_details", "No_of_days", "Remaining_payment", "direct_discount_self_booking", "is_coupan_applied",
            "discount_amt", "discount_in", "no_of_days_discount", "is_unavailable", "unavailable_from", "unavailable_to",
            "unavilable_description", "pricing_array_after_ride_done", "is_payment_received_for_self",
            "is_payment_received_for_customer", "canceler_type", "canceler_id", "cancellation_time", "current_lat",
            "current_long", "transaction_id", "is_created", "actual_ride_started", "actual_ride_end",
            "is_updated_in_commission", "encoded_book_id", "is_ride_end", "paid_by_me", "share_link", "is_wallet_used",
            "wallet_deduction", "claim_amount", "currenttimestamp", "is_advance_to_pay", "is_lumpsum_payment",
            "narration_for_admin", "is_from_portal", "total_toll_amount", "cust_signature_img", "is_signature_to_take",
            "is_toll_image_to_take", "share_link_amt", "floater_radius", "bands_to_float", "is_of_outside_float",
            "review_count", "KULDEW_COMISSION", "no_of_choices", "is_auto_cancellation", "is_auto_acceptance",
            "is_vendor_amount_to_take", "offer_close_time", "booking_buffer_time", "is_toll_included",
            "is_permit_included", "is_floated", "is_active", "is_to_send", "oneway_remark", "id", "master_name",
            "car_band_name", "models", "rank", "bags", "seats", "booking_second_id", "booking_primary_id", "booker_email",
            "full_address", "remarks", "GST_number", "Company_name", "booker_type", "booker_customer_id",
            "other_passanger_info", "count_val", "payment_status_via_gateway", "car_type", "agent_comission",
            "accepted_booking_count", "B2B_comission", "is_payment_received_for_v2v"};

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("wsnew/band_masters", r -> bands("id"));
        routes.add("wsnew/get_bands_for_outstation", r -> bands("band_id"));
        routes.add("check_datetime_for_booking", this::checkTime);
        routes.add("wsnew/get_minimum_pricing_amount", this::minimum);
        routes.add("wsnew/get_pricing_array_for_outstation_billing_new", this::outstationPricing);
        routes.add("wsnew/package_details_with_pricing", this::tourPackagePrice);
        routes.add("wsnew/get_pricing_array_for_local_billing", this::localPricing);
        routes.add("wsnew/share_quote_for_local_self_ws", r -> save(r, "1"));
        routes.add("wsnew/book_for_local_self_ws", r -> save(r, "0"));
        routes.add("wsnew/share_quote_for_outstation_self_ws_new", r -> save(r, "1"));
        routes.add("wsnew/book_for_outstation_self_ws_new", r -> save(r, "0"));
        routes.add("wsnew/show_quotations", r -> quotations(r, false));
        routes.add("wsnew/show_quotations_expired", r -> quotations(r, true));
        routes.add("wsnew/delete_booking_floater_record", this::delete);
        routes.add("search_cars/get_packages", this::airportPackages);
        routes.add("get_all_routes_by_city_ws", this::cityRoutes);
        routes.add("ws/check_for_packages", r -> Reply.list(localPackages(), "package_id", "package_title", "Package_hrs",
                "Package_Kms", "description"));
        routes.add("wsnew/add_payment_by_me", r -> payment(r, "self"));
        routes.add("wsnew/add_payment_share_link", r -> payment(r, "link"));
        routes.add("wsnew/message_details_for_share_link", this::linkMessage);
        routes.add("wsnew/resend_share_link", r -> {
            if (r.str("mobile_no").length() != 10) return Reply.fail("0", "Mobile number not valid");
            Sms.send(store, r.str("mobile_no"), r.str("msg"));
            return Reply.ok("Link sent to " + r.str("name"));
        });
        routes.add("wsnew/float_booking_for_vendor", this::floatQuote);
        routes.add("wsnew/update_secondary_remark", r -> {
            Map<String, Object> b = quote(r.str("booking_id"), null);
            if (b == null) return Reply.fail("0", "Quotation not found");
            b.put("remarks", r.str("remarks"));
            return Reply.ok("Remark updated");
        });
        routes.add("wsnew/cancel_float_bookings", this::cancelQuote);
        routes.add("wsnew/check_booking_requests", r -> Reply.fail("0", "No vendor has asked for this booking yet",
                "image_path", "", "data", new ArrayList<>()));
        routes.add("wsnew/get_route_distance", this::routeDistance);
        routes.add("wsnew/get_range", this::range);
        routes.add("wsnew/save_search_history", r -> {
            Map<String, Object> row = new java.util.LinkedHashMap<>();
            for (String k : new String[]{"from_city", "to_city", "St_Date", "End_Date", "St_time", "pickup_city", "car_type",
                    "is_available", "user_type", "vendor_id"}) row.put(k, r.str(k));
            store.table("search_history").insert(row);
            return Reply.ok("Search saved");
        });
        routes.add("wsnew/get_company_level_settings", r -> Reply.ok("Settings", "data",
                Reply.pick(store.refMap("company_settings"), "to_accept_below_buffer", "buffer_for_vendor_markup", "radius_for_float",
                        "maximum_promotional_amt_per_booking")));
        routes.add("wsnew/get_pricing_of_outstation", this::p2pPricing);
        routes.add("wsnew/share_quotation_for_customer_for_vendor", this::p2pShare);
        routes.add("front/send_msg_nd_notification_app", r -> {
            Sms.send(store, r.str("new_cust_number"), "Quotation BK" + r.str("booking_id") + ": Rs " + r.str("total_payment"));
            return Reply.ok("Customer notified");
        });
    }

    private Object bands(String idKey) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : store.refList("bands")) {
            Map<String, Object> row = Reply.pick(b, "master_name", "car_band_name", "models", "rank", "bags", "seats", "image_path", "is_active");
            row.put(idKey, Store.s(b, "id"));
            row.put("image", Store.s(b, "image_path"));
            out.add(row);
        }
        return Reply.ok("Bands", "data", out);
    }

    private static long num(String s) {
        try {
            return Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A ride must start at least an hour from now. */
    private Object checkTime(Req r) {
        if (num(r.str("timestamp")) < now() + 3600) return Reply.fail("0", "Please select a pickup time at least an hour from now");
        return Reply.ok("Time available");
    }

    /** The least rates a band may be quoted at: grows with the band's rank. */
    private Object minimum(Req r) {
        Map<String, Object> band = null;
        for (Map<String, Object> b : store.refList("bands")) if (Store.s(b, "id").equals(r.str("band_id"))) band = b;
        if (band == null) return Reply.fail("0", "Band not found");
        long rank = num(Store.s(band, "rank"));
        if ("2".equals(r.str("type"))) {
            // A local package for the band: the package's price at the band's rate per km.
            Map<String, Object> pkg = null;
            for (Map<String, Object> p : store.refList("packages")) if (Store.s(p, "package_id").equals(r.str("Local_packageid"))) pkg = p;
            if (pkg == null) return Reply.fail("0", "Package not found");
            long rate = 9 + rank, price = num(Store.s(pkg, "Package_price")) * rate / 10;
            return Reply.ok("Minimum pricing", "data", Reply.obj("id", Store.s(pkg, "package_id"), "car_package_id", Store.s(pkg, "package_id"),
                    "car_type", Store.s(band, "id"), "band_type", Store.s(band, "id"), "Package_price", String.valueOf(price),
                    "Additonal_charges_per_hours", String.valueOf(100 + 50 * rank), "Additonal_charges_per_km", String.valueOf(rate),
                    "minimum_per_day_price", String.valueOf(price), "is_active", "1", "package_title", Store.s(pkg, "package_title"),
                    "Package_hrs", Store.s(pkg, "Package_hrs"), "Package_Kms", Store.s(pkg, "Package_Kms")));
        }
        return Reply.ok("Minimum pricing", "data", Reply.obj("Minimum", String.valueOf(250), "day_allowance", String.valueOf(200 + 50 * rank),
                "night_allowance", String.valueOf(250 + 50 * rank), "minimum_per_day_price", String.valueOf(2500 + 500 * rank),
                "rate", String.valueOf(9 + rank)));
    }

    /** A date the app sends either as epoch seconds or as the form's "dd MMM, yyyy" text. */
    private static long date(String s) {
        try {
            return java.time.LocalDate.parse(s.trim(), java.time.format.DateTimeFormatter.ofPattern("dd MMM, yyyy", java.util.Locale.ENGLISH))
                    .atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException e) {
            return num(s);
        }
    }

    /** The calendar date of epoch seconds. */
    private static java.time.LocalDate day(long epoch) {
        return java.time.Instant.ofEpochSecond(epoch).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }

    /** "15 Dec 2026" (the P2P screens strip the comma) as "15 Dec, 2026". */
    private static String withComma(String s) {
        return s.contains(",") ? s : s.trim().replaceFirst("^(\\d+ \\S+) ", "$1, ");
    }

    /** Outstation billing: the calendar days from the pickup date to the return date (both included), km = days x min km per day. */
    private Object outstationPricing(Req r) {
        long from = date(r.str("from_date")), to = date(r.str("to_date"));
        long rate = num(r.str("per_km_rate")), minKm = num(r.str("min_km_per_day"));
        long night = num(r.str("Night_driver_allowance")), day = num(r.str("Day_Driver_allowance"));
        if (rate <= 0 || minKm <= 0 || from <= 0) return Reply.fail("0", "Some fields are missing");
        long days = Math.max(1, java.time.temporal.ChronoUnit.DAYS.between(day(from), day(to)) + 1);
        long km = days * minKm, kmPrice = km * rate, nights = days - 1;
        long total = kmPrice + days * day + nights * night, tax = Math.round(total * 0.05);
        return Reply.ok("Pricing", "data", Reply.obj("Rate_per_km", String.valueOf(rate), "Minimum_day_KM", String.valueOf(minKm),
                "Night_driver_Allowance", String.valueOf(night), "Day_Driver_allowance", String.valueOf(day),
                "Estimated_Billing_KM", String.valueOf(km), "Billing_Days", String.valueOf(days),
                "Estimated_KM_Price", String.valueOf(kmPrice), "Total_Night_driver_Allowance", String.valueOf(nights * night),
                "Total_Day_Driver_allowances", String.valueOf(days * day), "Total_Estimated_Billing", String.valueOf(total),
                "Estimated_billing_with_service_tax", String.valueOf(total + tax), "Advance_paid_online", "0",
                "Service_Tax_percentage", "5", "Additional_KM_rate", String.valueOf(rate), "Service_Tax_amount", String.valueOf(tax)));
    }

    /** A vendor's tour package (PricingApi's vendor_packages) with its price for a band. */
    private Object tourPackagePrice(Req r) {
        Map<String, Object> p = store.table("vendor_packages").get(r.str("package_id"));
        if (p == null || !"1".equals(Store.s(p, "is_active"))) return Reply.fail("0", "No Data found");
        for (Map<String, Object> x : store.table("package_pricings").where("package_id", Store.s(p, "id"))) {
            if (Store.s(x, "band_id").equals(r.str("band_id"))) {
                return Reply.ok("Package", "data", Reply.obj("id", Store.s(p, "id"), "package_title", Store.s(p, "package_title"),
                        "package_to", Store.s(p, "package_to"), "days_include", Store.s(p, "days_include"), "price", Store.s(x, "price")));
            }
        }
        return Reply.fail("0", "No Data found");
    }

    /** Local billing: the package price and driver allowance for each day, 5% tax on the total. */
    private Object localPricing(Req r) {
        long price = num(r.str("package_price")), days = Math.max(1, num(r.str("no_of_days")));
        if (price <= 0) return Reply.fail("0", "No Data Found");
        long allowance = num(r.str("driver_allowance")), total = (price + allowance) * days, tax = Math.round(total * 0.05);
        return Reply.ok("Pricing", "data", Reply.obj("price", String.valueOf(price), "package_hours", r.str("Package_hrs"),
                "package_km", r.str("Package_Kms"), "Additonal_charges_per_hours", r.str("Additonal_charges_per_hours"),
                "Additonal_charges_per_km", r.str("Additonal_charges_per_km"), "Day_Driver_allowance", allowance * days,
                "Service_Tax", String.valueOf(tax), "Online_Trasaction_charges", "0", "kuldev_commission", "0", "Bufer_Hours", "0",
                "KulDew_Self_Booking_Comission", "0", "Total_Estimated_Price", total + tax, "Advance_paid_online_if_any", 0,
                "Service_Tax_percentage", "5", "Service_Tax_amount", tax));
    }

    /** Shares (quotation "1") or books for cash ("0") the priced trip as the booker's own booking. */
    private Object save(Req r, String quotation) {
        String vid = r.first("booker_id", "vendor_id");
        if (Vendors.byId(store, vid) == null) return Reply.fail("0", "Vendor not found");
        // A lump-sum share sends its amount as lumpsum_payment and Total_payment 0.
        String total = num(r.str("Total_payment")) > 0 ? r.str("Total_payment") : r.str("lumpsum_payment");
        if (num(total) <= 0) return Reply.fail("0", "Please price the quotation first");
        Map<String, Object> b = Reply.obj("vendor_id", vid, "booker_id", vid, "Booking_type", "3", "is_quotation", quotation,
                "booking_status", "0", "ride_status", "0", "is_canceled", "1", "is_trip_accepted", quotation.equals("1") ? "0" : "1",
                "is_float", "0", "is_floated", "0", "Travel_type", r.str("iternary").isEmpty() ? "Local" : "Outstation",
                "From_city", r.str("from_city"), "To_city", r.str("to_city"), "from_state", r.str("from_state"), "To_state", r.str("to_state"),
                "Pickup_location", r.str("pickup_location"), "Pickup_time", r.str("pickup_time"), "From_date", r.str("From_date"),
                "To_date", r.str("To_date"), "Total_payment", total, "Paid_payment", String.valueOf(num(r.str("Paid_payment"))),
                "booker_name", r.first("booker_name", "cus_name"), "booker_mobile", r.first("mobile_no", "cus_mob_no"),
                "booker_email", r.str("cus_email"), "remarks", r.str("remarks"), "Type_of_car", r.str("Car_type_id"),
                "Car_id", r.str("Car_id"), "Package_id", r.str("package_id"), "pricing_array", r.str("pricing_array"),
                "payment_type", r.str("payment_type"), "from_latitude", r.str("from_latitude"), "from_longitude", r.str("from_longitude"),
                "to_latitude", r.str("to_latitude"), "to_longitude", r.str("to_longitude"), "payment_status_via_gateway", "Unpaid");
        for (Map<String, Object> band : store.refList("bands")) {
            if (Store.s(band, "id").equals(r.str("Car_type_id"))) {
                b.put("master_name", Store.s(band, "master_name"));
                b.put("car_band_name", Store.s(band, "car_band_name"));
                b.put("car_type_name", Store.s(band, "car_band_name"));
            }
        }
        b.put("due_payment", String.valueOf(num(total) - num(Store.s(b, "Paid_payment"))));
        store.table("bookings").insert(b);
        String id = Store.s(b, "id");
        b.put("booking_id", id);
        b.put("booking_reference_no", "BK" + id);
        if (quotation.equals("1")) {
            Sms.send(store, Store.s(b, "booker_mobile"), "Quotation BK" + id + ": Rs " + total);
            return Reply.ok("Quotation shared with " + Store.s(b, "booker_name"), "booking_id", id);
        }
        return Reply.ok("Booking confirmed", "booking_id", id);
    }

    private Object quotations(Req r, boolean expired) {
        String vid = r.str("vendor_id");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : store.table("bookings").find(b -> vid.equals(Store.s(b, "booker_id")) && "1".equals(Store.s(b, "is_quotation")))) {
            if ((num(Store.s(b, "From_date")) < now()) != expired) continue;
            Map<String, Object> row = DashboardApi.bookingRow(store, b);
            row.putAll(Reply.pick(b, QUOTE_KEYS));
            row.put("id", Store.s(b, "id"));
            row.put("car_type", Store.s(b, "Type_of_car"));
            out.add(row);
        }
        long start = num(r.str("start"));
        List<Object> page = out.subList((int) Math.min(start, out.size()), (int) Math.min(start + 10, out.size()));
        if (page.isEmpty()) return Reply.fail("0", "No quotations found", "data", new ArrayList<>());
        return Reply.ok("Quotations", "data", new ArrayList<>(page));
    }

    /** The reference packages of an airport pickup (type "1") or drop ("2"). */
    private Object airportPackages(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : store.refList("packages")) {
            if (Store.s(p, "is_for_airport").equals(r.str("is_airport")) && Store.s(p, "type").equals(r.str("type"))) {
                out.add(Reply.pick(p, "package_id", "package_title", "Package_hrs", "Package_Kms", "Package_price"));
            }
        }
        if (out.isEmpty()) return Reply.fail("0", "No Packages found", "data", out);
        return Reply.ok("Packages", "data", out);
    }

    /** The seeded city a place text names ("MG Road, Pune, Maharashtra" names Pune), or null. */
    private Map<String, Object> city(String place) {
        String t = place.toLowerCase(java.util.Locale.ROOT);
        for (Map<String, Object> c : store.refList("cities")) {
            if (t.contains(Store.s(c, "name").toLowerCase(java.util.Locale.ROOT))) return c;
        }
        return null;
    }

    /** Road km along the itinerary: 1.3 x the straight line between each pair of seeded cities. */
    private Object routeDistance(Req r) {
        Object places = Json.parse(r.str("locations_array"));
        if (!(places instanceof List) || ((List<?>) places).size() < 2) return Reply.fail("0", "Please add the cities of the route");
        double km = 0;
        Map<String, Object> last = null;
        for (Object place : (List<?>) places) {
            Map<String, Object> c = city(String.valueOf(place));
            if (c == null) return Reply.fail("0", "We do not serve " + place + " yet");
            if (last != null) {
                km += 1.3 * MapsApi.km(Double.parseDouble(Store.s(last, "lat")), Double.parseDouble(Store.s(last, "lng")),
                        Double.parseDouble(Store.s(c, "lat")), Double.parseDouble(Store.s(c, "lng")));
            }
            last = c;
        }
        return Reply.ok("Route distance", "total_km", String.valueOf(Math.round(km)));
    }

    /** Whether the band is served from the pickup city, with the band's market rate and minimums. */
    private Object range(Req r) {
        Map<String, Object> band = null;
        for (Map<String, Object> b : store.refList("bands")) if (Store.s(b, "id").equals(r.str("band_id"))) band = b;
        if (band == null) return Reply.fail("0", "Please select a car band");
        long rank = num(Store.s(band, "rank"));
        return Reply.ok("Range", "is_available", city(r.str("city")) == null ? "0" : "1", "market_rate", String.valueOf(9 + rank),
                "Minimum", "250", "day_allowance", String.valueOf(200 + 50 * rank));
    }

    /** P2P pricing: km = the larger of the route and days x min km per day; 5% tax on the total. */
    private Object p2pPricing(Req r) {
        long from = date(withComma(r.str("St_Date"))), to = date(withComma(r.str("End_Date")));
        long rate = num(r.str("rate_per_km")), minKm = num(r.str("minimum_km_day"));
        long day = num(r.str("day_driver_allowance")), night = num(r.str("night_driver_allowance"));
        if (rate <= 0 || minKm <= 0 || from <= 0) return Reply.fail("0", "Some fields are missing");
        long days = Math.max(1, (Math.max(to, from) - from) / 86400 + 1);
        long km = Math.max(num(r.str("distance")), days * minKm), kmPrice = km * rate;
        long total = kmPrice + days * day + (days - 1) * night, tax = Math.round(total * 0.05);
        return Reply.ok("Pricing", "data", Reply.obj("Rate_per_km", String.valueOf(rate), "Minimum_day_KM", String.valueOf(minKm),
                "Billing_Days", String.valueOf(days), "Estimated_Billing_KM", String.valueOf(km), "Estimated_KM_Price", String.valueOf(kmPrice),
                "Total_Estimated_Billing", String.valueOf(total), "Estimated_billing_with_service_tax", String.valueOf(total + tax),
                "Service_Tax_amount", String.valueOf(tax)));
    }

    /** A P2P quotation shared with a new customer: a quotation row of the booker, as save() keeps it. */
    private Object p2pShare(Req r) {
        String vid = r.str("booker_id");
        if (Vendors.byId(store, vid) == null) return Reply.fail("0", "Vendor not found", "booking_id", "");
        if (num(r.str("total_payment")) <= 0) return Reply.fail("0", "Please price the quotation first", "booking_id", "");
        Map<String, Object> b = Reply.obj("vendor_id", vid, "booker_id", vid, "Booking_type", "3", "is_quotation", "1",
                "booking_status", "0", "ride_status", "0", "is_canceled", "1", "is_trip_accepted", "0", "is_float", "0",
                "is_floated", "0", "Travel_type", "Outstation", "From_city", r.str("from_city"), "To_city", r.str("to_city"),
                "Pickup_location", r.str("pickup_location"), "Pickup_time", r.str("pickup_time"),
                "From_date", String.valueOf(date(withComma(r.str("from_date")))),
                "To_date", String.valueOf(date(withComma(r.str("to_date")))),
                "Total_payment", r.str("total_payment"), "Paid_payment", String.valueOf(num(r.str("paid_payment"))),
                "booker_name", r.str("new_cust_name"), "booker_mobile", r.str("new_cust_number"), "remarks", r.str("remaks"),
                "Type_of_car", r.str("band_id"), "Car_id", "0", "is_lumpsum_payment", r.str("is_lumpsum"),
                "paid_by_me", r.str("paid_by_me"), "pricing_array", r.str("pricing_array"), "payment_status_via_gateway", "Unpaid");
        b.put("due_payment", String.valueOf(num(r.str("total_payment")) - num(Store.s(b, "Paid_payment"))));
        store.table("bookings").insert(b);
        String id = Store.s(b, "id");
        b.put("booking_id", id);
        b.put("booking_reference_no", "BK" + id);
        return Reply.ok("Quotation shared with " + r.str("new_cust_name"), "booking_id", id);
    }

    /** A quotation row, when it is one (and the vendor's, when a vendor id is given). */
    private Map<String, Object> quote(String id, String vid) {
        Map<String, Object> b = store.table("bookings").get(id);
        if (b == null || !"1".equals(Store.s(b, "is_quotation"))) return null;
        return vid == null || vid.equals(Store.s(b, "booker_id")) ? b : null;
    }

    /**
     * A payment towards a quotation's due amount: the vendor's own ("self", paid on the payment
     * screen it opens) or a link sent to the customer ("link"). Both stay "pending" in
     * quote_payments; the quotation's gateway status becomes "pending" while a link is out.
     */
    private Object payment(Req r, String mode) {
        Map<String, Object> b = quote(r.str("booking_id"), r.str("vendor_id"));
        if (b == null) return Reply.fail("0", "Quotation not found");
        long amount = num(r.str("amount"));
        if (amount <= 0 || amount > num(Store.s(b, "due_payment"))) return Reply.fail("0", "Amount should be between 1 and the due payment");
        Map<String, Object> p = store.table("quote_payments").insert(Reply.obj("booking_id", Store.s(b, "id"), "vendor_id",
                r.str("vendor_id"), "amount", String.valueOf(amount), "mode", mode, "status", "pending", "mobile", r.str("cust_mobile_no")));
        if (mode.equals("self")) return Reply.ok("Payment added", "primary_id", Store.s(p, "id"));
        b.put("payment_status_via_gateway", "pending");
        b.put("share_link_amt", String.valueOf(amount));
        Sms.send(store, r.str("cust_mobile_no"), linkText(b, p));
        return Reply.ok("Payment link sent to " + r.str("cust_mobile_no"));
    }

    /**
     * Completes the vendor's own payment (add_payment_by_me) with the split its payment screen chose
     * (V2VApi's completion hands over a request that names payment_id): paid only for payment_status
     * "success" with nothing left for a gateway, whose stand-ins answer unpaid. The part paid
     * (Paid_payment) adds to the quotation's paid amount and the due amount follows; the wallet and
     * promotional wallet parts are debited from the vendor's wallets.
     */
    static Object completePayment(Store store, Req r) {
        Map<String, Object> p = store.table("quote_payments").get(r.str("payment_id"));
        Map<String, Object> b = p == null ? null : store.table("bookings").get(Store.s(p, "booking_id"));
        if (b == null || !Store.s(b, "id").equals(r.str("booking_id")) || !"self".equals(Store.s(p, "mode"))) return Reply.fail("0", "Payment not found");
        if (!"pending".equals(Store.s(p, "status"))) return Reply.fail("0", "This payment is already completed");
        long paid = num(r.str("Paid_payment"));
        if (!"success".equals(r.str("payment_status")) || num(r.str("amountForGateway")) > 0) return Reply.fail("0", "Payment not received, the booking is unpaid");
        if (paid <= 0 || paid > num(Store.s(p, "amount"))) return Reply.fail("0", "Amount should be between 1 and the payment's amount");
        for (String k : new String[]{"wallet_deduction", "promo_wallet_deduction_amount", "discount_amt", "Paid_payment"}) p.put(k, r.str(k));
        p.put("status", "success");
        b.put("Paid_payment", String.valueOf(num(Store.s(b, "Paid_payment")) + paid));
        b.put("due_payment", String.valueOf(num(Store.s(b, "Total_payment")) - num(Store.s(b, "Paid_payment"))));
        WalletApi.pay(store, Store.s(p, "vendor_id"), "1".equals(r.str("is_wallet_flag")) ? num(r.str("wallet_deduction")) : 0,
                "1".equals(r.str("is_promo_wallet_flag")) ? num(r.str("promo_wallet_deduction_amount")) : 0, "Paid for booking BK" + Store.s(b, "id"));
        return Reply.ok("Payment received");
    }

    private static String linkText(Map<String, Object> b, Map<String, Object> p) {
        return "Pay Rs " + Store.s(p, "amount") + " for booking BK" + Store.s(b, "id") + " at https://www.carrental.example/pay/" + Store.s(p, "id");
    }

    /** The text of the quotation's last payment link, to send again. */
    private Object linkMessage(Req r) {
        Map<String, Object> b = quote(r.str("booking_id"), null), link = null;
        if (b == null) return Reply.fail("0", "Quotation not found");
        for (Map<String, Object> p : store.table("quote_payments").where("booking_id", Store.s(b, "id"))) {
            if ("link".equals(Store.s(p, "mode"))) link = p;
        }
        if (link == null) return Reply.fail("0", "No payment link was sent for this booking");
        return Reply.ok("Share link", "data", Reply.obj("msg", linkText(b, link)));
    }

    /**
     * Floats a paid quotation to other vendors with the booker's commission (as the list offers it):
     * an offer to every other vendor, as OffersApi lists BookingsApi's floated bookings.
     */
    private Object floatQuote(Req r) {
        Map<String, Object> b = quote(r.str("booking_id"), null);
        if (b == null) return Reply.fail("0", "Quotation not found");
        if (!"success".equals(Store.s(b, "payment_status_via_gateway"))) return Reply.fail("0", "The customer has not paid yet");
        b.put("is_floated", "1");
        BookingsApi.offer(b, num(r.str("comission")), "market");
        b.put("agent_comission", r.str("comission"));
        b.put("remarks", r.str("remark"));
        return Reply.ok("Booking floated to vendors");
    }

    /** Takes a floated quotation back from the market, or removes a quotation never floated. */
    private Object cancelQuote(Req r) {
        Map<String, Object> b = quote(r.str("booking_id"), r.str("vendor_id"));
        if (b == null) return Reply.fail("0", "Quotation not found");
        if ("1".equals(Store.s(b, "is_floated"))) {
            b.put("is_floated", "0");
            b.put("is_float", "0");
            return Reply.ok("Float cancelled");
        }
        store.table("bookings").delete(Store.s(b, "id"));
        return Reply.ok("Quotation deleted");
    }

    private Object delete(Req r) {
        Map<String, Object> b = store.table("bookings").get(r.str("booking_id"));
        if (b == null || !"1".equals(Store.s(b, "is_quotation"))) return Reply.fail("0", "Quotation not found");
        store.table("bookings").delete(r.str("booking_id"));
        return Reply.ok("Quotation deleted");
    }

    /** The one-way routes from the city named in city_name (an address that holds the city's name). */
    private Object cityRoutes(Req r) {
        String place = r.str("city_name").toLowerCase();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> route : store.refList("routes")) {
            if (!place.isEmpty() && place.contains(Store.s(route, "from_city").toLowerCase())) {
                out.add(Reply.obj("route_id", Store.s(route, "route_id"), "formatted_address_from", Store.s(route, "from_city"),
                        "formatted_address_to", Store.s(route, "to_city"), "max_km", Store.s(route, "max_km"),
                        "total_time", Store.s(route, "total_time")));
            }
        }
        return out.isEmpty() ? Reply.fail("0", "No routes from this city") : Reply.ok("Routes", "route_list", out);
    }

    /** The reference packages for local use (not for an airport). */
    private List<Map<String, Object>> localPackages() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : store.refList("packages")) {
            if (Store.s(p, "is_for_airport").isEmpty()) out.add(p);
        }
        return out;
    }
}
