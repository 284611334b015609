/*
 * Lists cars with their pricing status and opens the pricing editor for rows that need it. Each
 * row shows the name, number, server message and front image, plus a thumb icon chosen by the
 * row's flag. Tapping a row whose flag is "2" stores the car number and id in the "CarImages"
 * preferences. It then packs the outstation prices, percentages and package and route price lists
 * into an Intent for CarPricing_Activity, starts it and finishes the hosting activity. Rows with
 * other flags ignore taps.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.CarPricing_Activity;
import com.evbevex.carrentalvendor.Model.CarPricingDetails;
import com.evbevex.carrentalvendor.Model.PackagePricing;
import com.evbevex.carrentalvendor.Model.RoutePricing;
import com.evbevex.carrentalvendor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CarPricsingAdapter extends RecyclerView.Adapter<CarPricsingAdapter.MyViewHolder> {
    /**
     * Rows to show, indexed by adapter position at both bind and click time.
     */
    List<CarPricingDetails> carPricingDetailsList ;
    /**
     * Used for Picasso, preferences and starting the next screen, and cast to Activity on tap, so
     * it must be an Activity.
     */
    Context ctx;
    public CarPricsingAdapter(List<CarPricingDetails> carPricingDetailsList, Context ctx) {
        this.ctx = ctx;
        this.carPricingDetailsList = carPricingDetailsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.car_prising_adapter,viewGroup,false);
        return new CarPricsingAdapter.MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {

        final CarPricingDetails obj = carPricingDetailsList.get(i);
        myViewHolder.car_name.setText(obj.getCar_name());
        myViewHolder.car_number.setText(obj.getCarNumber());
        // The server's message string is shown as the row's status text.
        myViewHolder.car_status.setText(obj.getMessage());
        // Any exception while logging or loading the image is swallowed, so the row still binds
        // its status icon and click listener.
        try {
            Log.d("img",obj.getFrontImage());
            Picasso.with(ctx)
                    .load(obj.getFrontImage().replaceAll(" ","%20"))
                    .fit()
                    .placeholder(R.drawable.carimagedemo)
                    .error(R.drawable.carimagedemo)
                    .into(myViewHolder.imgViewCARICON);
        }catch (Exception e){

        }
        // "1" gives thumb up and "2" thumb down; "3" and any other flag share the up-down icon.
        if(obj.getFlag().equals("1"))
        {
            myViewHolder.statusImageView.setImageResource(R.drawable.ic_thumb_up_black_24dp);
        }else if(obj.getFlag().equals("2"))
        {
            myViewHolder.statusImageView.setImageResource(R.drawable.ic_thumb_down_black_24dp);
        }else if(obj.getFlag().equals("3"))
        {
            myViewHolder.statusImageView.setImageResource(R.drawable.ic_thumbs_up_down_black_24dp);
        } else
        {
            myViewHolder.statusImageView.setImageResource(R.drawable.ic_thumbs_up_down_black_24dp);
        }
        myViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at the bound position when tapped rather than using obj
                // captured at bind time.
                CarPricingDetails carPricingDetails = carPricingDetailsList.get(i);

                // Only flag "2" rows open the pricing screen; taps on the others do nothing.
                if(carPricingDetails.getFlag().equals("2")) {
                Intent intent = new Intent(ctx, CarPricing_Activity.class);
                String car_number = carPricingDetails.getCarNumber();
                String car_id = carPricingDetails.getCarId();
                // The car number and id are kept in the private "CarImages" preferences as well as
                // passed in the Intent, under the keys "carnumber" and "CarId".
                SharedPreferences sharedPref = ctx.getSharedPreferences("CarImages", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("carnumber", car_number);
                editor.putString("CarId", car_id);

                // commit writes synchronously, so the values are stored before the next activity
                // is started.
                editor.commit();


                String outstation_price = carPricingDetails.getOutstation_price();
                String outstation_defualt_price = carPricingDetails.getDefault_pricing_outstation();
                String outstation_pricing_status = carPricingDetails.getOutstation_pricing_status();
                String packagePer = carPricingDetails.getPackage_percentage();
                String routePer = carPricingDetails.getRoute_percentage();

                List<PackagePricing> packagePricingList = carPricingDetails.getPackagePricingList();
                List<RoutePricing> routePricingList = carPricingDetails.getRoutePricingList();
                // The lists are copied into ArrayLists so that putExtra takes its Serializable
                // overload; the elements must also be serializable when the Intent is delivered.
                ArrayList<PackagePricing> packageArray = new ArrayList<>(packagePricingList.size());
                packageArray.addAll(packagePricingList);
                ArrayList<RoutePricing> routeArray = new ArrayList<>(routePricingList.size());
                routeArray.addAll(routePricingList);
                // The keys here are the contract with CarPricing_Activity, so renaming any of them
                // breaks that screen's lookups.
                intent.putExtra("carNumber", car_number);
                intent.putExtra("outstationPrise", outstation_price);
                intent.putExtra("outstationDefaultPrise", outstation_defualt_price);
                intent.putExtra("outstationPriseStatus", outstation_pricing_status);
                intent.putExtra("packageArray", packageArray);
                intent.putExtra("routeArray", routeArray);
                intent.putExtra("package_percentage", packagePer);
                intent.putExtra("route_percentage", routePer);

                // ctx is the hosting screen (Dashboard_Vendor). It is closed once the pricing
                // screen is launched.
                ctx.startActivity(intent);
                ((Activity)ctx).finish();
            }}
        });
    }

    @Override
    public int getItemCount() {
        return carPricingDetailsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView car_number,car_status,car_name ;
        public ImageView imgViewCARICON;
        public ImageView statusImageView ;
        public RelativeLayout root;
        public MyViewHolder(View view) {
            super(view);
            car_number = view.findViewById(R.id.car_number);
            car_status = view.findViewById(R.id.statusMsg);
            car_name = view.findViewById(R.id.car_name);
            imgViewCARICON = view.findViewById(R.id.imgViewCARICON);
            statusImageView = view.findViewById(R.id.statusImageView);
            root = view.findViewById(R.id.root);
        }
    }
}
