/*
 * Fills a plain list with one row per CarDetails entry, showing make and model, car number, pickup
 * address, travel types and a circular front image loaded through Picasso. The list passed to the
 * constructor is held by reference. getCount follows that list's size, and getView reads entry i
 * from it for each row.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.CarDetails;
import com.evbevex.carrentalvendor.R;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllCarsAdapter_Status extends BaseAdapter implements MASTERURL {


    Context ctx;
    ArrayList<CarDetails> list = new ArrayList<CarDetails>();
    String result, carid;




    public AllCarsAdapter_Status(Context ctx, ArrayList<CarDetails> list){
        this.ctx = ctx;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Each call inflates a fresh row from allcarslistadapter and does not reuse the recycled view
     * argument, so every field is set again from the entry at position i.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
        View user_view  = inflater.inflate(R.layout.allcarslistadapter,null);

        TextView car_id = (TextView) user_view.findViewById(R.id.CarFirstID);
        TextView car_number  = (TextView) user_view.findViewById(R.id.carnumber);
        ImageView img_info = (ImageView)user_view.findViewById(R.id.info);
        LinearLayout car_status_lay = (LinearLayout) user_view.findViewById(R.id.carstatus_lay);

        TextView travel_type = (TextView) user_view.findViewById(R.id.travel_type_list);
        TextView pickup_location = (TextView) user_view.findViewById(R.id.pickuplocation_list);

        img_info.setVisibility(View.INVISIBLE);


        // Any exception inside this block ends binding at that step. Views not yet filled keep
        // their layout defaults, and the row is still returned.
        try {

            CircularImageView circularImageView = (CircularImageView) user_view.findViewById(R.id.imgViewCARICON);

            CarDetails carDetails = list.get(i);


            pickup_location.setText(carDetails.getFromated_address());

            car_id.setText(carDetails.getMake() + " " + carDetails.getModel());
            car_number.setText(carDetails.getCar_Number());

            // Adds a space after each comma, so "A,B" is shown as "A, B".
            travel_type.setText(carDetails.getType_of_Travel().replaceAll("\\,",", "));


            // Spaces in the image address become %20, so "front car.jpg" loads as
            // "front%20car.jpg". carimagedemo shows while loading and on failure, and fit() scales
            // the image to the view's size.
            Picasso.with(ctx).load(carDetails.getFrontimage().replaceAll(" ", "%20")).fit()
                    .placeholder(R.drawable.carimagedemo)
                    .error(R.drawable.carimagedemo)
                    .into(circularImageView);

        }
        catch(Exception e)
        {}


        return user_view;
    }




}
