/*
 * Holds card-number regular expressions as string constants for implementing classes such as
 * DebitCard. Each pattern is fixed leading digits followed by a bounded run of digits. Some
 * patterns end with "$" and others do not; the ones without it also accept trailing characters
 * when used with find() instead of matches().
 */
package com.evbevex.carrentalvendor.Activitys.MakePayment;

public interface CardsCheck {
    public static final String ptMestroCard58 = "^58[0-9]{1,19}";
    public static final String ptMestroCard57 = "^57[0-9]{1,19}";
    public static final String ptMestroCard56 = "^56[0-9]{1,19}";
    public static final String ptMestroCard6 = "^6[0-9]{1,19}";
    public static final String ptMestroCard50 = "^50[0-9]{1,19}";

    public static final String ptMasterCard55 = "^55[0-9]{1,19}";
    public static final String ptMasterCard54 = "^54[0-9]{1,19}$";
    public static final String ptMasterCard53 = "^53[0-9]{1,19}$";
    public static final String ptMasterCard52 = "^52[0-9]{1,19}$";
    public static final String ptMasterCard51 = "^51[0-9]{1,19}$";
    public static final String ptMasterCard2720 = "^2720[0-9]{1,5}";
    public static final String ptMasterCard2221 = "^2221[0-9]{1,5}";

    public static final String  ptVisa = "^4[0-9]{1,16}$";
}
