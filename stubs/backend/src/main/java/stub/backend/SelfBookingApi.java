package stub.backend;

import static stub.backend.V2VApi.n;
import static stub.backend.V2VApi.num;

import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Self booking of one's own car from the self-booking list, beyond the outstation booking that
 * V2VApi keeps: the car's stored outstation rates (PricingApi's car_outstation), price of a local
 * package (car_packages) or a one-way route (car_routes), else its car type's defaults from
 * data.json's pricing_rules (as PricingApi advises them); the one-way estimate from the rates the vendor sends (the route price and the
 * driver allowance, 5% tax); and sharing or booking the priced trip. These build on the handlers
 * of QuotesApi (outstation estimate, quotations, the local booking) and V2VApi (the self booking),
 * registered before this area: a one-way booking is V2VApi's self booking (the car must be the
 * vendor's own, active and free) made a "One Way" trip on the route, a shared quotation gets the
 * trip's Travel_type, route and cities.
 */
public final class SelfBookingApi implements Routes.Area {
    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("ws/get_particular_car_pricing_ws", this::outstationPrice);
        routes.add("wsnew/get_local_pricing_data", this::packagePrice);
        routes.add("wsnew/get_oneway_pricing_data", this::routePrice);
        routes.add("wsnew/get_pricing_array_for_oneway_billing", this::oneWayEstimate);
        routes.add("wsnew/get_pricing_array_for_outstation_billing", routes.get("wsnew/get_pricing_array_for_outstation_billing_new"));
        Routes.Handler share = routes.get("wsnew/share_quote_for_outstation_self_ws_new");
        routes.add("wsnew/share_quote_for_outstation_self_ws", r -> trip(share, r, "Outstation"));
        routes.add("wsnew/share_quote_for_oneway_self_ws", r -> trip(share, r, "One Way"));
        Routes.Handler selfBook = routes.get("wsnew/book_for_outstation_self_ws");
        routes.add(r -> trip(selfBook, r, "One Way"), "book_for_one_way_self_ws", "wsnew/book_for_one_way_self_ws");
        routes.add("book_for_local_self_ws", routes.get("wsnew/book_for_local_self_ws"));
    }

    private static Map<String, Object> ref(List<Map<String, Object>> rows, String key, String id) {
        for (Map<String, Object> m : rows) if (Store.s(m, key).equals(id.trim())) return m;
        return null;
    }

    /** The default rates of the car's type (rate_per_km, hour_rate) from pricing_rules. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> rates(Map<String, Object> car) {
        List<Map<String, Object>> rates = (List<Map<String, Object>>) store.refMap("pricing_rules").get("rates");
        Map<String, Object> own = ref(rates, "car_type_id", Store.s(car, "car_type"));
        return own == null ? rates.get(0) : own;
    }

    /** The row of a car price table for the car and the package or route, or null. */
    private Map<String, Object> saved(String table, Map<String, Object> car, String key, String id) {
        return store.table(table).find(x -> Store.s(x, "car_id").equals(Store.s(car, "id")) && Store.s(x, key).equals(id.trim()))
                .stream().findFirst().orElse(null);
    }

    /** The car's outstation rates (PricingApi's car_outstation), else its car type's defaults. */
    private Object outstationPrice(Req r) {
        Map<String, Object> car = store.table("cars").get(r.str("car_id").trim());
        if (car == null) return Reply.fail("0", "Car not found");
        Map<String, Object> own = store.table("car_outstation").first("car_id", Store.s(car, "id")), rules = store.refMap("pricing_rules");
        return Reply.ok(own == null ? "Default pricing" : "Pricing details", "pricing_details", List.of(Reply.obj(
                "per_km_rate", own == null ? Store.s(rates(car), "rate_per_km") : Store.s(own, "per_km_rate"),
                "Day_Driver_allowance", Store.s(own == null ? rules : own, own == null ? "day_allowance" : "Day_Driver_allowance"),
                "Night_river_allowance", Store.s(own == null ? rules : own, own == null ? "night_allowance" : "Night_Driver_allowance"),
                "min_km_per_day", Store.s(own == null ? rules : own, "min_km_per_day"))));
    }

    private Object packagePrice(Req r) {
        Map<String, Object> car = store.table("cars").get(r.str("car_id").trim());
        Map<String, Object> pkg = ref(store.refList("packages"), "package_id", r.str("package_id"));
        if (car == null || pkg == null || !Store.s(pkg, "is_for_airport").isEmpty()) {
            return Reply.fail("0", car == null ? "Car not found" : "Package not found");
        }
        Map<String, Object> own = saved("car_packages", car, "package_id", Store.s(pkg, "package_id")), rates = rates(car);
        double rate = num(Store.s(rates, "rate_per_km"));
        Map<String, Object> data = Reply.obj("c_p_id", own == null ? "0" : Store.s(own, "id"), "car_id", Store.s(car, "id"),
                "package_price", own == null ? n(num(Store.s(pkg, "Package_price")) * rate / num(Store.s(store.refMap("pricing_rules"), "base_rate_per_km")))
                        : Store.s(own, "package_price"),
                "Additonal_charges_per_hours", own == null ? Store.s(rates, "hour_rate") : Store.s(own, "Additional_Hours_rate"),
                "Additonal_charges_per_km", own == null ? n(rate) : Store.s(own, "Additional_KM_rate"));
        data.putAll(Reply.pick(pkg, "package_id", "Package_hrs", "Package_Kms", "package_title", "description"));
        return Reply.ok(own == null ? "Default package pricing" : "Package pricing", "data", data);
    }

    /** "Pune, Maharashtra": the city with its state from data.json's cities. */
    private String address(String city) {
        Map<String, Object> c = ref(store.refList("cities"), "name", city);
        return c == null ? city + ", India" : city + ", " + Store.s(c, "state");
    }

    private Object routePrice(Req r) {
        Map<String, Object> car = store.table("cars").get(r.str("car_id").trim());
        Map<String, Object> route = ref(store.refList("routes"), "route_id", r.str("route_id"));
        if (car == null || route == null) return Reply.fail("0", car == null ? "Car not found" : "Route not found");
        Map<String, Object> own = saved("car_routes", car, "route_id", Store.s(route, "route_id")), rates = rates(car);
        double rate = num(Store.s(rates, "rate_per_km"));
        return Reply.ok(own == null ? "Default route pricing" : "Route pricing", "data", Reply.obj(
                "formatted_address_from", address(Store.s(route, "from_city")), "formatted_address_to", address(Store.s(route, "to_city")),
                "route_pricing_id", own == null ? "0" : Store.s(own, "id"), "route_id", Store.s(route, "route_id"),
                "route_price", own == null ? n(num(Store.s(route, "max_km")) * rate) : Store.s(own, "route_price"),
                "route_additional_km_rate", own == null ? n(rate) : Store.s(own, "route_additional_km_rate"),
                "route_additional_hour_rate", own == null ? Store.s(rates, "hour_rate") : Store.s(own, "route_additional_hour_rate"),
                "car_id", Store.s(car, "id"), "is_status", Store.s(car, "is_status"), "pricing_status", own == null ? "0" : "1"));
    }

    /** The route's price and the driver allowance as sent, with 5% tax; the route's km and hours included. */
    private Object oneWayEstimate(Req r) {
        Map<String, Object> route = ref(store.refList("routes"), "route_id", r.str("route_id"));
        double price = num(r.str("route_price")), allowance = num(r.str("Driver_allowance"));
        if (route == null) return Reply.fail("0", "Route not found");
        if (price <= 0) return Reply.fail("0", "Please set the route price");
        double total = price + allowance, tax = Math.round(total * 0.05);
        return Reply.ok("Pricing", "data", Reply.obj("Estimated_billing_with_service_tax", n(total + tax),
                "Additiona_Km_Rate", n(num(r.str("route_additional_km_rate"))), "KM_Included_in_route", Store.s(route, "max_km"),
                "Hours_included", Store.s(route, "total_time"), "Driver_allowance", n(allowance), "KulDew_Commission", "0",
                "kuldev_self_booking_commission", "0", "Extra_hour_charges", n(num(r.str("route_additional_hour_rate"))),
                "Billing_Days", "1", "Route_price", n(price), "Bufer_Hours", Store.s(store.refMap("pricing_rules"), "buffer_hours"),
                "Advance_paid_online", "0", "Online_Trasaction_charges", "0", "Service_Tax_percentage", "5", "Service_Tax_amount", n(tax)));
    }

    /**
     * The handler's booking or quotation as a trip of this travel type: a one-way trip is one day on
     * the route sent, between the route's cities.
     */
    @SuppressWarnings("unchecked")
    private Object trip(Routes.Handler handler, Req r, String travel) throws Exception {
        Map<String, Object> route = ref(store.refList("routes"), "route_id", r.str("route_id"));
        if (travel.equals("One Way") && route == null) return Reply.fail("0", "Please select a route");
        Object reply = handler.handle(r);
        Map<String, Object> b = reply instanceof Map ? store.table("bookings").get(Store.s((Map<String, Object>) reply, "booking_id")) : null;
        if (b == null || !"1".equals(Store.s((Map<String, Object>) reply, "status"))) return reply;
        b.put("Travel_type", travel);
        if (route != null) {
            b.putAll(Reply.obj("route_id", Store.s(route, "route_id"), "route_details", Store.s(route, "from_city") + " to " + Store.s(route, "to_city"),
                    "From_city", Store.s(route, "from_city"), "To_city", Store.s(route, "to_city"), "To_date", Store.s(b, "From_date")));
        }
        return reply;
    }
}
