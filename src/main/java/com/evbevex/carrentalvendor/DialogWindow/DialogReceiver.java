/*
 * Listens for broadcasts and, only for the custom action string in this package, shows a long
 * toast with a fixed message.
 */
package com.evbevex.carrentalvendor.DialogWindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;

public class DialogReceiver extends BroadcastReceiver{

    Activity activity;

    Dashboard dashboard;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action delivered to this receiver is ignored, with no toast and no other
        // effect.
        if (intent.getAction().equals("com.evbevex.carrentalvendor.DialogWindow.DialogReceiver.CUSTOM_BROADCAST")) {
            Toast.makeText(context, "Custom Broadcast Receiver One Receive Message." ,
                    Toast.LENGTH_LONG).show();
        }
    }
}
