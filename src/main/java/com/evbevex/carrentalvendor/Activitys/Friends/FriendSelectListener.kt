/*
 * Callback invoked with the ContactVO the user selected.
 */
package com.evbevex.carrentalvendor.Activitys.Friends

import com.evbevex.carrentalvendor.Model.ContactVO

interface FriendSelectListener {

    fun onSelectFriend(item : ContactVO)
}
