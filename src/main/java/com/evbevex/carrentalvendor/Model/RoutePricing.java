/*
 * Carries one route's pricing row as strings. Gson fills it from JSON whose keys come from the
 * SerializedName annotations, and each field has a getter and setter with no parsing. It
 * implements Serializable, so the whole object can be handed on through Java serialization.
 */
package com.evbevex.carrentalvendor.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoutePricing implements Serializable {

    @SerializedName("route_id") String route_id;
    @SerializedName("route_name") String route_name;
    /**
     * Several keys differ from their field names: pricing_status fills status, default_price fills
     * defaultRoutePrice, and from_city and to_city fill city_from and city_to. When a key changes,
     * edit the annotation string rather than the field name.
     */
    @SerializedName("pricing_status") String status;
    @SerializedName("default_price") String defaultRoutePrice;
    @SerializedName("route_pricing_id") String route_pricing_id;
    @SerializedName("route_price") String route_price;
    @SerializedName("from_city") String city_from;
    @SerializedName("to_city") String city_to;
    /**
     * These values arrive as text, so callers must parse them before doing any arithmetic. A
     * missing key leaves the field null, and parsing null throws an exception.
     */
    @SerializedName("max_km") String max_km;
    @SerializedName("total_time") String total_time;
    @SerializedName("route_additional_hour_rate") String route_additional_hour_rate;
    @SerializedName("route_additional_km_rate") String route_additional_km_rate;
    /**
     * Uses the same JSON key as the package pricing type, so both types read this value from a
     * field of the same name.
     */
    @SerializedName("kd_comission") String kd_comission;

    public String getKd_comission() {
        return kd_comission;
    }

    public void setKd_comission(String kd_comission) {
        this.kd_comission = kd_comission;
    }

    public void setDefaultRoutePrice(String defaultRoutePrice) {
        this.defaultRoutePrice = defaultRoutePrice;
    }

    public String getDefaultRoutePrice() {
        return defaultRoutePrice;
    }

    public String getRoute_pricing_id() {
        return route_pricing_id;
    }

    public String getCity_from() {
        return city_from;
    }

    public String getCity_to() {
        return city_to;
    }

    public String getMax_km() {
        return max_km;
    }

    public String getRoute_additional_hour_rate() {
        return route_additional_hour_rate;
    }

    public String getRoute_additional_km_rate() {
        return route_additional_km_rate;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setCity_from(String city_from) {
        this.city_from = city_from;
    }

    public void setCity_to(String city_to) {
        this.city_to = city_to;
    }

    public void setMax_km(String max_km) {
        this.max_km = max_km;
    }

    public void setRoute_additional_hour_rate(String route_additional_hour_rate) {
        this.route_additional_hour_rate = route_additional_hour_rate;
    }

    public void setRoute_additional_km_rate(String route_additional_km_rate) {
        this.route_additional_km_rate = route_additional_km_rate;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public String getRoute_price() {
        return route_price;
    }

    public String getRoute_id() {
        return route_id;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setRoute_price(String route_price) {
        this.route_price = route_price;
    }

    public void setRoute_pricing_id(String route_pricing_id) {
        this.route_pricing_id = route_pricing_id;
    }
}
