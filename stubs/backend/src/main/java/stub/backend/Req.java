/*
 * Splits one request when it is built: the query string always goes to query, and the body goes by
 * content type, so named multipart parts with a filename go into files and the other named parts
 * into form, a JSON object goes into json, and any other non-empty text goes into form as
 * URL-encoded pairs. A body that looks like JSON but throws IllegalArgumentException when parsed
 * is read as URL-encoded instead, while valid JSON that is not an object leaves both json and form
 * empty. Lookups then read these maps; str turns whole-number doubles into integers, so 3.0 gives
 * "3", and obj also accepts a nested object sent as JSON text.
 */
package stub.backend;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's web service (test use only).
 * One parsed request. Values are looked up by key in the form body, a JSON object body, multipart
 * text parts and the query string, in that order, so a handler need not care how the app sent them.
 */
public final class Req {
    /** One uploaded file of a multipart body. */
    public static final class Upload {
        public final String name, filename, contentType;
        public final byte[] bytes;

        Upload(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method, host, path;
    /** For prefix routes: the part of the path after the registered prefix. */
    public String rest = "";
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    public Map<String, Object> json;
    public final byte[] body;

    Req(String method, String host, String path, String rawQuery, String contentType, byte[] body) {
        this.method = method;
        this.host = host == null ? "localhost" : host;
        this.path = path;
        this.body = body;
        parseUrlEncoded(rawQuery, query);
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (ct.startsWith("multipart/form-data")) {
            parseMultipart(contentType);
        } else if (ct.contains("json") || text.startsWith("{")) {
            try {
                Object o = Json.parse(text);
                if (o instanceof Map) {
                    @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                    json = m;
                }
            } catch (IllegalArgumentException e) {
                parseUrlEncoded(text, form);
            }
        } else if (!text.isEmpty()) {
            parseUrlEncoded(text, form);
        }
    }

    /** The value under key as a string, "" when absent; numbers and nested JSON are rendered. */
    public String str(String key) {
        if (form.containsKey(key)) return form.get(key);
        if (json != null && json.containsKey(key)) {
            Object v = json.get(key);
            if (v == null) return "";
            if (v instanceof Map || v instanceof List) return Json.write(v);
            if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
            return v.toString();
        }
        if (query.containsKey(key)) return query.get(key);
        return "";
    }

    /** The trimmed value of the first of the keys that is present and not blank. */
    public String first(String... keys) {
        for (String k : keys) {
            String v = str(k).trim();
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    public boolean has(String key) {
        return form.containsKey(key) || (json != null && json.containsKey(key)) || query.containsKey(key);
    }

    /** A nested JSON object sent under key (also accepts the object as a JSON string). */
    @SuppressWarnings("unchecked")
    public Map<String, Object> obj(String key) {
        if (json != null && json.get(key) instanceof Map) return (Map<String, Object>) json.get(key);
        String v = str(key);
        if (v.startsWith("{")) {
            try {
                Object o = Json.parse(v);
                if (o instanceof Map) return (Map<String, Object>) o;
            } catch (IllegalArgumentException ignored) {
            }
        }
        return new LinkedHashMap<>();
    }

    public Upload file(String name) {
        return files.get(name);
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            int dataEnd = next - 2; // the CRLF before the delimiter
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(body, headEnd + 4, Math.max(0, dataEnd - (headEnd + 4)));
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            String ctype = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) ctype = line.substring(13).trim();
            }
            if (name != null) {
                if (filename != null) {
                    files.put(name, new Upload(name, filename, ctype, data.toByteArray()));
                } else {
                    form.put(name, new String(data.toByteArray(), StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String param) {
        String needle = param + "=\"";
        int k = -1;
        for (int from = 0; ; ) {
            int f = head.indexOf(needle, from);
            if (f < 0) break;
            // "name=" must not match the tail of "filename="
            if (f == 0 || !Character.isLetter(head.charAt(f - 1))) { k = f; break; }
            from = f + 1;
        }
        if (k < 0) return null;
        int end = head.indexOf('"', k + needle.length());
        return end < 0 ? null : head.substring(k + needle.length(), end);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int a = Math.max(0, from); a <= hay.length - needle.length; a++) {
            for (int b = 0; b < needle.length; b++) {
                if (hay[a + b] != needle[b]) continue outer;
            }
            return a;
        }
        return -1;
    }
}
