/*
 * Binds each booking in a list to a card in a RecyclerView and picks which actions each card
 * offers. The choice uses the adapter-wide bktype and type strings plus fields of the booking.
 * Card actions either open a dialog (share or open a link, confirm the end of a trip) or start
 * another activity. Most of those activities also finish the host activity. A confirmed end of
 * trip goes back to the EndTripListener given to the constructor. Assigning or changing a driver
 * runs through AlertDialog and then INTENTS, which hand the booking id, vendor id and a start/end
 * time window to AssignDriver.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.AllBookings.AssignDriver;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.Model.SearchBean;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.Model.ViewpagerModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.EndTripListener;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.WebActivity;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MyCarBookingAdapter extends RecyclerView.Adapter<MyCarBookingAdapter.MyViewHolder> {

    /**
     * Holds the caller's list by reference, as the constructor stores it. Click handlers read it
     * again at click time, using the position captured when the row was bound.
     */
    private List<SearchBean> slist = new ArrayList<>();
    String txt_fragment;
    /**
     * Keeps the booking last tapped on a card, so it can be passed as the SearchBean extra to
     * Booking_Details.
     */
    SearchBean sendSearchBean = null;
    ArrayList<ViewpagerModel> vlist = new ArrayList<>();
    String key;
    Dialog dialogstatus;
    /**
     * Used to start the next screen. After card taps and assign taps it is also finished.
     */
    AppCompatActivity ctx;
    /**
     * Same value for every row. onBindViewHolder compares it with "2" to "6" to choose which
     * buttons show and which assign handler is attached.
     */
    String bktype;
    String is_assign;
    /**
     * A non-empty value shows the end-trip area on every row, and an empty one hides it. A null
     * value throws at that check, so the rest of each row is left unbound.
     */
    private String type;
    /**
     * Receives the booking id once the user confirms the end-trip dialog.
     */
    private EndTripListener endTripListener;

    /**
     * Stores every argument as given. The list is not copied.
     */
    public MyCarBookingAdapter(List<SearchBean> pozoList, AppCompatActivity ctx, Class go, String bktype, String is_assign,String type, EndTripListener endTripListener) {
        this.endTripListener = endTripListener;
        this.slist = pozoList;
        this.ctx = ctx;
        this.go = go;
        this.bktype = bktype;
        this.is_assign = is_assign;
        this.type =type;

    }

    /**
     * Set by the constructor. INTENT takes its own go parameter, which hides this field inside
     * that method.
     */
    Class go;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the completedbase layout without attaching it to the parent, because the
        // RecyclerView attaches rows itself.
        View Guestview = LayoutInflater.from(parent.getContext()).inflate(R.layout.completedbase, parent, false);
        return new MyViewHolder(Guestview);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            SearchBean pozo = slist.get(position);
            System.out.println("asasasa s a" + pozo);

            System.out.println(Utils.convertStringToTimestamp(pozo.getTo_date()) + TimeUnit.HOURS.toMillis(7)/1000 + "time" + System.currentTimeMillis() + "current");

            // The booking's to time is read as milliseconds since the epoch. A non-numeric value
            // throws here; the outer catch prints it and the rest of the row stays unbound.
            Timestamp toTime = new Timestamp(Long.parseLong(pozo.getTo_time_stamp()));

            Timestamp now = new Timestamp(System.currentTimeMillis());

            long fiveHoursLater = TimeUnit.HOURS.toMillis(5);

            // Example: a to time of 1,000,000,000 ms plus 18,000,000 ms for five hours gives
            // 1,018,000,000. Once the current time reaches that value, the end-trip label text is
            // changed.
            long timeDifference = toTime.getTime() + fiveHoursLater;

            if (timeDifference <= now.getTime()) {
                // Enable end trip button
                holder.tripEndLayout.setVisibility(View.VISIBLE);
                holder.tripEnd.setText(R.string.end_driver_trip_tag);
            }

            // Only this check decides whether the end-trip area shows. If type is empty it is
            // hidden, even when the five-hour check above has already set the label.
            if (!type.isEmpty()){
                // Enable end trip button
                holder.tripEndLayout.setVisibility(View.VISIBLE);
            } else {
                holder.tripEndLayout.setVisibility(View.GONE);
            }

            // The handler is attached on every row, but it can only be tapped while the area is
            // visible.
            holder.tripEndButton.setOnClickListener(v -> {
                endTripDialog(pozo.getBooking_id(), holder.itemView.getContext());
            });


            // Codes other than "1", "2" and "3" leave the label as the view last showed it.
            String bookingtype = pozo.getBooking_type();
            if (bookingtype.equals("1")) {
                holder.bookingtype.setText(String.format("Booking Type - %s", "Partner"));
            } else if (bookingtype.equals("3")) {
                holder.bookingtype.setText(String.format("Booking Type - %s", "Self"));
            } else if (bookingtype.equals("2")) {
                holder.bookingtype.setText(String.format("Booking Type - %s", "Online"));
            }

            // This check only decides whether to hide the view. The text set in the else branch is
            // replaced a few lines below by the Car Band label.
            if ("Not Available".equalsIgnoreCase(pozo.getCartype())) {
                holder.type.setVisibility(View.GONE);
            } else {
                holder.type.setText(pozo.getCartype());
            }

            holder.bookerName.setText(pozo.getBooker_name());
            holder.name.setText(pozo.getCarname());
            holder.type.setText(String.format("Car Band - %s", pozo.getCartype()));
            holder.pickup_time.setText(String.format("Date & Time - %s", pozo.getFrom_date() + " " + pozo.getPickup_time()));
            holder.car_number.setText(String.format("Car No - %s", pozo.getCar_Number()));
            holder.pickup_location.setText(String.format("Pickup Location - %s", pozo.getPickup_location()));
            holder.booking_type_id.setText(String.format("Travel Type - %s", pozo.getTravel_type()));
            String Booking_status = pozo.getBooking_status();

            holder.booking_reference_no.setText(String.format("Ref No (#) - %s", pozo.getBooking_reference_no()));

            // bktype is the same for all rows, so either every row hides the invoice link or none
            // of them changes it here.
            if (!bktype.equals("4")) holder.invoice.setVisibility(View.GONE);
            // The assign area shows only when the trip-accepted flag is not "0". The bktype
            // branches below may still hide it.
            if (pozo.getIs_trip_accepted().equals("0")) {
                holder.assign.setVisibility(View.GONE);
            } else {
                holder.assign.setVisibility(View.VISIBLE);
            }

            // Categories "4", "5" and "6" hide the pending label. Otherwise unaccepted trips read
            // "Pending", and the estimation link shows only for booking type "3".
            if (bktype.equals("5") || bktype.equals("6") || bktype.equals("4")) {
                holder.txt_pending.setVisibility(View.GONE);
            } else {
                if (pozo.getIs_trip_accepted().equals("0")) {
                    holder.txt_pending.setText("Pending");
                } else {
                    holder.txt_pending.setText("");

                }
                if (pozo.getBooking_type().equals("3")) {
                    holder.estimation.setVisibility(View.VISIBLE);
                } else {
                    holder.estimation.setVisibility(View.GONE);
                }
            }

            // The invoice link appends the Base64 of the booking id's UTF-8 bytes to a fixed path.
            // Example: id "12" gives bytes 0x31 0x32, which encode as MTI=.
            holder.invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SearchBean pozo = slist.get(position);
                    byte[] dataId = new byte[0];
                    try {
                        dataId = pozo.getBooking_id().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // If encoding the bytes fails, dataId stays an empty array, so the path ends
                    // with an empty Base64 string.
                    String base64Id = Base64.encodeToString(dataId, Base64.DEFAULT);
                    showShareOrOpenDialog(holder.itemView.getContext(), "https://www.carrental.example/FinalBookingInfo/" + base64Id);
                }
            });


            // The dialog receives the booking's estimation link. The Base64 of the reference
            // number is only written to the log.
            holder.estimation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SearchBean pozo = slist.get(position);
                    byte[] dataId = new byte[0];
                    try {
                        dataId = pozo.getBooking_reference_no().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String base64Id = Base64.encodeToString(dataId, Base64.DEFAULT);
                    Log.e("url ","https://www.carrental.example/BookingInfo/" + base64Id);

                    showShareOrOpenDialog(holder.itemView.getContext(), pozo.getEstimationLink());
                }
            });


            // The assign handler depends on bktype: "2" always offers assignment; "3" with status
            // "1" offers a change; "3" with status "0" offers assignment after a connectivity
            // check. Any other case hides the area.
            if (bktype.equals("2")) {

                holder.assign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final SearchBean pozo = slist.get(position);
                        String bookingid = pozo.getBooking_id();
                        String vendorId = pozo.getVendor_id();
                        String from_timestamp = pozo.getFrom_timestamp();
                        String to_time_stamp = pozo.getTo_time_stamp();
                        String TravelType = pozo.getTravel_type();
                        // If the pickup date cannot be parsed, this stays null and null is passed
                        // as the end time for non-Outstation trips.
                        String timestamp = null;

                        try {
                            // For trips that are not Outstation, the window ends at 11:59 PM on
                            // the pickup date, in epoch seconds from timestamps(). Outstation
                            // trips use the stored to timestamp instead.
                            timestamp = timestamps(pozo.getFrom_date() + " 11:59 PM");
                        } catch (ParseException e) {
                            Log.e("ParseException ", "" + e);
                            e.printStackTrace();
                        }

                        if (TravelType.equals("Outstation")) {
                            AlertDialog(bookingid, "Assign Driver", "pen", vendorId, from_timestamp, to_time_stamp);
                        } else {
                            AlertDialog(bookingid, "Assign Driver", "pen", vendorId, from_timestamp, timestamp);
                        }
                    }
                });
            } else if (bktype.equals("3") && Booking_status.equals("1")) {
                // The "Change" caption is written into the noofseats_id view.
                holder.noofseats_id.setText("Change");
                holder.assign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final SearchBean pozo = slist.get(position);
                        String bookingid = pozo.getBooking_id();
                        String vendorId = pozo.getVendor_id();
                        String from_timestamp = pozo.getFrom_timestamp();
                        String to_time_stamp = pozo.getTo_time_stamp();
                        String TravelType = pozo.getTravel_type();
                        String timestamp = null;
                        try {
                            timestamp = timestamps(pozo.getFrom_date() + " 11:59 PM");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (TravelType.equals("Outstation")) {

                            AlertDialog(bookingid, "Change Driver", "chn", vendorId, from_timestamp, to_time_stamp);

                        } else {

                            AlertDialog(bookingid, "Change Driver", "chn", vendorId, from_timestamp, timestamp);

                        }

                    }
                });
            } else if (bktype.equals("3") && Booking_status.equals("0")) {
                holder.assign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Only this branch checks connectivity first. Without a connection it
                        // shows a toast and starts nothing.
                        if (new Connection().isConnectingToInternet(ctx)) {
                            final SearchBean pozo = slist.get(position);
                            String bookingid = pozo.getBooking_id();
                            String vendorId = pozo.getVendor_id();
                            String from_timestamp = pozo.getFrom_timestamp();
                            String to_time_stamp = pozo.getTo_time_stamp();
                            String TravelType = pozo.getTravel_type();
                            String timestamp = null;
                            try {
                                timestamp = timestamps(pozo.getFrom_date() + " 11:59 PM");
                            } catch (ParseException e) {
                                Log.e("ParseException ", "" + e);
                                e.printStackTrace();
                            }
                            if (TravelType.equals("Outstation")) {

                                AlertDialog(bookingid, "Assign Driver", "pen", vendorId, from_timestamp, to_time_stamp);

                            } else {

                                AlertDialog(bookingid, "Assign Driver", "pen", vendorId, from_timestamp, timestamp);


                            }
                        } else {
                            Toast.makeText(ctx, "No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                holder.assign.setVisibility(View.GONE);
            }

            try {
                // Spaces in the image URL are replaced with %20 before loading. Any exception,
                // such as a null image path, is swallowed so the rest of the row still binds.
                Picasso.with(holder.civ.getContext())
                        .load(pozo.getFrontimage().replaceAll(" ", "%20"))
                        .fit()
                        .error(R.drawable.placeholder).into(holder.civ);
            } catch (Exception e) {

            }

            // A card tap saves the booking id, the status, bktype and a fixed "vendor" type into
            // the Bookingss preferences. It then opens Booking_Details with the booking and
            // finishes the host activity.
            holder.click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SearchBean pozo = slist.get(position);
                    sendSearchBean = slist.get(position);

                    SharedPreferences pref = ctx.getSharedPreferences("Bookingss", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("booking_id", pozo.getBooking_id());
                    editor.putString("booking_status", pozo.getBooking_status());
                    editor.putString("Key", bktype);
                    editor.putString("booking_type", "vendor");
                    // commit writes synchronously, so the values are stored before the next
                    // activity starts.
                    editor.commit();
                    Intent intent = new Intent(ctx, Booking_Details.class);
                    intent.putExtra("Key", bktype);
                    intent.putExtra("SearchBean", sendSearchBean);
                    ctx.startActivity(intent);
                    ctx.finish();
                }
            });

            try {
                // Billing summary is only offered when a booking URL exists
                if (pozo.getBooking_Url() == null || pozo.getBooking_Url().equals("")) {
                    holder.viewBillingSummary.setVisibility(View.GONE);

                }
                // The URL is captured when the row is bound. The click handler is attached even
                // when the summary view is hidden.
                final String baseUrl = pozo.getBooking_Url();
                holder.viewBillingSummary.setOnClickListener(v -> {
                    try {
                        Log.d("baseUrl", baseUrl);
                        Intent intent = new Intent(ctx, WebActivity.class);
                        intent.putExtra("URL", baseUrl);
                        intent.putExtra("key", "CompletedBooking");
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("Error", e.getMessage());
                    }

                });

            } catch (Exception e) {
                Log.e("Error", e.getMessage());

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Shows a full-width, cancelable dialog for a link. Open dismisses the dialog and views the
     * link only if it is not empty. Share sends the link as plain text through a chooser titled
     * Invoice, whether the link is an invoice or an estimation.
     */
    private void showShareOrOpenDialog(Context context, String invoice) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_share_open_layout);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        // The window background is made transparent so only the layout's own background shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        AppCompatImageView close = dialog.findViewById(R.id.close_dialog);
        AppCompatButton openButton = dialog.findViewById(R.id.positive_button);
        AppCompatButton shareButton = dialog.findViewById(R.id.negative_button);

        close.setOnClickListener(v -> dialog.dismiss());
        openButton.setOnClickListener(v -> {
            // Create an Intent to open the URL
            dialog.dismiss();
            if (!invoice.isEmpty()) {
                Intent openURLIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(invoice));
                context.startActivity(openURLIntent);
            }
        });
        shareButton.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, invoice);
            sendIntent.setType("text/plain");
            Intent shareIntent = Intent.createChooser(sendIntent, "Invoice");
            context.startActivity(shareIntent);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Parses text in the form "dd MMM, yyyy hh:mm a" with English month names, in the device's
     * default time zone. It returns epoch seconds as a string, dropping the milliseconds by
     * integer division. Input that does not fit the pattern throws ParseException to the caller.
     */
    String timestamps(String time) throws ParseException {
        Log.e("time ", time);
        String dtStart = time;
        SimpleDateFormat format = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
        Date date = format.parse(dtStart);
        return date.getTime() / 1000 + "";
    }

    @Override
    public int getItemCount() {
        return slist.size();
    }


    /**
     * Starts the given class with the model as the "data" extra, then finishes the host activity.
     */
    void INTENT(Class go, SearchListModel searchListModel) {
        Intent intent = new Intent(ctx, go);
        intent.putExtra("data", searchListModel);
        ctx.startActivity(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.finish();
    }

    /**
     * Shows no dialog itself. It forwards to INTENTS with AssignDriver and a fixed endpoint name.
     * Callers pass "pen" for assigning and "chn" for changing a driver.
     */
    void AlertDialog(String BookingId, String title, String pen, String vid, String startTime, String endTime) {
        INTENTS(AssignDriver.class, "get_particular_vendors_driver_list_for_asign", BookingId, title, pen, vid, startTime, endTime);
    }

    /**
     * Packs the endpoint, booking id, mode key, title, vendor id and time window as extras. It
     * starts the target and finishes the host activity.
     */
    void INTENTS(Class go, String url, String BookingId, String title, String pen, String vid, String startTime, String endTime) {
        Intent intent = new Intent(ctx, go);
        intent.putExtra("url", url);
        intent.putExtra("bookingid", BookingId);
        intent.putExtra("key", pen);
        intent.putExtra("head", title);
        intent.putExtra("vid", vid);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        ctx.startActivity(intent);
        ctx.finish();
    }


    /**
     * Builds a full-width dialog with the CustomDialog style. Confirming dismisses it before
     * calling the listener with the booking id. Declining only dismisses it.
     */
    private void endTripDialog(String bookingId, Context context) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_end_trip);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        AppCompatButton positiveButton = dialog.findViewById(R.id.positive_button);
        AppCompatButton negativeButton = dialog.findViewById(R.id.negative_button);

        positiveButton.setOnClickListener(v -> {
            // Handle positive button click
            dialog.dismiss();
            endTripListener.endTrip(bookingId);
        });

        negativeButton.setOnClickListener(v -> {
            // Handle negative button click
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircularImageView ivicon;
        TextView name, type, booking_type_id, bookingtype, noofseats_id, booking_reference_no, pickup_time, car_number, pickup_location, viewBillingSummary, usermob, username, txt_pending;
        CircularImageView civ;
        private TextView bookerName;

        LinearLayout assign, click;
        ImageView first, second, third;
        private ConstraintLayout tripEndButton;
        private LinearLayout tripEndLayout;
        private AppCompatTextView tripEnd;

        TextView invoice, estimation;

        public MyViewHolder(View v) {
            super(v);
            bookerName = (TextView) v.findViewById(R.id.booker_name);
            booking_type_id = (TextView) v.findViewById(R.id.booking_type_id);
            name = (TextView) v.findViewById(R.id.namecar_id);
            type = (TextView) v.findViewById(R.id.cartype_id);

            // The end-trip controls use the views with ids self_booking_layout, allocate_car and
            // find_your_car.
            tripEndLayout = (LinearLayout) v.findViewById(R.id.self_booking_layout);
            tripEndButton = (ConstraintLayout) v.findViewById(R.id.allocate_car);
            bookingtype = (TextView) v.findViewById(R.id.bookingtype);
            car_number = (TextView) v.findViewById(R.id.car_number);
            pickup_location = (TextView) v.findViewById(R.id.pickup_location);
            pickup_time = (TextView) v.findViewById(R.id.pickup_time);
            civ = (CircularImageView) v.findViewById(R.id.caricon);
            click = (LinearLayout) v.findViewById(R.id.click);

            estimation = (TextView) v.findViewById(R.id.estimation);
            invoice = (TextView) v.findViewById(R.id.invoice);

            tripEnd = (AppCompatTextView) v.findViewById(R.id.find_your_car);


            noofseats_id = (TextView) v.findViewById(R.id.noofseats_id);
            assign = (LinearLayout) v.findViewById(R.id.assign);
            booking_reference_no = (TextView) v.findViewById(R.id.booking_reference_no);
            usermob = (TextView) v.findViewById(R.id.usermob);
            username = (TextView) v.findViewById(R.id.username);
            viewBillingSummary = (TextView) v.findViewById(R.id.viewBillingSummary);
            txt_pending = (TextView) v.findViewById(R.id.txt_pending);

        }
    }
}
