package stub.backend;

import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * The vendor's profile: read, first and second step, tax number, bank account, cheque and invoice
 * logo, UPI payment ids, and the business card. Files sent with a multipart body are kept and
 * served back under /uploads/; the record then holds their URL.
 */
public final class ProfileApi implements Routes.Area {
    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("get_particular_vendor_profile_ws", this::profile);
        routes.add("add_vendor_profile_first_step_ws", this::firstStep);
        routes.add("add_vendor_profile_second_step_ws", this::secondStep);
        routes.add("add_vendor_service_tax_number_ws", this::serviceTax);
        routes.add("add_vendor_bank_details_ws", this::saveBank);
        routes.add("get_vendor_bank_details_ws", this::bank);
        routes.add("add_vendor_cheque_ws", r -> upload(r, "cheque_image", "cheque", "Cheque uploaded successfully"));
        routes.add("add_vendor_invoice_logo_ws", r -> upload(r, "vendor_logo_image", "vendor_logo", "Logo uploaded successfully"));
        routes.add("wsnew/update_payment_details", this::paymentDetails);
        routes.add("wsnew/vendor_business_info", this::businessInfo);
        routes.add("wsnew/save_business_card", this::saveBusinessCard);
    }

    private Map<String, Object> vendor(Req r) {
        return Vendors.byId(store, r.first("vendor_id", "vid"));
    }

    private Object profile(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        Map<String, Object> settings = store.refMap("company_settings");
        return Reply.ok("Vendor profile", "vendor_profile_details", Vendors.profile(store, v),
                "get_company_settings", Reply.pick(settings, "registration_amt",
                        "promotional_amount_for_vendor_aftr_registration", "vendor_deposit"));
    }

    /** Copies each listed form value that was sent (even empty) onto the vendor record. */
    private static void copy(Req r, Map<String, Object> v, String... keys) {
        for (String k : keys) if (r.has(k)) v.put(k, r.str(k).trim());
    }

    private Object firstStep(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        if (r.str("firm_name").trim().isEmpty()) return Reply.fail("0", "Please Fill Your All Fields");
        String alt = Vendors.mobile(r.str("mobile_no"));
        if (!alt.isEmpty() && !alt.matches("[1-9][0-9]{9}")) return Reply.fail("0", "Enter Valid Mobile Number");
        copy(r, v, "vendor_name", "firm_name", "firm_type", "number_of_cars", "login_as_in", "login_as_in_id", "car_numbers");
        // The screen shows mobile_2 in its first number field (sent as mobile_no); the registered
        // number (sent as alternate_no) is the login and stays as it is.
        if (r.has("mobile_no")) v.put("mobile_2", alt);
        if (r.has("average_booking")) v.put("b_p_m", r.str("average_booking"));
        return Reply.ok("Profile updated successfully");
    }

    private Object secondStep(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        String email = r.str("email").trim();
        if (!email.isEmpty()) {
            Map<String, Object> other = Vendors.byEmail(store, email);
            if (other != null && other != v) return Reply.fail("3", "Email is already registered");
        }
        copy(r, v, "DOB", "pan_number", "registered_address", "city", "pin_code", "state", "email",
                "business_since", "formatted_address", "Gumasta_Valid_Till", "pan_image", "gumasta",
                "gumasta_image_1", "gumasta_image_2");
        if (r.has("city_business")) v.put("formatted_address", r.str("city_business"));
        for (String f : new String[]{"pan_image", "gumasta", "gumasta_image_1", "gumasta_image_2", "vendor_logo_image"}) {
            Req.Upload u = r.file(f);
            if (u != null) v.put(f, Vendors.store(store, r, u, "vendor", Store.s(v, "VID")));
        }
        return Reply.ok("Profile updated successfully", "vendor_profile_details", Vendors.profile(store, v));
    }

    private Object serviceTax(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        String n = r.first("service_tax_number", "gst_number", "GST").toUpperCase();
        if (n.isEmpty()) return Reply.fail("0", "Please enter service tax number");
        v.put("service_tax_number", n);
        return Reply.ok("Service tax number saved", "service_tax_number", n);
    }

    static final String[] BANK = {"account_holder_name", "bank_name", "account_number", "ifsc_code", "branch_name"};

    private Object saveBank(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        for (String k : BANK) if (r.str(k).trim().isEmpty()) return Reply.fail("0", "Please fill all the fields");
        if (!r.str("ifsc_code").trim().toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")) return Reply.fail("0", "Enter valid IFSC code");
        Store.Table t = store.table("bank_details");
        Map<String, Object> row = t.first("vendor_id", Store.s(v, "VID"));
        if (row == null) row = t.insert(Reply.obj("vendor_id", Store.s(v, "VID")));
        for (String k : BANK) row.put(k, r.str(k).trim());
        row.put("ifsc_code", Store.s(row, "ifsc_code").toUpperCase());
        return Reply.ok("Bank details saved", "data", Reply.pick(row, "id", "vendor_id", "account_holder_name", "bank_name", "account_number", "ifsc_code", "branch_name"));
    }

    private Object bank(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        Map<String, Object> row = store.table("bank_details").first("vendor_id", Store.s(v, "VID"));
        if (row == null) return Reply.fail("0", "No bank details found");
        return Reply.ok("Bank details", "data", Reply.pick(row, "id", "vendor_id", "account_holder_name", "bank_name", "account_number", "ifsc_code", "branch_name"));
    }

    private Object upload(Req r, String field, String folder, String message) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        Req.Upload u = r.file(field);
        if (u == null && r.files.size() == 1) u = r.files.values().iterator().next();
        if (u == null || u.bytes.length == 0) return Reply.fail("0", "Please select image");
        String url = Vendors.store(store, r, u, folder, Store.s(v, "VID"));
        v.put(field, url);
        return Reply.ok(message, field, url);
    }

    /** One path for both reading and saving: a body with any UPI id key is a save. */
    private Object paymentDetails(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        String[] keys = {"gpay", "phonepay", "paytm", "bhim"};
        boolean save = false;
        for (String k : keys) save |= r.has(k);
        if (save) {
            for (String k : keys) {
                String id = r.str(k).trim();
                if (!id.isEmpty() && !id.matches("[a-zA-Z0-9.\\-_]{2,256}@[a-zA-Z]{2,64}")) {
                    return Reply.fail("0", "Please enter valid UPI id: " + id);
                }
            }
            for (String k : keys) v.put("upi_" + k, r.str(k).trim());
        }
        Map<String, Object> data = Reply.obj();
        for (String k : keys) data.put(k, Store.s(v, "upi_" + k));
        return Reply.ok(save ? "Payment details updated successfully" : "Payment details", "data", data);
    }

    static final String[] CARD = {"vendor_name", "firm_name", "registered_address", "pin_code", "mobile_1", "mobile_2", "email", "description"};

    private Object businessInfo(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found", "data", new java.util.ArrayList<>());
        Map<String, Object> card = store.table("business_cards").first("vendor_id", Store.s(v, "VID"));
        Map<String, Object> links = store.refMap("business_info");
        Map<String, Object> row = Reply.obj();
        for (String k : CARD) row.put(k, card != null ? Store.s(card, k) : Store.s(v, k));
        String user = Store.s(v, "firm_name").toLowerCase().replaceAll("[^a-z0-9]", "");
        row.put("username_url", user.isEmpty() ? "" : Store.s(links, "username_base") + user);
        row.put("configure_url", Store.s(links, "configure_url") + Store.s(v, "VID"));
        row.put("youtube_link", Store.s(links, "youtube_link"));
        row.put("get_website_url", Store.s(links, "get_website_url") + Store.s(v, "VID"));
        java.util.List<Object> data = new java.util.ArrayList<>();
        data.add(row);
        return Reply.ok("Business info", "data", data);
    }

    private Object saveBusinessCard(Req r) {
        Map<String, Object> v = vendor(r);
        if (v == null) return Reply.fail("0", "Vendor not found");
        if (r.str("vendor_name").trim().isEmpty() || r.str("firm_name").trim().isEmpty()) {
            return Reply.fail("0", "Please enter name and firm name");
        }
        Store.Table t = store.table("business_cards");
        Map<String, Object> card = t.first("vendor_id", Store.s(v, "VID"));
        if (card == null) {
            card = t.insert(Reply.obj("vendor_id", Store.s(v, "VID")));
            for (String k : CARD) card.put(k, Store.s(v, k));
        }
        for (String k : CARD) if (r.has(k)) card.put(k, r.str(k).trim());
        return Reply.ok("Business card saved successfully");
    }
}
