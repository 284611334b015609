/*
 * Static date helpers. They format the current moment, yesterday and Unix-second timestamps as
 * text, parse two date strings to count the days between them inclusively or test their order, and
 * check whether a timestamp is not yet past. Timestamps arrive as seconds and are multiplied by
 * 1000 to get the milliseconds Java's Date expects. Formatting uses the device's default time
 * zone. The timestamp converters and the two boolean checks catch errors and return "Not Found" or
 * false.
 */
package com.evbevex.carrentalvendor.Utils;

import android.util.Log;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ClassDate {
    public static String standardDateFormat = "yyyy-MM-dd";
    /**
     * Keeps the current time of day and moves back one calendar day; Calendar handles month and
     * year rollover.
     */
    public static Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }
    public static String getYesterdayDateString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd MMM, yyyy");
        return dateFormat.format(yesterday());
    }

    /**
     * Formats Unix seconds as day, short month name and year in the default zone and locale.
     */
    public static String getDate(long time) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
        Date currenTimeZone = new Date(time * 1000);
        return "" + sdf.format(currenTimeZone);
    }
    /**
     * Non-numeric input throws inside the try and the method returns "Not Found".
     */
    public static String timestampToDateConverter(String timestamp){
        String date = "Not Found";
        try{
            Timestamp ts=new Timestamp(Long.parseLong(timestamp)*1000L);
            Date timezone= new Date();
            timezone.setTime(ts.getTime());
            SimpleDateFormat timeformat=new SimpleDateFormat("dd/MM/yyyy");
            date=""+timeformat.format(timezone);
        } catch(Exception e){
            Log.e("Error", e.getMessage());
        }
        return date;
    }
    public static long Daybetween(String StartDate,String EndDate,String DateFormat){

        // The English locale makes month names in the pattern parse as English whatever the device
        // language.
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormat, Locale.ENGLISH);
        Date startdt = null;
        Date enddt = null;
        try {
            startdt = sdf.parse(StartDate);
            enddt = sdf.parse(EndDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Division truncates before one is added. Two times on the same day give 0 + 1 = 1; two
        // times 36 hours apart give 1 + 1 = 2.
        long difference = enddt.getTime() - startdt.getTime();
        // both the start and the end day are counted
        long days = (difference / (1000*60*60*24)) +1;
        return days;
    }
    public static String timestampToDateConverter_float_booking(String timestamp){
        String date = "Not Found";
        try{
            Timestamp ts=new Timestamp(Long.parseLong(timestamp)*1000L);
            Date timezone= new Date();
            timezone.setTime(ts.getTime());
            // M gives an unpadded month, and HH is the 24-hour clock.
            SimpleDateFormat timeformat=new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
            date=""+timeformat.format(timezone);
        } catch(Exception e){
            Log.e("Error", e.getMessage());
        }
        return date;
    }
    /**
     * True when the timestamp is now or later, false when it is earlier or cannot be parsed. The
     * comparison is at millisecond precision against the current clock.
     */
    public static boolean checkTimeStamp_FloatBooking(String timestamp){
        boolean status = false;
        try{
            Timestamp ts=new Timestamp(Long.parseLong(timestamp)*1000L);
            Date timezone= new Date();
            timezone.setTime(ts.getTime());

            Timestamp timestamp1=new Timestamp(System.currentTimeMillis());
            Date currentDate=new Date(timestamp1.getTime());
            if(timezone.compareTo(currentDate) > 0){
                status =true;
            }else if(timezone.compareTo(currentDate) < 0){
                status =false;
            }else if(timezone.compareTo(currentDate) == 0){
                status =true;
            }

        } catch(Exception e){
            Log.e("Error", e.getMessage());
        }
        return status;
    }

    /**
     * True only for strictly earlier; equal dates and parse failures both give false. Parsing uses
     * the device's default locale.
     */
    public static boolean dateComparison(String date1, String date2, String dateFormat){
        boolean isBefore = false;
        try{
            SimpleDateFormat formatDateTime = new SimpleDateFormat(dateFormat);
            Date firstDate = formatDateTime.parse(date1);
            Date secondDate = formatDateTime.parse(date2);

            if(firstDate.before(secondDate)){
                //first date is before second date
                isBefore = true;
            }else {
                //first date is not before second date
                isBefore = false;
            }
        }catch (Exception e){
            isBefore = false;
        }
        return isBefore;
    }

    /**
     * Formats the current moment with the caller's pattern, in the default locale and zone.
     */
    public static String getCurrentDateWithPattern(String pattern){
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
        return df.format(date);
    }
}
