/*
 * Callbacks through which FriendRequestPresenter hands back the two request lists, with null on
 * failure, and the status and message of each action.
 */
package com.evbevex.carrentalvendor.Activitys.Friends.friendrequest;

import com.evbevex.carrentalvendor.Model.FriendResponse;

import java.util.List;

public interface FriendRequestView {

    void getAllFriendInvites(List<FriendResponse> list);

    void getPendingResponse(List<FriendResponse> list);

    void revertRequest(String status, String message);

    void pokeResponse(String status, String message);
}
