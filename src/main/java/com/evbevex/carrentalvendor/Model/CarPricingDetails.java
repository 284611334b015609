/*
 * Receives one car's pricing record from JSON through Gson, whose SerializedName keys map the
 * snake_case JSON names onto these fields. A key missing from the JSON leaves its field null.
 * Prices, percentages, commission and ratings all arrive as text, while package and route pricing
 * arrive as lists of PackagePricing and RoutePricing. The setters let the same object be filled or
 * changed by hand.
 */
package com.evbevex.carrentalvendor.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike CarDetails, this class does not implement Serializable.
 */
public class CarPricingDetails {

    @SerializedName("car_id")
    String carId;

    @SerializedName("outstation_pricing_status")
    String outstation_pricing_status;

    @SerializedName("car_number")
    String carNumber;

    @SerializedName("outstation_price")
    String outstation_price;

    @SerializedName("car_name")
    String car_name;

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    @SerializedName("message")
    String message;

    @SerializedName("front_image")
    String frontImage;

    /**
     * flag is kept as an uninterpreted String.
     */
    @SerializedName("flag")
    String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getKd_comission() {
        return kd_comission;
    }

    public void setKd_comission(String kd_comission) {
        this.kd_comission = kd_comission;
    }

    @SerializedName("kd_comission")
    String kd_comission;

    public String getDefault_pricing_outstation() {
        return default_pricing_outstation;
    }

    public void setDefault_pricing_outstation(String default_pricing_outstation) {
        this.default_pricing_outstation = default_pricing_outstation;
    }

    /**
     * The JSON key default_pricing fills the field default_pricing_outstation, so the annotation,
     * not the field name, decides which key is read.
     */
    @SerializedName("default_pricing")
    String default_pricing_outstation;

    @SerializedName("ratings")
    String ratings;

    public String getRatings() {
        return ratings;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    /**
     * Both percentages are text, so callers must parse them before applying them to a price.
     */
    @SerializedName("package_percentage")
    String package_percentage;

    @SerializedName("route_percentage")
    String route_percentage;

    public void setPackage_percentage(String package_percentage) {
        this.package_percentage = package_percentage;
    }

    public void setRoute_percentage(String route_percentage) {
        this.route_percentage = route_percentage;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOutstation_price(String outstation_price) {
        this.outstation_price = outstation_price;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setOutstation_pricing_status(String outstation_pricing_status) {
        this.outstation_pricing_status = outstation_pricing_status;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setPackagePricingList(List<PackagePricing> packagePricingList) {
        this.packagePricingList = packagePricingList;
    }

    public void setRoutePricingList(List<RoutePricing> routePricingList) {
        this.routePricingList = routePricingList;
    }

    /**
     * Both lists are null, not empty, when their key is absent, so check for null before
     * iterating.
     */
    @SerializedName("package_pricing")
    List<PackagePricing> packagePricingList;

    @SerializedName("route_pricing")
    List<RoutePricing> routePricingList;

    public List<PackagePricing> getPackagePricingList() {
        return packagePricingList;
    }

    public List<RoutePricing> getRoutePricingList() {
        return routePricingList;
    }

    public String getCarId() {
        return carId;
    }

    public String getOutstation_pricing_status() {
        return outstation_pricing_status;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getOutstation_price() {
        return outstation_price;
    }

    public String getMessage() {
        return message;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public String getPackage_percentage() {
        return package_percentage;
    }

    public String getRoute_percentage() {
        return route_percentage;
    }
}
