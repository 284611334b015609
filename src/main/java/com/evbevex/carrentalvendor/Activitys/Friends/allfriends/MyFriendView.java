/*
 * Callbacks through which MyFriendPresenter delivers the friend list and the results of removing
 * or reminding a friend.
 */
package com.evbevex.carrentalvendor.Activitys.Friends.allfriends;

import com.evbevex.carrentalvendor.Model.FriendResponse;

import java.util.List;

public interface MyFriendView {
    void getAllFriends(List<FriendResponse> responseList);
    void onRemoveFriendResponse(String status, String message);
    void onRemindFriendResponse(String status, String message);
}
