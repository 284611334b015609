package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * A reply other than a plain JSON 200: another code, another content type, extra headers.
 * Handlers that return a Map or List get a JSON 200 without needing this class.
 */
public final class Resp {
    public final int code;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Resp(int code, String contentType, byte[] body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    public static Resp json(int code, Object value) {
        return new Resp(code, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Resp text(int code, String text) {
        return new Resp(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Resp redirect(String location) {
        Resp r = text(302, location);
        r.headers.put("Location", location);
        return r;
    }
}
