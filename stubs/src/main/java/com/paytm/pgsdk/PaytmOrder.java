/*
 * Stand-in for the Paytm payment SDK's order (com.paytm.pgsdk), which the Maven registry does
 * not serve. Written from the app's caller, which builds it from the request parameters.
 */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

/** The parameters of one payment request (MID, ORDER_ID, TXN_AMOUNT, CHECKSUMHASH, ...). */
public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = new HashMap<>(requestParamMap);
    }

    String get(String key) {
        return requestParamMap.get(key);
    }
}
