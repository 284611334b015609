/*
 * Shows a full-height bottom sheet that previews a vendor's business card from a BusinessCardModel
 * and lets the vendor edit the card's details before sharing them. The card and the share type
 * travel in the fragment arguments, so onCreate restores them before onCreateView builds any
 * views. onCreateView fills both the card preview and the edit fields from the model. Text
 * watchers then copy non-empty edits back into the preview as the user types. The share button
 * builds a message from the edit fields and passes it, with the card view, to ShareMsg for the
 * channel named by type, while copy puts similar text on the clipboard; onStart and setupDialog
 * size the sheet and hold it expanded.
 */
package com.evbevex.carrentalvendor.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.evbevex.carrentalvendor.Activitys.share.ShareMsg;
import com.evbevex.carrentalvendor.Model.BusinessCardModel;
import com.evbevex.carrentalvendor.R;
import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.squareup.picasso.Picasso;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.lang.reflect.Field;

public class PreviewBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set by the constructor, then replaced in onCreate from the arguments and the current host,
     * so code after onCreate sees restored values even when the no-argument constructor was used.
     */
    private BusinessCardModel cardModel;
    private Activity activity;
    private String type;
    public PreviewBottomSheet (BusinessCardModel cardModel, Activity activity, String type){
        this.cardModel=cardModel;
        this.activity=activity;
        this.type=type;
        // Kept as arguments too, so a sheet rebuilt after a rotation or a process restore shows
        // the same card.
        Bundle args = new Bundle();
        // putSerializable needs BusinessCardModel to be Serializable, and the keys "card" and
        // "type" must match the ones onCreate reads back.
        args.putSerializable("card", cardModel);
        args.putString("type", type);
        setArguments(args);
    }

    /** Used by the system to rebuild the sheet; onCreate reads the card back. */
    public PreviewBottomSheet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so the sheet
        // must be created through the card constructor or restored by the system with its saved
        // arguments.
        cardModel = (BusinessCardModel) requireArguments().getSerializable("card");
        type = requireArguments().getString("type");
        // Taken from the current host rather than the constructor, so a rebuilt sheet uses the
        // live activity.
        activity = requireActivity();
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog!=null){
            // This is the container the Material dialog wraps around the content; setting its
            // height to MATCH_PARENT lets the sheet reach the full screen height.
            View bottomSheet = dialog.findViewById(com.zoho.livechat.android.R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            View view = getView();
            // Peek at the full content height once it has been measured
            view.post(() -> {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)(parent.getLayoutParams());
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                // Using the content's measured height as the peek height means the collapsed state
                // already shows the whole content, not the default partial peek.
                int peekHeight = view.getMeasuredHeight();
                behavior.setPeekHeight(peekHeight);
                ((View) bottomSheet.getParent()).setBackgroundColor(Color.TRANSPARENT);
            });
        }
    }
    @Override
    public void setupDialog(Dialog dialog, int style) {
        // setupDialog runs while the dialog is being built, before onStart, so the drag callback
        // below is in place before the sheet is first shown.
        BottomSheetDialog dialogBottomSheet = (BottomSheetDialog)dialog;
        dialogBottomSheet.setContentView(R.layout.dialog_share_business_card);
        dialogBottomSheet.setDismissWithAnimation(true);

        // Reach the dialog's private behavior to keep the sheet expanded while dragging
        Class<?> dialogClass = dialogBottomSheet.getClass();
        Field behaviorField;
        try {
            // The name must match the private field in the Material library's BottomSheetDialog;
            // if no such field exists, NoSuchFieldException is caught and the sheet drags with its
            // default behavior.
            behaviorField = dialogClass.getDeclaredField("behavior");
            behaviorField.setAccessible(true);
            BottomSheetBehavior behavior = (BottomSheetBehavior) behaviorField
                    .get(dialogBottomSheet);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Every drag that starts is turned back to expanded, so the sheet can't be
                    // pulled down to collapse or hide; it closes through the close icon or a share
                    // instead.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This inflated view is what the fragment returns, and every lookup and listener below is
        // bound to it.
        View view = inflater.inflate(R.layout.dialog_share_business_card, container, false);

        CardView businessCard = view.findViewById(R.id.business_card_image);
        AppCompatImageView closeIcon = view.findViewById(R.id.close_dialog);
        AppCompatImageView businessCardLogo = view.findViewById(R.id.business_card_logo);
        AppCompatTextView vendorNameCard = view.findViewById(R.id.vendor_name_card);
        AppCompatTextView companyEmailCard = view.findViewById(R.id.company_name_email_card);
        AppCompatImageView emailIcon = view.findViewById(R.id.email_icon);
        AppCompatTextView vendorPhoneCard = view.findViewById(R.id.phone_card);
        ConstraintLayout editLayout = view.findViewById(R.id.edit_layout);
        AppCompatTextView vendorAddressCard = view.findViewById(R.id.address_card);

        EditText vendorFirmName = view.findViewById(R.id.id_edit_vendor_firm_name);
        EditText vendorName = view.findViewById(R.id.id_edit_vendor_name);
        EditText vendorMobileOne = view.findViewById(R.id.id_edit_mobile_1);
        EditText vendorMobileTwo = view.findViewById(R.id.id_edit_mobile_2);
        EditText vendorAddress = view.findViewById(R.id.id_edit_register_address);
        EditText companyEmail = view.findViewById(R.id.id_edit_email);
        EditText websiteLink = view.findViewById(R.id.id_edit_website_link);
        EditText description = view.findViewById(R.id.id_edit_description);

        ScrollView scrollView = view.findViewById(R.id.scroll_view);

        ConstraintLayout copyTextLayout = view.findViewById(R.id.copy_business_info);

        // An empty profile URL loads the bundled placeholder instead; in both cases Picasso fills
        // the logo asynchronously.
        if(!cardModel.getProfilePicUrl().isEmpty()){

            Picasso.with(businessCardLogo.getContext()).load(cardModel.getProfilePicUrl()).into(businessCardLogo);
        }else {

            Picasso.with(businessCardLogo.getContext()).load(R.drawable.userplaceholder).into(businessCardLogo);
        }
        // The card's second line shows the website when there is one, otherwise the firm name,
        // each with a matching icon; the firm-name watcher below follows the same rule.
        if(!cardModel.getWebsiteLink().isEmpty()){
            companyEmailCard.setText(cardModel.getWebsiteLink());
            emailIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_website_link));
        }else {

            companyEmailCard.setText(cardModel.getFirmName());
            emailIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_firm_name));
        }

        // Tapping the edit row hides it and reveals the scroll view that holds the edit fields.
        editLayout.setOnClickListener(v -> {
            scrollView.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        });

        vendorNameCard.setText(cardModel.getVendorName());
        // %2s left-pads a value shorter than two characters to width two, so the numbers "98765"
        // and "5" give "98765 |  5", and an empty second number leaves two spaces after the bar.
        vendorPhoneCard.setText(String.format("%s | %2s", cardModel.getMobileNo(), cardModel.getMobileNo2()));
        vendorAddressCard.setText(cardModel.getRegisteredAddress());

        // The edit fields start from the model, so sharing without any edits sends the model's
        // values.
        vendorFirmName.setText(cardModel.getFirmName());
        vendorName.setText(cardModel.getVendorName());
        vendorMobileOne.setText(cardModel.getMobileNo());
        vendorMobileTwo.setText(cardModel.getMobileNo2());
        vendorAddress.setText(cardModel.getRegisteredAddress());
        companyEmail.setText(cardModel.getEmail());
        description.setText(cardModel.getDescription());
        websiteLink.setText(cardModel.getWebsiteLink());

        // Initialised with the host activity here, before any share tap can take the Facebook
        // path.
        FacebookSdk.sdkInitialize(activity);

        ConstraintLayout share_msg = view.findViewById(R.id.send_msg);

        // The fields are read at tap time, so the message carries the user's edits rather than the
        // original model values.
        share_msg.setOnClickListener(v -> {

            String firmName=vendorFirmName.getText().toString();
            String vendor_name=vendorName.getText().toString();
            String mobile_one=vendorMobileOne.getText().toString();
            String mobile_two=vendorMobileTwo.getText().toString();
            // Email is read from companyEmail, like the other fields.
            String email=companyEmail.getText().toString();
            String descriptn=description.getText().toString();
            String address=vendorAddress.getText().toString();
            String website=websiteLink.getText().toString();

            // Create the String
            String book_site = "Hi this is "+vendor_name+"! Happy to share my own car rental website you can now book my cab online and enjoy all online features.\n"+website+"\n \n"+descriptn+"\n \n"+ firmName+"\n"+vendor_name+"\n"+address+"\nCar Rental Service ( 4 Seater 6 Seater )\nCall : "+mobile_one+" / "+mobile_two+"\nEmail : "+email+"\n \nVisit "+"https://www.vendorsite.example/ to get your own website & Grow";

            // type picks the channel case-insensitively: "whatsapp", "facebook", and any other
            // value, null included, goes to Telegram. businessCard is the card view as currently
            // drawn, edits included, and the sheet closes after each share.
            if("whatsapp".equalsIgnoreCase(type)) {

                ShareMsg.shareContentToWhatsapp(activity, book_site, businessCard);
                this.dismiss();
            }else if("facebook".equalsIgnoreCase(type)){
                ShareMsg.shareContentToFacebook(this.activity, book_site, businessCard,activity);
                this.dismiss();
            }else {
                ShareMsg.shareContentToTelegram(activity, book_site,businessCard);
                this.dismiss();
            }
        });

        // Builds the same kind of message from the current edit fields, but only copies it to the
        // clipboard and leaves the sheet open.
        copyTextLayout.setOnClickListener(v -> {
            String website=websiteLink.getText().toString();
            String firmName=vendorFirmName.getText().toString();
            String vendor_name=vendorName.getText().toString();
            String mobile_one=vendorMobileOne.getText().toString();
            String mobile_two=vendorMobileTwo.getText().toString();
            String email=companyEmail.getText().toString();
            String descriptn=description.getText().toString();
            String address=vendorAddress.getText().toString();

            ShareMsg.copyTextToClipboard("Hi this is "+vendor_name+"! Happy to share my own car rental website you can now book my cab online and enjoy all online features.\n \n"+ website+"\n \n"+descriptn+"\n \n"+ firmName+"\n"+vendor_name+"\n"+address+"\nCar Rental Service ( 4 Seater 6 Seater )\nCall : "+mobile_one+" / "+mobile_two+"\nEmail : "+email+"\n \nVisit "+"https://www.vendorsite.example/ to get your own website & Grow",activity);
            Toast.makeText(activity, "Text Copied!!", Toast.LENGTH_LONG).show();
        });

        closeIcon.setOnClickListener(v -> this.dismiss());

        vendorFirmName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The card line is updated only when the model had no website, because only then
                // does that line show the firm name.
                if(cardModel.getWebsiteLink().isEmpty() && s.length()>0){
                    companyEmailCard.setText(s.toString());
                }
            }
        });

        vendorName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so clearing a field leaves the card showing its last
                // non-empty value; the watchers below follow the same rule.
                if(s.length()>0){
                    vendorNameCard.setText(s.toString());
                }
            }
        });

        vendorMobileOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    // Rebuilds the whole phone line from this field and the other mobile field, in
                    // the same format as the initial text.
                    vendorPhoneCard.setText(String.format("%s | %2s", s.toString(), vendorMobileTwo.getText().toString()));
                }
            }
        });

        vendorMobileTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    vendorPhoneCard.setText(String.format("%s | %2s", vendorMobileOne.getText().toString(), s.toString()));
                }
            }
        });

        // Hides the SalesIQ chat launcher once the sheet's view is built.
        ZohoSalesIQ.showLauncher(false);

        vendorAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    vendorAddressCard.setText(s.toString());
                }
            }
        });

        companyEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes into the same card line used for the website or firm name, so a non-empty
                // email edit replaces whatever that line shows.
                if(s.length()>0){
                    companyEmailCard.setText(s.toString());
                }
            }
        });

        return view;
    }
}
