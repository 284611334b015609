/*
 * Shows a month-view calendar from which the user picks one day and returns it to the calling
 * activity as a result. onCreate reads the "key" extra to choose the selectable range: from today,
 * from a fixed early date, or from today up to a number of days kept in preferences, with addDays
 * computing that upper bound. Picking a day fires onDateSelected, which formats the day into a
 * display string and a year-month-day string, puts them in the result Intent and finishes. The Up
 * button and the back key build a result with empty date strings instead.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Activitys.calander.OneDayDecorator;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateSelection_CalenderSingle extends BaseActivity implements OnDateSelectedListener, OnMonthChangedListener,
        MASTERURL {
    MaterialCalendarView calendarview;
    String fromdate = null, fromdate1 = null, todate = null, key, vid;
    ArrayList<CalendarDay> dates = new ArrayList<>();
    TextView dayt, montht, daynamet, daytto, monthtto, daynametto;
    String result, fromdayname, todayname, monthfrom, fromday, frommonth, today, tomonth, monthto;
    View root;
    Button ok;
    String CurrentDateToday;
    String
            inputPattern = "yyyy-MM-dd",
            outputPattern = "dd MMM, yyyy",
            DayNamePattern = "EEEE",
            MonthPattern = "MM",
            MonthPattern2 = "MMM",
            DayPattern = "dd",
            YearPattern = "yyyy";

    /**
     * Every formatter is pinned to Locale.ENGLISH so that "MMM" and "EEEE" give English month and
     * day names whatever the device language is.
     */
    SimpleDateFormat
            inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH),
            outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH),
            DayNamePatternFormat = new SimpleDateFormat(DayNamePattern, Locale.ENGLISH),
            MonthPatternFormat = new SimpleDateFormat(MonthPattern, Locale.ENGLISH),
            DayPatternFormat = new SimpleDateFormat(DayPattern, Locale.ENGLISH),
            MonthPatternFormat2 = new SimpleDateFormat(MonthPattern2, Locale.ENGLISH),
            YearPatternFormat = new SimpleDateFormat(YearPattern, Locale.ENGLISH);


    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forcing the English locale on the defaults and resources before setContentView means the
        // layout is inflated under that configuration.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        this.getResources().updateConfiguration(config, null);
        setContentView(R.layout.activity_date_selection__calender);

        new Notification_Click().go(DateSelection_CalenderSingle.this, "Select Date", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        calendarview = findViewById(R.id.calendarView);
        dayt = findViewById(R.id.day);
        montht = findViewById(R.id.month);
        daynamet = findViewById(R.id.dayname);
        daytto = findViewById(R.id.dayto);
        monthtto = findViewById(R.id.monthto);
        daynametto = findViewById(R.id.daynameto);
        root = findViewById(R.id.activity_date_selection__calender);
        LinearLayout left = findViewById(R.id.left);

        left.setVisibility(View.GONE);
        // The caller must supply this extra, because calling equals on a null key below throws a
        // NullPointerException.
        String key = getIntent().getStringExtra("key");

        calendarview.setOnDateChangedListener(this);

        //Add one day decorator to calendar
        calendarview.addDecorator(new OneDayDecorator());


        SharedPreferences prefs = getSharedPreferences("TimeTravel",
                MODE_PRIVATE);

        // Number of days ahead that may be selected
        String date = prefs.getString("date", "");

        Date c = new Date();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        CurrentDateToday = df.format(c);
        String date1 = CurrentDateToday;
        // Today's year-month-day string is split into numbers, and the month is reduced by one
        // because CalendarDay is used here with zero-based months, which onDateSelected undoes
        // with month + 1.
        String[] dateSplit = date1.split("-");
        int year1 = Integer.parseInt(dateSplit[0]);
        int month1 = Integer.parseInt(dateSplit[1]);
        month1 = month1 - 1;
        int day1 = Integer.parseInt(dateSplit[2]);

        if (key.equals("self")) {
            // Mode "self" allows only today through the last day of 2030, with 11 as the
            // zero-based December.
            calendarview.state().edit()
                    .setMinimumDate(CalendarDay.from(year1, month1, day1))
                    .setMaximumDate(CalendarDay.from(2030, 11, 31))
                    .setCalendarDisplayMode(CalendarMode.MONTHS)
                    .commit();

        } else if (key.equals("payment")) {
            // Mode "payment" also allows past days back to the end of 1976, so earlier dates can
            // be picked.
            calendarview.state().edit()
                    .setMinimumDate(CalendarDay.from(1976, 11, 31))
                    .setMaximumDate(CalendarDay.from(2030, 11, 31))
                    .setCalendarDisplayMode(CalendarMode.MONTHS)
                    .commit();

        } else {
            try {
                // Any other key limits the range to today plus the stored number of days. If that
                // value is not an integer, the exception is swallowed and no minimum or maximum is
                // set here.
                String date13 = addDays(c, Integer.parseInt(date));

                String[] dateSplit1 = date13.split("-");
                int year = Integer.parseInt(dateSplit1[0]);
                int month = Integer.parseInt(dateSplit1[1]);
                month = month - 1;
                int day = Integer.parseInt(dateSplit1[2]);


                calendarview.state().edit()
                        .setMinimumDate(CalendarDay.from(year1, month1, day1))
                        .setMaximumDate(CalendarDay.from(year, month, day))
                        .setCalendarDisplayMode(CalendarMode.MONTHS)
                        .commit();


            } catch (Exception e) {
            }
        }


        SharedPreferences sf = getSharedPreferences("VenderID", MODE_PRIVATE);
        vid = sf.getString("vid", "");


    }

    /**
     * Adds days through GregorianCalendar so month and year rollover are handled, and returns the
     * result as yyyy-MM-dd. For example, adding 3 days to the 30th of a 31-day month gives the 2nd
     * of the next month. A negative count moves backward.
     */
    public static String addDays(Date d, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(d);
        cal.add(GregorianCalendar.DATE, days);
        return sdf.format(cal.getTime());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow returns RESULT_OK with empty fromdate and todate, so callers must treat
        // empty strings as no selection rather than rely on RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {

            Intent intent = new Intent();
            intent.putExtra("fromdate", "");
            intent.putExtra("todate", "");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent();
        intent.putExtra("fromdate", "");
        intent.putExtra("todate", "");
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    @Override
    public void onDateSelected(MaterialCalendarView materialCalendarView, CalendarDay calendarDay, boolean b) {
        int day = calendarDay.getDay();
        int month = calendarDay.getMonth();
        int year = calendarDay.getYear();
        // The string is built without zero padding. For day 5 of month index 2, it reads year-3-5,
        // which the lenient yyyy-MM-dd parser still accepts.
        String dateString = (year) + "-" + (month + 1) + "-" + (day);
        Log.e("Date = ", dateString);

        Date ActivityDate = null;

        try {
            // After the parse, fromdate becomes the display form such as "05 Mar, <year>", and
            // fromdate1 becomes the padded form year-03-05. On a ParseException, both keep their
            // earlier values, which are null on the first pick.
            ActivityDate = inputFormat.parse(dateString);
            fromdate = (outputFormat.format(ActivityDate));
            fromdate1 = (inputFormat.format(ActivityDate));


            frommonth = (MonthPatternFormat2.format(ActivityDate));
            fromdayname = (DayNamePatternFormat.format(ActivityDate));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        Intent intent = new Intent();
        intent.putExtra("fromdate", fromdate);
        intent.putExtra("todate", todate);
        intent.putExtra("fromdate1", fromdate1);
        setResult(Activity.RESULT_OK, intent);
        finish();
        dayt.setText("" + day);
        montht.setText("" + frommonth);
        daynamet.setText(fromdayname);
    }


    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // The action bar title follows the visible month, formatted with the shared default-style
        // date formatter from the first day the widget reports for it.
        getSupportActionBar().setTitle(FORMATTER.format(date.getDate()));
    }

}
