/*
 * Activity that only inflates activity_view_friend on creation, with all other behaviour coming
 * from BaseActivity.
 */
package com.evbevex.carrentalvendor.Activitys.Friends;

import android.os.Bundle;

import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

public class ViewFriendsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_friend);
    }
}
