/*
 * Lets the user pick a date range on a calendar and give a reason, then posts that range, the car
 * id and the reason to a web service as a form body and reports the server's reply. The range
 * listener fills the shared fields fromdate1 and todate1 and the header labels. The OK button
 * reads the reason and starts ChangeStatusCar, whose background step reads those fields. The reply
 * must be JSON with "status" and "message": status "1" opens CarView and closes this screen, and
 * anything else stays here with the message shown.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Activitys.calander.OneDayDecorator;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ChangeStatus_Of_Car extends BaseActivity implements OnDateSelectedListener, MASTERURL {
    /**
     * Default-locale date format, used only to render the single selected date in
     * getSelectedDatesString.
     */
    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    MaterialCalendarView calendarview;
    TextView dayt, montht, daynamet, daytto, monthtto, daynametto;
    Button ok;
    View root;
    String get_date;


    String vid, key, CurrentDateToday, result, CarId;


    /**
     * Display (dd MMM, yyyy) and request (yyyy-MM-dd) forms of the range ends; they stay null
     * until a range is chosen.
     */
    String fromdate = null, fromdate1 = null, todate = null, todate1 = null;
    ArrayList<CalendarDay> dates = new ArrayList<>();

    String inputPattern = "yyyy-MM-dd";
    String outputPattern = "dd MMM, yyyy";
    String DayNamePattern = "EEEE";
    String MonthPattern = "MM", MonthPattern2 = "MMM", DayPattern = "dd", YearPattern = "yyyy";
    /**
     * inputFormat both parses the string built from a CalendarDay and formats it back, which
     * yields the zero-padded request form.
     */
    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
    SimpleDateFormat DayNamePatternFormat = new SimpleDateFormat(DayNamePattern);
    SimpleDateFormat MonthPatternFormat2 = new SimpleDateFormat(MonthPattern2);

    String fromday, todayname, frommonth, fromdayname, tomonth;
    String monthfrom, monthto, today;
    EditText reason;
    String enter_reson;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_status__of__car);
        calendarview = findViewById(R.id.calendarView);
        dayt = findViewById(R.id.day);
        montht = findViewById(R.id.month);
        daynamet = findViewById(R.id.dayname);
        daytto = findViewById(R.id.dayto);
        monthtto = findViewById(R.id.monthto);
        daynametto = findViewById(R.id.daynameto);
        ok = findViewById(R.id.ok);
        root = findViewById(R.id.activity_change_status__of__car);
        reason = findViewById(R.id.reason);

        // The car id arrives as a string extra under "CarId" and is sent unchanged as car_id.
        CarId = getIntent().getStringExtra("CarId");

        calendarview.setOnDateChangedListener(this);
        // Range mode makes the calendar report a whole span through the OnRangeSelectedListener
        // set in listner().
        calendarview.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);

        calendarview.addDecorator(new OneDayDecorator());

        listner();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    void listner() {

        calendarview.setOnRangeSelectedListener(new OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
                // Index 0 is the start and the last index is the end, so the list needs at least
                // one entry; a one-day list gives the same day for both ends.
                int trs = dates.size();
                CalendarDay day = dates.get(0);
                int d = day.getDay();
                int m = day.getMonth();
                int y = day.getYear();
                // The month from CalendarDay is treated as zero-based, hence m + 1. The string is
                // not padded, e.g. day 5 of month index 2 gives "y-3-5"; yyyy-MM-dd still parses
                // it, and formatting it again stores "y-03-05" in fromdate1.
                String dates2 = "" + y + "-" + (m + 1) + "-" + d;
                try {
                    Date pdate = inputFormat.parse(dates2);
                    fromdate = outputFormat.format(pdate);
                    fromdate1 = inputFormat.format(pdate);
                    frommonth = MonthPatternFormat2.format(pdate);
                    fromdayname = DayNamePatternFormat.format(pdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                CalendarDay day1 = dates.get(trs - 1);
                int d1 = day1.getDay();
                int m1 = day1.getMonth();
                int y1 = day1.getYear();
                String dates1 = "" + y1 + "-" + (m1 + 1) + "-" + d1;
                try {
                    Date pdate = inputFormat.parse(dates1);
                    todate = outputFormat.format(pdate);
                    todate1 = inputFormat.format(pdate);
                    todayname = DayNamePatternFormat.format(pdate);
                    tomonth = MonthPatternFormat2.format(pdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // The day labels show the raw, unpadded day number, while month and weekday come
                // from the formatted fields.
                dayt.setText("" + d);
                montht.setText("" + frommonth);
                daynamet.setText(fromdayname);

                daytto.setText("" + d1);
                monthtto.setText("" + tomonth);
                daynametto.setText(todayname);


            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts once the reason is non-empty; the date fields are sent with
                // whatever values the range listener last left in them.
                enter_reson = reason.getText().toString();

                if (enter_reson.equals("") || enter_reson == null) {
                    Snackbar.make(root, "Enter Reson for chgange car status", Snackbar.LENGTH_LONG).show();
                } else {
                    new ChangeStatusCar().execute();
                }

            }
        });

    }


    private String getSelectedDatesString() {
        // Returns "No Selection" when the calendar has no selected date, otherwise that date in
        // the default-locale format.
        CalendarDay date = calendarview.getSelectedDate();
        if (date == null) {
            return "No Selection";
        }
        return FORMATTER.format(date.getDate());
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Each date tap stores the formatted selection in get_date.
        get_date = getSelectedDatesString();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; CarView is then started explicitly so the
        // user lands on it.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), CarView.class));
        finish();
    }

    /**
     * Runs the status change request: a progress overlay blocks the screen while the POST runs off
     * the main thread, and the reply is handled back on the main thread.
     */
    class ChangeStatusCar extends AsyncTask<String, Void, String> {
        KProgressHUD hud;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancellable spinner with the background dimmed by half; onPostExecute dismisses
            // it before anything else.
            hud = KProgressHUD.create(ChangeStatus_Of_Car.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // result is an activity field shared with onPostExecute; resetting it keeps a reply
            // from an earlier run from leaking into this one.
            result = "";
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.carrental.example/add_closing_seasons_ws");
                JSONObject params = new JSONObject();
                // These keys become the form body through getPostDataString; from and to use the
                // zero-padded yyyy-MM-dd form.
                params.put("from", fromdate1);
                params.put("to", todate1);
                params.put("car_id", CarId);
                params.put("reason", enter_reson);
                Log.e("Params", "" + params);
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are in milliseconds.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                try {
                    writer.write(getPostDataString(params));
                    writer.flush();
                } finally {
                    writer.close();
                }
                os.close();

                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    try {
                        String line;
                        // readLine drops line breaks, so a multi-line reply is joined into one
                        // string, which JSON parsing still accepts.
                        while ((line = in.readLine()) != null) {
                            result = result + line;
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    // Any non-200 reply leaves result empty. Parsing it in onPostExecute then
                    // throws, so the user gets a generic error message.
                    result = "";
                }
            } catch (Exception e) {
                // The exception text becomes the result. It is not JSON, so onPostExecute logs
                // the parse error and shows a generic error message.
                result = e.toString();
                Log.e("Err = ", e.toString());
            } finally {
                if (conn != null) {
                    // Disconnecting in finally releases the connection whether the request
                    // succeeded or threw.
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            hud.dismiss();
            super.onPostExecute(s);
            // Reads the shared field rather than s; both hold the same string at this point.
            Log.e("result = ", result);
            try {
                JSONObject vendor = new JSONObject(result);
                String status1 = vendor.getString("status");
                String message = vendor.getString("message");

                // getString coerces a numeric status to text, so both "1" and 1 in the reply count
                // as success.
                if (status1.equals("1")) {
                    Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();

                    // On success the car list screen is opened and this one finished.
                    Intent i = new Intent(ChangeStatus_Of_Car.this, CarView.class);
                    startActivity(i);
                    finish();
                } else {
                    Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // A body that is not JSON, or lacks status or message, lands here; the error is
                // logged and a generic message shown.
                result = e.toString();
                Log.e("Err2 = ", e.toString());
                Snackbar.make(root, "Could not change car status, please try again", Snackbar.LENGTH_LONG).show();

            }

        }


    }

    /**
     * Builds an application/x-www-form-urlencoded body: each key and each value's toString are
     * URL-encoded as UTF-8, and pairs are joined by "&" in the order keys() returns. For example
     * {"reason":"a b"} gives "reason=a+b"; an empty object gives an empty body.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<String> itr = params.keys();
        while (itr.hasNext()) {
            String key = itr.next();
            Object value = params.get(key);
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
        return result.toString();
    }


}
