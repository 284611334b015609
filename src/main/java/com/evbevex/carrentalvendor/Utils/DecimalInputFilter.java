/*
 * An InputFilter that limits the digits after the first '.' or ',' and refuses a second separator.
 * Also a helper that formats a Double to two decimals.
 */
package com.evbevex.carrentalvendor.Utils;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {
    private final int decimalDigits;

    public DecimalInputFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // position of the first decimal separator ('.' or ',') in the current text
        int dotPos = -1;
        int len = dest.length();
        for (int i = 0; i < len; i++) {
            char c = dest.charAt(i);
            if (c == '.' || c == ',') {
                dotPos = i;
                break;
            }
        }
        if (dotPos >= 0) {

            // len - dotPos counts the separator plus the digits after it. With decimalDigits 2,
            // "1.2" gives 2 and accepts one more digit, while "1.23" gives 3 and refuses. A
            // deletion's replacement is already empty, so returning "" still lets the deletion
            // happen.
            if (!source.equals(".") && !source.equals(",")) {
                // editing before '.'
                if (dend <= dotPos)
                    return null;

                // editing after '.'
                if (len - dotPos > decimalDigits)
                    return "";
            } else {
                // Once a separator exists, typing another '.' or ',' anywhere is refused.
                return "";
            }
        }
        return null;
    }

    public static String setUpToTwoDecimal(Double value){
        try{
            // %.2f rounds and uses the default locale's decimal mark; for example 2.0 gives
            // "2.00".
            return String.format("%.2f", value);
        }catch (Exception e){
            return value.toString();
        }
    }




}
