/*
 * Shows a message dialog with one button: a question title, body text and an OK button that
 * dismisses it. It reuses the call-as-condition layout and hides that layout's "later" button. The
 * dialog is not cancelable, so the back key does not close it and OK is the only way out.
 */
package com.evbevex.carrentalvendor.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evbevex.carrentalvendor.R;

public class CallDialog {
    public static void call_dialog_as_condition_ok(Context ctx, String question, String text){
        final Dialog dialog = new Dialog(ctx,R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_call_as_condition);
        dialog.setCancelable(false);
        TextView quest = dialog.findViewById(R.id.question);
        TextView msg_text = dialog.findViewById(R.id.text);
        Button ok = dialog.findViewById(R.id.ok);
        Button later = dialog.findViewById(R.id.later);
        later.setVisibility(View.GONE);
        quest.setText(question);
        msg_text.setText(text);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }
}
