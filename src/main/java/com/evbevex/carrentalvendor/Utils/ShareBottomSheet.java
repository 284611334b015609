/*
 * Offers a sheet of ways to share a ready-made text message: copy to clipboard, WhatsApp and
 * Telegram, with the Facebook row hidden. The message, context, host activity, vendor name and
 * update listener come only through the constructor and are never stored in arguments, so a sheet
 * the system rebuilds closes itself in onCreate. Each channel tap first sends an analytics report
 * tagged with that channel and the vendor name. It then hands the message to ShareMsg and finally
 * calls the listener's onUpdate.
 */
package com.evbevex.carrentalvendor.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evbevex.carrentalvendor.Activitys.share.ShareMsg;
import com.evbevex.carrentalvendor.Listeners.UpdateBusinessCount;
import com.evbevex.carrentalvendor.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ShareBottomSheet extends BottomSheetDialogFragment {

    private String message;
    private Context context;
    private Activity activity;
    private View businessCardView;
    /**
     * Called after each WhatsApp, Facebook or Telegram share; copying never calls it.
     */
    private UpdateBusinessCount updateBusinessListener;
    private String vendorName;

    public ShareBottomSheet(String msg, Context context, View businessCardView, Activity activity, String vendorName, UpdateBusinessCount updateBusinessListener){

        this.message=msg;
        this.context=context;
        this.activity=activity;
        this.updateBusinessListener=updateBusinessListener;
        this.vendorName=vendorName;
        this.businessCardView=businessCardView;
    }

    /** Used by the system to rebuild the sheet after a rotation or a process restore. */
    public ShareBottomSheet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A rebuilt sheet has no message or listener to share with, so it closes.
        if (updateBusinessListener == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_layout_share_bottom_sheet, container, false);

        AppCompatTextView cancelButton = view.findViewById(R.id.cancel_button);

        ConstraintLayout copyLayout = view.findViewById(R.id.copy_business_info);
        ConstraintLayout whatsappLayout = view.findViewById(R.id.whatsapp_layout);
        ConstraintLayout facebookLayout = view.findViewById(R.id.facebook_layout);
        ConstraintLayout telegramLayout = view.findViewById(R.id.telegram_layout);

        cancelButton.setOnClickListener(v -> this.dismiss());

        copyLayout.setOnClickListener(v -> {
            // Copying uses the stored context and leaves the sheet open, with no analytics report
            // or listener call.
            ShareMsg.copyTextToClipboard(message,context);
            Toast.makeText(context, "Text Copied!!", Toast.LENGTH_LONG).show();
        });

        // With the row GONE, its click handler below can't be reached.
        facebookLayout.setVisibility(View.GONE);

        // The sheet stays open after a share, so repeated taps send repeated reports and onUpdate
        // calls.
        whatsappLayout.setOnClickListener(v ->{
            Utils.sendAnalyticsReport(getContext(),context.getString(R.string.business_card_whatsapp_tag), vendorName);
            ShareMsg.shareContentToWhatsapp(context, message);
            updateBusinessListener.onUpdate();
        });

        facebookLayout.setOnClickListener(v->{

            Utils.sendAnalyticsReport(getContext(),context.getString(R.string.business_card_facebook_tag), vendorName);
            ShareMsg.shareContentToFacebook(context,message,activity);
            updateBusinessListener.onUpdate();
        });

        telegramLayout.setOnClickListener(v -> {
            Utils.sendAnalyticsReport(getContext(),context.getString(R.string.business_card_telegram_tag), vendorName);
            ShareMsg.shareContentToTelegram(context, message);
            updateBusinessListener.onUpdate();
        });

        return view;
    }
}
