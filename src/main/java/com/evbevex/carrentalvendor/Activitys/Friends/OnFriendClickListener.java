/*
 * Callbacks that FriendListAdapter raises after a row tap or a confirmed dialog; the implementer
 * does the actual work. Position arguments index the adapter's list.
 */
package com.evbevex.carrentalvendor.Activitys.Friends;

import com.evbevex.carrentalvendor.Model.FriendResponse;

public interface OnFriendClickListener {
    void pokeFriend(FriendResponse friendResponse);
    void remindFriend(FriendResponse friendResponse);
    void removeFriend(FriendResponse friendResponse, int position);
    void onPhoneClick(String number);
    /**
     * The adapter passes "2" to accept and "3" to reject.
     */
    void revertRequest(String type, FriendResponse friendResponse, int position);
    // 1 for sms 0 for whatsapp
    void pokeFriendCar(int type,FriendResponse friendResponse);
}
