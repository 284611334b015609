/*
 * Shows the first edit screen for a driver. It fills name, address, mobile, languages and
 * qualification from the "Driver" preferences and marks each empty one with a red underline. The
 * date-of-birth field opens a date picker, and updateLabel writes the picked date into the field
 * only if it is at least 6,935 days (19 × 365) before today. Tapping the next image checks the
 * mobile number with isMatched, saves every field plus the driver id under lowercase keys in the
 * same "Driver" preferences, and starts EditDriver2. Both date listeners and updateLabel share
 * myCalendar, so a picked date stays as the starting point between dialog openings.
 */
package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class EditDriver extends BaseActivity implements MASTERURL
{
    EditText etdrivrdob,name,address, mobile,language,qualification;
    ImageView next;
    View line_name,line_address,line_mobile,line_language,line_qualfication;
    String dob_S,name_S,address_S, mobile_S,S_qualification,S_language;
    Boolean mobileValid;
    String result;
    String driverid;
    String vid;
    /**
     * Regex for the mobile check: 10 to 14 digits and nothing else, because Pattern.matches
     * requires the whole input to match.
     */
    String mobile_v = "[0-9]{10,14}";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_driver);


        Notification_Click notification_click = new Notification_Click();
        notification_click.go(EditDriver.this,"Edit Driver Step 1","no");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        next=(ImageView)findViewById(R.id.nextid2);
        etdrivrdob=(EditText)findViewById(R.id.dobdriverid);
        name=(EditText)findViewById(R.id.etdnam);
        address=(EditText)findViewById(R.id.editText13);
        mobile=(EditText)findViewById(R.id.editText10);
        language=(EditText)findViewById(R.id.language);
        qualification=(EditText)findViewById(R.id.qualification);

        line_name = findViewById(R.id.line_name);
        line_address = findViewById(R.id.line_address);
        line_mobile = findViewById(R.id.line_mobile_drv);
        line_language = findViewById(R.id.line_language);
        line_qualfication = findViewById(R.id.linew_qualification);


        // Values are read here under capitalised keys. The next-button handler writes back under
        // lowercase keys, so both sets sit side by side in the same preferences file.
        SharedPreferences shvd = getSharedPreferences("Driver",MODE_PRIVATE);

        etdrivrdob.setText(shvd.getString("DOB",""));

        // An empty stored value leaves the field blank and turns its underline red. Otherwise the
        // stored value is put in the field.
        if (shvd.getString("Name","").equals("")){
            line_name.setBackgroundColor(getResources().getColor(R.color.red));
        }else {
            name.setText(shvd.getString("Name",""));
        }

        if (shvd.getString("Address","").equals("")){
            line_address.setBackgroundColor(getResources().getColor(R.color.red));
        }else {
            address.setText(shvd.getString("Address",""));
        }

        if (shvd.getString("Driver_mobile_no","").equals("")){
            line_mobile.setBackgroundColor(getResources().getColor(R.color.red));
        }else {
            mobile.setText(shvd.getString("Driver_mobile_no",""));
        }

        if (shvd.getString("Languages_Known","").equals("")){
            line_language.setBackgroundColor(getResources().getColor(R.color.red));
        }else {
            language.setText(shvd.getString("Languages_Known",""));
        }

        if (shvd.getString("Qualification","").equals("")){
            line_qualfication.setBackgroundColor(getResources().getColor(R.color.red));
        }else {
            qualification.setText(shvd.getString("Qualification",""));
        }


        // The stored id is carried forward unchanged into the lowercase "driverid" key when the
        // user moves on.
        driverid = shvd.getString("Driver_id","");

        SharedPreferences shvendorid = getSharedPreferences("VenderID",MODE_PRIVATE);
        vid = shvendorid.getString("vid","");


        // The picked date goes into myCalendar before updateLabel checks it, so even a rejected
        // date becomes the dialog's starting date next time.
        final android.app.DatePickerDialog.OnDateSetListener date = new android.app.DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        etdrivrdob.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens on myCalendar's current date, which is today until a date has
                // been picked.
                new DatePickerDialog(EditDriver.this, date,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dob_S=etdrivrdob.getText().toString();
                name_S= name.getText().toString();
                address_S=address.getText().toString();
                mobile_S= mobile.getText().toString();
                S_qualification = qualification.getText().toString();
                S_language = language.getText().toString();

                // Only the mobile number is validated; the other fields are saved as typed, even
                // when empty.
                mobileValid = isMatched(mobile_S,mobile_v);

                // On failure setError shows the message on the field, and nothing is saved and no
                // screen opens.
                if (mobileValid==false){
                    mobile.setError("Enter Valid Mobile Number");
                }else {


                    // commit writes synchronously, so the values are stored before the next screen
                    // starts. EditDriver4 later reads these lowercase keys for its upload.
                    SharedPreferences shdrvr2 = getSharedPreferences("Driver", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shdrvr2.edit();
                    editor.putString("dob", dob_S);
                    editor.putString("name", name_S);
                    editor.putString("address", address_S);
                    editor.putString("mobile", mobile_S);
                    editor.putString("qualification", S_qualification);
                    editor.putString("language", S_language);
                    editor.putString("driverid", driverid);
                    editor.commit();


                    // INTENT also finishes this activity, so this screen is not kept on the back
                    // stack.
                    INTENT(EditDriver2.class);

                }




            }
        });

        // A second date listener that replaces the one set on the date field above
        final android.app.DatePickerDialog.OnDateSetListener dobDate = new android.app.DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        etdrivrdob.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(EditDriver.this, dobDate,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation in this activity passes
        // through it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed()
    {
        // super finishes this activity; INTENT then opens Driver and finishes again, so Back leads
        // to the Driver screen.
        super.onBackPressed();
        INTENT(Driver.class);
    }

    void INTENT(Class cls)     {
        startActivity(new Intent(getApplicationContext(),cls));
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            // The action-bar up arrow does the same as Back: it opens Driver and finishes this
            // screen.
            case android.R.id.home:
                startActivity(new Intent(getApplicationContext(),
                        Driver.class));
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns whether the entire string matches the regex. For example, "9876543210" matches
     * "[0-9]{10,14}", "+919876543210" fails on the plus sign, and "" fails on length.
     */
    public boolean isMatched(String email, String alphabet) {
        String myEmail = email;
        boolean isValid = false;
        {

            isValid = Pattern.matches(alphabet, myEmail);
        }

        return isValid;
    }





    /**
     * Initialised when the activity object is constructed, before onCreate, so the listeners
     * created there can use it; it starts at the current date and time.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Checks the chosen date as a date of birth and, if it is old enough, shows it in the field as
     * yyyy-MM-dd.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        Log.d("Date",sdf.format(myCalendar.getTime()));
        Date todayDate = Calendar.getInstance().getTime();
        String toDate = new SimpleDateFormat("yyyy-MM-dd").format(todayDate);

        try{
            // Formatting and reparsing both dates drops the time of day, so the difference is
            // counted from midnight to midnight.
            Date strDate = sdf.parse(sdf.format(myCalendar.getTime()));
            Date toDateFormat = sdf.parse(toDate);

            long diff = toDateFormat.getTime() - strDate.getTime();
            // One day is 86,400,000 ms. Integer division truncates, so picking today gives 0 days.
            int days = (int) (diff / (24 * 1000 * 60 * 60));
            // A year is approximated as 365 days with leap days ignored; for example, 6,935 days
            // gives 19.
            int y = days/365; //years

            // Rejects anything under 19 approximate years, including future dates, whose negative
            // difference gives y of 0 or less. For example, 6,900 days gives y = 18 and is
            // rejected, while 6,935 gives 19 and is accepted.
            if (y<=18)
            {
                Toast.makeText(this,"Please Select Valid Date", Toast.LENGTH_LONG).show();
            }
            else {
                etdrivrdob.setText(sdf.format(myCalendar.getTime()));
            }


        }catch (Exception e){}}

}
