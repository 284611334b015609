/*
 * Shows one card per raw JSONObject with vendor name, city, car number, rating and a front image,
 * and lets the user confirm each booking. Binding goes through setView, which reads the fields by
 * key and attaches a confirm listener. On tap, apiConfirmBooking shows a blocking progress HUD and
 * POSTs booking_id and car_id as form parameters. When the request returns it dismisses the HUD
 * and toasts the server's message, or a fixed retry message on a network error.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckRequestAdapter extends RecyclerView.Adapter<CheckRequestAdapter.MyViewHolder> implements MASTERURL {
    ArrayList<JSONObject> arrayList;
    Context context ;
    /**
     * Base prefix joined directly to each row's "Front" value; no separator is added, so it must
     * end with any slash the image path needs.
     */
    String image_path ;

    public CheckRequestAdapter(Context context, ArrayList<JSONObject> arrayList,String image_path) {
        this.context = context;
        this.arrayList = arrayList ;
        this.image_path = image_path ;
    }

    @Override
    public CheckRequestAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_review_completed_trips_dashboard,viewGroup,false);
        return new CheckRequestAdapter.MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Binding reads the JSONObject at this position and delegates all view setup to setView.
        JSONObject myjsonobj = arrayList.get(i);
        setView(myjsonobj,myViewHolder);
    }

    @Override
    public int getItemCount() {
        return arrayList.size() ;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView id_vendor_name ;
        TextView id_car_city ;
        TextView id_car_number ;
        RatingBar id_rating ;
        Button id_btn_confirm ;
        ImageView id_ImgView ;

        public MyViewHolder(View view) {
            super(view);
            id_vendor_name = view.findViewById(R.id.id_vendor_name) ;
            id_car_city = view.findViewById(R.id.id_car_city) ;
            id_car_number = view.findViewById(R.id.id_car_number) ;
            id_rating = view.findViewById(R.id.id_rating) ;
            id_btn_confirm = view.findViewById(R.id.id_btn_confirm) ;

            id_ImgView = view.findViewById(R.id.id_ImgView) ;

        }
    }

    /**
     * Fields are set in order inside one try, so a missing key or bad rating stops at that point
     * and the image load and confirm listener are skipped for that row.
     */
    private void setView(JSONObject myjsonobj, MyViewHolder myViewHolder) {
        try{
         //  { vendor_name:"",car_city:"",Car_Number:"",rating:"",Front:""  }
            myViewHolder.id_vendor_name.setText(myjsonobj.getString("vendor_name"));
            myViewHolder.id_car_city.setText(myjsonobj.getString("car_city"));
            myViewHolder.id_car_number.setText(myjsonobj.getString("Car_Number"));
            // The rating arrives as a string and is parsed, e.g. "4.5" gives four and a half
            // stars; a non-numeric value throws NumberFormatException into the catch below.
            myViewHolder.id_rating.setRating(Float.parseFloat(myjsonobj.getString("rating")));

            // fit with centerCrop fills the image view and trims the overflow instead of
            // letterboxing.
            Picasso.with(context)
                    .load(image_path+myjsonobj.getString("Front"))
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.carimagedemo)
                    .error(R.drawable.carimagedemo)
                    .into(myViewHolder.id_ImgView);

            // booking_id and car_id are read at tap time; if either key is missing the error is
            // logged and no request is sent.
            myViewHolder.id_btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   try{

                       apiConfirmBooking(myjsonobj.getString("booking_id"),myjsonobj.getString("car_id"));


                   }catch(Exception e){
                       Log.e("Error",e.getMessage());
                   }
                }
            });



        }catch(Exception e){
            Log.e("Error",e.getMessage());
        }
    }
    private void apiConfirmBooking(final String booking_id,final String car_id) {
        // The HUD cannot be cancelled by the user and dims the screen by half, so it blocks input
        // until one of the two listeners dismisses it.
        KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.carhire.example/wsnew/confirm_booking",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            try{
                                // The HUD is dismissed first so that a JSON parse failure further
                                // down cannot leave it on screen.
                                hud.dismiss();
                            }catch(Exception e){
                                Log.e("Error",e.getMessage());
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status") ;
                            String message = jsonObject.getString("message");
                            // Both outcomes toast the server's message; success uses a short toast
                            // and any other status a long one.
                            if(status.equals("1")){

                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            }else{
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }




                        }catch(Exception e){
                            Log.e("Error",e.getMessage());
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the HUD is dismissed, the error logged and a toast shown.
                try{
                    hud.dismiss();
                    Toast.makeText(context, "Could not confirm booking, please try again", Toast.LENGTH_LONG).show();
                    Log.e("Error",String.valueOf(error.getMessage()));
                }catch (Exception e){
                    Log.e("Error",e.getMessage());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("booking_id",booking_id);
                params.put("car_id",car_id);

                return params;
            }
        };

        // Each attempt may wait up to 60 seconds before Volley's default retry count and backoff
        // multiplier apply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // All confirmations go through the app's one RequestQueue.
        App.requestQueue(context).add(stringRequest);

    }
}
