package stub.backend;

import java.security.SecureRandom;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Text messages and one-time codes. Nothing is sent: each message is kept in the "sms" table and
 * written to the log ("SMS <mobile> <text>"); an OTP also gets its own line "OTP <mobile> <code>".
 * Tests read them back through StubApi (/__stub/otp, /__stub/sms).
 */
public final class Sms {
    static final long OTP_VALID_MS = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Sms() {
    }

    public static void send(Store store, String mobile, String text) {
        store.table("sms").insert(Reply.obj("mobile", mobile, "text", text, "time", String.valueOf(System.currentTimeMillis())));
        store.log("SMS " + mobile + " " + text);
    }

    /**
     * Makes a new 4-digit code for the mobile (replacing any earlier one) and "sends" it. The code
     * sits at characters 8..11 of the text, where the app's SMS reader looks for it.
     */
    public static String issueOtp(Store store, String mobile) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        Store.Table otps = store.table("otps");
        for (Map<String, Object> old : otps.where("mobile", mobile)) otps.delete(Store.s(old, "id"));
        otps.insert(Reply.obj("mobile", mobile, "otp", code, "issued", String.valueOf(System.currentTimeMillis())));
        store.log("OTP " + mobile + " " + code);
        send(store, mobile, "<#> OTP " + code + " is your verification code for the partner app. Valid for 10 minutes.");
        return code;
    }

    /** Null when the code is the mobile's current one (which is then used up), else the reason. */
    public static String checkOtp(Store store, String mobile, String code) {
        Store.Table otps = store.table("otps");
        Map<String, Object> row = otps.first("mobile", mobile);
        if (code == null || code.trim().isEmpty()) return "Please enter OTP";
        if (row == null) return "Please request an OTP first";
        if (System.currentTimeMillis() - Long.parseLong(Store.s(row, "issued")) > OTP_VALID_MS) {
            otps.delete(Store.s(row, "id"));
            return "OTP expired, please request a new one";
        }
        if (!Store.s(row, "otp").equals(code.trim())) return "Invalid OTP";
        otps.delete(Store.s(row, "id"));
        return null;
    }

    /** A random code of the given length from letters and digits (passwords, pass codes, links). */
    public static String token(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < length; k++) b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return b.toString();
    }
}
