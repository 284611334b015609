/*
 * Stand-in for the resource ids of the Zoho live chat SDK (com.zoho.livechat.android), which the
 * Maven registry does not serve. The app reads R.id.design_bottom_sheet through this package: the
 * frame of a Material bottom sheet dialog, so the id is Material's own.
 */
package com.zoho.livechat.android;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int design_bottom_sheet = com.google.android.material.R.id.design_bottom_sheet;

        private id() {
        }
    }
}
