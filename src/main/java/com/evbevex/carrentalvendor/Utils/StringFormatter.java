/*
 * Title-cases text, so each word gets an upper-case first letter and a lower-case rest, joined by
 * single spaces.
 */
package com.evbevex.carrentalvendor.Utils;

import android.util.Log;

public class StringFormatter {
    public static String capitalizeWord(String str){
        String capitalizeWord="";
        try {
            // Splitting on single whitespace characters turns "  hELLO   wORLD" into empty pieces
            // plus "hELLO" and "wORLD", which gives "Hello World".
            String words[]=str.split("\\s");
            for(String w:words){
                // Skip the empty pieces left by repeated or leading whitespace
                if(w.isEmpty()){
                    continue;
                }
                String first=w.substring(0,1);
                String afterfirst=w.substring(1);
                capitalizeWord+=first.toUpperCase()+afterfirst.toLowerCase()+" ";
            }
        } catch (Exception e) {
            // A null str throws inside the try and lands here, so the method logs the error and
            // returns the empty string.
            Log.e("ErrorStringCapital", "Error " + e.getMessage());
        }

        return capitalizeWord.trim();
    }
}
