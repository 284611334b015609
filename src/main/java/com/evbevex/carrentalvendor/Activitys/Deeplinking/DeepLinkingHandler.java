/*
 * Turns the dynamic link that launched the app into a choice of which screen to open next.
 * onCreate shows the splash layout full screen and starts catchDynamicLinks, which asks Firebase
 * Dynamic Links to resolve the link from the launch intent. When the link arrives, it is fully
 * URL-decoded and parsed with getLink, getVid and splits on star and bang characters. That parsing
 * fills the deepLink, className, bookingInfo and vendorId fields, which pick the target activity
 * and its extras. Once the link is resolved, or when there is no link or the lookup fails, the
 * activity finishes.
 */
package com.evbevex.carrentalvendor.Activitys.Deeplinking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.evbevex.carrentalvendor.Activitys.AddBooking.AddBookingActivity;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.UpcomingBooking;
import com.evbevex.carrentalvendor.Activitys.BuisnessCarMessage.BuisnessCarActivity;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.First.LoginActivity;
import com.evbevex.carrentalvendor.Activitys.Friends.FriendListActivity;
import com.evbevex.carrentalvendor.Activitys.Friends.addfriend.AddFriendActivity;
import com.evbevex.carrentalvendor.Activitys.NewOffer.NewOfferActivity;
import com.evbevex.carrentalvendor.Activitys.NewOffer.ShowNewOfferBookingDetails;
import com.evbevex.carrentalvendor.Activitys.Performance.PerformanceActivity;
import com.evbevex.carrentalvendor.Activitys.subscription.WebsiteSubscriptionActivity;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.net.URLDecoder;
import java.util.Objects;

public class DeepLinkingHandler extends BaseActivity {
    /**
     * Only the success callback writes and reads these fields. bookingInfo and vendorId stay null
     * unless their parsing branch sets them.
     */
    private String deepLink,bookingInfo,vendorId;
    private String className;
    @Override
    public   void onCreate(Bundle savedInstanceState) {
        // requireNonNull throws if the theme gives this activity no action bar, so this screen
        // depends on having one to hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        catchDynamicLinks();
    }

    private void catchDynamicLinks(){
        // The link is resolved asynchronously. Passing this activity to each listener ties the
        // callbacks to its lifecycle.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {

                    // Null data means the intent carried no dynamic link, so the activity just
                    // closes.
                    if (pendingDynamicLinkData != null) {
                        Uri link = pendingDynamicLinkData.getLink();

                        System.out.println("decode Url" + link);
                        Objects.requireNonNull(link);
                        // Links may be percent-encoded more than once, so all parsing below works
                        // on the fully decoded text.
                        String strDeepLink = decodeUrl(link.toString());

                        System.out.println("decode Url" + getVid(strDeepLink));
                        if(getLink(strDeepLink).equalsIgnoreCase("website")){
                            deepLink = "8";
                            className = "8";
                        }else if(getLink(strDeepLink).equalsIgnoreCase("addfriends")) {
                            deepLink = "14";
                            className = "14";
                            vendorId = getVid(strDeepLink);
                        }
                        else{
                            // Any other link is read as star-separated pieces. For
                            // "x*booking_id!55*screen!2", bookingInfo is "booking_id!55" and both
                            // deepLink and className are "2".
                            deepLink = strDeepLink.split("\\*")[2].split("!")[1];
                            bookingInfo = strDeepLink.split("\\*")[1];
                            className = strDeepLink.split("\\*")[2].split("!")[1];
                        }

                        Intent intent;
                        SharedPreferences sharedPreferences = DeepLinkingHandler.this.getSharedPreferences("VenderID",
                                Context.MODE_PRIVATE);
                        // A non-empty "S_mobile" value in the "VenderID" preferences picks the
                        // code-based screen. Otherwise the user goes to LoginActivity, which still
                        // gets the class_name code and any vendor id.
                        if (!sharedPreferences.getString("S_mobile", "").isEmpty()) {
                            switch (deepLink) {
                                case "1":
                                    intent = new Intent(DeepLinkingHandler.this, ShowNewOfferBookingDetails.class);
                                    break;
                                case "2":
                                    intent = new Intent(DeepLinkingHandler.this, Booking_Details.class);
                                    break;
                                case "4":
                                    intent = new Intent(DeepLinkingHandler.this, NewOfferActivity.class);
                                    break;
                                case "5":
                                    intent = new Intent(DeepLinkingHandler.this, UpcomingBooking.class);
                                    break;
                                // Codes 6 and 7 open the same friend list and differ only in the
                                // tab_id extra, "2" versus "1".
                                case "6":
                                    intent = new Intent(DeepLinkingHandler.this, FriendListActivity.class);
                                    intent.putExtra("tab_id", "2");
                                    break;
                                case "7":
                                    intent = new Intent(DeepLinkingHandler.this, FriendListActivity.class);
                                    intent.putExtra("tab_id", "1");
                                    break;
                                case "8":
                                    intent = new Intent(DeepLinkingHandler.this, WebsiteSubscriptionActivity.class);
                                    break;
                                case "9":
                                    intent = new Intent(DeepLinkingHandler.this, BuisnessCarActivity.class);
                                    break;
                                case "10":
                                case "12":
                                    intent = new Intent(DeepLinkingHandler.this, AddBookingActivity.class);
                                    break;
                                case "11":
                                    intent = new Intent(DeepLinkingHandler.this, AddFriendActivity.class);
                                    break;
                                case "13":
                                    intent = new Intent(DeepLinkingHandler.this, PerformanceActivity.class);
                                    break;
                                // Code 14 and any unrecognised code fall through to Dashboard,
                                // which receives the code as class_name.
                                case "14":
                                default:
                                    intent = new Intent(DeepLinkingHandler.this, Dashboard.class);
                                    intent.putExtra("class_name", className);
                                    break;
                            }
                        } else {
                            intent = new Intent(DeepLinkingHandler.this, LoginActivity.class);
                            intent.putExtra("class_name", className);

                            if(vendorId != null){
                                intent.putExtra("vendor_id",vendorId);
                            }
                        }
                        // The booking extra is added on both paths. Its key and value are the
                        // halves of bookingInfo, so "booking_id!55" becomes the extra booking_id =
                        // "55".
                        if(bookingInfo != null) {
                            intent.putExtra(bookingInfo.split("!")[0], bookingInfo.split("!")[1]);
                        }
                        // On the logged-in path, this is where vendor_id is attached. On the login
                        // path, it writes the same key and value again.
                        if(vendorId != null){
                            intent.putExtra("vendor_id",vendorId);
                        }
                        startActivity(intent);
                        // Finishing here keeps this splash screen out of the back stack.
                        finish();
                    } else {
                        finish();
                    }
                })
                .addOnFailureListener(this, e -> finish());
    }


    public static String getLink(String url)
    {

        int pos = url.lastIndexOf("/");

        return url.substring(pos + 1);
    }

    public static String getVid(String url)
    {

        return url.split("/")[3];
    }

    // Decodes repeatedly until the string no longer changes
    public static String decodeUrl(String url) {
        // Each pass decodes once, and the loop stops when a pass leaves the text unchanged,
        // compared ignoring case. For example, "a%2520b" becomes "a%20b", then "a b", then stops.
        // If a pass throws, the last successfully decoded text is returned.
        String prevURL="";
        String decodedURL=url;
        while(!prevURL.equalsIgnoreCase(decodedURL))
        {
            prevURL=decodedURL;
            try {
                decodedURL= URLDecoder.decode( decodedURL, "UTF-8" );
            } catch ( Exception e ) {
                e.printStackTrace();
                return prevURL;
            }
        }
        return decodedURL;
    }



}
