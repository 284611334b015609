/*
 * Shows drivers in a RecyclerView with search by name and sends row actions back through an
 * ItemClick callback. Two list fields start out sharing the constructor's list: driverlist stays
 * the full source, while driverFilterlist is what is displayed and counted, and the Filter
 * replaces it with each search result. Binding fills the row fields and sets visibility of the
 * select button, reset area and linked tag, first from the driver status and then from the adapter
 * type. It also wires clicks to onItemClick, selectDriver, or a reset confirmation dialog that
 * ends in resetPassword.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Driverbean;
import com.evbevex.carrentalvendor.R;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllDriverAdapter extends RecyclerView.Adapter<AllDriverAdapter.ViewHolder> implements MASTERURL, Filterable {

    Context ctx;
    /**
     * Full, unfiltered driver list. The filter always searches this list, never the displayed
     * subset.
     */
    ArrayList<Driverbean> driverlist;
    private ItemClick mItemClick;
    /**
     * Type code from the caller that overrides button visibility at the end of onBindViewHolder.
     */
    private String type;

    /**
     * Rows currently shown. getItemCount and binding both read this list, so positions index into
     * it. The constructor replaces this initial empty list with the one passed in.
     */
    ArrayList<Driverbean> driverFilterlist = new ArrayList<Driverbean>();

    public AllDriverAdapter(Context ctx, ArrayList<Driverbean> dlist, String type, ItemClick itemClick) {
        this.ctx = ctx;
        this.driverFilterlist = dlist;
        this.driverlist = dlist;
        this.type = type;
        mItemClick = itemClick;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.driverlistview, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        final TextView drivr_active_status = (TextView) holder.itemView.findViewById(R.id.is_can);
        Button select_driver = (Button) holder.itemView.findViewById(R.id.select_trip);
        TextView user_name = (TextView) holder.itemView.findViewById(R.id.nameid);
        TextView user_address = (TextView) holder.itemView.findViewById(R.id.userdetail);
        TextView user_mobile = (TextView) holder.itemView.findViewById(R.id.mobile_id);
        LinearLayout resetLayout = (LinearLayout) holder.itemView.findViewById(R.id.reset_layout);
        AppCompatTextView linked_driver_tag = (AppCompatTextView) holder.itemView.findViewById(R.id.linked_driver_tag);


        CircularImageView imageView2 = (CircularImageView) holder.itemView.findViewById(R.id.userimg);
        ConstraintLayout root_layout = (ConstraintLayout) holder.itemView.findViewById(R.id.root);

        // bean is taken once here and captured by the reset listener, so the dialog acts on the
        // driver bound at this time.
        final Driverbean bean = driverFilterlist.get(i);

        // A null status hides reset and the linked tag and shows select. "Linked" hides reset and
        // shows the linked tag. Any other status shows reset and hides the linked tag.
        if (driverFilterlist.get(i).getDriverStatus() != null) {
            if (driverFilterlist.get(i).getDriverStatus().equalsIgnoreCase("Linked")) {
                resetLayout.setVisibility(View.GONE);
                linked_driver_tag.setVisibility(View.VISIBLE);
            } else {
                resetLayout.setVisibility(View.VISIBLE);
                linked_driver_tag.setVisibility(View.GONE);
            }
        } else {
            resetLayout.setVisibility(View.GONE);
            select_driver.setVisibility(View.VISIBLE);
            linked_driver_tag.setVisibility(View.GONE);
        }
        user_name.setText(bean.getName());
        user_address.setText(bean.getAddress());
        user_mobile.setText(bean.getDriver_mobile_no());

        // Passes the position i given at bind time, not the holder's current position that the
        // root click below reads.
        select_driver.setOnClickListener(v -> mItemClick.onItemClick(i));

        resetLayout.setOnClickListener(v -> {
            showConfirmResetPassword(ctx, bean);
        });

        // An is_status of "0" reads as In Active; any other value reads as Active.
        if (bean.getIs_status().toString().equals("0")) {
            drivr_active_status.setText("In Active");
        } else {
            drivr_active_status.setText("Active");
        }

        // This runs after the status checks and overrides them. "1" shows select and hides reset
        // even for a non-linked status. "2" hides select and keeps the reset visibility chosen
        // above. Any other type hides both.
        if (type.equalsIgnoreCase("1")) {

            select_driver.setVisibility(View.VISIBLE);
            resetLayout.setVisibility(View.GONE);

        } else if (type.equalsIgnoreCase("2")) {
            select_driver.setVisibility(View.GONE);

        } else {
            select_driver.setVisibility(View.GONE);
            resetLayout.setVisibility(View.GONE);
        }

        // The photo file name is appended to the upload path with spaces turned into %20.
        // userplaceholder appears if loading fails.
        Picasso.with(ctx)
                .load("https://www.vendor-portal.example/uploads/driver/diiver_photo/" + bean.getPhoto().replaceAll(" ", "%20"))
                .fit()
                .error(R.drawable.userplaceholder)
                .into(imageView2);
        root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time. A holder that has been removed or is not yet
                // laid out gives NO_POSITION, and the click is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                mItemClick.selectDriver(driverFilterlist.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return driverFilterlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds a full-width, cancelable confirmation dialog that names the driver. "Not now" only
     * closes it. The confirm button closes it first and then hands the bean to resetPassword,
     * leaving the reset itself to the callback.
     */
    private void showConfirmResetPassword(Context mContext, Driverbean bean) {
        Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_reset_password_driver);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        AppCompatTextView notNowButton = (AppCompatTextView) dialog.findViewById(R.id.not_now);
        AppCompatTextView updateButton = (AppCompatTextView) dialog.findViewById(R.id.update_app);
        AppCompatTextView note = dialog.findViewById(R.id.note);
        note.setText(String.format("Are you Sure? You want to reset %s Password to 1234?", bean.getName()));
        notNowButton.setOnClickListener(v -> dialog.dismiss());
        updateButton.setOnClickListener(v -> {
            dialog.dismiss();
            mItemClick.resetPassword(bean);
        });

        dialog.show();

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // An empty query restores the full list. Otherwise names are matched
                // case-insensitively by substring, so the query "AN" keeps any name containing
                // "an" anywhere in it.
                String charString = charSequence.toString();
                ArrayList<Driverbean> result;
                if (charString.isEmpty()) {
                    result = driverlist;
                } else {
                    ArrayList<Driverbean> filteredList = new ArrayList<>();
                    for (Driverbean bean : driverlist) {
                        if (bean.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(bean);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering. Swapping the displayed list and
                // calling notifyDataSetChanged redraws every row, and in the empty-query case the
                // displayed list points back at driverlist itself.
                driverFilterlist = (ArrayList<Driverbean>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
