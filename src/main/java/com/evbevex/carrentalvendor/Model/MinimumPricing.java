/*
 * Holds five pricing values as plain strings, each null until its setter runs, with one getter and
 * one setter per field and a toString for logging. Nothing is parsed or checked, so any numeric
 * meaning is left to callers.
 */
package com.evbevex.carrentalvendor.Model;

public class MinimumPricing {
    private String minimum, dayAllowance, nightAllowance;
    private String minimumPerDayPrice, rate;

    public String getMinimum() {
        return minimum;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public String getDayAllowance() {
        return dayAllowance;
    }

    public void setDayAllowance(String dayAllowance) {
        this.dayAllowance = dayAllowance;
    }

    public String getNightAllowance() {
        return nightAllowance;
    }

    public void setNightAllowance(String nightAllowance) {
        this.nightAllowance = nightAllowance;
    }

    public String getMinimumPerDayPrice() {
        return minimumPerDayPrice;
    }

    public void setMinimumPerDayPrice(String minimumPerDayPrice) {
        this.minimumPerDayPrice = minimumPerDayPrice;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and an unset field prints as the text null, for
        // example minimum='null'.
        return "MinimumPricing{" +
                "minimum='" + minimum + '\'' +
                ", dayAllowance='" + dayAllowance + '\'' +
                ", nightAllowance='" + nightAllowance + '\'' +
                ", minimumPerDayPrice='" + minimumPerDayPrice + '\'' +
                ", rate='" + rate + '\'' +
                '}';
    }
}
