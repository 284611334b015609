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
import com.evbevex.carrentalvendor.Utils.App;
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
        // The adapter tells of every price it sets (a pricing dialog's lump sum or the server's
        // estimate) by notifyDataSetChanged; each priced row then gets those numbers also under
        // the names its Book's save() stores for BookDetailsActivitySelf.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                for (SearchListModel row : slist) showPriced(row, key);
            }
        });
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
                    // The car's own rate, the "Per Km charge" of a one-way trip's details.
                    model.setRate_per_km(car.getString("Rate_per_km"));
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
        App.requestQueue(this).add(request);
    }

    /**
     * The local and one-way pricing steps keep some numbers under other names than the ones the
     * details read: the package's price, hours and km (Package_price, Package_hrs, Package_Kms),
     * and the route's driver allowance and extra km rate (Driver_Day_Allowance,
     * Additional_KM_rate). Once the row is priced they are copied to Price, Package_hours,
     * Package_km, Day_Driver_allowance and Additiona_Km_Rate, so a price edited in the dialog is
     * the one the details show.
     */
    private static void showPriced(SearchListModel row, String key) {
        if (key.equals("local") && row.getMain_package_pricing() != 0) {
            row.setPrice(row.getPackage_price());
            row.setPackage_hours(row.getPackage_hrs());
            row.setPackage_km(row.getPackage_Kms());
        } else if (key.equals("oneway") && row.getMain_oneway_pricing() != 0) {
            row.setDay_Driver_allowance(row.getDriver_Day_Allowance());
            row.setAdditiona_Km_Rate(row.getAdditional_KM_rate());
        }
    }
}
