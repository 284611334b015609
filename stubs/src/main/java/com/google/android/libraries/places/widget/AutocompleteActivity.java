/*
 * Stand-in for the Places SDK's AutocompleteActivity (com.google.android.libraries.places.widget).
 * The registry serves only Places 6.x, which lacks it, so the whole package is a stand-in. A small
 * search screen built in code: the user types a place, it is looked up with the Geocoding web
 * service, and the first match is returned to the caller. Register it in the app's manifest.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Result: RESULT_OK with the place (read it with Autocomplete.getPlaceFromIntent), RESULT_ERROR
 * when the look-up failed (Autocomplete.getStatusFromIntent), RESULT_CANCELED on back.
 */
public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    static final String EXTRA_MODE = "places.mode";
    static final String EXTRA_FIELDS = "places.fields";
    static final String EXTRA_COUNTRY = "places.country";
    static final String EXTRA_TYPE_FILTER = "places.type_filter";
    static final String EXTRA_ID = "places.id";
    static final String EXTRA_NAME = "places.name";
    static final String EXTRA_ADDRESS = "places.address";
    static final String EXTRA_LAT = "places.lat";
    static final String EXTRA_LNG = "places.lng";
    static final String EXTRA_STATUS_CODE = "places.status_code";
    static final String EXTRA_STATUS_MESSAGE = "places.status_message";

    private static final String GEOCODE_URL = "https://maps.googleapis.com/maps/api/geocode/json";

    private EditText query;
    private Button search;
    private ProgressBar progress;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        query = new EditText(this);
        query.setSingleLine(true);
        query.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The type filter only chooses this hint; geocodeUrl never sends it, so a city search and
        // an address search get the same matches in this stub, unlike the Places SDK, which limits
        // its predictions to the filter.
        query.setHint(TypeFilter.CITIES.name().equals(getIntent().getStringExtra(EXTRA_TYPE_FILTER))
                ? "Search city" : "Search address");
        query.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submit();
                return true;
            }
            return false;
        });
        root.addView(query, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        search = new Button(this);
        search.setText("Search");
        search.setOnClickListener(v -> submit());
        root.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        progress = new ProgressBar(this);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(progress, progressParams);

        message = new TextView(this);
        root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (AutocompleteActivityMode.OVERLAY.name().equals(getIntent().getStringExtra(EXTRA_MODE))) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.TOP);
        }
    }

    private void submit() {
        final String text = query.getText().toString().trim();
        if (text.isEmpty()) {
            message.setText("Type a place to search for");
            return;
        }
        search.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        message.setText("");
        final String url = geocodeUrl(text);
        // One look-up runs per submit, and its first match ends the screen at once in onReply. The
        // Places SDK instead updates a list of predictions as the user types and returns only the
        // one the user picks.
        new Thread(() -> {
            try {
                JSONObject reply = new JSONObject(get(url));
                runOnUiThread(() -> onReply(text, reply));
            } catch (Exception e) {
                runOnUiThread(() -> finishWithError(CommonStatusCodes.NETWORK_ERROR,
                        "Place look-up failed: " + e));
            }
        }, "places-geocode").start();
    }

    private String geocodeUrl(String text) {
        String key = Places.getApiKey();
        Uri.Builder builder = Uri.parse(GEOCODE_URL).buildUpon()
                .appendQueryParameter("address", text)
                .appendQueryParameter("key", key == null ? "" : key);
        String country = getIntent().getStringExtra(EXTRA_COUNTRY);
        if (country != null) {
            builder.appendQueryParameter("components", "country:" + country);
        }
        return builder.build().toString();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Returns the first match; on no match the user may search again; other failures end here. */
    private void onReply(String text, JSONObject reply) {
        if (isFinishing()) {
            return;
        }
        search.setEnabled(true);
        progress.setVisibility(View.GONE);
        String status = reply.optString("status", "OK");
        JSONArray results = reply.optJSONArray("results");
        if ("ZERO_RESULTS".equals(status) || ("OK".equals(status) && (results == null || results.length() == 0))) {
            message.setText("No place found for \"" + text + "\"");
            return;
        }
        if (!"OK".equals(status)) {
            String error = reply.optString("error_message", "");
            finishWithError(CommonStatusCodes.ERROR, error.isEmpty() ? status : status + ": " + error);
            return;
        }
        JSONObject first = results.optJSONObject(0);
        JSONObject location = first.optJSONObject("geometry") == null ? null
                : first.optJSONObject("geometry").optJSONObject("location");
        String address = first.optString("formatted_address", text);
        List<String> fields = Arrays.asList(getIntent().getStringArrayExtra(EXTRA_FIELDS) == null
                ? new String[0] : getIntent().getStringArrayExtra(EXTRA_FIELDS));

        Intent data = new Intent();
        if (fields.contains(Place.Field.ID.name()) && first.has("place_id")) {
            data.putExtra(EXTRA_ID, first.optString("place_id"));
        }
        if (fields.contains(Place.Field.NAME.name())) {
            // The place's own name is the first part of its address, e.g. the city.
            int comma = address.indexOf(',');
            // This stub derives the name from the formatted address, so "Pune, Maharashtra, India"
            // gives "Pune". The Places SDK returns the name stored for the place, which need not
            // be the address's first part.
            data.putExtra(EXTRA_NAME, comma < 0 ? address : address.substring(0, comma).trim());
        }
        if (fields.contains(Place.Field.ADDRESS.name())) {
            data.putExtra(EXTRA_ADDRESS, address);
        }
        if (fields.contains(Place.Field.LAT_LNG.name()) && location != null
                && location.has("lat") && location.has("lng")) {
            data.putExtra(EXTRA_LAT, location.optDouble("lat"));
            data.putExtra(EXTRA_LNG, location.optDouble("lng"));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private void finishWithError(int code, String text) {
        if (isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_STATUS_CODE, code);
        data.putExtra(EXTRA_STATUS_MESSAGE, text);
        setResult(RESULT_ERROR, data);
        finish();
    }
}
