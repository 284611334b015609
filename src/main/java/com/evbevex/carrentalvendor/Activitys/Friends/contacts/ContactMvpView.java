/*
 * Callbacks through which ContactPresenter delivers the friend list, the phone's contacts and the
 * result of a multiple-invite request.
 */
package com.evbevex.carrentalvendor.Activitys.Friends.contacts;

import com.evbevex.carrentalvendor.Model.FriendResponse;
import com.evbevex.carrentalvendor.Model.ContactVO;

import java.util.ArrayList;
import java.util.List;

public interface ContactMvpView {

    void getAllFriends(List<FriendResponse> responseList);

    void onContactSync(ArrayList<ContactVO> contacts);

    void multipleInviteResponse(String status, String message);

}
