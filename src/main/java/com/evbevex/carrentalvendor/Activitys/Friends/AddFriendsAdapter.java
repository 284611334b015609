/*
 * Binds a list of FriendResponse records to rows of layout_add_friend_layout, each showing the
 * vendor name, the firm name, the mobile the request went to and a round image loaded with
 * Picasso. The adapter keeps the caller's list by reference, so the row count follows that list,
 * and rows have no click handling.
 */
package com.evbevex.carrentalvendor.Activitys.Friends;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Model.FriendResponse;
import com.evbevex.carrentalvendor.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AddFriendsAdapter extends RecyclerView.Adapter<AddFriendsAdapter.AddFriendsViewHolder> {
    private final List<FriendResponse> mList;

    public AddFriendsAdapter(List<FriendResponse> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public AddFriendsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddFriendsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_friend_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddFriendsViewHolder holder, int position) {
        // A null name gets fixed fallback text, so a recycled row never keeps the previous row's
        // name.
        if (mList.get(position).getVendorName() != null) {
            holder.name.setText(mList.get(position).getVendorName());
        } else {
            holder.name.setText("Name Not Available");
        }
        if (mList.get(position).getFirmName() != null) {
            holder.firName.setText(mList.get(position).getFirmName());
        } else holder.firName.setText("Firm Name Not Available");
        // Set with no null check, unlike the name and firm fields above.
        holder.firmNumber.setText(mList.get(position).getMobileRequestTo());

        System.out.println("mList.get(position).getVendorImage(" + mList.get(position).getVendorImage());
        // Null and empty URLs both go to the placeholder branch; Picasso refuses an empty path
        // string, so the isEmpty check is needed as well as the null check.
        if (mList.get(position).getVendorImage() != null && !mList.get(position).getVendorImage().isEmpty()) {
            Picasso.with(holder.image.getContext()).load(mList.get(position).getVendorImage()).placeholder(R.drawable.placeholder).into(holder.image);
        } else {
            // Loading the placeholder itself replaces any image a recycled row still shows from an
            // earlier binding.
            Picasso.with(holder.image.getContext()).load(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding only sets their contents.
     */
    static class AddFriendsViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView firName;
        private final CircleImageView image;
        private final TextView firmNumber;

        public AddFriendsViewHolder(@NonNull View view) {
            super(view);
            name = view.findViewById(R.id.name);
            firName = view.findViewById(R.id.firm_name);
            image = view.findViewById(R.id.image);
            firmNumber = view.findViewById(R.id.firm_number);
        }
    }
}
