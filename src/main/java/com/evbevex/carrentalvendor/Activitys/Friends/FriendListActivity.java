/*
 * Hosts two tabs, the friend list and the friend requests, in a ViewPager tied to a TabLayout. On
 * creation it asks for a dynamic share link for the vendor id kept in preferences and passes it to
 * the presenter; the URL the presenter returns through onGenerateUrlResponse is kept in the static
 * FRIEND_SHARE_LINK. The intent extras "tab_id" and "event" choose the opening tab and the back
 * behaviour. With the event "finish", both Back and Up open Dashboard and close this screen
 * instead of going back normally.
 */
package com.evbevex.carrentalvendor.Activitys.Friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard;
import com.evbevex.carrentalvendor.Activitys.Friends.allfriends.MyFriendsFragment;
import com.evbevex.carrentalvendor.Activitys.Friends.friendrequest.MyFriendRequestFragment;
import com.evbevex.carrentalvendor.Model.GenerateUrlRequest;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Utils;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.util.ArrayList;
import java.util.List;

public class FriendListActivity extends BaseActivity implements FriendListView {

    /**
     * Static, so it outlives this activity and can be read from elsewhere; it stays null until a
     * non-empty URL arrives and then keeps the last one.
     */
    public static String FRIEND_SHARE_LINK;
    private FriendListPresenter mPresenter;
    /**
     * Set only when a tab_id extra is present; only the value "finish", in any case, changes back
     * navigation.
     */
    private String event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);

        // Made before the link request so the callback below always has a presenter to call.
        mPresenter = new FriendListPresenter(this);

        // Falls back to an empty id when no vendor id is stored, and that empty id is still sent
        // on.
        final String vid = getSharedPreferences("VenderID", MODE_PRIVATE).getString("vid", "");
        // The callback sends the generated link, the vendor id and the tag "add_friend" to the
        // presenter, whose answer returns through onGenerateUrlResponse.
        Utils.createDynamicLinkForFriends("addfriends", vid, shareUrl -> {
            mPresenter.generateUrl(new GenerateUrlRequest(shareUrl, vid, "add_friend"));
        });

        // Shows the Up arrow, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final FriendsPageAdapter fragmentAdapter = new FriendsPageAdapter(getSupportFragmentManager());
        // The order of these calls sets the tab positions: 0 is My Friends and 1 is My Request.
        fragmentAdapter.addFragment(new MyFriendsFragment(), "My Friends");
        fragmentAdapter.addFragment(new MyFriendRequestFragment(), "My Request");

        final ViewPager viewPager = findViewById(R.id.friends_view_pager);
        final TabLayout tabLayout = findViewById(R.id.friends_tab_layout);

        viewPager.setAdapter(fragmentAdapter);
        ZohoSalesIQ.showLauncher(false);

        // The tab labels come from the adapter's getPageTitle, so this must follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // Without a tab_id extra, the first tab opens and event stays null, so Back behaves
        // normally.
        if (getIntent() != null && getIntent().getStringExtra("tab_id") != null) {
            String friendsTab = getIntent().getStringExtra("tab_id");
            System.out.println("tab id is " + friendsTab);
            if (getIntent().getStringExtra("event") != null) {
                event = getIntent().getStringExtra("event");
            } else {
                event = "back";
            }
            // "1" opens position 1, the request tab.
            if (friendsTab.equalsIgnoreCase("1")) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(2);
            }
        }
    }

    @Override
    public void onGenerateUrlResponse(String shareUrl) {
        // An empty answer is ignored, so an earlier link is kept.
        if (!shareUrl.isEmpty()) {
            FRIEND_SHARE_LINK = shareUrl;
        }
    }

    @Override
    public void onBackPressed() {
        // Calling equalsIgnoreCase on the constant keeps a null event on the normal back path.
        if ("finish".equalsIgnoreCase(event)) {
            startActivity(new Intent(this, Dashboard.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Mirrors onBackPressed for the Up arrow; in the else branch onBackPressed repeats the
            // event check, and super is still called afterwards.
            if ("finish".equalsIgnoreCase(event)) {
                startActivity(new Intent(this, Dashboard.class));
                finish();
            } else {
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps fragments and their titles in two parallel lists that addFragment keeps aligned by
     * index.
     */
    public static class FriendsPageAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public FriendsPageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Call only before the adapter is set on the pager, since this method does not notify the
         * pager of the change.
         */
        public void addFragment(final Fragment fragment, final String tittle) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(tittle);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt instead of reused.
            return POSITION_NONE;
        }
    }
}
