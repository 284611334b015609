/*
 * Binds a list of rental bookings into RecyclerView cards and turns each card's buttons into
 * actions for the vendor. onBindViewHolder reads one SearchBean and decides labels and visibility
 * from its string flags, the adapter's tab key (bktype) and whether a live-trip type string is
 * set. Clicks either launch other screens (driver assignment, booking details, web billing) and
 * finish the host activity, open small dialogs, or hand the booking to the ClickListener and
 * EndTripListener callbacks. The fields bookingRequest, mSearchList, sendSearchBean and
 * booking_type are shared by all rows and are overwritten during binding and clicks.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.AllBookings.AssignDriver;
import com.evbevex.carrentalvendor.Activitys.AllBookings.ClickListener;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.Model.BookingRequest;
import com.evbevex.carrentalvendor.Model.SearchBean;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.EndTripListener;
import com.evbevex.carrentalvendor.Utils.WebActivity;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Adapter over a caller-owned list of SearchBean rows; each row inflates the completedbase layout
 * and is bound entirely in onBindViewHolder.
 */
public class AllBookingAdapter extends RecyclerView.Adapter<AllBookingAdapter.MyViewHolder> {
    /**
     * Same list object the caller passed in, not a copy; swapItemForPosition mutates it in place,
     * so the caller sees the change too.
     */
    private final List<SearchBean> slist;
    /**
     * Host activity used to start screens, read shared preferences and show toasts; most
     * navigation paths call finish() on it after starting the next screen.
     */
    AppCompatActivity ctx;
    Class go;
    SearchBean sendSearchBean = null;
    /**
     * current_vendor_id comes from the constructor and decides the Self label for booking type 3;
     * the logged-in vendor id read from preferences is used separately for the details and
     * allocate dialogs.
     */
    String current_vendor_id, is_assign;
    /**
     * Written on each card click to either "vendor" or "vendor_customer" just before being stored
     * in preferences; shared by all rows.
     */
    String booking_type;
    /**
     * Tab key for the list: "4", "5" and "6" hide the pending tag and estimation button, and only
     * "4" keeps the invoice button visible. It is also forwarded as the "Key" extra to
     * Booking_Details.
     */
    String bktype;
    /**
     * Pricing parsed from the row's pricing JSON; overwritten by every bind of an unallocated row
     * and by every allocate click.
     */
    private SearchListModel mSearchList;
    /**
     * Request built from the most recently bound or clicked unallocated row;
     * showAllocateCarDialog's allocate option passes this shared field, not a fresh copy, to the
     * click listener.
     */
    private BookingRequest bookingRequest;
    private final ClickListener onClickListener;
    private final EndTripListener endTripListener;
    /**
     * Non-empty means the list shows live trips: the allocate button becomes an end-trip action,
     * the tracking link is shown and details open with trip_type "live".
     */
    private final String type;

    /**
     * Stores the arguments only; no work is done until RecyclerView asks for views.
     */
    public AllBookingAdapter(List<SearchBean> slist, AppCompatActivity ctx, Class go, String Bkking_type, String is_asign, String current_vendor_id, ClickListener onClickListener, String type, EndTripListener endTripListener) {
        this.slist = slist;
        this.ctx = ctx;
        this.endTripListener = endTripListener;
        this.onClickListener = onClickListener;
        this.go = go;
        this.bktype = Bkking_type;
        this.type = type;
        this.is_assign = is_asign;
        this.current_vendor_id = current_vendor_id;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.completedbase, parent, false);
        return new MyViewHolder(view);

    }


    /**
     * Binds one booking card. The order of steps matters because later checks override earlier
     * visibility, for example a cancelled booking hides the assign button even after booking type
     * "2" forced it visible. The whole body sits in one try block, so any exception, such as a
     * null booking type in the switch or a null car id, stops binding at that point and leaves the
     * rest of the card in its layout defaults.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Views are only ever set visible conditionally with no matching reset, so the holder is
        // kept out of the recycle pool to stop a hidden or shown view leaking into another row.
        holder.setIsRecyclable(false);
        try {
            final SearchBean s = slist.get(position);
            System.out.println("data is" + current_vendor_id + s.getBookerId());
            String bookingType = s.getBooking_type();
             // Booking type "1" shows Partner, "2" Online and "3" either Self, when the
             // constructor's vendor id matches the booker, or the booking vendor's firm name. Any
             // other value leaves the label untouched; a null value throws from the string switch
             // and aborts the bind.
             switch (bookingType) {
                case "1":
                        holder.bookingtype.setText(String.format("Booking Type - %s", "Partner"));
                    break;
                case "2":
                        holder.bookingtype.setText(String.format("Booking Type - %s", "Online"));
                    break;
                case "3":
                        if (current_vendor_id.equalsIgnoreCase(s.getBookerId())) {
                            holder.bookingtype.setText(String.format("Booking Type - %s", "Self"));
                        } else {
                            holder.bookingtype.setText(String.format("Booking Type - Booking From %s", s.getVendorFirmName()));
                        }
                        break;
            }

            // Start OTP is shown only when present; the end OTP check below writes to the same
            // view, so when both exist the end OTP text wins.
            if (s.getRideStartOtp() != null && !s.getRideStartOtp().isEmpty()) {
                holder.rideStartOtp.setVisibility(View.VISIBLE);
                holder.rideStartOtp.setText(String.format("Start OTP : %s", s.getRideStartOtp()));
            }

            // Floated-booking entry appears only when the float flag is "1", the cancelled flag is
            // not "0" and no car is allocated (car id "0").
            if (s.getIsFloat() != null && s.getIsFloat().equalsIgnoreCase("1") && !"0".equalsIgnoreCase(s.getIsBookingCancelled()) && s.getCarId().equalsIgnoreCase("0")) {
                holder.floatBookingLayout.setVisibility(View.VISIBLE);
            }

            System.out.println("is airport drop" + s.getIsAirportDrop() + "ref no" + s.getBooking_reference_no());
            // Driver-floating entry follows the same rule as the floated-booking entry but keyed
            // on the driver float flag.
            if (s.getIsDriverFloat() != null && s.getIsDriverFloat().equalsIgnoreCase("1") && !"0".equalsIgnoreCase(s.getIsBookingCancelled()) && s.getCarId().equalsIgnoreCase("0")) {
                holder.driverFloatingLayout.setVisibility(View.VISIBLE);

            }System.out.println("ref"+s.getBooking_reference_no()+"is booking cancelled"+s.getIsBookingCancelled()+"car id"+s.getCarId());

            // Reads the booking at click time from the list by the bound position, while the
            // floated-bookings listener below uses the bean captured at bind time.
            holder.viewDriverBooking.setOnClickListener(view -> onClickListener.viewFloatedDrivers(slist.get(position).getBooking_id()));
            System.out.println("bk type is" + bktype);
            holder.floatedBookings.setOnClickListener(v -> onClickListener.showFloatBookings(s.getBooking_id()));

            if (s.getRideEndOtp() != null && !s.getRideEndOtp().isEmpty()) {
                holder.rideStartOtp.setVisibility(View.VISIBLE);
                holder.rideStartOtp.setText(String.format("End OTP : %s", s.getRideEndOtp()));
            }
            holder.bookerName.setText(s.getBooker_name());

            holder.name.setText(s.getCarname());
            // "Not Available" hides the brand line entirely rather than printing it.
            if ("Not Available".equalsIgnoreCase(s.getCartype())) {
                holder.type.setVisibility(View.GONE);
            } else {
                holder.type.setText(String.format("Car Brand - %s", s.getCartype()));
            }
            holder.pickup_time.setText(String.format("Date & Time - %s", s.getFrom_date() + " " + s.getPickup_time()));
            holder.car_number.setText(String.format("Car No - %s", s.getCar_Number()));
             System.out.println("getIsAirportDrop"+s.getIsAirportDrop());
            // Local trips are split by the airport flag: "1" shows airport pickup with the
            // destination city, "2" airport drop with the pickup address, "0" the package text
            // with the pickup address. Any other flag or a non-local travel type falls back to
            // plain pickup and drop lines.
            if ("1".equalsIgnoreCase(s.getIsAirportFlag()) && s.getTravel_type().equalsIgnoreCase("local")) {

                holder.pickup_location.setText(String.format("Package- Airport Pickup"));
                holder.dropLocation.setText(String.format("Drop Location - %s", s.getTo_city()));
            } else if ("2".equalsIgnoreCase(s.getIsAirportFlag()) && s.getTravel_type().equalsIgnoreCase("local")) {
                holder.pickup_location.setText(String.format("Package- Airport Drop"));
                holder.dropLocation.setText(String.format("Pick-up Location - %s", s.getPickup_location()));

            } else if ("0".equalsIgnoreCase(s.getIsAirportFlag()) && s.getTravel_type().equalsIgnoreCase("local")) {
                holder.pickup_location.setText(String.format("Package- %s", s.getPackageDetails()));
                holder.dropLocation.setText(String.format("Pick-up Location - %s", s.getPickup_location()));

            } else {
                holder.pickup_location.setText(String.format("Pickup Location - %s", s.getPickup_location()));
                holder.dropLocation.setText(String.format("Drop Location - %s", s.getTo_city()));
            }
            holder.booking_type_id.setText(String.format("Travel Type - %s", s.getTravel_type()));
            holder.booking_reference_no.setText(String.format("Ref No (#) - %s", s.getBooking_reference_no()));

            // Assign is shown only when the booking belongs to the constructor's vendor and the
            // trip has been accepted (accepted flag not "0"); branches further down can still
            // override this.
            if (!s.getVendor_id().equals(current_vendor_id)) {
                holder.assign.setVisibility(View.GONE);
            } else if (s.getIs_trip_accepted().equals("0")) {
                holder.assign.setVisibility(View.GONE);
            } else {
                holder.assign.setVisibility(View.VISIBLE);
            }
            // Tabs "4", "5" and "6" drop the pending tag and estimation button; other tabs show
            // the pending tag only for unaccepted trips and the estimation button only for booking
            // type "3".
            if (bktype.equals("5") || bktype.equals("6")||bktype.equals("4")) {
                holder.txt_pending.setVisibility(View.GONE);

                holder.estimation.setVisibility(View.GONE);
            } else {
                if (s.getIs_trip_accepted().equals("0")) {
                    holder.txt_pending.setText(R.string.pending_tag);
                } else {
                    holder.txt_pending.setText("");
                }

                if (s.getBooking_type().equals("3")) {
                    holder.estimation.setVisibility(View.VISIBLE);
                } else
                    holder.estimation.setVisibility(View.GONE);
            }
            String Ride_status = s.getBooking_status();
            Log.e("ride_status:", ":" + Ride_status);

            // Invoice stays visible only on tab "4"; its click listener is attached regardless.
            if (!bktype.equals("4"))
                holder.invoice.setVisibility(View.GONE);

            // Builds an invoice link by Base64-encoding the booking id as UTF-8 and appending it
            // to the fixed invoice path, then lets the user open or share it. Below KitKat an
            // empty byte array is encoded instead.
            holder.invoice.setOnClickListener(v -> {
                final SearchBean b = slist.get(position);
                final byte[] data = new byte[0];
                String encodedUrl = Base64.encodeToString((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? b.getBooking_id().getBytes(StandardCharsets.UTF_8) : data), Base64.DEFAULT);
                String url = "https://www.vendor-portal.example/FinalBookingInfo/" + encodedUrl;
                 showShareOrOpenDialog(holder.itemView.getContext(), url);
            });

            // The Base64 reference link is only logged; the dialog actually receives the
            // estimation link supplied with the booking.
            holder.estimation.setOnClickListener(v -> {

                final SearchBean b = slist.get(position);

                Log.e("url ", "https://www.vendor-portal.example/BookingInfo/" + Base64.encodeToString((b.getBooking_reference_no().getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT));
                showShareOrOpenDialog(holder.itemView.getContext(), b.getEstimationLink());

            });

            // Booking type "2" always shows assign and opens driver selection; a driver allotment
            // status of "3" relabels the action text as a change.
            if (s.getBooking_type().equals("2")) {

                holder.assign.setVisibility(View.VISIBLE);

                if ("3".equalsIgnoreCase(s.getDriver_allotment_status())) {
                    holder.noofseats_id.setText(R.string.change_tag);
                }

                // On click, re-checks connectivity and reads the booking again by position.
                // Outstation trips pass the booking's own end timestamp as the end of the driver
                // search window; other trips pass the end of the pickup day, computed by
                // timestamps in seconds.
                holder.assign.setOnClickListener(arg0 -> {
                    Connection c = new Connection();
                    if (c.isConnectingToInternet(ctx)) {

                        SearchBean k = slist.get(position);
                        String booking_id = k.getBooking_id();
                        String vendor_id = k.getVendor_id();

                        String from_time_stamp = k.getFrom_timestamp();
                        String to_time_stamp = k.getTo_time_stamp();
                        String travel_type = k.getTravel_type();
                        String from_time = null;

                        // If the pickup date does not match the "dd MMM, yyyy" pattern, the error
                        // is only logged and from_time stays null, so a null end_time is forwarded
                        // for non-outstation trips.
                        try {
                            from_time = timestamps(k.getFrom_date() + " 11:59 PM");
                        } catch (ParseException e) {
                            Log.e("ParseException ", "" + e);
                            e.printStackTrace();
                        }
                        if (travel_type.equals("Outstation")) {
                            AlertDialog(booking_id, "Select Driver", "pen", vendor_id, from_time_stamp, to_time_stamp);
                        } else {
                            AlertDialog(booking_id, "Select Driver", "pen", vendor_id, from_time_stamp, from_time);
                        }

                    } else {
                        Toast.makeText(ctx, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                });
            } else if (s.getBooking_type().equals("3") && Ride_status.equals("1")) {
                 System.out.println("is trip accepted"+s.getIsDriverFloat()+Ride_status+"ref"+s.getBooking_reference_no());
                if(null!=s.getIsDriverFloat()) {
                    if(s.getIsDriverFloat().equalsIgnoreCase("1") && s.getIs_trip_accepted().equalsIgnoreCase("1") &&!s.getCarId().equalsIgnoreCase("0")) {
                        holder.assign.setVisibility(View.VISIBLE);
                    }else {
                        holder.assign.setVisibility(View.GONE);
                    }
                }else {
                    holder.assign.setVisibility(View.GONE);
                }
                holder.noofseats_id.setText(R.string.change_tag);
                // Same window rules as the select-driver flow, but sends header "Change Driver"
                // and key "chn" so AssignDriver can tell a change from a first assignment ("pen").
                holder.assign.setOnClickListener(arg0 -> {

                    Connection c = new Connection();
                    if (c.isConnectingToInternet(ctx)) {


                        SearchBean k = slist.get(position);
                        String booking_id = k.getBooking_id();
                        String vendor_id = k.getVendor_id();

                        String from_time_stamp = k.getFrom_timestamp();
                        String to_time_stamp = k.getTo_time_stamp();
                        String travel_type = k.getTravel_type();
                        String from_time = null;

                        try {
                            from_time = timestamps(k.getFrom_date() + " 11:59 PM");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (travel_type.equals("Outstation")) {
                            AlertDialog(booking_id, "Change Driver", "chn", vendor_id, from_time_stamp, to_time_stamp);
                        } else {
                            AlertDialog(booking_id, "Change Driver", "chn", vendor_id, from_time_stamp, from_time);
                        }
                    } else {
                        Toast.makeText(ctx, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                });

            }else if (s.getBooking_type().equals("3") && Ride_status.equals("0")) {
                holder.assign.setOnClickListener(arg0 -> {
                    Connection c = new Connection();
                    if (c.isConnectingToInternet(ctx)) {

                        SearchBean k = slist.get(position);
                        String booking_id = k.getBooking_id();
                        String vendor_id = k.getVendor_id();

                        String from_time_stamp = k.getFrom_timestamp();
                        String to_time_stamp = k.getTo_time_stamp();
                        String travel_type = k.getTravel_type();
                        String from_time = null;

                        try {
                            from_time = timestamps(k.getFrom_date() + " 11:59 PM");
                        } catch (ParseException e) {
                            Log.e("ParseException ", "" + e);
                            e.printStackTrace();
                        }
                        if (travel_type.equals("Outstation")) {
                            AlertDialog(booking_id, "Select Driver", "pen", vendor_id, from_time_stamp, to_time_stamp);
                        } else {
                            AlertDialog(booking_id, "Select Driver", "pen", vendor_id, from_time_stamp, from_time);
                        }

                    } else {
                        Toast.makeText(ctx, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                holder.assign.setVisibility(View.GONE);
            }

            if(s.getBookerName()!=null && !s.getBookerName().isEmpty()) {
                holder.customerName.setVisibility(View.VISIBLE);
                holder.customerName.setText(String.format("Customer -  %s",s.getBookerName()));
            }else {
                holder.customerName.setVisibility(View.GONE);
            }

            // In live-trip mode this button asks to end the trip. Otherwise it copies the row's
            // trip data into the shared bookingRequest and parses its pricing JSON right before
            // opening the allocate dialog, so the dialog's allocate option sends this row's data
            // even though other binds overwrite the same fields.
            holder.allocateCar.setOnClickListener(view -> {
                if (!type.isEmpty()) {
                    endTripDialog(s.getBooking_id(), holder.itemView.getContext());
                } else {
                    bookingRequest = new BookingRequest();
                    bookingRequest.setToDate(s.getTo_date());
                    bookingRequest.setFromDate(s.getFrom_date());
                    bookingRequest.setPickupTime(s.getPickup_time());
                    bookingRequest.setPackageId(s.getPackageId());
                    bookingRequest.setPackageDetails(s.getPackageDetails());
                    bookingRequest.setToCity(s.getTo_city());
                    bookingRequest.setFromCity(s.getFrom_city());
                    bookingRequest.setSearchType(s.getTravel_type().toLowerCase());
                    bookingRequest.setVendorId(s.getVendor_id());
                    bookingRequest.setVisitorNumber(s.getBookerMobile());
                    bookingRequest.setVisitorName(s.getBookerName());
                    bookingRequest.setBookingId(s.getBooking_id());
                    bookingRequest.setFromLat(s.getFromLat());
                    bookingRequest.setFromLong(s.getFromLong());
                    bookingRequest.setToLat(s.getToLat());
                    bookingRequest.setToLong(s.getToLong());
                    bookingRequest.setCarBandId(s.getCarTypeId());
                    mSearchList = new Gson().fromJson(s.getPricing_array(), SearchListModel.class);
                    showAllocateCarDialog(holder.itemView.getContext(), s, mSearchList, position);
                }
            });

            // Logged-in vendor id from preferences, captured by the card click below to decide
            // between "vendor" and "vendor_customer".
            String vendor_id = ctx.getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "");


            // A cancelled flag of "0" marks the booking as cancelled: the cancelled label is shown
            // and both the open and assign actions are hidden, overriding the assign logic above.
            if (null != s.getIsBookingCancelled() && s.getIsBookingCancelled().equalsIgnoreCase("0")) {
                holder.booking_cancelled.setVisibility(View.VISIBLE);
                holder.open.setVisibility(View.GONE);
                holder.assign.setVisibility(View.GONE);
            }
            if (null != s.getIsDrop() && s.getIsDrop().equalsIgnoreCase("1")) {
                holder.customerOnlyDrop.setVisibility(View.VISIBLE);
                holder.customerOnlyDrop.setText( R.string.customer_choose_drop_tag);
            }

            // An active booking (cancelled flag "1") with no car yet shows the self-booking layout
            // with a red "allocation pending" name. The request and pricing fields are prepared
            // for it as well, which overwrites what any earlier row left in them.
            if (null != s.getCarId() && (s.getCarId().equalsIgnoreCase("0")) && "1".equalsIgnoreCase(s.getIsBookingCancelled())) {
                holder.selfBookingLayout.setVisibility(View.VISIBLE);
                holder.name.setText( R.string.car_allocation_pending_tag);
                holder.car_number.setText(String.format("Car No - %s", "No car selected"));
                holder.name.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.red));
                bookingRequest = new BookingRequest();
                bookingRequest.setToDate(s.getTo_date());
                bookingRequest.setFromDate(s.getFrom_date());
                bookingRequest.setPickupTime(s.getPickup_time());
                bookingRequest.setPackageId(s.getPackageId());
                bookingRequest.setPackageDetails(s.getPackageDetails());
                bookingRequest.setToCity(s.getTo_city());
                bookingRequest.setFromCity(s.getFrom_city());
                bookingRequest.setSearchType(s.getTravel_type().toLowerCase());
                bookingRequest.setVendorId(s.getVendor_id());
                bookingRequest.setVisitorNumber(s.getBookerMobile());
                bookingRequest.setVisitorName(s.getBookerName());
                bookingRequest.setBookingId(s.getBooking_id());
                bookingRequest.setFromLat(s.getFromLat());
                bookingRequest.setFromLong(s.getFromLong());
                bookingRequest.setToLat(s.getToLat());
                bookingRequest.setToLong(s.getToLong());
                bookingRequest.setCarBandId(s.getCarTypeId());
                mSearchList = new Gson().fromJson(s.getPricing_array(), SearchListModel.class);
            }

            // Change-car appears only for allocated, active, booking-type "3" rows and asks for
            // confirmation before calling the listener.
            if (null != s.getCarId() && !s.getCarId().equalsIgnoreCase("0") && s.getBooking_type().equalsIgnoreCase("3") && "1".equalsIgnoreCase(s.getIsBookingCancelled())) {
                holder.changeCarLayout.setVisibility(View.VISIBLE);
                holder.changeCarLayout.setOnClickListener(view -> showChangeCarConfirmation(s, position, holder.itemView.getContext()));
            }

           // Live-trip mode relabels the action as ending the driver trip and shows the tracking
           // link. For the vendor's own bookings change-car is hidden, and the self-booking layout
           // returns once five hours have passed after the end timestamp, which is read as
           // milliseconds: an end of 1000 ms unlocks at 1000 + 18,000,000 = 18,001,000 ms.
           if (!type.isEmpty()){
                holder.tripEnd.setText( R.string.end_driver_trip_tag);
                holder.shareTrackingLink.setVisibility(View.VISIBLE);
                if (s.getBookerId().equalsIgnoreCase(s.getVendor_id())) {
                    holder.changeCarLayout.setVisibility(View.GONE);
                    Timestamp toTimeStamp = new Timestamp(Long.parseLong(s.getTo_time_stamp()));
                    if ((toTimeStamp.getTime() + TimeUnit.HOURS.toMillis(5)) <= new Timestamp(System.currentTimeMillis()).getTime()) {
                        holder.selfBookingLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            holder.shareTrackingLink.setOnClickListener(view -> onClickListener.shareTrackingLink(s.getTackingLink()));

            // Opening details requires connectivity. A cancelled booking (flag "0") does nothing;
            // otherwise the booking id, status, tab key and booker kind are saved to the
            // "Bookingss" preferences, Booking_Details is started with the bean and the host
            // activity is finished.
            holder.click.setOnClickListener(v -> {

                System.out.println("inside open clicked");
                Connection c = new Connection();
                if (c.isConnectingToInternet(ctx)) {
                    if (null != s.getIsBookingCancelled()) {
                        if (!s.getIsBookingCancelled().equalsIgnoreCase("0")) {
                            SearchBean k = slist.get(position);
                            if (vendor_id.equals(k.getVendor_id())) {
                                booking_type = "vendor";
                            } else {
                                booking_type = "vendor_customer";
                            }
                            sendSearchBean = slist.get(position);
                            Context context = ctx;
                            SharedPreferences sp = context.getSharedPreferences("Bookingss", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("booking_id", k.getBooking_id());
                            edit.putString("booking_status", k.getBooking_status());
                            edit.putString("Key", bktype);
                            edit.putString("booking_type", booking_type);
                            edit.apply();
                            Intent i = new Intent(ctx, Booking_Details.class);
                            i.putExtra("Key", bktype);
                            i.putExtra("type", type);
                            i.putExtra("SearchBean", sendSearchBean);
                            ctx.startActivity(i);
                            ctx.finish();
                        }
                    } else {
                        // A null cancelled flag is treated as active; only this path adds
                        // trip_type, "live" in live-trip mode and "upcoming" otherwise.
                        SearchBean k = slist.get(position);
                        if (vendor_id.equals(k.getVendor_id())) {
                            booking_type = "vendor";
                        } else {
                            booking_type = "vendor_customer";
                        }
                        sendSearchBean = slist.get(position);
                        Context context = ctx;
                        SharedPreferences sp = context.getSharedPreferences("Bookingss", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("booking_id", k.getBooking_id());
                        edit.putString("booking_status", k.getBooking_status());
                        edit.putString("Key", bktype);
                        edit.putString("booking_type", booking_type);
                        edit.apply();
                        Intent i = new Intent(ctx, Booking_Details.class);
                        i.putExtra("Key", bktype);
                        i.putExtra("type", type);
                        i.putExtra("SearchBean", sendSearchBean);
                        if (!type.isEmpty()) {
                            i.putExtra("trip_type", "live");
                        } else {
                            i.putExtra("trip_type", "upcoming");
                        }
                        ctx.startActivity(i);
                        ctx.finish();
                    }
                } else {
                    Toast.makeText(ctx, "No Internet Connection", Toast.LENGTH_LONG).show();
                }

            });


            // Spaces in the image URL are percent-encoded before loading; failures such as a
            // missing image URL are caught here so the rest of the card still binds.
            try {

                Picasso.with(holder.civ.getContext()).load(s.getFrontimage().replaceAll(" ", "%20")).fit().error(R.drawable.placeholder).into(holder.civ);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The billing summary button is hidden when no booking URL exists, but its listener is
            // still set; a click opens the URL in WebActivity tagged as a completed booking.
            try {
                if (s.getBooking_Url() == null || s.getBooking_Url().equals("")) {
                    holder.viewBillingSummary.setVisibility(View.GONE);
                }
                String baseUrl = s.getBooking_Url();
                holder.viewBillingSummary.setOnClickListener(view -> {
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
     * Moves the given bean to index from by removing its first equal occurrence and inserting it
     * there, then refreshes the whole list. If the bean is absent, nothing is removed and the list
     * grows by one; from must lie within 0..size after removal or add throws.
     */
    public void swapItemForPosition(int from, SearchBean searchBean) {

        slist.remove(searchBean);
        slist.add(from, searchBean);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return slist.size();
    }

    /**
     * Parses an English "dd MMM, yyyy hh:mm a" string and returns epoch seconds as text, dividing
     * the millisecond value by 1000 so 1,700,000,000,123 ms becomes "1700000000". The callers
     * append " 11:59 PM" to get the end of the pickup day. Throws ParseException when the text
     * does not match.
     */
    String timestamps(String time) throws ParseException {

        Log.e("time ", time);
        String timestamp = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
        Date date = dateFormat.parse(time);
        long startTimestamp = date.getTime() / 1000;
        timestamp = startTimestamp + "";
        return timestamp;
    }


    /**
     * Routes every driver selection or change to AssignDriver with the driver-list endpoint name;
     * Header and Key tell that screen which mode it is in.
     */
    void AlertDialog(String booking_id, String Header, String Key, String vendor_id, String from_time_stamp, String to_time_stamp) {
        String URL_VENDORS_ALLOCATE = "get_particular_vendors_driver_list_for_asign";
        INTENTS(AssignDriver.class, URL_VENDORS_ALLOCATE, booking_id, Header, Key, vendor_id, from_time_stamp, to_time_stamp);

    }


    /**
     * Checks connectivity a second time, then passes the endpoint, booking, mode and search window
     * (start_time, end_time) as extras and finishes the host so the list is rebuilt on return. The
     * go parameter shadows the field of the same name.
     */
    void INTENTS(Class go, String Url, String booking_id, String Header, String Key, String vendor_id, String from_time_stamp, String to_time_stamp) {
        Connection c = new Connection();
        if (c.isConnectingToInternet(ctx)) {


            Intent i = new Intent(this.ctx, go);
            i.putExtra("url", Url);
            i.putExtra("bookingid", booking_id);
            i.putExtra("key", Key);
            i.putExtra("head", Header);
            i.putExtra("vid", vendor_id);
            i.putExtra("start_time", from_time_stamp);
            i.putExtra("end_time", to_time_stamp);
            ctx.startActivity(i);
            ctx.finish();

        } else {

            Toast.makeText(ctx, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Offers the ways to supply a car for an unallocated booking. The driver-float option appears
     * only when the driver option, gold member and gold member active preferences are all "1", and
     * the self-car option is hidden unless the logged-in vendor is the booker. The allocate option
     * relies on the shared bookingRequest set by the caller just before this dialog opens.
     */
    private void showAllocateCarDialog(Context context, SearchBean searchBean, SearchListModel mMSearchList, int pos) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_for_allocating_car);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        ConstraintLayout allocate_car = dialog.findViewById(R.id.allocate_car);
        ConstraintLayout float_booking = dialog.findViewById(R.id.float_bookking);
        AppCompatImageView close = dialog.findViewById(R.id.close_dialog);
        AppCompatTextView orTag = dialog.findViewById(R.id.or_tag);
        AppCompatTextView orTag2 = dialog.findViewById(R.id.or_tag_2);
        AppCompatImageView driverInfo = dialog.findViewById(R.id.driver_info);
        AppCompatImageView marketInfo = dialog.findViewById(R.id.market_info);
        AppCompatImageView selfCarInfo = dialog.findViewById(R.id.self_car_info);
        ConstraintLayout constraintLayout = dialog.findViewById(R.id.float_with_drivers);
        SharedPreferences sp = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        String driverOptionActive = sp.getString("driver_option", "");
        String goldMemberActive = sp.getString("gold_member", "");
        String goldMemberActivation = sp.getString("gold_member_active", "");
        if (driverOptionActive.equalsIgnoreCase("1") && "1".equalsIgnoreCase(goldMemberActive) && "1".equalsIgnoreCase(goldMemberActivation)) {
            orTag2.setVisibility(View.VISIBLE);
            constraintLayout.setVisibility(View.VISIBLE);
            driverInfo.setVisibility(View.VISIBLE);
        }
        close.setOnClickListener(view -> dialog.dismiss());
        String vendor_id = ctx.getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "");
        if (!vendor_id.equalsIgnoreCase(searchBean.getBookerId())) {
            allocate_car.setVisibility(View.GONE);
            orTag.setVisibility(View.GONE);
        }

        // Info icons explain each option; option numbers 1, 2 and 3 pick the message in
        // showCarAllocationInfo. Only the self-car info closes this dialog first.
        driverInfo.setOnClickListener(view -> showCarAllocationInfo("Float with Drivers", 3,context));
        marketInfo.setOnClickListener(view -> showCarAllocationInfo("Get From Market", 2,context));
        selfCarInfo.setOnClickListener(view -> {
            dialog.dismiss();
            showCarAllocationInfo("Allocate Self Car", 1,context);
        });
        allocate_car.setOnClickListener(view -> {
            dialog.dismiss();
            onClickListener.onClickListener(bookingRequest, mMSearchList);
        });

        // Floating to the market leaves this dialog open, while the driver-float choice dismisses
        // it before calling the listener.
        float_booking.setOnClickListener(view -> onClickListener.showFloatDialog(searchBean, pos));

        constraintLayout.setOnClickListener(view -> {
            dialog.dismiss();
            onClickListener.floatWithDrivers(searchBean, pos);
        });
        dialog.show();
    }

    /**
     * Shows a one-button explanation dialog; option 1 gives the self-car text, 2 the market text,
     * and any other value the float-with-drivers text.
     */
    private void showCarAllocationInfo(String title, int option,Context context) {

        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_car_allocation_info);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        AppCompatButton positiveButton = dialog.findViewById(R.id.positive_button);
        AppCompatTextView dialogTitle = dialog.findViewById(R.id.dialog_title);
        AppCompatTextView dialogMessage = dialog.findViewById(R.id.dialog_message);

        dialogTitle.setText(title);

        if (option == 1) {
            dialogMessage.setText(R.string.allocate_self_car_msg);
        } else if (option == 2) {
            dialogMessage.setText(R.string.get_from_market_msg);
        } else {
            dialogMessage.setText(R.string.float_with_drivers_msg);
        }


        positiveButton.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }


    /**
     * Asks for confirmation and only on the positive button hands the booking id to the end-trip
     * listener; dismissing or cancelling does nothing else.
     */
    private void endTripDialog(String bookingId, Context context) {

        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_end_trip);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        AppCompatButton positiveButton = dialog.findViewById(R.id.positive_button);
        AppCompatButton negativeButton = dialog.findViewById(R.id.negative_button);
        positiveButton.setOnClickListener(view -> {
            dialog.dismiss();
            endTripListener.endTrip(bookingId);
        });
        negativeButton.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Caches every view of the completedbase layout once per holder so binding only sets text,
     * visibility and listeners. Ids missing from the layout leave their field null, which would
     * make the matching bind step throw.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
         TextView customerOnlyDrop, username, pickup_location, type, pickup_time, usermob, noofseats_id, car_number,bookingtype,dropLocation,name,bookerName,customerName,rideStartOtp,booking_type_id;
        AppCompatTextView tripEnd;
        CircularImageView civ;
        LinearLayout selfBookingLayout, assign, click, floatBookingLayout,driverFloatingLayout;
        ConstraintLayout floatedBookings,viewDriverBooking,allocateCar,changeCarLayout,shareTrackingLink;
        private final AppCompatImageView offerStatusImage;
         TextView invoice, viewBillingSummary, booking_reference_no, estimation;
        TextView booking_cancelled, txt_pending, open;


        public MyViewHolder(View view) {
            super(view);
            driverFloatingLayout = view.findViewById(R.id.driver_booking_layout);
            viewDriverBooking = view.findViewById(R.id.driver_float_booking);
            booking_type_id = view.findViewById(R.id.booking_type_id);
            name = view.findViewById(R.id.namecar_id);
            offerStatusImage = view.findViewById(R.id.offer_status_image);
            type = view.findViewById(R.id.cartype_id);
            dropLocation = view.findViewById(R.id.drop_location);
            bookerName = view.findViewById(R.id.booker_name);
            floatedBookings = view.findViewById(R.id.floated_bookings);
            changeCarLayout = view.findViewById(R.id.change_car);
            rideStartOtp = view.findViewById(R.id.ride_start_otp);
            floatBookingLayout = view.findViewById(R.id.floated_booking_layout);
            customerName = view.findViewById(R.id.customer_name);
            tripEnd = view.findViewById(R.id.find_your_car);
            shareTrackingLink = view.findViewById(R.id.share_tracking_link);
            customerOnlyDrop = view.findViewById(R.id.customer_choose_drop);
            selfBookingLayout = view.findViewById(R.id.self_booking_layout);
            bookingtype = view.findViewById(R.id.bookingtype);
            car_number = view.findViewById(R.id.car_number);
            pickup_location = view.findViewById(R.id.pickup_location);
            pickup_time = view.findViewById(R.id.pickup_time);
            noofseats_id = view.findViewById(R.id.noofseats_id);
            civ = view.findViewById(R.id.caricon);
            click = view.findViewById(R.id.click);
            assign = view.findViewById(R.id.assign);
            estimation = view.findViewById(R.id.estimation);
            invoice = view.findViewById(R.id.invoice);
            allocateCar = view.findViewById(R.id.allocate_car);
            viewBillingSummary = view.findViewById(R.id.viewBillingSummary);
            booking_reference_no = view.findViewById(R.id.booking_reference_no);
            usermob = view.findViewById(R.id.usermob);
            username = view.findViewById(R.id.username);
            booking_cancelled = view.findViewById(R.id.booking_cancelled);
            txt_pending = view.findViewById(R.id.txt_pending);
            open = view.findViewById(R.id.open);


        }
    }

    /**
     * Lets the user open the link in a viewer or share it as plain text through a chooser titled
     * "Invoice". Opening is skipped for an empty link, while sharing sends whatever text was
     * given. The transparent window background lets the layout draw its own shape.
     */
    private void showShareOrOpenDialog(Context context, String url) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_share_open_layout);
        final Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        AppCompatImageView close = dialog.findViewById(R.id.close_dialog);
        AppCompatButton positive = dialog.findViewById(R.id.positive_button);
        AppCompatButton shareLink = dialog.findViewById(R.id.negative_button);
        close.setOnClickListener(view -> dialog.dismiss());
        positive.setOnClickListener(view -> {
            dialog.dismiss();
            if(!url.isEmpty()) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
            }
        });

        shareLink.setOnClickListener(view -> {
            dialog.dismiss();
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT,url);
            sharingIntent.setType("text/plain");
            context.startActivity(Intent.createChooser(sharingIntent, "Invoice"));
        });

        dialog.show();
    }

    /**
     * Confirmation step before a car change; only the positive button forwards the booking and its
     * position to the click listener, and negative or cancel just closes the dialog.
     */
    private void showChangeCarConfirmation(SearchBean searchBean, int pos, Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_change_car);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        AppCompatButton positiveButton = dialog.findViewById(R.id.positive_button);
        AppCompatButton negativeButton = dialog.findViewById(R.id.negative_button);
        positiveButton.setOnClickListener(view -> {
            dialog.dismiss();
            onClickListener.changeCar(searchBean, pos);
        });

        negativeButton.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }


}
