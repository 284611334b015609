/*
 * Receives Firebase Cloud Messaging pushes, saves refreshed registration tokens, and turns each
 * data message into a system notification whose tap target depends on the message title.
 * onMessageReceived parses the JSON held under the "body" key and passes its fields to
 * sendNotification. If that parse fails, it tries the "data" key and may send a refresh broadcast
 * instead. sendNotification picks an Intent for the title, replaces it with the login screen when
 * no saved credentials exist, plays a sound, and posts either a text notification or an image
 * notification built by BigPictureNotification and getBitmapFromURL. The intent, isConfirmation
 * and review fields are instance state written while handling one message and read later in the
 * same call chain.
 */
package com.evbevex.carrentalvendor.GCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.evbevex.carrentalvendor.Activitys.AddBooking.AddBookingActivity;
import com.evbevex.carrentalvendor.Activitys.AllBookings.New.NewBooking;
import com.evbevex.carrentalvendor.Activitys.BuisnessCarMessage.BuisnessCarActivity;
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.First.LoginActivity;
import com.evbevex.carrentalvendor.Activitys.Friends.FriendListActivity;
import com.evbevex.carrentalvendor.Activitys.NewOffer.NewOfferActivity;
import com.evbevex.carrentalvendor.Activitys.NewOffer.ShowNewOfferBookingDetails;
import com.evbevex.carrentalvendor.Activitys.Performance.PerformanceActivity;
import com.evbevex.carrentalvendor.Activitys.Reviews.Reviews;
import com.evbevex.carrentalvendor.Activitys.driveracceptance.DriverAcceptanceActivity;
import com.evbevex.carrentalvendor.Activitys.subscription.WebsiteSubscriptionActivity;
import com.evbevex.carrentalvendor.Booking.Booking_Details;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.AppConstants;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Utils.WebActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class FCMPushReceiverService extends FirebaseMessagingService implements MASTERURL {
    MediaPlayer mp = null;
    private NotificationManager notificationManager;
    /**
     * Overwritten by every call to sendNotification. Its value carries from the title branch
     * through the login check to the PendingIntent, so it only has meaning inside that one call.
     */
    Intent intent;
    private boolean isConfirmation = false;

    private String rating, carNumber, feedback;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d("token",s);
        // The token is stored under "fcm_token" in the private "fcm" preferences file. commit
        // writes synchronously, and its boolean result is not checked.
        SharedPreferences preferences = getSharedPreferences("fcm",MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("fcm_token",s);
        editor.commit();

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A null message is dropped before any payload access.
        if (remoteMessage == null)
            return;
        // Only data payloads are handled, so a push that carries nothing in its data map does
        // nothing here.
        if (remoteMessage.getData().size() > 0) {
            Log.e("data", remoteMessage.getData().toString());
            // The "body" entry is itself a JSON string. If it is absent or not valid JSON, the
            // JSONObject constructor throws and control moves to the outer catch and the "data"
            // fallback.
            String json = remoteMessage.getData().get("body");
            try {
                JSONObject jobj = new JSONObject(json);
                // getString throws when a key is absent, so message, title and link are required.
                // The optional fields below are read in their own try blocks or with optString.
                String message = jobj.getString("message");
                String title = jobj.getString("title");
                String notification_url = jobj.getString("link");
                // Stays empty when the payload has no image_url. An empty value later selects the
                // plain text notification instead of the big-picture one.
                String image_url =new String();
                try {
                    image_url = jobj.getString("image_url");
                }catch (Exception e){

                }
                try {
                    // These values live in fields so the review branch of sendNotification can
                    // read them. A missing key leaves its value empty.
                    rating = jobj.optString("rating");
                    carNumber = jobj.optString("car_number");
                    feedback = jobj.optString("feedback");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // An empty id makes the booking and offer branches open their list screens instead
                // of a detail screen.
                String booking_id =new String();
                try{
                    booking_id = jobj.getString("id");
                }catch (Exception e){

                }
                // sendNotification catches its own exceptions, so a failure while building or
                // posting the notification never reaches the fallback below.
                sendNotification(message, title, notification_url,image_url,booking_id);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                // Fallback for payloads without a usable "body". It reads the "data" entry and
                // acts only when refresh is 1, for example
                // {"refresh":1,"message":"...","booking_id":"..."}. Any other refresh value or a
                // parse failure does nothing beyond logging.
                String data = remoteMessage.getData().get("data");
                try {
                    JSONObject jobj = new JSONObject(data);
                    int refresh = jobj.getInt("refresh");
                    if (refresh == 1) {
                        String msg = jobj.getString("message");
                        String booking_id = jobj.getString("booking_id");
                        // The broadcast is sent only while the app is in the foreground. In the
                        // background, a refresh message is dropped without a notification.
                        if (App.AppInForeground) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString(AppConstants.MESSAGE, msg);
                            bundle.putString(AppConstants.BOOKING_ID, booking_id);
                            intent.putExtras(bundle);
                            // Receivers registered for OPEN_NEW_ACTIVITY get the message and
                            // booking id through the extras bundle.
                            intent.setAction(AppConstants.OPEN_NEW_ACTIVITY);
                            sendBroadcast(intent);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }


        }
    }


    /**
     * Chooses the tap target from the exact title text, stores side data in shared preferences for
     * some titles, then plays a sound and posts the notification. Titles are matched with equals,
     * except the offer titles, which use equalsIgnoreCase. Any title that matches nothing falls to
     * the final else, so intent is always assigned before it is used.
     */
    private void sendNotification(final String message, final String title, final String given_url, final String image_url,String booking_id) {
        try {
            System.out.println("title of notification is "+title);
            isConfirmation = false;
            if (title.equals("KulDew Booking Confirmation") || title.equals("Booking Confirmation Request") || title.equals("Assign Driver") || title.equals("Confirmed booking") || title.equals("Assign Driver for Trip")) {
                // This field is set only here and is reset for each notification, so only a
                // confirmation uses the custom-view branch.
                isConfirmation = true;
                // With a booking id, the confirmation opens Booking_Details and also stores the
                // id, Key "2" and the booking type in the "Bookingss" preferences. Without an id,
                // it opens the NewBooking list.
                if (!booking_id.equals("")) {
                    SharedPreferences preferences1 = getSharedPreferences("Bookingss", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = preferences1.edit();
                    editor2.putString("booking_id", booking_id);
                    editor2.putString("Key", "2");
                    editor2.putString("booking_type", "vendor_customer");
                    editor2.commit();
                    intent = new Intent(FCMPushReceiverService.this, Booking_Details.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("booking_id", booking_id);
                } else {
                    intent = new Intent(FCMPushReceiverService.this, NewBooking.class);
                }
            }
            else if (title.equals("KulDew Trip end")) {
                // Trip end and reconfirmation both set the "Noti_color" key to green and open the
                // pushed link inside WebActivity rather than in an external app.
                SharedPreferences preferences4 = getSharedPreferences("Noti_color", MODE_PRIVATE);
                SharedPreferences.Editor editor4 = preferences4.edit();
                editor4.putString("key", "green");
                editor4.commit();
                intent = new Intent(FCMPushReceiverService.this, WebActivity.class);
                intent.putExtra("key", "noti");
                intent.putExtra("URL", given_url);
            } else if (title.equals("KulDew Booking Reconfirmation")) {
                SharedPreferences preferences1 = getSharedPreferences("Noti_color", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = preferences1.edit();
                editor1.putString("key", "green");
                editor1.commit();
                intent = new Intent(FCMPushReceiverService.this, WebActivity.class);
                intent.putExtra("key", "noti");
                intent.putExtra("URL", given_url);
            }
            else if(title.equals("Booking Floater")){
                // A floater with an id opens that booking's offer details. Without an id, it falls
                // back to the offer list.
                if (!booking_id.equals("")) {
                    intent = new Intent(FCMPushReceiverService.this, ShowNewOfferBookingDetails.class);
                    intent.putExtra("booking_id", booking_id);

                } else {
                    intent = new Intent(FCMPushReceiverService.this, NewOfferActivity.class);
                }

            }
            else  if(title.equalsIgnoreCase("Offer Lost")){
                intent = new Intent(FCMPushReceiverService.this, NewOfferActivity.class);
            }
            else if(title.equalsIgnoreCase("Offer Confirmation")){
                if (!booking_id.equals("")) {
                    intent = new Intent(FCMPushReceiverService.this, ShowNewOfferBookingDetails.class);
                    intent.putExtra("booking_id", booking_id);

                } else {
                    intent = new Intent(FCMPushReceiverService.this, NewOfferActivity.class);
                }
            }else if (title.equals("KulDew Partner")) {
                // A non-empty link opens in whichever app handles ACTION_VIEW for that URI.
                // Otherwise, Noti_color is set to green and the dashboard opens.
                if (!given_url.equals("")) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(given_url));
                } else {
                    SharedPreferences preferences2 = getSharedPreferences("Noti_color", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = preferences2.edit();
                    editor2.putString("key", "green");
                    editor2.commit();
                    intent = new Intent(FCMPushReceiverService.this, Dashboard.class);
                }
            } else if (title.equals("Friend Request Received")) {
                intent = new Intent(FCMPushReceiverService.this, FriendListActivity.class);
                // tab_id selects the FriendListActivity tab: "2" for a received request and "1"
                // for an accepted one.
                intent.putExtra("tab_id", "2");
            } else if (title.equals("Friend Request Accepted")) {
                intent = new Intent(FCMPushReceiverService.this, FriendListActivity.class);
                intent.putExtra("tab_id", "1");
            } else if (title.equals("Review From Customer")) {
                // The review values come from the message parsed just before this call, and any
                // missing key arrives as an empty string.
                intent = new Intent(FCMPushReceiverService.this, Reviews.class);
                Bundle bundle = new Bundle();
                bundle.putString("review",rating);
                bundle.putString("car_number",carNumber);
                bundle.putString("feedback",feedback);
                intent.putExtra("bundle",bundle);
            } else if (title.equals("Share Business Card on WhatsApp/Facebook")) {
                intent = new Intent(FCMPushReceiverService.this, BuisnessCarActivity.class);
                Bundle bundle = new Bundle();
                // The booking id argument is passed here as the "vid" value for the business card
                // screen.
                bundle.putString("vid",booking_id);
                intent.putExtra("business_bundle",bundle);
            } else if (title.equals("Share Quotation / Billing")) {
                intent = new Intent(FCMPushReceiverService.this, AddBookingActivity.class);
            } else if (title.equals("Friends Network")) {
                intent = new Intent(FCMPushReceiverService.this, FriendListActivity.class);
            } else if (title.equals("Offer quick Billing to your customer")) {
                intent = new Intent(FCMPushReceiverService.this, AddBookingActivity.class);
            } else if (title.equals("Get your Car rental Website")) {
                intent = new Intent(FCMPushReceiverService.this, WebsiteSubscriptionActivity.class);
            } else if (title.equals("Improve ratings | More business")) {
                intent = new Intent(FCMPushReceiverService.this, PerformanceActivity.class);
            }else if(title.equalsIgnoreCase("Offer Acceptance")){
                // The driver acceptance screen builds its own Intent from the booking id, which
                // may be empty.
                intent = DriverAcceptanceActivity.Companion.intent(this,booking_id);
            }
            else {

                // Any other title follows the same link-or-dashboard rule as "KulDew Partner".
                if (!given_url.equals("")) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(given_url));
                } else {
                    SharedPreferences preferences3 = getSharedPreferences("Noti_color", MODE_PRIVATE);
                    SharedPreferences.Editor editor3 = preferences3.edit();
                    editor3.putString("key", "green");
                    editor3.commit();
                    intent = new Intent(FCMPushReceiverService.this, Dashboard.class);
                }
            }
            SharedPreferences sharedPreferences = getSharedPreferences("VenderID", MODE_PRIVATE);
            String mobile = sharedPreferences.getString("S_mobile", "");
            String password = sharedPreferences.getString("S_pass", "");

            // When both saved credentials are empty, the target chosen above, with all its extras,
            // is replaced by the login screen.
            if (mobile.equals("") && password.equals("")) {
                intent = new Intent(FCMPushReceiverService.this, LoginActivity.class);
            }
            // If the target activity already runs in the task, the activities above it are closed
            // instead of a new copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT gives a pending Intent that differs only in extras this push's
            // extras. FLAG_IMMUTABLE is required from API 31.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // Sound errors are caught on their own, so a failure here still lets the notification
            // post below.
            try {
                // Booking confirmations get a custom sound and vibration pattern
                if (title.equals("KulDew Booking Confirmation") || title.equals("Booking Confirmation Request") || title.equals("Assign Driver") || title.equals("Confirmed booking") || title.equals("Assign Driver for Trip")) {
                    // The android.resource URI points the ringtone at this package's bundled raw
                    // sound.
                    Uri sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.iphone);
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // Values alternate wait and vibrate times in milliseconds, starting with a 0
                    // ms wait: buzz 500, pause 110, buzz 500, and so on. The 18 entries add up to
                    // 3880 ms, and repeat index -1 plays the pattern once.
                    long[] pattern = {0, 500, 110, 500, 110, 450, 110, 200, 110, 170, 40, 450, 110, 200, 110, 170, 40, 500};
                    v.vibrate(pattern, -1);
                    Ringtone rt = RingtoneManager.getRingtone(this, sound);
                    rt.play();
                } else {
                    // Other titles play the device's default notification sound once.
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    r.play();
                }
            } catch (Exception ex) {
                Log.e("Error_Sound", ex.getMessage());
            }

            // A non-empty image URL takes the big-picture path, which downloads the image before
            // posting.
            if (!image_url.equals("") && image_url != null){
                BigPictureNotification(title,message,image_url,given_url,pendingIntent);
            }else {
                NotificationCompat.Builder b = null;
                // Confirmation titles get the "Booking Confirmed" sub text and the tick small
                // icon. The second setSmallIcon call overrides the launcher icon set just before
                // it.
                if (!isConfirmation) {
                    b = new NotificationCompat.Builder(this, "Channel_Id_1")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher)) //Sets the notification's large icon
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message)) //Allow the users to expand the notifications With little change in it's content
                            .setVibrate(new long[]{0, 500, 110, 500, 110, 450, 110, 200, 110, 170, 40, 450, 110, 200, 110, 170, 40, 500})//Send phone vibrations
                            .setContentIntent(pendingIntent) //Sets the pending intent when an user clicks on our notification
                            .setAutoCancel(true)  //Removes the Notification Automatically after the user clicks on it.
                            .setPriority(NotificationCompat.PRIORITY_HIGH) //to pop up the notification and show above other messages
                            .setCategory(NotificationCompat.CATEGORY_MESSAGE);
                } else {
                    RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.custom_notification_view);
                    remoteView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
                    remoteView.setTextViewText(R.id.title, title);
                    remoteView.setTextViewText(R.id.message, message);
                    b = new NotificationCompat.Builder(this, "Channel_Id_1")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher)) //Sets the notification's large icon
                            .setSubText("Booking Confirmed")
                            .setSmallIcon(R.drawable.tick)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message)) //Allow the users to expand the notifications With little change in it's content
                            .setVibrate(new long[]{0, 500, 110, 500, 110, 450, 110, 200, 110, 170, 40, 450, 110, 200, 110, 170, 40, 500})//Send phone vibrations
                            .setContentIntent(pendingIntent) //Sets the pending intent when an user clicks on our notification
                            .setAutoCancel(true)  //Removes the Notification Automatically after the user clicks on it.
                            .setPriority(NotificationCompat.PRIORITY_HIGH) //to pop up the notification and show above other messages
                            .setCategory(NotificationCompat.CATEGORY_MESSAGE);
                }
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Text notifications all use id 1, so each new one replaces any text notification
                // still showing. Big-picture ones use id 2 and replace only each other.
                notificationManager.notify(1, b.build());
            }


        } catch (Exception e) {
            // Any failure while routing or building is logged, and the push then produces no
            // notification.
            Log.e("Error", e.getMessage());
        }
    }


    /**
     * Posts a notification whose expanded view shows the downloaded image. It uses the "channel"
     * channel, which is created here on API 26 and later.
     */
    private void BigPictureNotification(String title, String message, String image_url, String given_url,PendingIntent pendingIntent) {
        // The download runs on the calling thread, so posting waits for it, and a failed fetch
        // gives a null bitmap.
        Bitmap bitmap= getBitmapFromURL(image_url);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel");
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .setPriority(NotificationCompat.PRIORITY_HIGH) //to pop up the notification and show above other messages
                .setAutoCancel(true);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(uri);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel with an id that already exists keeps
        // the user's settings, so repeating this for every image push does not reset them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel";
            NotificationChannel channel = new NotificationChannel(channelId, "Test", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }

        notificationManager.notify(2, builder.build());
    }


    /**
     * Fetches and decodes an image with a single blocking HTTP request. It returns null on any
     * IOException, including a malformed URL, and decodeStream also yields null for data that is
     * not a decodable image. The finally block closes the stream and disconnects whether or not
     * decoding succeeded.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(strURL);
            // The cast assumes an http or https URL. Any other scheme throws a ClassCastException,
            // which is not caught here and reaches the caller's handler.
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
