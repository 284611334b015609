package com.evbevex.carrentalvendor.Activitys.Accounts;

import com.evbevex.carrentalvendor.R;

/** The logo printed on the vendor's invoices and quotations. */
public class InvoiceLogo extends ProfileImageActivity {
    public InvoiceLogo() {
        super(R.layout.activity_invoice_logo, R.id.logo_image, R.string.site_logo_tag, "vendor_logo_image",
                "https://www.vendor-portal.example/add_vendor_invoice_logo_ws");
    }
}
