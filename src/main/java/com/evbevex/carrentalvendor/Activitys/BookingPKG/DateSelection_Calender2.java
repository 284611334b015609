/*
 * An Android screen that lets a vendor pick a booking date range on a MaterialCalendarView and
 * then opens the next booking screen with that range. onCreate preselects the day passed in the
 * "selected_date" extra. It limits the calendar using today and either a stored travel date or a
 * fixed far bound, depending on the "Key" extra. The range listener fills the from/to views and
 * the shared date-string fields, which the OK handler then checks before forwarding. A nested
 * AsyncTask posts the vendor id to a web service and repaints the calendar with red markers on the
 * booked days it returns.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.calander.EventDecorator;
import com.evbevex.carrentalvendor.Activitys.calander.EventDecorator2;
import com.evbevex.carrentalvendor.Activitys.calander.OneDayDecorator;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class DateSelection_Calender2 extends BaseActivity  implements  OnDateSelectedListener,MASTERURL {

    MaterialCalendarView calendarview;
    TextView daynamet, dayt, montht;
    Button ok;
    String fromdate = null, fromdate1 = null;
    String todate = null;
    String today,fromday;
    String todayname, fromdayname;
    TextView daynametto, daytto, monthtto;
    String tomonth, frommonth;
    View root;
    String get_date;
    /**
     * Default-locale medium date format used only by getSelectedDatesString.
     */
    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    String inputPattern = "yyyy-MM-dd";
    String outputPattern = "dd MMM, yyyy";
    String DayNamePattern = "EEEE";
    String MonthPattern = "MM";
    String MonthPattern2 = "MMM";
    String DayPattern = "dd";
    String YearPattern = "yyyy";

    String monthfrom, monthto;


    /**
     * Parsing with these numeric patterns also accepts unpadded fields because the dash separates
     * them, so a month of 3 parses the same as 03.
     */
    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

    SimpleDateFormat DayNamePatternFormat = new SimpleDateFormat(DayNamePattern);
    SimpleDateFormat MonthPatternFormat = new SimpleDateFormat(MonthPattern);
    SimpleDateFormat DayPatternFormat = new SimpleDateFormat(DayPattern);

    SimpleDateFormat MonthPatternFormat2 = new SimpleDateFormat(MonthPattern2);
    SimpleDateFormat YearPatternFormat = new SimpleDateFormat(YearPattern);
    String selected_date;
    String CurrentDateToday;
    String key;
    String vid;
    String result;
    /**
     * Booked days from the web service; each red EventDecorator is built over this one list.
     */
    ArrayList<CalendarDay> dates = new ArrayList<>();

    /**
     * Returns d shifted by days as a zero-padded yyyy-MM-dd string. GregorianCalendar.add rolls
     * over month and year ends, and a negative count moves backwards.
     */
    public static String addDays(Date d, int days) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(d);
        cal.add(Calendar.DATE, days);

        String datenew = formatter.format(cal.getTime());
        return datenew;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_selection__calender);
        Notification_Click c = new Notification_Click();
        c.go(DateSelection_Calender2.this, "Select Date", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        calendarview = (MaterialCalendarView) findViewById(R.id.calendarView);
        dayt = (TextView) findViewById(R.id.day);
        montht = (TextView) findViewById(R.id.month);
        daynamet = (TextView) findViewById(R.id.dayname);
        daytto = (TextView) findViewById(R.id.dayto);
        monthtto = (TextView) findViewById(R.id.monthto);
        daynametto = (TextView) findViewById(R.id.daynameto);
        root = findViewById(R.id.activity_date_selection__calender);
        // The shared layout hides the OK button; only this range picker uses it.
        ok = (Button) findViewById(R.id.ok);
        ok.setVisibility(View.VISIBLE);
        calendarview.setOnDateChangedListener((OnDateSelectedListener) this);
        calendarview.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);

        calendarview.addDecorator(new OneDayDecorator());

        Intent intent = getIntent();
        key = intent.getStringExtra("Key");

        selected_date = intent.getStringExtra("selected_date");
        // The extra must be present and hold three numeric dash-separated parts. A null extra or a
        // non-numeric part throws here and stops the screen from opening.
        String[] dispatch_date_parts1 = selected_date.split("-");
        int yearr = Integer.parseInt(dispatch_date_parts1[0]);
        int month = Integer.parseInt(dispatch_date_parts1[1]);
        int day = Integer.parseInt(dispatch_date_parts1[2]);

        calendarview.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        // CalendarDay months are zero-based here, so the one-based month from the string is
        // reduced by one. The range listener adds it back.
        calendarview.setDateSelected(CalendarDay.from(yearr, month - 1, day), true);

        Date date = new Date();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Kept zero-padded so that plain string comparison in the OK handler follows calendar
        // order.
        CurrentDateToday = df.format(date);
        String[] current_date_parts1 = CurrentDateToday.split("-");
        int dyear = Integer.parseInt(current_date_parts1[0]);
        int dmonth = Integer.parseInt(current_date_parts1[1]);
        int dday = Integer.parseInt(current_date_parts1[2]);
        int zeroBasedMonth = (dmonth - 1);


        SharedPreferences preferences_travel_time = getSharedPreferences("TimeTravel", Context.MODE_PRIVATE);
        // This stored date is parsed before the key check, so it must hold three numeric parts on
        // every path. The empty default makes parseInt throw.
        String date2 = preferences_travel_time.getString("date", "");
        String time2 = preferences_travel_time.getString("time", "");

        String nextDate = DateSelection_Calender2.addDays(date, 7);

        String[] today_date_parts = nextDate.split("-");
        Integer latertodayyear = Integer.parseInt(today_date_parts[0]);
        Integer latertodaymonth = Integer.parseInt(today_date_parts[1]);
        Integer latertodayday = Integer.parseInt(today_date_parts[2]);


        String[] parts2 = date2.split("-");
        int year1 = Integer.parseInt(parts2[0]);
        int month1 = Integer.parseInt(parts2[1]);
        int day1 = Integer.parseInt(parts2[2]);

        int zeroBasedMonth1 = (month1 - 1);
        Log.e("master date =", year1 + " " + day1 + " " + zeroBasedMonth1);
        // Key "2" limits selection to today through the stored travel date. Any other key allows
        // the first of the current month through month index 11 (December) of 2030. A null key
        // throws.
        if (key.equals("2")) {
            calendarview.state().edit()
                    .setFirstDayOfWeek(Calendar.SUNDAY)
                    .setMinimumDate(CalendarDay.from(dyear, zeroBasedMonth, dday))
                    .setMaximumDate(CalendarDay.from(year1, zeroBasedMonth1, day1))
                    .setCalendarDisplayMode(CalendarMode.MONTHS)
                    .commit();
        } else {
            calendarview.state().edit()
                    .setFirstDayOfWeek(Calendar.SUNDAY)
                    .setMinimumDate(CalendarDay.from(dyear, zeroBasedMonth, 1))
                    .setMaximumDate(CalendarDay.from(2030, 11, 31))
                    .setCalendarDisplayMode(CalendarMode.MONTHS)
                    .commit();
        }

        // Vendor id read here is the only per-user value the web request sends.
        SharedPreferences preferences_vid = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vid = preferences_vid.getString("vid", "");


        calendarview.setOnRangeSelectedListener(new OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
                // The listener parameter shadows the booked-days field. Its first and last entries
                // are taken as the two ends of the chosen range.
                int size = dates.size();
                CalendarDay past = dates.get(0);
                CalendarDay present = dates.get(size - 1);
                // getMonth is zero-based, so one is added. Day and month stay unpadded, which
                // inputFormat still parses, for example year-3-5.
                String pastdate = past.getYear() + "-" + (past.getMonth() + 1) + "-" + past.getDay();
                String futuredate = present.getYear() + "-" + (present.getMonth()+ 1) + "-" + present.getDay();

                int fromday = past.getDay();
                try {
                    // One parsed Date yields the display form "dd MMM, yyyy", the padded
                    // yyyy-MM-dd form used for validation, the short month name and the weekday
                    // name.
                    Date obj = inputFormat.parse(pastdate);
                    fromdate = outputFormat.format(obj);
                    fromdate1 = inputFormat.format(obj);
                    frommonth = MonthPatternFormat2.format(obj);
                    fromdayname = DayNamePatternFormat.format(obj);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                int todate1 = present.getDay();
                try {
                    Date obj = inputFormat.parse(futuredate);
                    todate = outputFormat.format(obj);
                    todayname = DayNamePatternFormat.format(obj);
                    tomonth = MonthPatternFormat2.format(obj);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The day number is shown as a raw int, so day 5 appears as "5".
                dayt.setText(fromday + "");
                montht.setText(frommonth + "");
                daynamet.setText(fromdayname);
                daytto.setText(todate1 + "");
                monthtto.setText(tomonth + "");
                daynametto.setText(todayname);

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Log.e("datetetet = ", fromdate1 + " = " + CurrentDateToday);
                // Until a range is picked, the day views still show their placeholder text, so
                // either end matching it means no complete range.
                if (dayt.getText().toString().equals("From Date") || daytto.getText().toString().equals("To Date")) {
                    Snackbar.make(root, "Please select from and to dates", Snackbar.LENGTH_LONG).show();
                } else {



                    // compareTo below 1 covers both earlier strings and an equal string (result
                    // 0). A range starting today or earlier is therefore rejected, and only a
                    // start strictly after today passes.
                    if (fromdate1.compareTo(CurrentDateToday) < 1) {
                        Snackbar.make(root, "Please select valid date", Snackbar.LENGTH_LONG).show();
                    } else {
                        // Both targets receive the display-formatted strings rather than the
                        // yyyy-MM-dd form. finish removes this picker from the back stack.
                        if (key.equals("1")) {
                            Intent intent = new Intent(DateSelection_Calender2.this, SelfBook.class);
                            intent.putExtra("fromdate", fromdate);
                            intent.putExtra("todate", todate);
                            startActivity(intent);
                            finish();

                        } else {
                            Intent intent = new Intent(DateSelection_Calender2.this, Book.class);
                            intent.putExtra("fromdate", fromdate);
                            intent.putExtra("todate", todate);
                            startActivity(intent);
                            finish();

                        }
                    }
                }

            }
        });

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump interceptors act on views inflated for this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {

        // The default back handling finishes this screen, and the Dashboard is then opened
        // explicitly instead of returning to the previous one.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
        startActivity(intent);
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // The up arrow enabled in onCreate arrives as android.R.id.home and leads to the
        // Dashboard. The superclass result is still returned for every item.
        if (id == android.R.id.home) {
            Intent intent = new Intent(getApplicationContext(), Dashboard.class);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns "No Selection" when nothing is selected, otherwise the selected day's date in
     * FORMATTER's medium style.
     */
    private String getSelectedDatesString() {
        CalendarDay date = calendarview.getSelectedDate();
        if (date == null) {
            return "No Selection";
        }
        return FORMATTER.format(date.getDate());
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Keeps a text form of the latest selection in get_date on every tap, alongside the range
        // listener.
        get_date = getSelectedDatesString();

    }

    /**
     * Builds a form-urlencoded body: every key and value is URL-encoded as UTF-8 and pairs are
     * joined by "&". For example, a key a with value "x y" gives "a=x+y". Pair order follows the
     * JSONObject's key iterator.
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()) {

            String key = itr.next();
            Object value = params.get(key);

            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

        }
        return result.toString();
    }

    class Calander_Search extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Writes the activity's result field. onPostExecute parses that field, which holds the
            // same text as the returned value.
            result = "";
            try {
                URL url = new URL("https://www.vendorportal.example/get_particular_vendors_calander_ws");
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("vendor_id", vid);
                // Fixed bounds sent unchanged as from_date and to_date on every request.
                String start = "1483269088";
                String end = "2604395488";
                postDataParams.put("from_date", start);
                postDataParams.put("to_date", end);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Both connect and read waits are capped at 15 seconds.
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body must be written and the stream closed before getResponseCode, which
                // sends the request and waits for the reply.
                writer.write(getPostDataString(postDataParams));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                // Only HTTP 200 keeps the response body. Any other code leaves an empty string,
                // and any exception is swallowed, leaving whatever was read so far.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        result += line;
                    }
                    in.close();
                    conn.disconnect();
                } else {
                    result = "";
                }
            } catch (Exception ignored) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                String msg;
                // An empty or non-JSON result throws here. The catch below swallows it and leaves
                // the calendar decorators unchanged.
                JSONObject object = new JSONObject(result);
                msg = object.getString("status");
                String msg1 = object.getString("message");
                // Status "1" marks success. On success the old markers are cleared and the list is
                // rebuilt from scratch, so repeated calls do not pile up stale days.
                if (msg.equals("1")) {


                    dates.clear();
                    calendarview.removeDecorators();
                    calendarview.addDecorator(new EventDecorator2(Color.GREEN, DateSelection_Calender2.this));
                    // Each booking_details entry must carry From_date and Car_Number. A missing
                    // key throws and ends the loop, keeping the decorators added so far.
                    JSONArray jsonarray = object.getJSONArray("booking_details");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String add_type = jsonobject.getString("From_date");
                        String names = jsonobject.getString("Car_Number");
                        // From_date is read as whole seconds and turned into milliseconds below,
                        // for example 86400 becomes 86400000.
                        long timetime = Long.parseLong(add_type);
                        Calendar calendarListener = Calendar.getInstance();
                        calendarListener.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendarListener.getTimeInMillis()));
                        SimpleDateFormat dt = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                        Date date = new Date(timetime * 1000L);
                        String newdt = dt.format(date);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // The day is taken in the device's default time zone, so a timestamp near
                        // midnight can land on a neighbouring day elsewhere.
                        CalendarDay mainDate = CalendarDay.from(calendar);
                        dates.add(mainDate);
                        int direction = 0;
                        calendarListener.add(Calendar.DAY_OF_MONTH, direction);

                        // A new red decorator is added for every entry, each holding the same
                        // growing list, so later ones cover all days read so far.
                        calendarview.addDecorator(new EventDecorator(Color.RED, dates));
                    }

                } else {
                    // Any other status clears earlier red markers and leaves only the green base
                    // decorator.
                    calendarview.removeDecorators();
                    calendarview.addDecorator(new EventDecorator2(Color.GREEN, DateSelection_Calender2.this));
                }
            } catch (Exception ignored) {
            }

        }
    }

}
