/*
 * Displays one driver's details read-only. A Driverbean passed as the serializable "data" intent
 * extra fills the text views. Picasso loads the photo, licence and police-verification images by
 * appending each stored file name to a fixed upload folder URL. Back and the up arrow both return
 * to the Driver screen and finish this one.
 */
package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.Model.Driverbean;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.Notification_Click;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ViewDriver extends BaseActivity implements MASTERURL
{
    TextView name,dob,add,dl,dldate,language,qualification,pvcdate,name1ref,name2ref,address1ref,address2ref,mobile1ref,
            mobile2ref;
    ImageView dlimg,pvcimg;
    CircularImageView userimage;
    /**
     * Holds this activity as the context passed to Picasso.
     */
    Context ctx;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_driver);



        Notification_Click notification_click = new Notification_Click();
        notification_click.go(ViewDriver.this,"Driver View","no");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        name  = (TextView)findViewById(R.id.nameid);
        dob = (TextView)findViewById(R.id.dob);
        add = (TextView)findViewById(R.id.add);
        dl = (TextView)findViewById(R.id.dl);
        dldate = (TextView)findViewById(R.id.dldate);
        language = (TextView)findViewById(R.id.language);
        pvcdate = (TextView)findViewById(R.id.pvcdate);
        name1ref = (TextView)findViewById(R.id.name1ref);
        name2ref = (TextView)findViewById(R.id.name2ref);
        address1ref = (TextView)findViewById(R.id.address1ref);
        address2ref = (TextView)findViewById(R.id.address2ref);
        mobile1ref = (TextView)findViewById(R.id.mobile1ref);
        mobile2ref  = (TextView)findViewById(R.id.mobile2ref);
        qualification = (TextView)findViewById(R.id.qualification);

        dlimg = (ImageView)findViewById(R.id.dlimg);
        pvcimg = (ImageView)findViewById(R.id.pvcimg);
        ctx = this;

        userimage = (CircularImageView)findViewById(R.id.imageView9);

        // The bean must be present under "data"; d is used straight away, so a missing extra
        // throws a NullPointerException on the next line.
        Driverbean d = (Driverbean)getIntent().getSerializableExtra("data");

        name.setText(d.getName());
        dob.setText(d.getDOB());
        add.setText(d.getAddress());
        // The same licence value is also used below as the file name for the licence image.
        dl.setText(d.getDriving_license());
        dldate.setText(d.getLicense_valid_till());
        language.setText(d.getLanguages_Known());
        qualification.setText(d.getQualification());
        pvcdate.setText(d.getPolicy_Verification_vali_till());
        name1ref.setText(d.getRef_Name_1());
        name2ref.setText(d.getRef_Name_2());
        address1ref.setText(d.getRef_Address_1());
        address2ref.setText(d.getRef_Address_2());
        mobile1ref.setText(d.getRef_Mobile_Number_1());
        mobile2ref.setText(d.getRef_Mobile_Number_2());


        // Each image loads asynchronously; if a load fails, for example because the file name is
        // empty or unknown, the placeholder drawable is shown instead.
        Picasso.with(ctx).load("https://www.carrental.example/uploads/driver/diiver_photo/"+d.getPhoto()).error(R.drawable.placeholder).into(userimage);

        Picasso.with(ctx).load("https://www.carrental.example/uploads/driver/license/"+d.getDriving_license()).error(R.drawable.placeholder).into(dlimg);

        Picasso.with(ctx).load("https://www.carrental.example/uploads/driver/pvc/"+d.getPolicy_Verification()).error(R.drawable.placeholder).into(pvcimg);


    }



    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // super finishes this activity, then INTENTS opens Driver and finishes again.
        INTENTS(Driver.class);
    }

    void INTENTS(Class cls) {
        startActivity(new Intent(getApplicationContext(), cls));
        finish();
    }


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }




    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            // The up arrow does the same as Back: it opens Driver and finishes this screen.
            case android.R.id.home:
                startActivity(new Intent(getApplicationContext(),
                        Driver.class));
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

}
