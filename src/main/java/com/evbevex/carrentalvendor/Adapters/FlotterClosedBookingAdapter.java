/*
 * Binds a list of SearchBean bookings to RecyclerView rows inflated from flotter_base, deciding
 * each row's button text, colours, badge image, note and acceptance-count line from several string
 * flags on the bean. Binding runs in stages: trip fields first, then a button-flag chain, then an
 * offer-cancelled/offer-status stage that can override the flag chain, and finally the count line,
 * which reads the offerMessage field the earlier stages may change. A Filter replaces the
 * displayed list with the bookings matching a typed string and rebinds everything. Row buttons
 * either open ShowNewOfferBookingDetails and finish the hosting NewOfferActivity, or pass the
 * booking id to the OfferClickListener.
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

import androidx.annotation.NonNull;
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
 * Rows are always read from arrayListFlottingFilter, so position indexes the currently displayed
 * list, not necessarily the full one.
 */
public class FlotterClosedBookingAdapter extends RecyclerView.Adapter<FlotterClosedBookingAdapter.FlotterBooking>
    implements Filterable {

  Context context;
  /**
   * Only the value "Close" changes behaviour: it makes the note visible with the screen-specific
   * texts in the flag chain.
   */
  String class_name;
  /**
   * Full set of bookings; the filter always searches this list, so each new query starts from
   * every booking rather than from the previous result.
   */
  ArrayList<SearchBean> arrayListFlotting;
  /**
   * Displayed subset; getItemCount, onBindViewHolder and the click handler all index into this
   * list.
   */
  ArrayList<SearchBean> arrayListFlottingFilter;
  /**
   * Shared by every bind, so onBindViewHolder resets it first; the status stage switches it to the
   * past-tense "was accepted" text, which later hides the count line.
   */
  private String offerMessage = "This Offer is accepted by";
  private OfferClickListener offerClickListener;
  /**
   * Copied into a per-row rowType on each bind; "1" selects the grey cancelled look and a default
   * count line when the accepted count is null.
   */
  private String type;

  public FlotterClosedBookingAdapter(Context context, ArrayList<SearchBean> arrayListFlotting,
      String class_name, String type, OfferClickListener offerClickListener) {
    this.context = context;
    this.arrayListFlotting = arrayListFlotting;
    // Both fields start as the same list object; an empty search later sets the displayed list
    // back to this same object.
    this.arrayListFlottingFilter = arrayListFlotting;
    this.class_name = class_name;
    this.type = type;
    this.offerClickListener = offerClickListener;
  }

  /**
   * Inflated with attachToRoot false so the RecyclerView attaches the row itself, while parent
   * still supplies the layout params.
   */
  @NonNull @Override public FlotterBooking onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
    View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.flotter_base, parent, false);

    return new FlotterBooking(view);
  }

  @Override public void onBindViewHolder(@NonNull FlotterBooking booking, int position) {

    try {
      // With the holder marked non-recyclable it is not reused for another booking, which matters
      // because several steps below only ever set a view VISIBLE (friend layout, drop layout,
      // badge) and never reset it.
      booking.setIsRecyclable(false);
      SearchBean searchBean = arrayListFlottingFilter.get(position);
      String rowType = type;
      // Needed because the field is shared; without the reset, a past-tense message from the
      // previously bound row would hide this row's count line.
      offerMessage = "This Offer is accepted by";

      booking.booker_name.setText(searchBean.getBooker_name());
      booking.booker_mobile.setText(searchBean.getBooker_mobile());
      booking.booking_reference_no.setText(searchBean.getBooking_reference_no());
      // Local trips get their route appended; %2s pads to at least two characters, so travel type
      // "Local" with route "8hr" shows "Local (8hr)" and route "4" shows "Local ( 4)".
      if ("local".equalsIgnoreCase(searchBean.getTravel_type())){
        booking.travel_type.setText(String.format("%s (%2s)",searchBean.getTravel_type(),searchBean.getRoute_details()));
      }else{
        booking.travel_type.setText(searchBean.getTravel_type());
      }
      booking.fromDate.setText(searchBean.getFrom_date() + " " + searchBean.getPickup_time());
      booking.toDate.setText(searchBean.getTo_date());

      booking.from_city.setText(MyUtils.Companion.shortAddress(searchBean.getFrom_city()));
      booking.to_city.setText(MyUtils.Companion.shortAddress(searchBean.getTo_city()));

      booking.pickup_location.setText(MyUtils.Companion.shortAddress(searchBean.getPickup_location()));
      booking.car_type.setText(searchBean.getMaster_name());
      Log.d("Pricing_array",searchBean.getPricing_array());

      // Only turns the friend layout on; a row where the flag is not "1" keeps whatever visibility
      // the layout XML gives it.
      if(searchBean.getIsFriendFloat()!=null && searchBean.getIsFriendFloat().equalsIgnoreCase("1")){
        booking.floatedByFriendLayout.setVisibility(View.VISIBLE);
      }

      // Travel type is compared case-sensitively here, while the route suffix above ignores case,
      // so "local" gets the suffix but goes to the final else branch.
      if (searchBean.getTravel_type().equals("One Way")){
        try {
          booking.lay_from_city.setVisibility(View.GONE);
          booking.lay_to_city.setVisibility(View.GONE);
          booking.lay_to_date.setVisibility(View.GONE);

          // One-way rows replace the city and end-date rows with a single route line.
          booking.lay_route_details.setVisibility(View.VISIBLE);
          booking.oneway_route.setText(searchBean.getRoute_details());
        }catch (Exception e){
          Log.e("Error",e.getMessage());
        }
      } else if (searchBean.getTravel_type().equals("Local")) {
        booking.lay_route_details.setVisibility(View.GONE);
        booking.lay_to_city.setVisibility(View.GONE);
        booking.lay_from_city.setVisibility(View.GONE);

        // The drop layout appears only when a local destination is present; the pickup and drop
        // texts depend on the airport-drop flag.
        if (searchBean.getLocalTo() != null && !searchBean.getLocalTo().isEmpty()) {
          booking.dropLocationLayout.setVisibility(View.VISIBLE);

          // Airport drop "1": the local destination is the drop point and the from city is the
          // pickup; otherwise the two are swapped and the pickup tag is relabelled.
          if ("1".equalsIgnoreCase(searchBean.getIsAirportDrop())) {
            System.out.println("drop "+searchBean.getLocalTo()+"is drop"+searchBean.getIsAirportDrop());
            booking.dropLocationText.setText("Drop Location");
            booking.dropLocation.setText(searchBean.getLocalTo());
            booking.pickup_location.setText(MyUtils.Companion.shortAddress(searchBean.getFrom_city()));
          } else {
            System.out.println("drop "+searchBean.getLocalTo()+"is drop"+searchBean.getIsAirportDrop());
            booking.dropLocationText.setText("Drop Location");
            booking.dropLocation.setText(MyUtils.Companion.shortAddress(searchBean.getFrom_city()));
            booking.pickUpLocationTag.setText("Pickup Location");
            booking.pickup_location.setText(searchBean.getLocalTo());
          }
        }
      } else {
        // Any other travel type hides the from city and route, shows the end date, and leaves the
        // to-city row as the layout defines it.
        booking.lay_from_city.setVisibility(View.GONE);
        booking.lay_to_date.setVisibility(View.VISIBLE);
        booking.lay_route_details.setVisibility(View.GONE);
      }

      // Flag chain: "1" expired, "2" closed or rejected, "3" accepted, "4" accepted at a high
      // price, anything else open; a null flag throws here and the outer catch leaves the row only
      // partly bound.
      if (searchBean.getButton_flag().equals("1")) {
        booking.next.setText("Expired");

        booking.zigzagView.setZigzagBackgroundColor(ContextCompat
                .getColor(booking.itemView.getContext(), R.color.red));
        booking.note.setTextColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.black));
        booking.next.setBackground(ContextCompat
                .getDrawable(booking.itemView.getContext(), R.drawable.background_offer_gone));
        booking.next.setEnabled(false);
        booking.btn_enter_confirmation_code.setVisibility(View.GONE);
        // On the "Close" screen the expired row also gets the note and white button text; on other
        // screens the note stays hidden.
        if (class_name.equals("Close")) {
          booking.note.setVisibility(View.VISIBLE);
          booking.note.setText(context.getResources().getString(R.string.str_another_offer));
          booking.zigzagView.setZigzagBackgroundColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.red));
          booking.next.setBackground(ContextCompat.getDrawable(booking.itemView.getContext(), R.drawable.background_offer_gone));
          booking.next.setTextColor(ContextCompat
              .getColor(booking.itemView.getContext(), R.color.white));
        } else {
          booking.note.setVisibility(View.GONE);
        }

      } else if(searchBean.getButton_flag().equals("2")) {

        // A closed booking shows SOLD OUT; clearing the accepted count changes the bean in the
        // list itself, so later binds of this booking also take the null-count branch at the end.
        if(searchBean.getIsClosed().equals("1")) {
          booking.next.setText("SOLD OUT");
          booking.bookingTypeImage.setVisibility(View.VISIBLE);
          booking.bookingTypeImage.setImageDrawable(ContextCompat.getDrawable(booking.itemView.getContext(), R.drawable.ic_sorry));

          booking.zigzagView.setZigzagBackgroundColor(
                  ContextCompat.getColor(booking.itemView.getContext(), R.color.yellow_2));
          booking.next.setBackground(ContextCompat
                  .getDrawable(booking.itemView.getContext(), R.drawable.background_offer_lost));
          booking.next.setTextColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.black));

          searchBean.setAcceptedCount(null);
          // This sets the per-row type to "2" for this row only, which changes the cancelled-offer
          // colours and hides the count layout below.
          rowType = "2";
        } else {
          // Not closed under flag "2" means rejected, shown with the cancelled badge and red
          // background.
          booking.next.setText("Rejected");
          booking.bookingTypeImage.setVisibility(View.VISIBLE);
          booking.bookingTypeImage.setImageDrawable(ContextCompat.getDrawable(booking.itemView.getContext(), R.drawable.cancelled));
          booking.zigzagView.setZigzagBackgroundColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.red));
          booking.next.setBackground(ContextCompat
                  .getDrawable(booking.itemView.getContext(), R.drawable.background_offer_gone));
          booking.next.setTextColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.white));
        }

        booking.next.setEnabled(false);
        booking.btn_enter_confirmation_code.setVisibility(View.GONE);
        if (class_name.equals("Close")) {

          // The Close-screen note separates explicit rejection ("1") from a lost offer.
          if (searchBean.getIsReject().equals("1")) {
            booking.note.setText(context.getResources().getString(R.string.str_rejected));
          } else {
            booking.note.setText(booking.itemView.getContext().getString(R.string.lost_offer_tag));
          }

          booking.note.setVisibility(View.VISIBLE);
        } else {
          booking.note.setVisibility(View.GONE);
        }
      } else if(searchBean.getButton_flag().equals("3")) {

        booking.next.setText("Accepted");
        booking.zigzagView
            .setZigzagBackgroundColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.light_green));
        booking.next.setBackground(ContextCompat
            .getDrawable(booking.itemView.getContext(), R.drawable.background_add_location));
        booking.next.setTextColor(ContextCompat
            .getColor(booking.itemView.getContext(), R.color.white));

        // Flag "3" is the only flag-chain case that shows the confirmation-code button.
        booking.next.setEnabled(true);
        booking.btn_enter_confirmation_code.setVisibility(View.VISIBLE);

        if (class_name.equals("Close")) {
          booking.note.setVisibility(View.VISIBLE);
          booking.note.setText(context.getResources().getString(R.string.str_another_offer));
        } else {
          booking.note.setVisibility(View.VISIBLE);
          // With getContactToShow 0 the note asks to wait, naming the float booking time when
          // present, otherwise a fixed 30-minute wait; any other value asks to call the customer.
          // An empty time string falls back to the fixed text.
          if(searchBean.getContactToShow()==0){
            if(searchBean.getFloatBookingTime().isEmpty()){
              booking.note.setText("Customer Confirmation Pending(Wait For 30 Mins");
            }else{
              booking.note.setText("Customer Confirmation Pending(Wait Till  "+searchBean.getFloatBookingTime()+")");
            }

          }else{
            booking.note.setText("Customer Confirmation Pending(Call Customer)");
          }
        }

      }else if(searchBean.getButton_flag().equals("4")){//High price

        // Same look and notes as flag "3", except the confirmation-code button stays hidden.
        booking.next.setText("Accepted @ High Price");
        booking.zigzagView
            .setZigzagBackgroundColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.light_green));
        booking.next.setBackground(ContextCompat
            .getDrawable(booking.itemView.getContext(), R.drawable.background_add_location));
        booking.next.setTextColor(ContextCompat
            .getColor(booking.itemView.getContext(), R.color.white));
        booking.next.setEnabled(true);
        booking.btn_enter_confirmation_code.setVisibility(View.GONE);
        if (class_name.equals("Close")) {
          booking.note.setVisibility(View.VISIBLE);
          booking.note.setText(context.getResources().getString(R.string.str_another_offer));
        } else {
          booking.note.setVisibility(View.VISIBLE);
          if(searchBean.getContactToShow()==0){
            if(searchBean.getFloatBookingTime().isEmpty()){
              booking.note.setText("Customer Confirmation Pending(Wait For 30 Mins");
            }else{
              booking.note.setText("Customer Confirmation Pending(Wait Till  "+searchBean.getFloatBookingTime()+")");
            }

          }else{
            booking.note.setText("Customer Confirmation Pending(Call Customer)");
          }
        }
      } else {
        // Includes flag "0", which the click handler below treats as openable; the button
        // background is left as in the layout.
        System.out.println("search bean button lag"+searchBean.getButton_flag());
        booking.next.setText("Open");
        booking.next.setTextColor(context.getResources().getColor(R.color.white));
        booking.next.setEnabled(true);
        booking.btn_enter_confirmation_code.setVisibility(View.GONE);
        if (class_name.equals("Close")) {
          booking.note.setVisibility(View.VISIBLE);
          booking.note.setText(context.getResources().getString(R.string.str_another_offer));

        } else {
          booking.note.setVisibility(View.GONE);
        }
      }

      // The listener captures this bind's bean and position; position is read again from the
      // displayed list when clicked, so it depends on the list not having changed since this bind.
      booking.next.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          try {
            Log.e("TAG",searchBean.getCarId());
            // With carId "0" only flags "0" and "3" react, opening the details screen; other flags
            // do nothing. Any other carId passes the booking id to the listener instead.
            if (searchBean.getCarId().equalsIgnoreCase("0")) {
              Log.e("TAG",searchBean.getButton_flag());
              Log.e("TAG",searchBean.getBooking_id());
              if (searchBean.getButton_flag().equals("0")||searchBean.getButton_flag().equals("3")) {

                System.out.println("arraylistFilter click" + arrayListFlottingFilter.get(position));

                Intent intent = new Intent(context, ShowNewOfferBookingDetails.class);

                // Extras read by the details screen: booking id, accepted count (possibly null
                // after the SOLD OUT branch) and the active-car value.
                intent.putExtra("booking_id", arrayListFlottingFilter.get(position).getBooking_id());
                intent.putExtra("acceptance_count", arrayListFlottingFilter.get(position).getAcceptedCount());
                intent.putExtra("has_active_car", searchBean.getHasAciveCar());
                context.startActivity(intent);
                ((NewOfferActivity) context).finish();

              }
            } else {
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

      booking.btn_enter_confirmation_code.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // Passes the booking id and the vendor's own car id; the button is visible only for flag
          // "3" unless a later stage hides it.
          offerClickListener.confirmBookingCode(searchBean.getBooking_id(),searchBean.getOwnCarId());
        }
      });

      // This stage runs after the flag chain and overrides the button text, colours and enabled
      // state it set; getOfferCancelled "0" selects the cancelled-or-sold-out appearance.
      if (searchBean.getOfferCancelled().equalsIgnoreCase("0")) {
        booking.note.setVisibility(View.VISIBLE);
        // Trip accepted "1" shows Offer Cancelled in grey; otherwise the row shows SOLD OUT in
        // yellow with the note hidden.
        if (searchBean.getIs_trip_accepted().equals("1")) {
          booking.bookingTypeImage.setVisibility(View.VISIBLE);
          booking.bookingTypeImage.setImageDrawable(ContextCompat
              .getDrawable(booking.itemView.getContext(), R.drawable.cancelled));
          booking.next.setText("Offer Cancelled");

          booking.note.setVisibility(View.VISIBLE);
          booking.note.setText(booking.itemView.getContext().getString(R.string.sorry_offer_cancelled_by_user));

          booking.zigzagView
              .setZigzagBackgroundColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.gray));
          booking.next.setBackground(ContextCompat
              .getDrawable(booking.itemView.getContext(), R.drawable.background_offer_cancelled));
          booking.next
              .setTextColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.black));
        } else {
          booking.bookingTypeImage.setVisibility(View.VISIBLE);
          booking.bookingTypeImage.setImageDrawable(ContextCompat
              .getDrawable(booking.itemView.getContext(), R.drawable.ic_sorry));
          booking.next.setText("SOLD OUT");

          booking.note.setVisibility(View.GONE);

          booking.zigzagView
              .setZigzagBackgroundColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.yellow_2));
          booking.next.setBackground(ContextCompat
              .getDrawable(booking.itemView.getContext(), R.drawable.background_offer_lost));
          booking.next
              .setTextColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.black));
        }

        booking.next.setEnabled(false);
        booking.btn_enter_confirmation_code.setVisibility(View.GONE);
        // Switching to past tense here makes the final step hide the acceptance-count line for
        // this row.
        offerMessage = "This Offer was accepted by";
      } else if (!(searchBean.getCarId().equalsIgnoreCase("0")) && !(searchBean.getOfferStatus().isEmpty())) {

        // Reached only when getOfferCancelled is not "0", carId is not "0" and an offer status
        // exists; the status text is matched by substring.
        booking.offerAcceptedLayout.setVisibility(View.VISIBLE);

        booking.note.setVisibility(View.VISIBLE);
        if (searchBean.getOfferStatus().contains("Offer accepted by You")) {
          booking.next.setText("Booking Confirmed");
          booking.next.setEnabled(true);
          booking.btn_enter_confirmation_code.setVisibility(View.GONE);
          booking.bookingTypeImage.setVisibility(View.VISIBLE);
          booking.bookingTypeImage
              .setImageDrawable(ContextCompat.getDrawable(booking.itemView.getContext(), R.drawable.confirmed_offer_icon));
          booking.zigzagView.setZigzagBackgroundColor(
              ContextCompat.getColor(booking.itemView.getContext(), R.color.light_green));
          booking.next.setBackground(ContextCompat
              .getDrawable(booking.itemView.getContext(), R.drawable.background_add_location));
          booking.next.setTextColor(ContextCompat
              .getColor(booking.itemView.getContext(), R.color.white));

          booking.note
              .setText(booking.itemView.getContext().getString(R.string.offer_accepted_by_you));

          // Substring checks, so a ride status of "3" gives Live and "5" gives Completed; a value
          // containing both digits, such as "35", gives Live because it is checked first.
          if (searchBean.getRide_status().contains("3")) {
            booking.next.setText("Live");
          } else if (searchBean.getRide_status().contains("5")) {
            booking.next.setText("Completed");
          }
        } else if (searchBean.getOfferStatus().contains("Offer is cancelled")) {
          booking.next.setText("Offer Cancelled");
          booking.bookingTypeImage.setVisibility(View.VISIBLE);
          booking.bookingTypeImage.setImageDrawable(ContextCompat
              .getDrawable(booking.itemView.getContext(), R.drawable.cancelled));

          booking.next.setEnabled(false);
          booking.btn_enter_confirmation_code.setVisibility(View.GONE);

          // rowType "1" gives the grey cancelled look; anything else, including the "2" set for a
          // closed booking, gives the red look.
          if (rowType.equalsIgnoreCase("1")) {
            booking.zigzagView
                .setZigzagBackgroundColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.gray));
            booking.next.setBackground(ContextCompat
                .getDrawable(booking.itemView.getContext(), R.drawable.background_offer_cancelled));
            booking.next
                .setTextColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.black));
          } else {
            booking.zigzagView
                .setZigzagBackgroundColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.red));
            booking.next.setBackground(ContextCompat
                .getDrawable(booking.itemView.getContext(), R.drawable.background_offer_gone));
            booking.next.setTextColor(ContextCompat
                .getColor(booking.itemView.getContext(), R.color.white));
          }

          booking.note
              .setText(booking.itemView.getContext().getString(R.string.sorry_offer_cancelled_by_user));
          offerMessage = "This Offer was accepted by";

        } else {
          // Any other non-empty status is treated as a lost offer and shown as SOLD OUT.
          booking.next.setText("SOLD OUT");
          booking.bookingTypeImage.setVisibility(View.VISIBLE);
          booking.bookingTypeImage
              .setImageDrawable(ContextCompat.getDrawable(booking.itemView.getContext(), R.drawable.ic_sorry));

          booking.next.setEnabled(false);
          booking.btn_enter_confirmation_code.setVisibility(View.GONE);
          booking.zigzagView
              .setZigzagBackgroundColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.yellow_2));
          booking.next.setBackground(ContextCompat
              .getDrawable(booking.itemView.getContext(), R.drawable.background_offer_lost));
          booking.next
              .setTextColor(ContextCompat.getColor(booking.itemView.getContext(), R.color.black));
          booking.note.setText(booking.itemView.getContext().getString(R.string.lost_offer_tag));
          offerMessage = "This Offer was accepted by";
        }
      }

      // Count line: the count is parsed as an int, so a non-numeric value throws and the outer
      // catch stops the bind here. A count of 0 or less changes nothing, leaving any visibility
      // set by the status stage.
      if (searchBean.getAcceptedCount()!=null) {
        if (Integer.parseInt(searchBean.getAcceptedCount())>0) {
          booking.offerAcceptedLayout.setVisibility(View.VISIBLE);
          // Counts of 1 or 2 both display 2; for example count "1" shows offerMessage + " 2 car
          // owner(s)" and count "5" shows " 5 car owner(s)".
          if (Integer.parseInt(searchBean.getAcceptedCount())<=2) {
            booking.totalAcceptanceCount.setText(String.format(offerMessage + " %s car owner(s)",2));
          }else {
            booking.totalAcceptanceCount.setText(String.format(offerMessage + " %s car owner(s)",searchBean.getAcceptedCount()));
          }
          // The line is hidden again once the offer is in the past tense or the button reads
          // "Booking Confirmed", so it only shows for still-open acceptances.
          if (offerMessage.contains("This Offer was accepted by")||booking.next.getText().toString().equalsIgnoreCase("Booking Confirmed")) {
            booking.offerAcceptedLayout.setVisibility(View.GONE);
          }
        }
      } else {
        // With no count, rowType "1" shows the default figure of 2 under the same hiding rule; any
        // other rowType hides the line.
        if (rowType.equalsIgnoreCase("1")) {
          booking.offerAcceptedLayout.setVisibility(View.VISIBLE);
          booking.totalAcceptanceCount.setText(String.format(offerMessage + " %s car owner(s)",2));
          if (offerMessage.contains("This Offer was accepted by")||booking.next.getText().toString().equalsIgnoreCase("Booking Confirmed")) {
            booking.offerAcceptedLayout.setVisibility(View.GONE);
          }
        } else {
          booking.offerAcceptedLayout.setVisibility(View.GONE);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Counts the displayed list, so after a search only matching rows are laid out.
   */
  @Override public int getItemCount() {
    return arrayListFlottingFilter.size();
  }

  @Override public Filter getFilter() {
    return new Filter() {
      // Per the Android Filter contract this runs off the UI thread, and publishResults runs on
      // it. An empty query returns the full list object and so restores all rows.
      @Override protected FilterResults performFiltering(CharSequence charSequence) {
        String searchString = charSequence.toString();
        ArrayList<SearchBean> result;
        if (searchString.isEmpty()) {
          result = arrayListFlotting;
        } else {
          ArrayList<SearchBean> temp = new ArrayList<>();
          for (SearchBean searchBean : arrayListFlotting) {
            // Case-insensitive substring match over seven fields; for example "pune" matches a
            // from city of "Pune Station". A null in any checked field throws and aborts the whole
            // filtering pass.
            if (searchBean.getBooking_reference_no().toLowerCase().contains(searchString.toLowerCase())
                || searchBean.getBooker_name().toLowerCase().contains(searchString.toLowerCase())
                || searchBean.getBooker_mobile().toLowerCase().contains(searchString.toLowerCase())
                || searchBean.getTravel_type().toLowerCase().contains(searchString.toLowerCase())
                || searchBean.getFrom_city().toLowerCase().contains(searchString.toLowerCase())
                || searchBean.getFrom_date().toLowerCase().contains(searchString.toLowerCase())
                || searchBean.getTo_date().toLowerCase().contains(searchString.toLowerCase())

            ) {
              temp.add(searchBean);
            }
          }
          //follow this create another list for search result
          result = temp;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = result;
        return filterResults;
      }

      @Override protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Replaces the displayed list with the result and rebinds every row, because
        // notifyDataSetChanged reports no finer-grained change.
        arrayListFlottingFilter = (ArrayList<SearchBean>) filterResults.values;

        notifyDataSetChanged();
      }
    };
  }

  /**
   * Looks up every child view once when a row is inflated, so binding only sets values on the
   * cached references.
   */
  public class FlotterBooking extends RecyclerView.ViewHolder {
    TextView booker_name;
    TextView booker_mobile;
    TextView booking_reference_no;
    TextView travel_type;
    TextView fromDate;
    TextView toDate;
    private final AppCompatImageView bookingTypeImage;
    private final LinearLayout dropLocationLayout;
    TextView from_city;
    TextView to_city;
    LinearLayout offerAcceptedLayout;
    TextView pickup_time;
    LinearLayout floatedByFriendLayout;
    TextView pickup_location;
    TextView note;
    private final TextView dropLocationText;
    private final TextView dropLocation;
    TextView pickUpLocationTag;
    TextView car_type;
    TextView extra_hour;
    TextView extra_km;
    TextView oneway_route;
    TextView totalAcceptanceCount;
    LinearLayout lay_from_city;
    LinearLayout lay_to_city;
    LinearLayout lay_to_date;
    LinearLayout lay_route_details;
    LinearLayout layout_button;
    Button next;
    Button btn_enter_confirmation_code;
    private ZigzagView zigzagView;

    public FlotterBooking(@NonNull View itemView) {
      super(itemView);
      // The zigzag view's background colour is the row's main status colour set during binding.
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
      floatedByFriendLayout = itemView.findViewById(R.id.floated_by_friend_layout);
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
      btn_enter_confirmation_code= itemView.findViewById(R.id.btn_enter_confirmation_code);
    }
  }

}
