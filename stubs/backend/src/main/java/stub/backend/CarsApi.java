package stub.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * The vendor's cars: add (with restore of a deleted car), list, details, edit, photos, documents,
 * features, garage periods, delete, pending documents, and linking a driver to a car.
 *
 * Car rows ("cars" table) keep ids for make, model, car type and fuel (Make, Model, car_type,
 * Fuel, as in the search results) and names are looked up in data.json when a reply is built.
 * Other fields: car_id (= id), vendor_id, Car_Number, Year_of_Mfg, km_driven, No_of_Passengers,
 * Type_of_Travel, fromated_address, Rate_per_km, Carrier, No_of_Luggage_allowed, is_status ("1"
 * once the admin activates the car), rating, driver_id, car_features ("3,7"), the photo and
 * document fields of PHOTOS and DOCUMENTS (file URLs) and the document dates. A deleted car moves
 * to "deleted_cars" until it is restored. Garage periods go to "car_closings" (car_id, from, to as
 * yyyy-MM-dd, reason). Drivers are read from "drivers" (written by the drivers area).
 *
 * Test-only: POST /__stub/admin/activate_car?car_id=C is the admin's activation of a car.
 */
public final class CarsApi implements Routes.Area {
    static final String[] PHOTOS = {"Front", "Back", "Side_left", "Side_rigth", "Interior_Front", "Interior_Back", "Meter_Reading"};
    static final String[] DOC_FILES = {"RC_Book", "RC_Book_1", "RC_Book_2", "PUC", "Insurance_copy", "Fitness_Certificate",
            "t_permit_img", "t_permit_img_1", "t_permit_img_2"};
    static final String[] DOC_TEXTS = {"Registration_date", "RTO_Zone", "PUC_Expiry_date", "Expiry_Date", "Insurance_Company",
            "Premium", "Fitness_Expiry_date", "t_permit_valid_till"};
    /** Shown for a photo not uploaded yet (the app loads every photo field as an image URL). */
    static final String NO_PHOTO = "https://www.carrental.example/new_img/car_default.png";
    /** Fields every car has, "" unless set. */
    private static final String[] FIELDS = {"Car_Number", "Year_of_Mfg", "km_driven", "No_of_Passengers", "Type_of_Travel",
            "fromated_address", "driver_id", "car_features"};

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("get_make_list_ws", r -> list("make", store.refList("makes"), "make_id", "make_name"));
        routes.add("get_car_type_list_ws", r -> list("make", store.refList("car_types"), "car_type_id", "car_type"));
        routes.add("get_fule_type_list_ws", r -> list("make", store.refList("fuel_types"), "fuel_type_id", "fuel_type"));
        routes.add("get_model_list_by_make_and_car_type_ws", this::models);
        routes.add("getseats", this::seats);
        routes.add("get_all_cars_features_ws", r -> list("features", store.refList("features"), "feature_id", "feature_name"));
        routes.add("add_car_first_step_ws", this::addCar);
        routes.add("wsnew/update_deleted_car", this::restore);
        routes.add("edit_car_first_step_ws", this::editFirst);
        routes.add("edit_car_second_step_ws", this::editSecond);
        routes.add("add_car_images_ws", r -> upload(r, PHOTOS, new String[0], "Car photos saved"));
        routes.add("add_car_documents_ws", r -> upload(r, DOC_FILES, DOC_TEXTS, "Car documents saved"));
        routes.add("get_particular_vendors_all_car_list_ws", this::carList);
        routes.add("get_particular_car_details_by_car_id_ws", this::details);
        routes.add("car_id_active_or_deactive", this::carActive);
        routes.add("get_all_features_of_particular_car", this::carFeatures);
        routes.add("add_car_features_ws", this::setFeatures);
        routes.add("add_closing_seasons_ws", this::garage);
        routes.add("can_car_delete_partner", this::delete);
        routes.prefix("crone/give_me_whats_pending_car/", r -> pending(car(r.rest.replace("/", ""))));
        routes.add("wsnew/associate_driver", this::associate);
        routes.add("wsnew/un_associate_driver", this::unassociate);
        routes.add("__stub/admin/activate_car", r -> {
            Map<String, Object> c = car(r.str("car_id"));
            if (c == null) return Resp.json(404, Reply.fail("0", "Car not found"));
            c.put("is_status", "1");
            return Reply.ok("Car activated");
        });
    }

    private static Object list(String key, List<Map<String, Object>> rows, String... keys) {
        return Reply.ok("List", key, Reply.list(rows, keys));
    }

    private Map<String, Object> car(String id) {
        return store.table("cars").get(id == null ? null : id.trim());
    }

    private static Map<String, Object> ref(List<Map<String, Object>> rows, String key, String id) {
        for (Map<String, Object> m : rows) if (Store.s(m, key).equals(id)) return m;
        return null;
    }

    private Object models(Req r) {
        String make = r.str("make_id"), type = r.str("car_type_id");
        List<Map<String, Object>> out = new ArrayList<>(store.refList("models"));
        out.removeIf(m -> !Store.s(m, "make_id").equals(make) || (!type.isEmpty() && !Store.s(m, "car_type_id").equals(type)));
        if (out.isEmpty()) return Reply.fail("0", "No model found", "models", new ArrayList<>());
        return list("models", out, "model_id", "model_name");
    }

    private Object seats(Req r) {
        Map<String, Object> m = ref(store.refList("models"), "model_id", r.str("car_model_id"));
        if (m == null || Store.s(m, "seats").isEmpty()) return Reply.fail("0", "Number Of Seats Not Available");
        return Reply.ok("Seats", "data", Store.s(m, "seats"));
    }

    /** The make, type, model and fuel sent are known ids, and the model fits the make and type. */
    private String badChoice(Req r) {
        Map<String, Object> model = ref(store.refList("models"), "model_id", r.str("Model_id"));
        if (ref(store.refList("makes"), "make_id", r.str("make_id")) == null
                || ref(store.refList("car_types"), "car_type_id", r.str("Car_Type_id")) == null
                || ref(store.refList("fuel_types"), "fuel_type_id", r.str("fule_type_id")) == null
                || model == null || !Store.s(model, "make_id").equals(r.str("make_id"))
                || !Store.s(model, "car_type_id").equals(r.str("Car_Type_id"))) return "Select All the Fields";
        for (String k : new String[]{"Car_Number", "Year_of_Mfg", "KM_Driven", "No_of_Passengers", "type_of_travel", "fromated_address"}) {
            if (r.first(k).isEmpty()) return "Select All the Fields";
        }
        return null;
    }

    private static String number(String raw) {
        return raw.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
    }

    /** The car (other than self) registered under this number, in table. */
    private Map<String, Object> withNumber(String table, String number, Map<String, Object> self) {
        for (Map<String, Object> c : store.table(table).all()) {
            if (c != self && number(Store.s(c, "Car_Number")).equals(number(number))) return c;
        }
        return null;
    }

    private void copyFirstStep(Req r, Map<String, Object> c) {
        c.put("Make", r.str("make_id"));
        c.put("car_type", r.str("Car_Type_id"));
        c.put("Model", r.str("Model_id"));
        c.put("Fuel", r.str("fule_type_id"));
        c.put("Year_of_Mfg", r.str("Year_of_Mfg"));
        c.put("km_driven", r.str("KM_Driven"));
        c.put("No_of_Passengers", r.str("No_of_Passengers"));
        c.put("Car_Number", r.str("Car_Number").trim().toUpperCase());
        c.put("fromated_address", r.str("fromated_address").trim());
        c.put("Type_of_Travel", r.str("type_of_travel"));
    }

    private Object addCar(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        String bad = badChoice(r);
        if (bad != null) return Reply.fail("0", bad);
        Map<String, Object> deleted = withNumber("deleted_cars", r.str("Car_Number"), null);
        if (deleted != null && Store.s(deleted, "vendor_id").equals(Store.s(v, "VID"))) {
            return Reply.fail("2", "This car was deleted earlier. Do you want to add it again?", "car_id", Store.s(deleted, "car_id"));
        }
        if (withNumber("cars", r.str("Car_Number"), null) != null || deleted != null) {
            return Reply.fail("3", "This car number is already registered");
        }
        Map<String, Object> c = Reply.obj("vendor_id", Store.s(v, "VID"), "is_status", "0", "rating", "0", "Rate_per_km", "0",
                "Carrier", "No", "No_of_Luggage_allowed", "0", "created", Vendors.now());
        for (String f : FIELDS) c.put(f, "");
        for (String f : PHOTOS) c.put(f, "");
        for (String f : DOC_FILES) c.put(f, "");
        for (String f : DOC_TEXTS) c.put(f, "");
        copyFirstStep(r, c);
        store.table("cars").insert(c);
        c.put("car_id", c.get("id"));
        return Reply.ok("Car added successfully", "car_id", Store.s(c, "car_id"));
    }

    private Object restore(Req r) {
        Map<String, Object> c = store.table("deleted_cars").get(r.str("car_id").trim());
        if (c == null) return Reply.fail("0", "Car not found");
        if (withNumber("cars", Store.s(c, "Car_Number"), null) != null) return Reply.fail("0", "This car number is already registered");
        store.table("deleted_cars").delete(Store.s(c, "id"));
        c.put("driver_id", "");
        store.table("cars").insert(c);
        return Reply.ok("Car added again successfully", "car_id", Store.s(c, "car_id"));
    }

    private Object editFirst(Req r) {
        Map<String, Object> c = car(r.str("car_id"));
        if (c == null) return Reply.fail("0", "Car not found");
        if ("1".equals(Store.s(c, "is_status"))) return Reply.fail("0", "An active car's details can not be changed");
        String bad = badChoice(r);
        if (bad != null) return Reply.fail("0", bad);
        if (withNumber("cars", r.str("Car_Number"), c) != null) return Reply.fail("3", "This car number is already registered");
        copyFirstStep(r, c);
        return Reply.ok("Car details updated successfully");
    }

    private Object editSecond(Req r) {
        Map<String, Object> c = car(r.str("car_id"));
        if (c == null) return Reply.fail("0", "Car not found");
        for (String k : new String[]{"No_of_Luggage_allowed", "Rate_per_km"}) {
            if (!r.str(k).trim().matches("[0-9]+")) return Reply.fail("0", "Please Fill All Fields");
        }
        c.put("No_of_Luggage_allowed", r.str("No_of_Luggage_allowed").trim());
        c.put("Rate_per_km", r.str("Rate_per_km").trim());
        c.put("Carrier", r.str("Carrier").equals("Yes") ? "Yes" : "No");
        return Reply.ok("Car details updated successfully");
    }

    /** Keeps each file sent under one of files and each value sent under one of texts. */
    private Object upload(Req r, String[] files, String[] texts, String message) {
        Map<String, Object> c = car(r.str("car_id"));
        if (c == null) return Reply.fail("0", "Car not found");
        int n = 0;
        for (String f : files) {
            Req.Upload u = r.file(f);
            if (u == null || u.bytes.length == 0) continue;
            c.put(f, Vendors.store(store, r, u, "car", Store.s(c, "car_id") + "_" + f));
            n++;
        }
        for (String t : texts) {
            if (r.has(t)) {
                c.put(t, r.str(t).trim());
                n++;
            }
        }
        if (n == 0) return Reply.fail("0", "Nothing to save");
        return Reply.ok(message, "car_details", row(c));
    }

    /** A car as the app reads it: ids and names, files, documents, features and its driver. */
    private Map<String, Object> row(Map<String, Object> c) {
        Map<String, Object> out = Reply.pick(c, "car_id", "vendor_id", "Model", "car_type", "Year_of_Mfg", "Rate_per_km",
                "Carrier", "km_driven", "No_of_Passengers", "No_of_Luggage_allowed", "Type_of_Travel", "Car_Number",
                "fromated_address", "rating", "is_status");
        for (String f : PHOTOS) out.put(f, Store.s(c, f).isEmpty() ? NO_PHOTO : Store.s(c, f));
        out.putAll(Reply.pick(c, DOC_FILES));
        out.putAll(Reply.pick(c, DOC_TEXTS));
        String make = Store.s(ref(store.refList("makes"), "make_id", Store.s(c, "Make")), "make_name");
        out.put("Make", make);
        out.put("Make_id", Store.s(c, "Make"));
        out.put("Make_name", make);
        out.put("Model_name", Store.s(ref(store.refList("models"), "model_id", Store.s(c, "Model")), "model_name"));
        out.put("car_type_name", Store.s(ref(store.refList("car_types"), "car_type_id", Store.s(c, "car_type")), "car_type"));
        out.put("Fuel", Store.s(c, "Fuel"));
        out.put("fuel_type_name", Store.s(ref(store.refList("fuel_types"), "fuel_type_id", Store.s(c, "Fuel")), "fuel_type"));
        out.put("is_ready_to_live", Store.s(c, "is_status"));
        out.put("expiry_sms", expirySms(c));
        List<Object> features = new ArrayList<>();
        for (String f : Store.s(c, "car_features").split(",")) if (f.matches("[0-9]+")) features.add(Integer.parseInt(f));
        out.put("car_features", features);
        Map<String, Object> d = store.table("drivers").get(Store.s(c, "driver_id"));
        if (d != null) {
            Map<String, Object> driver = Reply.pick(d, "is_status", "vendor_id", "Name", "Address", "DOB", "Photo", "driver_mobile_no");
            driver.put("driver_id", Store.s(d, "driver_id").isEmpty() ? Store.s(d, "id") : Store.s(d, "driver_id"));
            out.put("driver_details", driver);
        }
        return out;
    }

    /** The reminder shown for a car whose insurance, PUC, fitness or permit date has passed. */
    private static String expirySms(Map<String, Object> c) {
        String[][] dates = {{"Expiry_Date", "Insurance"}, {"PUC_Expiry_date", "PUC"}, {"Fitness_Expiry_date", "Fitness certificate"},
                {"t_permit_valid_till", "Permit"}};
        StringBuilder sms = new StringBuilder();
        String today = LocalDate.now().toString();
        for (String[] d : dates) {
            String date = Store.s(c, d[0]);
            if (date.matches("\\d{4}-\\d{2}-\\d{2}") && date.compareTo(today) < 0) {
                sms.append(sms.length() == 0 ? "" : " ").append(d[1]).append(" of ").append(Store.s(c, "Car_Number"))
                        .append(" expired on ").append(date).append(". Please upload the renewed document.");
            }
        }
        return sms.toString();
    }

    private List<Map<String, Object>> carsOf(String vid) {
        return store.table("cars").where("vendor_id", vid);
    }

    private Object carList(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.first("vendor_id", "vid"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : carsOf(Store.s(v, "VID"))) {
            if (r.has("car_id") && !r.str("car_id").trim().isEmpty() && !r.str("car_id").trim().equals(Store.s(c, "car_id"))) continue;
            out.add(row(c));
        }
        if (out.isEmpty()) return Reply.fail("0", "No car found. Please add your car", "features", out);
        return Reply.ok("Cars", "features", out);
    }

    private Object details(Req r) {
        Map<String, Object> c = car(r.str("car_id"));
        if (c == null) return Reply.fail("0", "Car not found");
        List<Object> l = new ArrayList<>();
        l.add(row(c));
        return Reply.ok("Car details", "car_details", l);
    }

    /** The app compares this exact message to treat the car as active. */
    private Object carActive(Req r) {
        Map<String, Object> c = car(r.str("car_id"));
        if (c == null) return Reply.fail("0", "Car not found");
        if ("1".equals(Store.s(c, "is_status"))) return Reply.ok("Vendor is activate.");
        return Reply.fail("0", "Car is not active yet");
    }

    private Object carFeatures(Req r) {
        Map<String, Object> c = car(r.str("car_id"));
        if (c == null) return Reply.fail("0", "Car not found", "car_features", new ArrayList<>());
        List<Object> out = new ArrayList<>();
        for (String id : Store.s(c, "car_features").split(",")) {
            Map<String, Object> f = ref(store.refList("features"), "feature_id", id);
            if (f != null) out.add(Reply.pick(f, "feature_id", "feature_name"));
        }
        if (out.isEmpty()) return Reply.fail("0", "No features added yet", "car_features", out);
        return Reply.ok("Car features", "car_features", out);
    }

    private Object setFeatures(Req r) {
        Map<String, Object> c = car(r.str("car_id"));
        if (c == null) return Reply.fail("0", "Car not found");
        if ("1".equals(Store.s(c, "is_status"))) return Reply.fail("0", "An active car's features can not be changed");
        List<String> ids = new ArrayList<>();
        for (String id : r.str("feature_id").split(",")) {
            id = id.trim();
            if (ref(store.refList("features"), "feature_id", id) != null && !ids.contains(id)) ids.add(id);
        }
        c.put("car_features", String.join(",", ids));
        return Reply.ok("Features saved successfully");
    }

    private Object garage(Req r) {
        Map<String, Object> c = car(r.str("car_id"));
        if (c == null) return Reply.fail("0", "Car not found");
        String from = r.str("from").trim(), to = r.str("to").trim(), reason = r.str("reason").trim();
        if (!from.matches("\\d{4}-\\d{2}-\\d{2}") || !to.matches("\\d{4}-\\d{2}-\\d{2}")) return Reply.fail("0", "Please select the dates");
        if (from.compareTo(to) > 0) return Reply.fail("0", "From date is after the to date");
        if (reason.isEmpty()) return Reply.fail("0", "Enter Reson for chgange car status");
        store.table("car_closings").insert(Reply.obj("car_id", Store.s(c, "car_id"), "from", from, "to", to, "reason", reason,
                "created", Vendors.now()));
        return Reply.ok("Car is in garage from " + from + " to " + to);
    }

    private Object delete(Req r) {
        Map<String, Object> c = car(r.str("car_id"));
        if (c == null) return Reply.fail("0", "Car not found");
        String id = Store.s(c, "car_id");
        long now = System.currentTimeMillis() / 1000;
        boolean booked = !store.table("bookings").find(b -> id.equals(Store.s(b, "Car_id")) && !"1".equals(Store.s(b, "is_canceled"))
                && !"2".equals(Store.s(b, "ride_status")) && toLong(Store.s(b, "To_date")) >= now).isEmpty();
        if (booked) return Reply.fail("0", "This car has upcoming bookings, it can not be deleted");
        store.table("cars").delete(id);
        store.table("deleted_cars").insert(c);
        return Reply.ok("Car deleted successfully");
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return Long.MAX_VALUE;
        }
    }

    /** Documents still missing ('#'-separated), the agreement while the vendor is not activated. */
    private Object pending(Map<String, Object> c) {
        if (c == null) return Reply.fail("0", "Car not found");
        List<String> items = new ArrayList<>();
        if (Store.s(c, "Front").isEmpty()) items.add("Car Photos Pending");
        if (Store.s(c, "RC_Book").isEmpty()) items.add("RC Book Pending");
        if (Store.s(c, "Insurance_copy").isEmpty() || Store.s(c, "Expiry_Date").isEmpty()) items.add("Insurance Pending");
        if (Store.s(c, "PUC").isEmpty() || Store.s(c, "PUC_Expiry_date").isEmpty()) items.add("PUC Pending");
        if (!"1".equals(Store.s(Vendors.byId(store, Store.s(c, "vendor_id")), "is_status"))) items.add("Agreement Pending");
        if (items.isEmpty()) return Reply.fail("0", "Nothing pending");
        return Reply.ok("Pending items", "pending_items", String.join("#", items));
    }

    private Object associate(Req r) {
        Map<String, Object> c = car(r.str("car_id"));
        Map<String, Object> d = store.table("drivers").get(r.str("driver_id").trim());
        if (c == null || d == null) return Reply.fail("0", c == null ? "Car not found" : "Driver not found");
        if (!Store.s(d, "vendor_id").equals(Store.s(c, "vendor_id"))) return Reply.fail("0", "Driver not found");
        for (Map<String, Object> other : store.table("cars").where("driver_id", r.str("driver_id").trim())) {
            if (other != c) return Reply.fail("0", "Driver is already associated with " + Store.s(other, "Car_Number"));
        }
        c.put("driver_id", r.str("driver_id").trim());
        return Reply.ok("Driver associated successfully");
    }

    private Object unassociate(Req r) {
        Map<String, Object> c = car(r.str("car_id"));
        if (c == null) return Reply.fail("0", "Car not found");
        if (Store.s(c, "driver_id").isEmpty() || !Store.s(c, "driver_id").equals(r.str("driver_id").trim())) {
            return Reply.fail("0", "This driver is not associated with the car");
        }
        c.put("driver_id", "");
        return Reply.ok("Driver unassociated successfully");
    }
}
