/*
 * Shows the vendor's friend requests as one list built from two chained loads. onCreateView starts
 * the invites load behind a progress HUD. Its callback appends any entries and then starts the
 * pending load, whose callback dismisses the HUD, appends, sorts and binds the adapter. Row
 * actions that change a request's status or poke go back through the presenter, and lastPos
 * remembers which row a status change applies to.
 */
package com.evbevex.carrentalvendor.Activitys.Friends.friendrequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Friends.FriendListAdapter;
import com.evbevex.carrentalvendor.Activitys.Friends.OnFriendClickListener;
import com.evbevex.carrentalvendor.Model.FriendResponse;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFriendRequestFragment extends Fragment implements FriendRequestView {

    private KProgressHUD hud;
    private FriendRequestPresenter mPresenter;
    private String vendorId;
    private FriendListAdapter adapter;
    private AppCompatTextView noPendingRequest;
    /**
     * Adapter position of the row whose status change is awaiting a reply. The click listener sets
     * it and revertRequest reads it, so it always refers to the most recent click.
     */
    private int lastPos;
    /**
     * Holds the entries from both loads. The adapter is built on this same list, so each removal
     * here needs the matching notify calls.
     */
    private List<FriendResponse> friendList;
    private RecyclerView pending_recycler_view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_friends_request, container, false);

        hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        friendList = new ArrayList<FriendResponse>();
        mPresenter = new FriendRequestPresenter(this);
        // If no vendor id was saved, the load still runs with an empty string.
        vendorId = getContext().getSharedPreferences("VenderID", Context.MODE_PRIVATE).getString("vid", "");
        // The HUD stays up across both chained requests and is dismissed only in
        // getPendingResponse.
        hud.show();
        mPresenter.getAllFriendInvites(getContext(), vendorId);


        noPendingRequest = (AppCompatTextView) view.findViewById(R.id.no_pending_request);
        pending_recycler_view = (RecyclerView) view.findViewById(R.id.friend_recycler_view);
        return view;
    }

    @Override
    public void getAllFriendInvites(List<FriendResponse> list) {
        if (list != null && list.size() > 0) {
            friendList.addAll(list);
        }

        // This call runs even when list is null, so a failed invites load still shows the pending
        // requests and the HUD still gets dismissed.
        mPresenter.getPendingRequests(getContext(), vendorId);
    }

    @Override
    public void revertRequest(String status, String message) {
        hud.dismiss();
        if (status.equalsIgnoreCase("0")) {
            // Only a server status of "0" removes the row. Any other reply leaves the list as it
            // is and just shows the message.
            friendList.remove(lastPos);
            adapter.notifyItemRemoved(lastPos);
            // After the removal, the list's new size is passed as the change payload for the row
            // that now sits at lastPos.
            adapter.notifyItemChanged(lastPos, friendList.size());
            // When the last row is gone, the empty-state text is shown while the RecyclerView
            // stays visible.
            if (adapter.getItemCount() == 0) {
                noPendingRequest.setVisibility(View.VISIBLE);
            }
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getPendingResponse(List<FriendResponse> list) {
        hud.dismiss();

        if (list != null && list.size() > 0) {
            friendList.addAll(list);

        }

        if (friendList != null) {

            if (friendList.size() > 0) {
                // Sorting uses FriendResponse's own ordering and mixes the two loads, so the
                // "from" or "to" tag, not the position, tells them apart.
                Collections.sort(friendList);
                // Of the listener's six callbacks, only revertRequest and pokeFriend do anything;
                // the other four are empty.
                adapter = new FriendListAdapter(friendList, "1", new OnFriendClickListener() {
                    @Override
                    public void revertRequest(String message, FriendResponse data, int position) {
                        hud.show();
                        lastPos = position;
                        // The adapter passes the new request_status as message, and it is sent
                        // together with the row's id and the vendor id.
                        mPresenter.revertRequest(getContext(), data.getId(), message, vendorId);
                    }

                    @Override
                    public void pokeFriend(FriendResponse data) {
                        hud.show();

                        SharedPreferences preferences = getContext().getSharedPreferences("VENDOR_NAME", Context.MODE_PRIVATE);

                        // The caller's name comes from a separate preferences file and is empty if
                        // it was never saved.
                        mPresenter.pokeFriend(getContext(), data, preferences.getString("vendor_name", ""));
                    }

                    @Override
                    public void removeFriend(FriendResponse data, int position) {

                    }

                    @Override
                    public void remindFriend(FriendResponse data) {

                    }

                    @Override
                    public void onPhoneClick(String data) {

                    }

                    @Override
                    public void pokeFriendCar(int selectedPoke, FriendResponse data) {

                    }
                });
                pending_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
                pending_recycler_view.setAdapter(adapter);
            } else {
                // When both loads yield nothing, the recycler is hidden and the empty-state text
                // is shown instead.
                noPendingRequest.setVisibility(View.VISIBLE);
                pending_recycler_view.setVisibility(View.GONE);
            }

        } else {
            noPendingRequest.setVisibility(View.VISIBLE);
            pending_recycler_view.setVisibility(View.GONE);

        }

    }

    @Override
    public void pokeResponse(String status, String message) {
        hud.dismiss();
        // Success and failure alike only show the message; a poke never changes the list.
        Utils.showToastMessage(getContext(), message);
    }
}
