/*
 * Draws a dot in a caller-chosen colour under each day that belongs to a given set of dates.
 */
package com.evbevex.carrentalvendor.Activitys.calander;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class EventDecorator implements DayViewDecorator {

    private int color;
    private HashSet<CalendarDay> dates;

    public EventDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // Copied into a hash set so membership checks are quick and later changes to the caller's
        // collection do not reach this decorator.
        this.dates = new HashSet<>(dates);

    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The dot radius here is 8, smaller than the 10 used by EventDecorator2 and
        // EventDecoratorTow.
        view.addSpan(new DotSpan(8, color));
    }
}
