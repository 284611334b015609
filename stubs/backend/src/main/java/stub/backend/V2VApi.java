package stub.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Booking a partner's car for one's own customer (V2V) and self-booking one's own car: the
 * search over the partners' active cars that are free for the trip, outstation priced from the
 * car's outstation price (PricingApi's car_outstation) or data.json's pricing_rules, local from
 * its package price (car_packages) and one way from its route price (car_routes), else their
 * type's defaults; the older search list's calls and filter options; the availability check; promo codes (data.json "promo_codes": code, discount_in "A" (amount),
 * discount_amount, min_total, valid_till); the vendor's company; and the
 * bookings themselves, rows of the "bookings" table (Booking_type "2" V2V, "3" self) with
 * payment_status_via_gateway "Unpaid" until a payment is completed. A completion marks the
 * booking "Paid" only for payment_status "success" with nothing left for a gateway (the wallet
 * paid it, and the booker's wallets are debited what the booking took from them); a gateway's
 * payment is never reported paid here (its stand-ins answer unpaid), so the booking stays unpaid.
 */
public final class V2VApi implements Routes.Area {
    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("front/search_for_v2v/android", this::search);
        routes.add("ws/Car_is_available_notavailable_ws", this::available);
        routes.add("get_estimated_discount_from_promocode_ws", this::promo);
        routes.add("wsnew/get_company_level_data", r -> {
            Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
            if (v == null || Store.s(v, "firm_name").isEmpty()) return Reply.fail("0", "No company found");
            return Reply.ok("Companies", "data", List.of(Reply.obj("company_name", Store.s(v, "firm_name"), "gstin", Store.s(v, "service_tax_number"))));
        });
        routes.add("book_for_outstation_V2V_ws", r -> book(r, "2"));
        routes.add("book_for_local_V2V_ws", r -> book(r, "2"));
        routes.add("book_for_one_way_v2v_ws", r -> book(r, "2"));
        routes.add("wsnew/book_for_outstation_self_ws", r -> book(r, "3"));
        routes.add(this::complete, "ws/complete_booking_after_payment_done_ws", "complete_booking_after_payment_done");
        // The older search list and its filters' options.
        routes.add(r -> search(r, "outstation"), "search_for_Outstation_v2v_ws", "search_for_Outstation_v2v_with_filters_ws");
        routes.add(r -> search(r, "Local"), "search_for_local_v2v_ws", "search_for_local_v2v_with_filters_ws");
        routes.add(r -> search(r, "Oneway"), "search_for_one_way_v2v_ws", "search_for_one_way_v2v_with_filters_ws");
        routes.add("get_all_models_of_cars", r -> Reply.ok("Models", "models", store.refList("models").stream()
                .map(m -> Reply.obj("model_id", Store.s(m, "model_id"), "model_name", Store.s(m, "model_name"), "cartype", Store.s(m, "car_type_id")))
                .collect(java.util.stream.Collectors.toList())));
        routes.add("get_all_colours_of_cars", r -> Reply.ok("Colours", "models", Reply.list(store.refList("colours"), "car_color_id", "car_color_name", "car_color_code")));
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String n(double d) {
        return String.valueOf(Math.round(d));
    }

    private String ref(String list, String idKey, String nameKey, String id) {
        for (Map<String, Object> m : store.refList(list)) if (Store.s(m, idKey).equals(id)) return Store.s(m, nameKey);
        return "";
    }

    /** True when none of the car's bookings overlaps [from, to] (epoch seconds). */
    private boolean free(String carId, long from, long to) {
        return store.table("bookings").find(b -> carId.equals(Store.s(b, "Car_id")) && !"0".equals(Store.s(b, "is_canceled"))
                && !"2".equals(Store.s(b, "ride_status")) && (long) num(Store.s(b, "From_date")) <= to
                && (long) num(Store.s(b, "To_date")) >= from).isEmpty();
    }

    /** The car's outstation price for the days: its own rates, else the car type's default rates. */
    private Map<String, Object> pricing(Map<String, Object> car, long days) {
        Map<String, Object> rules = store.refMap("pricing_rules");
        Map<String, Object> own = store.table("car_outstation").first("car_id", Store.s(car, "id"));
        double rate = num(Store.s(own, "per_km_rate")), km = num(Store.s(own, "min_km_per_day"));
        double day = num(Store.s(own, "Day_Driver_allowance")), night = num(Store.s(own, "Night_Driver_allowance"));
        if (own == null) {
            rate = num(Store.s(rules, "base_rate_per_km"));
            Object rates = rules.get("rates");
            if (rates instanceof List) {
                for (Object o : (List<?>) rates) {
                    @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                    if (Store.s(m, "car_type_id").equals(Store.s(car, "car_type"))) rate = num(Store.s(m, "rate_per_km"));
                }
            }
            km = num(Store.s(rules, "min_km_per_day"));
            day = num(Store.s(rules, "day_allowance"));
            night = num(Store.s(rules, "night_allowance"));
        }
        double kmTotal = days * km, kmPrice = kmTotal * rate, total = kmPrice + days * day + (days - 1) * night;
        double tax = Math.round(total * 0.05), withTax = total + tax;
        return Reply.obj("Rate_per_km", n(rate), "Minimum_day_KM", n(km), "Night_driver_Allowance", n(night),
                "Day_Driver_allowance", n(day), "Estimated_Billing_KM", n(kmTotal), "Billing_Days", String.valueOf(days),
                "Estimated_KM_Price", n(kmPrice), "Total_Night_driver_Allowance", n((days - 1) * night),
                "Total_Day_Driver_allowances", n(days * day), "Total_Estimated_Billing", n(total),
                "Estimated_billing_with_service_tax", n(withTax),
                "Advance_paid_online", n(withTax * num(Store.s(rules, "commission_percent")) / 100),
                "Service_Tax_percentage", "5", "Additional_KM_rate", n(rate), "Service_Tax_amount", n(tax));
    }

    private Map<String, Object> refRow(String list, String idKey, String id) {
        for (Map<String, Object> m : store.refList(list)) if (Store.s(m, idKey).equals(id.trim())) return m;
        return null;
    }

    /** The end of a local package (its hours) or a one-way route (its time) that starts at from. */
    private static long end(Map<String, Object> trip, long from) {
        return from + (long) num(Store.s(trip, trip.containsKey("Package_hrs") ? "Package_hrs" : "total_time")) * 3600;
    }

    /** A default rate (rate_per_km, hour_rate) of the car's type in data.json's pricing_rules. */
    private double typeRate(Map<String, Object> car, String key) {
        Object rates = store.refMap("pricing_rules").get("rates");
        for (Object o : (List<?>) rates) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            if (Store.s(m, "car_type_id").equals(Store.s(car, "car_type"))) return num(Store.s(m, key));
        }
        return num(Store.s(store.refMap("pricing_rules"), "base_rate_per_km"));
    }

    /** The price's tax (5%), its total with tax and the platform's commission, added to the details. */
    private Map<String, Object> taxed(Map<String, Object> details, double total) {
        double tax = Math.round(total * 0.05), withTax = total + tax;
        details.putAll(Reply.obj("Total_Estimated_Billing", n(total), "Estimated_billing_with_service_tax", n(withTax),
                "Service_Tax_percentage", "5", "Service_Tax_amount", n(tax),
                "Advance_paid_online", n(withTax * num(Store.s(store.refMap("pricing_rules"), "commission_percent")) / 100)));
        return details;
    }

    /** The car's price for a local package: its own (PricingApi's car_packages), else its type's default. */
    private Map<String, Object> localPricing(Map<String, Object> car, Map<String, Object> pkg) {
        Map<String, Object> rules = store.refMap("pricing_rules");
        Map<String, Object> own = store.table("car_packages").find(x -> Store.s(x, "car_id").equals(Store.s(car, "id"))
                && Store.s(x, "package_id").equals(Store.s(pkg, "package_id"))).stream().findFirst().orElse(null);
        double price = own != null ? num(Store.s(own, "package_price"))
                : num(Store.s(pkg, "Package_price")) * typeRate(car, "rate_per_km") / num(Store.s(rules, "base_rate_per_km"));
        double hour = own != null ? num(Store.s(own, "Additional_Hours_rate")) : typeRate(car, "hour_rate");
        double km = own != null ? num(Store.s(own, "Additional_KM_rate")) : typeRate(car, "rate_per_km");
        double allowance = num(Store.s(own, "Driver_allowance"));
        Map<String, Object> details = taxed(Reply.obj("price", n(price), "package_hours", Store.s(pkg, "Package_hrs"),
                "package_km", Store.s(pkg, "Package_Kms"), "Additonal_charges_per_hours", n(hour), "Additonal_charges_per_km", n(km),
                "Day_Driver_allowance", n(allowance), "Online_Trasaction_charges", "0", "kuldev_commission", Store.s(rules, "commission_percent"),
                "Bufer_Hours", Store.s(rules, "buffer_hours")), price + allowance);
        details.put("Service_Tax", details.get("Service_Tax_amount"));
        details.put("v2v_Booking_Commission", details.get("Advance_paid_online"));
        details.put("Advance_paid_online_if_any", details.get("Advance_paid_online"));
        return details;
    }

    /** The car's price for a one-way route: its own (PricingApi's car_routes), else the route's km at its type's rate. */
    private Map<String, Object> routePricing(Map<String, Object> car, Map<String, Object> route) {
        Map<String, Object> own = store.table("car_routes").find(x -> Store.s(x, "car_id").equals(Store.s(car, "id"))
                && Store.s(x, "route_id").equals(Store.s(route, "route_id"))).stream().findFirst().orElse(null);
        double price = own != null ? num(Store.s(own, "route_price")) : num(Store.s(route, "max_km")) * typeRate(car, "rate_per_km");
        double hour = own != null ? num(Store.s(own, "route_additional_hour_rate")) : typeRate(car, "hour_rate");
        double km = own != null ? num(Store.s(own, "route_additional_km_rate")) : typeRate(car, "rate_per_km");
        return taxed(Reply.obj("Route_price", n(price), "KM_Included_in_route", Store.s(route, "max_km"),
                "Hours_included", Store.s(route, "total_time"), "Additiona_Km_Rate", n(km), "Extra_hour_charges", n(hour),
                "Driver_allowance", "0", "Billing_Days", "1"), price);
    }

    /** The older list's filters: each of car_model, car_color (ids) and Feature_ids that is set ("0" is none), and car_age. */
    private static boolean filtered(Map<String, Object> car, Req r) {
        for (String[] f : new String[][]{{"car_model", "Model"}, {"car_color", "car_color"}}) {
            String chosen = r.str(f[0]).trim();
            if (!chosen.isEmpty() && !"0".equals(chosen) && !List.of(chosen.split(",")).contains(Store.s(car, f[1]))) return false;
        }
        String features = r.str("Feature_ids").trim();
        if (!features.isEmpty() && !"0".equals(features) && !List.of(Store.s(car, "car_features").split(",")).containsAll(List.of(features.split(",")))) {
            return false;
        }
        int age = LocalDate.now().getYear() - (int) num(Store.s(car, "Year_of_Mfg")), code = (int) num(r.str("car_age"));
        return code < 1 || code > 3 || age <= new int[]{0, 3, 5}[code - 1];
    }

    /** The V2V search of the travel type the app sends (outstation, Local or Oneway). */
    private Object search(Req r) {
        String kind = r.str("serch_type");
        return "Local".equals(kind) || "Oneway".equals(kind) || "outstation".equals(kind) ? search(r, kind)
                : Reply.fail("0", "No Data forund", "search_result", new ArrayList<>());
    }

    /**
     * The partners' active cars of the car type (or all) free for the trip, each priced for it:
     * outstation over the dates, Local for the package, Oneway for the route. The filters of the
     * older list (car_model, car_color, Feature_ids, car_age, and is_verified against the owner's
     * own) keep the cars that match them.
     */
    private Object search(Req r, String kind) {
        String vid = r.str("vendor_id"), type = r.str("Car_type_id");
        Map<String, Object> trip = "Local".equals(kind) ? refRow("packages", "package_id", r.str("package_id"))
                : "Oneway".equals(kind) ? refRow("routes", "route_id", r.str("route_id")) : null;
        if (!"outstation".equals(kind) && trip == null) {
            return Reply.fail("0", "Local".equals(kind) ? "Package not found" : "Route not found", "search_result", new ArrayList<>());
        }
        long from = (long) num(r.str("from_date")), to = "outstation".equals(kind) ? Math.max(from, (long) num(r.str("to_date"))) : end(trip, from);
        if (from <= 0) return Reply.fail("0", "Invalid Date", "search_result", new ArrayList<>());
        long days = Math.max(1, (to - from) / 86400 + 1);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : store.table("cars").find(c -> "1".equals(Store.s(c, "is_status")) && !vid.equals(Store.s(c, "vendor_id")))) {
            if (!type.isEmpty() && !"All".equals(type) && !type.equals(Store.s(c, "car_type"))) continue;
            if (!free(Store.s(c, "id"), from, to) || !filtered(c, r)) continue;
            if (!r.str("is_verified").isEmpty() && !r.str("is_verified").equals(Store.s(store.table("vendors").get(Store.s(c, "vendor_id")), "is_verified"))) continue;
            Map<String, Object> row = Reply.pick(c, "vendor_id", "Make", "Model", "car_type", "Year_of_Mfg", "Fuel", "No_of_Passengers",
                    "Type_of_Travel", "Car_Number", "car_city", "car_state", "Front", "Back", "Side_left", "Side_rigth",
                    "Interior_Front", "Interior_Back", "is_created", "car_color", "Rate_per_km", "Carrier", "km_driven",
                    "No_of_Luggage_allowed", "Meter_Reading");
            List<Object> features = new ArrayList<>();
            for (String f : Store.s(c, "car_features").split(",")) {
                String name = ref("features", "feature_id", "feature_name", f.trim());
                if (!name.isEmpty()) features.add(Reply.obj("name", name, "image", ""));
            }
            Map<String, Object> price = "Local".equals(kind) ? localPricing(c, trip) : "Oneway".equals(kind) ? routePricing(c, trip) : pricing(c, days);
            row.putAll(Reply.obj("car_id", Store.s(c, "id"), "band_id", Store.s(c, "car_type"),
                    "Make_name", ref("makes", "make_id", "make_name", Store.s(c, "Make")),
                    "Model_name", ref("models", "model_id", "model_name", Store.s(c, "Model")),
                    "car_type_name", ref("car_types", "car_type_id", "car_type", Store.s(c, "car_type")),
                    "fuel_type_name", ref("fuel_types", "fuel_type_id", "fuel_type", Store.s(c, "Fuel")),
                    "rating", Store.s(c, "rating").isEmpty() ? "0" : Store.s(c, "rating"),
                    "car_color_name", ref("colours", "car_color_id", "car_color_name", Store.s(c, "car_color")),
                    "Total_Estimated_Price", price.get("Estimated_billing_with_service_tax"), "pricing_details", price,
                    "distance_between_user_and_car", "", "car_features", Json.write(features), "Estimated_google_km", ""));
            out.add(row);
        }
        if (out.isEmpty()) return Reply.fail("0", "No Data forund", "search_result", out);
        return Reply.ok("Cars", "search_result", out);
    }

    private Object available(Req r) {
        Map<String, Object> c = store.table("cars").get(r.str("Car_id"));
        long from = (long) num(r.str("From_date")), to = Math.max(from, (long) num(r.str("To_date")));
        if (c == null || !"1".equals(Store.s(c, "is_status"))) return Reply.fail("0", "Car not found");
        if (!free(Store.s(c, "id"), from, to)) return Reply.fail("0", "Sorry, this car is booked on these dates");
        return Reply.ok("Car is available");
    }

    private Object promo(Req r) {
        Map<String, Object> p = null;
        for (Map<String, Object> m : store.refList("promo_codes")) if (Store.s(m, "code").equalsIgnoreCase(r.str("promo_code").trim())) p = m;
        if (p == null) return Reply.fail("0", "Invalid promo code");
        if (LocalDate.parse(Store.s(p, "valid_till")).isBefore(LocalDate.now())) return Reply.fail("0", "This promo code has expired");
        if (num(r.str("Total_payment")) < num(Store.s(p, "min_total"))) return Reply.fail("0", "Promo code needs a booking of Rs " + Store.s(p, "min_total") + " or more");
        return Reply.ok("Promo code applied", "discount_info", Reply.pick(p, "discount_in", "discount_amount"));
    }

    /** A V2V booking ("2") of a partner's car or a self booking ("3") of one's own car. */
    private Object book(Req r, String type) {
        String vid = r.str("booker_id");
        Map<String, Object> c = store.table("cars").get(r.str("Car_id"));
        // A local package or a one-way route ends after its hours; an outstation trip on To_date.
        Map<String, Object> trip = !r.str("package_id").trim().isEmpty() ? refRow("packages", "package_id", r.str("package_id"))
                : !r.str("route_id").trim().isEmpty() ? refRow("routes", "route_id", r.str("route_id")) : null;
        long from = (long) num(r.str("From_date")), to = trip == null ? Math.max(from, (long) num(r.str("To_date"))) : end(trip, from);
        if (Vendors.byId(store, vid) == null) return Reply.fail("0", "Vendor not found");
        if (c == null || !"1".equals(Store.s(c, "is_status"))) return Reply.fail("0", "Car not found");
        if (type.equals("2") == vid.equals(Store.s(c, "vendor_id"))) {
            return Reply.fail("0", type.equals("2") ? "Please self-book your own car" : "Only your own car can be self-booked");
        }
        if (!free(Store.s(c, "id"), from, to)) return Reply.fail("0", "Sorry, this car is booked on these dates");
        // The promo code's discount (in rupees, "A") comes off the total the customer owes.
        double discount = "1".equals(r.str("is_coupan_applied")) && "A".equals(r.str("discount_in")) ? num(r.str("discount_amt")) : 0;
        double total = num(r.str("Total_payment")) - discount;
        if (total <= 0 || discount < 0) return Reply.fail("0", "Invalid amount");
        Map<String, Object> b = Reply.obj("vendor_id", Store.s(c, "vendor_id"), "booker_id", vid, "Booking_type", type,
                "Car_id", Store.s(c, "id"), "booking_status", "0", "ride_status", "0", "is_canceled", "1", "is_trip_accepted", "1",
                "is_float", "0", "is_driver_float", "0",
                "Travel_type", trip == null ? "Outstation" : trip.containsKey("Package_hrs") ? "Local" : "One Way", "From_city", r.str("from_city"),
                "To_city", trip != null && trip.containsKey("to_city") ? Store.s(trip, "to_city") : r.str("to_city"),
                "Package_id", r.str("package_id"), "package_details", Store.s(trip, "package_title"), "route_id", r.str("route_id"), "from_state", r.str("from_state"), "To_state", r.str("to_state"),
                "Pickup_location", r.str("pickup_location"), "Pickup_time", r.str("pickup_time"), "From_date", String.valueOf(from),
                "To_date", String.valueOf(to), "Total_payment", n(total), "Paid_payment", "0",
                "booker_name", r.str("cus_name"), "booker_mobile", r.str("cus_mob_no"), "booker_email", r.str("cus_email"),
                "full_address", r.str("full_address"), "remarks", r.str("remarks"), "Type_of_car", r.first("type_of_car", "Car_type_id"),
                "pricing_array", r.str("pricing_array"), "transaction_id", r.str("transaction_id"), "paid_by_me", r.str("paid_by_me"),
                "share_link", r.str("share_link"), "is_coupan_applied", r.str("is_coupan_applied"), "discount_amt", r.str("discount_amt"),
                "discount_in", r.str("discount_in"), "is_lumpsum_payment", r.str("is_lumpsump_payment"),
                "is_wallet_flag", r.str("is_wallet_flag"), "wallet_deduction", r.str("wallet_deduction"),
                "is_promo_wallet_flag", r.str("is_promo_wallet_flag"), "promo_wallet_deduction_amount", r.str("promo_wallet_deduction_amount"),
                "to_pay_now", r.str("Paid_payment"), "gateway_amount", r.str("amountForGateway"), "Company_name", r.str("Company_name"),
                "GST_number", r.str("GST_number"), "from_latitude", r.str("from_latitude"), "from_longitude", r.str("from_longitude"),
                "to_latitude", r.str("to_latitude"), "to_longitude", r.str("to_longitude"), "payment_status_via_gateway", "Unpaid",
                "Make_name", ref("makes", "make_id", "make_name", Store.s(c, "Make")),
                "Model_name", ref("models", "model_id", "model_name", Store.s(c, "Model")), "Car_Number", Store.s(c, "Car_Number"),
                "Front", Store.s(c, "Front"), "car_type_name", ref("car_types", "car_type_id", "car_type", Store.s(c, "car_type")));
        if (type.equals("3")) {
            // A self booking records what the customer paid the vendor; nothing goes through a gateway.
            b.put("Paid_payment", n(num(r.str("Paid_payment"))));
            b.put("payment_status_via_gateway", "");
        }
        b.put("due_payment", n(total - num(Store.s(b, "Paid_payment"))));
        store.table("bookings").insert(b);
        String id = Store.s(b, "id");
        b.put("booking_id", id);
        b.put("booking_reference_no", "BK" + id);
        return Reply.ok("Booking done", "booking_id", id, "car_id", Store.s(c, "id"), "from_date", String.valueOf(from), "to_date", String.valueOf(to));
    }

    /** After the payment: "success" makes the booking paid, anything else leaves it unpaid. */
    private Object complete(Req r) {
        if (r.has("payment_id")) return QuotesApi.completePayment(store, r);
        Map<String, Object> b = store.table("bookings").get(r.str("booking_id"));
        if (b == null || !Store.s(b, "Car_id").equals(r.str("car_id"))) return Reply.fail("0", "Booking not found");
        if (!"success".equals(r.str("payment_status")) || num(Store.s(b, "gateway_amount")) > 0) {
            b.put("payment_status_via_gateway", "Unpaid");
            return Reply.fail("0", "Payment not received, the booking is unpaid");
        }
        b.put("payment_status_via_gateway", "Paid");
        b.put("Paid_payment", n(num(Store.s(b, "Paid_payment")) + num(Store.s(b, "to_pay_now"))));
        b.put("due_payment", n(num(Store.s(b, "Total_payment")) - num(Store.s(b, "Paid_payment"))));
        // The booking's wallet_deduction holds both wallets' parts; the promotional part is also sent apart.
        long promo = "1".equals(Store.s(b, "is_promo_wallet_flag")) ? (long) num(Store.s(b, "promo_wallet_deduction_amount")) : 0;
        if ("1".equals(Store.s(b, "is_wallet_flag"))) {
            WalletApi.pay(store, Store.s(b, "booker_id"), (long) num(Store.s(b, "wallet_deduction")) - promo, promo, "Paid for booking BK" + Store.s(b, "id"));
        }
        return Reply.ok("Payment received, booking confirmed");
    }
}
