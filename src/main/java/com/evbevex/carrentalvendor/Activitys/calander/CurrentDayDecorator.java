/*
 * Marks the day on which this decorator was built by giving it a drawable as its selection
 * background; the calendar view asks shouldDecorate about each day and applies decorate only to
 * the days it accepts.
 */
package com.evbevex.carrentalvendor.Activitys.calander;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.evbevex.carrentalvendor.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

public class CurrentDayDecorator implements DayViewDecorator{
    private Drawable drawable;
    /**
     * Captured once at construction, so the marked day stays the same even if the decorator is
     * still in use after midnight.
     */
    CalendarDay currentDay = CalendarDay.from(new Date());
    public CurrentDayDecorator(Activity context) {
        drawable = ContextCompat.getDrawable(context, R.drawable.red);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.equals(currentDay);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
