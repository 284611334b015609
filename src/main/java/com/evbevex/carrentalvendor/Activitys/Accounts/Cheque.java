package com.evbevex.carrentalvendor.Activitys.Accounts;

import com.evbevex.carrentalvendor.R;

/** A picture of a cancelled cheque, proof of the vendor's bank account. */
public class Cheque extends ProfileImageActivity {
    public Cheque() {
        super(R.layout.activity_cheque, R.id.cheque_image, R.string.cancelled_cheque_picture_tag, "cheque_image",
                "https://www.vendor-portal.example/add_vendor_cheque_ws");
    }
}
