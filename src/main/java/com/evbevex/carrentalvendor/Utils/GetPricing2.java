package com.evbevex.carrentalvendor.Utils;

/**
 * Price arithmetic of the pricing and payment screens. Every percentage is a plain number such as
 * 20 for 20%. Amounts shown to the user are rounded to two decimals; the promotional-wallet
 * deduction is a whole number, because the payment screens read it with Integer.parseInt.
 */
public class GetPricing2 {

    /**
     * The upper end of the advised price band: the server's default price raised by its
     * percentage. A default of 1000 with 20% gives 1200.
     */
    public static Double getPricing_outstation(Double percentage, Double price) {
        return price + price * percentage / 100;
    }

    /**
     * What the customer pays for the vendor's price: the price plus the platform commission
     * percentage. 1000 with 10% gives "1100.0".
     */
    public static String getUserPrice(Double commissionPercent, Double price) {
        return String.valueOf(round2(price + price * commissionPercent / 100));
    }

    /**
     * What the customer pays for one outstation day: the rate per km times the minimum km per
     * day, plus the day driver allowance, plus the commission percentage on that sum. Rate 10,
     * 250 km and allowance 300 with 10% give "3080.0".
     */
    public static String getUserPrice(Double commissionPercent, Double ratePerKm, Double dayDriverAllowance, Double minimumKmPerDay) {
        double perDay = ratePerKm * minimumKmPerDay + dayDriverAllowance;
        return String.valueOf(round2(perDay + perDay * commissionPercent / 100));
    }

    /**
     * The most the promotional wallet may take off: percent of the amount, cut down to whole
     * rupees so it never exceeds that percent. 10% of 1305 gives "130".
     */
    public static String getPercentDeductionAmount(double percent, double amount) {
        return String.valueOf((int) Math.floor(amount * percent / 100));
    }

    /**
     * The commission share of the market rate per km: the part of the rate the vendor doing the
     * trip does not get, as a percentage of the rate. Rate 12 with 9 to the vendor gives "25.0".
     */
    public static String getPricingForComissionPercent(double marketRatePerKm, double vendorRatePerKm) {
        return String.valueOf(round2((marketRatePerKm - vendorRatePerKm) * 100 / marketRatePerKm));
    }

    /**
     * The commission amount on the km price at the given percentage. 2000 at 25 gives "500.0".
     */
    public static String getPricingForComissionAmonut(double kmPrice, double commissionPercent) {
        return String.valueOf(round2(kmPrice * commissionPercent / 100));
    }

    /**
     * The estimated billing amount of a lump-sum quotation: the lump sum plus the given
     * percentage (the tax the normal estimate already includes). "1000" with "5" gives "1050.0".
     */
    public static String getFloaterPricingLumpSumEstimatedBillingAmount(String lumpSum, String percent) {
        double amount = Double.parseDouble(lumpSum);
        return String.valueOf(round2(amount + amount * Double.parseDouble(percent) / 100));
    }

    /**
     * The markup (commission) amount on a lump sum at the given percentage. "1000" at "10" gives
     * "100.0".
     */
    public static String getFloaterPricing_Normal_LumpSum_ComissionAmount(String lumpSum, String percent) {
        return String.valueOf(round2(Double.parseDouble(lumpSum) * Double.parseDouble(percent) / 100));
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
