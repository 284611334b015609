package com.evbevex.carrentalvendor.Model;

/**
 * One wallet transaction of vendor_all_transaction_list, filled by Gson from the keys of the same
 * names. Amounts and balances arrive as strings and are parsed by the adapter.
 */
public class AllTransactionPojo {
    String tbl_flag;
    String payment_type;
    String amount;
    String payment_date;
    String narration;
    String narration2;
    String current_balance;
    String negative_figer;
    String ajent_commission;

    public String getTbl_flag() {
        return tbl_flag;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public String getNarration() {
        return narration;
    }

    public String getNarration2() {
        return narration2;
    }

    public String getCurrent_balance() {
        return current_balance;
    }

    public String getNegative_figer() {
        return negative_figer;
    }

    public String getAjent_commission() {
        return ajent_commission;
    }
}
