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
 * A picture the vendor keeps on the profile (Cheque, InvoiceLogo): shows the one on file and
 * uploads a newly picked one. Opened from the profile hub, where Back and an upload return.
 */
public abstract class ProfileImageActivity extends BaseActivity {
    private static final int PICK_IMAGE = 1;

    private final int layout, imageId, chooserTitle;
    private final String field, uploadUrl;

    /** field is the profile's key of the picture, and the upload's file part. */
    ProfileImageActivity(int layout, int imageId, int chooserTitle, String field, String uploadUrl) {
        this.layout = layout;
        this.imageId = imageId;
        this.chooserTitle = chooserTitle;
        this.field = field;
        this.uploadUrl = uploadUrl;
    }

    ImageView image;
    String vid, picked;
    AppLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loader = new AppLoader(this);
        image = findViewById(imageId);
        vid = getSharedPreferences("VenderID", MODE_PRIVATE).getString("vid", "");

        Profile_Second_Step.upload(this, loader, "https://www.vendor-portal.example/get_particular_vendor_profile_ws",
                Collections.singletonMap("vendor_id", vid), Collections.emptyMap(), json -> {
                    String url = json.getJSONObject("vendor_profile_details").optString(field);
                    if (!url.isEmpty()) {
                        Picasso.with(this).load(url).into(image);
                    }
                });

        findViewById(R.id.browse).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(chooserTitle)), PICK_IMAGE);
        });

        findViewById(R.id.upload).setOnClickListener(v -> {
            if (picked == null) {
                Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
                return;
            }
            Profile_Second_Step.upload(this, loader, uploadUrl,
                    Collections.singletonMap("vendor_id", vid), Collections.singletonMap(field, picked), json -> {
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
