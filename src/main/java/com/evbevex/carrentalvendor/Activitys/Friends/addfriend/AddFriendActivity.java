/*
 * Screen for adding a friend vendor: it loads pending friend requests into a list, fetches an
 * invite link, lets the user pick a contact or type a name and number, and sends the request. Work
 * goes through a presenter created in onCreate, and its results come back through the
 * FriendMvpView callbacks on the main thread. The invite text friendMessage is filled only once
 * onGenerateUrlResponse gets a non-empty link, and the share, SMS and messaging buttons refuse to
 * act until then. Contact picking first checks READ_CONTACTS, then returns through
 * onActivityResult into getContactInfo, which fills both text fields.
 */
package com.evbevex.carrentalvendor.Activitys.Friends.addfriend;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.Friends.AddFriendsAdapter;
import com.evbevex.carrentalvendor.Activitys.Friends.FriendListActivity;
import com.evbevex.carrentalvendor.Activitys.Friends.contacts.ContactsActivity;
import com.evbevex.carrentalvendor.Model.FriendResponse;
import com.evbevex.carrentalvendor.Model.GenerateUrlRequest;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.AppBottomSheet;
import com.evbevex.carrentalvendor.Utils.PointEarnedDialog;
import com.evbevex.carrentalvendor.Utils.ShortLinkListener;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.util.List;
import java.util.Objects;

public class AddFriendActivity extends BaseActivity implements FriendMvpView {

    /**
     * Request code for the contacts permission prompt, checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_CONTACTS = 2;
    /**
     * Request code for the contact picker; onActivityResult reads the picked contact only for this
     * code.
     */
    public   static  final int SELECT_CONTACT=1;
    /**
     * The user's own number from preferences, sent as the requesting number; the typed number is
     * the target.
     */
    private String mobileNumber;
    private KProgressHUD hud;
    private AppCompatTextView nameEditText,mobileEditText;
    private String vendorId;
    private String vendorName;
    private AppCompatTextView friendsLink;
    /**
     * Invite text built from the generated link; it stays null until a non-empty link arrives,
     * which linkNotReady checks.
     */
    private String friendMessage;
    private PointEarnedDialog dialog;
    private RecyclerView pending_recycler_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // Vendor id, name and mobile come from the "VenderID" preferences; missing keys give empty
        // strings.
        SharedPreferences sd2 = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        vendorId = sd2.getString("vid", "");
        // Spaces are stripped, so a stored name "A B" appears as "AB" in the invite text.
        vendorName=sd2.getString("vendor_name","").replaceAll(" ","");
        ZohoSalesIQ.showLauncher(false);
        dialog=new PointEarnedDialog(this);
        mobileNumber=sd2.getString("S_mobile","");
        pending_recycler_view=findViewById(R.id.pending_recycler_view);
        // The presenter lives only as a local captured by the click and link callbacks. The
        // pending-request answer is delivered later on the main thread, after hud below has been
        // assigned, so getPendingResponse can dismiss it.
        AddFriendPresenter presenter=new AddFriendPresenter(this);
        presenter.getPendingRequests(this,vendorId);

         // Non-cancellable spinner shown while an add request is in flight and dismissed by either
         // response callback.
         hud =  KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);




        ActionBar actionBar = getSupportActionBar();
        // Set the action bar back button to look like an up button
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        nameEditText=findViewById(R.id.name_edit_text);
        mobileEditText=findViewById(R.id.mobile_edit_text);
        AppCompatButton add_button=findViewById(R.id.add_button);
        AppCompatButton inviteContactButton=findViewById(R.id.invite_contacts);
        ConstraintLayout check_friends=findViewById(R.id.check_friends);
        check_friends.setOnClickListener(v -> {
            startActivity(new Intent(AddFriendActivity.this, FriendListActivity.class));

        });
        // Tapping the name or number field opens the contact picker after the permission check.
        nameEditText.setOnClickListener(v -> checkIfPermissionGranted());
         friendsLink = findViewById(R.id.friend_link);
         ConstraintLayout shareLayout = findViewById(R.id.share_layout);
        ConstraintLayout smsLayout = findViewById(R.id.sms_layout);
        ConstraintLayout telegramLayout = findViewById(R.id.telegram_layout);
        // Two steps build the invite link: a dynamic short link is created first, then passed to
        // the presenter's generateUrl, whose answer reaches onGenerateUrlResponse.
        Utils.createDynamicLinkForFriends("addfriends",vendorId, new ShortLinkListener() {
            @Override
            public void onGenerateShortLinK(@Nullable String shortLink) {
                presenter.generateUrl(new GenerateUrlRequest(shortLink,vendorId,"add_friend"));

            }
        });

        shareLayout.setOnClickListener(v->{
            if (linkNotReady()) return;
            AppBottomSheet bottomSheet = new AppBottomSheet(friendMessage, AddFriendActivity.this);
            bottomSheet.show(getSupportFragmentManager(), "Show");
            bottomSheet.setCancelable(true);
        });
        smsLayout.setOnClickListener(v->{
                    if (linkNotReady()) return;
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    // An sms: URI with no recipient opens a messaging app with only the body
                    // prefilled, leaving the user to choose recipients.
                    smsIntent.setData(Uri.parse("sms:"));
                    smsIntent.putExtra("sms_body", friendMessage);
                    startActivity(smsIntent);


        });
        telegramLayout.setOnClickListener(view12 -> {
            if (linkNotReady()) return;
            Intent telegramIntent = new Intent(Intent.ACTION_SEND);
            telegramIntent.setType("text/plain");
            // Restricting the intent to one package makes startActivity throw
            // ActivityNotFoundException when that app is absent, which the catch turns into a
            // toast.
            telegramIntent.setPackage("org.telegram.messenger");

            telegramIntent.putExtra(Intent.EXTRA_TEXT, friendMessage);
            telegramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                //Checking if Telegram app is installed or not
                startActivity(telegramIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(AddFriendActivity.this, "Telegram app not installed", Toast.LENGTH_SHORT).show();
            }


        });
        mobileEditText.setOnClickListener(v->{
            checkIfPermissionGranted();
        });
        add_button.setOnClickListener(v -> {
                 // Checks run in order and stop at the first failure: a name is required, then a
                 // number of at least 10 characters, then no leading zero. For example, "12345"
                 // fails the length test, and "0987654321" passes length but fails the zero test.
                 if (nameEditText.getText().toString().isEmpty()){
                     Toast.makeText(AddFriendActivity.this,"Please enter Name",Toast.LENGTH_SHORT).show();
                 }else if (mobileEditText.getText().toString().isEmpty() || mobileEditText.getText().toString().length()<10){
                     Toast.makeText(AddFriendActivity.this,"Please enter valid mobile number",Toast.LENGTH_SHORT).show();
                 }else if (mobileEditText.getText().toString().substring(0,1).equalsIgnoreCase("0")) {
                     Toast.makeText(AddFriendActivity.this, "Mobile number cannot start with zero", Toast.LENGTH_SHORT).show();

                 }else {
                     // Sends the user's own number as requester and the typed number as target;
                     // the spinner is dismissed in getFriendsResponse.
                     presenter.addFriendsRequest(AddFriendActivity.this, vendorId,mobileNumber,mobileEditText.getText().toString(),nameEditText.getText().toString());
                    hud.show();
                }



        });
        inviteContactButton.setOnClickListener(v -> {
            startActivity(new Intent(AddFriendActivity.this, ContactsActivity.class));
            // This screen is finished when moving to the contacts screen, so going back from there
            // won't return here.
            finish();
        });
    }
    @Override
    public void onBackPressed() {
        // Back leads to the dashboard, started as a new activity while this one finishes.
        super.onBackPressed();
        startActivity(new Intent(this, Dashboard.class));
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow does the same as back: it opens the dashboard and finishes this screen.
        if (item.getItemId()==android.R.id.home){
            startActivity(new Intent(this, Dashboard.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getPendingResponse(List<FriendResponse> friendResponses) {
        // Dismissing is harmless here even when no add request was running.
        hud.dismiss();
        // The list shows only when at least one request came back; null, which signals any
        // failure, or an empty list hides it.
        if (friendResponses!=null) {
            if (friendResponses.size()>0) {
                AddFriendsAdapter adapter = new AddFriendsAdapter(friendResponses);
                pending_recycler_view.setLayoutManager(new LinearLayoutManager(AddFriendActivity.this));
                pending_recycler_view.setAdapter(adapter);
            }else {
                pending_recycler_view.setVisibility(View.GONE);
            }
        }else {
            pending_recycler_view.setVisibility(View.GONE);
        }
    }


    /**
     * With the permission already granted the picker opens at once; otherwise the prompt's answer
     * continues in onRequestPermissionsResult.
     */
    private void checkIfPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, SELECT_CONTACT);

        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        String[] permissions = {
                Manifest.permission.READ_CONTACTS
        };

        ActivityCompat.requestPermissions(this, permissions, REQUEST_READ_CONTACTS);
    }

    @Override
    public void getFriendsResponse(String status, String message) {
        hud.dismiss();
        // The server or error message is shown for every outcome, success or failure.
        Toast.makeText(AddFriendActivity.this,message,Toast.LENGTH_SHORT).show();
         // Only status "1" counts as success: it logs an analytics event, shows the points dialog
         // and clears both fields. Any other status leaves the entered values in place.
         if (status.equalsIgnoreCase("1")){
             Utils.sendAnalyticsReport(AddFriendActivity.this, "Add Friend", vendorId, "added_new_friend_event");
             dialog.showDialog("Congratulations!! You have Earned 1 Point for Adding Friend to your Rentora Cloud.");
                 mobileEditText.setText("");
                 nameEditText.setText("");

         }
    }

    @Override
    public void onLinkResponse(@Nullable String link) {
        if (link.isEmpty()){

        }
    }

    @Override
    public void onGenerateUrlResponse(@Nullable String link) {
        // An empty link, which the presenter sends on any failure, leaves friendMessage unset, so
        // sharing stays blocked.
        if (!link.isEmpty()){
            friendsLink.setText(link);
            friendMessage="Hi I am " + " "+ vendorName+" , "+ "My car rental business is growing with Rentora Partner App. " +" "+"Join my Network on Rentora to grow your business"+" \n "+link;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the contact only when the picker result carries data.
        if(requestCode == SELECT_CONTACT && data != null) {
            getContactInfo(data);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        // If granted, the picker opens. If the system still allows a rationale, the prompt is
        // shown again. Otherwise a dialog offers the app's settings screen instead.
        if (requestCode == REQUEST_READ_CONTACTS) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, SELECT_CONTACT);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                requestPermission();
            } else {
                showPermissionDisabled();
            }
        }
    }
    private void showPermissionDisabled() {
        // Create a dialog with positive and negative buttons
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_permission_disabled);
        // Not cancellable, so the dialog closes only through its two buttons.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // Full width and content height, with a transparent window background so only the layout
        // draws.
        window.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        AppCompatButton positiveButton = dialog.findViewById(R.id.positive_button);
        AppCompatButton negativeButton = dialog.findViewById(R.id.negative_button);

        positiveButton.setOnClickListener(v -> {
            // Dismiss dialog
            dialog.dismiss();

            // Open settings to grant permission
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI points the settings screen at this app's details page, where the
            // permission can be switched on.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        });

        negativeButton.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }
    protected void getContactInfo(Intent intent){
        Uri result = intent.getData();
        // The picked URI names one contact, so the outer loop normally runs once; each row sets
        // the name field.
        Cursor cursor = getContentResolver().query(result,null,null,null,null);
        while(cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cursor.getString(cursor
                    .getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
            String hasPhone = cursor
                    .getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            nameEditText.setText(name);
            // Has-phone is the string "1" when the contact has a number; the parse just turns that
            // test into a boolean.
            if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1")? "true": "false")) {
                // Phone rows are looked up by contact id; with several numbers, each overwrites
                // the field, so the last one stays.
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                while (phones.moveToNext()) {
                    String phn = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Removes every "+91" occurrence, so "+919876543210" becomes "9876543210";
                    // other country prefixes are left as they are.
                    mobileEditText.setText(phn.replaceAll("\\+91",""));
                }
                phones.close();
            }
        }
        cursor.close();
    }

    /** True, after telling the user, while the invite link has not arrived yet. */
    private boolean linkNotReady() {
        if (friendMessage == null || friendMessage.isEmpty()) {
            Toast.makeText(this, "Invite link is not ready yet, please try again", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
