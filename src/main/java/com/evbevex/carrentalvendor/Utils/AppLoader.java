package com.evbevex.carrentalvendor.Utils;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

/** The progress dialog of the newer screens: one spinner with a message, as the older screens build inline. */
public class AppLoader {
    private final Context context;
    private KProgressHUD hud;

    public AppLoader(Context context) {
        this.context = context;
    }

    public void showDialog(String message) {
        dismissDialog();
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(message)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();
    }

    public void dismissDialog() {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
        hud = null;
    }
}
