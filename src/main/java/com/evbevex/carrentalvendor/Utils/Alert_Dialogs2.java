/*
 * Shows fare breakdown popups for three kinds of trip: outstation, local package and one-way
 * route. Each public method inflates its own layout into a Dialog with the CustomDialog style. It
 * then fills the text views with labelled amounts, makes the close button dismiss the dialog, and
 * shows it. The local and one-way popups take every value from searchListModel. The outstation
 * popup takes only the total and the minimum daily km from that model and reads the rest from sp,
 * so both fields must be set before it is called.
 */
package com.evbevex.carrentalvendor.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.R;

public class Alert_Dialogs2 {
    /**
     * Every dialog is built on this context, so it must be able to show windows, such as an
     * Activity.
     */
    Context ctx;
    /**
     * Supplies the quoted total and the per-package or per-route figures shown in each popup.
     */
    SearchListModel searchListModel;
    /**
     * Holds the outstation breakdown as strings under fixed keys, read only by
     * OutStation_AlertDialog.
     */
    SharedPreferences sp ;
    String fromcity,tocity,fromstate,tostate,date,date2,pickuptime,dateshow,dateshow2,pickloc,address2,fromlat,fromlong,tolat,tolong,noofpessangers,number_of_days,artypeid,pkgs,routeid;

    public Alert_Dialogs2(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Breakdown for a multi-day outstation trip. Each line joins stored strings as they are, and
     * the only figure worked out here is the night count. The stored totals must therefore already
     * match the rates and day count shown next to them.
     */
    public void OutStation_AlertDialog(){
        data();
        final Dialog dialog = new Dialog(ctx,R.style.CustomDialog);
        dialog.setContentView(R.layout.outstation_fare_dialog);
        // Cancelable, so the back key closes the dialog as well as the close button.
        dialog.setCancelable(true);
        TextView rs =  dialog.findViewById(R.id.rs);
        TextView perkms =  dialog.findViewById(R.id.perkms);
        TextView kms =  dialog.findViewById(R.id.kms);
        TextView no_of_days =  dialog.findViewById(R.id.no_of_days);
        TextView Day_Driver_Allowance =  dialog.findViewById(R.id.Day_Driver_Allowance);
        TextView Night_Stay_Allowance =  dialog.findViewById(R.id.Night_Stay_Allowance);
        TextView GST_chatge =  dialog.findViewById(R.id.GST_chatge);
        TextView Minimum_billable_kms_perd_ay =  dialog.findViewById(R.id.Minimum_billable_kms_perd_ay);
        TextView Tolls_charges =  dialog.findViewById(R.id.Tolls_charges);
        TextView Extra_Km_beyond =  dialog.findViewById(R.id.Extra_Km_beyond);

        // The suffix marks the model's total as already including tax.
        rs.setText(searchListModel.getTotal_Estimated_Price() + "/-(Including GST)");
        // For example, a billing km of 750, 3 days and a km price of 9000 show as "Total 750 Kms
        // for 3 = Rs.9000".
        kms.setText("Total "+ sp.getString("Estimated_Billing_KM","")+" Kms for "+sp.getString("number_of_days","")+" = Rs."+sp.getString("Estimated_KM_Price",""));
        perkms.setText("Per Km charge = Rs."+sp.getString("Rate_per_km",""));
        no_of_days.setText("No. of days = "+sp.getString("number_of_days","")+" day(s)");
        Day_Driver_Allowance.setText("Day Driver Allowance = Rs."+sp.getString("driverdaycharge","")+"*"+sp.getString("number_of_days","")+" = Rs."+sp.getString("Total_Day_Driver_allowances",""));
        // The stored day count must be a plain integer string, or parseInt throws
        // NumberFormatException. Nights are days minus one, so a 3-day trip shows the night rate
        // "*2".
        int days = Integer.parseInt(sp.getString("number_of_days",""));
        Night_Stay_Allowance.setText("Night Stay Allowance Charge =  Rs."+sp.getString("drivernightcharge","")+"*"+(days-1)+" = Rs."+sp.getString("Total_Night_driver_Allowance",""));
        // Shows the tax amount followed by its rate, for example "GST = 450(5%)".
        GST_chatge.setText("GST = "+sp.getString("Service_Tax_amount","")+"("+sp.getString("Service_Tax_percentage","")+"%)");
        Minimum_billable_kms_perd_ay.setText("Minimum billable kms per day = "+searchListModel.getMinimum_day_KM()+" km");
        Tolls_charges.setText("Tolls, parking and state permits as per actuals");
        // The stored "Distance" value is printed as the km threshold beyond which the extra rate
        // applies.
        Extra_Km_beyond.setText("Extra Km beyond "+sp.getString("Distance","")+"  = Rs."+sp.getString("Additiona_Km_Rate",""));

        Button close =  dialog.findViewById(R.id.close);
        // The dialog variable is final so this listener can reach it and dismiss it.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    void data(){

    }
    /**
     * Breakdown for a local package. Every figure comes from searchListModel: the package price,
     * the km and hours included, the allowances, the tax and the per-extra-km and per-extra-hour
     * rates. The night-allowance line is fixed text.
     */
    public void Local_AlertDialog(){
        final Dialog dialog = new Dialog(ctx,R.style.CustomDialog);
        dialog.setContentView(R.layout.fare_details_local);
        dialog.setCancelable(true);
        TextView rs =  dialog.findViewById(R.id.rs);
        TextView pkg_price =  dialog.findViewById(R.id.package_price);
        TextView km =  dialog.findViewById(R.id.km);
        TextView hours =  dialog.findViewById(R.id.hours);
        TextView day_driver_allowance =  dialog.findViewById(R.id.day_driver_allowance);
        TextView GST_chatge =  dialog.findViewById(R.id.GST_chatge);
        TextView Tolls_charges =  dialog.findViewById(R.id.Tolls_charges);
        TextView Extra_Km_charge =  dialog.findViewById(R.id.Extra_Km_charge);
        TextView extra_hour_charge =  dialog.findViewById(R.id.extra_hour_charge);
        TextView Driver_Night_allowance =  dialog.findViewById(R.id.Driver_Night_allowance);
        rs.setText(searchListModel.getTotal_Estimated_Price()+"/-(Including GST)");
        pkg_price.setText("Rs."+searchListModel.getPrice());
        km.setText("KM = "+searchListModel.getPackage_km());
        hours.setText("Hours = "+searchListModel.getPackage_hours());
        day_driver_allowance.setText("Day Driver Allowance= Rs."+searchListModel.getDay_Driver_allowance());
        Driver_Night_allowance.setText("Driver Night allowance applicable between 10 PM to 6AM");
        GST_chatge.setText("GST = "+searchListModel.getService_Tax_amount()+"("+searchListModel.getService_Tax_percentage()+"%)");
        extra_hour_charge.setText("Per Extra Hour charge "+searchListModel.getExtra_hour_charges());
        Tolls_charges.setText("Tolls, parking and state permits as per actuals");
        Extra_Km_charge.setText("Per Extra Km charge =Rs."+searchListModel.getAdditiona_Km_Rate());

        Button close =  dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same shape as the local popup, but the base price, km and hours come from the route getters
     * (getRoute_price, getKM_Included_in_route, getHours_included) instead of the package ones.
     */
    public void OneWay_AlertDialog(){
        final Dialog dialog = new Dialog(ctx,R.style.CustomDialog);
        dialog.setContentView(R.layout.fare_details_oneway);
        dialog.setCancelable(true);
        TextView rs =  dialog.findViewById(R.id.rs);
        TextView pkg_price =  dialog.findViewById(R.id.package_price);
        TextView km =  dialog.findViewById(R.id.km);
        TextView hours =  dialog.findViewById(R.id.hours);
        TextView day_driver_allowance =  dialog.findViewById(R.id.day_driver_allowance);
        TextView GST_chatge =  dialog.findViewById(R.id.GST_chatge);
        TextView Tolls_charges =  dialog.findViewById(R.id.Tolls_charges);
        TextView Extra_Km_charge =  dialog.findViewById(R.id.Extra_Km_charge);
        TextView extra_hour_charge =  dialog.findViewById(R.id.extra_hour_charge);
        TextView Driver_Night_allowance =  dialog.findViewById(R.id.Driver_Night_allowance);
        rs.setText(searchListModel.getTotal_Estimated_Price()+"/-(Including GST)");
        pkg_price.setText("Rs."+searchListModel.getRoute_price());
        km.setText("KM = "+searchListModel.getKM_Included_in_route());
        hours.setText("Hours = "+searchListModel.getHours_included());
        day_driver_allowance.setText("Day Driver Allowance= Rs."+searchListModel.getDay_Driver_allowance());
        GST_chatge.setText("GST = "+searchListModel.getService_Tax_amount()+"("+searchListModel.getService_Tax_percentage()+"%)");
        extra_hour_charge.setText("Per Extra Hour charge "+searchListModel.getExtra_hour_charges());
        Tolls_charges.setText("Tolls, parking and state permits as per actuals");
        Extra_Km_charge.setText("Per Extra Km charge =Rs. "+searchListModel.getAdditiona_Km_Rate());

        Button close =  dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
