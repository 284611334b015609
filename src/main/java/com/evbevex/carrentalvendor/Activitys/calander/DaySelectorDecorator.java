/*
 * Gives every day in the calendar the same selection background, because shouldDecorate accepts
 * all days; the drawable is loaded once in the constructor and shared by each decorated day.
 */
package com.evbevex.carrentalvendor.Activitys.calander;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.evbevex.carrentalvendor.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class DaySelectorDecorator implements DayViewDecorator {

    private final Drawable drawable;

    public DaySelectorDecorator(Activity context) {
        drawable = context.getResources().getDrawable(R.drawable.about_navi);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Accepting every day means no day keeps the calendar's default selection look.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
