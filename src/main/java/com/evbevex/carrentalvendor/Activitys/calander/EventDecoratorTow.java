/*
 * Draws a radius-10 dot in the caller's colour under each day in a fixed set of dates; it matches
 * the same days as EventDecorator but draws a larger dot.
 */
package com.evbevex.carrentalvendor.Activitys.calander;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class EventDecoratorTow implements DayViewDecorator {

    private int color;
    private HashSet<CalendarDay> dates;

    public EventDecoratorTow(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // Copying into a hash set gives quick lookups and keeps this set unaffected by later
        // changes to the passed collection.
        this.dates = new HashSet<>(dates);

    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {

        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(10, color));
    }
}
