/*
 * Highlights one day by making its label bold, five percent larger and a fixed colour; the day
 * starts as today and setDate can move it to another day.
 */
package com.evbevex.carrentalvendor.Activitys.calander;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

public class OneDayDecorator implements DayViewDecorator {

    private CalendarDay date;


    public OneDayDecorator() {
        date = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A null date makes this decorator match no day at all.
        return date != null && day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new RelativeSizeSpan(1.05f));
        // All three spans are added to the matched day, so the bold, size and colour effects
        // combine.
        view.addSpan(new ForegroundColorSpan(Color.parseColor("#61BD00")));

    }

    /**
     * Replaces the highlighted day with the calendar day of the given Date.
     */
    public void setDate(Date date) {
        this.date = CalendarDay.from(date);
    }
}
