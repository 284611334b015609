package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Prices: a car's outstation, local-package and one-way route prices; the vendor's local, airport
 * and outstation prices and title/image per car band; the vendor's tour packages and their price
 * per band. Bands, packages and routes are the reference lists of data.json, and the advised
 * ranges, the commission and the minimum the car screens check against come from its
 * "pricing_rules": a car's defaults follow its car type, the commission is added to the vendor's
 * price to give the customer's, and a price whose customer price is not above minimum_percent of
 * the default's is refused ("Your Pricing is Too Low"), as the screens refuse it.
 *
 * Tables: car_outstation (car_id, min_km_per_day, per_km_rate, Day_Driver_allowance,
 * Night_Driver_allowance, buffer_Hours, pricing_flag), car_packages (car_id, package_id,
 * package_price, Additional_Hours_rate, Additional_KM_rate, Driver_allowance, pricing_flag; id is
 * c_p_id), car_routes (car_id, route_id, route_price, route_additional_hour_rate,
 * route_additional_km_rate, pricing_flag; id is route_pricing_id); vendor_local_prices (vendor_id,
 * band_id, package_id, price, Additonal_charges_per_hours, Additonal_charges_per_km, image),
 * vendor_outstation_prices (vendor_id, band_id, rate_per_km, oneway_rate_per_km, minimum_day_km,
 * day_allowance, night_allowance, image), vendor_bands (vendor_id, band_id, band_name, image);
 * vendor_packages (the fields of create_vendor_package, image1, is_active) and package_pricings
 * (package_id, band_id, rate_per_km, price, day/night_driver_allowance, is_active). With
 * all_band_type "1" a car's price is saved for each of the vendor's cars of its car type.
 */
public final class PricingApi implements Routes.Area {
    private static final String[] PACKAGE_FIELDS = {"package_title", "package_from", "package_to", "days_include", "km_included",
            "description", "toll_include", "t_permit_include", "parking", "note"};
    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("get_particular_car_pricing_ws", this::carOutstation);
        routes.add("add_particular_car_pricing_for_outstation_ws", this::saveCarOutstation);
        routes.add("ws/get_all_packages_list_ws_against_car", this::carPackageChoices);
        routes.add("get_specific_package_data", this::carPackageData);
        routes.add("add_particular_car_pricing_for_local_ws", this::saveCarPackage);
        routes.add("get_particular_cars_package_by_vendor", this::carPackages);
        routes.add("ws/delete_car_package_from_list", r -> deleteCarRow(r, "car_packages", "c_p_id", "Package pricing deleted successfully"));
        routes.add("get_all_routes_list_for_particular_car_ws", this::carRouteChoices);
        routes.add("ws/get_pricing_of_routes", this::carRouteData);
        routes.add(this::saveCarRoute, "add_particular_car_pricing_for_one_way_ws", "vendor_user_car_routes_data_add_update");
        routes.add("get_car_routes_details", this::carRoutes);
        routes.add("delete_car_route_from_list", r -> deleteCarRow(r, "car_routes", "route_pricing_id", "Route pricing deleted successfully"));
        routes.add("get_all_packages_list_ws", r -> Reply.ok("Packages", "packages", Reply.list(localPackages(),
                "package_id", "package_title", "Package_hrs", "Package_Kms", "Package_price", "description")));
        routes.add("add_particular_car_pricing_ws", this::saveLegacy);

        routes.add("search_cars/get_bands", r -> Reply.ok("Bands", "result", Reply.list(store.refList("bands"),
                "id", "master_name", "car_band_name", "models", "rank", "bags", "seats", "image_path", "is_active")));
        routes.add("wsnew/get_all_packages_list", this::bandPackages);
        routes.add("wsnew/update_package_details", this::vendorLocal);
        routes.add("wsnew/update_outstation_details", this::vendorOutstation);
        routes.add("wsnew/update_band_details_against_vendor", this::vendorBand);
        routes.add("wsnew/add_vendor_band_image", r -> bandImage(r, "vendor_bands"));
        routes.add("wsnew/add_vendor_local_image", r -> bandImage(r, "vendor_local_prices"));
        routes.add("wsnew/add_vendor_outstation_image", r -> bandImage(r, "vendor_outstation_prices"));

        routes.add("wsnew/vendor_packages", this::tourPackages);
        routes.add("wsnew/create_vendor_package", r -> saveTourPackage(r, null));
        routes.add("wsnew/update_vendor_package", r -> saveTourPackage(r, tourPackage(r.str("package_id"), r.str("vendor_id"))));
        routes.add("wsnew/deactivate_package", this::deleteTourPackage);
        routes.add("wsnew/add_vendor_package_image", this::tourPackageImage);
        routes.add("wsnew/submit_package_pricing", this::tourPackagePrice);
    }

    // ---- rules ----

    private double rule(String key) {
        return Double.parseDouble(Store.s(store.refMap("pricing_rules"), key));
    }

    /** The default rates of the car's type (rate_per_km, hour_rate). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> rates(Map<String, Object> car) {
        List<Map<String, Object>> rates = (List<Map<String, Object>>) store.refMap("pricing_rules").get("rates");
        for (Map<String, Object> r : rates) if (Store.s(r, "car_type_id").equals(Store.s(car, "car_type"))) return r;
        return rates.get(0);
    }

    private double ratePerKm(Map<String, Object> car) {
        return Double.parseDouble(Store.s(rates(car), "rate_per_km"));
    }

    private double hourRate(Map<String, Object> car) {
        return Double.parseDouble(Store.s(rates(car), "hour_rate"));
    }

    /** The top of the advised-to-high range: the default raised by max_percent. */
    private double max(double v) {
        return v * (1 + rule("max_percent") / 100);
    }

    private double customer(double vendorPrice) {
        return vendorPrice * (1 + rule("commission_percent") / 100);
    }

    /** The lowest customer price allowed, against the default vendor price. */
    private double minimum(double defaultPrice) {
        return customer(defaultPrice) * rule("minimum_percent") / 100;
    }

    private static String n(double v) {
        double r = Math.round(v * 100) / 100.0;
        return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
    }

    /** The value as a number, or null when it is blank or not a number. */
    private static Double num(String s) {
        try {
            double v = Double.parseDouble(s.trim());
            return Double.isNaN(v) || Double.isInfinite(v) ? null : v;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, Object> ref(List<Map<String, Object>> rows, String key, String id) {
        for (Map<String, Object> m : rows) if (Store.s(m, key).equals(id == null ? null : id.trim())) return m;
        return null;
    }

    private Map<String, Object> car(Req r) {
        return store.table("cars").get(r.str("car_id").trim());
    }

    /** The car and the vendor's other cars of its type when all_band_type is "1". */
    private List<Map<String, Object>> carsToPrice(Req r, Map<String, Object> car) {
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(car);
        if ("1".equals(r.str("all_band_type").trim())) {
            for (Map<String, Object> c : store.table("cars").where("vendor_id", Store.s(car, "vendor_id"))) {
                if (c != car && Store.s(c, "car_type").equals(Store.s(car, "car_type"))) out.add(c);
            }
        }
        return out;
    }

    private static String savedFor(int cars, String what) {
        return cars == 1 ? what + " saved successfully" : what + " saved for " + cars + " cars of this band";
    }

    /** The row of table for the car (and key = value), made when missing. */
    private Map<String, Object> row(String table, String carId, String key, String value) {
        for (Map<String, Object> x : store.table(table).where("car_id", carId)) {
            if (key == null || Store.s(x, key).equals(value)) return x;
        }
        Map<String, Object> x = Reply.obj("car_id", carId);
        if (key != null) x.put(key, value);
        return store.table(table).insert(x);
    }

    private Object deleteCarRow(Req r, String table, String idKey, String message) {
        Map<String, Object> x = store.table(table).get(r.str(idKey).trim());
        if (x == null || !Store.s(x, "car_id").equals(r.str("car_id").trim())) return Reply.fail("0", "Pricing not found");
        store.table(table).delete(Store.s(x, "id"));
        return Reply.ok(message);
    }

    // ---- a car's outstation pricing ----

    private Object carOutstation(Req r) {
        Map<String, Object> car = car(r);
        if (car == null) return Reply.fail("0", "Car not found");
        double rate = ratePerKm(car), km = rule("min_km_per_day"), day = rule("day_allowance"), night = rule("night_allowance");
        Map<String, Object> reply = Reply.obj("default_pricing", n(rate), "percentage", n(rule("advised_percent")),
                "kd_commision", n(rule("commission_percent")), "admin_daycutoff", n(day), "admin_max_day_cutoff", n(max(day)),
                "admin_nightcutoff", n(night), "admin_max_night_cutoff", n(max(night)), "admin_km", n(km), "admin_max_km", n(max(km)),
                "admin_rate_per_km", n(rate), "admin_max_rate_per_km", n(max(rate)), "minimum_per_day_price", n(minimum(rate * km + day)));
        Map<String, Object> saved = store.table("car_outstation").first("car_id", Store.s(car, "car_id"));
        if (saved == null) {
            // No price yet: status "2" with the suggested values.
            reply.putAll(Reply.fail("2", "Suggested pricing", "pricing_details", Reply.obj("rate", n(rate), "other_data",
                    List.of(Reply.obj("day_allowance", n(day), "night_allowance", n(night), "Minimum", n(km))))));
            return reply;
        }
        Map<String, Object> details = Reply.pick(saved, "per_km_rate", "Day_Driver_allowance", "buffer_Hours", "min_km_per_day");
        details.put("Night_river_allowance", Store.s(saved, "Night_Driver_allowance"));
        reply.putAll(Reply.ok("Pricing details", "pricing_details", List.of(details)));
        return reply;
    }

    private Object saveCarOutstation(Req r) {
        Map<String, Object> car = car(r);
        if (car == null) return Reply.fail("0", "Car not found");
        Double km = num(r.str("min_km_per_day")), rate = num(r.str("per_km_rate")), day = num(r.str("Day_Driver_allowance"));
        if (km == null || rate == null || day == null) return Reply.fail("0", "Please Fill All Fields");
        if (km <= 0 || rate <= 0) return Reply.fail("0", "Please Do Not Set Values to Zero");
        if (customer(rate * km + day) <= minimum(ratePerKm(car) * rule("min_km_per_day") + rule("day_allowance"))) {
            return Reply.fail("0", "Your Pricing is Too Low");
        }
        Double night = num(r.str("Night_Driver_allowance")), buffer = num(r.str("buffer_Hours"));
        List<Map<String, Object>> cars = carsToPrice(r, car);
        for (Map<String, Object> c : cars) {
            row("car_outstation", Store.s(c, "car_id"), null, null).putAll(Reply.obj("min_km_per_day", n(km), "per_km_rate", n(rate),
                    "Day_Driver_allowance", n(day), "Night_Driver_allowance", n(night == null ? 0 : night),
                    "buffer_Hours", n(buffer == null ? 0 : buffer), "pricing_flag", r.str("pricing_flag").trim()));
        }
        return Reply.ok(savedFor(cars.size(), "Outstation pricing"));
    }

    // ---- a car's local packages ----

    private List<Map<String, Object>> localPackages() {
        return filter(store.refList("packages"), "", "");
    }

    /** The reference packages for local use ("" "") or an airport pickup ("1" "1") or drop ("1" "2"). */
    private static List<Map<String, Object>> filter(List<Map<String, Object>> all, String airport, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : all) {
            if (Store.s(p, "is_for_airport").equals(airport) && (airport.isEmpty() || Store.s(p, "type").equals(type))) out.add(p);
        }
        return out;
    }

    private double defaultPackagePrice(Map<String, Object> pkg, Map<String, Object> car) {
        return Double.parseDouble(Store.s(pkg, "Package_price")) * ratePerKm(car) / rule("base_rate_per_km");
    }

    private Object carPackageChoices(Req r) {
        Map<String, Object> car = car(r);
        if (car == null) return Reply.fail("0", "Car not found");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : localPackages()) {
            Map<String, Object> o = Reply.pick(p, "package_id", "package_title", "Package_hrs", "Package_Kms", "description");
            o.put("Package_price", n(defaultPackagePrice(p, car)));
            out.add(o);
        }
        return Reply.ok("Packages", "packages", out);
    }

    /** The checks of one package for one car: the advised ranges and the minimum. */
    private Map<String, Object> packageRules(Map<String, Object> car, Map<String, Object> pkg) {
        double price = defaultPackagePrice(pkg, car), hour = hourRate(car), km = ratePerKm(car);
        return Reply.obj("admin_package_price", n(price), "max_admin_package_price", n(max(price)), "admin_charges_per_hr", n(hour),
                "max_admin_charges_per_hr", n(max(hour)), "admin_charges_per_km", n(km), "max_admin_charges_per_km", n(max(km)),
                "minimum_per_day_price", n(minimum(price)));
    }

    private Object carPackageData(Req r) {
        Map<String, Object> car = car(r);
        Map<String, Object> pkg = ref(localPackages(), "package_id", r.str("package_id"));
        if (car == null || pkg == null) return Reply.fail("0", car == null ? "Car not found" : "Package not found");
        Map<String, Object> saved = store.table("car_packages").find(x -> Store.s(x, "car_id").equals(Store.s(car, "car_id"))
                && Store.s(x, "package_id").equals(Store.s(pkg, "package_id"))).stream().findFirst().orElse(null);
        Map<String, Object> data;
        if (saved != null) {
            data = Reply.pick(saved, "package_price", "Additional_Hours_rate", "Additional_KM_rate");
        } else {
            data = Reply.obj("Package_price", n(defaultPackagePrice(pkg, car)), "Additonal_charges_per_hours", n(hourRate(car)),
                    "Additonal_charges_per_km", n(ratePerKm(car)));
        }
        data.put("description", Store.s(pkg, "description"));
        Map<String, Object> reply = Reply.ok("Package details", "package_data", List.of(data),
                "package_data_percentage", n(rule("advised_percent")), "kd_comission", n(rule("commission_percent")));
        reply.putAll(packageRules(car, pkg));
        return reply;
    }

    private Object saveCarPackage(Req r) {
        Map<String, Object> car = car(r);
        Map<String, Object> pkg = ref(localPackages(), "package_id", r.str("package_id"));
        if (car == null || pkg == null) return Reply.fail("0", car == null ? "Car not found" : "Please select a package");
        Double price = num(r.str("package_price")), hour = num(r.str("Additional_Hours_rate")), km = num(r.str("Additional_KM_rate"));
        if (price == null || hour == null || km == null) return Reply.fail("0", "Please Fill All Fields");
        if (price <= 0 || hour <= 0) return Reply.fail("0", "Please Do Not Set Values to Zero");
        if (customer(price) <= minimum(defaultPackagePrice(pkg, car))) return Reply.fail("0", "Your Pricing is Too Low");
        Double allowance = num(r.str("Driver_allowance"));
        List<Map<String, Object>> cars = carsToPrice(r, car);
        for (Map<String, Object> c : cars) {
            row("car_packages", Store.s(c, "car_id"), "package_id", Store.s(pkg, "package_id")).putAll(Reply.obj("package_price", n(price),
                    "Additional_Hours_rate", n(hour), "Additional_KM_rate", n(km), "Driver_allowance", n(allowance == null ? 0 : allowance),
                    "pricing_flag", r.str("pricing_flag").trim()));
        }
        return Reply.ok(savedFor(cars.size(), "Package pricing"));
    }

    private Object carPackages(Req r) {
        Map<String, Object> car = car(r);
        if (car == null) return Reply.fail("0", "Car not found");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : store.table("car_packages").where("car_id", Store.s(car, "car_id"))) {
            Map<String, Object> pkg = ref(localPackages(), "package_id", Store.s(x, "package_id"));
            if (pkg == null) continue;
            Map<String, Object> info = Reply.pick(pkg, "package_id", "package_title", "Package_hrs", "Package_Kms");
            info.put("Additonal_charges_per_hours", Store.s(x, "Additional_Hours_rate"));
            info.put("Additonal_charges_per_km", Store.s(x, "Additional_KM_rate"));
            Map<String, Object> rules = packageRules(car, pkg);
            out.add(Reply.obj("c_p_id", Store.s(x, "id"), "package_info", info, "package_price", Store.s(x, "package_price"),
                    "Driver_allowance", Store.s(x, "Driver_allowance"), "default_pricing", rules.get("admin_package_price"),
                    "minimum_per_day_price", rules.get("minimum_per_day_price"), "admin_package_price", rules.get("admin_package_price"),
                    "admin_max_package_price", rules.get("max_admin_package_price"), "admin_chrges_per_km", rules.get("admin_charges_per_km"),
                    "admin_max_chrges_per_km", rules.get("max_admin_charges_per_km"), "admin_chrges_per_hr", rules.get("admin_charges_per_hr"),
                    "admin_max_chrges_per_hr", rules.get("max_admin_charges_per_hr")));
        }
        if (out.isEmpty()) return Reply.fail("0", "No package pricing found");
        return Reply.ok("Packages", "package_data_percentage", n(rule("advised_percent")), "kd_comission", n(rule("commission_percent")),
                "packages", out);
    }

    // ---- a car's one-way routes ----

    private double defaultRoutePrice(Map<String, Object> route, Map<String, Object> car) {
        return Double.parseDouble(Store.s(route, "max_km")) * ratePerKm(car);
    }

    private Object carRouteChoices(Req r) {
        if (car(r) == null) return Reply.fail("0", "Car not found");
        return Reply.ok("Routes", "packages", Reply.list(store.refList("routes"), "route_id", "from_city", "to_city", "max_km", "total_time"));
    }

    private Map<String, Object> savedRoute(Map<String, Object> car, String routeId) {
        return store.table("car_routes").find(x -> Store.s(x, "car_id").equals(Store.s(car, "car_id"))
                && Store.s(x, "route_id").equals(routeId.trim())).stream().findFirst().orElse(null);
    }

    private Object carRouteData(Req r) {
        Map<String, Object> car = car(r);
        Map<String, Object> route = ref(store.refList("routes"), "route_id", r.str("route_id"));
        if (car == null || route == null) return Reply.fail("0", car == null ? "Car not found" : "Route not found");
        double price = defaultRoutePrice(route, car), hour = hourRate(car), km = ratePerKm(car);
        Map<String, Object> saved = savedRoute(car, r.str("route_id"));
        Map<String, Object> prefill = saved != null ? Reply.pick(saved, "route_price", "route_additional_km_rate", "route_additional_hour_rate")
                : Reply.obj("route_price", n(price), "route_additional_km_rate", n(km), "route_additional_hour_rate", n(hour));
        return Reply.ok("Route pricing", "percentage", n(rule("advised_percent")), "kd_commision", n(rule("commission_percent")),
                "addition_hrs_rate", n(hour), "max_addition_hrs_rate", n(max(hour)), "additional_km_rate", n(km),
                "max_additional_km_rate", n(max(km)), "route_price", n(price), "max_route_price", n(max(price)),
                "minimum_per_day_price", n(minimum(price)), "default_price", prefill);
    }

    private Object saveCarRoute(Req r) {
        Map<String, Object> car = car(r);
        Map<String, Object> route = ref(store.refList("routes"), "route_id", r.str("route_id"));
        if (car == null || route == null) return Reply.fail("0", car == null ? "Car not found" : "Please select a route");
        Double price = num(r.str("route_price")), hour = num(r.str("route_additional_hour_rate")), km = num(r.str("route_additional_km_rate"));
        if (price == null || hour == null || km == null) return Reply.fail("0", "Please Fill All Fields");
        if (price <= 0) return Reply.fail("0", "Please Do Not Set Values to Zero");
        if (customer(price) <= minimum(defaultRoutePrice(route, car))) return Reply.fail("0", "Your Pricing is Too Low");
        List<Map<String, Object>> cars = carsToPrice(r, car);
        for (Map<String, Object> c : cars) {
            row("car_routes", Store.s(c, "car_id"), "route_id", Store.s(route, "route_id")).putAll(Reply.obj("route_price", n(price),
                    "route_additional_hour_rate", n(hour), "route_additional_km_rate", n(km), "pricing_flag", r.str("pricing_flag").trim()));
        }
        return Reply.ok(savedFor(cars.size(), "Route pricing"));
    }

    /** The car's priced routes; the list goes under "message", where AllRoutes reads it. */
    private Object carRoutes(Req r) {
        Map<String, Object> car = car(r);
        if (car == null) return Reply.fail("0", "Car not found");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : store.table("car_routes").where("car_id", Store.s(car, "car_id"))) {
            Map<String, Object> route = ref(store.refList("routes"), "route_id", Store.s(x, "route_id"));
            if (route == null) continue;
            double price = defaultRoutePrice(route, car), hour = hourRate(car), km = ratePerKm(car);
            Map<String, Object> o = Reply.pick(route, "route_id", "from_city", "to_city", "max_km", "total_time");
            o.putAll(Reply.pick(x, "route_price", "route_additional_km_rate", "route_additional_hour_rate"));
            o.putAll(Reply.obj("route_pricing_id", Store.s(x, "id"), "default_pricing", Reply.obj("route_price", n(price)),
                    "admin_route_price", n(price), "admin_max_route_price", n(max(price)), "admin_addition_hrs_rate", n(hour),
                    "admin_max_addition_hrs_rate", n(max(hour)), "admin_additional_km_rate", n(km),
                    "admin_max_additional_km_rate", n(max(km)), "minimum_per_day_price", n(minimum(price))));
            out.add(o);
        }
        if (out.isEmpty()) return Reply.fail("0", "No Route Found");
        return Reply.obj("status", "1", "percentage", n(rule("advised_percent")), "kd_comission", n(rule("commission_percent")), "message", out);
    }

    /** The legacy two-step pricing: the car's rates and "id_price,id_price" package prices. */
    private Object saveLegacy(Req r) {
        Map<String, Object> car = car(r);
        if (car == null) return Reply.fail("0", "Car not found");
        Double km = num(r.str("min_km_per_day")), rate = num(r.str("per_km_rate")), day = num(r.str("Day_Driver_allowance"));
        if (km == null || rate == null || day == null || km <= 0 || rate <= 0) return Reply.fail("0", "Please Fill All Fields");
        Double night = num(r.str("Night_Driver_allowance")), buffer = num(r.str("buffer_Hours"));
        Double hour = num(r.str("Additional_Hours_rate")), extraKm = num(r.str("Additional_KM_rate")), allowance = num(r.str("Driver_allowance"));
        row("car_outstation", Store.s(car, "car_id"), null, null).putAll(Reply.obj("min_km_per_day", n(km), "per_km_rate", n(rate),
                "Day_Driver_allowance", n(day), "Night_Driver_allowance", n(night == null ? 0 : night), "buffer_Hours", n(buffer == null ? 0 : buffer)));
        for (String item : r.str("packages").split(",")) {
            String[] idPrice = item.trim().split("_");
            Double price = idPrice.length == 2 ? num(idPrice[1]) : null;
            if (price == null || price <= 0 || ref(localPackages(), "package_id", idPrice[0]) == null) continue;
            row("car_packages", Store.s(car, "car_id"), "package_id", idPrice[0].trim()).putAll(Reply.obj("package_price", n(price),
                    "Additional_Hours_rate", n(hour == null ? hourRate(car) : hour), "Additional_KM_rate", n(extraKm == null ? ratePerKm(car) : extraKm),
                    "Driver_allowance", n(allowance == null ? 0 : allowance)));
        }
        return Reply.ok("Pricing saved successfully");
    }

    // ---- the vendor's prices per band ----

    private Map<String, Object> band(String id) {
        return ref(store.refList("bands"), "id", id);
    }

    /** The vendor's row of table for the band (and package), or null. */
    private Map<String, Object> bandRow(String table, String vid, String bandId, String packageId) {
        return store.table(table).find(x -> Store.s(x, "vendor_id").equals(vid) && Store.s(x, "band_id").equals(bandId.trim())
                && (packageId == null || Store.s(x, "package_id").equals(packageId.trim()))).stream().findFirst().orElse(null);
    }

    private Object bandPackages(Req r) {
        String from = r.str("local_from").trim();
        if (from.isEmpty() || from.equals("null")) return Reply.fail("0", "Location not found");
        List<Map<String, Object>> list = filter(store.refList("packages"), r.str("is_for_airport").trim(), r.str("type").trim());
        if (list.isEmpty()) return Reply.fail("0", "No packages found");
        return Reply.ok("Packages", "packages", Reply.list(list, "id", "package_id", "package_title", "Package_hrs", "Package_Kms", "to_location"));
    }

    /** Local and airport prices: a request with "price" saves, one without reads. */
    private Object vendorLocal(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        Map<String, Object> band = band(r.str("band_id"));
        Map<String, Object> pkg = ref(store.refList("packages"), "package_id", r.str("package_id"));
        if (v == null || band == null || pkg == null) return Reply.fail("0", v == null ? "Vendor not found" : "No data found");
        String vid = Store.s(v, "VID");
        Map<String, Object> x = bandRow("vendor_local_prices", vid, r.str("band_id"), r.str("package_id"));
        if (!r.has("price")) {
            if (x == null) return Reply.fail("0", "No data found");
            Map<String, Object> o = Reply.pick(x, "vendor_id", "band_id", "package_id", "price", "Additonal_charges_per_hours",
                    "Additonal_charges_per_km", "image");
            o.put("band_name", Store.s(band, "car_band_name"));
            return Reply.ok("Pricing details", "data", List.of(o));
        }
        Double price = num(r.str("price")), hour = num(r.str("Additonal_charges_per_hours")), km = num(r.str("Additonal_charges_per_km"));
        if (price == null || price <= 0) return Reply.fail("0", "Please enter package price");
        if (hour == null) return Reply.fail("0", "Please enter additional hour charges");
        if (km == null) return Reply.fail("0", "Please enter additional km charges");
        if (x == null) {
            x = store.table("vendor_local_prices").insert(Reply.obj("vendor_id", vid, "band_id", Store.s(band, "id"),
                    "package_id", Store.s(pkg, "package_id"), "image", ""));
        }
        x.putAll(Reply.obj("price", n(price), "Additonal_charges_per_hours", n(hour), "Additonal_charges_per_km", n(km)));
        Map<String, Object> data = Reply.pick(pkg, "package_id", "package_title", "Package_hrs", "Package_Kms");
        data.put("id", Store.s(x, "id"));
        return Reply.ok("Pricing saved successfully", "data", data);
    }

    /** Outstation prices per band: a request with "rate_per_km" saves, one without reads. */
    private Object vendorOutstation(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        Map<String, Object> band = band(r.str("band_id"));
        if (v == null || band == null) return Reply.fail("0", v == null ? "Vendor not found" : "No data found");
        String vid = Store.s(v, "VID");
        Map<String, Object> x = bandRow("vendor_outstation_prices", vid, r.str("band_id"), null);
        String[] keys = {"rate_per_km", "oneway_rate_per_km", "minimum_day_km", "day_allowance", "night_allowance"};
        if (!r.has("rate_per_km")) {
            if (x == null) return Reply.fail("0", "No data found");
            Map<String, Object> o = Reply.pick(x, "id", "vendor_id", "band_id", "image");
            o.putAll(Reply.pick(x, keys));
            o.put("band_name", Store.s(band, "car_band_name"));
            return Reply.ok("Pricing details", "data", List.of(o));
        }
        String[] messages = {"Please enter rate per km", "Please enter one way pricing", "Please enter minimum day km",
                "Please enter day driver allowance", "Please enter night driver allowance"};
        Map<String, Object> values = Reply.obj();
        for (int k = 0; k < keys.length; k++) {
            Double d = num(r.str(keys[k]));
            if (d == null) return Reply.fail("0", messages[k]);
            values.put(keys[k], n(d));
        }
        if (x == null) {
            x = store.table("vendor_outstation_prices").insert(Reply.obj("vendor_id", vid, "band_id", Store.s(band, "id"), "image", ""));
        }
        x.putAll(values);
        Map<String, Object> data = Reply.pick(x, "id", "vendor_id", "band_id", "image");
        data.putAll(values);
        data.put("band_name", Store.s(band, "car_band_name"));
        return Reply.ok("Pricing saved successfully", "data", data);
    }

    /** A band's title and image: a request with "band_name" saves the title, one without reads. */
    private Object vendorBand(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        Map<String, Object> band = band(r.str("band_id"));
        if (v == null || band == null) return Reply.fail("0", v == null ? "Vendor not found" : "No data found");
        String vid = Store.s(v, "VID");
        Map<String, Object> x = bandRow("vendor_bands", vid, r.str("band_id"), null);
        if (!r.has("band_name")) {
            if (x == null) return Reply.fail("0", "No data found");
            return Reply.ok("Band details", "data", List.of(Reply.pick(x, "id", "vendor_id", "band_id", "band_name", "image")));
        }
        String name = r.str("band_name").trim();
        if (name.isEmpty()) return Reply.fail("0", "Please enter outstation title");
        if (x == null) x = store.table("vendor_bands").insert(Reply.obj("vendor_id", vid, "band_id", Store.s(band, "id"), "image", ""));
        x.put("band_name", name);
        return Reply.ok("Band details saved successfully", "data", Reply.pick(x, "id", "vendor_id", "band_id", "band_name", "image"));
    }

    /**
     * The image of a band row, sent by HttpURLConnection: the "id" part follows the closing
     * boundary there, so it is read from the raw body when the multipart parser stopped before it.
     */
    private Object bandImage(Req r, String table) {
        String id = r.has("id") ? r.str("id").trim() : rawPart(r, "id");
        Map<String, Object> x = store.table(table).get(id);
        Req.Upload image = r.file("image");
        if (x == null) return Reply.fail("0", "Pricing not found");
        if (image == null || image.bytes.length == 0) return Reply.fail("0", "Please select image");
        x.put("image", keepPackageImage(image, table + "_" + id));
        return Reply.ok("Image uploaded successfully");
    }

    private static String rawPart(Req r, String name) {
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int k = body.indexOf("name=\"" + name + "\"");
        int start = k < 0 ? -1 : body.indexOf("\r\n\r\n", k);
        if (start < 0) return "";
        int end = body.indexOf("\r\n", start + 4);
        return body.substring(start + 4, end < 0 ? body.length() : end).trim();
    }

    /** Keeps the file under uploads/vendor_package/, where the app loads package and band images. */
    private String keepPackageImage(Req.Upload u, String owner) {
        String name = owner + "_" + System.currentTimeMillis() + "_" + u.filename.replaceAll(".*/", "").replaceAll("[^A-Za-z0-9._-]", "_");
        store.files.put("uploads/vendor_package/" + name, u);
        return name;
    }

    // ---- tour packages ----

    /** Retrofit sends plain String parts through Gson, as JSON strings with their quotes. */
    private static String unquote(String s) {
        s = s.trim();
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private Map<String, Object> tourPackage(String id, String vid) {
        Map<String, Object> p = store.table("vendor_packages").get(unquote(id));
        return p != null && Store.s(p, "vendor_id").equals(unquote(vid)) && "1".equals(Store.s(p, "is_active")) ? p : null;
    }

    private Object tourPackages(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : store.table("vendor_packages").where("vendor_id", Store.s(v, "VID"))) {
            if (!"1".equals(Store.s(p, "is_active"))) continue;
            Map<String, Object> o = Reply.pick(p, "id", "vendor_id", "image1", "is_active");
            o.putAll(Reply.pick(p, PACKAGE_FIELDS));
            o.put("distance", Store.s(p, "km_included"));
            o.put("pricing", Reply.list(store.table("package_pricings").where("package_id", Store.s(p, "id")), "id", "package_id",
                    "band_id", "rate_per_km", "day_driver_allowance", "night_driver_allowance", "is_active", "price"));
            out.add(o);
        }
        if (out.isEmpty()) return Reply.fail("0", "No packages found");
        return Reply.ok("Packages", "data", out);
    }

    /** Creates a package (p null) or updates the vendor's package p. */
    private Object saveTourPackage(Req r, Map<String, Object> p) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        if (p == null && r.has("package_id")) return Reply.fail("0", "Package not found");
        String[][] required = {{"package_title", "Please enter package title"}, {"package_from", "Please enter from location"},
                {"package_to", "Please enter to location"}, {"days_include", "Please enter days included"},
                {"km_included", "Please enter km included"}};
        for (String[] f : required) if (r.str(f[0]).trim().isEmpty()) return Reply.fail("0", f[1]);
        for (String f : new String[]{"days_include", "km_included"}) {
            if (!r.str(f).trim().matches("[0-9]+")) return Reply.fail("0", f.equals("km_included") ? "Please enter km included" : "Please enter days included");
        }
        boolean created = p == null;
        if (created) p = store.table("vendor_packages").insert(Reply.obj("vendor_id", Store.s(v, "VID"), "image1", "", "is_active", "1"));
        for (String f : PACKAGE_FIELDS) p.put(f, r.str(f).trim());
        return Reply.ok(created ? "Package created successfully" : "Package updated successfully", "package_id", Store.s(p, "id"));
    }

    private Object deleteTourPackage(Req r) {
        Map<String, Object> p = store.table("vendor_packages").get(r.str("id").trim());
        if (p == null || !"1".equals(Store.s(p, "is_active"))) return Reply.fail("0", "Package not found");
        p.put("is_active", "0");
        return Reply.ok("Package deleted successfully");
    }

    private Object tourPackageImage(Req r) {
        Map<String, Object> p = tourPackage(r.str("package_id"), r.str("vendor_id"));
        Req.Upload image = r.file("image");
        if (p == null) return Reply.fail("0", "Package not found");
        if (image == null || image.bytes.length == 0) return Reply.fail("0", "Please select image");
        p.put("image1", keepPackageImage(image, "package_" + Store.s(p, "id")));
        return Reply.ok("Package image uploaded successfully");
    }

    private Object tourPackagePrice(Req r) {
        Map<String, Object> p = tourPackage(r.str("package_id"), r.str("vendor_id"));
        if (p == null) return Reply.fail("0", "Package not found");
        if (band(r.str("band_id")) == null) return Reply.fail("0", "Band not found");
        Double km = num(r.str("add_rate_per_km")), price = num(r.str("price"));
        if (km == null) return Reply.fail("0", "Please enter Additional km rate");
        if (price == null || price <= 0) return Reply.fail("0", "Please enter price");
        Map<String, Object> x = store.table("package_pricings").find(y -> Store.s(y, "package_id").equals(Store.s(p, "id"))
                && Store.s(y, "band_id").equals(r.str("band_id").trim())).stream().findFirst().orElse(null);
        if (x == null) {
            x = store.table("package_pricings").insert(Reply.obj("package_id", Store.s(p, "id"), "band_id", r.str("band_id").trim(),
                    "day_driver_allowance", "0", "night_driver_allowance", "0", "is_active", "1"));
        }
        x.putAll(Reply.obj("rate_per_km", n(km), "price", n(price)));
        return Reply.ok("Package pricing saved successfully");
    }
}
