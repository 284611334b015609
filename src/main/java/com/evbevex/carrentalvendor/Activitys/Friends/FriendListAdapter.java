/*
 * Binds FriendResponse records to rows of layout_friend_list_layout in two modes picked by the
 * type string. Type "2" lists accepted friends with car counts, subscription status, a call action
 * and an unfriend button. Any other type lists requests: received ones ("from") get accept and
 * reject, and sent ones get poke and remind. Unfriend, poke and remind first show a confirmation
 * dialog, and each action then goes to the OnFriendClickListener. The adapter changes its list
 * only through removeItemAt.
 */
package com.evbevex.carrentalvendor.Activitys.Friends;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Model.FriendResponse;
import com.evbevex.carrentalvendor.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.FriendViewHolder> {
    /**
     * Held by reference, so removeItemAt also changes the caller's list.
     */
    private final List<FriendResponse> mList;
    /**
     * Only "2", in any case, picks the friends mode; every other value is treated as request mode.
     */
    private final String type;
    private final OnFriendClickListener onFriendClickListener;

    public FriendListAdapter(List<FriendResponse> mList, String type, OnFriendClickListener onFriendClickListener) {
        this.mList = mList;
        this.type = type;
        this.onFriendClickListener = onFriendClickListener;
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FriendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_friend_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        System.out.println("name is" + mList.get(position).getVendorName());
        // The literal text "null" from the data, not a Java null, makes the row fall back to the
        // nick name.
        if (mList.get(position).getVendorName().equalsIgnoreCase("null")) {
            holder.name.setText(mList.get(position).getNickName());
        } else holder.name.setText(mList.get(position).getVendorName());

        // Same literal "null" test; the fallback text comes from a string resource.
        if (mList.get(position).getFirmName().equalsIgnoreCase("null")) {
            holder.firName.setText(R.string.firm_name_not_available_tag);
        } else {
            holder.firName.setText(mList.get(position).getFirmName());
        }

        // An empty URL loads the placeholder drawable directly, because Picasso refuses an empty
        // path.
        if (mList.get(position).getVendorImage().isEmpty()) {
            Picasso.with(holder.image.getContext()).load(R.drawable.placeholder).into(holder.image);
        } else {
            Picasso.with(holder.image.getContext()).load(mList.get(position).getVendorImage()).placeholder(R.drawable.placeholder).into(holder.image);
        }


        // Friends mode hides the accept controls, shows the car, subscription, call and unfriend
        // views, and shows the friend's own mobile.
        if (type.equalsIgnoreCase("2")) {
            holder.acceptLayout.setVisibility(View.GONE);
            holder.noOfCars.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
            holder.activeCars.setVisibility(View.VISIBLE);
            holder.subscriptionStatus.setVisibility(View.VISIBLE);
            holder.unfriendButton.setVisibility(View.VISIBLE);
            holder.callLayout.setVisibility(View.VISIBLE);
            holder.firmNumber.setText(mList.get(position).getMobile());
        } else if (mList.get(position).getRequest().equalsIgnoreCase("from")) {
            holder.acceptLayout.setVisibility(View.VISIBLE);
            holder.callLayout.setVisibility(View.GONE);
            holder.remind.setVisibility(View.GONE);
            holder.pokeFriend.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.firmNumber.setText(mList.get(position).getMobileRequestFrom());
        } else {
            holder.noOfCars.setVisibility(View.GONE);
            holder.unfriendButton.setVisibility(View.GONE);
            holder.acceptLayout.setVisibility(View.GONE);
            holder.callLayout.setVisibility(View.GONE);
            holder.remind.setVisibility(View.VISIBLE);
            holder.pokeFriend.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.VISIBLE);
            holder.firmNumber.setText(mList.get(position).getMobileRequestTo());
        }

        // The lambda keeps the position it was bound with; removeItemAt rebinds every row, so
        // these stay current after a removal.
        holder.unfriendButton.setOnClickListener(view -> showUnFriendDialog(holder.itemView.getContext(), mList.get(position), position));

        // %s prints "null" when the count is null.
        holder.noOfCars.setText(String.format("Total Car(s) %s", mList.get(position).getNoOfCars()));
        holder.activeCars.setText(String.format("Active Car(s) %s", mList.get(position).getActiveCars()));

        // Free when the package id is "0" or the payment flag is not "1"; for example, package "3"
        // with payment "0" or null gives Free, and package "3" with payment "1" gives Paid.
        if ("0".equalsIgnoreCase(mList.get(position).getPackageId()) || !"1".equalsIgnoreCase(mList.get(position).getPaymentDone())) {
            holder.subscriptionStatus.setText(String.format("Subscription - %s", "Free User"));
        } else {
            holder.subscriptionStatus.setText(String.format("Subscription - %s", "Paid User"));
        }

        // Applies in both modes: "0" shows the reminder and the WhatsApp and SMS options, while
        // "2" or null hides them.
        final String activeCar = mList.get(position).getActiveCars();
        if (activeCar != null && Integer.parseInt(activeCar) == 0) {
            holder.remindActiveCar.setVisibility(View.VISIBLE);
            holder.whatsAppLayout.setVisibility(View.VISIBLE);
            holder.smsLayout.setVisibility(View.VISIBLE);
            holder.socialLayout.setVisibility(View.VISIBLE);

        } else {
            holder.remindActiveCar.setVisibility(View.GONE);
            holder.whatsAppLayout.setVisibility(View.GONE);
            holder.smsLayout.setVisibility(View.GONE);
            holder.socialLayout.setVisibility(View.GONE);
        }

        // 0 marks WhatsApp here and 1 below marks SMS, matching the listener's pokeFriendCar
        // codes.
        holder.whatsAppLayout.setOnClickListener(v -> {
            onFriendClickListener.pokeFriendCar(0, mList.get(position));
        });

        holder.smsLayout.setOnClickListener(v -> {
            onFriendClickListener.pokeFriendCar(1, mList.get(position));
        });


        // Poke and remind act only after the dialog's confirm button.
        holder.pokeFriend.setOnClickListener(view -> showPokeFriendDialog(holder.itemView.getContext(), mList.get(position)));
        holder.remindActiveCar.setOnClickListener(view -> showRemindFriendDialog(holder.itemView.getContext(), mList.get(position)));

        // The call button dials the friend's mobile.
        holder.callLayout.setOnClickListener(view -> onFriendClickListener.onPhoneClick(mList.get(position).getMobile()));
        // "2" means accept and "3" means reject; the position is the same index removeItemAt
        // takes.
        holder.acceptRequest.setOnClickListener(view -> onFriendClickListener.revertRequest("2", mList.get(position), position));
        holder.rejectRequest.setOnClickListener(view -> onFriendClickListener.revertRequest("3", mList.get(position), position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * notifyDataSetChanged, rather than notifying a single removal, rebinds every visible row, so
     * the positions kept in click lambdas move down past the removed row. An index outside the
     * list throws the List's IndexOutOfBoundsException.
     */
    public void removeItemAt(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Only the confirm button calls removeFriend; "not now", a tap outside or Back just closes the
     * dialog.
     */
    private void showUnFriendDialog(Context context, FriendResponse friendResponse, int position) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_unfriend_user);
        // Called after setContentView, this makes the dialog full width and as tall as its
        // content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        final AppCompatTextView note = dialog.findViewById(R.id.note);
        final AppCompatTextView notNow = dialog.findViewById(R.id.not_now);
        final AppCompatTextView nextButton = dialog.findViewById(R.id.next_button);

        // This message uses the vendor name, while the poke and remind dialogs use the nick name.
        note.setText(String.format("Are you Sure? You want to UnFriend Mr . %s?.After removing you won't be able to share bookings.", friendResponse.getVendorName()));

        notNow.setOnClickListener(v -> dialog.dismiss());

        nextButton.setOnClickListener(v -> {
            dialog.dismiss();
            onFriendClickListener.removeFriend(friendResponse, position);
        });
        dialog.show();
    }

    /**
     * Same confirmation pattern as unfriend; confirming calls pokeFriend.
     */
    private void showPokeFriendDialog(Context context, FriendResponse friendResponse) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_poke_friend);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        final AppCompatTextView note = dialog.findViewById(R.id.note);
        final AppCompatTextView notNow = dialog.findViewById(R.id.not_now);
        final AppCompatTextView nextButton = dialog.findViewById(R.id.next_button);

        note.setText(String.format("Do you want to Poke a Request to  %s?", friendResponse.getNickName()));

        notNow.setOnClickListener(v -> dialog.dismiss());

        nextButton.setOnClickListener(v -> {
            dialog.dismiss();
            onFriendClickListener.pokeFriend(friendResponse);
        });
        dialog.show();
    }

    /**
     * Same confirmation pattern; confirming calls remindFriend for car activation.
     */
    private void showRemindFriendDialog(Context context, FriendResponse friendResponse) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_remind_friend);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        final AppCompatTextView note = dialog.findViewById(R.id.note);
        final AppCompatTextView notNow = dialog.findViewById(R.id.not_now);
        final AppCompatTextView nextButton = dialog.findViewById(R.id.next_button);

        note.setText(String.format("Do you want to send a reminder request to  %s for car activation?", friendResponse.getNickName()));

        notNow.setOnClickListener(v -> dialog.dismiss());

        nextButton.setOnClickListener(v -> {
            dialog.dismiss();
            onFriendClickListener.remindFriend(friendResponse);
        });
        dialog.show();
    }

    /**
     * Looks up each row view once; acceptLayout comes from the id update_layout, and view from the
     * id view.
     */
    static class FriendViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final AppCompatButton unfriendButton;
        private final TextView firName;
        private final CircleImageView image;
        private final ConstraintLayout pokeFriend;
        private final TextView firmNumber;
        private final AppCompatTextView remind;
        private final ConstraintLayout acceptLayout;
        private final ConstraintLayout callLayout;
        private final AppCompatImageView acceptRequest;
        private final AppCompatImageView rejectRequest;
        private final AppCompatTextView status;
        private final ConstraintLayout socialLayout;
        private final ConstraintLayout whatsAppLayout;
        private final ConstraintLayout smsLayout;
        private final AppCompatTextView activeCars;
        private final AppCompatTextView noOfCars;
        private final View view;
        private final AppCompatTextView remindActiveCar;
        private final AppCompatTextView subscriptionStatus;

        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            unfriendButton = itemView.findViewById(R.id.unfriend_button);
            firName = itemView.findViewById(R.id.firm_name);
            image = itemView.findViewById(R.id.image);
            pokeFriend = itemView.findViewById(R.id.poke_friend);
            firmNumber = itemView.findViewById(R.id.firm_number);
            remind = itemView.findViewById(R.id.remind);
            acceptLayout = itemView.findViewById(R.id.update_layout);
            callLayout = itemView.findViewById(R.id.call_layout);
            acceptRequest = itemView.findViewById(R.id.accept_request);
            rejectRequest = itemView.findViewById(R.id.reject_request);
            status = itemView.findViewById(R.id.status);
            socialLayout = itemView.findViewById(R.id.social_layout);
            whatsAppLayout = itemView.findViewById(R.id.whatsapp_layout);
            smsLayout = itemView.findViewById(R.id.sms_layout);
            activeCars = itemView.findViewById(R.id.active_cars);
            noOfCars = itemView.findViewById(R.id.no_of_cars);
            view = itemView.findViewById(R.id.view);
            remindActiveCar = itemView.findViewById(R.id.remind_active_car);
            subscriptionStatus = itemView.findViewById(R.id.subscription);
        }
    }
}
