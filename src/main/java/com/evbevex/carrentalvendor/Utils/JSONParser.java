package com.evbevex.carrentalvendor.Utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one blocking HTTP request and reads the reply as a JSON object. Run it off the main
 * thread.
 */
public class JSONParser {
    private final Context context;

    public JSONParser(Context context) {
        this.context = context;
    }

    /**
     * params is an already encoded "a=1&b=2" string: the form body of a POST, or the query of a
     * GET. Returns the parsed reply, or null when the request or the parsing fails.
     */
    public JSONObject makeHttpRequest(String url, String method, String params) {
        HttpURLConnection connection = null;
        try {
            if ("GET".equalsIgnoreCase(method) && params != null && !params.isEmpty()) {
                url = url + (url.contains("?") ? "&" : "?") + params;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod(method.toUpperCase());
            if ("POST".equalsIgnoreCase(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write((params == null ? "" : params).getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
            reader.close();
            return new JSONObject(body.toString());
        } catch (Exception e) {
            Log.e("JSONParser", "" + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
