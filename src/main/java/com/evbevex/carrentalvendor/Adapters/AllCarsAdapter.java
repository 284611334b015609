/*
 * Binds the vendor's cars into RecyclerView rows showing make and model, car number, rating,
 * address, travel types, image and any associated driver, and narrows the rows with a search
 * filter over number, make and model. Row taps are forwarded to a DriverAssociateListener to
 * associate or unassociate a driver, select a car, or open its documents page. For a car with
 * status "0", a GET to a pending-items endpoint decides whether the row's pending badge shows.
 * Tapping the badge or the info icon repeats that request and opens a dialog listing the pending
 * items, or else the expiry or activation text. The shared carid field carries the car id into
 * each request, so it is set just before every Conn call.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.app.Dialog;
import com.evbevex.carrentalvendor.Utils.App;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evbevex.carrentalvendor.Activitys.play_audio.ShowMusicPlayerDialog;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.CarDetails;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.DriverAssociateListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCarsAdapter extends RecyclerView.Adapter<AllCarsAdapter.ViewHolder> implements MASTERURL, Filterable {

    Context ctx;
    /**
     * The full, unfiltered list; performFiltering always searches this one.
     */
    ArrayList<CarDetails> listCar = new ArrayList<>();
    /**
     * The list actually displayed; publishResults replaces it, and every position lookup in the
     * rows reads from it.
     */
    ArrayList<CarDetails> listCarFiltered;
    String result;
    /**
     * Read by both Conn overloads when they build the request URL, so each caller assigns it just
     * before calling Conn.
     */
    String carid;
    private final DriverAssociateListener driverAssociateListener;
    /** Cars whose expiry reminder this list has already shown once. */
    private final HashSet<String> expiryShown = new HashSet<>();

    public AllCarsAdapter(Context ac, ArrayList<CarDetails> listCar, DriverAssociateListener mDriverAssociateListener) {
        this.ctx = ac;
        this.listCar = listCar;
        // Both fields start as the same list object; an empty search query puts this same
        // reference back.
        this.listCarFiltered = listCar;
        this.driverAssociateListener = mDriverAssociateListener;
    }

    /**
     * The info dialog spans the full width, and a transparent window background lets the layout's
     * own shape show.
     */
    private void showInfoDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_associate_dirver_info);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }

    void alert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(true);
        builder.setMessage(msg);
        builder.setTitle("Documents Info");
        builder.setPositiveButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    // Empty handler: AlertDialog closes itself on a button click, so Close needs
                    // no code.
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Close only dismisses the dialog, while "Add Now" hands the car to the listener so the screen
     * can open that car's documents page.
     */
    void alertDocumentsPending(String msg, CarDetails car) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(true);
        builder.setMessage(msg);
        builder.setTitle("Documents Info");
        builder.setPositiveButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                    }
                });
        builder.setNegativeButton("Add Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                driverAssociateListener.onRedirectToDocumentPage(car);
            }
        });

        // A case-sensitive substring test on the already formatted pending list decides whether
        // the agreement audio also plays.
        if (msg.contains("Agreement Pending"))
            playAgreementAudio();
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void playAgreementAudio() {
        new ShowMusicPlayerDialog(ctx).showMusicDialog(R.raw.agreement_pending);
    }

    /**
     * Dialog variant: a status of "1" shows the server's pending_items in alertDocumentsPending.
     * Any other status shows msg, the car's expiry text, or the activation notice when msg is
     * empty. Network errors are ignored.
     */
    void Conn(String msg, CarDetails car) {
        String check_me = "https://api.carvendor.example/crone/give_me_whats_pending_car/" + carid;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, check_me, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    Log.e("response", "" + response);
                    String status = response.getString("status");
                    response.getString("message");
                    if (status.equals("1")) {
                        String pendinglist = response.getString("pending_items");
                        // Each "#" separator becomes a blank line, so "RC#Insurance" is shown as
                        // "RC", a blank line, then "Insurance".
                        String new_msg = pendinglist.replaceAll("#", "\n\n");
                        alertDocumentsPending(new_msg, car);
                    } else {

                        if (msg.isEmpty()) {
                            String award1 = "Waiting for admin activation.";
                            alert(award1);
                        }
                        else {
                            alert(msg); //This is get from Expiry_SMS segment.
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        App.requestQueue(ctx).add(jsonObjectRequest);


    }

    /**
     * Row variant of Conn: it toggles the row's pending badge, and shows a car's expiry message
     * once per list rather than on every bind. The badge is set asynchronously, after the bind
     * has returned.
     */
    void Conn(String msg, ConstraintLayout documents_pending) {
        // The id is copied now because carid changes as other rows bind before this response
        // arrives.
        final String requestCarId = carid;
        String check_me = "https://api.carvendor.example/crone/give_me_whats_pending_car/" + carid;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, check_me, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    Log.e("response", "" + response);
                    String status = response.getString("status");
                    response.getString("message");
                    // Rows are recycled, and onBindViewHolder tags the badge with its current car
                    // id. If the row was rebound, for example from car A to car B, the tag is B,
                    // so A's late response is dropped and does not touch B's badge.
                    if (!Objects.equals(requestCarId, documents_pending.getTag())) {
                        return;
                    }
                    if (status.equals("1")) {
                        documents_pending.setVisibility(View.VISIBLE);
                    } else {

                        if (msg.isEmpty()) {
                           documents_pending.setVisibility(View.GONE);
                        } else {
                           documents_pending.setVisibility(View.GONE);
                           // HashSet.add returns true only the first time, so each car's expiry
                           // alert appears once per adapter instance, however often its row is
                           // rebound while scrolling.
                           if (expiryShown.add(requestCarId)) alert(msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        App.requestQueue(ctx).add(jsonObjectRequest);

    }


    /**
     * A non-cancelable dialog with the car number as title and the expiry text as body; OK is its
     * only button.
     */
    public void alertMessage(String car_number, String expiry_sms1) {

        String expiry_sms = expiry_sms1;
        System.out.println("sms is" + car_number + "sasaa" + expiry_sms);
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_call_as_condition);
        dialog.setCancelable(false);

        TextView question, textTitle;
        Button okbutton, laterButton;

        question = dialog.findViewById(R.id.question);
        textTitle = dialog.findViewById(R.id.text);
        okbutton = dialog.findViewById(R.id.ok);
        laterButton = dialog.findViewById(R.id.later);

        question.setText(car_number);
        textTitle.setText(expiry_sms);

        laterButton.setVisibility(View.GONE);
        okbutton.setText("OK");

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
        View view = inflater.inflate(R.layout.allcarslistadapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int pos) {
        // The ViewHolder holds no view references, so every bind looks up each view again.
        TextView smp = (TextView) viewHolder.itemView.findViewById(R.id.CarFirstID);
        TextView carnumber = (TextView) viewHolder.itemView.findViewById(R.id.carnumber);
        ConstraintLayout driver_associate_layout = viewHolder.itemView.findViewById(R.id.driver_associate_layout);
        ConstraintLayout associate_driver = viewHolder.itemView.findViewById(R.id.associate_driver);
        ImageView info = viewHolder.itemView.findViewById(R.id.info);
        AppCompatTextView driver_associate_name = viewHolder.itemView.findViewById(R.id.driver_associate_name);
        AppCompatTextView driver_number = viewHolder.itemView.findViewById(R.id.driver_number);
        ConstraintLayout unlink_layout = viewHolder.itemView.findViewById(R.id.unlink_layout);
        TextView type_of_travel = viewHolder.itemView.findViewById(R.id.travel_type_list);
        TextView pickup_list = viewHolder.itemView.findViewById(R.id.pickuplocation_list);
        LinearLayout carstatus_lay = (LinearLayout) viewHolder.itemView.findViewById(R.id.carstatus_lay);
        RatingBar rating = viewHolder.itemView.findViewById(R.id.rating);
        AppCompatImageView driver_info = viewHolder.itemView.findViewById(R.id.driver_associate_info);
        TextView rating_count = viewHolder.itemView.findViewById(R.id.rating_count);
        ImageView id_message = viewHolder.itemView.findViewById(R.id.id_message);
        ConstraintLayout documents_pending = viewHolder.itemView.findViewById(R.id.documents_pending);
        AppCompatTextView associate_text = viewHolder.itemView.findViewById(R.id.associate_driver_text);
        ImageView CarsiepId = (ImageView) viewHolder.itemView.findViewById(R.id.imgViewCARICON);
        LinearLayout lay_root = viewHolder.itemView.findViewById(R.id.lay_root);
        // A blink animation is attached to the message icon, which is visible only when an expiry
        // notice applies.
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.blink);
        id_message.setAnimation(animation);


        // The associate button is shown when more than one car is displayed; otherwise it keeps
        // whatever visibility the layout or an earlier bind gave it.
        if (listCarFiltered.size() > 1) {
            associate_driver.setVisibility(View.VISIBLE);
        }


        try {
            int pos1 = pos;
            final CarDetails car = listCarFiltered.get(pos1);
            // A car with a driver shows that driver's name and number and hides the associate
            // button.
            if (car.getDriverResponse() != null) {
                driver_associate_layout.setVisibility(View.VISIBLE);
                driver_associate_name.setText(String.format("Name - %s", car.getDriverResponse().getDriverName()));
                driver_number.setText(String.format("Number - %s", car.getDriverResponse().getDriverMobileNumber()));
                associate_text.setText(R.string.unassociate_driver_tag);
                associate_driver.setVisibility(View.GONE);
            } else {
                driver_associate_layout.setVisibility(View.GONE);
            }

            String currectStatus = car.getCars_currrent_status();


            rating.setRating(car.getRating());
            rating_count.setText("" + car.getRating());

            pickup_list.setText(car.getFromated_address());
            String dataNew = car.getType_of_Travel();

            smp.setText(car.getMake() + " " + car.getModel());
            carnumber.setText(car.getCar_Number());

            // The message icon shows only when the car has expiry text and its status is "0".
            if ((!car.getExpiry_sms().equals("")) && currectStatus.equals("0")) {
                id_message.setVisibility(View.VISIBLE);
            } else {
                id_message.setVisibility(View.GONE);
            }

            // Removing spaces and commas tests whether any travel type is present: " , " becomes
            // "" and is skipped, while "A,B" is shown as "A, B".
            String stringWithoutSpaces = dataNew.replaceAll("[ ,]", "");

            if ((!stringWithoutSpaces.equals("")) && (!stringWithoutSpaces.equals("null"))) {
                type_of_travel.setText(car.getType_of_Travel().replaceAll(",", ", "));

            }

            // Spaces in the image path are encoded as %20 so the URL loads; the demo car image
            // covers both loading and failure.
            Picasso.with(ctx).load(car.getFrontimage().replaceAll(" ", "%20"))
                    .fit().placeholder(R.drawable.carimagedemo)
                    .error(R.drawable.carimagedemo).into(CarsiepId);
            driver_info.setOnClickListener(v -> {
                showInfoDialog(ctx);
            });

            // The badge's tag records which car this row now shows; Conn compares it against the
            // id it captured.
            documents_pending.setTag(car.getCar_id());
            // Status "1" hides the badge without any request, and status "0" asks the server. Any
            // other status changes neither the badge nor the strip colour.
            if (currectStatus.equals("1")) {
                carstatus_lay.setBackgroundColor(Color.parseColor("#b0cb1f"));
                documents_pending.setVisibility(View.GONE);
            } else if (currectStatus.equals("0")) {
                // carid must be assigned right before Conn, because Conn builds its URL from the
                // field.
                carid = car.getCar_id();
                Conn(car.getExpiry_sms(), documents_pending);

                carstatus_lay.setBackgroundColor(Color.parseColor("#FFFF0D00"));

            }


            associate_driver.setOnClickListener(v -> {
                driverAssociateListener.onDriverAssociateListener(car.getCar_Number(), car.getCar_id());

            });

            unlink_layout.setOnClickListener(v -> {
                if (car.getDriverResponse() != null) {
                    driverAssociateListener.onDriverUnAssociateListener(car.getDriverResponse().getDriverId(), car.getCar_id());
                }

            });

            documents_pending.setOnClickListener(v -> {
                // Uses the position captured at bind time to read the car again from the currently
                // displayed list.
                int position = pos1;
                final CarDetails car2 = listCarFiltered.get(position);
                String currectStatus2 = car2.getCars_currrent_status();
                if (currectStatus2.equals("1")) {
                    alert("Your Documents are Completed.");
                } else if (currectStatus2.equals("0")) {
                    carid = car2.getCar_id();
                    Log.e("TAG-Car-id", "CarId " + carid);
                    // Passes the bound car's expiry text together with car2, which is the item
                    // read again at the same position.
                    Conn(car.getExpiry_sms(), car2);

                }
            });

            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = pos1;
                    final CarDetails car2 = listCarFiltered.get(position);
                    String currectStatus2 = car2.getCars_currrent_status();
                    if (currectStatus2.equals("1")) {
                        alert("Your Documents are Completed.");
                    } else if (currectStatus2.equals("0")) {
                        carid = car2.getCar_id();
                        // Same flow as the badge, except the expiry text comes from car2.
                        Conn(car2.getExpiry_sms(), car2);

                    }

                }
            });

            id_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertMessage(car.getCar_Number(), car.getExpiry_sms());

                }
            });

            lay_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the selected car matches where
                    // the row sits now.
                    driverAssociateListener.onSelectPosition(listCarFiltered.get(viewHolder.getAdapterPosition()));
                }
            });

        } catch (Exception e) {
            // Any exception during binding is only logged, so the row keeps whatever fields were
            // set before the failure.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return listCarFiltered.size();
    }


    /**
     * Holds no view references; onBindViewHolder looks up each view itself.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; Android runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<CarDetails> resultList;
                // An empty query shows every car again by restoring the full list reference.
                if (charString.isEmpty()) {
                    resultList = listCar;
                } else {
                    ArrayList<CarDetails> filteredList = new ArrayList<>();
                    for (CarDetails carList : listCar) {
                        // Case-insensitive substring match, so the query "ab12" matches the car
                        // number "AB12CD" whatever the make and model are.
                        if (carList.getCar_Number().toLowerCase().contains(charString.toLowerCase()) ||
                                carList.getMake().toLowerCase().contains(charString.toLowerCase()) ||
                                carList.getModel().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(carList);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the displayed list and calling notifyDataSetChanged rebinds every row,
                // which can send a new pending request for each status "0" car.
                listCarFiltered = (ArrayList<CarDetails>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


}
