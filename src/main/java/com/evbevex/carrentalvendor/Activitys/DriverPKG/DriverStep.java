package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Driverbean;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * What the add-driver steps and the driver photo screen share: a date field's picker, showing a
 * picked photo, a driver call behind the progress HUD whose reply message is shown, and the way
 * back to the driver list.
 */
abstract class DriverStep extends BaseActivity implements MASTERURL {
    Driverbean driver;
    final Calendar myCalendar = Calendar.getInstance();

    /** Picks a date into the field as yyyy-MM-dd. */
    void pickDate(EditText field) {
        new DatePickerDialog(this, (view, year, month, day) -> {
            myCalendar.set(year, month, day);
            field.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime()));
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    static void show(ImageView view, byte[] bytes) {
        view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    /** Runs the call off the main thread, toasts the reply's message and hands on a status 1 reply. */
    void send(Callable<String> call, Consumer<JSONObject> onDone) {
        KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... none) {
                try {
                    return call.call();
                } catch (Exception e) {
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String result) {
                hud.dismiss();
                try {
                    JSONObject jobj = new JSONObject(result);
                    Toast.makeText(DriverStep.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                    if (jobj.getString("status").equals("1")) {
                        onDone.accept(jobj);
                    }
                } catch (Exception e) {
                    Toast.makeText(DriverStep.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /** Goes on to the next step with the driver row of the reply. */
    void next(Class<?> cls, JSONObject reply) {
        try {
            Intent intent = new Intent(this, cls);
            intent.putExtra("data", DriverHttp.bean(reply.getJSONObject("data")));
            intent.putExtra("add", "1");
            startActivity(intent);
            finish();
        } catch (Exception e) {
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
