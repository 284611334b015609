package stub.backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Vendor records ("vendors" table; "id" and "VID" hold the vendor id) and the shapes the app reads
 * from them. Shared by every area that looks a vendor up.
 */
public final class Vendors {
    /** Stored profile fields, all strings; a new vendor gets "" unless DEFAULTS says otherwise. */
    static final String[] FIELDS = {
            "VID", "vendor_name", "firm_name", "firm_type", "DOB", "pan_number", "pan_image",
            "registered_address", "city", "pin_code", "state", "mobile_1", "mobile_2", "email",
            "is_verified", "login_as_in", "is_status", "login_as_in_id", "business_since",
            "formatted_address", "number_of_cars", "car_numbers", "gumasta", "gumasta_image_1",
            "gumasta_image_2", "Gumasta_Valid_Till", "forgot_pasword_key", "ALast_Login", "b_p_m",
            "vendor_logo_image", "deposit_amount", "website_url", "vendor_referral_code",
            "referred_by", "service_tax_number", "cheque_image", "vendor_rating", "driver_option",
            "is_block_for_booking", "is_block_date", "is_unblock_date", "is_block_booking_url",
            "member_acceptance_count", "float_show", "user_access_car", "user_access_driver",
            "country_code", "cities", "lat", "lng", "registered_on", "business_card_count",
            "campaign_id", "utm_source", "utm_medium", "utm_campaign", "is_deleted"};

    private static final Map<String, Object> DEFAULTS = Reply.obj(
            "is_verified", "0", "is_status", "0", "login_as_in", "0", "login_as_in_id", "0",
            "number_of_cars", "0", "b_p_m", "0", "deposit_amount", "0", "vendor_rating", "0",
            "driver_option", "0", "is_block_for_booking", "0", "member_acceptance_count", "0",
            "float_show", "0", "user_access_car", "1", "user_access_driver", "1",
            "country_code", "91", "business_card_count", "0", "is_deleted", "0");

    private Vendors() {
    }

    /** The last 10 digits of a phone number as typed ("+91 98765 43210" gives "9876543210"). */
    public static String mobile(String raw) {
        String d = raw == null ? "" : raw.replaceAll("[^0-9]", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    public static Map<String, Object> byId(Store store, String vid) {
        return vid == null || vid.isEmpty() ? null : store.table("vendors").get(vid.trim());
    }

    public static Map<String, Object> byMobile(Store store, String raw) {
        String m = mobile(raw);
        return m.isEmpty() ? null : store.table("vendors").first("mobile_1", m);
    }

    public static Map<String, Object> byEmail(Store store, String email) {
        if (email == null || email.trim().isEmpty()) return null;
        String e = email.trim();
        List<Map<String, Object>> l = store.table("vendors").find(v -> Store.s(v, "email").equalsIgnoreCase(e));
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds a vendor with every field present, the given values over the defaults. */
    public static Map<String, Object> create(Store store, Map<String, Object> values) {
        Map<String, Object> v = Reply.obj();
        for (String f : FIELDS) v.put(f, DEFAULTS.getOrDefault(f, ""));
        v.putAll(values);
        v.put("registered_on", now());
        store.table("vendors").insert(v);
        v.put("VID", v.get("id"));
        String name = Store.s(v, "vendor_name").replaceAll("[^A-Za-z]", "").toUpperCase();
        v.put("vendor_referral_code", (name + "XXX").substring(0, 3) + v.get("id"));
        return v;
    }

    /** vendor_profile_details: the stored fields plus the subscription and car flags of the moment. */
    public static Map<String, Object> profile(Store store, Map<String, Object> v) {
        Map<String, Object> p = Reply.obj();
        for (String f : FIELDS) if (!f.equals("is_deleted")) p.put(f, Store.s(v, f));
        p.putAll(Subscriptions.flags(store, v));
        String vid = Store.s(v, "VID");
        boolean carActive = !store.table("cars").find(c -> vid.equals(Store.s(c, "vendor_id")) && "1".equals(Store.s(c, "is_status"))).isEmpty();
        p.put("is_car_active", carActive ? "1" : "0");
        p.put("vendor_id", vid);
        return p;
    }

    /** The vendor_data array of a login reply. */
    public static List<Object> vendorData(Map<String, Object> v) {
        List<Object> l = new ArrayList<>();
        l.add(Reply.pick(v, "VID", "vendor_name", "firm_name", "email", "mobile_1", "mobile_2",
                "login_as_in", "login_as_in_id", "is_status", "is_verified", "city", "vendor_logo_image"));
        return l;
    }

    /** Keeps an uploaded file under uploads/<folder>/ and returns the URL it is served at. */
    public static String store(Store store, Req r, Req.Upload u, String folder, String owner) {
        String safe = u.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String rel = "uploads/" + folder + "/" + owner + "_" + System.currentTimeMillis() + "_" + safe;
        store.files.put(rel, u);
        return "https://" + r.host + "/" + rel;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
