package com.evbevex.carrentalvendor.Activitys.AllBookings.New.FloatBookings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.MakePayment.MakePayment_self_p2p;
import com.evbevex.carrentalvendor.Adapters.ShowAllQuotation_Float_Adapter;
import com.evbevex.carrentalvendor.Model.ShowQuotationClass;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.ClassDate;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The vendor's quotations with their float, share-link, request and payment actions
 * (ShowAllQuotation_Float_Adapter, whose context this activity must be). A payment the adapter
 * records opens FloatBooking_Payment through sendDataToFloatBookingPayment; its split completes
 * the payment (complete), and the list reloads.
 */
public class FloatBookings extends BaseActivity {

    private static final int PAYMENT_REQUEST = 301;
    private RecyclerView recyclerView;
    private TextView noData;
    private String vid;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_bookings);
        setTitle(R.string.float_bookings_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        vid = getSharedPreferences("VenderID", MODE_PRIVATE).getString("vid", "");
        recyclerView = findViewById(R.id.float_bookings_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        noData = findViewById(R.id.float_bookings_no_data);
        queue = Volley.newRequestQueue(getApplicationContext());
        load();
    }

    private void load() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.carrental.example/wsnew/show_quotations", response -> {
            ArrayList<ShowQuotationClass> list = new ArrayList<>();
            try {
                JSONObject json = new JSONObject(response);
                if (json.getString("status").equals("1")) {
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        list.add(row(data.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            noData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setAdapter(new ShowAllQuotation_Float_Adapter(this, list, vid));
        }, error -> Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_id", vid);
                params.put("start", "0");
                return params;
            }
        };
        queue.add(request);
    }

    /** The fields the float rows show and act on. */
    private ShowQuotationClass row(JSONObject o) {
        ShowQuotationClass q = new ShowQuotationClass();
        q.setBooking_id(o.optString("booking_id"));
        q.setBooking_reference_no(o.optString("booking_reference_no"));
        q.setBooker_id(o.optString("booker_id"));
        q.setTravel_type(o.optString("Travel_type"));
        q.setBooking_type(o.optString("Booking_type"));
        q.setFrom_date_time_stamp(o.optString("From_date"));
        try {
            q.setFrom_date(ClassDate.timestampToDateConverter_float_booking(o.optString("From_date")));
            q.setTo_date(ClassDate.timestampToDateConverter_float_booking(o.optString("To_date")));
        } catch (Exception e) {
            q.setFrom_date(o.optString("From_date"));
            q.setTo_date(o.optString("To_date"));
        }
        q.setFrom_city(o.optString("From_city"));
        q.setTo_city(o.optString("To_city"));
        q.setPickup_location(o.optString("Pickup_location"));
        q.setPickup_time(o.optString("Pickup_time"));
        q.setPayment_status_via_gateway(o.optString("payment_status_via_gateway"));
        q.setTotal_payment(o.optString("Total_payment"));
        q.setPaid_payment(o.optString("Paid_payment"));
        q.setDue_payment(o.optString("due_payment"));
        q.setPaid_by_me(o.optString("paid_by_me"));
        q.setReview_count(o.optString("review_count"));
        q.setIs_floated(o.optString("is_floated"));
        q.setMaster_name(o.optString("master_name"));
        q.setBooker_name(o.optString("booker_name"));
        q.setBooker_mobile(o.optString("booker_mobile"));
        q.setRemarks(o.optString("remarks"));
        q.setAgent_comission(o.optString("agent_comission"));
        q.setAccepted_booking_count(o.optString("accepted_booking_count"));
        return q;
    }

    /** Opens the payment split for a payment the adapter has just recorded. */
    public void sendDataToFloatBookingPayment(Intent intent) {
        startActivityForResult(intent, PAYMENT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAYMENT_REQUEST && resultCode == RESULT_OK && data != null) {
            complete(data);
        } else if (requestCode == PAYMENT_REQUEST) {
            load();
        }
    }

    /**
     * Completes the payment add_payment_by_me recorded with the split FloatBooking_Payment chose, as
     * Before_PaymentScreen completes Booking_Payment_V2V's: a gateway part goes to
     * MakePayment_self_p2p, otherwise the wallets pay it and the list reloads.
     */
    private void complete(Intent split) {
        if (split.getStringExtra("radioAmountPaymentGateway").equals("1") && Integer.parseInt(split.getStringExtra("amountForGateway")) > 0) {
            getSharedPreferences("BOOKData", MODE_PRIVATE).edit().putString("booking_id", split.getStringExtra("BookingId"))
                    .putString("car_id", "").putString("user_type", "").putString("paymentMode", split.getStringExtra("paymentMode"))
                    .putString("S_PromoCode", "0.0").putString("type", "p2p").commit();
            getSharedPreferences("Result", MODE_PRIVATE).edit().putString("amountToPaymentGateWay", split.getStringExtra("amountForGateway"))
                    .putString("Service_Tax_amount", "0").putString("Service_Tax_percentage", "0").commit();
            startActivity(new Intent(this, MakePayment_self_p2p.class));
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.carrental.example/ws/complete_booking_after_payment_done_ws", response -> {
            try {
                Toast.makeText(this, new JSONObject(response).getString("message"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            load();
        }, error -> Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("booking_id", split.getStringExtra("BookingId"));
                params.put("payment_id", split.getStringExtra("PaymentId"));
                params.put("payment_status", "success");
                params.put("is_wallet_flag", split.getStringExtra("isWalletUsed"));
                params.put("wallet_deduction", split.getStringExtra("walletDeductionAmt"));
                params.put("is_promo_wallet_flag", split.getStringExtra("isPramotionalWalletUsed"));
                params.put("promo_wallet_deduction_amount", split.getStringExtra("pramotionalWalletDeductionAmt"));
                params.put("is_coupan_applied", split.getStringExtra("CouponDiscountUsed_flag"));
                params.put("discount_amt", split.getStringExtra("CouponDiscount_Amt"));
                params.put("discount_in", split.getStringExtra("CouponDiscountIn"));
                params.put("amountForGateway", split.getStringExtra("amountForGateway"));
                params.put("Paid_payment", split.getStringExtra("paidPayment"));
                params.put("due_payment", split.getStringExtra("duePayment"));
                params.put("paid_by_me", split.getStringExtra("paidByMe"));
                return params;
            }
        };
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
