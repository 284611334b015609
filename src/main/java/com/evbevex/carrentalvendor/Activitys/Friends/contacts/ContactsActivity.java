/*
 * Builds the invite-by-contacts screen in a fixed order: the friends list loads first, then
 * READ_CONTACTS is checked or requested, then the presenter reads the phone book and onContactSync
 * keeps the eligible contacts. allContacts holds every eligible contact. filter() copies the ones
 * matching the search box into shownContacts. The adapter holds the same shownContacts list and
 * selected set, so each change here only needs a notifyDataSetChanged. The invite button sends the
 * selected set through the presenter, and multipleInviteResponse decides whether to move on to
 * AddFriendActivity.
 */
package com.evbevex.carrentalvendor.Activitys.Friends.contacts;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Friends.FriendSelectListener;
import com.evbevex.carrentalvendor.Activitys.Friends.addfriend.AddFriendActivity;
import com.evbevex.carrentalvendor.Model.ContactVO;
import com.evbevex.carrentalvendor.Model.FriendResponse;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Invites several phone-book contacts at once. The device contacts are read by ContactPresenter
 * (READ_CONTACTS is asked for first); contacts without a number and numbers that are already
 * friends are left out. The picked contacts go to the server in one request, and on success the
 * add-friend screen opens with the new pending requests.
 */
public class ContactsActivity extends BaseActivity implements ContactMvpView, FriendSelectListener {

    /**
     * Must match the code checked in onRequestPermissionsResult, or the permission answer is
     * ignored and the spinner never closes.
     */
    private static final int REQUEST_READ_CONTACTS = 3;
    private ContactPresenter presenter;
    private KProgressHUD hud;
    private String vendorId, mobileNumber;
    /**
     * Holds only contacts with a non-null number that passed the checks in onContactSync; filter()
     * calls getContactNumber().contains on every entry and relies on this.
     */
    private final List<ContactVO> allContacts = new ArrayList<>();
    /**
     * Refilled in place by filter() and never replaced, because the adapter keeps this exact list
     * object.
     */
    private final List<ContactVO> shownContacts = new ArrayList<>();
    /**
     * Shared with the adapter and left untouched by filter(), so a picked contact stays picked
     * while the search hides it.
     */
    private final Set<ContactVO> selected = new HashSet<>();
    private final Set<String> friendNumbers = new HashSet<>();
    private ContactsAdapter adapter;
    private TextView noContacts;
    private CheckBox selectAll;
    private EditText search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        SharedPreferences pref = getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        // Both values default to an empty string when the preference is missing.
        vendorId = pref.getString("vid", "");
        mobileNumber = pref.getString("S_mobile", "");
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);

        noContacts = findViewById(R.id.no_contacts);
        selectAll = findViewById(R.id.select_all);
        search = findViewById(R.id.contact_search);
        RecyclerView recyclerView = findViewById(R.id.contact_recycler_view);
        adapter = new ContactsAdapter(shownContacts, selected, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Select-all adds or drops only the rows shown now; picks hidden by the search are kept as
        // they are.
        selectAll.setOnClickListener(v -> {
            if (selectAll.isChecked()) {
                selected.addAll(shownContacts);
            } else {
                selected.removeAll(shownContacts);
            }
            adapter.notifyDataSetChanged();
        });
        AppCompatButton inviteButton = findViewById(R.id.invite_button);
        inviteButton.setOnClickListener(v -> {
            if (selected.isEmpty()) {
                Toast.makeText(this, "Please select contacts", Toast.LENGTH_SHORT).show();
                return;
            }
            hud.show();
            // The set is copied into a new list, so picks made while the request runs do not
            // change what is sent.
            presenter.sendMultipleInvites(vendorId, new ArrayList<>(selected), mobileNumber);
        });

        // The presenter is created before the first call that uses it; getAllFriends starts the
        // chain that ends in the contact sync, with the spinner open until then.
        presenter = new ContactPresenter(this, this);
        hud.show();
        presenter.getAllFriends(vendorId);
    }

    /**
     * Friends' numbers are known before the phone book is read, so they can be left out of the
     * list. A failed friends call leaves the set empty.
     */
    @Override
    public void getAllFriends(List<FriendResponse> responseList) {
        // A null list adds no numbers, so no contact is hidden as a friend, but the contact load
        // still goes ahead.
        if (responseList != null) {
            for (FriendResponse friend : responseList) {
                // Both sides of each request are stored, so a contact is hidden whether the vendor
                // sent the request or received it.
                friendNumbers.add(friend.getMobileRequestFrom());
                friendNumbers.add(friend.getMobileRequestTo());
            }
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            presenter.syncContacts(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_CONTACTS) {
            // A cancelled permission dialog can give an empty grantResults array; the length check
            // treats that the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.syncContacts(this);
            } else {
                hud.dismiss();
                noContacts.setVisibility(View.VISIBLE);
                Toast.makeText(this, "Allow access to contacts to invite them", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Arrives on the presenter's thread, so the list is handed to the main thread.
     */
    @Override
    public void onContactSync(ArrayList<ContactVO> contacts) {
        runOnUiThread(() -> {
            hud.dismiss();
            for (ContactVO contact : contacts) {
                if (contact.getContactNumber() == null) {
                    continue;
                }
                // Only digits are kept for the checks below, e.g. "(555) 010-2000" becomes
                // "5550102000". The contact keeps its original number for display and search.
                String number = contact.getContactNumber().replaceAll("[^0-9]", "");
                // A contact is left out when its number has no digits, belongs to a friend, or
                // equals the vendor's own number.
                if (!number.isEmpty() && !friendNumbers.contains(number) && !number.equals(mobileNumber)) {
                    allContacts.add(contact);
                }
            }
            // Runs once the list is built, so text typed into the search box before the sync
            // finished is applied as well.
            filter();
        });
    }

    @Override
    public void multipleInviteResponse(String status, String message) {
        hud.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // Only status "1", in any letter case, counts as success; any other status shows the
        // message and stays on this screen with the picks kept.
        if (status.equalsIgnoreCase("1")) {
            startActivity(new Intent(this, AddFriendActivity.class));
            finish();
        }
    }

    /**
     * A tap on a row picks or drops that contact.
     */
    @Override
    public void onSelectFriend(@NonNull ContactVO item) {
        // remove returns false when the contact was not picked, so one tap toggles it in either
        // direction.
        if (!selected.remove(item)) {
            selected.add(item);
        }
        // Select-all shows as checked only when at least one row is shown and every shown row is
        // picked; an empty list leaves it unchecked.
        selectAll.setChecked(!shownContacts.isEmpty() && selected.containsAll(shownContacts));
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the contacts whose name or number holds the search text.
     */
    private void filter() {
        // The search text is trimmed and lower-cased; names are lower-cased to match, while
        // numbers are matched as stored, with their formatting.
        String text = search.getText().toString().trim().toLowerCase();
        shownContacts.clear();
        for (ContactVO contact : allContacts) {
            String name = contact.getContactName() == null ? "" : contact.getContactName().toLowerCase();
            // A null name is treated as empty, so such a contact can still match on its number.
            if (text.isEmpty() || name.contains(text) || contact.getContactNumber().contains(text)) {
                shownContacts.add(contact);
            }
        }
        noContacts.setVisibility(shownContacts.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Back and Up return to the add-friend screen, which finished itself when this one opened.
     */
    @Override
    public void onBackPressed() {
        // super finishes this screen first; the add-friend screen is then started again to take
        // its place.
        super.onBackPressed();
        startActivity(new Intent(this, AddFriendActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, AddFriendActivity.class));
            finish();
        }
        // super still runs after an Up press, after the add-friend screen has been started.
        return super.onOptionsItemSelected(item);
    }

    static class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {
        private final List<ContactVO> mList;
        private final Set<ContactVO> selected;
        private final FriendSelectListener listener;

        ContactsAdapter(List<ContactVO> mList, Set<ContactVO> selected, FriendSelectListener listener) {
            this.mList = mList;
            this.selected = selected;
            this.listener = listener;
        }

        @NonNull
        @Override
        public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_my_contacts, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
            ContactVO contact = mList.get(position);
            holder.name.setText(contact.getContactName());
            holder.number.setText(contact.getContactNumber());
            holder.checkBox.setChecked(selected.contains(contact));
            // The checkbox and the whole row share one toggle; notifyDataSetChanged in
            // onSelectFriend rebinds the checkbox from the selected set.
            holder.checkBox.setOnClickListener(v -> listener.onSelectFriend(contact));
            holder.itemView.setOnClickListener(v -> listener.onSelectFriend(contact));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        static class ContactViewHolder extends RecyclerView.ViewHolder {
            private final TextView name;
            private final TextView number;
            private final CheckBox checkBox;

            ContactViewHolder(@NonNull View view) {
                super(view);
                name = view.findViewById(R.id.contact_name);
                number = view.findViewById(R.id.contact_number);
                checkBox = view.findViewById(R.id.contact_checkbox);
            }
        }
    }
}
