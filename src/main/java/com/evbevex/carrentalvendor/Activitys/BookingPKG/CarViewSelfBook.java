/*
 * Shows a car view screen for self booking, with a button that opens SelfBookingConfirmation only
 * when Connection reports internet access and otherwise shows a "No Internet Connection" toast.
 * onCreate sets the layout, calls Notification_Click.go with the title "Ride Book Now", and fills
 * vlist with four entries. The inner CustomPagerAdapter reads that same list, so its page count
 * follows vlist. attachBaseContext routes the context through ViewPump.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.evbevex.carrentalvendor.Model.ViewpagerModel;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Connection;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.github.siyamed.shapeimageview.RoundedImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class CarViewSelfBook extends BaseActivity {

    /**
     * Shared with the inner adapter, which reads it for its page count and for the model at each
     * position.
     */
    ArrayList<ViewpagerModel> vlist = new ArrayList<ViewpagerModel>();
    Button book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_view_self_book);
        book = (Button) findViewById(R.id.selfbook);
        new Notification_Click().go(CarViewSelfBook.this,"Ride Book Now","no");

        // Each add is one more adapter page, so after these four calls getCount returns 4.
        vlist.add(new ViewpagerModel(""));
        vlist.add(new ViewpagerModel(""));
        vlist.add(new ViewpagerModel(""));
        vlist.add(new ViewpagerModel(""));

        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at click time, so a connection lost after the screen
                // opened still blocks navigation.
                if (new Connection().isConnectingToInternet(getApplicationContext())) {
                    Intent in = new Intent(CarViewSelfBook.this, SelfBookingConfirmation.class);
                    startActivity(in);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping has to happen here, before any layout is inflated, so that ViewPump applies to
        // every view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * A non-static inner class, so it can read vlist and call the enclosing activity's
     * getLayoutInflater.
     */
    public class CustomPagerAdapter extends PagerAdapter {
        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            ViewpagerModel model = vlist.get(position);
            // Inflated with no parent and then added to the container by hand, because a
            // PagerAdapter must attach each page itself and return the object that stands for it.
            ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.viewpageradapter, null);
            RoundedImageView logo = (RoundedImageView) layout.findViewById(R.id.imageView6);
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Removes the same view that instantiateItem returned, since that view is also the
            // page key.
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, so an identity check is enough.
            return view == object;
        }


        @Override
        public int getCount() {
            return vlist.size();
        }

    }
}
