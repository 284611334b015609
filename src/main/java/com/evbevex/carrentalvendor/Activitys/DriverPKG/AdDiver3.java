package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Driverbean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The police verification (photo and valid-till date) of the driver passed as extra "data". It
 * returns to the driver list, whether opened from there or as the last step after AdDriver.
 */
public class AdDiver3 extends BaseActivity implements MASTERURL {
    static final int PVC_PHOTO = 203;
    ImageView pvcimg;
    EditText pvcDate;
    Button upload;
    Driverbean driver;
    byte[] pvcBytes;
    final Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_diver3);

        Notification_Click notification_click = new Notification_Click();
        notification_click.go(AdDiver3.this, "Police Verification", "no");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pvcimg = findViewById(R.id.pvcimg);
        pvcDate = findViewById(R.id.pvcdate);
        upload = findViewById(R.id.next2id);

        driver = (Driverbean) getIntent().getSerializableExtra("data");
        pvcDate.setText(driver.getPolicy_Verification_vali_till());
        Picasso.with(this).load("https://www.carrental.example/uploads/driver/pvc/" + driver.getPolicy_Verification())
                .error(R.drawable.placeholder).into(pvcimg);

        pvcimg.setOnClickListener(v -> DriverHttp.choosePhoto(this, PVC_PHOTO));
        pvcDate.setOnClickListener(v -> new DatePickerDialog(AdDiver3.this, (view, year, month, day) -> {
            myCalendar.set(year, month, day);
            pvcDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime()));
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show());
        upload.setOnClickListener(v -> new UploadTask().execute());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        byte[] bytes = DriverHttp.photo(this, data);
        if (requestCode == PVC_PHOTO && bytes != null) {
            pvcBytes = bytes;
            pvcimg.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }

    class UploadTask extends AsyncTask<String, Void, String> {
        KProgressHUD hud;
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> photos = new LinkedHashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = KProgressHUD.create(AdDiver3.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .setAnimationSpeed(2);
            hud.show();
            fields.put("driver_id", driver.getDriver_id());
            fields.put("Policy_Verification_vali_till", pvcDate.getText().toString());
            photos.put("Policy_Verification", pvcBytes);
        }

        @Override
        protected String doInBackground(String... strings) {
            return DriverHttp.upload("add_driver_pvc_ws", fields, photos);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hud.dismiss();
            try {
                JSONObject jobj = new JSONObject(result);
                Toast.makeText(AdDiver3.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                if (jobj.getString("status").equals("1")) {
                    INTENT(Driver.class);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        INTENT(Driver.class);
    }

    void INTENT(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            INTENT(Driver.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
