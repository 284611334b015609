/*
 * Shows the car offers for a booking as a list of cards, each filled from a CarDetailsResponse
 * entry with its image, name, age, owner, rating, toll text, prices, seats and up to three
 * features. The list and the advance amount are passed in once, and each bind reads the entry at
 * the given position. A tap on the call area opens the dialer with the entry's mobile number. A
 * tap on the confirm button hands the entry to the ConfirmClickListener supplied by the caller.
 */
package com.evbevex.carrentalvendor.Activitys.floatedbookings.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.floatedbookings.caracceptance.ConfirmClickListener;
import com.evbevex.carrentalvendor.Model.CarDetailsResponse;
import com.evbevex.carrentalvendor.Model.CarFeatureResponse;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AcceptanceBookingAdapter extends RecyclerView.Adapter<AcceptanceBookingAdapter.AcceptanceViewHolder> {
    /**
     * Kept by reference, so the row count and contents follow the caller's list, and the caller
     * must notify the adapter after changing that list.
     */
    private final List<CarDetailsResponse> mList;
    private final ConfirmClickListener confirmClickListener;
    /**
     * Advance amount kept as text; every bind subtracts it from the car's total payment to get the
     * vendor price, so it has to parse as a number.
     */
    private final String advanceAmount;
    public AcceptanceBookingAdapter(String advanceAmount,List<CarDetailsResponse> carDetailsResponseList,ConfirmClickListener confirmClickListener) {
        this.mList = carDetailsResponseList;
        this.confirmClickListener = confirmClickListener;
        this.advanceAmount = advanceAmount;
    }





    @NonNull
    @Override
    public AcceptanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new AcceptanceViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_acceptance,parent,false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AcceptanceViewHolder holder, int position) {
        // The car's front image file name is appended to a fixed upload path, and Picasso loads
        // the result into the round image view.
        Picasso.with(holder.carImage.getContext())
                .load("https://www.carrental.example/uploads/Car_Photo/car_front/"+mList.get(position).getCarFrontImage())
                .into(holder.carImage);

        // The %2s pads the model name to at least two characters, so make "A" with model "B" is
        // shown as "A  B", with two spaces.
        holder.carName.setText(String.format("%s %2s",mList.get(position).getMakeName(),mList.get(position).getModelName()));
        holder.carBandName.setText(mList.get(position).getCarBandName());

        // The age is computed only when a registration date is present; otherwise a placeholder
        // string is shown.
        if (mList.get(position).getRegistrationDate() != null && !mList.get(position).getRegistrationDate().isEmpty()){
            // The year is taken from the first four characters of the registration date; for
            // example, if the current year is 7 more than those digits, the text reads "7 Year(s)
            // old". Both values must be numeric or parseInt throws NumberFormatException.
            holder.carYears.setText(String.format("%s Year(s) old", Integer.parseInt(Utils.getCurrentYear()) - Integer.parseInt(mList.get(position).getRegistrationDate().substring(0,4))));
        }
        else {
            holder.carYears.setText(holder.itemView.getContext().getString(R.string.no_data_for_years_tag));
        }

        holder.carOwnerName.setText(mList.get(position).getFirmName());


        
        // An empty rating string shows the no-rating label and hides the stars and the bracketed
        // number. Each branch sets all three views, which matters because a recycled holder keeps
        // whatever its previous bind left.
        if (mList.get(position).getVendorRating().isEmpty()){
            holder.noRatingText.setVisibility(View.VISIBLE);
            holder.ratingBar.setVisibility(View.GONE);
            holder.ratings.setVisibility(View.GONE);
        }
        else {
            holder.noRatingText.setVisibility(View.GONE);
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratings.setVisibility(View.VISIBLE);
            // The rating text is parsed to a float for the star bar, for example setRating(4.5f)
            // for "4.5", and the same raw text is shown in brackets as "(4.5)".
            holder.ratingBar.setRating(Float.parseFloat(mList.get(position).getVendorRating()));
            holder.ratings.setText(String.format("(%s)",mList.get(position).getVendorRating()));
        }
        
        // A toll of exactly "0" is shown as charged at actual cost instead of as a number.
        if (mList.get(position).getTollAmount().equalsIgnoreCase("0")){
            holder.tollPermit.setText(String.format("Approx Toll & Permit charges:- @ Actual"));
        }
        else {
            holder.tollPermit.setText(String.format("Approx Toll & Permit charges:- %s",mList.get(position).getTollAmount()));
        }



        // The vendor price is the total minus the advance, with both parsed as doubles; a total of
        // "3000" and an advance of "500" give "Vendor Price - ₹ 2500.0", because %s prints the
        // double with its decimal part.
        holder.vendorPrice.setText(String.format("Vendor Price - ₹ %s",(Double.parseDouble(mList.get(position).getTotalPayment())
                - Double.parseDouble(advanceAmount))));
        
        holder.carPrice.setText(String.format("₹ %s",mList.get(position).getTotalPayment()));


        holder.carSeats.setText(mList.get(position).getSeats());

        // The lambda captures the bound position, so at tap time it reads whatever entry sits at
        // that index.
        holder.callLayout.setOnClickListener(view ->
                holder.itemView.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mList.get(position).getMobileNo()))));
        
        
        // The whole entry is passed out, and the listener decides what confirming does.
        holder.confirmCar.setOnClickListener(view -> confirmClickListener.onConfirmClick(mList.get(position)));


        // Only the text "1", in any case, marks the owner as a friend; any other value hides both
        // friend views.
        if (mList.get(position).isFriend().equalsIgnoreCase("1")){
            holder.friendsIcon.setVisibility(View.VISIBLE);
            holder.acceptedFriend.setVisibility(View.VISIBLE);

        }
        else {
            holder.friendsIcon.setVisibility(View.GONE);
            holder.acceptedFriend.setVisibility(View.GONE);
        }



        // The feature list is rebuilt on every bind from the entry's comma-separated features
        // string.
        List<CarFeatureResponse> featureResponseList = new ArrayList<>();
        List<String> stringList = new ArrayList<>();

        if (mList.get(position).getFeatures() != null){
            // A string with no comma becomes a single entry; a string with commas is split into
            // pieces that are used as they are, without trimming.
            if(mList.get(position).getFeatures().contains(",")){
                stringList.addAll(Arrays.asList(mList.get(position).getFeatures().split(",")));
            }
            else {
                stringList.add(mList.get(position).getFeatures());
            }


            for (int j  =0  ;  j < stringList.size() ; j++){
                // A label must match a case exactly, including case and spaces; any label that
                // matches no case is dropped, so the list keeps only features with a known icon,
                // in their original order.
                switch (stringList.get(j)){
                    case "Music system":
                        featureResponseList.add(new CarFeatureResponse(stringList.get(j), R.drawable.ic_music_system));
                        break;
                    case "Carrier":
                        featureResponseList.add(new CarFeatureResponse(stringList.get(j), R.drawable.ic_car_carrier));
                        break;
                    case "Free WiFi":
                        featureResponseList.add(new CarFeatureResponse(stringList.get(j), R.drawable.ic_wifi_signal));
                        break;
                    case "News Paper":
                        featureResponseList.add(new CarFeatureResponse(stringList.get(j), R.drawable.ic_newspaper));

                        break;
                    case "Air Bags":
                        featureResponseList.add(new CarFeatureResponse(stringList.get(j), R.drawable.ic_airbag ));
                        break;
                    case "TV Video":
                        featureResponseList.add(new CarFeatureResponse(stringList.get(j), R.drawable.ic_television));
                        break;
                    case "Rear AC":
                        featureResponseList.add(new CarFeatureResponse(stringList.get(j), R.drawable.ic_rear_ac));

                        break;
                    case "AC":
                        featureResponseList.add(new CarFeatureResponse(stringList.get(j), R.drawable.ic_ac_black_icon));
                        break;
                    case "Water bottle":
                        featureResponseList.add(new CarFeatureResponse(stringList.get(j),R.drawable.ic_water_bottle));
                        break;
                }
            }





        }


        try {
            // Every feature view is made visible first, so a recycled holder that had views hidden
            // by an earlier bind starts from a known state; each case then hides the views it does
            // not use.
            holder.moreFeatures.setVisibility(View.VISIBLE);
            holder.featureImageOne.setVisibility(View.VISIBLE);
            holder.featureImageTwo.setVisibility(View.VISIBLE);
            holder.featureImageThree.setVisibility(View.VISIBLE);
            holder.featureNameOne.setVisibility(View.VISIBLE);
            holder.featureNameTwo.setVisibility(View.VISIBLE);
            holder.featureNameThree.setVisibility(View.VISIBLE);
            // The cases cover one, two, no and three or more features; when there are more than
            // three, only the first three are shown.
            switch (featureResponseList.size()) {
                case 1:
                    // The stored icon resource id is read back as text and parsed to an int before
                    // it is set on the image.
                    holder.featureImageOne.setImageResource(Integer.parseInt(featureResponseList.get(0).getFeatureImage()));
                    holder.featureNameOne.setText(featureResponseList.get(0).getFeatureName());

                    holder.featureImageTwo.setVisibility(View.GONE);
                    holder.featureNameTwo.setVisibility(View.GONE);
                    holder.featureImageThree.setVisibility(View.GONE);
                    holder.featureNameThree.setVisibility(View.GONE);
                    break;
                case 2:

                    holder.featureImageOne.setImageResource(Integer.parseInt(featureResponseList.get(0).getFeatureImage()));
                    holder.featureNameOne.setText(featureResponseList.get(0).getFeatureName());

                    holder.featureImageTwo.setImageResource(Integer.parseInt(featureResponseList.get(1).getFeatureImage()));
                    holder.featureNameTwo.setText(featureResponseList.get(1).getFeatureName());

                    holder.featureImageThree.setVisibility(View.GONE);
                    holder.featureNameThree.setVisibility(View.GONE);
                    break;
                case 0:
                    // With no features, the more-features button and all three slots are hidden.
                    holder.moreFeatures.setVisibility(View.GONE);
                    holder.featureImageOne.setVisibility(View.GONE);
                    holder.featureImageTwo.setVisibility(View.GONE);
                    holder.featureImageThree.setVisibility(View.GONE);
                    holder.featureNameOne.setVisibility(View.GONE);
                    holder.featureNameTwo.setVisibility(View.GONE);
                    holder.featureNameThree.setVisibility(View.GONE);
                    break;
                default:
                    holder.featureImageOne.setImageResource(Integer.parseInt(featureResponseList.get(0).getFeatureImage()));
                    holder.featureNameOne.setText(featureResponseList.get(0).getFeatureName());

                    holder.featureImageTwo.setImageResource(Integer.parseInt(featureResponseList.get(1).getFeatureImage()));
                    holder.featureNameTwo.setText(featureResponseList.get(1).getFeatureName());

                    holder.featureImageThree.setImageResource(Integer.parseInt(featureResponseList.get(2).getFeatureImage()));
                    holder.featureNameThree.setText(featureResponseList.get(2).getFeatureName());
                    break;
            }
        }
        catch (Exception e){
            // An exception anywhere in the feature block is printed and not rethrown, so the views
            // stay as they were at the point it was thrown.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The item count follows the size of the caller's list at the moment RecyclerView asks.
        return mList.size();
    }

    /**
     * Holds the views of one card, each looked up by id once when the holder is created, so binds
     * do not search the layout again.
     */
    static class AcceptanceViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView carImage;
        private final AppCompatTextView carName;
        private final AppCompatTextView noRatingText;
        private final AppCompatTextView carBandName;
        private final AppCompatTextView carYears;
        private final AppCompatTextView carOwnerName;
        private final RatingBar ratingBar;
        private final AppCompatTextView vendorPrice;
        private final AppCompatTextView carSeats;
        private final AppCompatImageView friendsIcon;
        private final AppCompatTextView acceptedFriend;
        private final AppCompatButton moreFeatures;
        private final AppCompatImageView featureImageOne;
        private final AppCompatImageView featureImageTwo;
        private final AppCompatImageView featureImageThree;
        private final AppCompatTextView featureNameOne;
        private final AppCompatTextView featureNameTwo;
        private final AppCompatTextView featureNameThree;
        private final AppCompatTextView ratings;
        private final AppCompatTextView carPrice;
        private final AppCompatTextView tollPermit;
        private final ConstraintLayout callLayout;
        private final AppCompatButton confirmCar;

        public AcceptanceViewHolder(@NonNull View itemView) {
            super(itemView);
            carImage = itemView.findViewById(R.id.car_image);
            carName = itemView.findViewById(R.id.car_name);
            noRatingText = itemView.findViewById(R.id.no_reviews_text);
            carBandName = itemView.findViewById(R.id.car_band_name);
            carYears = itemView.findViewById(R.id.car_years);
            carOwnerName = itemView.findViewById(R.id.car_owner_name);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            vendorPrice = itemView.findViewById(R.id.vendor_price);
            ratings = itemView.findViewById(R.id.ratings);
            carPrice = itemView.findViewById(R.id.car_price);
            tollPermit = itemView.findViewById(R.id.toll_permit);
            ConstraintLayout constraintLayout = itemView.findViewById(R.id.rating_bar_layout);
            carSeats = itemView.findViewById(R.id.car_seats);
            friendsIcon = itemView.findViewById(R.id.friend_icon);
            acceptedFriend = itemView.findViewById(R.id.accepted_friend);
            moreFeatures = itemView.findViewById(R.id.more_features);
            featureImageOne = itemView.findViewById(R.id.feature_image_one);
            featureImageTwo = itemView.findViewById(R.id.feature_image_two);
            featureImageThree = itemView.findViewById(R.id.feature_image_three);
            featureNameOne = itemView.findViewById(R.id.feature_name_one);
            featureNameTwo = itemView.findViewById(R.id.feature_name_two);
            featureNameThree = itemView.findViewById(R.id.feature_name_three);
            callLayout = itemView.findViewById(R.id.call_layout);
            confirmCar = itemView.findViewById(R.id.confirm_car);

        }
    }
}
