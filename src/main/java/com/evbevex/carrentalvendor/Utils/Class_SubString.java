/*
 * Returns the text before the first comma; for example "Pune, MH" gives "Pune".
 */
package com.evbevex.carrentalvendor.Utils;

public class Class_SubString {
    public static String getFirstComma(String str){
        // With no comma, indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        return str.substring(0,str.indexOf(","));
    }
}
