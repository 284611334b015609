package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Activitys.Profile.Profile;
import com.evbevex.carrentalvendor.Adapters.SearchRecyclerViewAdapter_Self;
import com.evbevex.carrentalvendor.Model.SearchListModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The car list of a self booking search (the self-booking fragments and WebActivity's "self" key
 * open it after storing the "Search" and "key" preferences): the vendor's own active cars that are
 * free on the searched dates, in SearchRecyclerViewAdapter_Self, whose Book leads to
 * BookDetailsActivitySelf. A successful payment finishes it through
 * clear_searchlist2_on_payment_success.
 */
public class SearchList2 extends BaseActivity {

    public static Activity clear_searchlist2_on_payment_success;

    private final ArrayList<SearchListModel> slist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        clear_searchlist2_on_payment_success = this;
        // As in SearchList: a vendor whose profile the app has not loaded yet is sent to it first.
        if (getSharedPreferences("GetProfile", MODE_PRIVATE).getString("email", "").isEmpty()) {
            Dialog dialog = new Dialog(this, R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_user_data);
            dialog.findViewById(R.id.go).setOnClickListener(v -> {
                dialog.dismiss();
                startActivity(new Intent(this, Profile.class));
                finish();
            });
            dialog.show();
            return;
        }
        SharedPreferences search = getSharedPreferences("Search", MODE_PRIVATE);
        String key = getSharedPreferences("key", MODE_PRIVATE).getString("key", "");
        String vid = getSharedPreferences("VenderID", MODE_PRIVATE).getString("vid", "");
        RecyclerView list = findViewById(R.id.list);
        View empty = findViewById(R.id.no);
        list.setLayoutManager(new LinearLayoutManager(this));
        SearchRecyclerViewAdapter_Self adapter = new SearchRecyclerViewAdapter_Self(slist, this, key, BookDetailsActivitySelf.class,
                search.getString("number_of_days", ""), "self", new ArrayList<>());
        list.setAdapter(adapter);
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.vendor-backend.example/wsnew/get_all_active_cars_new", response -> {
            try {
                JSONArray cars = new JSONObject(response).optJSONArray("data");
                for (int i = 0; cars != null && i < cars.length(); i++) {
                    JSONObject car = cars.getJSONObject(i);
                    SearchListModel model = new SearchListModel();
                    model.setCar_id(car.getString("car_id"));
                    model.setVendor_id(vid);
                    model.setMake_name(car.getString("make_name"));
                    model.setModel_name(car.getString("model_name"));
                    model.setCar_Number(car.getString("Car_Number"));
                    model.setCar_type(car.getString("car_type"));
                    model.setCar_type_name(car.getString("car_type"));
                    model.setNo_of_Passengers(car.getString("No_of_Passengers"));
                    model.setFrontImage(car.getString("front_image"));
                    model.setRating(car.getString("rating"));
                    model.setYear_of_Mfg(car.getString("Year_of_Mfg"));
                    model.setYear_of_Mfg_Text(car.getString("Year_of_Mfg"));
                    slist.add(model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            empty.setVisibility(slist.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }, error -> empty.setVisibility(View.VISIBLE)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_id", vid);
                params.put("serch_type", key);
                params.put("from_date", search.getString("date", ""));
                params.put("to_date", search.getString("date2", ""));
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }
}
