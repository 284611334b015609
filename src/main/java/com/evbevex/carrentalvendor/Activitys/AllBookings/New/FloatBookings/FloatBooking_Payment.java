/*
 * Lets the user split a booking payment between the main wallet, a promotional wallet, an online
 * payment option and a share link, then hands the chosen split back to the calling screen through
 * setResult. onCreate reads rounded amounts from the Intent and calls method_first_call, which
 * picks full or partial mode from Pay_By_Me. It then runs SetUpPramotional_Wallet_amount,
 * SetUpWallet_amount and setTheDefaultRadioSelection in that order, because each step reads the
 * boxes and MainAmount that the one before it wrote. MainAmount, PaymentGatewayAmt and the box
 * contents are shared state that the click handlers and the wallet TextWatcher keep rewriting. A
 * promo code goes to a server by POST in applyCode, and an accepted amount discount reruns
 * method_first_call with a reduced FullPayment, while sendData validates the selections and builds
 * the result Intent.
 */
package com.evbevex.carrentalvendor.Activitys.AllBookings.New.FloatBookings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.GetPricing2;
import com.evbevex.carrentalvendor.Utils.base.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A single onClick serves every registered view by comparing the view reference; the if blocks are
 * independent, so each click runs only the block whose widget matches.
 */
public class FloatBooking_Payment extends BaseActivity implements View.OnClickListener, MASTERURL {
    /**
     * Amounts are kept as strings of whole numbers and parsed with Integer.parseInt wherever they
     * are compared or subtracted, so each must stay a plain integer string. FullPayment becomes
     * the discounted total once a promo code applies, while FullPayment_Without_Discount_Applied
     * keeps the Intent figure for recomputing FullPayment and for the due amount.
     */
    String Key = "", FullPayment = "0",FullPayment_Without_Discount_Applied="0", PartialPayment = "0", MainWalletBalance = "0",TravelType="";
    /**
     * PramotionalWalletBalance_DeductionPercent is passed to GetPricing2 to work out how much of
     * the promotional wallet a booking may use; onCreate replaces its default with the Intent
     * value.
     */
    String WalletBalance = "0", PramotionalWalletBalance = "0",
            PramotionalWalletBalance_DeductionPercent = "10", Before_PaymentScreen = "";
    TextView txtWalletBlc, txtPaymentAmount, txtPromocodeApply, txtPramotionalWalletBlc,
            txtSelectMode;
    /**
     * editWalletBlc holds the wallet amount the user wants to use, and editPramotionalWalletBlc
     * holds the promotional deduction.
     */
    EditText editWalletBlc, editPromoCode, editPramotionalWalletBlc;
    CheckBox chkWalletBlc, chkPramotionalWalletBlc;
    RadioButton payFull, payPartial, payOl, payShareLink;
    RadioGroup rdGrpPayFull, rdGrpOnlineShareLink;
    Button payConfirmBook;
    Button apply;
    /**
     * MainAmount is the figure still to be covered in the current mode after any promotional
     * wallet deduction, and every wallet and gateway split is computed against it.
     * MainAmount_Promotional is the base for the promotional cap. Both branches of
     * method_first_call set it to FullPayment, so in partial mode the cap still follows the full
     * total.
     */
    String MainAmount = "0",MainAmount_Promotional="0";
    LinearLayout lnr_walletBlc, lnr_promocode_apply, lnr_PramotionalWalletBlc, root;
    Context context;
    /**
     * Compared against "Yes" and "No": "Yes" locks the screen to full payment, and "No" lets the
     * user pick partial payment. onCreate replaces it with the Pay_By_Me extra.
     */
    String PayByMe = "Yes";
    String S_PromoCode = "";
    String Type_Of_Travel = "";
    String vid, pickupdate, to_date, Car_type_id;
    String fromcity;
    /**
     * Promo-code state. isPromoCodeApplied is "1" once a discount is accepted, which hides the
     * promotional wallet row and stops setTheDefaultRadioSelection from auto-checking it. All
     * three values are echoed in the result Intent.
     */
    String isPromoCodeApplied = "0", isPromoCodeApplied_Amount = "0", isPromoCodeApplied_In = "";
    String PaymentAmount = "0";
    /**
     * Result values assembled by sendData. They are fields because click handlers such as the
     * share-link and wallet branches set PaymentGatewayAmt and amountForShareLink before sendData
     * reads them.
     */
    String PaymentId = "", BookingId = "", WalletUsed_flag = "", PromoWalletUsed_flag = "", WalletAmountDeduction = "",
            PramotionalWalletDeductionAmt = "", shareLinkFlag = "", paidByMe = "",
            PaymentGatewayAmt = "", amountForShareLink = "", PaymentGatewayUsed_flag = "", PaymentMode = "";
    /**
     * Guard counter. walletBalanceTextChange_checked adds a new TextWatcher each time it runs, so
     * every caller checks for zero and increments first, keeping a single watcher on
     * editWalletBlc.
     */
    Integer methodInitialization = 0;
    /**
     * Created on the first promo-code request and reused for later ones.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers when the screen goes away and drops the reference, so a
        // later applyCode call would build a fresh queue rather than reuse a stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_booking_payment);
        context = FloatBooking_Payment.this;
        rdGrpPayFull = findViewById(R.id.rdGrpPayFull);
        rdGrpOnlineShareLink = findViewById(R.id.rdGrpOnlineShareLink);
        payFull = findViewById(R.id.payFull);
        payPartial = findViewById(R.id.payPartial);
        payOl = findViewById(R.id.payOl);
        payShareLink = findViewById(R.id.payShareLink);
        chkWalletBlc = findViewById(R.id.chkWalletBlc);
        chkPramotionalWalletBlc = findViewById(R.id.chkPramotionalWalletBlc);
        editWalletBlc = findViewById(R.id.editWalletBlc);
        editPromoCode = findViewById(R.id.editPromoCode);
        editPramotionalWalletBlc = findViewById(R.id.editPramotionalWalletBlc);
        payConfirmBook = findViewById(R.id.payConfirmBook);
        apply = findViewById(R.id.apply);
        txtWalletBlc = findViewById(R.id.txtWalletBlc);
        txtPromocodeApply = findViewById(R.id.txtPromocodeApply);
        txtPaymentAmount = findViewById(R.id.txtPaymentAmount);
        txtPramotionalWalletBlc = findViewById(R.id.txtPramotionalWalletBlc);
        txtSelectMode = findViewById(R.id.txtSelectMode);
        lnr_walletBlc = findViewById(R.id.lnr_walletBlc);
        lnr_promocode_apply = findViewById(R.id.lnr_promocode_apply);
        lnr_PramotionalWalletBlc = findViewById(R.id.lnr_pramotionalWalletBlc);
        root = findViewById(R.id.root);
        // Loads the booker id, dates, car type and city from preferences before anything can
        // trigger applyCode, whose request parameters read them.
        SharedPreference();
        Intent intent = getIntent();
        Key = intent.getStringExtra("Key");
        // Each amount extra is parsed as a double and rounded to a whole number before being
        // stored as a string, e.g. "1499.6" becomes "1500". A missing or non-numeric extra makes
        // parseDouble throw, so onCreate fails. FullPayment and its undiscounted copy start out
        // equal.
        FullPayment = FullPayment_Without_Discount_Applied = Math.round(Double.parseDouble(intent.getStringExtra("FullPayment"))) + "";
        PartialPayment = Math.round(Double.parseDouble(intent.getStringExtra("PartialPayment"))) + "";
        MainWalletBalance = Math.round(Double.parseDouble(intent.getStringExtra("MainWalletBalance"))) + "";
        WalletBalance = Math.round(Double.parseDouble(intent.getStringExtra("WalletBalance"))) + "";
        PramotionalWalletBalance = Math.round(Double.parseDouble(intent.getStringExtra("PramotionalWalletBalance"))) + "";
        PramotionalWalletBalance_DeductionPercent = Math.round(Double.parseDouble(intent.getStringExtra("PramotionalWalletBalance_DeductionPercent"))) + "";
        // These extras are stored as they arrive, with no default. PayByMe, TravelType and Key are
        // later compared with equals, so the caller has to supply them.
        Before_PaymentScreen = intent.getStringExtra("BackToScreen");
        PayByMe = intent.getStringExtra("Pay_By_Me");
        TravelType = intent.getStringExtra("TravelType");
        PaymentId = intent.getStringExtra("Payment_id");
        BookingId = intent.getStringExtra("BookingId");
        // First setup pass with no promo code: it selects the mode, fills the wallet boxes and
        // applies the default selections. Its setChecked calls do not fire OnClickListeners, so
        // attaching the listeners afterwards loses nothing.
        method_first_call("0", "0", "");

        // payOl gets no click listener; its checked state is only read, in
        // sendResponceBackToBefore_Payment_Screen and sendData.
        chkWalletBlc.setOnClickListener(this);
        chkPramotionalWalletBlc.setOnClickListener(this);
        payFull.setOnClickListener(this);
        payPartial.setOnClickListener(this);
        payConfirmBook.setOnClickListener(this);
        apply.setOnClickListener(this);
        payShareLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == chkWalletBlc) {
            // Box checked: the typed wallet amount is checked against MainAmount and the shown
            // balance, and whatever remains goes on the online option.
            if (chkWalletBlc.isChecked()) {
                try {
                    // Clears the online/share-link choice first, so a rejected amount leaves
                    // nothing selected there.
                    rdGrpOnlineShareLink.clearCheck();
                    // AW comes from the balance label, which holds WalletBalance. A blank or
                    // non-numeric wallet box throws here and lands in the catch below.
                    Integer AW = Integer.parseInt(txtWalletBlc.getText().toString());
                    Integer Ew = Integer.parseInt(editWalletBlc.getText().toString());
                    Integer Am = Integer.parseInt(MainAmount);
                    // Wallet amount above the amount due: the box is unchecked and shown in red,
                    // and the dialog with flag "1" also clears the radio group.
                    if (Am < Ew) {
                        chkWalletBlc.setChecked(false);
                        editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.red));
                        walletAmountGreater("", "Amount should be less than main amount?", "1");
                    } else {
                        if (Ew > AW) {
                            editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.red));
                            walletAmountGreater("", "Amount entered is greater than wallet balance", "1");
                        } else {
                            // Wallet covers everything: the online and share-link options are
                            // hidden and the gateway amount becomes "0".
                            if (Ew.equals(Am)) {
                                editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                payOl.setVisibility(View.GONE);
                                payShareLink.setVisibility(View.GONE);
                                rdGrpOnlineShareLink.clearCheck();
                                payOl.setText(getResources().getString(R.string.payonline) + " Rs.0");
                                PaymentGatewayAmt = "0";
                                // Registers the live-recalculation watcher only on the first pass
                                // through any guarded caller.
                                if (methodInitialization == 0) {
                                    methodInitialization++;
                                    walletBalanceTextChange_checked();
                                }
                            } else {
                                // Partial wallet use. For example, MainAmount 1500 and a wallet
                                // box of 400 give an online amount of 1100, which is stored in
                                // PaymentGatewayAmt.
                                if (Ew < Am) {
                                    payOl.setVisibility(View.VISIBLE);
                                    if (PayByMe.equals("No")) {
                                        payShareLink.setVisibility(View.GONE);
                                    }
                                    editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                                    Integer finalAMount = Am - Ew;
                                    payOl.setText(getResources().getString(R.string.payonline) + " Rs." + finalAMount);
                                    PaymentGatewayAmt = finalAMount.toString();
                                    if (methodInitialization == 0) {
                                        methodInitialization++;
                                        walletBalanceTextChange_checked();
                                    }
                                    // Casts the group's first child to RadioButton and checks it,
                                    // making that option the default for the remainder.
                                    RadioButton rb = (RadioButton) rdGrpOnlineShareLink.getChildAt(0);
                                    rb.setChecked(true);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reached on a blank or non-numeric box: the wallet stays unused and nothing
                    // in the radio group is selected.
                    chkWalletBlc.setChecked(false);
                    rdGrpOnlineShareLink.clearCheck();
                    Toast.makeText(context, "Edit Wallet Balance is not Blank", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Box unchecked: the box is refilled with the smaller of WalletBalance and
                // MainAmount (MainAmount on a tie), and the whole MainAmount goes back to the
                // online option. For example, a balance of 800 and MainAmount 1500 put 800 in the
                // box and Rs.1500 online.
                if (Integer.parseInt(WalletBalance) < Integer.parseInt(MainAmount)) {
                    editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    editWalletBlc.setText(WalletBalance);
                } else {
                    editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    editWalletBlc.setText(MainAmount);
                }
                payOl.setText(getResources().getString(R.string.payonline) + " Rs." + MainAmount);
                RadioButton rb = (RadioButton) rdGrpOnlineShareLink.getChildAt(0);
                rb.setChecked(true);
                PaymentGatewayAmt = MainAmount;
                payOl.setVisibility(View.VISIBLE);
                // With Pay_By_Me "No" the share-link option stays hidden here; with "Yes" its
                // visibility is left as it was.
                if (PayByMe.equals("No")) {
                    payShareLink.setVisibility(View.GONE);
                }
            }
        }
        if (view == chkPramotionalWalletBlc) {
            if (chkPramotionalWalletBlc.isChecked()) {
                // Resets MainAmount to the plain mode amount before subtracting, so checking the
                // box again does not stack a second deduction on one already taken. It also
                // unchecks the wallet and clears the radio group.
                refresh_Wallet_for_PramotionalWalletChecked();
                Integer PWD;
                try {
                    // A blank or non-numeric promotional box unchecks the box and returns, leaving
                    // the amounts as the call above reset them.
                    PWD = Integer.parseInt(editPramotionalWalletBlc.getText().toString());
                } catch (NumberFormatException e) {
                    chkPramotionalWalletBlc.setChecked(false);
                    Toast.makeText(context, "Provide Amount In Pramotional Wallet Box", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The typed amount may not exceed the promotional balance.
                if (PWD > Integer.parseInt(PramotionalWalletBalance)) {
                    chkPramotionalWalletBlc.setChecked(false);
                    Toast.makeText(context, "Amount entered is greater than wallet balance", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The cap comes from GetPricing2 as a string and must parse as a whole number. The
                // deduction is the smaller of the cap and the typed amount: a cap of 150 with 200
                // typed subtracts 150, so MainAmount 1500 becomes 1350.
                Integer PWB_deductionPercent_amt = Integer.parseInt(GetPricing2.getPercentDeductionAmount(Double.parseDouble(PramotionalWalletBalance_DeductionPercent), Double.parseDouble(MainAmount_Promotional)));
                if (PWB_deductionPercent_amt < PWD) {
                    MainAmount = (Integer.parseInt(MainAmount) - PWB_deductionPercent_amt) + "";
                } else {
                    MainAmount = (Integer.parseInt(MainAmount) - PWD) + "";
                }

                // The reduced MainAmount is now due online, and the wallet box is refilled against
                // it so the wallet suggestion matches what remains.
                payOl.setText(getResources().getString(R.string.payonline) + " Rs." + MainAmount);
                PaymentGatewayAmt = MainAmount;
                if (Integer.parseInt(WalletBalance) < Integer.parseInt(MainAmount)) {
                    editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    editWalletBlc.setText(WalletBalance);
                } else {
                    editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    editWalletBlc.setText(MainAmount);
                }
                RadioButton rb = (RadioButton) rdGrpOnlineShareLink.getChildAt(0);
                rb.setChecked(true);

            } else {
                // Unchecking restores MainAmount to the mode amount, which removes the promotional
                // deduction.
                refresh_Wallet_for_PramotionalWalletChecked();
            }
        }
        // Switching to full payment resets both wallet selections and reruns the three setup steps
        // against FullPayment, which already includes any promo-code discount. The order matters
        // because setTheDefaultRadioSelection reads the promotional box that
        // SetUpPramotional_Wallet_amount fills.
        if (view == payFull) {
            chkWalletBlc.setChecked(false);
            rdGrpOnlineShareLink.clearCheck();
            payOl.setVisibility(View.VISIBLE);
            // The share link is hidden whenever a mode is chosen.
            payShareLink.setVisibility(View.GONE);
            MainAmount = FullPayment;
            txtWalletBlc.setText(WalletBalance);
            txtPaymentAmount.setText(getResources().getString(R.string.AddPayment) + " Rs. " + FullPayment);
            if (isPromoCodeApplied.equals("1")) {
                lnr_PramotionalWalletBlc.setVisibility(View.GONE);
            } else {
                lnr_PramotionalWalletBlc.setVisibility(View.VISIBLE);
            }
            SetUpPramotional_Wallet_amount();
            SetUpWallet_amount();
            setTheDefaultRadioSelection();
        }
        // Same sequence as full payment, with PartialPayment as MainAmount. MainAmount_Promotional
        // is not changed here, so the promotional cap still follows the full total set in
        // method_first_call.
        if (view == payPartial) {
            chkWalletBlc.setChecked(false);
            rdGrpOnlineShareLink.clearCheck();
            payOl.setVisibility(View.VISIBLE);
            payShareLink.setVisibility(View.GONE);
            MainAmount = PartialPayment;
            txtWalletBlc.setText(WalletBalance);
            txtPaymentAmount.setText(getResources().getString(R.string.AddPayment) + " Rs. " + PartialPayment);
            if (isPromoCodeApplied.equals("1")) {
                lnr_PramotionalWalletBlc.setVisibility(View.GONE);
            } else {
                lnr_PramotionalWalletBlc.setVisibility(View.VISIBLE);
            }
            SetUpPramotional_Wallet_amount();
            SetUpWallet_amount();
            setTheDefaultRadioSelection();
        }
        if (view == payConfirmBook) {
            sendResponceBackToBefore_Payment_Screen();
        }
        if (view == apply) {
            // Rejects an empty coupon box before any request is made.
            if (editPromoCode.getText().toString().equals("") || editPromoCode.getText().toString() == null) {
                Toast.makeText(context, "Please Fill Coupon Code", Toast.LENGTH_SHORT).show();
            } else {
                S_PromoCode = editPromoCode.getText().toString();
                // Key is mapped to the label sent as Type_Of_Travel. Any other Key leaves
                // Type_Of_Travel at its previous value, which is empty at first.
                if (Key.equals("outstation")) {
                    Type_Of_Travel = "Outstation";
                } else if (Key.equals("local")) {
                    Type_Of_Travel = "Local";
                } else if (Key.equals("oneway")) {
                    Type_Of_Travel = "Oneway";
                }
                applyCode();
            }
        }
        // Share link chosen: MainAmount is reset to the plain mode amount and both wallet boxes
        // are unchecked, so the whole amount goes on the link. setChecked does not fire the
        // promotional box's click branch, which is why the reset is done here directly.
        if (view == payShareLink) {
            if (payShareLink.isChecked()) {
                if (payFull.isChecked()) {
                    MainAmount = FullPayment;
                } else {
                    MainAmount = PartialPayment;
                }

                chkWalletBlc.setChecked(false);
                chkPramotionalWalletBlc.setChecked(false);

                if (Integer.parseInt(WalletBalance) < Integer.parseInt(MainAmount)) {
                    editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    editWalletBlc.setText(WalletBalance);
                } else {
                    editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    editWalletBlc.setText(MainAmount);
                }

                payShareLink.setChecked(true);
                payShareLink.setText(getResources().getString(R.string.paysharelink) + " Rs." + MainAmount);
                // amountForShareLink is what sendData checks against the minimum of 10 and sends
                // back. PaymentGatewayAmt is set as well, but sendData zeroes it when the share
                // link is checked.
                amountForShareLink = MainAmount;
                payOl.setText(getResources().getString(R.string.payonline) + " Rs." + MainAmount);
                PaymentGatewayAmt = MainAmount;
            } else {
                payShareLink.setChecked(false);
            }
        }
    }

    /**
     * Adds a TextWatcher that recomputes the split on every edit of the wallet box, as long as the
     * wallet box is checked and a mode is selected. It also fires on programmatic setText calls,
     * such as those in SetUpWallet_amount and the dialog's OK button, so those resets recompute
     * the online amount too.
     */
    public void walletBalanceTextChange_checked() {
        editWalletBlc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (chkWalletBlc.isChecked()) {
                    if (payFull.isChecked()) {
                        SetTheFullAndPartialAmount();
                    } else {
                        if (payPartial.isChecked()) {
                            SetTheFullAndPartialAmount();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows a non-cancelable one-button dialog with the given message. Flag "1" unchecks the
     * wallet box and clears the radio group at once; flag "0", used from
     * SetTheFullAndPartialAmount, leaves the box checked.
     */
    void walletAmountGreater(String title, String descri, String flag) {
        final Dialog dailog = new Dialog(context, R.style.CustomDialog);
        dailog.setContentView(R.layout.dialog_call_as_condition);
        dailog.setCancelable(false);
        TextView question = dailog.findViewById(R.id.question);
        TextView text = dailog.findViewById(R.id.text);
        Button ok = dailog.findViewById(R.id.ok);
        Button later = dailog.findViewById(R.id.later);
        later.setVisibility(View.GONE);
        question.setText(title);
        text.setText(descri);
        if (flag.equals("1")) {
            chkWalletBlc.setChecked(false);
            rdGrpOnlineShareLink.clearCheck();
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK resets the box to the smaller of WalletBalance and MainAmount. With the
                // wallet still checked, the watcher then recomputes the online amount from that
                // value.
                editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                if (Integer.parseInt(WalletBalance) < Integer.parseInt(MainAmount)) {
                    editWalletBlc.setText(WalletBalance);
                } else {
                    editWalletBlc.setText(MainAmount);
                }
                dailog.dismiss();
            }
        });
        dailog.show();
    }

    /**
     * Needs at least one payment source checked. Beyond that, sendData runs only when TravelType
     * is "P2P" and Key is outstation, local or oneway; any other combination returns without a
     * message.
     */
    public void sendResponceBackToBefore_Payment_Screen() {
        if (chkPramotionalWalletBlc.isChecked() ||
                chkWalletBlc.isChecked() ||
                payOl.isChecked() ||
                payShareLink.isChecked()) {
            if(TravelType.equals("P2P")){
                if(Key.equals("outstation")){
                    sendData();
                }
                else if(Key.equals("local")){
                    sendData();
                }
                else if(Key.equals("oneway")){
                    sendData();
                }
            }
        } else {
            Snackbar.make(root, "Please Select Atleast One Field", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns the current selections into result values, rejects link or gateway amounts that are
     * too small, and returns the split to the caller with RESULT_OK before finishing.
     */
    public void sendData(){
        // The wallet deduction is the typed box value only when the wallet box is checked.
        // Otherwise it and its flag are "0", and an empty box also falls back to "0".
        WalletAmountDeduction = editWalletBlc.getText().toString();
        if (chkWalletBlc.isChecked()) {
            WalletUsed_flag = "1";
        } else {
            WalletUsed_flag = "0";
            WalletAmountDeduction = "0";
        }
        if (WalletAmountDeduction.equals("") || WalletAmountDeduction == null) {
            WalletAmountDeduction = "0";
        }
        // The promotional deduction follows the same rule with its own box and flag.
        PramotionalWalletDeductionAmt = editPramotionalWalletBlc.getText().toString();
        if (chkPramotionalWalletBlc.isChecked()) {
            PromoWalletUsed_flag = "1";
        } else {
            PromoWalletUsed_flag = "0";
            PramotionalWalletDeductionAmt = "0";
        }
        if (PramotionalWalletDeductionAmt.equals("") || PramotionalWalletDeductionAmt == null) {
            PramotionalWalletDeductionAmt = "0";
        }
        // A share link needs an amount of at least 10; when it is used, the gateway amount sent
        // back is "0".
        if (payShareLink.isChecked()) {
            shareLinkFlag = "1";
            if (Integer.parseInt(amountForShareLink) < 10) {
                Toast.makeText(context, "Please Set Share Link Amount More Than Rs 10", Toast.LENGTH_SHORT).show();
                return;
            }
            PaymentGatewayAmt = "0";
        } else {
            shareLinkFlag = "0";
            amountForShareLink = "0";
        }

        // Online payment needs a gateway amount of at least 1, and then the share-link amount sent
        // back is "0". A blank PaymentGatewayAmt would make parseInt throw here.
        if (payOl.isChecked()) {
            PaymentGatewayUsed_flag = "1";
            if (Integer.parseInt(PaymentGatewayAmt) < 1) {
                Toast.makeText(context, "Please Set Payment Gateway Amount More Than Rs 10", Toast.LENGTH_SHORT).show();
                return;
            }
            amountForShareLink = "0";
        } else {
            PaymentGatewayUsed_flag = "0";
            PaymentGatewayAmt = "0";
        }

        if (PayByMe.equals("Yes")) {
            paidByMe = "1";
        } else {
            paidByMe = "0";
        }
        // PaymentMode and PaymentAmount come from whichever mode button is checked. If neither is,
        // PaymentMode keeps its previous value, which is empty before the first successful pass.
        if (payFull.isChecked()) {
            PaymentMode = "full";
            PaymentAmount = FullPayment;
        } else {
            if (payPartial.isChecked()) {
                PaymentMode = "Partial";
                PaymentAmount = PartialPayment;
            }
        }

        // Of these fields only PaymentMode can still be empty here, so the check fails when no
        // mode button is selected.
        if (!WalletUsed_flag.equals("") &&
                !WalletAmountDeduction.equals("") &&
                !shareLinkFlag.equals("") &&
                !paidByMe.equals("") &&
                !PaymentGatewayAmt.equals("") &&
                !amountForShareLink.equals("") &&
                !PaymentGatewayUsed_flag.equals("") &&
                !PaymentMode.equals("")) {
            // The due amount is measured from the undiscounted total. Partial mode gives the total
            // minus PartialPayment, e.g. 1500 − 500 = 1000. Full mode gives the total minus
            // FullPayment, which is 0 without a promo code and equals the discount with one, e.g.
            // 1500 − 1300 = 200.
            Integer due_Amount = 0;
            if (payPartial.isChecked()) {
                due_Amount = Integer.parseInt(FullPayment_Without_Discount_Applied) - Integer.parseInt(PartialPayment);
            } else {
                due_Amount = Integer.parseInt(FullPayment_Without_Discount_Applied) - Integer.parseInt(FullPayment);
            }
            Intent intent = new Intent();
            intent.putExtra("MainWalletBalance", MainWalletBalance);
            intent.putExtra("isWalletUsed", WalletUsed_flag);
            intent.putExtra("walletDeductionAmt", WalletAmountDeduction);
            // WalletClaimAmountDeduction carries the wallet balance itself; the typed deduction
            // goes in walletDeductionAmt.
            intent.putExtra("WalletClaimAmountDeduction", WalletBalance);
            intent.putExtra("isPramotionalWalletUsed", PromoWalletUsed_flag);
            intent.putExtra("pramotionalWalletDeductionAmt", PramotionalWalletDeductionAmt);
            intent.putExtra("shareLinkFlag", shareLinkFlag);
            intent.putExtra("amountForShareLink", amountForShareLink);
            intent.putExtra("radioAmountPaymentGateway", PaymentGatewayUsed_flag);
            intent.putExtra("amountForGateway", PaymentGatewayAmt);
            intent.putExtra("CouponDiscountUsed_flag", isPromoCodeApplied);
            intent.putExtra("CouponDiscount_Amt", isPromoCodeApplied_Amount);
            intent.putExtra("CouponDiscountIn", isPromoCodeApplied_In);
            intent.putExtra("paymentMode", PaymentMode);
            intent.putExtra("paidPayment", PaymentAmount);
            intent.putExtra("duePayment", String.valueOf(due_Amount));
            // FullPayment is returned undiscounted; the discount travels separately in
            // CouponDiscount_Amt.
            intent.putExtra("FullPayment",FullPayment_Without_Discount_Applied);
            intent.putExtra("PartialPayment",PartialPayment);
            intent.putExtra("paidByMe", paidByMe);
            intent.putExtra("PaymentId", PaymentId);
            intent.putExtra("BookingId", BookingId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(context, "Please Select Atleast One Flag", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prepares the promotional row. It unchecks the box, shows the balance, and fills the box with
     * the smaller of the balance and the GetPricing2 cap computed on MainAmount_Promotional. The
     * row is hidden and the box set to "0" when that smaller value is 0 or less, or when a promo
     * code is applied. A cap of 150 with a balance of 300 fills 150; with a balance of 100 it
     * fills 100.
     */
    public void SetUpPramotional_Wallet_amount() {
        try {
            if (isPromoCodeApplied.equals("1")) {
                lnr_PramotionalWalletBlc.setVisibility(View.GONE);
            } else {
                lnr_PramotionalWalletBlc.setVisibility(View.VISIBLE);
            }
            chkPramotionalWalletBlc.setChecked(false);
            txtPramotionalWalletBlc.setText(PramotionalWalletBalance);
            Integer PWB = Integer.parseInt(PramotionalWalletBalance);
            Integer PWB_deductionPercent_amt = Integer.parseInt(GetPricing2.getPercentDeductionAmount(Double.parseDouble(PramotionalWalletBalance_DeductionPercent), Double.parseDouble(MainAmount_Promotional)));

            // Balance above the cap: the cap is the usable amount.
            if (PWB > PWB_deductionPercent_amt) {
                if (PWB_deductionPercent_amt <= 0) {
                    lnr_PramotionalWalletBlc.setVisibility(View.GONE);
                    editPramotionalWalletBlc.setText("0");
                } else {
                    if (isPromoCodeApplied.equals("1")) {
                        lnr_PramotionalWalletBlc.setVisibility(View.GONE);
                        editPramotionalWalletBlc.setText("0");
                    } else {
                        lnr_PramotionalWalletBlc.setVisibility(View.VISIBLE);
                        editPramotionalWalletBlc.setText("" + PWB_deductionPercent_amt);
                    }
                }

            } else {
                // Balance at or below the cap: the whole balance is usable.
                if (PWB <= 0) {
                    lnr_PramotionalWalletBlc.setVisibility(View.GONE);
                    editPramotionalWalletBlc.setText("0");
                } else {
                    if (isPromoCodeApplied.equals("1")) {
                        lnr_PramotionalWalletBlc.setVisibility(View.GONE);
                        editPramotionalWalletBlc.setText("0");
                    } else {
                        lnr_PramotionalWalletBlc.setVisibility(View.VISIBLE);
                        editPramotionalWalletBlc.setText("" + PWB);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure, including a cap string that is not a whole number, ends here with
            // the box left as it was.
            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the wallet box with the smaller of WalletBalance and MainAmount, and puts the full
     * MainAmount on both the online and share-link labels and in PaymentGatewayAmt. The setText
     * triggers the wallet watcher, which recomputes the split if the wallet box is already
     * checked.
     */
    public void SetUpWallet_amount() {
        if (Integer.parseInt(WalletBalance) < Integer.parseInt(MainAmount)) {
            editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            editWalletBlc.setText(WalletBalance);
        } else {
            editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            editWalletBlc.setText(MainAmount);
        }
        payOl.setText(getResources().getString(R.string.payonline) + " Rs." + MainAmount);
        payShareLink.setText(getResources().getString(R.string.paysharelink) + " Rs." + MainAmount);
        PaymentGatewayAmt = MainAmount;
    }

    /**
     * Returns to a state with no promotional or wallet deduction. MainAmount goes back to the mode
     * amount, the wallet box is unchecked and refilled, the whole amount is shown online, and the
     * online/share-link selection is cleared. The promotional box calls it in both directions, and
     * applyCode calls it before a promo discount is applied.
     */
    public void refresh_Wallet_for_PramotionalWalletChecked() {
        // If neither mode button is checked, MainAmount keeps its current value.
        if (payFull.isChecked()) {
            MainAmount = FullPayment;
        } else {
            if (payPartial.isChecked()) {
                MainAmount = PartialPayment;
            }
        }

        chkWalletBlc.setChecked(false);
        if (Integer.parseInt(WalletBalance) < Integer.parseInt(MainAmount)) {
            editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            editWalletBlc.setText(WalletBalance);
        } else {
            editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            editWalletBlc.setText(MainAmount);
        }
        payOl.setText(getResources().getString(R.string.payonline) + " Rs." + MainAmount);
        payShareLink.setText(getResources().getString(R.string.paysharelink) + " Rs." + MainAmount);
        PaymentGatewayAmt = MainAmount;
        payOl.setVisibility(View.VISIBLE);
        if (PayByMe.equals("No")) {
            payShareLink.setVisibility(View.GONE);
        }

        rdGrpOnlineShareLink.clearCheck();
    }

    /**
     * Applies default selections after the setup steps. The promotional box is checked and
     * deducted when there is a balance and no promo code. Then the wallet box is checked and the
     * remainder split when the wallet has a balance. A source with nothing to offer has its row
     * hidden.
     */
    public void setTheDefaultRadioSelection() {
        Integer PWB = Integer.parseInt(PramotionalWalletBalance);
        Integer WB = Integer.parseInt(WalletBalance);

        if (PWB > 0 && isPromoCodeApplied.equals("0")) {// Only if amount greater than zero than setActive
            chkPramotionalWalletBlc.setChecked(true);
            // Reads the value SetUpPramotional_Wallet_amount wrote, so that method must run first.
            // A non-numeric box throws here, and nothing in this method catches it.
            Integer PWD = Integer.parseInt(editPramotionalWalletBlc.getText().toString());
            Integer PWB_deductionPercent_amt = Integer.parseInt(GetPricing2.getPercentDeductionAmount(Double.parseDouble(PramotionalWalletBalance_DeductionPercent), Double.parseDouble(MainAmount_Promotional)));

            // The same capped deduction as the click handler, taken from the fresh mode amount the
            // caller just set, so it is applied once per pass.
            if (PWB_deductionPercent_amt < PWD) {
                MainAmount = (Integer.parseInt(MainAmount) - PWB_deductionPercent_amt) + "";
            } else {
                MainAmount = (Integer.parseInt(MainAmount) - PWD) + "";
            }

            if (Integer.parseInt(WalletBalance) < Integer.parseInt(MainAmount)) {
                editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                editWalletBlc.setText(WalletBalance);
            } else {
                editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                editWalletBlc.setText(MainAmount);
            }
            payOl.setText(getResources().getString(R.string.payonline) + " Rs." + MainAmount);
            RadioButton rb = (RadioButton) rdGrpOnlineShareLink.getChildAt(0);
            rb.setChecked(true);
            PaymentGatewayAmt = MainAmount;
        } else {
            lnr_PramotionalWalletBlc.setVisibility(View.GONE);
        }

        if (WB > 0) {
            // setChecked does not run the click branch, so the split is computed by calling
            // SetTheFullAndPartialAmount directly.
            chkWalletBlc.setChecked(true);
            SetTheFullAndPartialAmount();
        } else {
            lnr_walletBlc.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the online remainder as MainAmount minus the typed wallet amount; the watcher and
     * setTheDefaultRadioSelection call it. An amount above MainAmount or above the shown balance
     * opens the dialog with flag "0", which leaves the wallet checked. MainAmount 1350 with a box
     * of 1000 leaves 350 online; a box of 1350 leaves 0 and hides the online and share-link
     * options.
     */
    public void SetTheFullAndPartialAmount() {
        // Parsed outside the try, so a non-numeric MainAmount is not caught here.
        Integer Am = Integer.parseInt(MainAmount);
        try {
            Integer Ew = Integer.parseInt(editWalletBlc.getText().toString());
            Log.e("Text_WalletBlc", "" + txtWalletBlc.getText().toString());
            Integer AW = Integer.parseInt(txtWalletBlc.getText().toString());
            if (Ew > Am) {
                editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.red));
                walletAmountGreater("", "Amount should be less than main amount?", "0");
            } else {
                if (Ew > AW) {
                    editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.red));
                    walletAmountGreater("", "Amount entered is greater than wallet balance", "0");
                } else {
                    Integer finalAMount = Am - Ew;
                    // The result cannot be negative, because amounts above MainAmount were sent to
                    // the dialog above.
                    if (finalAMount == 0) {
                        payOl.setVisibility(View.GONE);
                        payShareLink.setVisibility(View.GONE);
                        rdGrpOnlineShareLink.clearCheck();
                        payOl.setText(getResources().getString(R.string.payonline) + " Rs.0");
                        PaymentGatewayAmt = "0";
                    } else {
                        if (finalAMount > 0) {
                            payOl.setVisibility(View.VISIBLE);
                            RadioButton rb = (RadioButton) rdGrpOnlineShareLink.getChildAt(0);
                            rb.setChecked(true);
                            editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                            payOl.setText(getResources().getString(R.string.payonline) + " Rs." + finalAMount);
                            PaymentGatewayAmt = finalAMount.toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A blank or non-numeric box puts the whole MainAmount on the gateway.
            Toast.makeText(FloatBooking_Payment.this, "Provide Amount In Wallet Box", Toast.LENGTH_SHORT).show();
            payOl.setText(getResources().getString(R.string.payonline) + " Rs." + Am);
            PaymentGatewayAmt = Am.toString();
        }

    }

    /**
     * Sets up the screen for a given promo state. It records the promo values, recomputes
     * FullPayment when a code applies, selects the payment mode from PayByMe, and runs the three
     * setup steps against the chosen amount. onCreate calls it with no code, and applyCode calls
     * it after the server accepts an amount discount.
     */
    private void method_first_call(String promoCodeApplied, String promoCodeAppliedAmount, String promoCodeAppliedin) {

        // Each call with promoCodeApplied "1" subtracts the discount from
        // FullPayment_Without_Discount_Applied, which keeps the figure from the Intent.
        // Example: 1500 with a discount of 200 gives FullPayment 1300.
        try {

            isPromoCodeApplied = promoCodeApplied;
            isPromoCodeApplied_Amount = promoCodeAppliedAmount;
            isPromoCodeApplied_In = promoCodeAppliedin;

            if (promoCodeApplied.equals("1")) {
                // discount_amount must parse as a whole number; otherwise the catch below shows
                // the generic message.
                FullPayment = (Integer.parseInt(FullPayment_Without_Discount_Applied) - Integer.parseInt(isPromoCodeApplied_Amount) + "");
                lnr_promocode_apply.setVisibility(View.VISIBLE);
            }
            txtWalletBlc.setText(WalletBalance);
            // With "Yes", partial payment is disabled and the second button of the mode group is
            // checked while the group is hidden. With "No", the first button is checked and the
            // group stays visible. Any other value changes neither.
            if (PayByMe.equals("Yes")) {
                payPartial.setEnabled(false);
                rdGrpPayFull.clearCheck();
                RadioButton rb = (RadioButton) rdGrpPayFull.getChildAt(1);
                rb.setChecked(true);
                rdGrpPayFull.setVisibility(View.GONE);
                txtSelectMode.setText(getResources().getString(R.string.yourPaymentMode) + " is Full Payment");
                payShareLink.setVisibility(View.GONE);
            } else {
                if (PayByMe.equals("No")) {
                    payPartial.setEnabled(true);
                    rdGrpPayFull.clearCheck();
                    RadioButton rb = (RadioButton) rdGrpPayFull.getChildAt(0);
                    rb.setChecked(true);
                    rdGrpPayFull.setVisibility(View.VISIBLE);
                    txtSelectMode.setText(getResources().getString(R.string.selectPaymentMode));
                    payShareLink.setVisibility(View.GONE);
                }
            }

            // Whichever mode ends up checked decides whether PartialPayment or FullPayment becomes
            // MainAmount; if neither is checked, no amounts are set up.
            if (payPartial.isChecked()) {
                MainAmount = PartialPayment;
                if (isPromoCodeApplied.equals("1")) {
                    txtPromocodeApply.setText(getResources().getString(R.string.msg_promo_partial));
                }
                txtPaymentAmount.setText(getResources().getString(R.string.AddPayment) + " Rs. " + PartialPayment);
                // The cap base follows the full total even in partial mode.
                MainAmount_Promotional = FullPayment;
                SetUpPramotional_Wallet_amount();
                SetUpWallet_amount();
                setTheDefaultRadioSelection();
                if (methodInitialization == 0) {
                    methodInitialization++;
                    walletBalanceTextChange_checked();
                }
            } else if (payFull.isChecked()) {
                MainAmount = FullPayment;
                if (isPromoCodeApplied.equals("1")) {
                    txtPromocodeApply.setText(getResources().getString(R.string.msg_promo_full));
                }
                txtPaymentAmount.setText(getResources().getString(R.string.AddPayment) + " Rs. " + FullPayment);
                MainAmount_Promotional = FullPayment;
                SetUpPramotional_Wallet_amount();
                SetUpWallet_amount();
                setTheDefaultRadioSelection();
                if (methodInitialization == 0) {
                    methodInitialization++;
                    walletBalanceTextChange_checked();
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the typed promo code with the booking details by form POST and shows a non-cancellable
     * spinner until a reply or error arrives.
     */
    public void applyCode() {
        final KProgressHUD hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        hud.show();
        String url = "https://www.carrental.example/get_estimated_discount_from_promocode_ws";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            hud.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // Status "1" means the code was accepted. Only a discount_in of "A"
                            // changes the amounts; for other values the spinner just closes with
                            // no change. Any other status shows the server's message.
                            if (status.equals("1")) {
                                JSONObject discount_info = jsonObject.getJSONObject("discount_info");
                                String discount_in = discount_info.getString("discount_in");

                                if (discount_in.equals("A")) {
                                    // Clears any promotional deduction and wallet selection before
                                    // method_first_call rebuilds the amounts with the discount.
                                    refresh_Wallet_for_PramotionalWalletChecked();
                                    String discount_Amount = discount_info.getString("discount_amount");
                                    method_first_call("1", discount_Amount, discount_in);
                                }
                            } else {
                                Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Malformed JSON or a missing key ends here.
                            hud.dismiss();
                            Log.e("Error apply ", "" + e);
                            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Log.e("Error apply ", "" + error);
                        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("promo_code", S_PromoCode);
                params.put("booker_id", vid);
                // Sends the undiscounted total as a float string, e.g. "1500" becomes "1500.0".
                params.put("Total_payment", "" + Float.parseFloat(FullPayment_Without_Discount_Applied));
                params.put("From_date", pickupdate);
                params.put("To_date", to_date);
                params.put("Car_type_id", Car_type_id);
                params.put("Type_Of_Travel", Type_Of_Travel);
                // booking_type is fixed to p2p, matching the P2P check in
                // sendResponceBackToBefore_Payment_Screen.
                params.put("booking_type", "p2p");
                params.put("city", fromcity);
                Log.d("params", params.toString());
                return params;
            }
        };
        // A timeout of 60000 ms per attempt, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(request);
    }

    /**
     * Reads the booker id, pickup and drop dates, car type and origin city for the promo request;
     * each defaults to an empty string when absent.
     */
    private void SharedPreference() {
        SharedPreferences s = getSharedPreferences("GetProfile", Context.MODE_PRIVATE);
        vid = s.getString("VID", "");


        SharedPreferences sharedPreferences = getSharedPreferences("Result", Context.MODE_PRIVATE);
        pickupdate = sharedPreferences.getString("pickupdate", "");
        to_date = sharedPreferences.getString("dropdate", "");
        Car_type_id = sharedPreferences.getString("Car_type_id", "");

        fromcity = sharedPreferences.getString("from", "");

    }
}
