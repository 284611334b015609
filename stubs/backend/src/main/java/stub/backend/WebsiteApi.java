package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * The vendor's website pages (general settings, features, top destinations, about us, terms of
 * use), the nearby app users, and the record of a finished training video.
 *
 * Pages ("website_pages", one row per vendor id) start from data.json's website_defaults with the
 * vendor's firm as the site name, and keep what the app saves. Nearby users are data.json's
 * nearby_users within company_settings.radius_for_float km of the position sent. A training
 * ("trainings": vendor_id, time) is recorded when the app reports the video watched to the end.
 */
public final class WebsiteApi implements Routes.Area {
    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("vendor/manage_pages_api", this::pages);
        routes.add("vendor/add_terms_of_use", this::saveTerms);
        routes.add("wsnew/get_nearby_users", this::nearby);
        routes.add("wsnew/update_priviliges", this::training);
    }

    /** The vendor's pages, made from the defaults on first use. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> pagesOf(Map<String, Object> v) {
        Map<String, Object> row = store.table("website_pages").get(Store.s(v, "VID"));
        if (row != null) return row;
        Map<String, Object> pages = (Map<String, Object>) Json.parse(Json.write(store.refMap("website_defaults")));
        ((Map<String, Object>) pages.get("general_instructions")).put("site_name", Store.s(v, "firm_name"));
        pages.put("id", Store.s(v, "VID"));
        return store.table("website_pages").insert(pages);
    }

    private Object pages(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.first("vid", "vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        Map<String, Object> pages = pagesOf(v);
        Map<String, Object> data = Reply.obj();
        for (String k : new String[]{"features", "top_destination", "about_us", "terms_of_use", "general_instructions"}) data.put(k, pages.get(k));
        return Reply.ok("Website pages", "data", data);
    }

    @SuppressWarnings("unchecked")
    private Object saveTerms(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.first("vid", "vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        String terms = r.str("term_of_use").trim();
        if (terms.isEmpty()) return Reply.fail("0", "Please enter your terms of use");
        Map<String, Object> row = (Map<String, Object>) pagesOf(v).get("terms_of_use");
        row.put("term_of_use", terms);
        row.put("id", Store.s(v, "VID"));
        return Reply.ok("Terms of use updated");
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object nearby(Req r) {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.str("lat"));
            lng = Double.parseDouble(r.str("longi"));
        } catch (NumberFormatException e) {
            return Reply.fail("0", "Location not sent");
        }
        double radius = Double.parseDouble(Store.s(store.refMap("company_settings"), "radius_for_float"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : store.refList("nearby_users")) {
            double d = distanceKm(lat, lng, Double.parseDouble(Store.s(u, "lat")), Double.parseDouble(Store.s(u, "longi")));
            if (d <= radius) out.add(u);
        }
        if (out.isEmpty()) return Reply.fail("0", "No users near you", "data", out);
        return Reply.ok(out.size() + " users near you", "data", out);
    }

    private Object training(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        store.table("trainings").insert(Reply.obj("vendor_id", Store.s(v, "VID"), "time", Vendors.now()));
        v.put("training_completed", "1");
        return Reply.ok("Training completed");
    }
}
