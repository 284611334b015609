/*
 * Shows the vendor's friend list and lets the user call, remove, remind or message each friend.
 * onCreateView reads the vendor's id, name and mobile number from the "VenderID" shared
 * preferences, builds the presenter and a progress HUD, and asks for the list at once. Results
 * come back through the three MyFriendView methods. Removing and reminding show the HUD before the
 * request and dismiss it in the matching callback. The row being removed is remembered in
 * removeFriendPos between those two steps.
 */
package com.evbevex.carrentalvendor.Activitys.Friends.allfriends;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Friends.FriendListActivity;
import com.evbevex.carrentalvendor.Activitys.Friends.FriendListAdapter;
import com.evbevex.carrentalvendor.Activitys.Friends.OnFriendClickListener;
import com.evbevex.carrentalvendor.Activitys.Friends.addfriend.AddFriendActivity;
import com.evbevex.carrentalvendor.Model.FriendResponse;
import com.evbevex.carrentalvendor.Model.RemindFriendRequest;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;
import java.util.Objects;

public class MyFriendsFragment extends Fragment implements MyFriendView {

    private RecyclerView pending_recycler_view;
    private AppCompatTextView noPendingRequest;
    private String vendorId, vendorName, vendorMobile;
    private FriendListAdapter adapter;
    private KProgressHUD hud;
    private MyFriendPresenter presenter;
    private ConstraintLayout addFriends;
    /**
     * Holds the adapter position of the removal currently waiting for the server; it is -1 until
     * the first removal. It has a single slot, so it always refers to the most recently started
     * removal.
     */
    private int removeFriendPos = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_friends, container, false);
        presenter = new MyFriendPresenter(this);
        // Throws at once if the fragment has no context, instead of failing later on getContext.
        Context context = Objects.requireNonNull(getContext());
        // The HUD cannot be cancelled by the user, so it only goes away in onRemoveFriendResponse
        // or onRemindFriendResponse.
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        SharedPreferences shared = getContext().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        noPendingRequest =  rootView.findViewById(R.id.no_pending_request);
        // A missing preference gives an empty string. An empty vendorMobile turns off the choice
        // of recipient in pokeFriendCar.
        vendorId = (shared.getString("vid", ""));
        vendorName = (shared.getString("vendor_name", ""));
        vendorMobile = (shared.getString("S_mobile", ""));
        addFriends=rootView.findViewById(R.id.add_friends);
        addFriends.setOnClickListener(v -> {
            Intent intent=new Intent(getContext(), AddFriendActivity.class);
            startActivity(intent);
        });
        // The request starts before pending_recycler_view is looked up below. Volley delivers its
        // reply on the main thread only after onCreateView returns, so the field is set before
        // getAllFriends uses it.
        presenter.getAllFriends(getContext(), vendorId);
        pending_recycler_view = rootView.findViewById(R.id.friend_recycler_view);
        return rootView;
    }

    @Override
    public void getAllFriends(List<FriendResponse> responseList) {
        // Null and an empty list both show the empty-state text and the add button and hide the
        // list. Only a non-empty list builds an adapter.
        if (responseList != null) {
            if (responseList.size() > 0) {
                // A fresh adapter is built on every delivery from the list, the literal "2" and
                // these click handlers.
                adapter=new FriendListAdapter(responseList, "2", new OnFriendClickListener() {

                    @Override
                    public void onPhoneClick(String mobile) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mobile));
                        startActivity(intent);
                    }

                    @Override
                    public void revertRequest(String requestType, FriendResponse response, int pos) {

                    }

                    @Override
                    public void removeFriend(FriendResponse response, int pos) {
                        // Saved here so that onRemoveFriendResponse knows which row to drop once
                        // the server confirms.
                        removeFriendPos = pos;
                        hud.show();
                        // Sends the friendship record id with request_status "4".
                        presenter.removeFriend(getContext(), response.getId(), vendorId, "4");
                    }

                    @Override
                    public void remindFriend(FriendResponse response) {
                        hud.show();
                        // Sends this vendor's name, the friend's vendor name and the friend's
                        // request-to mobile number.
                        presenter.remindFriend(new RemindFriendRequest(vendorName, response.getVendorName(), response.getMobileRequestTo()));
                    }

                    @Override
                    public void pokeFriend(FriendResponse response) {

                    }

                    @Override
                    public void pokeFriendCar(int redColor, FriendResponse response) {

                        // The request-from number is used when this vendor's own mobile is
                        // unknown.
                        String mobileNo = response.getMobileRequestFrom();
                        System.out.println("mob no is" + mobileNo);
                        // Message the side of the friendship that is not this vendor
                        if (!vendorMobile.isEmpty()) {
                            // Picks the number that is not this vendor's. For example, with
                            // vendorMobile "111", from "111" and to "222", the to-number does not
                            // match, so the message goes to "222".
                            if (vendorMobile.equalsIgnoreCase(response.getMobileRequestTo()))
                                mobileNo = response.getMobileRequestFrom();
                            else
                                mobileNo = response.getMobileRequestTo();
                        }
                        // redColor 0 opens WhatsApp; any other value opens the SMS app with the
                        // same text.
                        if (redColor == 0) {
                            // "91" is put in front of the number here, so a stored number must not
                            // already carry the country code. The SMS branch adds no prefix.
                            Utils.sendMsgToWhatsApp(String.format("Hi, I am %s RideHub partner. Your car is not active. Please submit documents to activate your cab. To know how call me. App link: %2s", vendorName, FriendListActivity.FRIEND_SHARE_LINK), "91" + mobileNo, getContext());
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("smsto:" + mobileNo));
                            intent.putExtra("sms_body", String.format("Hi, I am %s RideHub partner. Your car is not active. Please submit documents to activate your cab. To know how call me. App link: %2s", vendorName, FriendListActivity.FRIEND_SHARE_LINK));
                            startActivity(intent);
                        }
                    }
                });
                pending_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
                pending_recycler_view.setAdapter(adapter);
            } else {
                noPendingRequest.setVisibility(View.VISIBLE);
                addFriends.setVisibility(View.VISIBLE);
                pending_recycler_view.setVisibility(View.GONE);
            }
        } else {
            noPendingRequest.setVisibility(View.VISIBLE);
            addFriends.setVisibility(View.VISIBLE);
            pending_recycler_view.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRemoveFriendResponse(String status, String message) {
        // The HUD is dismissed first, on success and on failure alike.
        hud.dismiss();
        System.out.println("pos is status" + status);
        if ("1".equalsIgnoreCase(status)) {
            // Only a status of "1" removes the saved row. The empty-state text and the add button
            // show when that leaves the adapter empty.
            adapter.removeItemAt(removeFriendPos);
            if(adapter.getItemCount()==0){
                noPendingRequest.setVisibility(View.VISIBLE);
                addFriends.setVisibility(View.VISIBLE);
            }
        }
        // Toasts the message on every outcome. It may be null when parsing failed.
        Utils.showToastMessage(getContext(), message);
    }

    @Override
    public void onRemindFriendResponse(String status, String message) {
        hud.dismiss();
        // A reminder only shows a toast; the list is left as it is.
        Utils.showToastMessage(getContext(), message);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("after slide called");
    }
}
