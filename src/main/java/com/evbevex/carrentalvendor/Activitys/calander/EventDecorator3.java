/*
 * Targets only the days in a given set; for the accepted days it creates a TextView, attaches it
 * through the facade and sets its text to the printed form of the whole date set, not of a single
 * day.
 */
package com.evbevex.carrentalvendor.Activitys.calander;

import android.app.Activity;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

public class EventDecorator3 implements DayViewDecorator {

    private int color;
    Activity ctx;
    TextView tv;
    private HashSet<CalendarDay> dates;

    public EventDecorator3(Activity context, int color, Collection<CalendarDay> dates) {
        this.ctx = context;
        // Copied into a hash set so shouldDecorate can check membership directly and later edits
        // to the caller's collection have no effect here.
        this.dates = new HashSet<>(dates);
        this.color = color;

    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {

        tv = new TextView(ctx);
        view.addSpan(tv);

        for (int i=0;i<dates.size();i++){

            tv.setText(String.valueOf(dates));
        }
    }
}
