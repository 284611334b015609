/*
 * Binds each booking in the supplied list to a row of the completedbase layout. Each row shows
 * car, booker, pickup and reference details, and its labels and buttons switch on the row's
 * booking type and on the list-wide bktype code. Tapping a row saves the booking's id, status and
 * key in the "Bookingss" preferences, then opens Booking_Details and finishes the hosting
 * activity. The invoice and estimation buttons pass a link to showShareOrOpenDialog, which offers
 * to open it or share it as text, and the billing summary opens WebActivity. INTENT, INTENTS and
 * AlertDialog are further navigation paths, and each one checks connectivity before leaving.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.AllBookings.AssignDriver;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.Model.SearchBean;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.Model.ViewpagerModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.WebActivity;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class P2PBookingAdapter extends RecyclerView.Adapter<P2PBookingAdapter.MyViewHolder>{
    /**
     * Held by reference, so getItemCount and every click handler read the caller's current list.
     */
    private List<SearchBean> slist;
    AppCompatActivity ctx;
    Class go;
    ArrayList<ViewpagerModel> vlist=new ArrayList<>();
    /**
     * Set to the tapped booking just before Booking_Details starts, so it holds only the most
     * recent tap.
     */
    SearchBean sendSearchBean = null;
    /**
     * bktype is compared with "4", "5" and "6" in onBindViewHolder and is forwarded as "Key" to
     * Booking_Details.
     */
    String bktype,is_assign,key;
    String txt_fragment;
    Dialog dialogstatus;
/** 1 Partner
 * 2 Online
 * 3 Self Booking
 *
 * */

    public P2PBookingAdapter(List<SearchBean> slist, AppCompatActivity ctx,Class go, String bktype,String is_assign) {
        // The activity is kept so it can both start the next screen and finish itself afterward,
        // which is why an AppCompatActivity is needed rather than a plain Context.
        this.slist = slist;
        this.ctx=ctx;
        this.go=go;
        this.bktype=bktype;
        this.is_assign=is_assign;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.completedbase, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Any exception while binding is logged, such as a null booking type reaching the equals
        // calls. The rest of this row's setup is then skipped, and the recycled views keep what
        // they last showed.
        try {
            final SearchBean s = slist.get(position);
            String bokingtype=s.getBooking_type();
            // A booking type other than "1", "2" or "3" leaves the label unchanged.
            if(bokingtype.equals("1"))
            {
                holder.bookingtype.setText("Partner");
            }else if(bokingtype.equals("3"))
            {
                holder.bookingtype.setText("Self");
            }else if(bokingtype.equals("2")){
                holder.bookingtype.setText("Online");
            }

            holder.bookerName.setText(s.getBooker_name());
            holder.name.setText(s.getCarname());
            holder.type.setText(s.getCartype());
            holder.assign.setVisibility(View.GONE);



            holder.pickup_time.setText(s.getFrom_date() + " " + s.getPickup_time());
            holder.car_number.setText(s.getCar_Number());
            holder.pickup_location.setText(s.getPickup_location());
            holder.booking_type_id.setText(s.getTravel_type());
            holder.booking_reference_no.setText(s.getBooking_reference_no());
             // The comparison ignores case, so "not available" also hides the type label.
             if("Not Available".equalsIgnoreCase(s.getCartype())){
                holder.type.setVisibility(View.GONE);
            }else{
                holder.type.setText(s.getCartype());
            }


            // For list codes 4, 5 and 6 the pending label is hidden and the estimation button
            // keeps its current visibility. For any other code the label reads Pending only while
            // the trip-accepted flag is "0", and estimation shows only for self bookings (type
            // "3").
            if(bktype.equals("5")||bktype.equals("6")||bktype.equals("4")){
                holder.txt_pending.setVisibility(View.GONE);
            }else {
                if(s.getIs_trip_accepted().equals("0")){
                    holder.txt_pending.setText("Pending");
                }else {
                    holder.txt_pending.setText("");
                }

                if(s.getBooking_type().equals("3")){
                    holder.estimation.setVisibility(View.VISIBLE);
                }else {
                    holder.estimation.setVisibility(View.GONE);
                }
            }


            // Picasso falls back to the placeholder when a load fails. The catch only absorbs
            // exceptions thrown while building the request, so binding carries on.
            try {
                Picasso.with(holder.civ.getContext())
                        .load(s.getFrontimage()).error(R.drawable.placeholder)

                        .into(holder.civ);
            } catch (Exception e) {
            }



            // Only list code 4 leaves the invoice button as it is; every other code hides it.
            if(bktype.equals("4")){


            }else{
                holder.invoice.setVisibility(View.GONE);
            }


            // The handler captures the bind-time position and reads slist again at click time, so
            // it acts on whatever item sits at that index when tapped.
            holder.click.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(new Connection().isConnectingToInternet(ctx)){

                        SearchBean c = slist.get(position);

                        sendSearchBean = slist.get(position);

                        // The values are written with commit, which completes synchronously, so
                        // Booking_Details can read them as soon as it starts. booking_type is
                        // always "vendor_customer" here.
                        SharedPreferences pref1 = ctx.getSharedPreferences("Bookingss", Context.MODE_PRIVATE);
                        SharedPreferences.Editor e1 = pref1.edit();
                        e1.putString("booking_id", c.getBooking_id());
                        e1.putString("booking_status", c.getBooking_status());
                        e1.putString("Key",bktype);
                        e1.putString("booking_type","vendor_customer");
                        e1.commit();


                        Intent i = new Intent(ctx, Booking_Details.class);
                        i.putExtra("Key",bktype);
                        i.putExtra("SearchBean",sendSearchBean);
                        ctx.startActivity(i);
                        // Finishing after startActivity takes this activity off the back stack, so
                        // Back from the details screen does not return to this instance.
                        ctx.finish();

                    }
                    else

                    {

                        Toast.makeText(ctx, "No Internet Connection", Toast.LENGTH_LONG).show();


                    }
                }

            });

            // The invoice link ends with the Base64 form of the booking id's UTF-8 bytes; for
            // example, id 12 encodes to text starting MTI=. If the encoding failed, the empty
            // array would leave that suffix empty.
            holder.invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final SearchBean c = slist.get(position);
                    byte[] data = new byte[0];
                    try {
                        data = c.getBooking_id().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String base64 = Base64.encodeToString(data, Base64.DEFAULT);


                    String url = "https://www.carrental.example/FinalBookingInfo/"+base64;
                    showShareOrOpenDialog(holder.itemView.getContext(),url);
                }
            });




            // The reference number is encoded and only logged; the dialog receives the bean's
            // estimation link unchanged.
            holder.estimation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final SearchBean c = slist.get(position);
                    byte[] data = new byte[0];
                    try {
                        data = c.getBooking_reference_no().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String base64 = Base64.encodeToString(data, Base64.DEFAULT);

                    Log.e("url ","https://www.carrental.example/BookingInfo/"+base64);
                    showShareOrOpenDialog(holder.itemView.getContext(),c.getEstimationLink());
                }
            });


            try {
                // The summary is hidden when the URL is null or empty. The listener is attached
                // either way and passes the URL, with key CompletedBooking, to WebActivity.
                if(s.getBooking_Url() == null || s.getBooking_Url().equals("")){
                    holder.viewBillingSummary.setVisibility(View.GONE);
                }
                final String baseUrl = s.getBooking_Url();
                holder.viewBillingSummary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            Log.d("baseUrl",baseUrl);
                            Intent intent = new Intent(ctx, WebActivity.class);
                            intent.putExtra("URL",baseUrl);
                            intent.putExtra("key","CompletedBooking");
                            ctx.startActivity(intent);
                        }catch (Exception e){
                            Log.e("Error",e.getMessage());
                        }
                    }
                });
            } catch (Exception e){
                Log.e("Error",e.getMessage());
            }

        } catch (Exception e) {
            Log.e("Error",e.getMessage());
        }
}


    /**
     * Shows a dialog that offers either to open link in a viewer app or to share it as plain text;
     * the caller chooses which link it is.
     */
    private void showShareOrOpenDialog(Context context, String link){
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_share_open_layout);
        Window window = dialog.getWindow();
        // Sizing the window after setContentView makes the layout span the screen width and wrap
        // its height. The transparent background lets the layout's own shape show instead of the
        // default frame.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setCancelable(true);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        AppCompatImageView closeDialog = dialog.findViewById(R.id.close_dialog);
        AppCompatButton positiveButton = dialog.findViewById(R.id.positive_button);
        AppCompatButton negativeButton = dialog.findViewById(R.id.negative_button);

        closeDialog.setOnClickListener(view -> dialog.dismiss());

        // Each button dismisses first so the dialog does not linger behind the started activity;
        // with an empty link, this button only dismisses.
        positiveButton.setOnClickListener(view -> {
            dialog.dismiss();
            if(!link.isEmpty()){
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }

        });

        negativeButton.setOnClickListener(view -> {
            dialog.dismiss();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, link);
            sendIntent.setType("text/plain");

            // The chooser asks for a target app each time and is titled Invoice, also when an
            // estimation link is shared.
            Intent shareIntent = Intent.createChooser(sendIntent, "Invoice");
            context.startActivity(shareIntent);
        });

        dialog.show();
    }


    @Override
    public int getItemCount() {
        return slist.size();
    }

    /**
     * Opens cls with the model under the "data" extra and finishes this activity; when offline it
     * only shows a toast.
     */
    void INTENT(Class cls, SearchListModel c) {
        if(new Connection().isConnectingToInternet(ctx)) {
            Intent i = new Intent(ctx, cls);
            i.putExtra("data", c);
            ctx.startActivity(i);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.finish();

        }
        else

        {

            Toast.makeText(ctx, "No Internet Connection", Toast.LENGTH_LONG).show();


        }
    }
    /**
     * Lets the user pick one of two driver lists for booking idd. Each choice passes a different
     * endpoint name to INTENTS, and Close only dismisses.
     */
    void AlertDialog(final String idd) {


        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_otherlayout2);
        dialog.setCancelable(true);

        Button btn1 = (Button) dialog.findViewById(R.id.offer1);
        Button btn2 = (Button) dialog.findViewById(R.id.offer2);
        Button btn3 = (Button) dialog.findViewById(R.id.close);

        btn1.setText("Own Drivers");
        btn2.setText("Linked Drivers");


        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                INTENTS(AssignDriver.class, "get_particular_vendors_driver_list",idd);



            }});
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                INTENTS(AssignDriver.class, "get_secondary_vendors_driver_list",idd);



            }});
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();




            }});

        dialog.show();

    }
    /**
     * Starts cls with the endpoint name, the booking id and the fixed key "pen", then finishes
     * this activity; when offline it only shows a toast.
     */
    void INTENTS(Class cls,String url,String bkid) {
        if(new Connection().isConnectingToInternet(ctx)) {
            Intent i = new Intent(ctx, cls);
            i.putExtra("url", url);
            i.putExtra("bookingid", bkid);
            i.putExtra("key", "pen");
            ctx.startActivity(i);

            ctx.finish();

        }
        else

        {

            Toast.makeText(ctx, "No Internet Connection", Toast.LENGTH_LONG).show();


        }
    }




    /**
     * Finds each row's views once, when the row is inflated, so onBindViewHolder only sets their
     * contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,  type, car_number,
                pickup_location,pickup_time,booking_type_id,bookingtype,booking_reference_no,username,usermob,invoice,estimation,txt_pending,viewBillingSummary;
        LinearLayout click,share,assign;
        CircularImageView civ;
        private TextView bookerName;

        public CircularImageView ivicon;
        ImageView first,second,third;


        public MyViewHolder(View view) {
            super(view);
            booking_type_id = (TextView) view.findViewById(R.id.booking_type_id);
            name = (TextView) view.findViewById(R.id.namecar_id);
            bookerName = view.findViewById(R.id.booker_name);
            type = (TextView) view.findViewById(R.id.cartype_id);
            bookingtype = (TextView) view.findViewById(R.id.bookingtype);

            car_number = (TextView) view.findViewById(R.id.car_number);

            pickup_location = (TextView) view.findViewById(R.id.pickup_location);

            pickup_time = (TextView) view.findViewById(R.id.pickup_time);
            civ = (CircularImageView) view.findViewById(R.id.caricon);
            click=(LinearLayout) view.findViewById(R.id.click);
            assign=(LinearLayout) view.findViewById(R.id.assign);
            share=(LinearLayout) view.findViewById(R.id.share);
            invoice = view.findViewById(R.id.invoice);
            estimation = view.findViewById(R.id.estimation);
            booking_reference_no = view.findViewById(R.id.booking_reference_no);
            usermob=(TextView) view.findViewById(R.id.usermob);
            username=(TextView) view.findViewById(R.id.username);
            viewBillingSummary = view.findViewById(R.id.viewBillingSummary);
            txt_pending = (TextView) view.findViewById(R.id.txt_pending);

        }
    }

}
