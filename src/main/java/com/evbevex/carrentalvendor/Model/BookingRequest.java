/*
 * A mutable bean with a no-argument constructor, one getter and one setter per private field, and
 * no logic of its own. Each setter stores its argument as given, with no check, trim or
 * conversion, so a null, empty or malformed string is kept and handed back unchanged by its
 * getter. Until set, every String field is null, totalPayment is 0.0 and airport is false. Its
 * fields are only Strings, one double and one boolean, so the whole object can be written into a
 * Bundle and rebuilt on the receiving screen.
 */
package com.evbevex.carrentalvendor.Model;

import java.io.Serializable;

/**
 * What a quotation or booking is being made for, filled in by the add-booking tabs and the
 * booking list and carried in a Bundle to the quotation and car-list screens. Values are strings
 * as the screens send them (dates "dd MMM, yyyy", flags "1"/"0"); totalPayment is the lump-sum
 * total.
 */
public class BookingRequest implements Serializable {
    /**
     * Numeric values held in the String fields, such as coordinates, prices, km counts and days,
     * stay as text: nothing here parses them, so a screen that needs a number must convert it and
     * deal with an empty or non-numeric value itself.
     */
    private String pickupTime;
    private String fromCity;
    private String toCity;
    private String fromDate;
    private String toDate;
    private String carBandId;
    private String vendorId;
    private String searchType;
    private String packageId;
    private String packageDetails;
    private String packagePrice;
    private String extraKmIncluded;
    private String extraKmPrice;
    private String daysIncluded;
    private String iternary;
    private String isTollIncluded;
    private String isTPermitIncluded;
    /**
     * Each end has its latitude and longitude as separate strings, and setting one of a pair
     * leaves the other alone, so a half-set pair can exist.
     */
    private String fromLat;
    private String fromLong;
    private String toLat;
    private String toLong;
    private String visitorName;
    private String visitorNumber;
    private String advancePayment;
    /**
     * Stored as text, so it is compared as a string rather than a boolean, and any value other
     * than those the screens send is kept as is.
     */
    private String lumpsumFlag;
    private String lumpsumPayment;
    /**
     * Held as one string, not a list; whatever structure it carries is up to the screen that
     * builds it, and nothing here checks it.
     */
    private String pricingArray;
    private String bookingId;
    private String carId;
    /**
     * The only numeric field: a double, so it needs no parsing and reads 0.0 when no screen has
     * set it, which cannot be told apart from a real zero total.
     */
    private double totalPayment;
    /**
     * Set for an airport transfer. A field, so Kotlin writes request.airport while Java asks
     * isAirport().
     */
    public boolean airport;

    /**
     * Requires nothing up front, so a request can be filled field by field as the user moves
     * through the tabs; any field no screen sets keeps its default.
     */
    public BookingRequest() {
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getCarBandId() {
        return carBandId;
    }

    public void setCarBandId(String carBandId) {
        this.carBandId = carBandId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageDetails() {
        return packageDetails;
    }

    public void setPackageDetails(String packageDetails) {
        this.packageDetails = packageDetails;
    }

    public String getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(String packagePrice) {
        this.packagePrice = packagePrice;
    }

    public String getExtraKmIncluded() {
        return extraKmIncluded;
    }

    public void setExtraKmIncluded(String extraKmIncluded) {
        this.extraKmIncluded = extraKmIncluded;
    }

    public String getExtraKmPrice() {
        return extraKmPrice;
    }

    public void setExtraKmPrice(String extraKmPrice) {
        this.extraKmPrice = extraKmPrice;
    }

    public String getDaysIncluded() {
        return daysIncluded;
    }

    public void setDaysIncluded(String daysIncluded) {
        this.daysIncluded = daysIncluded;
    }

    public String getIternary() {
        return iternary;
    }

    public void setIternary(String iternary) {
        this.iternary = iternary;
    }

    public String getIsTollIncluded() {
        return isTollIncluded;
    }

    public void setIsTollIncluded(String isTollIncluded) {
        this.isTollIncluded = isTollIncluded;
    }

    public String getIsTPermitIncluded() {
        return isTPermitIncluded;
    }

    public void setIsTPermitIncluded(String isTPermitIncluded) {
        this.isTPermitIncluded = isTPermitIncluded;
    }

    public String getFromLat() {
        return fromLat;
    }

    public void setFromLat(String fromLat) {
        this.fromLat = fromLat;
    }

    public String getFromLong() {
        return fromLong;
    }

    public void setFromLong(String fromLong) {
        this.fromLong = fromLong;
    }

    public String getToLat() {
        return toLat;
    }

    public void setToLat(String toLat) {
        this.toLat = toLat;
    }

    public String getToLong() {
        return toLong;
    }

    public void setToLong(String toLong) {
        this.toLong = toLong;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getVisitorNumber() {
        return visitorNumber;
    }

    public void setVisitorNumber(String visitorNumber) {
        this.visitorNumber = visitorNumber;
    }

    public String getAdvancePayment() {
        return advancePayment;
    }

    public void setAdvancePayment(String advancePayment) {
        this.advancePayment = advancePayment;
    }

    public String getLumpsumFlag() {
        return lumpsumFlag;
    }

    public void setLumpsumFlag(String lumpsumFlag) {
        this.lumpsumFlag = lumpsumFlag;
    }

    public String getLumpsumPayment() {
        return lumpsumPayment;
    }

    public void setLumpsumPayment(String lumpsumPayment) {
        this.lumpsumPayment = lumpsumPayment;
    }

    public String getPricingArray() {
        return pricingArray;
    }

    public void setPricingArray(String pricingArray) {
        this.pricingArray = pricingArray;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public double getTotalPayment() {
        return totalPayment;
    }

    /**
     * Stores the value as given; a negative or NaN amount is not rejected.
     */
    public void setTotalPayment(double totalPayment) {
        this.totalPayment = totalPayment;
    }

    /**
     * There is no setter: the flag is written only through the public field, so this returns its
     * last assigned value, false by default.
     */
    public boolean isAirport() {
        return airport;
    }
}
