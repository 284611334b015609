package com.evbevex.carrentalvendor.Activitys.Friends

import com.evbevex.carrentalvendor.Model.MyContacts

interface FriendSelectListener {

    /**
     * Called with the contact the user picked from the list.
     */
    fun onSelectFriend(item : MyContacts)
}
