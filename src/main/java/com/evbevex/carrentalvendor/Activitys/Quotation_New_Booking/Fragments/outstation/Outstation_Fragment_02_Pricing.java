/*
 * Drives the pricing step of an outstation quotation: it reads trip details saved earlier in the
 * quotation preferences, lets the vendor price the trip per kilometre (Normal) or as a lump sum,
 * and posts the finished quotation to the server. Creating the view fills the rate fields from
 * preferences and requests company settings (below-buffer acceptance flag, buffer percent, float
 * radius), which are kept in string fields and read later by the share check and the request body.
 * Get pricing posts the trip data and, on success, fills the normal pricing result and keeps the
 * returned data object as JSON text. Sharing runs a per-day minimum billing check, then an
 * advance-payment dialog, then a confirmation dialog whose confirm builds the parameter map and
 * posts it. In pay-by-me mode a notification request for the returned booking id is chained before
 * the host activity is refreshed.
 */
package com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.outstation;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.ClassSharedPreference;
import com.evbevex.carrentalvendor.Activitys.Quotation_New_Booking.Fragments.ActivityQuotation;
import com.evbevex.carrentalvendor.Interfaces.MASTERURL;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.Utils.App;
import com.evbevex.carrentalvendor.Utils.ClassDate;
import com.evbevex.carrentalvendor.Utils.GetPricing2;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the single click listener for the radio buttons and buttons wired in findViewById, so
 * every click is dispatched through onClick by comparing view references.
 */
public class Outstation_Fragment_02_Pricing extends Fragment implements View.OnClickListener, MASTERURL {

    TextView txtRoutePath, edit_CalculateDistance, edit_DayDrvLicence;
    TextView edit_normalYourComissionPercent, edit_normalYourComissionAmt, edit_normalEstimateBillingAmt;
    TextView txt_MarketRate, id_txt_message, edit_min_KmDay;
    EditText edit_RateKm, edit_lumpSumAmount, edit_lumpsumYourComissionPercent, edit_lumpsumYourComissionAmt;
    EditText edit_lumpsumEstimateBillingAmt, edit_lumpsumAdvancedAmtPay, edit_customerName, edit_customerMobile, edit_Remark;
    EditText edit_normalAdvancedAmtPay, edit_normalRateOfVendor;
    Button btn_get_pricing, btn_normal_pricing_share_quotation, btn_lumpSum_pricing_share_quotation, btn_share, btn_pay_by_me;
    LinearLayout layNormal, layLumpSum, layPricingNormal, lay_share_quotation, lay_payment, layCheckGenerateSlip;
    CheckBox checkboxGenerateDutySlip, checkboxTollInclude, checkboxStatePermitInclude, checkboxPayByMe, checkboxShareQuotationForVendors;
    RadioGroup radioGroup;
    RadioButton rb_Normal, rb_LumpSum;
    ClassSharedPreference classSharedPreference;
    SharedPreferences sharedPreferencesQuotation;
    Context context;
    ScrollView scrollView;
    String TAG = getClass().getSimpleName();
    /**
     * Defaults to "5" and is replaced in sharedPreference() by the TimeTravel preference of the
     * same name, which also falls back to "5".
     */
    String MinimumAdvanceBookingInterval = "5";

    /**
     * Holds the JSON text of the data object from the last successful pricing response; it stays
     * "0" until then, and share_quotation refuses "0" as pricing_array in normal mode.
     */
    String globalPricingArray = "0";
    /**
     * Total_Estimated_Billing from the pricing response, kept as the raw string and used unrounded
     * by the normal-mode minimum billing check, unlike the rounded value shown on screen.
     */
    String global_Total_Estimated_Billing_for_Normal_Pricing = "00";
    /**
     * radius_for_float from the company settings response, sent unchanged as the radius parameter
     * when a quotation is shared.
     */
    String global_radius_for_float = "0";

    /**
     * Per-day minimum billing that checkConditionsForShareQuotation compares against the per-day
     * amount without markup.
     */
    String globalMinimumBillingAmount = "0";
    /**
     * to_accept_below_buffer from company settings; only a value that parses to 1 lets a quote
     * below the buffered minimum be shared.
     */
    String global_PaymentApprovedFlag = "0";
    /**
     * buffer_for_vendor_markup from company settings, a percentage taken off the minimum billing
     * to form the second, lower threshold.
     */
    String global_Buffer_billing_percent = "0";
    /**
     * Read from the VenderID preferences under "vid" and sent as booker_id with each shared
     * quotation.
     */
    String vendor_id;


    Animation blink_animation;
    /**
     * Date pattern passed with the stored from and to dates when the share check counts the trip
     * days.
     */
    String outputPattern = "dd MMM, yyyy";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outstation__fragment__pricing, container, false);

        // The context must be set first because the preference helper, the animation, the dialogs
        // and every request below use it.
        context = getActivity();
        blink_animation = AnimationUtils.loadAnimation(context, R.anim.blink);
        classSharedPreference = new ClassSharedPreference();
        // Every trip value used on this screen (cities, dates, time, distance, rates, route) is
        // read through this preference object with the key names held by classSharedPreference.
        sharedPreferencesQuotation = classSharedPreference.initialiseSharedPreference(context);

        // Views are bound before any later step touches them; the message view starts blinking
        // right after.
        findViewById(view);
        id_txt_message.startAnimation(blink_animation);

        // Loads vendor_id now so it is ready before any share can be sent.
        sharedPreference();

        // Selects Normal and copies the stored rate, minimum km and allowance into the fields.
        setPaymentLayout();

        setLayoutSearchDistance();

        // The settings arrive asynchronously; until the response lands, the flag, buffer and
        // radius fields keep their "0" defaults, so an early share check uses those.
        api_getBasicCompanyLevelData();

        // The duty-slip checkbox row starts hidden.
        visibleGenerateDutySlip("0");

        return view;
    }

    /**
     * Binds every view from the inflated layout, attaches the vendor-rate watcher and routes
     * clicks to onClick; it must run before any method that reads these fields.
     */
    private void findViewById(View view) {

        txtRoutePath = view.findViewById(R.id.txtRoutePath);
        layNormal = view.findViewById(R.id.layNormal);
        layLumpSum = view.findViewById(R.id.layLumpSum);
        layPricingNormal = view.findViewById(R.id.lay_pricing_normal);
        lay_payment = view.findViewById(R.id.lay_payment);
        radioGroup = view.findViewById(R.id.radioGroup);
        rb_Normal = view.findViewById(R.id.rb_Normal);
        rb_LumpSum = view.findViewById(R.id.rb_LumpSum);
        txt_MarketRate = view.findViewById(R.id.txt_MarketRate);
        id_txt_message = view.findViewById(R.id.id_txt_message);
        edit_RateKm = view.findViewById(R.id.edit_RateKm);
        edit_min_KmDay = view.findViewById(R.id.edit_min_KmDay);
        edit_DayDrvLicence = view.findViewById(R.id.edit_DayDrvLicence);
        edit_lumpSumAmount = view.findViewById(R.id.edit_lumpSumAmount);
        edit_lumpsumYourComissionPercent = view.findViewById(R.id.edit_lumpsumYourComissionPercent);
        edit_lumpsumYourComissionAmt = view.findViewById(R.id.edit_lumpsumYourComissionAmt);
        edit_lumpsumEstimateBillingAmt = view.findViewById(R.id.edit_lumpsumEstimateBillingAmt);
        edit_lumpsumAdvancedAmtPay = view.findViewById(R.id.edit_lumpsumAdvancedAmtPay);
        edit_normalYourComissionPercent = view.findViewById(R.id.edit_normalYourComissionPercent);
        edit_normalYourComissionAmt = view.findViewById(R.id.edit_normalYourComissionAmt);
        edit_normalEstimateBillingAmt = view.findViewById(R.id.edit_normalEstimateBillingAmt);
        edit_normalAdvancedAmtPay = view.findViewById(R.id.edit_normalAdvancedAmtPay);
        edit_normalRateOfVendor = view.findViewById(R.id.edit_normalRateOfVendor);
        edit_CalculateDistance = view.findViewById(R.id.edit_CalculateDistance);
        btn_get_pricing = view.findViewById(R.id.btn_get_pricing);
        btn_lumpSum_pricing_share_quotation = view.findViewById(R.id.btn_lumpSum_pricing_share_quotation);
        btn_normal_pricing_share_quotation = view.findViewById(R.id.btn_normal_pricing_share_quotation);
        lay_share_quotation = view.findViewById(R.id.lay_share_quotation);

        /*****
         ******  Layout of Share Quotation */

        layCheckGenerateSlip = view.findViewById(R.id.layCheckGenerateSlip);
        edit_customerName = view.findViewById(R.id.edit_customerName);
        edit_customerMobile = view.findViewById(R.id.edit_customerMobile);
        edit_Remark = view.findViewById(R.id.edit_Remark);
        checkboxGenerateDutySlip = view.findViewById(R.id.checkboxGenerateDutySlip);
        checkboxTollInclude = view.findViewById(R.id.checkboxTollInclude);
        checkboxStatePermitInclude = view.findViewById(R.id.checkboxStatePermitInclude);
        checkboxPayByMe = view.findViewById(R.id.checkboxPayByMe);
        checkboxShareQuotationForVendors = view.findViewById(R.id.checkboxShareQuotationForVendors);
        scrollView = view.findViewById(R.id.scrollView);
        btn_share = view.findViewById(R.id.btn_share);
        btn_pay_by_me = view.findViewById(R.id.btn_pay_by_me);

        // Compares the vendor rate against the market rate and the rate per km as it is typed
        edit_normalRateOfVendor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The message is hidden on every keystroke and only shown again by a branch below
                // that sets it.
                try {
                    id_txt_message.setVisibility(View.GONE);
                    String marketRate = edit_normalRateOfVendor.getText().toString();
                    String rate_per_km = edit_RateKm.getText().toString();

                    try {
                        // If any of the three values fails to parse, for example an empty field
                        // while typing, the inner catch logs and the text colour stays as it was,
                        // with the message already hidden.
                        Double entered_marketRate = Double.parseDouble(marketRate);
                        // The stored market rate falls back to "0" when the key is absent.
                        Double predefined_marketRate = Double.parseDouble(sharedPreferencesQuotation.getString(classSharedPreference.marketRate, "0"));
                        Double dbl_rate_per_kmRate = Double.parseDouble(rate_per_km);
                        // With a stored market rate of 14 and rate per km of 18: typing 12 turns
                        // the text red with the low message, 14 turns it gray, 20 shows the high
                        // message without recolouring the text, and 16 turns it green.
                        if (entered_marketRate < predefined_marketRate) {
                            edit_normalRateOfVendor.setTextColor(context.getResources().getColor(R.color.red));
                            id_txt_message.setVisibility(View.VISIBLE);
                            id_txt_message.setTextColor(context.getResources().getColor(R.color.red));
                            id_txt_message.setText(R.string.pricing_low_message);
                        } else if (entered_marketRate.doubleValue() == predefined_marketRate.doubleValue()) {
                            edit_normalRateOfVendor.setTextColor(context.getResources().getColor(R.color.light_gray));
                            id_txt_message.setVisibility(View.GONE);
                        } else if (entered_marketRate > dbl_rate_per_kmRate) {
                            id_txt_message.setVisibility(View.VISIBLE);
                            id_txt_message.setTextColor(context.getResources().getColor(R.color.red));
                            id_txt_message.setText(R.string.pricing_high_message);
                        } else {
                            edit_normalRateOfVendor.setTextColor(context.getResources().getColor(R.color.appgreen));
                            id_txt_message.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage());
                    }
                } catch (Exception ex) {
                    edit_normalYourComissionPercent.setText("0.0");
                    edit_normalYourComissionAmt.setText("00");
                    Log.e(TAG, ex.getMessage());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rb_Normal.setOnClickListener(this);
        rb_LumpSum.setOnClickListener(this);
        btn_get_pricing.setOnClickListener(this);
        btn_lumpSum_pricing_share_quotation.setOnClickListener(this);
        btn_normal_pricing_share_quotation.setOnClickListener(this);
        checkboxGenerateDutySlip.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_pay_by_me.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by reference, so a single click matches at most
        // one of them.
        if (v == rb_Normal) {
            // Switching to Normal hides lump sum, shows the normal inputs but hides the priced
            // result until get pricing succeeds, and resets the normal amounts to "00".
            visibleLayoutLumpSum("0");
            visibleLayoutNormal("1");
            visibleLayoutNormalPricing("0");
            clearLayoutNormalPricing();
            visibleLayoutShareQuotation("0", "NormalPayment");
        }

        if (v == rb_LumpSum) {
            visibleLayoutNormal("0");
            visibleLayoutNormalPricing("0");
            visibleLayoutLumpSum("1");
            // The lump sum watchers are attached here, once per click on this radio button.
            setLumpSumPricingLayout();
            visibleLayoutShareQuotation("0", "LumpSumPayment");
        }

        if (v == btn_get_pricing) {
            // Rate, minimum km and day allowance come from the fields; cities, dates, time and
            // distance come from the quotation preferences with "" as default, so a missing key
            // fails the check below.
            String rate_per_km = edit_RateKm.getText().toString();
            String minimum_km_day = edit_min_KmDay.getText().toString();
            String day_driver_allowance = edit_DayDrvLicence.getText().toString();
            String from_city = sharedPreferencesQuotation.getString(classSharedPreference.fromCity, "");
            String to_city = sharedPreferencesQuotation.getString(classSharedPreference.toCity, "");
            String St_Date = sharedPreferencesQuotation.getString(classSharedPreference.fromDate, "");
            String End_Date = sharedPreferencesQuotation.getString(classSharedPreference.toDate, "");
            String St_time = sharedPreferencesQuotation.getString(classSharedPreference.pickUpTime, "");
            String distance = sharedPreferencesQuotation.getString(classSharedPreference.calculatedDistance, "");

            if (rate_per_km.equals("") || minimum_km_day.equals("") || day_driver_allowance.equals("")
                    || from_city.equals("") || to_city.equals("") || St_Date.equals("") || End_Date.equals("")
                    || St_time.equals("") || distance.equals("")) {
                Toast.makeText(context, "Some Fields are missing", Toast.LENGTH_SHORT).show();
            } else {
                // The night driver allowance argument is always sent as "1" from this call.
                apiGetPricingOfOutstation(rate_per_km, minimum_km_day, day_driver_allowance, "1",
                        from_city, to_city, St_Date, End_Date, St_time, distance);
            }
        }

        if (v == btn_normal_pricing_share_quotation) {

            // The minimum billing check runs first; only when it passes does the advance dialog
            // open and the customer section appear, scrolled into view.
            if (checkConditionsForShareQuotation("NormalPayment")) {
                dialog_Advanced_Payment(context, edit_normalEstimateBillingAmt.getText().toString(),
                        edit_normalAdvancedAmtPay.getText().toString(), "normal");
                visibleLayoutShareQuotation("1", "NormalPayment");
                setPageScrollBottom();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.priceToLow), Toast.LENGTH_SHORT).show();

            }
        }

        if (v == btn_lumpSum_pricing_share_quotation) {
            // Same flow as the normal button, but the lump sum estimate and advance fields feed
            // the dialog.
            if (checkConditionsForShareQuotation("LumpSumPayment")) {
                dialog_Advanced_Payment(context, edit_lumpsumEstimateBillingAmt.getText().toString(),
                        edit_lumpsumAdvancedAmtPay.getText().toString(), "lumpsum");
                visibleLayoutShareQuotation("1", "LumpSumPayment");
                setPageScrollBottom();

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.priceToLow), Toast.LENGTH_SHORT).show();

            }
        }

        // Share (pay_by_me "0") and pay by me ("1") both pass the normal-pricing estimate and
        // advance into the confirmation dialog.
        if (v == btn_share) {
            dialog_Show_Confirm_message("0", edit_normalEstimateBillingAmt.getText().toString(),
                    edit_normalAdvancedAmtPay.getText().toString());
        }

        if (v == btn_pay_by_me) {
            dialog_Show_Confirm_message("1", edit_normalEstimateBillingAmt.getText().toString(),
                    edit_normalAdvancedAmtPay.getText().toString());
        }

    }


    /**
     * Shows the stored route text and calculated distance, then scrolls to the bottom; both fall
     * back to "" when not stored.
     */
    private void setLayoutSearchDistance() {
        String routePathDistance = sharedPreferencesQuotation.getString(classSharedPreference.routePath, "");
        String calculatedDistance = sharedPreferencesQuotation.getString(classSharedPreference.calculatedDistance, "");
        txtRoutePath.setText(routePathDistance);
        edit_CalculateDistance.setText(calculatedDistance);
        setPageScrollBottom();

    }

    /**
     * Only the exact string "1" shows the layout; any other value hides it with GONE so it takes
     * no space.
     */
    private void visibleLayoutPayment(String str) {
        if (str.equals("1")) {
            lay_payment.setVisibility(View.VISIBLE);
        } else {
            lay_payment.setVisibility(View.GONE);
        }
    }

    private void visibleLayoutNormalPricing(String str) {
        if (str.equals("1")) {
            layPricingNormal.setVisibility(View.VISIBLE);
        } else {
            layPricingNormal.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the normal result from a pricing response: it stores the data object and total, shows
     * the rounded taxed estimate, resets the advance, then derives the commission percent and
     * amount from the vendor rates.
     */
    private void setPricingNormalLayout(JSONObject jsonObject) {
        try {
            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            // The whole data object is kept as text so share_quotation can send it as
            // pricing_array in normal mode.
            globalPricingArray = jsonObject.getJSONObject("data").toString();
            global_Total_Estimated_Billing_for_Normal_Pricing = dataJsonObject.getString("Total_Estimated_Billing");
            String Estimated_billing_with_service_tax = dataJsonObject.getString("Estimated_billing_with_service_tax");
            String estimated_KM_Price = dataJsonObject.getString("Estimated_KM_Price");
            String rate_per_km = dataJsonObject.getString("Rate_per_km");

            // Math.round on a float rounds half up, so "1234.5" shows as 1235 and "1234.4" as
            // 1234.
            Integer global_total_Estimated = Math.round(Float.parseFloat(Estimated_billing_with_service_tax));
            Integer global_estimated_kmPrice = Math.round(Float.parseFloat(estimated_KM_Price));
            Integer estimated_RatePerKm = Math.round(Float.parseFloat(rate_per_km));

            edit_normalEstimateBillingAmt.setText(global_total_Estimated.toString());
            // The advance starts at "00" until the advance dialog writes a value.
            edit_normalAdvancedAmtPay.setText("00");

            try {
                String rate_permitted_to_vendor = edit_normalRateOfVendor.getText().toString();
                String rate_per_km_vendor = edit_RateKm.getText().toString();

                // Both rates are rounded before the commission percent is derived, so 17.6 and
                // 15.2 enter the calculation as 18 and 15.
                Integer KilometerRate = Math.round(Float.parseFloat(rate_per_km_vendor));
                Integer rate_permitted_to_vendor_value = Math.round(Float.parseFloat(rate_permitted_to_vendor));

                String marketrate_comission_percent = GetPricing2.getPricingForComissionPercent(Double.parseDouble(KilometerRate.toString()),
                        Double.parseDouble(rate_permitted_to_vendor_value.toString()));
                // The commission amount is taken from the rounded estimated km price and the
                // percent string just returned, parsed back to a double.
                String marketrate_ComissionAmount = GetPricing2.getPricingForComissionAmonut(Double.parseDouble(global_estimated_kmPrice.toString()),
                        Double.parseDouble(marketrate_comission_percent));

                edit_normalYourComissionPercent.setText(marketrate_comission_percent);
                edit_normalYourComissionAmt.setText(marketrate_ComissionAmount);

            } catch (NumberFormatException ex) {
                Log.e("Error", "Error " + ex.getMessage());
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }

    }

    /**
     * Writing "00" into the vendor rate fires its watcher, which then compares 0 against the
     * stored market rate.
     */
    private void clearLayoutNormalPricing() {
        edit_normalYourComissionPercent.setText("00");
        edit_normalYourComissionAmt.setText("00");
        edit_normalEstimateBillingAmt.setText("00");
        edit_normalAdvancedAmtPay.setText("00");
        edit_normalRateOfVendor.setText("00");
    }

    private void visibleLayoutNormal(String str) {
        if (str.equals("1")) {
            layNormal.setVisibility(View.VISIBLE);
        } else {
            layNormal.setVisibility(View.GONE);
        }
    }

    private void visibleLayoutLumpSum(String str) {
        if (str.equals("1")) {
            layLumpSum.setVisibility(View.VISIBLE);
        } else {
            layLumpSum.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches two watchers: the lump sum amount drives the estimated billing and resets the
     * commission percent, and the percent drives the commission amount, so typing an amount
     * updates all three fields.
     */
    private void setLumpSumPricingLayout() {

        edit_lumpSumAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Writing "00" here fires the percent watcher below, which recomputes the
                    // commission amount at that percent, or shows the fill-amount toast when the
                    // lump sum is empty.
                    edit_lumpsumYourComissionPercent.setText("00");

                    String str_lumpsum_price = edit_lumpSumAmount.getText().toString();
                    // The duration argument passed to the estimated billing computation is fixed
                    // at "5".
                    String pay_by_duration = "5";
                    String estimated_billing_amt = GetPricing2.getFloaterPricingLumpSumEstimatedBillingAmount(str_lumpsum_price, pay_by_duration);
                    edit_lumpsumEstimateBillingAmt.setText(estimated_billing_amt);

                } catch (Exception ex) {
                    // Writing "00" into the lump sum amount fires this same watcher again with
                    // that value.
                    edit_lumpsumEstimateBillingAmt.setText("0.0");
                    edit_lumpSumAmount.setText("00");
                    Log.e(TAG, ex.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_lumpsumYourComissionPercent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String lumsum_amount = edit_lumpSumAmount.getText().toString();
                    // An empty lump sum skips the computation and asks the user to fill it, which
                    // also happens when the amount field is cleared.
                    if (!lumsum_amount.equals("")) {
                        String lumpsum_comission_percent = edit_lumpsumYourComissionPercent.getText().toString();
                        String lumpsum_comission_amount = GetPricing2.getFloaterPricing_Normal_LumpSum_ComissionAmount(lumsum_amount, lumpsum_comission_percent);
                        edit_lumpsumYourComissionAmt.setText(lumpsum_comission_amount);
                    } else {
                        Toast.makeText(context, "Please fill LumpSum Amount", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    // Resetting these fields fires their watchers, including this one through the
                    // percent field.
                    edit_lumpSumAmount.setText("00");
                    edit_lumpsumYourComissionPercent.setText("00");
                    edit_lumpsumYourComissionAmt.setText("00");
                    edit_lumpsumYourComissionAmt.setText("00");
                    Log.e("Error", ex.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Empties every lump sum field with "", unlike the normal reset which writes "00".
     */
    private void clearLayoutLumpSum() {
        edit_lumpSumAmount.setText("");
        edit_lumpsumYourComissionPercent.setText("");
        edit_lumpsumYourComissionAmt.setText("");
        edit_lumpsumEstimateBillingAmt.setText("");
        edit_lumpsumAdvancedAmtPay.setText("");
    }

    /**
     * Posts the trip and rate data to the outstation pricing endpoint; success fills the normal
     * result through setPricingNormalLayout, and every outcome dismisses the progress HUD.
     */
    private void apiGetPricingOfOutstation(String rate_per_km, String minimum_km_day, String day_driver_allowance,
                                           String night_driver_allowance, String from_city, String to_city,
                                           String St_Date, String End_Date, String St_time, String distance) {
        // The non-cancellable HUD blocks the screen until the response or error handler dismisses
        // it.
        final KProgressHUD progressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        progressHUD.show();

        // The request carries form parameters built in getParams, and the response is expected as
        // JSON with status and message keys.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://www.vendor-portal.example/wsnew/get_pricing_of_outstation",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            progressHUD.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            // Status "1" reveals and fills the pricing result; any other status
                            // only shows the server message.
                            if (status.equals("1")) {
                                visibleLayoutNormalPricing("1");
                                setPricingNormalLayout(jsonObject);
                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }

                            // Scrolling runs after either outcome so the newly visible result or
                            // the unchanged form end is brought into view.
                            setPageScrollBottom();

                        } catch (Exception ex) {
                            progressHUD.dismiss();

                            Log.e(TAG, ex.getMessage());
                        }
                    }
                },

                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressHUD.dismiss();
                        Log.e("error", "" + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("rate_per_km", rate_per_km);
                params.put("minimum_km_day", minimum_km_day);
                params.put("day_driver_allowance", day_driver_allowance);
                params.put("night_driver_allowance", night_driver_allowance);
                params.put("from_city", from_city);
                params.put("to_city", to_city);
                // Commas are stripped from both dates, so a value in the dd MMM, yyyy form is sent
                // as dd MMM yyyy.
                params.put("St_Date", St_Date.replace(",", ""));
                params.put("End_Date", End_Date.replace(",", ""));
                params.put("St_time", St_time);
                params.put("distance", distance);
                Log.e("Log", params.toString());

                return params;
            }


        };
        // Each attempt waits up to 60000 ms, with Volley's default retry count and backoff
        // multiplier; a retry resends the same POST body.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        App.requestQueue(getActivity()).add(stringRequest);
    }

    /**
     * Forces the Normal mode at start: clears the group, checks its first child, and shows only
     * the normal inputs with the result and lump sum hidden.
     */
    private void setPaymentLayout() {

        radioGroup.clearCheck();
        // The first child of the radio group is taken to be the Normal button.
        RadioButton radioButtonNormal = (RadioButton) radioGroup.getChildAt(0);
        radioButtonNormal.setChecked(true);

        visibleLayoutNormal("1");
        visibleLayoutNormalPricing("0");
        visibleLayoutLumpSum("0");


        /********************  Normal Pricing Layout Pre Defined  *********************/

        String marketRate = sharedPreferencesQuotation.getString(classSharedPreference.marketRate, "");
        // The rate falls back to "0" while the other values fall back to "", so a missing rate
        // still passes the empty-field check in get pricing.
        String rate_per_km = sharedPreferencesQuotation.getString(classSharedPreference.rateKm, "0");
        String minimum_km_day = sharedPreferencesQuotation.getString(classSharedPreference.min_KmDay, "");
        String noOfDriverAllowance = sharedPreferencesQuotation.getString(classSharedPreference.dayDriverAllowance, "");

        try {
            // The label joins the market_rate resource, the stored market rate and a fixed suffix.
            txt_MarketRate.setText(context.getString(R.string.market_rate) + " " + marketRate + " (Acceptable by car owner)");
            edit_RateKm.setText(rate_per_km);
            edit_min_KmDay.setText(minimum_km_day);
            edit_DayDrvLicence.setText(noOfDriverAllowance);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }

    }

    private void visibleLayoutShareQuotation(String str, String calculationType) {
        if (str.equals("1")) {
            lay_share_quotation.setVisibility(View.VISIBLE);
        } else {
            lay_share_quotation.setVisibility(View.GONE);
        }
    }


    /******************
     *
     *  check conditions for
     *  sending Normal Payment and Lumpsum payment
     *  to server..
     * *********/
    private Boolean checkConditionsForShareQuotation(String mode) {
        // A quote is refused only when its per-day amount without markup is below the minimum and
        // also below the minimum reduced by the buffer percent, and the company flag is not 1; any
        // exception also refuses it.
        Boolean AllowEntry = false;

        if (mode.equals("NormalPayment")) {
            try {
                String minimumBillingAmount = globalMinimumBillingAmount;
                String PaymentApprovedFlag = global_PaymentApprovedFlag;
                String Buffer_billing_percent = global_Buffer_billing_percent;
                String Total_Estimated_Billing_for_Normal = global_Total_Estimated_Billing_for_Normal_Pricing;
                String MarkUpAmount = edit_normalYourComissionAmt.getText().toString();
                // The day count comes from the stored from and to dates read with outputPattern.
                long noOfdays = ClassDate.Daybetween(sharedPreferencesQuotation.getString(classSharedPreference.fromDate, ""),
                        sharedPreferencesQuotation.getString(classSharedPreference.toDate, ""), outputPattern);

                Double dbl_minimumBillingAmount = Double.parseDouble(minimumBillingAmount);
                Double dbl_PaymentApprovedFlag = Double.parseDouble(PaymentApprovedFlag);
                Double dbl_Buffer_Billing_Percent = Double.parseDouble(Buffer_billing_percent);
                Double dbl_Total_Estimated_Billing_for_Normal = Double.parseDouble(Total_Estimated_Billing_for_Normal);
                Double dbl_Markup_Amount = Double.parseDouble(MarkUpAmount);
                // Markup is removed before dividing so the base per-day amount is compared. A
                // total of 5000, markup 600 and 3 days gives 1466.67. A day count of 0 is promoted
                // to double, so the division yields Infinity or NaN instead of throwing, and both
                // make the comparison below false.
                Double perDayBillingAmountWithOutMarkUp = (dbl_Total_Estimated_Billing_for_Normal - dbl_Markup_Amount) / (noOfdays);

                // With a minimum of 2000 and buffer 10 the buffered minimum is 1800: a per-day
                // 1466.67 is below both and passes only when the flag is 1, 1900 is below the
                // minimum but within the buffer and passes, and 2100 passes at once.
                if (dbl_minimumBillingAmount > perDayBillingAmountWithOutMarkUp) {
                    Double BufferAmountPercent = dbl_Buffer_Billing_Percent / 100;
                    Double afterBufferAmount = dbl_minimumBillingAmount - BufferAmountPercent * dbl_minimumBillingAmount;

                    if (afterBufferAmount > perDayBillingAmountWithOutMarkUp) {
                        // The flag is parsed as a double, so "1" and "1.0" both count as approved.
                        if (dbl_PaymentApprovedFlag == 1) {
                            AllowEntry = true; // Both wrong, pass For Sending Quotation to Server
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.priceToLow), Toast.LENGTH_SHORT).show();
                            AllowEntry = false; // Stop Sending Quotation to Server
                        }
                    } else {
                        AllowEntry = true; // Only First One is wrong, pass For Sending Quotation to Server
                    }
                } else {
                    AllowEntry = true; // Both fine, pass For Sending Quotation to Server
                }

            } catch (Exception ex) {
                // Any parse failure, such as an empty markup field or a non-numeric setting,
                // blocks sharing and shows a generic toast.
                Log.e(TAG, ex.getMessage());
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                AllowEntry = false; // Stop Sending Quotation to Server
            }
        } else if (mode.equals("LumpSumPayment")) {
            try {
                String minimumBillingAmount = globalMinimumBillingAmount;
                String PaymentApprovedFlag = global_PaymentApprovedFlag;
                String Buffer_billing_percent = global_Buffer_billing_percent;
                // In lump sum mode the typed lump sum, not a server total, is the billing amount.
                String LumpSumBillingAmount = edit_lumpSumAmount.getText().toString();
                String MarkUpAmount = edit_lumpsumYourComissionAmt.getText().toString();

                long noOfdays = ClassDate.Daybetween(sharedPreferencesQuotation.getString(classSharedPreference.fromDate, ""),
                        sharedPreferencesQuotation.getString(classSharedPreference.toDate, ""), outputPattern);
                Double dbl_minimumBillingAmount = Double.parseDouble(minimumBillingAmount);
                Double dbl_PaymentApprovedFlag = Double.parseDouble(PaymentApprovedFlag);
                Double dbl_Buffer_percent = Double.parseDouble(Buffer_billing_percent);
                Double dbl_LumpSumBillingAmount = Double.parseDouble(LumpSumBillingAmount);
                Double dbl_Markup_Amount = Double.parseDouble(MarkUpAmount);
                Double perDayBillingAmountWithOutMarkUp = (dbl_LumpSumBillingAmount - dbl_Markup_Amount) / (noOfdays);

                if (dbl_minimumBillingAmount > perDayBillingAmountWithOutMarkUp) {
                    // This computes minimum / 100 × buffer, the same buffer amount the normal
                    // branch gets from buffer / 100 × minimum.
                    Double BufferAmountPercent = dbl_minimumBillingAmount / 100;
                    Double afterBufferAmount = dbl_minimumBillingAmount - BufferAmountPercent * dbl_Buffer_percent;

                    if (perDayBillingAmountWithOutMarkUp < afterBufferAmount) {
                        if (dbl_PaymentApprovedFlag == 1) {
                            AllowEntry = true; // Both wrong, pass For Sending Quotation to Server
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.priceToLow), Toast.LENGTH_SHORT).show();
                            AllowEntry = false; // Stop Sending Quotation to Server
                        }
                    } else {
                        AllowEntry = true; // Only First One is wrong, pass For Sending Quotation to Server
                    }

                } else {
                    AllowEntry = true; // Both fine, pass For Sending Quotation to Server
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                AllowEntry = false; // Stop Sending Quotation to Server
            }
        } else {
            // Any mode string other than the two handled above is refused.
            AllowEntry = false; // Stop Sending Quotation to Server
        }

        return AllowEntry;
    }

    /**
     * Shows the duty-slip checkbox row only for "1".
     */
    private void visibleGenerateDutySlip(String str) {
        if (str.equals("1")) {
            layCheckGenerateSlip.setVisibility(View.VISIBLE);
        } else {
            layCheckGenerateSlip.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the prepared quotation map as it is; on status "1" it shows the message and asks the
     * host activity, cast to ActivityQuotation, to refresh.
     */
    private void api_share_quotation_for_customer_for_vendor(Map<String, String> params) {
        final KProgressHUD progressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        progressHUD.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendor-portal.example/wsnew/share_quotation_for_customer_for_vendor",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressHUD.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // booking_id is read before the status check, so a response without
                            // that key goes to the catch and shows no toast.
                            String booking_id = jsonObject.getString("booking_id");

                            if (status.equals("1")) {

                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                ((ActivityQuotation) getActivity()).refreshActivity();

                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {
                            progressHUD.dismiss();
                            Log.e(TAG, "" + ex.getMessage());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressHUD.dismiss();
                        Log.e(TAG, "" + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        App.requestQueue(context).add(stringRequest);
    }

    /**
     * Uses the same endpoint and map as the plain share; it differs only on success, where the
     * returned booking_id is posted to the notification endpoint and the activity refresh waits
     * for that call.
     */
    private void api_share_quotation_for_customer_for_vendor_payby_me(Map<String, String> params) {
        final KProgressHUD progressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        progressHUD.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendor-portal.example/wsnew/share_quotation_for_customer_for_vendor",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressHUD.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            String booking_id = jsonObject.getString("booking_id");

                            if (status.equals("1")) {

                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                // This new map shadows the outer params and holds only the booking
                                // id.
                                Map<String, String> params = new HashMap<>();
                                params.put("booking_id", booking_id);
                                api_send_notification(params);

                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {
                            progressHUD.dismiss();
                            Log.e(TAG, "" + ex.getMessage());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressHUD.dismiss();
                        Log.e(TAG, "" + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        App.requestQueue(context).add(stringRequest);
    }

    /**
     * Posts the booking id to the notification endpoint; status "1" refreshes the host activity
     * and any other status shows the server message.
     */
    private void api_send_notification(Map<String, String> params) {
        final KProgressHUD progressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        progressHUD.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendor-portal.example/front/send_msg_nd_notification_app",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressHUD.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");


                            if (status.equals("1")) {
                                ((ActivityQuotation) getActivity()).refreshActivity();

                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {
                            progressHUD.dismiss();
                            Log.e(TAG, "" + ex.getMessage());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressHUD.dismiss();
                        Log.e(TAG, "" + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        App.requestQueue(context).add(stringRequest);
    }

    private void sharedPreference() {
        // The advance booking interval falls back to "5" when the TimeTravel preferences lack it.
        SharedPreferences TimeTravel = getActivity().getSharedPreferences("TimeTravel", Context.MODE_PRIVATE);
        MinimumAdvanceBookingInterval = TimeTravel.getString("MinimumAdvanceBookingInterval", "5");

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("VenderID", Context.MODE_PRIVATE);
        // vendor_id falls back to "" when the VenderID preferences have no "vid".
        vendor_id = sharedPreferences.getString("vid", "");

    }

    private void setPageScrollBottom() {

        // The scroll is posted 700 ms later so it runs after the calling code has finished
        // changing visibility, scrolling to whatever is then the bottom.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 700);

    }

    /*
     * Fetch company level settings: buffer percent,
     * acceptance below buffer and float radius
     */
    private void api_getBasicCompanyLevelData() {
        // Fetches company settings; on status "1" it stores the flag, buffer percent and radius
        // strings read later by the share check and share_quotation, and otherwise leaves them at
        // their defaults.
        final KProgressHUD progressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .setAnimationSpeed(2);
        progressHUD.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendor-portal.example/wsnew/get_company_level_settings",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            progressHUD.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");

                            if (status.equals("1")) {
                                JSONObject data = jsonObject.getJSONObject("data");

                                // A missing key throws here, leaving the fields assigned before it
                                // updated and the later ones unchanged.
                                global_PaymentApprovedFlag = data.getString("to_accept_below_buffer");
                                global_Buffer_billing_percent = data.getString("buffer_for_vendor_markup");
                                global_radius_for_float = data.getString("radius_for_float");

                            }
                        } catch (Exception ex) {
                            progressHUD.dismiss();
                            Log.e(TAG, "" + ex.getMessage());
                        }
                    }
                },

                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressHUD.dismiss();
                        Log.e(TAG, "" + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The request body carries no parameters.
                HashMap<String, String> params = new HashMap<>();
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        App.requestQueue(context).add(stringRequest);
    }

    /**************************
     ********* Confirm Advanced Payment Dialog
     */
    private void dialog_Advanced_Payment(final Context context, final String estimatedAmount,
                                         String advancedAmount, String mode) {
        // Opens a non-cancellable dialog to confirm the advance: it is prefilled with the current
        // advance, and confirm writes the typed value back to the normal or lump sum advance field
        // only when it does not exceed the estimate.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_confirm_advanced_payment);
        dialog.setCancelable(false);

        final EditText editText_amt = dialog.findViewById(R.id.editText_amt);
        TextView id_txt_close = dialog.findViewById(R.id.id_txt_close);
        Button btn_confirm = dialog.findViewById(R.id.btn_confirm);

        // The advance field is prefilled, so an untouched dialog confirms "00" as 0.
        editText_amt.setText(advancedAmount);

        id_txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // estimatedAmount is the text captured when the dialog was opened, not re-read
                    // from the form.
                    Double estimate_amt = Double.parseDouble(estimatedAmount);
                    Double edit_amt = Double.parseDouble(editText_amt.getText().toString());
                    // An estimate of 5000 rejects 6000 but accepts 5000, since equal amounts pass.
                    if (estimate_amt < edit_amt) {

                        Toast.makeText(context, "Your payable amount should not be more than Estimated Amount...", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mode.equals("normal")) {
                            // Double.toString writes 1500 as "1500.0", while the lump sum branch
                            // copies the typed text unchanged.
                            edit_normalAdvancedAmtPay.setText(edit_amt.toString());
                        } else {
                            edit_lumpsumAdvancedAmtPay.setText(editText_amt.getText().toString());
                        }
                        dialog.dismiss();
                    }

                } catch (Exception ex) {
                    // A non-numeric estimate or advance lands here, and the dialog stays open.
                    Toast.makeText(context, "Please Fill Value Properly", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    /**
     * Builds the share request from the stored trip, the customer fields, the active pricing mode
     * and the checkboxes, checks the required values, then calls the pay-by-me or the plain share
     * request according to pay_by_me.
     */
    private void share_quotation(String pay_by_me) {

        String band_id = sharedPreferencesQuotation.getString(classSharedPreference.bandId, "");
        String band_data_id = sharedPreferencesQuotation.getString(classSharedPreference.bandId, "");
        String from_date = sharedPreferencesQuotation.getString(classSharedPreference.fromDate, "");
        String to_date = sharedPreferencesQuotation.getString(classSharedPreference.toDate, "");
        String booker_id = vendor_id;
        String from_city = sharedPreferencesQuotation.getString(classSharedPreference.fromCity, "");
        String to_city = sharedPreferencesQuotation.getString(classSharedPreference.toCity, "");
        String pickup_location = sharedPreferencesQuotation.getString(classSharedPreference.pickUpLocation, "");
        String pickUpTime = sharedPreferencesQuotation.getString(classSharedPreference.pickUpTime, "");
        // The customer number must be exactly 10 characters long; otherwise nothing is sent and a
        // toast asks for a valid number.
        if (edit_customerMobile.getText().toString().length() == 10) {
            String new_cust_number = edit_customerMobile.getText().toString();
            String new_cust_name = edit_customerName.getText().toString();
            String add_cities_content1 = sharedPreferencesQuotation.getString(classSharedPreference.routePath, "");
            String add_cities_content = sharedPreferencesQuotation.getString(classSharedPreference.routePath, "");
            String remarks = edit_Remark.getText().toString();
            String is_lumpsum = "";

            String total_payment = "0";
            String paid_payment = "0";
            String agent_commission = "";
            String pricing_array = "";

            // The checked radio button selects whose totals, advance and commission percent are
            // sent.
            if (rb_LumpSum.isChecked()) {
                is_lumpsum = "1";
                total_payment = edit_lumpsumEstimateBillingAmt.getText().toString();
                paid_payment = edit_lumpsumAdvancedAmtPay.getText().toString();
                agent_commission = edit_lumpsumYourComissionPercent.getText().toString();
                // In lump sum mode pricing_array carries the estimated billing text rather than a
                // JSON object.
                pricing_array = edit_lumpsumEstimateBillingAmt.getText().toString();
            } else {
                is_lumpsum = "0";
                total_payment = edit_normalEstimateBillingAmt.getText().toString();
                paid_payment = edit_normalAdvancedAmtPay.getText().toString();
                agent_commission = edit_normalYourComissionPercent.getText().toString();
                // Normal mode sends the stored pricing JSON, which is "0" until get pricing has
                // succeeded.
                pricing_array = globalPricingArray;
            }

            String toll = "";
            String toll_to_take = "";
            String permit = "";
            String signature_to_take = "";

            // With a duty slip, toll and permit follow their checkboxes and both take flags are
            // "1"; without one, all four flags are "0" whatever the checkboxes show.
            if (checkboxGenerateDutySlip.isChecked()) {

                if (checkboxTollInclude.isChecked()) {
                    toll = "1";
                } else {
                    toll = "0";
                }

                if (checkboxStatePermitInclude.isChecked()) {
                    permit = "1";
                } else {
                    permit = "0";
                }

                toll_to_take = "1";
                signature_to_take = "1";
            } else {
                toll = "0";
                toll_to_take = "0";
                permit = "0";
                signature_to_take = "0";
            }

            String share_quote_to_vendor = "";
            if (checkboxShareQuotationForVendors.isChecked()) {
                share_quote_to_vendor = "1";
            } else {
                share_quote_to_vendor = "0";
            }
            String radius = global_radius_for_float;

            // These are exact string checks: an empty total, advance, percent or pricing array, or
            // a total, percent or pricing array equal to "0", stops the request.
            if (total_payment.equals("") || total_payment.equals("0") ||
                    paid_payment.equals("") || agent_commission.equals("") || agent_commission.equals("0") ||
                    pricing_array.equals("") || pricing_array.equals("0")) {

                Toast.makeText(context, "Some fields are missing", Toast.LENGTH_SHORT).show();
            } else {

                Map<String, String> params = new HashMap<>();
                params.put("band_id", band_id);
                // Commas are stripped from the dates here as in the pricing request.
                params.put("from_date", from_date.replace(",", ""));
                params.put("to_date", to_date.replace(",", ""));
                params.put("booker_id", booker_id);
                params.put("from_city", from_city);
                params.put("from_state", "aa");
                params.put("to_city", to_city);
                params.put("pickup_location", pickup_location);
                params.put("pickup_time", pickUpTime);
                params.put("is_lumpsum", is_lumpsum);
                params.put("total_payment", total_payment);
                params.put("paid_payment", paid_payment);
                params.put("new_cust_number", new_cust_number);
                params.put("new_cust_name", new_cust_name);


                params.put("toll", toll);
                params.put("toll_to_take", toll_to_take);
                params.put("permit", permit);
                params.put("signature_to_take", signature_to_take);
                params.put("add_cities_content1", add_cities_content1);
                params.put("add_cities_content", add_cities_content);
                params.put("remaks", remarks);

                params.put("agent_commission", agent_commission);
                params.put("share_quote_to_vendor", share_quote_to_vendor);
                params.put("band_data_id", band_data_id);
                params.put("radius", radius);
                params.put("paid_by_me", pay_by_me);// 0 or 1
                params.put("pricing_array", pricing_array);
                Log.d("params", "" + params.toString());
                // Only "1" takes the pay-by-me path with its follow-up notification; any other
                // value uses the plain share.
                if (pay_by_me.equals("1")) {
                    api_share_quotation_for_customer_for_vendor_payby_me(params);
                } else {
                    api_share_quotation_for_customer_for_vendor(params);

                }
            }
        } else {
            Toast.makeText(context, "Please Provide Valid Customer Number", Toast.LENGTH_SHORT).show();
        }

    }

    /************* ALERT message dialog */

    private void dialog_Show_Confirm_message(String pay_by_me, String estimatedAmount,
                                             String advancedAmount) {
        // Shows a non-cancellable confirmation with a message chosen by pay_by_me and the advance;
        // confirm rechecks the advance against the estimate and then runs share_quotation.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_confirm_share_quotation);
        dialog.setCancelable(false);

        // Both amounts are parsed before the dialog is built, so both texts must be numeric; "00"
        // parses to 0.
        final Double dbl_estimate_amt = Double.parseDouble(estimatedAmount);
        final Double dbl_amt = Double.parseDouble(advancedAmount);

        TextView id_txt_message = dialog.findViewById(R.id.id_txt_message);
        TextView id_txt_close = dialog.findViewById(R.id.id_txt_close);
        Button btn_confirm = dialog.findViewById(R.id.btn_confirm);

        if (pay_by_me.equals("0")) {

            // A zero advance uses the share_quote_zero text instead of the text that quotes an
            // amount.
            if (dbl_amt == 0) {
                String message = context.getString(R.string.share_quote_zero);
                id_txt_message.setText(message);
            } else {
                String message = context.getString(R.string.share_quote);
                // Every "0000" in the share_quote text is replaced with the advance string, so an
                // advance of "1500.0" appears there as written.
                message = message.replace("0000", advancedAmount);
                id_txt_message.setText(message);

            }
        } else {
            // Pay by me always uses the share_pay_by_me text whatever the advance.
            String message = context.getString(R.string.share_pay_by_me);
            id_txt_message.setText(message);

        }


        id_txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same bound as the advance dialog: an advance above the estimate never
                // reaches share_quotation.
                if (dbl_estimate_amt < dbl_amt) {
                    Toast.makeText(context, "Your payable amount should not be more than Estimated Amount...", Toast.LENGTH_SHORT).show();
                } else {

                    // share_quotation can still refuse, for an invalid number or missing fields,
                    // and the dialog is closed either way.
                    share_quotation(pay_by_me);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

}
