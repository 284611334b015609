/*
 * Lets the booker choose how to pay for a point-to-point booking and returns the chosen split to
 * the calling screen as an activity result. onCreate reads rounded amounts and wallet balances
 * from the launching Intent. method_first_call then picks full or partial payment, pre-fills the
 * promotional and main wallet boxes, and works out what is left for the payment gateway or a share
 * link. Click handlers and a text watcher keep the shared fields MainAmount and PaymentGatewayAmt
 * in step as boxes are ticked or edited, and applyCode posts a coupon through Volley and reruns
 * method_first_call with the discount. The confirm button runs sendData, which validates the
 * choices, packs every flag and amount into the result Intent and finishes.
 */
package com.evbevex.carrentalvendor.Activitys.BookingPKG;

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
 * The amount fields below are held as whole-number strings and parsed with Integer.parseInt
 * wherever they are compared or subtracted, so every value written into them has to stay an
 * integer string.
 */
public class Booking_Payment_V2V extends BaseActivity implements View.OnClickListener, MASTERURL {
    /**
     * Booker id and booking details loaded by SharedPreference; they are read only when applyCode
     * builds its request parameters, and they default to empty strings when the stored preferences
     * lack them.
     */
    String vid,pickupdate,to_date,Car_type_id,fromcity;
    /**
     * Key holds the trip kind (outstation, local or oneway) from the Intent, and TravelType must
     * equal P2P for confirmation to send anything back; both are compared with equals, so the
     * launching Intent has to supply them.
     */
    String Key = "",TravelType ="";
    CheckBox chkWalletBlc;
    LinearLayout lnr_walletBlc;
    EditText editWalletBlc;
    TextView txtWalletBlc, txtPromocodeApply, txtPaymentAmount, txtSelectMode;
    EditText editPromoCode;
    LinearLayout lnr_promocode_apply;
    Button apply,payConfirmBook;
    RadioGroup rdGrpPayFull, rdGrpOnlineShareLink;
    RadioButton payFull,payPartial,payOl,payShareLink;

    Context context;

    //Pramotional Wallet...
    LinearLayout lnr_PramotionalWalletBlc;
    CheckBox chkPramotionalWalletBlc;
    EditText editPramotionalWalletBlc;
    TextView txtPramotionalWalletBlc;


    /**
     * Amount payable in full mode; method_first_call lowers it by the coupon amount, so once a
     * coupon is applied it differs from the next field.
     */
    String FullPayment = "0";
    /**
     * Undiscounted full amount, copied once in onCreate and not reassigned afterwards; it is the
     * base for each coupon recalculation, the Total_payment sent with the coupon request, and the
     * due amount and FullPayment extra returned.
     */
    String FullPayment_Without_Discount_Applied = "0";
    /**
     * Amount payable in partial mode; coupons do not change it.
     */
    String PartialPayment = "0";
    /**
     * Passed back unchanged as the MainWalletBalance extra; the wallet checks on this screen use
     * WalletBalance instead.
     */
    String MainWalletBalance = "0";
    String WalletBalance = "0";
    String PramotionalWalletBalance = "0";
    /**
     * The default of 10 is always replaced in onCreate; this percent and MainAmount_Promotional
     * are passed to GetPricing2 to get the cap on promotional wallet use.
     */
    String PramotionalWalletBalance_DeductionPercent = "10";
    String Before_PaymentScreen = "";
    /**
     * MainAmount is the amount still to pay in the current mode after any promotional deduction,
     * and the wallet box and gateway figures are derived from it. MainAmount_Promotional is the
     * base for the promotional cap and is set to the possibly discounted FullPayment in both
     * modes.
     */
    String MainAmount = "0",MainAmount_Promotional = "0";

    /**
     * In method_first_call, Yes disables partial payment and hides the share link, and No offers
     * both; sendData maps it to the paidByMe flag.
     */
    String PayByMe = "Yes";

    String isPromoCodeApplied = "0";//check Coupon Discount Applied or Not...
    String isPromoCodeApplied_Amount = "0";//check Coupon Discount Amount...
    String isPromoCodeApplied_In = "";//check Coupon Discount In Amount or Percent...

    /**
     * Counts whether the wallet text watcher has been installed; each caller checks for 0 and
     * increments before calling walletBalanceTextChange_checked, so the watcher is added once
     * however many of those paths run.
     */
    Integer methodInitialization = 0;

    LinearLayout root;

    /**
     * Created lazily by applyCode and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    //for back...
    String PaymentAmount = "0";
    /**
     * S_PromoCode and Type_Of_Travel are set by the apply click just before applyCode and are read
     * in its getParams.
     */
    String S_PromoCode = "";
    String Type_Of_Travel = "";
    /**
     * These fields are written by sendData and become result extras; each flag uses 1 for used and
     * 0 for not used.
     */
    String WalletUsed_flag = "";
    String PromoWalletUsed_flag="";
    String WalletAmountDeduction = "";
    String PramotionalWalletDeductionAmt="";
    /**
     * PaymentGatewayAmt is the amount left for the online gateway and is rewritten whenever
     * MainAmount or the wallet box changes; amountForShareLink gets a real amount only when the
     * share-link option is clicked.
     */
    String shareLinkFlag = "",paidByMe="",PaymentGatewayAmt="",amountForShareLink="",PaymentGatewayUsed_flag="",PaymentMode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_payment_v2v);
        context = Booking_Payment_V2V.this;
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

        // Loads the booker id and booking details first, because applyCode reads them when a
        // coupon is applied.
        SharedPreference();

        Intent intent = getIntent();
        Key = intent.getStringExtra("Key");
        // Each amount extra is parsed as a double and rounded to a whole number, e.g. 1499.5
        // becomes 1500, so the later Integer.parseInt calls can read it; each of these extras has
        // to be present and numeric for onCreate to get past this point.
        FullPayment = String.valueOf(Math.round(Double.parseDouble(intent.getStringExtra("FullPayment"))));
        // Snapshot of the undiscounted price, so that applying another coupon starts again from
        // the original amount rather than from an already reduced one.
        FullPayment_Without_Discount_Applied = FullPayment;
        PartialPayment = String.valueOf(Math.round(Double.parseDouble(intent.getStringExtra("PartialPayment"))));
        MainWalletBalance = String.valueOf(Math.round(Double.parseDouble(intent.getStringExtra("MainWalletBalance"))));
        WalletBalance = String.valueOf(Math.round(Double.parseDouble(intent.getStringExtra("WalletBalance"))));
        PramotionalWalletBalance = String.valueOf(Math.round(Double.parseDouble(intent.getStringExtra("PramotionalWalletBalance"))));
        PramotionalWalletBalance_DeductionPercent = String.valueOf(Math.round(Double.parseDouble(intent.getStringExtra("PramotionalWalletBalance_DeductionPercent"))));
        Before_PaymentScreen = intent.getStringExtra("BackToScreen");
        // PayByMe and TravelType are compared with equals later, so every launching Intent is
        // expected to supply them.
        PayByMe = intent.getStringExtra("Pay_By_Me");
        TravelType = intent.getStringExtra("TravelType");


        //For the First time above PROMO CODE is Not Applied...
        method_first_call("0","0","");

        // Listeners are attached after method_first_call has pre-filled and pre-ticked the boxes;
        // setChecked calls do not fire these click listeners anyway. payOl gets no listener, and
        // its state is only read when confirming.
        chkWalletBlc.setOnClickListener(this);
        chkPramotionalWalletBlc.setOnClickListener(this);
        payFull.setOnClickListener(this);
        payPartial.setOnClickListener(this);
        payConfirmBook.setOnClickListener(this);
        apply.setOnClickListener(this);
        payShareLink.setOnClickListener(this);

    }


    @Override
    protected void onDestroy() {
        // Stops the Volley dispatchers when the screen goes away; the queue is still null if no
        // coupon was ever applied.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        // Main wallet checkbox. When it is ticked, the typed amount is checked first against
        // MainAmount and then against the balance shown in txtWalletBlc. For example, with
        // MainAmount 5000, a balance of 2000 and 1200 typed, the online option shows Rs.3800 and
        // PaymentGatewayAmt becomes 3800. Typing exactly MainAmount, with enough balance, hides
        // both online options and sets the gateway amount to 0.
        if (view == chkWalletBlc) {
            if (chkWalletBlc.isChecked()) {
                try {
                    rdGrpOnlineShareLink.clearCheck();
                    // Parsing sits inside the try so that a blank or non-numeric wallet box or
                    // balance label lands in the catch, which unticks the box again.
                    Integer wallet_bal = Integer.parseInt(txtWalletBlc.getText().toString());
                    Integer entered_amt = Integer.parseInt(editWalletBlc.getText().toString());
                    Integer payment_amt = Integer.parseInt(MainAmount);
                    // Both failure branches call walletAmountGreater with flag 1, which unticks
                    // the box and clears the online options before the dialog shows.
                    if (payment_amt < entered_amt) {
                        chkWalletBlc.setChecked(false);
                        editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.red));
                        walletAmountGreater("", "Amount should be less than main amount?","1");
                    } else if (entered_amt > wallet_bal) {
                        editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.red));
                        walletAmountGreater("", "Amount entered is greater than wallet balance","1");
                    } else if (entered_amt.equals(payment_amt)) {

                        editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                        payOl.setVisibility(View.GONE);
                        payShareLink.setVisibility(View.GONE);
                        rdGrpOnlineShareLink.clearCheck();
                        payOl.setText(getResources().getString(R.string.payonline) + " Rs.0");
                        PaymentGatewayAmt = "0";

                        // The first tick installs the text watcher, so later edits to the wallet
                        // box recompute the split through SetTheFullAndPartialAmount.
                        if (methodInitialization == 0) {
                            methodInitialization = methodInitialization + 1;
                            walletBalanceTextChange_checked();
                        }
                    }  else if (entered_amt < payment_amt) {

                        payOl.setVisibility(View.VISIBLE);
                        // The share link comes back only when someone else may pay, that is, when
                        // PayByMe is No.
                        if (PayByMe.equals("No")) payShareLink.setVisibility(View.VISIBLE);
                        editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                        int remaining_bal = payment_amt - entered_amt;
                        payOl.setText(getResources().getString(R.string.payonline) + " Rs." + remaining_bal);
                        PaymentGatewayAmt = String.valueOf(remaining_bal);

                        if (methodInitialization == 0) {
                            methodInitialization = methodInitialization + 1;
                            walletBalanceTextChange_checked();
                        }
                        // Reaching here leaves an amount for the gateway, so the first child of
                        // the online group is selected by default.
                        RadioButton radioButton = (RadioButton) rdGrpOnlineShareLink.getChildAt(0);
                        radioButton.setChecked(true);//select the first payment option
                    }

                } catch (Exception e) {
                    chkWalletBlc.setChecked(false);
                    rdGrpOnlineShareLink.clearCheck();
                    Toast.makeText(context, "Edit Wallet Balance is not Blank", Toast.LENGTH_SHORT).show();
                }

            } else {
                // Unticking puts the smaller of wallet balance and MainAmount back in the box and
                // sends the whole MainAmount to the gateway again; e.g. balance 2000 and
                // MainAmount 5000 give 2000 in the box and Rs.5000 online.
                if (Integer.parseInt(WalletBalance) < Integer.parseInt(MainAmount)) {
                    editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    editWalletBlc.setText(WalletBalance);
                } else {
                    editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    editWalletBlc.setText(MainAmount);
                }

                payOl.setText(getResources().getString(R.string.payonline) + " Rs." + MainAmount);
                RadioButton radioButton = (RadioButton) rdGrpOnlineShareLink.getChildAt(0);
                radioButton.setChecked(true);//select the first payment option
                PaymentGatewayAmt = MainAmount;

                payOl.setVisibility(View.VISIBLE);
                if (PayByMe.equals("No")) payShareLink.setVisibility(View.VISIBLE);
            }
        }


        // Promotional wallet checkbox. Each tick starts from the undeducted amount through
        // refresh_Wallet_for_PramotionalWalletChecked, so ticking twice never subtracts twice.
        // Unticking only runs that reset, which also unticks the main wallet.
        if (view == chkPramotionalWalletBlc) {

            if (chkPramotionalWalletBlc.isChecked()) {
                refresh_Wallet_for_PramotionalWalletChecked();

                Integer enteredAmtForPramotional;
                try {
                    enteredAmtForPramotional = Integer.parseInt(editPramotionalWalletBlc.getText().toString());
                } catch (NumberFormatException e) {
                    chkPramotionalWalletBlc.setChecked(false);
                    Toast.makeText(context, "Provide Amount In Pramotional Wallet Box", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The typed amount may not exceed the promotional balance; the box is unticked and
                // nothing is deducted, though the reset above has already run.
                if (enteredAmtForPramotional > Integer.parseInt(PramotionalWalletBalance)) {
                    chkPramotionalWalletBlc.setChecked(false);
                    Toast.makeText(context, "Amount entered is greater than wallet balance", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The cap comes from GetPricing2, using the deduction percent and
                // MainAmount_Promotional, and its result must parse as an integer.
                String finalAmtForPramotional = GetPricing2.getPercentDeductionAmount(Double.parseDouble(PramotionalWalletBalance_DeductionPercent), Double.parseDouble(MainAmount_Promotional));
                Integer deductionAmountForPramotional = Integer.parseInt(finalAmtForPramotional);

                // Subtracts the smaller of the cap and the typed amount. With a cap of 500 and
                // MainAmount 5000, typing 800 leaves 4500 and typing 300 leaves 4700; the reduced
                // MainAmount then drives the wallet box and the gateway amount.
                if (deductionAmountForPramotional < enteredAmtForPramotional) {
                    MainAmount = String.valueOf(Integer.valueOf(Integer.parseInt(MainAmount) - deductionAmountForPramotional));
                } else {
                    MainAmount = String.valueOf(Integer.valueOf(Integer.parseInt(MainAmount) - enteredAmtForPramotional));
                }
                payOl.setText(getResources().getString(R.string.payonline) + " Rs." + MainAmount);
                PaymentGatewayAmt = MainAmount;

                //changing the text of the payment WALLET box
                if (Integer.parseInt(WalletBalance) < Integer.parseInt(MainAmount)) {
                    editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    editWalletBlc.setText(WalletBalance);
                } else {
                    editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    editWalletBlc.setText(MainAmount);
                }
                RadioButton radioButton = (RadioButton) rdGrpOnlineShareLink.getChildAt(0);
                radioButton.setChecked(true);//select the first payment option


            } else {
                refresh_Wallet_for_PramotionalWalletChecked();
            }
        }


        // Switching to full payment unticks the main wallet, shows both online options and reruns
        // the pre-fill chain against the full amount; setTheDefaultRadioSelection then re-ticks
        // the wallets that have a balance.
        if (view == payFull) {
            chkWalletBlc.setChecked(false);
            rdGrpOnlineShareLink.clearCheck();
            payOl.setVisibility(View.VISIBLE);
            payShareLink.setVisibility(View.VISIBLE);
            MainAmount = FullPayment;
            txtWalletBlc.setText(WalletBalance);
            txtPaymentAmount.setText(getResources().getString(R.string.FullPayment) + " Rs. " + FullPayment);

            // A coupon and the promotional wallet are not combined: while a coupon is applied the
            // promotional row stays hidden.
            if (isPromoCodeApplied.equals("1")) {
                lnr_PramotionalWalletBlc.setVisibility(View.GONE);
            } else {
                lnr_PramotionalWalletBlc.setVisibility(View.VISIBLE);//pramotional wallet
            }
            SetUpPramotional_Wallet_amount();

            SetUpWallet_amount();
            setTheDefaultRadioSelection();

        }

        // Same chain as full payment, but with PartialPayment as MainAmount;
        // MainAmount_Promotional is left at the full amount, so the promotional cap is still based
        // on the full price.
        if (view == payPartial) {
            chkWalletBlc.setChecked(false);
            rdGrpOnlineShareLink.clearCheck();
            payOl.setVisibility(View.VISIBLE);
            payShareLink.setVisibility(View.VISIBLE);
            MainAmount = PartialPayment;
            txtWalletBlc.setText(WalletBalance);
            txtPaymentAmount.setText(getResources().getString(R.string.PartialPayment) + " Rs. " + PartialPayment);

            if (isPromoCodeApplied.equals("1")) {
                lnr_PramotionalWalletBlc.setVisibility(View.GONE);
            } else {
                lnr_PramotionalWalletBlc.setVisibility(View.VISIBLE);//pramotional wallet
            }
            SetUpPramotional_Wallet_amount();

            SetUpWallet_amount();

            setTheDefaultRadioSelection();
        }

        if (view == payConfirmBook) {
            sendResponceBackToBefore_Payment_Screen();
        }

        // An empty coupon box only shows a toast. Otherwise Key is mapped to the capitalised
        // travel type sent as Type_Of_Travel; any other Key leaves Type_Of_Travel at its previous
        // value.
        if (view == apply) {
            if (editPromoCode.getText().toString().equals("") || editPromoCode.getText().toString() == null) {
                Toast.makeText(context, "Please Fill Coupon Code", Toast.LENGTH_SHORT).show();
            } else {
                S_PromoCode = editPromoCode.getText().toString();

                if (Key.equals("outstation")) Type_Of_Travel = "Outstation";
                else if (Key.equals("local")) Type_Of_Travel = "Local";
                else if (Key.equals("oneway")) Type_Of_Travel = "Oneway";
                applyCode();

            }
        }


        // Choosing the share link drops both wallets, resets MainAmount to the current mode's
        // amount (undoing any promotional deduction) and puts that whole amount on the link, e.g.
        // partial 1000 gives Rs.1000. The gateway figure is set to it too, but sendData zeroes it
        // while the share link is checked.
        if (view == payShareLink) {
            if (payShareLink.isChecked()) {
                if (payFull.isChecked()) MainAmount = FullPayment;
                else MainAmount = PartialPayment;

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
                // Apart from being zeroed in sendData, this is the only place amountForShareLink
                // is written, so the Rs.10 check in sendData reads the amount from the last
                // share-link click.
                amountForShareLink = MainAmount;

                payOl.setText(getResources().getString(R.string.payonline) + " Rs." + MainAmount);
                PaymentGatewayAmt = MainAmount;

            } else {
                payShareLink.setChecked(false);
            }

        }
    }


    /**
     * Adds a watcher that recomputes the wallet split on every change to the wallet box while the
     * wallet is ticked and a payment mode is chosen. It also fires on setText calls made by the
     * code, not only on typing. Calling this more than once would stack watchers, so callers guard
     * it with methodInitialization.
     */
    public void walletBalanceTextChange_checked() {
        editWalletBlc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both modes call the same method because SetTheFullAndPartialAmount works from
                // MainAmount, which already holds the chosen mode's amount.
                if (chkWalletBlc.isChecked()) {
                    if (payFull.isChecked()) {
                        SetTheFullAndPartialAmount();
                    } else if (payPartial.isChecked()) {
                        SetTheFullAndPartialAmount();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows a non-cancellable one-button dialog with the given heading and message. A flag of 1
     * unticks the wallet and clears the online options at once; any other flag leaves them as they
     * are. Pressing OK puts the smaller of wallet balance and MainAmount back in the box, and if
     * the wallet is still ticked the watcher then recomputes the split.
     */
    void walletAmountGreater(String heading, String message, String wallet_flag) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_call_as_condition);
        dialog.setCancelable(false);
        TextView yes = dialog.findViewById(R.id.question);
        TextView no = dialog.findViewById(R.id.text);
        Button ok = dialog.findViewById(R.id.ok);
        Button later = dialog.findViewById(R.id.later);
        later.setVisibility(View.GONE);
        yes.setText(heading);
        no.setText(message);

        if (wallet_flag.equals("1")) {
            //for first check...
            chkWalletBlc.setChecked(false);
            rdGrpOnlineShareLink.clearCheck();
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                if (Integer.parseInt(WalletBalance) < Integer.parseInt(MainAmount)) {
                    editWalletBlc.setText(WalletBalance);
                } else {
                    editWalletBlc.setText(MainAmount);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirming needs at least one wallet or one online option ticked; otherwise a snackbar asks
     * for a choice. Data is sent only when TravelType is P2P and Key is outstation, local or
     * oneway, and any other combination returns without feedback.
     */
    public void sendResponceBackToBefore_Payment_Screen() {
        if (chkPramotionalWalletBlc.isChecked() || chkWalletBlc.isChecked() || payOl.isChecked() || payShareLink.isChecked()) {
            if (TravelType.equals("P2P")) {
                if (Key.equals("outstation")) {
                    sendData();
                } else if (Key.equals("local")) {
                    sendData();
                } else if (Key.equals("oneway")) {
                    sendData();
                }
            }
        } else
            Snackbar.make(root, "Please Select Atleast One Field", Snackbar.LENGTH_LONG).show();
    }


    /**
     * Turns the current screen state into result extras, validates the online amounts and finishes
     * with RESULT_OK. An unticked wallet reports 0, and a blank box also becomes 0.
     */
    public void sendData() {

        WalletAmountDeduction = editWalletBlc.getText().toString();
        if (chkWalletBlc.isChecked()) WalletUsed_flag = "1";
        else {
            WalletUsed_flag = "0";
            WalletAmountDeduction = "0";
        }
        if (WalletAmountDeduction.equals("") || WalletAmountDeduction == null) WalletAmountDeduction = "0";

        PramotionalWalletDeductionAmt = editPramotionalWalletBlc.getText().toString();
        if (chkPramotionalWalletBlc.isChecked()) PromoWalletUsed_flag = "1";
        else { PromoWalletUsed_flag = "0"; PramotionalWalletDeductionAmt = "0";
        }
        if (PramotionalWalletDeductionAmt.equals("") || PramotionalWalletDeductionAmt == null) PramotionalWalletDeductionAmt = "0";


        // The share link and the gateway each need at least Rs.10, and below that a toast is shown
        // and the screen stays open. Whichever one is chosen zeroes the other's amount, so at most
        // one online amount is sent.
        if (payShareLink.isChecked()) {
            shareLinkFlag = "1";
            if (Integer.parseInt(amountForShareLink)<10)
            {
                Toast.makeText(context, "Please Set Share Link Amount More Than Rs 10", Toast.LENGTH_SHORT).show();
                return;
            }
            else {
                PaymentGatewayAmt = "0";
            }
        }
        else { shareLinkFlag = "0"; amountForShareLink = "0"; }

        if (payOl.isChecked()) {
            PaymentGatewayUsed_flag = "1";
            if (Integer.parseInt(PaymentGatewayAmt)<10)
            {
                Toast.makeText(context, "Please Set Payment Gateway Amount More Than Rs 10", Toast.LENGTH_SHORT).show();
                return;
            }
            else {
                amountForShareLink = "0";
            }

        } else { PaymentGatewayUsed_flag = "0"; PaymentGatewayAmt = "0"; }

        if (PayByMe.equals("Yes")) paidByMe = "1";
        else paidByMe = "0";

        // PaymentAmount is the mode's own amount, so in full mode it is the coupon-reduced
        // FullPayment. With no mode checked, PaymentMode keeps its previous value, which is empty
        // on a first confirm and fails the check below.
        if (payFull.isChecked()) {
            PaymentMode = "full";
            PaymentAmount = FullPayment;
        } else if (payPartial.isChecked()) {
            PaymentMode = "Partial";
            PaymentAmount = PartialPayment;
        }


        // Every one of these values must be non-empty before a result is built; otherwise only a
        // toast is shown and the screen stays open.
        if (!WalletUsed_flag.equals("") && !WalletAmountDeduction.equals("") && !shareLinkFlag.equals("") &&
                !paidByMe.equals("") && !PaymentGatewayAmt.equals("") && !amountForShareLink.equals("") && !PaymentGatewayUsed_flag.equals("") && !PaymentMode.equals("")) {

            Integer temp = 0;
            Integer dueAmount = temp;

            // duePayment is what the booking still lacks after this payment, measured against the
            // undiscounted price. In partial mode, full 5000 and partial 1000 give 4000; in full
            // mode with a 500 coupon (FullPayment 4500), it gives 500.
            if (payPartial.isChecked()) {
                dueAmount = Integer.parseInt(FullPayment_Without_Discount_Applied) - Integer.parseInt(PartialPayment);
            } else {
                dueAmount = Integer.parseInt(FullPayment_Without_Discount_Applied) - Integer.parseInt(FullPayment);
            }

            Intent intent = new Intent();
            intent.putExtra("MainWalletBalance", MainWalletBalance);
            intent.putExtra("isWalletUsed", WalletUsed_flag);
            intent.putExtra("walletDeductionAmt", WalletAmountDeduction);
            // WalletClaimAmountDeduction carries the wallet balance, not the amount deducted,
            // which goes in walletDeductionAmt.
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
            intent.putExtra("duePayment", String.valueOf(dueAmount));

            // The FullPayment extra carries the undiscounted price; the coupon details travel
            // separately in the three Coupon extras above.
            intent.putExtra("FullPayment", FullPayment_Without_Discount_Applied);
            intent.putExtra("PartialPayment", PartialPayment);

            intent.putExtra("paidByMe", paidByMe);
            setResult(RESULT_OK, intent);

            finish();
        } else {
            Toast.makeText(context, "Please Select Atleast One Flag", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Pre-fills the promotional box with the smaller of the promotional balance and the cap from
     * GetPricing2: balance 300 with cap 500 gives 300, and balance 800 with cap 500 gives 500. The
     * row is hidden and the box set to 0 when that amount is zero or less or a coupon is applied.
     * Any parse failure only shows a toast and leaves the box as it was.
     */
    public void SetUpPramotional_Wallet_amount(){
        Integer walletBalance;

        try {
            if (isPromoCodeApplied.equals("1")) {
                lnr_PramotionalWalletBlc.setVisibility(View.GONE);
            } else {
                lnr_PramotionalWalletBlc.setVisibility(View.VISIBLE);//pramotional wallet
            }
            // Unticked here so that setTheDefaultRadioSelection decides afresh whether to tick it.
            chkPramotionalWalletBlc.setChecked(false);
            txtPramotionalWalletBlc.setText(PramotionalWalletBalance);

            walletBalance = Integer.parseInt(PramotionalWalletBalance);

            String finalAmountForPramotional = GetPricing2.getPercentDeductionAmount(Double.parseDouble(PramotionalWalletBalance_DeductionPercent), Double.parseDouble(MainAmount_Promotional));

            Integer deductionAmountForPramotional = Integer.parseInt(finalAmountForPramotional);
            if (walletBalance > deductionAmountForPramotional)
            {
                if (deductionAmountForPramotional<=0){//if zero
                    lnr_PramotionalWalletBlc.setVisibility(View.GONE);
                    editPramotionalWalletBlc.setText("0");
                }
                else {
                    if (isPromoCodeApplied.equals("1")) {//if promo code applied..
                        lnr_PramotionalWalletBlc.setVisibility(View.GONE);
                        editPramotionalWalletBlc.setText("0");
                    } else {//if promo code not applied..
                        lnr_PramotionalWalletBlc.setVisibility(View.VISIBLE);
                        editPramotionalWalletBlc.setText(""+deductionAmountForPramotional);
                    }
                }

            }
            else
            {
                if (walletBalance<=0){//if zero
                    lnr_PramotionalWalletBlc.setVisibility(View.GONE);
                    editPramotionalWalletBlc.setText("0");
                }
                else {
                    if (isPromoCodeApplied.equals("1")) {//if promo code applied..
                        lnr_PramotionalWalletBlc.setVisibility(View.GONE);
                        editPramotionalWalletBlc.setText("0");
                    } else {//if promo code not applied..
                        lnr_PramotionalWalletBlc.setVisibility(View.VISIBLE);
                        editPramotionalWalletBlc.setText(""+walletBalance);
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts the smaller of wallet balance and MainAmount in the wallet box, shows MainAmount on
     * both online options and resets the gateway amount to the whole MainAmount.
     */
    public void SetUpWallet_amount(){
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
     * Undoes any promotional deduction by resetting MainAmount to the checked mode's amount, then
     * unticks the main wallet, re-fills the wallet box and online labels from that amount and
     * clears the online choice. When neither mode is checked, MainAmount keeps its current value.
     */
    public void refresh_Wallet_for_PramotionalWalletChecked(){

        if (payFull.isChecked()) MainAmount = FullPayment;
        else if (payPartial.isChecked())  MainAmount = PartialPayment;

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
        if (PayByMe.equals("No")) payShareLink.setVisibility(View.VISIBLE);
        rdGrpOnlineShareLink.clearCheck();
    }

    /**
     * Applies the defaults after a pre-fill: the promotional wallet is ticked when it has a
     * balance and no coupon is applied, and the main wallet is ticked when its balance is
     * positive. Ticking with setChecked does not run onClick, so the promotional deduction is
     * repeated here. The promotional step runs first so that the wallet box and the split use the
     * reduced MainAmount.
     */
    public void setTheDefaultRadioSelection(){
        Integer pramotionalWallet = Integer.parseInt(PramotionalWalletBalance);
        Integer wallet_bal = Integer.parseInt(WalletBalance);

        //condition for pramotional wallet
        if (pramotionalWallet > 0 && isPromoCodeApplied.equals("0"))//promo code not applied, so use the pramotional wallet by default
        {
            chkPramotionalWalletBlc.setChecked(true);

            // Reads the amount SetUpPramotional_Wallet_amount has just pre-filled, which is
            // already no more than the cap, so MainAmount 5000 with 300 pre-filled becomes 4700.
            Integer enteredAmtForPramotional = Integer.parseInt(editPramotionalWalletBlc.getText().toString());
            String finalAmtForPramotional = GetPricing2.getPercentDeductionAmount(Double.parseDouble(PramotionalWalletBalance_DeductionPercent), Double.parseDouble(MainAmount_Promotional));
            Integer deductionAmountForPramotional = Integer.parseInt(finalAmtForPramotional);
            if (deductionAmountForPramotional < enteredAmtForPramotional) {
                MainAmount = String.valueOf(Integer.valueOf(Integer.parseInt(MainAmount) - deductionAmountForPramotional));
            } else {
                MainAmount = String.valueOf(Integer.valueOf(Integer.parseInt(MainAmount) - enteredAmtForPramotional));
            }


            //changing the text of the payment WALLET box
            if (Integer.parseInt(WalletBalance) < Integer.parseInt(MainAmount)) {
                editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                editWalletBlc.setText(WalletBalance);
            } else {
                editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                editWalletBlc.setText(MainAmount);
            }

            payOl.setText(getResources().getString(R.string.payonline) + " Rs." + MainAmount);
            RadioButton radioButton = (RadioButton) rdGrpOnlineShareLink.getChildAt(0);
            radioButton.setChecked(true);//select the first payment option
            PaymentGatewayAmt = MainAmount;

        } else {
            // With no promotional balance, or with a coupon applied, the whole promotional row is
            // hidden.
            lnr_PramotionalWalletBlc.setVisibility(View.GONE);
        }

//condition for wallet
        if (wallet_bal > 0) {
            // A positive balance ticks the main wallet and splits MainAmount between the wallet
            // box and the gateway; a zero or negative balance hides the wallet row instead.
            chkWalletBlc.setChecked(true);
            SetTheFullAndPartialAmount();
        } else {
            lnr_walletBlc.setVisibility(View.GONE);
        }
    }



    /**
     * Splits MainAmount between the wallet box and the gateway. A typed amount above MainAmount or
     * above the shown balance turns the box red and opens the dialog with flag 0, which leaves the
     * wallet ticked. Otherwise the rest goes online: 5000 with 1200 typed gives Rs.3800, and
     * exactly 5000 hides the online options with a gateway amount of 0. MainAmount is parsed
     * before the try.
     */
    public void SetTheFullAndPartialAmount() {
        Integer payment_amt = Integer.parseInt(MainAmount);
        try {
            Integer entered_amt = Integer.parseInt(editWalletBlc.getText().toString());
            Log.e("Text_WalletBlc",""+txtWalletBlc.getText().toString());
            Integer wallet_bal = Integer.parseInt(txtWalletBlc.getText().toString());
            if (entered_amt > payment_amt) {
                editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.red));
                walletAmountGreater("", "Amount should be less than main amount?","0");
            } else if (entered_amt > wallet_bal) {
                editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.red));
                walletAmountGreater("", "Amount entered is greater than wallet balance","0");
            } else {
                int remaining_bal = payment_amt - entered_amt;
                if (remaining_bal == 0) {
                    payOl.setVisibility(View.GONE);
                    payShareLink.setVisibility(View.GONE);
                    rdGrpOnlineShareLink.clearCheck();
                    payOl.setText(getResources().getString(R.string.payonline) + " Rs.0");
                    PaymentGatewayAmt = "0";
                } else if (remaining_bal>0) {
                    payOl.setVisibility(View.VISIBLE);
                    RadioButton radioButton = (RadioButton) rdGrpOnlineShareLink.getChildAt(0);
                    radioButton.setChecked(true);//select the first payment option
                    editWalletBlc.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    payOl.setText(getResources().getString(R.string.payonline) + " Rs." + remaining_bal);
                    PaymentGatewayAmt = String.valueOf(remaining_bal);
                }

            }
        } catch (Exception e) {
            //wallet box left empty or not a number..
            Toast.makeText(Booking_Payment_V2V.this, "Provide Amount In Wallet Box", Toast.LENGTH_SHORT).show();
            // A blank or non-numeric box, which happens while typing, sends the whole MainAmount
            // to the gateway.
            payOl.setText(getResources().getString(R.string.payonline) + " Rs." + payment_amt);
            PaymentGatewayAmt = String.valueOf(payment_amt);
        }
    }



    /**
     * Sets up the screen for a coupon state: onCreate calls it with no coupon and applyCode with a
     * fixed amount discount. It stores the coupon fields, derives FullPayment, picks the payment
     * mode from PayByMe, then runs the promotional pre-fill, the wallet pre-fill and the default
     * selection in that order, installing the wallet watcher once. An exception anywhere ends in a
     * toast, and the later steps are then not run.
     */
    private void method_first_call(String PromoCode_Applied_flag, String PromoCode_Applied_amount, String PromoCode_InAmount) {

        try {
            isPromoCodeApplied = PromoCode_Applied_flag;
            isPromoCodeApplied_Amount = PromoCode_Applied_amount;
            isPromoCodeApplied_In = PromoCode_InAmount;

            if (isPromoCodeApplied.equals("1")) {
                // Each call with the flag "1" subtracts the discount from
                // FullPayment_Without_Discount_Applied, so a new coupon replaces the old one. For
                // example, 5000 with a 500 discount becomes 4500.
                FullPayment = String.valueOf(Integer.valueOf(Integer.parseInt(FullPayment_Without_Discount_Applied) - Integer.parseInt(isPromoCodeApplied_Amount)));
                // Nothing hides the coupon row again once it has been shown.
                lnr_promocode_apply.setVisibility(View.VISIBLE);
            }


            txtWalletBlc.setText(WalletBalance);

            // With PayByMe Yes, the mode group is hidden, partial is disabled and the group's
            // second child is checked, and the label reports full payment. With No, the first
            // child is checked and both modes and the share link are offered. For any other value
            // nothing is checked, and neither branch below runs.
            if (PayByMe.equals("Yes")) {
                payPartial.setEnabled(false);
                rdGrpPayFull.clearCheck();
                RadioButton radioButton = (RadioButton) rdGrpPayFull.getChildAt(1);
                radioButton.setChecked(true);//select the second radio button.
                rdGrpPayFull.setVisibility(View.GONE);
                txtSelectMode.setText(getResources().getString(R.string.yourPaymentMode) + " is Full Payment");
                payShareLink.setVisibility(View.GONE);
            } else if (PayByMe.equals("No")) {
                payPartial.setEnabled(true);
                rdGrpPayFull.clearCheck();
                RadioButton radioButton = (RadioButton) rdGrpPayFull.getChildAt(0);
                radioButton.setChecked(true);//select the first radio button.
                rdGrpPayFull.setVisibility(View.VISIBLE);
                txtSelectMode.setText(getResources().getString(R.string.selectPaymentMode));
                payShareLink.setVisibility(View.VISIBLE);
            }

            if (payPartial.isChecked()) {
                MainAmount = PartialPayment;
                if (isPromoCodeApplied.equals("1")) {
                    txtPromocodeApply.setText(getResources().getString(R.string.msg_promo_partial));
                }
                txtPaymentAmount.setText(getResources().getString(R.string.PartialPayment) + " Rs. " + PartialPayment);

                // The promotional cap is based on the possibly discounted full amount, even in
                // partial mode.
                MainAmount_Promotional = FullPayment;
                SetUpPramotional_Wallet_amount();

                SetUpWallet_amount();
                setTheDefaultRadioSelection();

                if (methodInitialization == 0) {
                    methodInitialization = methodInitialization + 1;
                    walletBalanceTextChange_checked();
                }
            } else if (payFull.isChecked()) {
                MainAmount = FullPayment;
                if (isPromoCodeApplied.equals("1")) {
                    txtPromocodeApply.setText(getResources().getString(R.string.msg_promo_full));
                }
                txtPaymentAmount.setText(getResources().getString(R.string.FullPayment) + " Rs. " + FullPayment);

                MainAmount_Promotional = FullPayment;
                SetUpPramotional_Wallet_amount();

                SetUpWallet_amount();
                setTheDefaultRadioSelection();

                if (methodInitialization == 0) {
                    methodInitialization = methodInitialization + 1;
                    walletBalanceTextChange_checked();
                }
            }

        } catch (Exception e) {
            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }



    // *****************************Coupon Code Below*****************************
    public void applyCode() {

        // Posts the coupon with the booker id, booking dates, car type, city, travel type and the
        // undiscounted total, behind a non-cancellable spinner that each outcome dismisses. Only
        // status 1 with discount_in A is acted on. Other discount types are ignored, and any other
        // status shows the server's message.
        final KProgressHUD hud =KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setDimAmount(0.5f).setAnimationSpeed(2);
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendorapi.example/get_estimated_discount_from_promocode_ws", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hud.dismiss();
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String msg = object.getString("message");

                    if (status.equals("1")) {

                        JSONObject jsonObject = object.getJSONObject("discount_info");
                        String discount_In = jsonObject.getString("discount_in");

                        if (discount_In.equals("A")) {
                            // Resetting before the rerun clears any promotional deduction from
                            // MainAmount, so the new coupon is worked out from the mode's own
                            // amount.
                            refresh_Wallet_for_PramotionalWalletChecked();
                            String discount_Amount = jsonObject.getString("discount_amount");
                            method_first_call("1", discount_Amount, discount_In);
                        }


                    } else {
                        Toast.makeText(context, ""+msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    hud.dismiss();
                    Log.e("Error apply ", "" + e);
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Log.e("Error apply ", "" + error);
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("promo_code", S_PromoCode);
                params.put("booker_id", vid);
                // Sent as a float string, e.g. 5000 becomes 5000.0.
                params.put("Total_payment", ""+Float.parseFloat(FullPayment_Without_Discount_Applied));
                params.put("From_date", pickupdate);
                params.put("To_date",to_date);
                params.put("Car_type_id", Car_type_id);
                params.put("Type_Of_Travel", Type_Of_Travel);
                params.put("booking_type", "p2p");
                params.put("city", fromcity);
                Log.d("params", params.toString());
                return params;
            }
        };
        // Allows a 60 second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // One request queue is created on the first apply and reused afterwards.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);

    }



    /**
     * Reads the booker id from the GetProfile preferences and the booking details from Result;
     * missing entries become empty strings and are sent as they are with the coupon request.
     */
    private void SharedPreference() {
        SharedPreferences prefs = getSharedPreferences("GetProfile", MODE_PRIVATE);
        vid = prefs.getString("VID", "");

        SharedPreferences sharePrefs = getSharedPreferences("Result", Context.MODE_PRIVATE);
        pickupdate = sharePrefs.getString("pickupdate", "");
        to_date = sharePrefs.getString("dropdate", "");
        Car_type_id = sharePrefs.getString("Car_type_id", "");
        fromcity = sharePrefs.getString("from", "");

    }
}
