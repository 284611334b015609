/*
 * Drives the friends screens against the backend. Static helpers seed friend requests through
 * send_request and read per-vendor lists back as JSON. Each test creates fresh vendors, and some
 * relationships are set up by direct backend posts before a screen opens, so the screen starts in
 * the state the test needs. Row actions open a confirm dialog that confirm clicks through.
 * Outcomes are checked by toasts, list sizes, the stub SMS log and backend lists. PhoneBook is a
 * content provider registered under the contacts authority that serves an in-memory address book
 * to the contacts screen.
 */
package com.evbevex.carrentalvendor.Activitys.Friends;

import static com.evbevex.carrentalvendor.Activitys.DrawerStart.row;
import static com.evbevex.carrentalvendor.TestVendor.form;
import static com.evbevex.carrentalvendor.TestVendor.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evbevex.carrentalvendor.Activitys.DrawerStart;
import com.evbevex.carrentalvendor.Activitys.Friends.contacts.ContactsActivity;
import com.evbevex.carrentalvendor.Activitys.Friends.friendrequest.MyFriendRequestFragment;
import com.evbevex.carrentalvendor.TestVendor;
import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends and invitations, through the screens against the backend. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * JUnit makes a new instance per test, so each test has its own driver and app session.
     */
    private final AppDriver driver = new AppDriver(false);

    private static String toast() {
        // ShadowToast holds only the latest toast's text, so each check must follow the action
        // that produced it.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void request(TestVendor from, TestVendor to, String name) {
        // Sends the request as from would send it; name is the label the sender gives the
        // recipient.
        AppDriver.post("/wsnew/send_request", form("vendor_id", from.vid, "mobile_no_requested_from", from.mobile,
                "mobile_no_requested_to", to.mobile, "name", name));
    }

    private static JSONArray list(String path, TestVendor v) throws Exception {
        // Reads the data array of a per-vendor list call; getJSONArray throws JSONException when
        // the reply carries a message instead, as the friends call does for a vendor with none.
        return json(AppDriver.post(path, form("vendor_id", v.vid))).getJSONArray("data");
    }

    /** Confirms the dialog a row action opened. */
    private static void confirm() {
        // Clicks next_button in the latest dialog, then idles 1.5 seconds so the backend reply and
        // its toast arrive before the caller checks them.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.next_button).performClick();
        AppDriver.idle(1500);
    }

    private static RecyclerView requests(Activity friends) {
        ((ViewPager) friends.findViewById(R.id.friends_view_pager)).setCurrentItem(1);
        AppDriver.idle(500);
        for (Fragment f : ((FragmentActivity) friends).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFriendRequestFragment) return f.getView().findViewById(R.id.friend_recycler_view);
        }
        // Fails the test if no fragment of the request tab type is attached after switching pages.
        throw new AssertionError("no request tab");
    }

    /** A friend request and the checks of AddFriendActivity; the request reaches the other vendor. */
    @Test
    public void addFriendByMobileAndShareTheInviteLink() throws Exception {
        TestVendor ravi = TestVendor.create("Ravi Kumar");
        TestVendor asha = TestVendor.create("Asha Patil");
        Activity friends = DrawerStart.open(driver, asha, R.id.friends);
        friends.findViewById(R.id.add_friends).performClick();
        Activity add = DrawerStart.next(driver);

        // Keeps the link shown on screen, to compare it with the SMS body later.
        String link = ((TextView) add.findViewById(R.id.friend_link)).getText().toString();
        assertTrue(link, link.startsWith("https://links.carrental.example/s/"));
        TextView name = add.findViewById(R.id.name_edit_text);
        TextView mobile = add.findViewById(R.id.mobile_edit_text);
        View addButton = add.findViewById(R.id.add_button);
        addButton.performClick();
        // Checks run in order: empty name, a five-digit number, then a ten-digit number starting
        // with zero, each with its own toast.
        assertEquals("Please enter Name", toast());
        name.setText("Ravi");
        mobile.setText("98765");
        addButton.performClick();
        assertEquals("Please enter valid mobile number", toast());
        mobile.setText("0987654321");
        addButton.performClick();
        assertEquals("Mobile number cannot start with zero", toast());
        mobile.setText(ravi.mobile);
        addButton.performClick();
        AppDriver.idle(1500);
        assertEquals("Friend request sent to Ravi", toast());
        // After sending, a dialog reports a point earned and the form clears its name field.
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("Earned 1 Point"));
        assertEquals("", name.getText().toString());

        add.findViewById(R.id.sms_layout).performClick();
        // The SMS share starts an activity whose intent body ends with the invite link shown on
        // screen.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(sms.getStringExtra("sms_body").endsWith(link));

        // The request reaches the other vendor's pending list, tagged with the sender's mobile.
        JSONArray pending = list("/wsnew/get_all_pending_request", ravi);
        assertEquals(1, pending.length());
        assertEquals(asha.mobile, pending.getJSONObject(0).getString("mobile_no_request_from"));
    }

    /** Requests from two vendors, one accepted and one rejected; a sent one poked. */
    @Test
    public void friendRequestsAcceptRejectAndPoke() throws Exception {
        TestVendor asha = TestVendor.create("Asha Patil");
        TestVendor meena = TestVendor.create("Meena Joshi");
        TestVendor kiran = TestVendor.create("Kiran Desai");
        TestVendor ravi = TestVendor.create("Ravi Kumar");
        // Two requests go to ravi and one from him; the tab lists all three, the incoming ones at
        // rows 0 and 1 and the sent one at row 2.
        request(asha, ravi, "Ravi");
        request(meena, ravi, "Ravi");
        request(ravi, kiran, "Kiran");
        Activity friends = DrawerStart.open(driver, ravi, R.id.friends);
        RecyclerView list = requests(friends);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Asha Patil", ((TextView) row(list, 0, R.id.name)).getText().toString());
        assertEquals("Kiran Desai", ((TextView) row(list, 2, R.id.name)).getText().toString());

        // Poke is used on the sent request at row 2; it sends the recipient an SMS that names the
        // sender.
        row(list, 2, R.id.poke_friend).performClick();
        confirm();
        assertEquals("Poke sent to Kiran", toast());
        assertTrue(AppDriver.get("/__stub/sms?mobile=" + kiran.mobile).contains("Hi Kiran, Ravi Kumar is waiting for you to accept"));

        // Accepting row 0 removes it, so the other incoming request moves up to row 0 and is
        // rejected next; only the sent request is left.
        row(list, 0, R.id.accept_request).performClick();
        AppDriver.idle(1500);
        assertTrue(toast().startsWith("You are now friends with"));
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 0, R.id.reject_request).performClick();
        AppDriver.idle(1500);
        assertEquals("Friend request rejected", toast());
        assertEquals(1, list.getAdapter().getItemCount());

        // The accepted sender now lists ravi as a friend, while the rejected sender gets the
        // no-friends message instead of a data array.
        assertEquals("Ravi Kumar", list("/wsnew/friends", asha).getJSONObject(0).getString("vendor_name"));
        assertEquals("No friends yet", json(AppDriver.post("/wsnew/friends", form("vendor_id", meena.vid))).getString("message"));
    }

    /**
     * A friend without an active car, who sent the request, is reminded (the dialog names
     * him) and poked by SMS at his own number, then unfriended.
     */
    @Test
    public void friendsRemindPokeAndUnfriend() throws Exception {
        TestVendor ravi = TestVendor.create("Ravi Kumar");
        TestVendor asha = TestVendor.create("Asha Patil");
        request(ravi, asha, "Asha");
        String id = list("/wsnew/get_all_pending_request", asha).getJSONObject(0).getString("id");
        // The request is accepted through a direct accept_request post, so the screen opens on an
        // existing friendship.
        AppDriver.post("/wsnew/accept_request", form("id", id, "vendor_id", asha.vid, "request_status", "2"));

        Activity friends = DrawerStart.open(driver, asha, R.id.friends);
        // The friends list is found directly in the activity, with no tab switch as the requests
        // tab needs.
        RecyclerView list = friends.findViewById(R.id.friend_recycler_view);
        assertEquals("Ravi Kumar", ((TextView) row(list, 0, R.id.name)).getText().toString());
        assertEquals("Active Car(s) 0", ((TextView) row(list, 0, R.id.active_cars)).getText().toString());
        assertEquals("Subscription - Free User", ((TextView) row(list, 0, R.id.subscription)).getText().toString());

        // The expected reminder text has two spaces before the name, exactly as the screen builds
        // it.
        row(list, 0, R.id.remind_active_car).performClick();
        assertEquals("Do you want to send a reminder request to  Ravi Kumar for car activation?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.note)).getText().toString());
        confirm();
        assertEquals("Reminder sent to Ravi Kumar", toast());
        assertTrue(AppDriver.get("/__stub/sms?mobile=" + ravi.mobile).contains("reminds you to activate your car"));

        // The row's SMS and call actions start activities addressed with smsto: and tel: URIs to
        // the friend's own mobile.
        row(list, 0, R.id.sms_layout).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("smsto:" + ravi.mobile, sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("Your car is not active"));
        row(list, 0, R.id.call_layout).performClick();
        assertEquals("tel:" + ravi.mobile, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Unfriending empties the list here and also removes the friendship from the other
        // vendor's list.
        row(list, 0, R.id.unfriend_button).performClick();
        confirm();
        assertEquals("Removed from your friends", toast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list("/wsnew/friends", ravi).length());
    }

    /** Contacts from the phone book, friends and numberless ones left out, invited at once. */
    @Test
    public void inviteSeveralContacts() throws Exception {
        TestVendor ravi = TestVendor.create("Ravi Kumar");
        TestVendor neha = TestVendor.create("Neha Shah");
        TestVendor asha = TestVendor.create("Asha Patil");
        request(asha, ravi, "Ravi");
        String id = list("/wsnew/get_all_pending_request", ravi).getJSONObject(0).getString("id");
        AppDriver.post("/wsnew/accept_request", form("id", id, "vendor_id", ravi.vid, "request_status", "2"));
        // ROWS is static and outlives a test, so it is cleared before this test's rows are added.
        PhoneBook.ROWS.clear();
        // Of these five rows the screen lists two, the registered vendor and the unregistered
        // number; the unnamed row, the existing friend in +91 form and the numberless row drop
        // out.
        PhoneBook.add("0", null, "9000022222");
        PhoneBook.add("1", "Ravi Kumar", "+91" + ravi.mobile);
        PhoneBook.add("2", "Neha Shah", neha.mobile.substring(0, 5) + " " + neha.mobile.substring(5));
        PhoneBook.add("3", "Kiran Desai", "9000011111");
        PhoneBook.add("4", "Milk Man", null);
        // Registers PhoneBook under the contacts authority, so the app's contacts queries reach
        // it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        Activity friends = DrawerStart.open(driver, asha, R.id.friends);
        friends.findViewById(R.id.add_friends).performClick();
        Activity add = DrawerStart.next(driver);
        add.findViewById(R.id.invite_contacts).performClick();
        Activity contacts = DrawerStart.next(driver);
        assertTrue(contacts instanceof ContactsActivity);
        RecyclerView list = contacts.findViewById(R.id.contact_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        contacts.findViewById(R.id.select_all).performClick();
        contacts.findViewById(R.id.invite_button).performClick();
        AppDriver.idle(1500);
        // Inviting both sends the registered vendor a friend request and the unregistered number
        // an SMS naming the inviter.
        assertEquals("Invites sent to 2 contact(s)", toast());

        // After inviting, a further screen opens whose pending list holds both invitations.
        Activity back = DrawerStart.next(driver);
        RecyclerView pending = back.findViewById(R.id.pending_recycler_view);
        assertEquals(2, pending.getAdapter().getItemCount());
        assertEquals(1, list("/wsnew/get_all_pending_request", neha).length());
        assertTrue(AppDriver.get("/__stub/sms?mobile=9000011111").contains("Asha Patil"));
    }

    /**
     * A partner's invite link, handed to the app as Android hands it a dynamic link
     * (the link's data in the intent), makes the two vendors friends.
     */
    @Test
    public void acceptAnInviteLinkByDeepLink() throws Exception {
        TestVendor asha = TestVendor.create("Asha Patil");
        // Only the second vendor calls saveLogin, while the link carries the first vendor's vid,
        // so opening it joins the two.
        TestVendor.create("Ravi Kumar").saveLogin();
        DrawerStart.startFirebase();
        // The deep link carries the inviting vendor's vid in its path.
        String deep = "https://www.links.carrental.example/" + asha.vid + "/addfriends";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.carrental.example/?link=" + Uri.encode(deep)))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves which activity of this package handles the VIEW intent and addresses the intent
        // to it explicitly.
        link.setClassName(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Puts DynamicLinkData into the intent under the extra key Firebase Dynamic Links reads,
        // stamped with the current time, so the app finds the link data in the intent itself.
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData(link.getDataString(), deep, 0,
                System.currentTimeMillis(), new Bundle(), null), link, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        driver.open(link);
        Activity dashboard = DrawerStart.next(driver);
        // Opening the link lands on the dashboard with the friendship already made.
        assertTrue(toast().startsWith("You are now friends with"));
        Activity friends = DrawerStart.drawer(driver, dashboard, R.id.friends);
        RecyclerView list = friends.findViewById(R.id.friend_recycler_view);
        assertEquals("Asha Patil", ((TextView) row(list, 0, R.id.name)).getText().toString());
    }

    /** The phone book Robolectric's content resolver holds for the contacts tests. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Every query reads this list; each row is id, display name and number, and the name or
         * the number may be null.
         */
        private static final java.util.List<String[]> ROWS = new java.util.ArrayList<>();

        static void add(String id, String name, String number) {
            ROWS.add(new String[]{id, name, number});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone queries match by prefix of the phone content URI and use the first selection
            // argument as the contact id; a row with no number yields nothing, and a query with no
            // arguments throws.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (String[] r : ROWS) if (r[0].equals(args[0]) && r[2] != null) phones.addRow(new Object[]{r[2]});
                return phones;
            }
            // Any other URI gets the contacts table: every row, with HAS_PHONE_NUMBER 0 where the
            // number is null and 1 otherwise.
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            for (String[] r : ROWS) contacts.addRow(new Object[]{r[0], r[1], r[2] == null ? 0 : 1});
            return contacts;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only answers queries: getType, insert, delete and update change nothing
            // and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
