package stub.backend;

import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * Short links (referral, QR, business card, friend invites) and the referral code. A short link is
 * https://links.carrental.example/s/<code>; opening it answers 302 to the long URL it stands for.
 */
public final class LinksApi implements Routes.Area {
    static final String SHORT_BASE = "https://links.carrental.example/s/";
    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.add("wsnew/generate_shortlink", r -> shortLink(r.first("url", "link"), r.str("user_id"), r.first("type").isEmpty() ? "link" : r.str("type")));
        routes.add("wsnew/shorten_url", r -> shortLink(r.first("link", "url"), r.first("user_id", "vendor_id"), "short"));
        routes.prefix("s/", this::open);
        routes.add("ws/get_referral_code", this::referralCode);
    }

    /** The same long URL for the same user and type always gives the same short link. */
    private Object shortLink(String url, String user, String type) {
        if (url.isEmpty() || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return Reply.fail("0", "Please send a valid url", "shortLink", "");
        }
        Store.Table links = store.table("links");
        Map<String, Object> row = null;
        for (Map<String, Object> l : links.where("url", url)) {
            if (Store.s(l, "user_id").equals(user) && Store.s(l, "type").equals(type)) row = l;
        }
        if (row == null) {
            String code;
            do {
                code = Sms.token(7);
            } while (links.first("code", code) != null);
            row = links.insert(Reply.obj("code", code, "url", url, "user_id", user, "type", type, "opened", "0"));
        }
        return Reply.ok("Link generated", "shortLink", SHORT_BASE + Store.s(row, "code"), "type", type);
    }

    private Object open(Req r) {
        Map<String, Object> row = store.table("links").first("code", r.rest.replace("/", ""));
        if (row == null) return Resp.text(404, "Link not found");
        row.put("opened", String.valueOf(Long.parseLong(Store.s(row, "opened")) + 1));
        return Resp.redirect(Store.s(row, "url"));
    }

    private Object referralCode(Req r) {
        Map<String, Object> v = Vendors.byId(store, r.str("vendor_id"));
        if (v == null) return Reply.fail("0", "Vendor not found");
        String code = Store.s(v, "vendor_referral_code");
        int referred = store.table("vendors").where("referred_by", Store.s(v, "VID")).size();
        return Reply.ok("Referral code",
                "refer_code", code,
                "refer_message", "Join me on the car rental partner app. Use my referral code " + code + " when you sign up.",
                "refer_text", "Share your code <b>" + code + "</b> with fellow car owners. Partners joined with your code: <b>" + referred + "</b>");
    }
}
