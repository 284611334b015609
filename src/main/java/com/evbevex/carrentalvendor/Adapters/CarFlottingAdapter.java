/*
 * Binds a list of SearchListModel cars into cards and turns taps into actions on the hosting
 * screen. Each row is coloured green when is_ready_to_live is "1" and red with inactive marks
 * otherwise. The accept and select controls both pass the car id to
 * ShowCarDetailsForBooking.accept_trip, so the context must be that activity. The info and alert
 * icons call Conn, which fetches the car's pending items over Volley and shows them through alert
 * as a dialog on the same context.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.content.Context;
import com.evbevex.carrentalvendor.Utils.App;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evbevex.carrentalvendor.Activitys.NewOffer.ShowCarDetailsForBooking;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CarFlottingAdapter extends RecyclerView.Adapter<CarFlottingAdapter.MyViewHolder> implements MASTERURL {
    /**
     * Backing list, read by position in onBindViewHolder and counted by getItemCount; the adapter
     * holds the caller's list reference, so changes to it show after a notify call.
     */
    ArrayList<SearchListModel> searchListModels ;

    /**
     * Used for colours, Picasso, dialogs and the request queue, and cast to
     * ShowCarDetailsForBooking on a selection tap, so a context of any other type fails with
     * ClassCastException on that tap.
     */
    Context context ;


    public CarFlottingAdapter(Context context, ArrayList<SearchListModel> searchListModels) {

        this.context = context;
        this.searchListModels = searchListModels ;

    }

    @Override
    public CarFlottingAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.car_flotting_adapter,viewGroup,false);
        return new CarFlottingAdapter.MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        // Holders are never reused, so each row starts from a freshly inflated layout; the ready
        // branch only hides info and never resets alertIcon or carInactive, relying on that fresh
        // state.
        myViewHolder.setIsRecyclable(false);
        final SearchListModel searchListModel = searchListModels.get(i)  ;

        // The flag must be non-null for equals; only "1" counts as ready, and any other value,
        // including "0" or an empty string, takes the inactive red branch.
        if (searchListModel.getIs_ready_to_live().equals("1")) {
            myViewHolder.info.setVisibility(View.GONE);
            myViewHolder.carstatus_lay.setBackgroundColor(context.getResources().getColor(R.color.appgreen));
        }
        else{
            myViewHolder.alertIcon.setVisibility(View.VISIBLE);
            myViewHolder.carInactive.setVisibility(View.VISIBLE);
            myViewHolder.info.setVisibility(View.VISIBLE);
            myViewHolder.carstatus_lay.setBackgroundColor(context.getResources().getColor(R.color.red));
        }
        myViewHolder.car_master_name.setText(searchListModel.getMaster_name().toUpperCase());
        myViewHolder.car_number.setText(searchListModel.getCar_Number());
        myViewHolder.car_type.setText(searchListModel.getCar_type());

        myViewHolder.car_name.setText(searchListModel.getMake_name()+" "+searchListModel.getModel_name());

        // Spaces in the image URL are escaped, e.g. "front image.jpg" becomes "front%20image.jpg";
        // the demo drawable shows while loading and on any load error.
        Picasso.with(context)
                .load(searchListModel.getFrontImage()
                        .replace(" ","%20"))
                .fit()
                .placeholder(R.drawable.carimagedemo)
                .error(R.drawable.carimagedemo)
                .into(myViewHolder.imgViewCARICON);

        // This control and selectTrip do the same thing, so a car can be chosen from either one.
        myViewHolder.accept_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShowCarDetailsForBooking)context).accept_trip(searchListModel.getCar_id());
            }
        });

        myViewHolder.selectTrip.setOnClickListener(v -> {
            ((ShowCarDetailsForBooking)context).accept_trip(searchListModel.getCar_id());
        });

        // The info icon and alertIcon both re-query the server on every tap rather than caching
        // the result.
        myViewHolder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Conn(searchListModel.getCar_id());
            }
        });

        myViewHolder.alertIcon.setOnClickListener(v -> Conn(searchListModel.getCar_id()));

    }

    @Override
    public int getItemCount() {
        return searchListModels.size() ;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView car_number,car_name,car_type,car_master_name,accept_trip;
        public ImageView imgViewCARICON,info  ;

        private final AppCompatImageView alertIcon ;
        private final AppCompatTextView carInactive ;
        private Button selectTrip ;
        public RelativeLayout root ;
        public LinearLayout carstatus_lay ;

        public MyViewHolder(View view) {
            super(view);
            car_number = view.findViewById(R.id.car_number);
            car_name = view.findViewById(R.id.car_name);
            selectTrip = view.findViewById(R.id.select_trip);
            alertIcon = view.findViewById(R.id.alert_icon);
            carInactive = view.findViewById(R.id.car_inactive);
            car_type = view.findViewById(R.id.car_type);
            car_master_name = view.findViewById(R.id.car_master_name);
            accept_trip=view.findViewById(R.id.accept_trip);
            imgViewCARICON = view.findViewById(R.id.imgViewCARICON);
            info= view.findViewById(R.id.info);
            root= view.findViewById(R.id.root);
            carstatus_lay=view.findViewById(R.id.carstatus_lay);
        }
    }



    /**
     * Sends a GET for the car's pending items. Status "1" shows pending_items in a dialog, and any
     * other status shows the waiting message. Network errors are ignored and show nothing. The
     * request goes through the app's one queue (App.requestQueue).
     */
    void Conn(String car_id){
        // The car id is appended as the last path segment with no encoding, and the null body
        // means the GET sends none.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://www.carhire.example/crone/give_me_whats_pending_car/"+car_id, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String message,status ;
                try{
                    Log.e("response",""+response);
                    // A missing status or message key throws JSONException, which is only logged,
                    // so no dialog appears.
                    status =  response.getString("status");
                    message = response.getString("message");
                    if (status.equals("1")){
                        String data = response.getString("pending_items");
                       // The server separates pending items with '#', which become blank-line
                       // breaks, e.g. "RC#Insurance" shows as "RC", an empty line, then
                       // "Insurance".
                       String newData = data.replaceAll("#","\n\n");
                        alert(newData);
                    }
                    else {
                        alert("Waiting for admin activation.");
                    }

                }
                catch (JSONException jE){
                    Log.e("Error",""+jE.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        App.requestQueue(context).add(jsonObjectRequest);
    }
    /**
     * Builds and shows the dialog at once on context; it is reached from Volley's response
     * callback, which Volley delivers on the main thread.
     */
    void alert(String data){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set message and title
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setMessage(data);
        alertDialogBuilder.setTitle("Documents Info");
        // The button's listener is empty because AlertDialog dismisses itself when any of its
        // buttons is pressed.
        alertDialogBuilder.setPositiveButton("Close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {}
                });
        alertDialogBuilder.show();

    }


}
