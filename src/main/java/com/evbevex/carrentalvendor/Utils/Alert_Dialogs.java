/*
 * Builds and shows fare-breakdown dialogs for outstation, local and one-way trips from the
 * SearchListModel and the host activity given to the constructor. Each method follows the same
 * pattern: put a layout into a new Dialog, look up its text views, fill them by joining labels
 * with cd's values, wire an expand toggle, a close button and a cancellation link, then show the
 * dialog. Totals and rates are taken from cd as they are and only formatted here. Tapping the
 * cancellation link dismisses the dialog and finishes the host activity.
 */
package com.evbevex.carrentalvendor.Utils;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.R;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

public class Alert_Dialogs {
    /**
     * Holds the fare values that every dialog method reads, so it must be non-null before any of
     * them is called.
     */
    SearchListModel cd;
    /**
     * Owns each dialog and starts the web screen. It is finished when the cancellation link is
     * tapped.
     */
    AppCompatActivity ctx;
    /**
     * Holds the day count as a string. The outstation dialog both prints it and parses it as an
     * integer.
     */
    String number_of_days;

    String user_type;

    String pkgs, date, noofpessangers, routeid, artypeid, fromstate, tostate, fromcity, tocity, fromlong, fromlat, tolong, tolat, date2;
    String toDis, pickuptime, dateshow2, dateshow,pickloc;
    public Alert_Dialogs(AppCompatActivity ctx, SearchListModel cd, String number_of_days, String user_type) {
        this.ctx = ctx;
        this.cd = cd;
        this.number_of_days = number_of_days;
        this.user_type=user_type;
    }

    /**
     * Each call builds a new Dialog, and nothing is kept between calls.
     */
    public void OutStation_AlertDialog() {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.outstation_fare_dialog);
        // Being cancelable lets the back key dismiss the dialog as well as the close button.
        dialog.setCancelable(true);

        final TextView Rs_final,perkms,kms;
        Rs_final = (TextView)dialog.findViewById(R.id.rs);
        perkms = (TextView)dialog.findViewById(R.id.perkms);
        kms = (TextView)dialog.findViewById(R.id.kms);

        final TextView Day_Driver_Allowance,Night_Stay_Allowance,GST_chatge,Minimum_billable_kms_perday,Tolls_charges,Extra_Km_beyond,Cancel;
        Day_Driver_Allowance = (TextView)dialog.findViewById(R.id.Day_Driver_Allowance);
        Night_Stay_Allowance = (TextView)dialog.findViewById(R.id.Night_Stay_Allowance);
        GST_chatge = (TextView)dialog.findViewById(R.id.GST_chatge);
        Minimum_billable_kms_perday = (TextView)dialog.findViewById(R.id.Minimum_billable_kms_perd_ay);
        Tolls_charges = (TextView)dialog.findViewById(R.id.Tolls_charges);
        Extra_Km_beyond = (TextView)dialog.findViewById(R.id.Extra_Km_beyond);
        Cancel = (TextView)dialog.findViewById(R.id.Cancellation);

        // This expandable section holds the important points, and its starting state comes from
        // the layout.
        final  ExpandableRelativeLayout expandableLayout1=(ExpandableRelativeLayout)dialog.findViewById(R.id.expandableLayout1);
        TextView imp_point=(TextView)dialog.findViewById(R.id.imp_point);

        // Tapping the label flips the section: a collapsed section opens and an open one
        // collapses.
        imp_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayout1.toggle();

            }
        });

        // The same estimated billing distance feeds both the total-kms line and the extra-km line
        // below.
        String Full_distance = cd.getEstimated_Billing_KM();
        cd.getDistance();

        Rs_final.setText(cd.getTotal_Estimated_Price()+"/-"+"(Including GST)");
        // The pieces are joined as text, not computed: distance "600", days "2" and km price
        // "6000" read "Total 600 Kms for 2 day(s) = Rs.6000".
        kms.setText("Total "+Full_distance + " Kms for "+number_of_days+" day(s) = Rs."+cd.getEstimated_KM_Price());
        perkms.setText("Per Km charge = Rs."+cd.getRate_per_km());
        // The total shown after the multiplication comes from cd as it is, not from rate times
        // days calculated here.
        Day_Driver_Allowance.setText("Day Driver Allowance = Rs."+ cd.getDay_Driver_allowance()+"*"+number_of_days+" = Rs." + cd.getTotal_Day_Driver_allowances()+" ( 10 AM to 6 PM)");
        // Nights are days minus one, so "3" shows "*2" and "1" shows "*0". A non-numeric day count
        // makes parseInt throw NumberFormatException before show, so no dialog appears.
        Night_Stay_Allowance.setText("Night Stay Allowance Charge =  Rs." + cd.getNight_driver_Allowance()+"*"+(Integer.parseInt(number_of_days)-1)+" = Rs." + cd.getTotal_Night_driver_Allowance() +" ( between 10 PM to 6 AM)");
        GST_chatge.setText("GST = "+cd.getService_Tax_amount()+"("+cd.getService_Tax_percentage()+"%)");
        Minimum_billable_kms_perday.setText("Minimum billable kms per day = "+cd.getMinimum_day_KM()+" / Km");
        Tolls_charges.setText("Tolls, parking and state permits as per actuals");
        Extra_Km_beyond.setText("Extra Km beyond "+Full_distance +" "+" = Rs."+cd.getAdditiona_Km_Rate());

        final Button btnClose = (Button) dialog.findViewById(R.id.close);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Opens the cancellation policy in WebActivity, passing a URL extra and a key extra.
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, WebActivity.class);
                i.putExtra("URL", "https://www.rentals.example/CancellationPolicy");
                i.putExtra("key","v2v_search");
                ctx.startActivity(i);
                // The dialog is dismissed before its activity finishes, which avoids a
                // leaked-window error. Finishing removes this screen, so Back from the web page
                // skips it.
                dialog.dismiss();
                ctx.finish();

            }

        });


        // The dialog is displayed only after every text and listener is in place.
        dialog.show();


    }

    /**
     * Uses the same build, fill and show flow with the local layout: package price, included km
     * and hours, and per-extra rates. This dialog does not use the day count.
     */
    public void Local_AlertDialog() {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.fare_details_local);
        dialog.setCancelable(true);

        final TextView Rs_final,package_price,km,ll_hours,ll_Driver_allowance,ll_Gst_charges,ll_Tolls_charges,ll_Extra_Km_charges,ll_Extra_hour_charge,Driver_night_charge,ll_Cancalation;
        Rs_final = (TextView)dialog.findViewById(R.id.rs);
        package_price = (TextView)dialog.findViewById(R.id.package_price);
        km = (TextView)dialog.findViewById(R.id.km);
        ll_hours = (TextView)dialog.findViewById(R.id.hours);
        ll_Driver_allowance = (TextView)dialog.findViewById(R.id.day_driver_allowance);

        ll_Gst_charges = (TextView)dialog.findViewById(R.id.GST_chatge);
        ll_Tolls_charges = (TextView)dialog.findViewById(R.id.Tolls_charges);
        ll_Extra_Km_charges = (TextView)dialog.findViewById(R.id.Extra_Km_charge);
        ll_Extra_hour_charge = (TextView)dialog.findViewById(R.id.extra_hour_charge);
        Driver_night_charge = (TextView)dialog.findViewById(R.id.Driver_Night_allowance);
        ll_Cancalation = (TextView)dialog.findViewById(R.id.Cancellation);

        final  ExpandableRelativeLayout expandableLayout1=(ExpandableRelativeLayout)dialog.findViewById(R.id.expandableLayout1);
        TextView imp_point=(TextView)dialog.findViewById(R.id.imp_point);

        imp_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayout1.toggle();

            }
        });

        // The headline total carries the fixed "(Including GST)" suffix in all three dialogs.
        Rs_final.setText(cd.getTotal_Estimated_Price()+"/-"+"(Including GST)");
        package_price.setText("Package Price Rs." + cd.getPrice());
        km.setText("KM = "+ cd.getPackage_km());
        ll_hours.setText("Hours = "+cd.getPackage_hours());
        ll_Driver_allowance.setText("Day Driver Allowance = Rs."+ cd.getDay_Driver_allowance()+"");
        // In this dialog the night allowance is a fixed notice, not an amount.
        Driver_night_charge.setText("Driver Night allowance applicable between 10 PM to 6AM");
        ll_Gst_charges.setText("GST = "+cd.getService_Tax_amount()+"("+cd.getService_Tax_percentage()+"%)");
        // Rates are printed as cd returns them, with no further formatting.
        ll_Extra_hour_charge.setText("Per Extra Hour charge = "+cd.getAdditonal_charges_per_hours());
        ll_Tolls_charges.setText("Tolls, parking and state permits as per actuals");
        ll_Extra_Km_charges.setText("Per Extra Km charge = Rs."+cd.getAdditonal_charges_per_km());


        final Button btnClose = (Button) dialog.findViewById(R.id.close);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Uses the same cancellation flow as the outstation dialog: start the web page, dismiss
        // the dialog, then finish the host.
        ll_Cancalation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, WebActivity.class);
                i.putExtra("URL", "https://www.rentals.example/CancellationPolicy");
                i.putExtra("key","v2v_search");
                ctx.startActivity(i);
                dialog.dismiss();
                ctx.finish();

            }

        });


        dialog.show();

    }

    /**
     * Uses the same flow with the one-way layout, driven by the route price and the km and hours
     * included in the route.
     */
    public void OneWay_AlertDialog() {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.fare_details_oneway);
        dialog.setCancelable(true);

        final TextView Rs_final,package_price,km,ll_hours,ll_Driver_allowance,ll_Gst_charges,ll_Tolls_charges,ll_Extra_Km_charges,ll_Extra_hour_charge,Driver_night_charge,ll_Cancalation;
        Rs_final = (TextView)dialog.findViewById(R.id.rs);
        package_price = (TextView)dialog.findViewById(R.id.package_price);
        km = (TextView)dialog.findViewById(R.id.km);
        ll_hours = (TextView)dialog.findViewById(R.id.hours);
        ll_Driver_allowance = (TextView)dialog.findViewById(R.id.day_driver_allowance);

        ll_Gst_charges = (TextView)dialog.findViewById(R.id.GST_chatge);
        ll_Tolls_charges = (TextView)dialog.findViewById(R.id.Tolls_charges);
        ll_Extra_Km_charges = (TextView)dialog.findViewById(R.id.Extra_Km_charge);
        ll_Extra_hour_charge = (TextView)dialog.findViewById(R.id.extra_hour_charge);
        Driver_night_charge = (TextView)dialog.findViewById(R.id.Driver_Night_allowance);
        ll_Cancalation = (TextView)dialog.findViewById(R.id.Cancellation);
        final  ExpandableRelativeLayout expandableLayout1=(ExpandableRelativeLayout)dialog.findViewById(R.id.expandableLayout1);
        TextView imp_point=(TextView)dialog.findViewById(R.id.imp_point);

        imp_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayout1.toggle();

            }
        });
        // The allowance block is hidden, so this dialog shows no driver allowance lines.
        LinearLayout alounce = (LinearLayout)dialog.findViewById(R.id.alounce);
        alounce.setVisibility(View.GONE);
        Rs_final.setText(cd.getTotal_Estimated_Price()+"/-"+"(Including GST)");
        package_price.setText("Route Price = Rs." + cd.getRoute_price());
        km.setText("KM = "+ cd.getKM_Included_in_route());
        ll_hours.setText("Hours = "+cd.getHours_included());

        ll_Gst_charges.setText("GST = "+cd.getService_Tax_amount()+"("+cd.getService_Tax_percentage()+"%)");
        ll_Extra_hour_charge.setText("Per Extra Hour charge = Rs."+cd.getExtra_hour_charges());
        ll_Tolls_charges.setText("Tolls, parking and state permits as per actuals");
        // The per-extra-km rate uses the same cd field as the outstation dialog's extra-km line.
        ll_Extra_Km_charges.setText("Per Extra Km charge = Rs. "+cd.getAdditiona_Km_Rate());

        // It does not matter that this listener is wired before the close button, since neither
        // runs until a tap after show.
        ll_Cancalation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, WebActivity.class);
                i.putExtra("URL", "https://www.rentals.example/CancellationPolicy");
                i.putExtra("key","v2v_search");
                ctx.startActivity(i);
                dialog.dismiss();
                ctx.finish();

            }

        });

        final Button btnClose = (Button) dialog.findViewById(R.id.close);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // The dialog is shown last, after the close button is wired.
        dialog.show();

    }
}
