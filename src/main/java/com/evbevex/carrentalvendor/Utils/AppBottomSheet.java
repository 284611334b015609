/*
 * Builds a share sheet around one fixed message. The message and activity are set at construction;
 * onCreateView wires five buttons, four of which hand the message to a share route (ShareMsg or an
 * ACTION_SEND chooser), and every button ends by dismissing the sheet.
 */
package com.evbevex.carrentalvendor.Utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evbevex.carrentalvendor.Activitys.share.ShareMsg;
import com.evbevex.carrentalvendor.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Sheet that shares a prepared message (a referral, QR or invite link) through WhatsApp, Telegram,
 * the clipboard or any other app. The sheet closes after each choice.
 */
public class AppBottomSheet extends BottomSheetDialogFragment {

    private final String shareMsg;
    private final Activity activity;

    public AppBottomSheet(String shareMsg, Activity activity) {
        // A null message becomes an empty string here, so every share route below gets non-null
        // text.
        this.shareMsg = shareMsg == null ? "" : shareMsg;
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_app_bottom_sheet_dialog, container, false);

        view.findViewById(R.id.share_whatsapp).setOnClickListener(v -> {
            ShareMsg.shareContentToWhatsapp(activity, shareMsg);
            dismiss();
        });
        view.findViewById(R.id.share_telegram).setOnClickListener(v -> {
            ShareMsg.shareContentToTelegram(activity, shareMsg);
            dismiss();
        });
        view.findViewById(R.id.copy_text).setOnClickListener(v -> {
            ShareMsg.copyTextToClipboard(shareMsg, activity);
            // Copying opens no other app, so this route alone confirms itself with a toast before
            // the sheet closes.
            Toast.makeText(activity, "Text Copied!!", Toast.LENGTH_LONG).show();
            dismiss();
        });
        view.findViewById(R.id.share_other).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
            // createChooser asks for a target each time, titled with share_using_tag, instead of
            // going to a default app.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_using_tag)));
            dismiss();
        });
        view.findViewById(R.id.cancel_button).setOnClickListener(v -> dismiss());
        return view;
    }
}
