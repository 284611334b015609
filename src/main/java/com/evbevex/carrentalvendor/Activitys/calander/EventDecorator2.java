/*
 * Puts a dot of the given colour under every day in the calendar, because shouldDecorate accepts
 * all days.
 */
package com.evbevex.carrentalvendor.Activitys.calander;

import android.app.Activity;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

public class EventDecorator2 implements DayViewDecorator {

    private int color;

    public EventDecorator2(int color, Activity activity) {
        this.color = color;

    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {

        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Radius 10, larger than the 8 that EventDecorator uses for days in a set.
        view.addSpan(new DotSpan(10, color));
    }
}
