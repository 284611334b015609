/*
 * Rebuilds a list of Spot values from the seeded cities and places on each lookup, then answers
 * every Maps call by matching against that list. Coordinates are matched to the nearest spot by
 * great-circle distance, addresses by lower-cased text with spaces removed, autocomplete input by
 * name prefix and then by substring, and details by the index-based place_id that spots assigns.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only): the Google Maps web calls
 * (maps.googleapis.com) in Google's reply shapes, answered from the cities and places seeded in
 * data.json. Road distance is taken as 1.25 times the straight-line distance, at 50 km/h.
 */
public final class MapsApi implements Routes.Area {
    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("maps/api/geocode/json", this::geocode);
        routes.add("maps/api/distancematrix/json", this::distanceMatrix);
        routes.add("maps/api/place/autocomplete/json", this::autocomplete);
        routes.add("maps/api/place/details/json", this::details);
    }

    /** A seeded spot: a city, or a place inside one. */
    private static final class Spot {
        final String id, name, city, state;
        final double lat, lng;
        final boolean isCity;

        Spot(String id, String name, String city, String state, double lat, double lng, boolean isCity) {
            this.id = id;
            this.name = name;
            this.city = city;
            this.state = state;
            this.lat = lat;
            this.lng = lng;
            this.isCity = isCity;
        }

        String address() {
            return (isCity ? "" : name + ", ") + city + ", " + state + ", India";
        }
    }

    private List<Spot> spots() {
        List<Spot> out = new ArrayList<>();
        List<Map<String, Object>> cities = store.refList("cities");
        for (int k = 0; k < cities.size(); k++) {
            Map<String, Object> c = cities.get(k);
            out.add(new Spot("stub-city-" + k, Store.s(c, "name"), Store.s(c, "name"), Store.s(c, "state"),
                    d(c.get("lat")), d(c.get("lng")), true));
        }
        List<Map<String, Object>> places = store.refList("places");
        for (int k = 0; k < places.size(); k++) {
            Map<String, Object> p = places.get(k);
            String state = "";
            for (Map<String, Object> c : cities) if (Store.s(c, "name").equals(Store.s(p, "city"))) state = Store.s(c, "state");
            out.add(new Spot("stub-place-" + k, Store.s(p, "name"), Store.s(p, "city"), state, d(p.get("lat")), d(p.get("lng")), false));
        }
        return out;
    }

    private static double d(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** "lat,lng" as two numbers, or null. */
    private static double[] latLng(String s) {
        String[] p = s.split(",");
        if (p.length != 2) return null;
        try {
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Spot nearest(double lat, double lng, boolean citiesOnly) {
        Spot best = null;
        double bestKm = Double.MAX_VALUE;
        for (Spot s : spots()) {
            if (citiesOnly && !s.isCity) continue;
            double k = km(lat, lng, s.lat, s.lng);
            if (k < bestKm) { bestKm = k; best = s; }
        }
        return best;
    }

    /** The seeded spot a free-text address names: a whole place name, else a city, else a part. */
    private Spot byText(String text) {
        String t = squash(text);
        if (t.isEmpty()) return null;
        Spot city = null;
        for (Spot s : spots()) {
            String n = squash(s.name);
            if (!s.isCity && t.contains(n)) return s;
            if (s.isCity && city == null && t.contains(n)) city = s;
        }
        if (city != null) return city;
        for (Spot s : spots()) if (squash(s.name).contains(t)) return s;
        return null;
    }

    /** Lower case without spaces: the app strips spaces from some addresses before sending. */
    private static String squash(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("\\s+", "");
    }

    private static Map<String, Object> result(Spot s, double lat, double lng) {
        List<Object> comps = new ArrayList<>();
        if (!s.isCity) comps.add(Reply.obj("long_name", s.name, "short_name", s.name, "types", List.of("point_of_interest", "establishment")));
        comps.add(Reply.obj("long_name", s.city, "short_name", s.city, "types", List.of("locality", "political")));
        comps.add(Reply.obj("long_name", s.state, "short_name", s.state, "types", List.of("administrative_area_level_1", "political")));
        comps.add(Reply.obj("long_name", "India", "short_name", "IN", "types", List.of("country", "political")));
        return Reply.obj("address_components", comps, "formatted_address", s.address(),
                "geometry", Reply.obj("location", Reply.obj("lat", lat, "lng", lng), "location_type", "APPROXIMATE"),
                "place_id", s.id, "types", s.isCity ? List.of("locality", "political") : List.of("point_of_interest", "establishment"));
    }

    /**
     * No key parameter is read, so a request without one is answered here, whereas Google's
     * service answers REQUEST_DENIED.
     */
    private Object geocode(Req r) {
        List<Object> results = new ArrayList<>();
        if (!r.str("latlng").isEmpty()) {
            double[] ll = latLng(r.str("latlng"));
            if (ll == null) return Reply.obj("results", results, "status", "INVALID_REQUEST", "error_message", "Invalid request. Invalid 'latlng' parameter.");
            Spot city = nearest(ll[0], ll[1], true);
            if (city == null || km(ll[0], ll[1], city.lat, city.lng) > 300) return Reply.obj("results", results, "status", "ZERO_RESULTS");
            Spot near = nearest(ll[0], ll[1], false);
            Spot use = near != null && !near.isCity && km(ll[0], ll[1], near.lat, near.lng) <= 3 ? near : city;
            // The result's geometry repeats the coordinates that were asked for, not the spot's
            // own position, unlike Google's reverse geocoding, which gives the location of the
            // address it found.
            results.add(result(use, ll[0], ll[1]));
        } else if (!r.str("address").isEmpty()) {
            Spot s = byText(r.str("address"));
            if (s == null) return Reply.obj("results", results, "status", "ZERO_RESULTS");
            results.add(result(s, s.lat, s.lng));
        } else {
            return Reply.obj("results", results, "status", "INVALID_REQUEST", "error_message", "Invalid request. Missing the 'address' or 'latlng' parameter.");
        }
        return Reply.obj("results", results, "status", "OK");
    }

    private double[] resolve(String loc, List<Object> names) {
        double[] ll = latLng(loc);
        if (ll != null) {
            Spot c = nearest(ll[0], ll[1], true);
            names.add(c == null ? loc : c.address());
            return ll;
        }
        Spot s = byText(loc);
        names.add(s == null ? "" : s.address());
        return s == null ? null : new double[]{s.lat, s.lng};
    }

    private static String durationText(long seconds) {
        long mins = Math.round(seconds / 60.0), h = mins / 60, m = mins % 60;
        if (h == 0) return m + (m == 1 ? " min" : " mins");
        return h + (h == 1 ? " hour " : " hours ") + m + (m == 1 ? " min" : " mins");
    }

    /**
     * The mode, units, avoid and departure_time parameters are not read, so every element uses the
     * same road factor and 50 km/h speed whatever Google would apply for them.
     */
    private Object distanceMatrix(Req r) {
        if (r.str("origins").isEmpty() || r.str("destinations").isEmpty()) {
            return Reply.obj("destination_addresses", List.of(), "origin_addresses", List.of(), "rows", List.of(), "status", "INVALID_REQUEST");
        }
        List<Object> originNames = new ArrayList<>(), destNames = new ArrayList<>(), rows = new ArrayList<>();
        List<double[]> dests = new ArrayList<>();
        for (String d : r.str("destinations").split("\\|")) dests.add(resolve(d, destNames));
        for (String o : r.str("origins").split("\\|")) {
            double[] from = resolve(o, originNames);
            List<Object> elements = new ArrayList<>();
            for (double[] to : dests) {
                if (from == null || to == null) {
                    elements.add(Reply.obj("status", "NOT_FOUND"));
                    continue;
                }
                long meters = Math.round(km(from[0], from[1], to[0], to[1]) * 1.25 * 1000);
                long seconds = Math.round(meters / 1000.0 / 50.0 * 3600);
                String text = meters < 1000 ? meters + " m" : String.format(Locale.US, "%,d km", Math.round(meters / 1000.0));
                elements.add(Reply.obj("distance", Reply.obj("text", text, "value", meters),
                        "duration", Reply.obj("text", durationText(seconds), "value", seconds), "status", "OK"));
            }
            rows.add(Reply.obj("elements", elements));
        }
        return Reply.obj("destination_addresses", destNames, "origin_addresses", originNames, "rows", rows, "status", "OK");
    }

    private Object autocomplete(Req r) {
        String input = r.str("input").trim();
        if (input.isEmpty()) return Reply.obj("predictions", List.of(), "status", "INVALID_REQUEST");
        String q = input.toLowerCase(Locale.ROOT);
        List<Spot> starts = new ArrayList<>(), contains = new ArrayList<>();
        for (Spot s : spots()) {
            String text = s.address().toLowerCase(Locale.ROOT);
            if (s.name.toLowerCase(Locale.ROOT).startsWith(q)) starts.add(s);
            else if (text.contains(q)) contains.add(s);
        }
        starts.addAll(contains);
        List<Object> preds = new ArrayList<>();
        for (Spot s : starts) {
            if (preds.size() == 5) break;
            String desc = s.address();
            int at = desc.toLowerCase(Locale.ROOT).indexOf(q);
            List<Object> terms = new ArrayList<>();
            int off = 0;
            for (String term : desc.split(", ")) {
                terms.add(Reply.obj("offset", off, "value", term));
                off += term.length() + 2;
            }
            preds.add(Reply.obj("description", desc, "place_id", s.id, "reference", s.id,
                    "matched_substrings", at < 0 ? List.of() : List.of(Reply.obj("length", q.length(), "offset", at)),
                    "structured_formatting", Reply.obj("main_text", s.name, "secondary_text", desc.substring(Math.min(desc.length(), s.name.length() + 2))),
                    "terms", terms,
                    "types", s.isCity ? List.of("locality", "political", "geocode") : List.of("point_of_interest", "establishment")));
        }
        return Reply.obj("predictions", preds, "status", preds.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    private Object details(Req r) {
        for (Spot s : spots()) {
            if (s.id.equals(r.str("place_id"))) {
                Map<String, Object> res = result(s, s.lat, s.lng);
                res.put("name", s.name);
                return Reply.obj("html_attributions", List.of(), "result", res, "status", "OK");
            }
        }
        return Reply.obj("html_attributions", List.of(), "status", r.str("place_id").isEmpty() ? "INVALID_REQUEST" : "NOT_FOUND");
    }
}
