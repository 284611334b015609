/*
 * Lets the user pick a date range on a MaterialCalendarView and returns it to the calling activity
 * as a result. The "key" extra sets the selectable window. With "self" it runs from today to the
 * end of 2030. With any other value it runs from today up to the day count stored under "date" in
 * the TimeTravel preferences. When a range is chosen and a connection is present, the first and
 * last days are rebuilt as yyyy-MM-dd strings and reformatted. They are then shown in the header
 * text views and returned as the extras fromdate, todate and fromdate1 before the activity
 * finishes. Back and the home arrow both return RESULT_OK with empty fromdate and todate.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evbevex.carrentalvendor.Activitys.calander.OneDayDecorator;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Registered as the single-date listener in onCreate, while the range listener set there carries
 * the result back.
 */
public class DateSelection_Calender extends BaseActivity implements OnDateSelectedListener, MASTERURL {
    MaterialCalendarView calendarview;
    TextView dayt, montht, daynamet, daytto, monthtto, daynametto;
    String CurrentDateToday,fromdayname,todayname,frommonth,tomonth;
    /**
     * fromdate and todate hold the "dd MMM, yyyy" display form, and fromdate1 holds the start in
     * yyyy-MM-dd form.
     */
    String fromdate = null;
    String fromdate1 = null;
    String todate = null;
    ArrayList<CalendarDay> dates = new ArrayList<>();
    Button ok;
    String result = null;
    View root;
    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    String today,vid,key;
    String monthfrom,fromday,monthto;

    String inputPattern = "yyyy-MM-dd";
    String outputPattern = "dd MMM, yyyy";

    String DayNamePattern = "EEEE";
    String MonthPattern = "MM";
    String MonthPattern2 = "MMM";
    String DayPattern = "dd";
    String YearPattern = "yyyy";


    /**
     * Used both to parse the string built from a CalendarDay and to write fromdate1. Parsing
     * accepts single-digit month and day, so Y-3-5 becomes Y-03-05.
     */
    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

    SimpleDateFormat DayNamePatternFormat = new SimpleDateFormat(DayNamePattern);
    SimpleDateFormat MonthPatternFormat = new SimpleDateFormat(MonthPattern);
    SimpleDateFormat DayPatternFormat = new SimpleDateFormat(DayPattern);
    SimpleDateFormat MonthPatternFormat2 = new SimpleDateFormat(MonthPattern2);
    SimpleDateFormat YearPatternFormat = new SimpleDateFormat(YearPattern);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_selection__calender);
        new Notification_Click().go(DateSelection_Calender.this,"Select Date","no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        calendarview = (MaterialCalendarView) findViewById(R.id.calendarView);
        dayt = (TextView) findViewById(R.id.day);
        montht = (TextView) findViewById(R.id.month);
        daynamet = (TextView) findViewById(R.id.dayname);
        daytto = (TextView) findViewById(R.id.dayto);
        monthtto = (TextView) findViewById(R.id.monthto);
        daynametto = (TextView) findViewById(R.id.daynameto);
        root = findViewById(R.id.activity_date_selection__calender);


        String keyExtra = getIntent().getStringExtra("key");
        calendarview.setOnDateChangedListener(this);
        calendarview.setSelectionMode(calendarview.SELECTION_MODE_RANGE);
        final OneDayDecorator oneDayDecorator = new OneDayDecorator();
        calendarview.addDecorator(oneDayDecorator);

        // Number of days ahead that a non-self booking may be made
        String date = getSharedPreferences("TimeTravel", Context.MODE_PRIVATE).getString("date", "");

        // Today is formatted, then split back into numbers. One is subtracted from the month
        // because this code treats CalendarDay months as zero-based, matching the +1 applied to
        // getMonth in the range listener.
        Date cc = new Date();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        CurrentDateToday = df.format(cc);
        String today[] = CurrentDateToday.split("-");
        int mindate = Integer.parseInt(today[0]);
        int monthmin = Integer.parseInt(today[1]) - 1;
        int daymin = Integer.parseInt(today[2]);


        // For "self" the upper bound is month index 11 under the zero-based scheme, which is
        // December 31.
        if (keyExtra.equals("self")) {
            calendarview.state().edit()
                    .setMinimumDate(CalendarDay.from(mindate, monthmin, daymin))
                    .setMaximumDate(CalendarDay.from(2030, 11, 31))
                    .setCalendarDisplayMode(CalendarMode.MONTHS)
                    .commit();
        } else {
            // Adds the stored day count through GregorianCalendar, so a month or year boundary
            // rolls over. For example, 7 days from the 28th of a 30-day month gives the 5th of the
            // next month.
            String dateeee = addDays(cc, Integer.parseInt(date));

            String today1[] = dateeee.split("-");
            int maxdate = Integer.parseInt(today1[0]);
            int monthmax = Integer.parseInt(today1[1]) - 1;
            int daymax = Integer.parseInt(today1[2]);


            calendarview.state().edit()
                    .setMinimumDate(CalendarDay.from(mindate, monthmin, daymin))
                    .setMaximumDate(CalendarDay.from(maxdate, monthmax, daymax))
                    .setCalendarDisplayMode(CalendarMode.MONTHS)
                    .commit();
        }

        SharedPreferences getvid = getSharedPreferences("VenderID", MODE_PRIVATE);
        vid = getvid.getString("vid", "");


        calendarview.setOnRangeSelectedListener(new OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> selected) {
                if (new Connection().isConnectingToInternet(getApplicationContext())) {
                    // The first and last entries of the selected list are taken as the range ends.
                    // A one-day range makes both the same day.
                    int l = selected.size();
                    CalendarDay firstDay = selected.get(0);
                    int day = firstDay.getDay();
                    int underlaydate = firstDay.getMonth();
                    // Example: month index 2 and day 5 in year Y build "Y-3-5". This yields
                    // fromdate "05 Mar, Y", fromdate1 "Y-03-05", frommonth "Mar", and the full
                    // weekday name.
                    String dtStart = firstDay.getYear() + "-" + (underlaydate + 1) + "-" + day;

                    try {
                        Date datefrom = inputFormat.parse(dtStart);
                        fromdate = outputFormat.format(datefrom);
                        fromdate1 = inputFormat.format(datefrom);
                        frommonth = MonthPatternFormat2.format(datefrom);
                        fromdayname = DayNamePatternFormat.format(datefrom);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    CalendarDay lastDay = selected.get(l - 1);
                    int day2 = lastDay.getDay();
                    underlaydate = lastDay.getMonth();
                    dtStart = lastDay.getYear() + "-" + (underlaydate + 1) + "-" + day2;

                    try {
                        Date dateto = inputFormat.parse(dtStart);
                        todate = outputFormat.format(dateto);
                        todayname = DayNamePatternFormat.format(dateto);
                        tomonth = MonthPatternFormat2.format(dateto);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The header shows the raw day number, such as 5 rather than 05, while the
                    // month and weekday come from the formatted strings.
                    dayt.setText(day + "");
                    montht.setText(frommonth + "");
                    daynamet.setText(fromdayname);
                    daytto.setText(day2 + "");
                    monthtto.setText(tomonth + "");
                    daynametto.setText(todayname);

                    if (dayt.getText().toString().equals("From Date") || daytto.getText().toString().equals("To Date")) {

                        Snackbar.make(root, "Please select from and to dates", Snackbar.LENGTH_LONG).show();
                    } else {
                        // The caller reads these extras from the RESULT_OK result. fromdate1 is
                        // sent only on this path.
                        Intent i = new Intent();
                        i.putExtra("fromdate", fromdate);
                        i.putExtra("todate", todate);
                        i.putExtra("fromdate1", fromdate1);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Static helper that returns the date d plus days as a yyyy-MM-dd string. A negative count
     * moves backwards.
     */
    public static String addDays(Date d, int days) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(d);
        cal.add(Calendar.DATE, days);
        return dateFormat.format(cal.getTime());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Gives the same empty result as back, so the caller gets RESULT_OK with empty fromdate
        // and todate and no fromdate1.
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent();
            i.putExtra("fromdate", "");
            i.putExtra("todate", "");
            setResult(RESULT_OK, i);
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, because the default back handling finishes
        // the activity and a result must be in place before that.
        Intent i = new Intent();
        i.putExtra("fromdate", "");
        i.putExtra("todate", "");
        setResult(RESULT_OK, i);
        super.onBackPressed();
        finish();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Returns "No Selection" when getSelectedDate gives null. Otherwise it formats that day with
     * the default-locale date instance in FORMATTER.
     */
    private String getSelectedDatesString() {
        CalendarDay date = calendarview.getSelectedDate();
        if (date == null) {
            return "No Selection";
        }
        return FORMATTER.format(date.getDate());
    }

}
