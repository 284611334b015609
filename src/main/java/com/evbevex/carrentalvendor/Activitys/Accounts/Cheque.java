package com.evbevex.carrentalvendor.Activitys.Accounts;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.Profile.Profiel_Open;
import com.evbevex.carrentalvendor.Activitys.Profile.Profile_Second_Step;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.AppLoader;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Collections;

/**
 * A picture of a cancelled cheque, proof of the vendor's bank account: shows the one on file and
 * uploads a newly picked one. Opened from the profile hub, where Back and an upload return.
 */
public class Cheque extends BaseActivity {
    private static final int PICK_IMAGE = 1;

    ImageView image;
    String vid, picked;
    AppLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheque);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loader = new AppLoader(this);
        image = findViewById(R.id.cheque_image);
        vid = getSharedPreferences("VenderID", MODE_PRIVATE).getString("vid", "");

        Profile_Second_Step.upload(this, loader, "https://www.vendor-portal.example/get_particular_vendor_profile_ws",
                Collections.singletonMap("vendor_id", vid), Collections.emptyMap(), json -> {
                    String url = json.getJSONObject("vendor_profile_details").optString("cheque_image");
                    if (!url.isEmpty()) {
                        Picasso.with(this).load(url).into(image);
                    }
                });

        findViewById(R.id.browse).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.cancelled_cheque_picture_tag)), PICK_IMAGE);
        });

        findViewById(R.id.upload).setOnClickListener(v -> {
            if (picked == null) {
                Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
                return;
            }
            Profile_Second_Step.upload(this, loader, "https://www.vendor-portal.example/add_vendor_cheque_ws",
                    Collections.singletonMap("vendor_id", vid), Collections.singletonMap("cheque_image", picked), json -> {
                        Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            picked = Profile_Second_Step.getPath(this, data.getData());
            if (picked != null) {
                Picasso.with(this).load(new File(picked)).into(image);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, Profiel_Open.class));
        finish();
    }
}
