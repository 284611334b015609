/*
 * Callbacks the presenter uses to hand results back to the add-friend screen; failures arrive as
 * status "0", null lists or empty links.
 */
package com.evbevex.carrentalvendor.Activitys.Friends.addfriend;

import androidx.annotation.Nullable;

import com.evbevex.carrentalvendor.Model.FriendResponse;

import java.util.List;

public interface FriendMvpView {
    void getFriendsResponse(String status, String message);

     void getPendingResponse(List<FriendResponse> friendResponses);

    void onLinkResponse(@Nullable String link);


    void onGenerateUrlResponse(@Nullable String shortLinK);
}
