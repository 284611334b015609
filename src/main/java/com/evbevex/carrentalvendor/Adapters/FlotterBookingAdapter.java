/*
 * Shows booking offers as RecyclerView rows inflated from flotter_base and narrows them with a
 * free-text filter. onBindViewHolder styles each row from the bean in a fixed order: travel type
 * first, then button_flag, then offerCancelled or offerStatus, then the acceptance-count banner.
 * Later blocks overwrite the button text, colours and note that earlier blocks set. The
 * offerMessage field and the row-local rowType carry decisions from the status blocks down to the
 * banner. A tap on the main button either opens ShowNewOfferBookingDetails and finishes the host
 * activity, or goes to the OfferClickListener, and getFilter swaps the list that binding and
 * counting read.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.NewOffer.NewOfferActivity;
import com.evbevex.carrentalvendor.Activitys.NewOffer.ShowNewOfferBookingDetails;
import com.evbevex.carrentalvendor.Interfaces.OfferClickListener;
import com.evbevex.carrentalvendor.Model.SearchBean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.MyUtils;

import ir.beigirad.zigzagview.ZigzagView;

import java.util.ArrayList;

/**
 * Implements Filterable so a search box can call getFilter; each filter run replaces the displayed
 * list and redraws every row.
 */
public class FlotterBookingAdapter extends RecyclerView.Adapter<FlotterBookingAdapter.FlotterBooking> implements Filterable {

    /**
     * Used for strings, colours and starting activities; the click handler casts it to
     * NewOfferActivity, so rows whose carId is "0" need that activity as the context.
     */
    Context context;
    /**
     * Compared with "Close": that value hides the button row and shows the note text, and any
     * other value shows the buttons.
     */
    String class_name;
    /**
     * arrayListFlotting is the full source that filtering scans; arrayListFlottingFilter is what
     * getItemCount and onBindViewHolder read. Both start as the same list object.
     */
    ArrayList<SearchBean> arrayListFlotting, arrayListFlottingFilter;
    private OfferClickListener offerClickListener;
    /**
     * Prefix of the acceptance banner text; the status blocks switch it to "This Offer was
     * accepted by", which the banner checks then use to hide the banner.
     */
    private String offerMessage = "This Offer is accepted by";
    /**
     * Copied into rowType on each bind; "1" selects grey cancelled styling and shows the banner
     * even when the bean has no count.
     */
    private String type;

    /**
     * Flotter Booking Adapter Constructor
     *
     * @param context              context
     * @param arrayListFlotting    bookings to show
     * @param class_name           screen name; "Close" hides the action buttons
     * @param type                 offer type
     * @param offerClickListener   Offer Interface
     */
    public FlotterBookingAdapter(Context context, ArrayList<SearchBean> arrayListFlotting, String class_name, String type, OfferClickListener offerClickListener) {
        // The filtered reference is the same object as the source until the first filter run, so
        // changes to the caller's list show up in both.
        this.context = context;
        this.arrayListFlotting = arrayListFlotting;
        this.arrayListFlottingFilter = arrayListFlotting;
        this.class_name = class_name;
        this.type = type;
        this.offerClickListener = offerClickListener;
    }

    @Override
    public FlotterBooking onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flotter_base, parent, false);
        return new FlotterBooking(view);
    }


    @Override
    public void onBindViewHolder(FlotterBooking holder, final int position) {
        // The holder is never returned to the pool, so every bind starts from freshly inflated
        // views. This matters because several branches only make views visible (the friend layout,
        // bookingTypeImage) and never hide them again.
        holder.setIsRecyclable(false);
        // position indexes the filtered list, not the full one.
        final SearchBean searchBean = arrayListFlottingFilter.get(position);
        // Reset on each bind because the field is shared by all rows; otherwise a previous row's
        // "was accepted by" would carry over.
        offerMessage = "This Offer is accepted by";
        // Per-row copy of type, so the change made for sold-out rows cannot leak into other rows.
        String rowType = type;
        holder.booker_name.setText(searchBean.getBooker_name());
        holder.booker_mobile.setText(searchBean.getBooker_mobile());
        holder.booking_reference_no.setText(searchBean.getBooking_reference_no());
        // The comparison ignores case and puts the route in brackets; %2s pads to width two, so
        // route "A" gives "Local ( A)". The layout switch below needs exactly "Local".
        if ("local".equalsIgnoreCase(searchBean.getTravel_type()))
            holder.travel_type.setText(String.format("%s (%2s)", searchBean.getTravel_type(), searchBean.getRoute_details()));
        else
            holder.travel_type.setText(searchBean.getTravel_type());
        // From date and pickup time are joined with a single space.
        holder.fromDate.setText(searchBean.getFrom_date() + " " + searchBean.getPickup_time());

        holder.toDate.setText(searchBean.getTo_date());
        holder.from_city.setText(MyUtils.Companion.shortAddress(searchBean.getFrom_city()));
        holder.to_city.setText(MyUtils.Companion.shortAddress(searchBean.getTo_city()));
        holder.pickup_location.setText(MyUtils.Companion.shortAddress(searchBean.getPickup_location()));
        holder.car_type.setText(searchBean.getCarBandName());
        Log.d("Pricing_array", searchBean.getPricing_array());

        // Null-checked before comparing; only "1" shows the friend layout, and any other value
        // leaves it as inflated.
        if (searchBean.getIsFriendFloat() != null) {
            if (searchBean.getIsFriendFloat().equalsIgnoreCase("1"))
                holder.floatedByFriendLayout.setVisibility(View.VISIBLE);
        }


        // Case-sensitive switch on travel type. "One Way" shows the single route line and hides
        // the cities and the end date. "Local" hides the route and both city rows. Any other type
        // hides the from-city and the route and shows the end date.
        if (searchBean.getTravel_type().equals("One Way")) {
            // Failures while switching the layout are logged by message and do not stop the bind.
            try {
                holder.lay_from_city.setVisibility(View.GONE);
                holder.lay_to_city.setVisibility(View.GONE);
                holder.lay_to_date.setVisibility(View.GONE);
                holder.lay_route_details.setVisibility(View.VISIBLE);
                holder.oneway_route.setText(searchBean.getRoute_details());
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
        } else if (searchBean.getTravel_type().equals("Local")) {
            holder.lay_route_details.setVisibility(View.GONE);
            holder.lay_to_city.setVisibility(View.GONE);
            holder.lay_from_city.setVisibility(View.GONE);
            // Both branches show from_city as the pickup text and differ only in the label:
            // "Location" when isAirportDrop is "0", "Pickup Location" otherwise. With an empty or
            // null localTo the earlier label and text remain.
            if (searchBean.getLocalTo() != null && !searchBean.getLocalTo().isEmpty()) {
                if ("0".equalsIgnoreCase(searchBean.getIsAirportDrop())) {
                    holder.pickUpLocationTag.setText("Location");
                    holder.pickup_location.setText(MyUtils.Companion.shortAddress(searchBean.getFrom_city()));
                } else {
                    holder.pickUpLocationTag.setText("Pickup Location");
                    holder.pickup_location.setText(MyUtils.Companion.shortAddress(searchBean.getFrom_city()));
                }
            }

        } else {
            holder.lay_from_city.setVisibility(View.GONE);
            holder.lay_to_date.setVisibility(View.VISIBLE);
            holder.lay_route_details.setVisibility(View.GONE);
        }
        // The button row depends only on the screen name, not on the offer state.
        if (class_name.equals("Close"))
            holder.layout_button.setVisibility(View.GONE);
        else
            holder.layout_button.setVisibility(View.VISIBLE);
        // Chain on button_flag: "1" expired, "2" closed or rejected, "3" accepted, "4" accepted at
        // a high price, anything else open. Only "3" shows the confirmation-code button here, and
        // the offerCancelled and offerStatus blocks further down can still override this styling.
        if (searchBean.getButton_flag().equals("1")) {
            holder.next.setText("Expired");
            holder.zigzagView.setZigzagBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red));
            holder.note.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black));
            holder.next.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_offer_gone));
            holder.next.setEnabled(false);
            holder.btn_enter_confirmation_code.setVisibility(View.GONE);

            // On the Close screen the expired row explains itself with str_another_offer;
            // elsewhere the note is hidden.
            if (class_name.equals("Close")) {
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText(context.getResources().getString(R.string.str_another_offer));
                holder.zigzagView.setZigzagBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red));
                holder.next.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_offer_gone));
                holder.next.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));

            } else
                holder.note.setVisibility(View.GONE);

        } else if (searchBean.getButton_flag().equals("2")) {

            // isClosed "1" means sold out, styled yellow with the sorry icon; any other value
            // means rejected, styled red with the cancelled icon.
            if (searchBean.getIsClosed().equals("1")) {
                holder.next.setText("SOLD OUT");
                holder.bookingTypeImage.setVisibility(View.VISIBLE);
                holder.bookingTypeImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_sorry));
                holder.zigzagView.setZigzagBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.yellow_2));
                holder.next.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_offer_lost));
                holder.next.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black));
                // Clearing the count on the bean itself makes the count block below skip this row.
                // Because rowType was just set to "2", the row then falls to the final else and its
                // acceptance banner is hidden.
                searchBean.setAcceptedCount(null);
                // rowType is a local copy of type, so this assignment only affects this row. It
                // changes the grey-versus-red colour choice in the cancelled branches and the type
                // "1" banner check for this row.
                rowType = "2";
            } else {
                holder.next.setText("Rejected");
                holder.bookingTypeImage.setVisibility(View.VISIBLE);
                holder.bookingTypeImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.cancelled));
                holder.zigzagView.setZigzagBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red));
                holder.next.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_offer_gone));
                holder.next.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));

            }
            // Both flag "2" cases leave the button disabled and hide the confirmation-code button.
            holder.next.setEnabled(false);
            holder.btn_enter_confirmation_code.setVisibility(View.GONE);
            // On the Close screen the note says str_rejected when isReject is "1", and
            // lost_offer_tag otherwise.
            if (class_name.equals("Close")) {
                if (searchBean.getIsReject().equals("1"))
                    holder.note.setText(context.getResources().getString(R.string.str_rejected));
                else
                    holder.note.setText(holder.itemView.getContext().getString(R.string.lost_offer_tag));
                holder.note.setVisibility(View.VISIBLE);
            } else {
                holder.note.setVisibility(View.GONE);
            }
        } else if (searchBean.getButton_flag().equals("3")) {
            // Accepted rows keep the button enabled and are the only case that shows the
            // confirmation-code button.
            holder.next.setText("Accepted");
            holder.zigzagView.setZigzagBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.light_green));
            holder.next.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_add_location));
            holder.next.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));

            holder.next.setEnabled(true);
            holder.btn_enter_confirmation_code.setVisibility(View.VISIBLE);
            if (class_name.equals("Close")) {
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText(context.getResources().getString(R.string.str_another_offer));
            }
            else {
                holder.note.setVisibility(View.VISIBLE);
                // contactToShow 0 tells the vendor to wait: until floatBookingTime if set, or a
                // fixed 30 minutes if it is empty. Any other value tells them to call the
                // customer.
                if (searchBean.getContactToShow()==0) {
                    if (searchBean.getFloatBookingTime().isEmpty())
                        holder.note.setText("Customer Confirmation Pending(Wait For 30 Mins");
                    else
                        holder.note.setText("Customer Confirmation Pending(Wait Till  " + searchBean.getFloatBookingTime() + ")");
                } else {
                    holder.note.setText("Customer Confirmation Pending(Call Customer)");
                }
            }
        } else if (searchBean.getButton_flag().equals("4")) {
            // Same as flag "3" except that the confirmation-code button stays hidden.
            holder.next.setText("Accepted @ High Price");
            holder.zigzagView.setZigzagBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.light_green));
            holder.next.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_add_location));
            holder.next.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));

            holder.next.setEnabled(true);
            holder.btn_enter_confirmation_code.setVisibility(View.GONE);
            if (class_name.equals("Close")) {
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText(context.getResources().getString(R.string.str_another_offer));
            }
            else {
                holder.note.setVisibility(View.VISIBLE);
                if (searchBean.getContactToShow()==0) {
                    if (searchBean.getFloatBookingTime().isEmpty())
                        holder.note.setText("Customer Confirmation Pending(Wait For 30 Mins");
                    else
                        holder.note.setText("Customer Confirmation Pending(Wait Till  " + searchBean.getFloatBookingTime() + ")");
                } else {
                    holder.note.setText("Customer Confirmation Pending(Call Customer)");
                }
            }
        } else {
            // Fallback for "0" and any unknown flag: the row is shown as open and clickable.
            System.out.println("search bean button lag" + searchBean.getButton_flag());
            holder.next.setText("Open");
            holder.next.setTextColor(context.getResources().getColor(R.color.white));
            holder.next.setEnabled(true);
            holder.btn_enter_confirmation_code.setVisibility(View.GONE);
            if (class_name.equals("Close")) {
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText(context.getResources().getString(R.string.str_another_offer));
            } else {
                holder.note.setVisibility(View.GONE);
            }
        }

        // The listener captures this bind's searchBean and position; the details extras are read
        // from arrayListFlottingFilter at click time.
        holder.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.e("TAG", searchBean.getCarId());
                    // Rows with carId "0" go to the details screen, but only for flags "0" or "3";
                    // other flags return without any action.
                    if (searchBean.getCarId().equalsIgnoreCase("0")) {
                        Log.e("TAG", searchBean.getButton_flag());
                        Log.e("TAG", searchBean.getBooking_id());
                        if (!searchBean.getButton_flag().equals("0") && !searchBean.getButton_flag().equals("3"))
                            return;

                        System.out.println("arraylistFilter click" + arrayListFlottingFilter.get(position));
                        // Passes booking_id, acceptance_count and has_active_car, then finishes
                        // the host activity, so context must be a NewOfferActivity here.
                        Intent i = new Intent(context, ShowNewOfferBookingDetails.class);
                        i.putExtra("booking_id", arrayListFlottingFilter.get(position).getBooking_id());
                        i.putExtra("acceptance_count", arrayListFlottingFilter.get(position).getAcceptedCount());
                        i.putExtra("has_active_car", searchBean.getHasAciveCar());
                        context.startActivity(i);
                        ((NewOfferActivity) context).finish();


                    } else {
                        // Rows with a real car id go to the listener with the booking id;
                        // exceptions it throws are printed and ignored.
                        try {
                            offerClickListener.onOfferClick(searchBean.getBooking_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Sends the booking id and own car id; it can be tapped only while the button is still
        // visible after the status blocks below.
        holder.btn_enter_confirmation_code.setOnClickListener(v -> offerClickListener.confirmBookingCode(searchBean.getBooking_id(),searchBean.getOwnCarId()));

        // offerCancelled "0" overrides the flag styling. If is_trip_accepted is "1", the row shows
        // "Offer Cancelled" with a note; otherwise it shows "SOLD OUT" with the note hidden.
        // Either way the buttons are disabled.
        if (searchBean.getOfferCancelled().equalsIgnoreCase("0")) {
            holder.note.setVisibility(View.VISIBLE);
            if (searchBean.getIs_trip_accepted().equals("1")) {
                holder.bookingTypeImage.setVisibility(View.VISIBLE);
                holder.bookingTypeImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.cancelled));
                holder.next.setText("Offer Cancelled");
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText(holder.itemView.getContext().getString(R.string.sorry_offer_cancelled_by_user));
            } else {
                holder.bookingTypeImage.setVisibility(View.VISIBLE);
                holder.bookingTypeImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_sorry));
                holder.next.setText("SOLD OUT");
                holder.note.setVisibility(View.GONE);
            }
            holder.next.setEnabled(false);
            holder.btn_enter_confirmation_code.setVisibility(View.GONE);
            // Grey for rowType "1", red otherwise. For example, type "1" with flag "2" and
            // isClosed "1" has rowType "2", so the row turns red.
            if (rowType.equalsIgnoreCase("1")) {
                holder.zigzagView.setZigzagBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.gray));
                holder.next.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_offer_cancelled));
                holder.next.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black));
            } else {
                holder.zigzagView.setZigzagBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red));
                holder.next.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_offer_gone));
                holder.next.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));

            }
            // offerMessage is an adapter field, reset at the start of each bind. Once a row sets it
            // to "was accepted by", the banner checks below hide offerAcceptedLayout for that
            // row.
            offerMessage = "This Offer was accepted by";
        } else if (!searchBean.getCarId().equalsIgnoreCase("0") && !searchBean.getOfferStatus().isEmpty()) {
            holder.offerAcceptedLayout.setVisibility(View.VISIBLE);
            holder.note.setVisibility(View.VISIBLE);
            // Confirmed offers are green and clickable. Ride status "3" relabels the button "Live"
            // and "5" relabels it "Completed"; "3" is checked first, so a status containing both
            // shows "Live".
            if (searchBean.getOfferStatus().contains("Offer accepted by You")) {
                holder.next.setText("Booking Confirmed");
                holder.next.setEnabled(true);
                holder.btn_enter_confirmation_code.setVisibility(View.GONE);
                holder.bookingTypeImage.setVisibility(View.VISIBLE);
                holder.bookingTypeImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.confirmed_offer_icon));

                holder.zigzagView.setZigzagBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.light_green));
                holder.next.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_add_location));
                holder.next.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                holder.note.setText(holder.itemView.getContext().getString(R.string.offer_accepted_by_you));
                if (searchBean.getRide_status().contains("3")) {
                    holder.next.setText("Live");
                } else if (searchBean.getRide_status().contains("5")) {
                    holder.next.setText("Completed");
                }
            } else if (searchBean.getOfferStatus().contains("Offer is cancelled")) {
                holder.next.setText("Offer Cancelled");
                holder.bookingTypeImage.setVisibility(View.VISIBLE);
                holder.bookingTypeImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.cancelled));
                holder.next.setEnabled(false);
                holder.btn_enter_confirmation_code.setVisibility(View.GONE);
                if (rowType.equalsIgnoreCase("1")) {
                    holder.zigzagView.setZigzagBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.gray));
                    holder.next.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_offer_cancelled));
                    holder.next.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black));
                } else {
                    holder.zigzagView.setZigzagBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red));
                    holder.next.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_offer_gone));
                    holder.next.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));

                }
                holder.note.setText(holder.itemView.getContext().getString(R.string.sorry_offer_cancelled_by_user));
                offerMessage = "This Offer was accepted by";
            } else {
                holder.next.setText("SOLD OUT");
                holder.bookingTypeImage.setVisibility(View.VISIBLE);
                holder.bookingTypeImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_sorry));
                holder.next.setEnabled(false);
                holder.btn_enter_confirmation_code.setVisibility(View.GONE);
                holder.zigzagView.setZigzagBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.yellow_2));
                holder.next.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_offer_lost));
                holder.next.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black));
                holder.note.setText(holder.itemView.getContext().getString(R.string.lost_offer_tag));
                offerMessage = "This Offer was accepted by";
            }
        }
        // Banner with the count: "5" gives "This Offer is accepted by 5 car owner(s)", while "1"
        // or "2" print 2. A count of zero or less leaves the banner as earlier blocks set it. The
        // banner is then hidden if offerMessage was switched or the button reads "Booking
        // Confirmed".
        if (searchBean.getAcceptedCount() != null) {
            if (Integer.parseInt(searchBean.getAcceptedCount()) > 0) {
                holder.offerAcceptedLayout.setVisibility(View.VISIBLE);
                if (Integer.parseInt(searchBean.getAcceptedCount()) <= 2)
                    holder.totalAcceptanceCount.setText(String.format(offerMessage + " %s car owner(s)", 2));
                else
                    holder.totalAcceptanceCount.setText(String.format(offerMessage + " %s car owner(s)", searchBean.getAcceptedCount()));
                if (offerMessage.contains("This Offer was accepted by") || holder.next.getText().toString().equalsIgnoreCase("Booking Confirmed"))
                    holder.offerAcceptedLayout.setVisibility(View.GONE);
            }
        } else if (rowType.equalsIgnoreCase("1")) {
            holder.offerAcceptedLayout.setVisibility(View.VISIBLE);
            holder.totalAcceptanceCount.setText(String.format(offerMessage + " %s car owner(s)", 2));
            if (offerMessage.contains("This Offer was accepted by") || holder.next.getText().toString().equalsIgnoreCase("Booking Confirmed"))
                holder.offerAcceptedLayout.setVisibility(View.GONE);
        } else
            holder.offerAcceptedLayout.setVisibility(View.GONE);
    }

    //Total item size
    @Override
    public int getItemCount() {
        // Counts the filtered list, so the row count follows the last filter result.
        return arrayListFlottingFilter.size();
    }

    //Set Filter
    @Override
    public Filter getFilter() {
        // Each call returns a new Filter, whose performFiltering runs off the main thread and
        // whose publishResults runs on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns the full source list object itself. Otherwise a row is
                // kept once if any of seven fields contains the query, ignoring case: reference,
                // name, mobile, travel type, from city, from date or to date. For example, "pun"
                // keeps a row whose from_city is "Pune".
                String charString = charSequence.toString();
                ArrayList<SearchBean> result;
                if (charString.isEmpty()) {
                    result = arrayListFlotting;
                } else {
                    ArrayList<SearchBean> filteredList = new ArrayList<>();
                    for (SearchBean row : arrayListFlotting) {

                        if (row.getBooking_reference_no().toLowerCase().contains(charString.toLowerCase())
                                || row.getBooker_name().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getBooker_mobile().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getTravel_type().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getFrom_city().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getFrom_date().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getTo_date().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the displayed list and redraws every row; the source list is left
                // unchanged.
                arrayListFlottingFilter = (ArrayList<SearchBean>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding does not search the
     * view tree again.
     */
    public class FlotterBooking extends RecyclerView.ViewHolder {
        TextView booker_name, booker_mobile, booking_reference_no, travel_type, fromDate, toDate, from_city, to_city,
                pickup_time, pickup_location, note, car_type,
                extra_hour, extra_km, oneway_route, pickUpLocationTag;

        TextView totalAcceptanceCount;
        LinearLayout lay_from_city, lay_to_city, lay_to_date, lay_route_details, layout_button, offerAcceptedLayout,floatedByFriendLayout;
        Button next, btn_enter_confirmation_code;
        private final LinearLayout dropLocationLayout;
        private final TextView dropLocationText;
        private final TextView dropLocation;
        private final ZigzagView zigzagView;
        private final AppCompatImageView bookingTypeImage;

        public FlotterBooking(View itemView) {
            super(itemView);

            // tip_layout is the zigzag card whose background colour shows the offer state: red,
            // yellow, green or grey.
            zigzagView = itemView.findViewById(R.id.tip_layout);
            booker_name = itemView.findViewById(R.id.booker_name);
            booker_mobile = itemView.findViewById(R.id.booker_mobile);
            booking_reference_no = itemView.findViewById(R.id.booking_reference_no);
            travel_type = itemView.findViewById(R.id.travel_type);
            fromDate = itemView.findViewById(R.id.from_date);
            toDate = itemView.findViewById(R.id.to_date);
            bookingTypeImage = itemView.findViewById(R.id.booking_type_image);
            dropLocationLayout = itemView.findViewById(R.id.lay_drop_location);
            from_city = itemView.findViewById(R.id.from_city);
            to_city = itemView.findViewById(R.id.to_city);
            offerAcceptedLayout = itemView.findViewById(R.id.offer_accepted_layout);
            pickup_time = itemView.findViewById(R.id.pickup_time);
            floatedByFriendLayout= itemView.findViewById(R.id.floated_by_friend_layout);
            pickup_location = itemView.findViewById(R.id.pickup_location);
            note = itemView.findViewById(R.id.note);
            dropLocationText = itemView.findViewById(R.id.drop_location_text);
            dropLocation = itemView.findViewById(R.id.drop_location);
            pickUpLocationTag = itemView.findViewById(R.id.pick_up_location_tag);
            car_type = itemView.findViewById(R.id.car_type);
            extra_hour = itemView.findViewById(R.id.extra_hour);
            extra_km = itemView.findViewById(R.id.extra_km);
            oneway_route = itemView.findViewById(R.id.oneway_route);
            totalAcceptanceCount = itemView.findViewById(R.id.total_acceptance_count);
            lay_from_city = itemView.findViewById(R.id.lay_from_city);
            lay_to_city = itemView.findViewById(R.id.lay_to_city);
            lay_to_date = itemView.findViewById(R.id.lay_to_date);
            lay_route_details = itemView.findViewById(R.id.lay_route_details);
            layout_button = itemView.findViewById(R.id.lay_button);
            next = itemView.findViewById(R.id.btn_next);
            btn_enter_confirmation_code = itemView.findViewById(R.id.btn_enter_confirmation_code);
        }
    }
}
