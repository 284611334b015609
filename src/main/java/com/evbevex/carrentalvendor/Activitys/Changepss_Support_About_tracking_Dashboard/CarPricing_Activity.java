/*
 * Shows one car's pricing: an outstation price with its default price and a status icon, then a
 * list of package prices and a list of route prices. All the data arrives as Intent extras: plain
 * strings plus serializable ArrayLists of PackagePricing and RoutePricing. Two inner adapters bind
 * rows to the shared row_package_pricing layout and pick a thumb icon from each row's status code.
 * Each row's button builds the model an edit screen expects, adds the percentage this activity
 * read from its Intent, starts that screen and finishes this one. The outstation button does the
 * same for outstation pricing, while back and up open Dashboard_Vendor.
 */
package com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG.Edit_Local_Priceing;
import com.evbevex.carrentalvendor.Activitys.Car.PriceingPKG.Outstation_Priceing;
import com.evbevex.carrentalvendor.Activitys.Car.RoutesEdit;
import com.evbevex.carrentalvendor.Model.PackagePricing;
import com.evbevex.carrentalvendor.Model.PackagesModel;
import com.evbevex.carrentalvendor.Model.RoutePricing;
import com.evbevex.carrentalvendor.Model.RoutesSpinnerModel;
import com.evbevex.carrentalvendor.NonScrollableRecyclerView.NonscrollRecylerview;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CarPricing_Activity extends BaseActivity implements View.OnClickListener {
    CarPricing_PackageAdapter carPricing_packageAdapter;
    CarPricing_RouteAdapter carPricing_routeAdapter;
    NonscrollRecylerview recycleCarPackage, recycleCarRoute;
    TextView txt_carNumber, outstationPrice,outstationDefaultPrice, packageNoDataFound, routeNoDataFound, outstationNoDataFound;
    ImageView outstationImg;
    Context context;
    /**
     * Set from the Intent in onCreate and read later by the adapters' click listeners, so both are
     * in place before any row can be tapped; an absent extra leaves null, which is passed on as
     * the "percentage" extra.
     */
    String package_percentage, route_percentage;
    Button change_price_outstation;
    /**
     * The two outstation cards are always shown or hidden together, opposite to
     * outstationNoDataFound.
     */
    CardView outstationCardView,outstationCardView2, packageCardView, routeCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_pricing);
        context = this;
        recycleCarPackage = findViewById(R.id.recycleCarPackage);
        recycleCarRoute = findViewById(R.id.recycleCarRoute);
        txt_carNumber = findViewById(R.id.txt_carNumber);
        outstationPrice = findViewById(R.id.outstationPrice);
        outstationDefaultPrice = findViewById(R.id.outstationDefaultPrice);
        outstationImg = findViewById(R.id.outstationImg);
        packageNoDataFound = findViewById(R.id.packageNoDataFound);
        routeNoDataFound = findViewById(R.id.routeNoDataFound);
        outstationNoDataFound = findViewById(R.id.outstationNoDataFound);
        change_price_outstation=findViewById(R.id.change_price_outstation);
        outstationCardView = findViewById(R.id.outstationCard);
        packageCardView = findViewById(R.id.packageCard);
        routeCardView = findViewById(R.id.routeCard);
        outstationCardView2=findViewById(R.id.outstationCard2);

        new Notification_Click().go(this, "Pricing Details", "no");
        // The up arrow is handled in onOptionsItemSelected, which routes it to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // These empty strings are overwritten by getStringExtra below, which returns null for a
        // missing key, so they are not defaults.
        String carNumber = "", outstationDefaultPrise="", outstationPriseStatus = "", outstationPrise = "";
        ArrayList<PackagePricing> packageArray = new ArrayList<PackagePricing>();
        ArrayList<RoutePricing> routeArray = new ArrayList<RoutePricing>();

        package_percentage = getIntent().getStringExtra("package_percentage");
        route_percentage = getIntent().getStringExtra("route_percentage");
        carNumber = getIntent().getStringExtra("carNumber");
        outstationPrise = getIntent().getStringExtra("outstationPrise");
        outstationDefaultPrise = getIntent().getStringExtra("outstationDefaultPrise");
        outstationPriseStatus = getIntent().getStringExtra("outstationPriseStatus");
        // The unchecked casts require the caller to have put ArrayList instances of these
        // Serializable models under exactly these keys.
        packageArray = (ArrayList<PackagePricing>) getIntent().getSerializableExtra("packageArray");
        routeArray = (ArrayList<RoutePricing>) getIntent().getSerializableExtra("routeArray");

        // The activity is its own listener; onClick tells views apart by identity.
        change_price_outstation.setOnClickListener(this);
        txt_carNumber.setText(carNumber);

        // Both prices must be non-empty for the outstation section to show; for example
        // outstationPrise "1200" with outstationDefaultPrise "" shows only the no-data text.
        if (outstationPrise.equals("") || outstationDefaultPrise.equals("")) {
            outstationCardView2.setVisibility(View.GONE);
            outstationCardView.setVisibility(View.GONE);
            outstationNoDataFound.setVisibility(View.VISIBLE);
        } else {
            outstationNoDataFound.setVisibility(View.GONE);
            outstationCardView.setVisibility(View.VISIBLE);
            outstationCardView2.setVisibility(View.VISIBLE);
            outstationPrice.setText(outstationPrise);
            outstationDefaultPrice.setText(outstationDefaultPrise);
            // The status string picks the icon: "1" up, "2" down, anything else up/down.
            setOutstationImg(outstationPriseStatus);
        }
        // An empty list hides the card and the list and shows the no-data label; when there are
        // rows, packageCardView keeps the visibility the layout gives it.
        if (packageArray.size() != 0) {
            recycleCarPackage.setVisibility(View.VISIBLE);
            carPricing_packageAdapter = new CarPricing_PackageAdapter(packageArray, context);
            // A GridLayoutManager with a span count of 1 lays rows out as a single vertical
            // column.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 1);
            recycleCarPackage.setLayoutManager(layoutManager);
            recycleCarPackage.setItemAnimator(new DefaultItemAnimator());
            recycleCarPackage.setAdapter(carPricing_packageAdapter);
        } else {
            packageCardView.setVisibility(View.GONE);
            recycleCarPackage.setVisibility(View.GONE);
            packageNoDataFound.setVisibility(View.VISIBLE);
        }
        // Same handling as the package list, for route rows.
        if (routeArray.size() != 0) {
            recycleCarRoute.setVisibility(View.VISIBLE);
            carPricing_routeAdapter = new CarPricing_RouteAdapter(routeArray, context);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 1);
            recycleCarRoute.setLayoutManager(layoutManager);
            recycleCarRoute.setItemAnimator(new DefaultItemAnimator());
            recycleCarRoute.setAdapter(carPricing_routeAdapter);
        } else {
            routeCardView.setVisibility(View.GONE);
            recycleCarRoute.setVisibility(View.GONE);
            routeNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == change_price_outstation) {
            Intent intent = new Intent(CarPricing_Activity.this, Outstation_Priceing.class);
            // The "redirect" value is only passed along here; its effect depends on how
            // Outstation_Priceing reads it.
            intent.putExtra("redirect", "dashboard");
            startActivity(intent);
            // finish removes this screen from the back stack, so leaving the edit screen does not
            // return to these now stale prices.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and the dashboard is then started as a new
        // screen, so back always lands on Dashboard_Vendor.
        super.onBackPressed();
        Intent i=new Intent(CarPricing_Activity.this,Dashboard_Vendor.class);
        startActivity(i);
        finish();
    }

    /**
     * Binds PackagePricing rows. Its click handler reads package_percentage from the outer
     * activity, so the class is non-static.
     */
    public class CarPricing_PackageAdapter extends RecyclerView.Adapter<CarPricing_PackageAdapter.MyViewHolder> {
        Context ctx;
        List<PackagePricing> carPricingDetailsList;

        public CarPricing_PackageAdapter(List<PackagePricing> carPricingDetailsList, Context ctx) {
            this.ctx = ctx;
            this.carPricingDetailsList = carPricingDetailsList;
        }

        @Override
        public CarPricing_PackageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_package_pricing, parent, false);
            return new CarPricing_PackageAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CarPricing_PackageAdapter.MyViewHolder holder, final int position) {
            // Each row shows the package name, the current price and the default price side by
            // side.
            final PackagePricing packagePricing = carPricingDetailsList.get(position);
            holder.packageName.setText(packagePricing.getPackage_name());
            holder.packagePrice.setText(packagePricing.getPackage_price());
            holder.packageDefaultPrice.setText(packagePricing.getDefault_package_price());

            Log.d("status",packagePricing.getStatus());
            // Same mapping as setOutstationImg: "1" thumb up, "2" thumb down, "3" and any unknown
            // value the up/down icon.
            if (packagePricing.getStatus().equals("1")) {
                holder.packageImg.setImageResource(R.drawable.ic_thumb_up_black_24dp);
            } else if (packagePricing.getStatus().equals("2")) {
                holder.packageImg.setImageResource(R.drawable.ic_thumb_down_black_24dp);
            } else if (packagePricing.getStatus().equals("3")) {
                holder.packageImg.setImageResource(R.drawable.ic_thumbs_up_down_black_24dp);
            } else {
                holder.packageImg.setImageResource(R.drawable.ic_thumbs_up_down_black_24dp);
            }
            // The listener is replaced on every bind, so a recycled holder always acts on the row
            // it currently shows; position is captured at bind time.
            holder.getPackageData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the row's fields into a PackagesModel, the object Edit_Local_Priceing
                    // receives under "data". The row's car_pricing_id goes into
                    // car_pricing_package_id.
                    PackagePricing local_data = carPricingDetailsList.get(position);
                    String percentage = package_percentage;
                    PackagesModel packagesModel = new PackagesModel();
                    packagesModel.setPackage_id(local_data.getPackage_id());
                    packagesModel.setPackage_price(local_data.getPackage_price());
                    packagesModel.setPackage_title(local_data.getPackage_name());
                    packagesModel.setPackage_hrs(local_data.getPackage_hrs());
                    packagesModel.setPackage_Kms(local_data.getPackage_kms());
                    packagesModel.setDriver_allowance(local_data.getDriver_allowance());
                    packagesModel.setCar_pricing_package_id(local_data.getCar_pricing_id());
                    packagesModel.setPackageDefaultPrice(local_data.getDefault_package_price());
                    packagesModel.setAdditonal_charges_per_hours(local_data.getAdditonal_charges_per_hours());
                    packagesModel.setAdditonal_charges_per_km(local_data.getAdditonal_charges_per_km());

                    Intent intent = new Intent(getApplicationContext(), Edit_Local_Priceing.class);
                    intent.putExtra("data", packagesModel);
                    // The percentage comes from the activity and applies to every package, while
                    // kd_comission is taken from the tapped row.
                    intent.putExtra("percentage", percentage);
                    intent.putExtra("kd_comission", local_data.getKd_comission());
                    intent.putExtra("redirect","dashboard");
                    startActivity(intent);
                    // Finishing here matches the outstation button, so this pricing screen does
                    // not stay under the edit screen.
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return carPricingDetailsList.size();
        }

        /**
         * Caches the row's view lookups so binding does not call findViewById again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView packageName, packagePrice,packageDefaultPrice;
            public ImageView packageImg;
            public Button getPackageData;

            public MyViewHolder(View view) {
                super(view);
                packageName = view.findViewById(R.id.packageName);
                packagePrice = view.findViewById(R.id.packagePrice);
                packageDefaultPrice= view.findViewById(R.id.packageDefaultPrice);
                packageImg = view.findViewById(R.id.packageImg);
                getPackageData = view.findViewById(R.id.getPackageData);

            }
        }
    }

    /**
     * Maps a status string to an icon: "1" up, "2" down, any other value the up/down icon.
     */
    public void setOutstationImg(String status) {
        if (status.equals("1")) {
            outstationImg.setImageResource(R.drawable.ic_thumb_up_black_24dp);
        } else if (status.equals("2")) {
            outstationImg.setImageResource(R.drawable.ic_thumb_down_black_24dp);
        } else if (status.equals("3")) {
            outstationImg.setImageResource(R.drawable.ic_thumbs_up_down_black_24dp);
        } else {
            outstationImg.setImageResource(R.drawable.ic_thumbs_up_down_black_24dp);
        }
    }

    /**
     * Binds RoutePricing rows. It reuses row_package_pricing and its view ids, so the holder
     * fields named package* show route data.
     */
    public class CarPricing_RouteAdapter extends RecyclerView.Adapter<CarPricing_RouteAdapter.MyViewHolder> {
        Context ctx;
        List<RoutePricing> carPricingDetailsList;

        public CarPricing_RouteAdapter(List<RoutePricing> carPricingDetailsList, Context ctx) {
            this.ctx = ctx;
            this.carPricingDetailsList = carPricingDetailsList;
        }

        @Override
        public CarPricing_RouteAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_package_pricing, parent, false);
            return new CarPricing_RouteAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CarPricing_RouteAdapter.MyViewHolder holder, final int position) {
            final RoutePricing routePricing = carPricingDetailsList.get(position);
            holder.packageName.setText(routePricing.getRoute_name());
            holder.packagePrice.setText(routePricing.getRoute_price());
            // The route's default price fills the same default-price slot that package rows use.
            holder.packageDefaultPrice.setText(routePricing.getDefaultRoutePrice());

            // Uses the same status-to-icon mapping as the package rows.
            if (routePricing.getStatus().equals("1")) {
                holder.packageImg.setImageResource(R.drawable.ic_thumb_up_black_24dp);
            } else if (routePricing.getStatus().equals("2")) {
                holder.packageImg.setImageResource(R.drawable.ic_thumb_down_black_24dp);
            } else if (routePricing.getStatus().equals("3")) {
                holder.packageImg.setImageResource(R.drawable.ic_thumbs_up_down_black_24dp);
            } else {
                holder.packageImg.setImageResource(R.drawable.ic_thumbs_up_down_black_24dp);
            }
            holder.getPackageData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoutePricing local_data = carPricingDetailsList.get(position);
                    String percentage = route_percentage;

                    // Converts the row into the RoutesSpinnerModel that RoutesEdit reads from
                    // "data".
                    RoutesSpinnerModel routesSpinnerModel = new RoutesSpinnerModel();
                    routesSpinnerModel.setRoute_price(local_data.getRoute_price());
                    routesSpinnerModel.setRoute_pricing_id(local_data.getRoute_pricing_id());
                    routesSpinnerModel.setRoute_additional_km_rate(local_data.getRoute_additional_km_rate());
                    routesSpinnerModel.setRoute_additional_hour_rate(local_data.getRoute_additional_hour_rate());
                    routesSpinnerModel.setRoute_id(local_data.getRoute_id());
                    routesSpinnerModel.setCity_from(local_data.getCity_from());
                    routesSpinnerModel.setCity_to(local_data.getCity_to());
                    routesSpinnerModel.setMax_km(local_data.getMax_km());
                    routesSpinnerModel.setTotal_time(local_data.getTotal_time());
                    // Builds the display label; for example, city_from "A", city_to "B", max_km
                    // "300" and total_time "6" give "A-B(Max KM 300 Max Time 6)".
                    routesSpinnerModel.setName(local_data.getCity_from() + "-" + local_data.getCity_to() + "(" + "Max KM " + local_data.getMax_km() + " Max Time " + local_data.getTotal_time() + ")");
                    routesSpinnerModel.setRouteDefaultPrice(local_data.getDefaultRoutePrice());


                    Intent intent = new Intent(getApplicationContext(), RoutesEdit.class);
                    intent.putExtra("data", routesSpinnerModel);
                    intent.putExtra("redirect","dashboard");
                    // Uses route_percentage rather than package_percentage; kd_comission comes
                    // from the tapped route row.
                    intent.putExtra("percentage", percentage);
                    intent.putExtra("kd_comission", local_data.getKd_comission());
                    startActivity(intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return carPricingDetailsList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView packageName, packagePrice,packageDefaultPrice;
            public ImageView packageImg;
            public Button getPackageData;

            public MyViewHolder(View view) {
                super(view);
                packageName = view.findViewById(R.id.packageName);
                packagePrice = view.findViewById(R.id.packagePrice);
                packageDefaultPrice= view.findViewById(R.id.packageDefaultPrice);
                packageImg = view.findViewById(R.id.packageImg);
                getPackageData = view.findViewById(R.id.getPackageData);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up goes through onBackPressed, which finishes this screen and opens the dashboard; the
        // super call's result is still returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
