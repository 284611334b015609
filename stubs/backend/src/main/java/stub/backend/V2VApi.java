package stub.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Booking a partner's car for one's own customer (V2V) and self-booking one's own car: the
 * outstation search over the partners' active cars that are free on the dates, priced from the
 * car's outstation price (PricingApi's car_outstation) or data.json's pricing_rules; the
 * availability check; promo codes (data.json "promo_codes": code, discount_in "A" (amount),
 * discount_amount, min_total, valid_till); the vendor's company; and the
 * bookings themselves, rows of the "bookings" table (Booking_type "2" V2V, "3" self) with
 * payment_status_via_gateway "Unpaid" until a payment is completed. A completion marks the
 * booking "Paid" only for payment_status "success" with nothing left for a gateway (the wallet
 * paid it); a gateway's payment is never reported paid here (its stand-ins answer unpaid), so the
 * booking stays unpaid.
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
        routes.add("wsnew/book_for_outstation_self_ws", r -> book(r, "3"));
        routes.add(this::complete, "ws/complete_booking_after_payment_done_ws", "complete_booking_after_payment_done");
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String n(double d) {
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

    /** Outstation search: the partners' active cars of the car type (or all) free on the dates. */
    private Object search(Req r) {
        String vid = r.str("vendor_id"), type = r.str("Car_type_id");
        if (!"outstation".equals(r.str("serch_type"))) return Reply.fail("0", "No Data forund", "search_result", new ArrayList<>());
        long from = (long) num(r.str("from_date")), to = Math.max(from, (long) num(r.str("to_date")));
        if (from <= 0) return Reply.fail("0", "Invalid Date", "search_result", new ArrayList<>());
        long days = Math.max(1, (to - from) / 86400 + 1);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : store.table("cars").find(c -> "1".equals(Store.s(c, "is_status")) && !vid.equals(Store.s(c, "vendor_id")))) {
            if (!type.isEmpty() && !"All".equals(type) && !type.equals(Store.s(c, "car_type"))) continue;
            if (!free(Store.s(c, "id"), from, to)) continue;
            Map<String, Object> row = Reply.pick(c, "vendor_id", "Make", "Model", "car_type", "Year_of_Mfg", "Fuel", "No_of_Passengers",
                    "Type_of_Travel", "Car_Number", "car_city", "car_state", "Front", "Back", "Side_left", "Side_rigth",
                    "Interior_Front", "Interior_Back", "is_created", "car_color");
            List<Object> features = new ArrayList<>();
            for (String f : Store.s(c, "car_features").split(",")) {
                String name = ref("features", "feature_id", "feature_name", f.trim());
                if (!name.isEmpty()) features.add(Reply.obj("name", name, "image", ""));
            }
            Map<String, Object> price = pricing(c, days);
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
        long from = (long) num(r.str("From_date")), to = Math.max(from, (long) num(r.str("To_date")));
        if (Vendors.byId(store, vid) == null) return Reply.fail("0", "Vendor not found");
        if (c == null || !"1".equals(Store.s(c, "is_status"))) return Reply.fail("0", "Car not found");
        if (type.equals("2") == vid.equals(Store.s(c, "vendor_id"))) {
            return Reply.fail("0", type.equals("2") ? "Please self-book your own car" : "Only your own car can be self-booked");
        }
        if (!free(Store.s(c, "id"), from, to)) return Reply.fail("0", "Sorry, this car is booked on these dates");
        double total = num(r.str("Total_payment"));
        if (total <= 0) return Reply.fail("0", "Invalid amount");
        Map<String, Object> b = Reply.obj("vendor_id", Store.s(c, "vendor_id"), "booker_id", vid, "Booking_type", type,
                "Car_id", Store.s(c, "id"), "booking_status", "0", "ride_status", "0", "is_canceled", "1", "is_trip_accepted", "1",
                "is_float", "0", "is_driver_float", "0", "Travel_type", "Outstation", "From_city", r.str("from_city"),
                "To_city", r.str("to_city"), "from_state", r.str("from_state"), "To_state", r.str("to_state"),
                "Pickup_location", r.str("pickup_location"), "Pickup_time", r.str("pickup_time"), "From_date", String.valueOf(from),
                "To_date", String.valueOf(to), "Total_payment", n(total), "Paid_payment", "0",
                "booker_name", r.str("cus_name"), "booker_mobile", r.str("cus_mob_no"), "booker_email", r.str("cus_email"),
                "full_address", r.str("full_address"), "remarks", r.str("remarks"), "Type_of_car", r.first("type_of_car", "Car_type_id"),
                "pricing_array", r.str("pricing_array"), "transaction_id", r.str("transaction_id"), "paid_by_me", r.str("paid_by_me"),
                "share_link", r.str("share_link"), "is_coupan_applied", r.str("is_coupan_applied"), "discount_amt", r.str("discount_amt"),
                "discount_in", r.str("discount_in"), "is_lumpsum_payment", r.str("is_lumpsump_payment"),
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
        return Reply.ok("Payment received, booking confirmed");
    }
}
