/*
 * Lists wallet transactions, turning each entry into either a debit row or a credit row with date,
 * narration, amount and current balance, all numbers shown with two decimals. onBindViewHolder
 * picks the case from tbl_flag. For "1", the payment_type code decides the side and the amount
 * field is shown. For any other flag, the sign of negative_figer decides it (or of
 * ajent_commission when negative_figer is null or empty), and narration2 is shown. Each step sits
 * in its own try block, so a parse or null failure is logged and binding of that row stops there.
 */
package com.evbevex.carrentalvendor.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evbevex.carrentalvendor.Model.AllTransactionPojo;
import com.evbevex.carrentalvendor.R;

import java.util.ArrayList;

public class AllTransactionWalletAdapter extends RecyclerView.Adapter<AllTransactionWalletAdapter.AllTransactionAdapter>{


        /**
         * Used only to get a LayoutInflater when new rows are created.
         */
        Context context;
        ArrayList<AllTransactionPojo> allTransactionPojos;

    public AllTransactionWalletAdapter(Context context, ArrayList<AllTransactionPojo> allTransactionPojos) {
        this.context = context;
        this.allTransactionPojos = allTransactionPojos;
    }

    @NonNull
    @Override
    public AllTransactionWalletAdapter.AllTransactionAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflater= LayoutInflater.from(context).
                inflate(R.layout.adp_alltransaction_layout, parent, false);
        return new AllTransactionWalletAdapter.AllTransactionAdapter(inflater);
    }

    @Override
   public void onBindViewHolder(@NonNull AllTransactionWalletAdapter.AllTransactionAdapter holder, int position) {
        AllTransactionPojo allTransactionPojo=allTransactionPojos.get(position);
        try {
            // A null tbl_flag throws here and is caught by the outermost catch, which only logs.
            // The recycled row then keeps whatever it showed before.
            if (allTransactionPojo.getTbl_flag().equals("1")) {
                try {
                    // With no amount nothing is set, so neither row layout is changed for this
                    // entry.
                    if (allTransactionPojo.getAmount() != null) {

                        // Payment types "2", "5", "7" and "10" are shown as debits. Every other
                        // type, including an unknown one, is shown as a credit.
                        if (allTransactionPojo.getPayment_type().equals("2") || allTransactionPojo.getPayment_type().equals("5") || allTransactionPojo.getPayment_type().equals("7") || allTransactionPojo.getPayment_type().equals("10")) {
                            try {
                                holder.lnrDebit.setVisibility(View.VISIBLE);
                                holder.lnrCredit.setVisibility(View.GONE);
                                holder.txtDate.setText(allTransactionPojo.getPayment_date());
                                holder.txtNarration.setText(allTransactionPojo.getNarration());
                                // "%.02f" prints exactly two decimals, so an amount of "150" shows
                                // as 150.00 and "12.5" as 12.50.
                                holder.txtDebit.setText((String.format("%.02f", Double.parseDouble(allTransactionPojo.getAmount()))));
                                holder.txtcurrentBalance.setText((String.format("%.02f", Double.parseDouble(allTransactionPojo.getCurrent_balance()))));
                            } catch (Exception e) {
                                holder.txtDebit.setText("");
                                holder.txtcurrentBalance.setText("");
                                Log.d("Error", e.getMessage());
                            }
                        } else {
                            try {
                                holder.lnrCredit.setVisibility(View.VISIBLE);
                                holder.lnrDebit.setVisibility(View.GONE);
                                holder.txtDate.setText(allTransactionPojo.getPayment_date());
                                holder.txtNarration.setText(allTransactionPojo.getNarration());
                                holder.txtCredit.setText((String.format("%.02f", Double.parseDouble(allTransactionPojo.getAmount()))));
                                holder.txtcurrentBalance.setText((String.format("%.02f", Double.parseDouble(allTransactionPojo.getCurrent_balance()))));
                            } catch (Exception e) {
                                holder.txtCredit.setText("");
                                holder.txtcurrentBalance.setText("");
                                Log.d("Error", e.getMessage());
                            }

                        }

                    }
                }
                catch (Exception e)
                {
                    Log.d("Error", e.getMessage());
                }


            }else{

                try {
                    Log.d("negative_figure", "data " + allTransactionPojo.getNegative_figer());
                    // negative_figer takes priority. It is skipped only when null or empty, and
                    // then ajent_commission supplies the signed amount.
                    if (allTransactionPojo.getNegative_figer()==null || allTransactionPojo.getNegative_figer().equals("")) {

                        try {
                            Log.d("getAjent_commission", "data " + allTransactionPojo.getAjent_commission());
                            // A negative commission goes to the debit side with its minus sign
                            // kept, so "-40" shows as -40.00. Zero and positive values go to the
                            // credit side.
                            if (Double.parseDouble(allTransactionPojo.getAjent_commission()) < 0) {
                                holder.lnrDebit.setVisibility(View.VISIBLE);
                                holder.lnrCredit.setVisibility(View.GONE);
                                holder.txtDate.setText(allTransactionPojo.getPayment_date());
                                holder.txtNarration.setText(allTransactionPojo.getNarration2());
                                holder.txtDebit.setText((String.format("%.02f", Double.parseDouble(allTransactionPojo.getAjent_commission()))));
                                // The balance always comes from current_balance, whichever signed
                                // figure chose the side.
                                holder.txtcurrentBalance.setText((String.format("%.02f", Double.parseDouble(allTransactionPojo.getCurrent_balance()))));
                            } else {
                                holder.lnrCredit.setVisibility(View.VISIBLE);
                                holder.lnrDebit.setVisibility(View.GONE);
                                holder.txtDate.setText(allTransactionPojo.getPayment_date());
                                holder.txtNarration.setText(allTransactionPojo.getNarration2());
                                holder.txtCredit.setText((String.format("%.02f", Double.parseDouble(allTransactionPojo.getAjent_commission()))));
                                holder.txtcurrentBalance.setText((String.format("%.02f", Double.parseDouble(allTransactionPojo.getCurrent_balance()))));
                            }
                        } catch (Exception e) {
                            Log.d("error", e.getMessage());
                        }
                        } else {
                        try {
                            // Same sign rule applied to negative_figer: below zero is a debit,
                            // zero or above is a credit.
                            if (Double.parseDouble(allTransactionPojo.getNegative_figer()) < 0) {
                                holder.lnrDebit.setVisibility(View.VISIBLE);
                                holder.lnrCredit.setVisibility(View.GONE);
                                holder.txtDate.setText(allTransactionPojo.getPayment_date());
                                holder.txtNarration.setText(allTransactionPojo.getNarration2());
                                holder.txtDebit.setText((String.format("%.02f", Double.parseDouble(allTransactionPojo.getNegative_figer()))));
                                holder.txtcurrentBalance.setText((String.format("%.02f", Double.parseDouble(allTransactionPojo.getCurrent_balance()))));
                            } else {
                                holder.lnrCredit.setVisibility(View.VISIBLE);
                                holder.lnrDebit.setVisibility(View.GONE);
                                holder.txtDate.setText(allTransactionPojo.getPayment_date());
                                holder.txtNarration.setText(allTransactionPojo.getNarration2());
                                holder.txtCredit.setText((String.format("%.02f", Double.parseDouble(allTransactionPojo.getNegative_figer()))));
                                holder.txtcurrentBalance.setText((String.format("%.02f", Double.parseDouble(allTransactionPojo.getCurrent_balance()))));
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
             catch (Exception e) {
                    Log.d("Error", e.getMessage());
                }
            }
        }
        catch (Exception e)
        {
            Log.d("Error", e.getMessage());
       }
 }

    @Override
    public int getItemCount() {
        return allTransactionPojos.size();
    }



    /**
     * The holder looks up the row's views once, so binding only sets text and visibility.
     * lnrCredit and lnrDebit are toggled so that just one side shows per row.
     */
    public static class AllTransactionAdapter extends RecyclerView.ViewHolder {
        TextView txtDate, txtNarration, txtCredit, txtDebit,txtcurrentBalance;
        LinearLayout lnrCredit, lnrDebit,lnr_showdetails;
        Button btn_showdetails;
        public AllTransactionAdapter(@NonNull View itemView) {
            super(itemView);
            txtDate=itemView.findViewById(R.id.txtDate);
            txtNarration=itemView.findViewById(R.id.txtNarration);
            txtCredit=itemView.findViewById(R.id.txtCredit);
            txtDebit=itemView.findViewById(R.id.txtDebit);
            txtcurrentBalance=itemView.findViewById(R.id.txtCurrentBalance);
            lnrCredit=itemView.findViewById(R.id.lnrCredit);
            lnrDebit=itemView.findViewById(R.id.lnrDebit);
            lnr_showdetails=itemView.findViewById(R.id.lay_showdetails);
            btn_showdetails=itemView.findViewById(R.id.btn_showdetails);

        }
    }
}
