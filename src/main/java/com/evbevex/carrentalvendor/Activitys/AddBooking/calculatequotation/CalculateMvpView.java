/*
 * Receives the outcomes of CalculatePresenter's calls. A null argument means a pricing fetch or
 * save failed. The share and book callbacks get the server's status and message, or "0" with an
 * error text.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.calculatequotation;

import com.evbevex.carrentalvendor.Model.LocalPricingArrayResponse;
import com.evbevex.carrentalvendor.Model.LocalPricingResponse;
import com.evbevex.carrentalvendor.Model.MinimumPricing;
import com.evbevex.carrentalvendor.Model.SearchListModel;

public interface CalculateMvpView {
    void getMinimumPricingResponse(MinimumPricing minimumPricing);
    void getSharedQuotationResponse(String status, String message);
    void bookQuotationResponse(String status, String message);
    void onLocalPricingResponse(LocalPricingResponse localPricingResponse);
    void onSaveLocalPricingResponse(LocalPricingArrayResponse localPricingArrayResponse);
    void getOutstationPricing(SearchListModel searchListModel);
}
