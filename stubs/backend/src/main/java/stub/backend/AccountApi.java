package stub.backend;

import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Account calls: password login, OTP login, registration, OTP checks, forgotten and changed
 * passwords, and the vendor's activation status.
 *
 * Registration sends no password. The vendor confirms the mobile with the OTP; the confirming call
 * may carry a "password", otherwise one is made and sent by SMS. Activation (is_status "1") is the
 * admin's act, done in tests through /__stub/admin/activate.
 */
public final class AccountApi implements Routes.Area {
    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("vendor_login_ws", this::login);
        routes.add("wsnew/otp_for_vendor_login", this::otpForLogin);
        routes.add("wsnew/verify_otp_for_vendor_login", this::verifyLoginOtp);
        routes.add("Vender_registration_ws", this::registration);
        routes.add("vendor_otp_verification_ws", this::verifyRegistrationOtp);
        routes.add("resend_otp_ws", this::resendOtp);
        routes.add("forgot_password_ws", this::forgotPassword);
        routes.add("verify_forgot_password_otp_ws", this::verifyForgotOtp);
        routes.add("update_password", this::updatePassword);
        routes.add("vendor_change_password", this::changePassword);
        routes.add("vendor_is_active_or_deactive", this::activeStatus);
    }

    /** The reply of every successful login, whichever way the vendor proved who they are. */
    private Map<String, Object> loggedIn(Map<String, Object> v, Req r, String message) {
        String key = r.str("mob_key");
        if (!key.isEmpty()) v.put("mob_key", key);
        v.put("ALast_Login", Vendors.now());
        return Reply.ok(message, "vendor_id", Store.s(v, "VID"), "vendor_data", Vendors.vendorData(v));
    }

    private Object login(Req r) {
        String mobile = r.str("mobile_no");
        if (mobile.isEmpty() || r.str("password").isEmpty()) return Reply.fail("0", "Please enter mobile number and password");
        Map<String, Object> v = Vendors.byMobile(store, mobile);
        if (v == null) return Reply.fail("0", "Mobile number is not registered");
        if ("1".equals(Store.s(v, "is_deleted"))) return Reply.fail("2", "This account has been removed");
        if (!"1".equals(Store.s(v, "is_verified"))) {
            Sms.issueOtp(store, Store.s(v, "mobile_1"));
            return Reply.fail("3", "Please verify your mobile number. OTP sent.", "vendor_id", Store.s(v, "VID"));
        }
        if (!Store.s(v, "password").equals(r.str("password"))) return Reply.fail("0", "Invalid mobile number or password");
        return loggedIn(v, r, "Login successful");
    }

    private Object otpForLogin(Req r) {
        Map<String, Object> v = Vendors.byMobile(store, r.str("mobile_no"));
        if (v == null) return Reply.fail("0", "Mobile number is not registered");
        if ("1".equals(Store.s(v, "is_deleted"))) return Reply.fail("2", "This account has been removed");
        Sms.issueOtp(store, Store.s(v, "mobile_1"));
        return Reply.ok("OTP sent to your mobile number");
    }

    private Object verifyLoginOtp(Req r) {
        Map<String, Object> v = Vendors.byMobile(store, r.str("mobile_no"));
        if (v == null) return Reply.fail("0", "Mobile number is not registered");
        String why = Sms.checkOtp(store, Store.s(v, "mobile_1"), r.str("otp"));
        if (why != null) return Reply.fail("0", why);
        v.put("is_verified", "1");
        if (Store.s(v, "password").isEmpty()) newPassword(v);
        return loggedIn(v, r, "OTP verified");
    }

    private Object registration(Req r) {
        String name = r.str("name").trim();
        String mobile = Vendors.mobile(r.str("Mobile"));
        String email = r.str("email").trim();
        if (name.isEmpty() || mobile.isEmpty() || email.isEmpty()) return Reply.fail("0", "Please fill all the fields");
        if (!mobile.matches("[6-9][0-9]{9}")) return Reply.fail("0", "Enter Mobile number");
        if (Vendors.byMobile(store, mobile) != null) return Reply.fail("2", "Mobile number is already registered");
        if (Vendors.byEmail(store, email) != null) return Reply.fail("3", "Email is already registered");
        Map<String, Object> v = Vendors.create(store, Reply.obj(
                "vendor_name", name, "mobile_1", mobile, "email", email, "DOB", r.str("DOB"),
                "formatted_address", r.str("formatted_address"), "cities", r.str("cities"),
                "city", r.str("city"), "state", r.str("state"), "lat", r.str("lat"), "lng", r.str("lng"),
                "country_code", r.first("country_code").isEmpty() ? "91" : r.str("country_code"),
                "login_as_in", r.first("login_as_in").isEmpty() ? "0" : r.str("login_as_in"),
                "login_as_in_id", r.first("login_as_in_id").isEmpty() ? "0" : r.str("login_as_in_id"),
                "number_of_cars", r.first("number_of_cars").isEmpty() ? "0" : r.str("number_of_cars"),
                "b_p_m", r.first("average_booking").isEmpty() ? "0" : r.str("average_booking")));
        String code = r.str("referral_code").trim();
        if (!code.isEmpty()) {
            Map<String, Object> referrer = store.table("vendors").first("vendor_referral_code", code);
            if (referrer != null) v.put("referred_by", Store.s(referrer, "VID"));
        }
        Sms.issueOtp(store, mobile);
        return Reply.ok("Registered successfully. OTP sent to your mobile number", "unique_id", Store.s(v, "VID"));
    }

    private void newPassword(Map<String, Object> v) {
        String pw = Sms.token(8);
        v.put("password", pw);
        Sms.send(store, Store.s(v, "mobile_1"), "Your partner app password is " + pw + ". You can change it under Settings.");
    }

    private Object verifyRegistrationOtp(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.first("unique_id", "vendor_id"));
        if (v == null) v = Vendors.byMobile(store, r.str("mobile_no"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        String why = Sms.checkOtp(store, Store.s(v, "mobile_1"), r.str("otp"));
        if (why != null) return Reply.fail("0", why);
        v.put("is_verified", "1");
        String pw = r.str("password");
        if (!pw.isEmpty()) v.put("password", pw);
        else if (Store.s(v, "password").isEmpty()) newPassword(v);
        return loggedIn(v, r, "OTP verified successfully");
    }

    private Object resendOtp(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.first("unique_id", "vendor_id"));
        if (v == null) v = Vendors.byMobile(store, r.str("mobile_no"));
        if (v == null) return Reply.fail("0", "Mobile number is not registered");
        Sms.issueOtp(store, Store.s(v, "mobile_1"));
        return Reply.ok("OTP sent to your mobile number");
    }

    private Object forgotPassword(Req r) {
        Map<String, Object> v = Vendors.byMobile(store, r.str("mobile_no"));
        if (v == null) return Reply.fail("0", "Mobile number is not registered");
        Sms.issueOtp(store, Store.s(v, "mobile_1"));
        return Reply.ok("OTP sent to your mobile number", "mobile_no", Store.s(v, "mobile_1"));
    }

    /** A right OTP gives a one-use pass code that update_password asks for. */
    private Object verifyForgotOtp(Req r) {
        Map<String, Object> v = Vendors.byMobile(store, r.str("mobile_no"));
        if (v == null) return Reply.fail("0", "Mobile number is not registered");
        String why = Sms.checkOtp(store, Store.s(v, "mobile_1"), r.str("otp"));
        if (why != null) return Reply.fail("0", why);
        String passcode = Sms.token(12);
        v.put("forgot_pasword_key", passcode);
        v.put("is_verified", "1");
        return Reply.ok("OTP verified", "passcode", passcode, "mobile_no", Store.s(v, "mobile_1"));
    }

    private Object updatePassword(Req r) {
        Map<String, Object> v = Vendors.byMobile(store, r.str("mobile_no"));
        if (v == null) return Reply.fail("0", "Mobile number is not registered");
        String key = Store.s(v, "forgot_pasword_key");
        if (key.isEmpty() || !key.equals(r.str("passcode"))) return Reply.fail("0", "Password reset link expired. Please verify OTP again");
        if (r.str("new_password").trim().isEmpty()) return Reply.fail("0", "Enter New Password");
        v.put("password", r.str("new_password"));
        v.put("forgot_pasword_key", "");
        return Reply.ok("Password updated successfully");
    }

    private Object changePassword(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        if (!Store.s(v, "password").equals(r.str("current_password"))) return Reply.fail("0", "Current password is wrong");
        if (r.str("new_password").isEmpty()) return Reply.fail("0", "Please Fill Password");
        v.put("password", r.str("new_password"));
        return Reply.ok("Password changed successfully");
    }

    private Object activeStatus(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        if ("1".equals(Store.s(v, "is_status"))) return Reply.ok("Vendor is activate.");
        return Reply.ok("Vendor is deactivate.");
    }
}
