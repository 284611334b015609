/*
 * Holds one route's cities, states, distance, time and pricing values as strings, plus a display
 * name that toString returns. The seven-argument constructor sets the route's identity and
 * geometry only. The pricing fields, name and routeDefaultPrice stay null until their setters run,
 * while strApiCustomerPrice starts at "0".
 */
package com.evbevex.carrentalvendor.Model;

import java.io.Serializable;

public class RoutesSpinnerModel implements Serializable {

    String route_pricing_id;
    String route_price;
    String route_additional_km_rate;
    String route_additional_hour_rate;
    /**
     * name is the only value toString exposes, so set it before this object is shown anywhere that
     * turns it into text.
     */
    String name,routeDefaultPrice;
    /**
     * Defaults to "0", so a read before any setter call gets zero as text instead of null.
     */
    String strApiCustomerPrice = "0";
    String route_id;
    String state_from;
    String state_to;
    String city_from;
    String city_to;
    String max_km;
    String total_time;


    public String getStrApiCustomerPrice() {
        return strApiCustomerPrice;
    }

    public void setStrApiCustomerPrice(String strApiCustomerPrice) {
        this.strApiCustomerPrice = strApiCustomerPrice;
    }

    /**
     * Leaves every field except strApiCustomerPrice null, so the object has to be filled through
     * the setters.
     */
    public RoutesSpinnerModel() {
    }

    /**
     * route_pricing_id, the price and rate fields and name are not set here, so after this
     * constructor alone toString returns null.
     */
    public RoutesSpinnerModel(String route_id, String state_from, String state_to, String city_from, String city_to, String max_km, String total_time) {
        this.route_id = route_id;
        this.state_from = state_from;
        this.state_to = state_to;
        this.city_from = city_from;
        this.city_to = city_to;
        this.max_km = max_km;
        this.total_time = total_time;
    }

    public String getRouteDefaultPrice() {
        return routeDefaultPrice;
    }

    public void setRouteDefaultPrice(String routeDefaultPrice) {
        this.routeDefaultPrice = routeDefaultPrice;
    }

    public String getRoute_pricing_id() {
        return route_pricing_id;
    }

    public void setRoute_pricing_id(String route_pricing_id) {
        this.route_pricing_id = route_pricing_id;
    }

    public String getRoute_price() {
        return route_price;
    }

    public void setRoute_price(String route_price) {
        this.route_price = route_price;
    }

    public String getRoute_additional_km_rate() {
        return route_additional_km_rate;
    }

    public void setRoute_additional_km_rate(String route_additional_km_rate) {
        this.route_additional_km_rate = route_additional_km_rate;
    }

    public String getRoute_additional_hour_rate() {
        return route_additional_hour_rate;
    }

    public void setRoute_additional_hour_rate(String route_additional_hour_rate) {
        this.route_additional_hour_rate = route_additional_hour_rate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoute_id() {
        return route_id;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public String getState_from() {
        return state_from;
    }

    public void setState_from(String state_from) {
        this.state_from = state_from;
    }

    public String getState_to() {
        return state_to;
    }

    public void setState_to(String state_to) {
        this.state_to = state_to;
    }

    public String getCity_from() {
        return city_from;
    }

    public void setCity_from(String city_from) {
        this.city_from = city_from;
    }

    public String getCity_to() {
        return city_to;
    }

    public void setCity_to(String city_to) {
        this.city_to = city_to;
    }

    public String getMax_km() {
        return max_km;
    }

    public void setMax_km(String max_km) {
        this.max_km = max_km;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    @Override
    public String toString() {
        // Returns name unchanged, so an object without a name renders as null, and the route's
        // cities never appear in this text.
        return name;
    }
}
