package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * The pricing strip of the availability calendar (Dashboard_Vendor; the calendar itself is in
 * DashboardApi): each of the vendor's cars with the prices PricingApi stored for it (car_outstation,
 * car_packages, car_routes), graded against its car type's defaults from data.json "pricing_rules"
 * as PricingApi computes them. Flags as CarPricsingAdapter shows them: "1" good (at or below the
 * default), "3" ok (above it, within the advised range), "2" bad (above the advised range, or no
 * outstation price yet); only a bad car opens its pricing screen. A car takes its worst grade.
 */
public final class CalendarApi implements Routes.Area {
    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("ws/get_all_details_of_car_of_particular_vendor", this::carPricing);
    }

    private double rule(String key) {
        return Double.parseDouble(Store.s(store.refMap("pricing_rules"), key));
    }

    @SuppressWarnings("unchecked")
    private double ratePerKm(Map<String, Object> car) {
        List<Map<String, Object>> rates = (List<Map<String, Object>>) store.refMap("pricing_rules").get("rates");
        for (Map<String, Object> r : rates) if (Store.s(r, "car_type_id").equals(Store.s(car, "car_type"))) return Double.parseDouble(Store.s(r, "rate_per_km"));
        return Double.parseDouble(Store.s(rates.get(0), "rate_per_km"));
    }

    private static String n(double v) {
        double r = Math.round(v * 100) / 100.0;
        return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
    }

    private static Map<String, Object> ref(List<Map<String, Object>> rows, String key, String id) {
        for (Map<String, Object> m : rows) if (Store.s(m, key).equals(id)) return m;
        return null;
    }

    /** "1", "3" or "2" for a price against its default (no price is "2"). */
    private String grade(String price, double dflt) {
        if (price.isEmpty()) return "2";
        double p = Double.parseDouble(price);
        return p <= dflt ? "1" : p <= dflt * (1 + rule("advised_percent") / 100) ? "3" : "2";
    }

    private static String worse(String a, String b) {
        return a.equals("2") || b.equals("2") ? "2" : a.equals("3") || b.equals("3") ? "3" : "1";
    }

    @SuppressWarnings("unchecked")
    private Object carPricing(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        String commission = n(rule("commission_percent")), advised = n(rule("advised_percent"));
        Map<String, Object> out = Reply.ok("Car pricing", "display_bad_cars", "1", "display_ok_cars", "1", "display_good_cars", "1",
                "all_details_bad", new ArrayList<>(), "all_details_ok", new ArrayList<>(), "all_details_good", new ArrayList<>());
        for (Map<String, Object> car : store.table("cars").where("vendor_id", Store.s(v, "VID"))) {
            String carId = Store.s(car, "id");
            double rate = ratePerKm(car);
            Map<String, Object> outstation = store.table("car_outstation").first("car_id", carId);
            String price = Store.s(outstation, "per_km_rate"), flag = grade(price, rate), outstationFlag = flag;
            List<Object> packages = new ArrayList<>(), routes = new ArrayList<>();
            for (Map<String, Object> x : store.table("car_packages").where("car_id", carId)) {
                Map<String, Object> pkg = ref(store.refList("packages"), "package_id", Store.s(x, "package_id"));
                if (pkg == null) continue;
                double dflt = Double.parseDouble(Store.s(pkg, "Package_price")) * rate / rule("base_rate_per_km");
                String g = grade(Store.s(x, "package_price"), dflt);
                flag = worse(flag, g);
                packages.add(Reply.obj("c_p_id", Store.s(x, "id"), "package_id", Store.s(pkg, "package_id"), "package_name", Store.s(pkg, "package_title"),
                        "default_package_price", n(dflt), "pricing_status", g, "package_price", Store.s(x, "package_price"),
                        "Driver_Allowance", Store.s(x, "Driver_allowance"), "package_hrs", Store.s(pkg, "Package_hrs"), "package_kms", Store.s(pkg, "Package_Kms"),
                        "additonal_charges_per_hours", Store.s(x, "Additional_Hours_rate"), "additonal_charges_per_km", Store.s(x, "Additional_KM_rate"),
                        "kd_comission", commission));
            }
            for (Map<String, Object> x : store.table("car_routes").where("car_id", carId)) {
                Map<String, Object> route = ref(store.refList("routes"), "route_id", Store.s(x, "route_id"));
                if (route == null) continue;
                double dflt = Double.parseDouble(Store.s(route, "max_km")) * rate;
                String g = grade(Store.s(x, "route_price"), dflt);
                flag = worse(flag, g);
                Map<String, Object> o = Reply.pick(route, "route_id", "from_city", "to_city", "max_km", "total_time");
                o.putAll(Reply.pick(x, "route_price", "route_additional_hour_rate", "route_additional_km_rate"));
                o.putAll(Reply.obj("route_name", Store.s(route, "from_city") + " - " + Store.s(route, "to_city"), "pricing_status", g,
                        "default_price", n(dflt), "route_pricing_id", Store.s(x, "id"), "kd_comission", commission));
                routes.add(o);
            }
            String message = price.isEmpty() ? "Set your outstation price" : flag.equals("2") ? "Your prices are above the advised range"
                    : flag.equals("3") ? "Your prices are within the advised range" : "Your prices are competitive";
            Map<String, Object> row = Reply.obj("car_id", carId, "car_number", Store.s(car, "Car_Number"),
                    "car_name", Store.s(ref(store.refList("models"), "model_id", Store.s(car, "Model")), "model_name"),
                    "front_image", Store.s(car, "Front"), "flag", flag, "message", message, "outstation_price", price,
                    "default_pricing", n(rate), "outstation_pricing_status", outstationFlag, "kd_comission", commission, "ratings", Store.s(car, "rating"),
                    "package_percentage", advised, "route_percentage", advised, "package_pricing", packages, "route_pricing", routes);
            String group = flag.equals("2") ? "all_details_bad" : flag.equals("3") ? "all_details_ok" : "all_details_good";
            ((List<Object>) out.get(group)).add(row);
        }
        return out;
    }
}
