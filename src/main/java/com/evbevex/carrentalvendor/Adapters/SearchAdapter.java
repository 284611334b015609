/*
 * Supplies rows for a list-style view from search results, inflating the searchadapter layout anew
 * on every getView call instead of reusing the view passed in. Each row shows make and model, car
 * number, price and distance with text labels, and loads the car image through Picasso.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter implements MASTERURL {
    ArrayList<SearchListModel> slist = new ArrayList<>();
     Context ctx;
    public SearchAdapter(Context ctx,ArrayList<SearchListModel> slist) {
        this.ctx=ctx;
        this.slist =slist;
    }
    @Override
    public int getCount() {
        return slist.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {

        LayoutInflater li = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent ignores the root's layout parameters, and the view passed
        // in is overwritten rather than reused.
        v = li.inflate(R.layout.searchadapter, null);

        TextView cardetails = (TextView) v.findViewById(R.id.CarFirstID);
        TextView price = (TextView) v.findViewById(R.id.price);
        TextView carnumber = (TextView) v.findViewById(R.id.carnumber);
        TextView distance = (TextView) v.findViewById(R.id.distance);
        // Any failure from here on is swallowed, so the row is still returned with whatever fields
        // were set before it.
        try{
            ImageView ivicon = (ImageView) v.findViewById(R.id.imgViewCARICON);

            SearchListModel s = slist.get(pos);
            cardetails.setText(s.getMake_name() + " " + s.getModel_name());
            carnumber.setText("Car No.: " + s.getCar_Number());
            try{
                price.setText("Price: " + s.getTotal_Estimated_Price());
            }catch (Exception e){}

            distance.setText("Distance: " + s.getDistance());
            // Spaces in the image URL become %20; for example, "car one.jpg" becomes
            // "car%20one.jpg". fit() scales the image to the view's measured size, and a null URL
            // throws before loading and ends in the catch.
            Picasso.with(ivicon.getContext())
                    .load(s.getFrontImage().replaceAll(" ","%20"))
                    .fit()
                    .placeholder(R.drawable.carimagedemo)
                    .error(R.drawable.carimagedemo)

                    .into(ivicon);
        } catch (Exception e){

        }

        return v;

    }
}
