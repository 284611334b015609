/*
 * Holds one discount or promotion record as plain strings: dates, times, amounts, percent and
 * thresholds are all kept as text, so any arithmetic or comparison needs the caller to parse them
 * first. Objects are built either all at once through the sixteen-argument constructor or field by
 * field through setters on an empty instance, and nothing here validates, converts or cross-checks
 * the values.
 */
package com.evbevex.carrentalvendor.Model;

public class CouponModel {
    /**
     * All fields are package-private, so code in the same package can read or write them directly
     * without the accessors; discount_type is the one field the full constructor never sets.
     */
    String discount_type,discount_id,promotion_name,from_date,to_date,from_time,to_time,city,type_of_travel,type_of_car,customer_type,booking_type,discount_amount,discount_percent,Multiple_usage,minimum_billing_amount,minimum_tarvel_days;

    /**
     * Every argument is a String bound only by position, so swapping two of them still compiles
     * and silently stores values under the wrong fields; discount_type stays null after this
     * constructor until setDiscount_type is called.
     */
    public CouponModel(String discount_id, String promotion_name, String from_date, String to_date, String from_time, String to_time, String city, String type_of_travel, String type_of_car, String customer_type, String booking_type, String discount_amount, String discount_percent, String multiple_usage, String minimum_billing_amount, String minimum_tarvel_days) {
        this.discount_id = discount_id;
        this.promotion_name = promotion_name;
        this.from_date = from_date;
        this.to_date = to_date;
        this.from_time = from_time;
        this.to_time = to_time;
        this.city = city;
        this.type_of_travel = type_of_travel;
        this.type_of_car = type_of_car;
        this.customer_type = customer_type;
        this.booking_type = booking_type;
        this.discount_amount = discount_amount;
        this.discount_percent = discount_percent;
        // Works without this. because the field Multiple_usage differs in case from the parameter
        // multiple_usage, so the assignment reaches the field rather than the parameter.
        Multiple_usage = multiple_usage;
        this.minimum_billing_amount = minimum_billing_amount;
        this.minimum_tarvel_days = minimum_tarvel_days;
    }

    /**
     * Leaves every field null, so each getter returns null until its matching setter has run.
     */
    public CouponModel() {
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public String getDiscount_id() {
        return discount_id;
    }

    public void setDiscount_id(String discount_id) {
        this.discount_id = discount_id;
    }

    public String getPromotion_name() {
        return promotion_name;
    }

    public void setPromotion_name(String promotion_name) {
        this.promotion_name = promotion_name;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getFrom_time() {
        return from_time;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getType_of_travel() {
        return type_of_travel;
    }

    public void setType_of_travel(String type_of_travel) {
        this.type_of_travel = type_of_travel;
    }

    public String getType_of_car() {
        return type_of_car;
    }

    public void setType_of_car(String type_of_car) {
        this.type_of_car = type_of_car;
    }

    public String getCustomer_type() {
        return customer_type;
    }

    public void setCustomer_type(String customer_type) {
        this.customer_type = customer_type;
    }

    public String getBooking_type() {
        return booking_type;
    }

    public void setBooking_type(String booking_type) {
        this.booking_type = booking_type;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getDiscount_percent() {
        return discount_percent;
    }

    public void setDiscount_percent(String discount_percent) {
        this.discount_percent = discount_percent;
    }

    public String getMultiple_usage() {
        return Multiple_usage;
    }

    /**
     * Same case distinction as in the constructor: the lowercase parameter is assigned to the
     * capitalised field.
     */
    public void setMultiple_usage(String multiple_usage) {
        Multiple_usage = multiple_usage;
    }

    public String getMinimum_billing_amount() {
        return minimum_billing_amount;
    }

    public void setMinimum_billing_amount(String minimum_billing_amount) {
        this.minimum_billing_amount = minimum_billing_amount;
    }

    /**
     * Like the other numeric-looking values, this returns the raw stored string with no parsing,
     * so null or non-numeric text reaches the caller unchanged.
     */
    public String getMinimum_tarvel_days() {
        return minimum_tarvel_days;
    }

    public void setMinimum_tarvel_days(String minimum_tarvel_days) {
        this.minimum_tarvel_days = minimum_tarvel_days;
    }
}
