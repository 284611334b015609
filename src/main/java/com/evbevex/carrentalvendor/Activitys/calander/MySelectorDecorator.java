/*
 * Applies the my_selector drawable as the selection background of every calendar day; the drawable
 * is loaded once from the activity's resources and reused for each day.
 */
package com.evbevex.carrentalvendor.Activitys.calander;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.evbevex.carrentalvendor.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class MySelectorDecorator implements DayViewDecorator {

    private final Drawable drawable;

    public MySelectorDecorator(Activity context) {
        drawable = context.getResources().getDrawable(R.drawable.my_selector);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Returning true for all days makes this the selection style across the whole calendar.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
