/*
 * Holds a package's name, id, price, extra hour and km rates and description, all as strings. The
 * three-argument constructor fills only name, id and price, and the other fields stay null until
 * their setters run.
 */
package com.evbevex.carrentalvendor.Model;

import java.io.Serializable;

public class PricingModel implements Serializable{
    String pckname;
    String packageid;

    String addition_hour_rate;
    String addition_km_rate;
    String description;
    String price;

    public PricingModel(String pckname, String packageid, String price) {
        this.pckname = pckname;
        this.packageid = packageid;
        this.price = price;
    }

    /**
     * Leaves every field null, so the object has to be filled through the setters.
     */
    public PricingModel() {
    }

    public String getAddition_hour_rate() {
        return addition_hour_rate;
    }

    public void setAddition_hour_rate(String addition_hour_rate) {
        this.addition_hour_rate = addition_hour_rate;
    }

    public String getAddition_km_rate() {
        return addition_km_rate;
    }

    public void setAddition_km_rate(String addition_km_rate) {
        this.addition_km_rate = addition_km_rate;
    }

    public String getPckname() {
        return pckname;
    }

    public void setPckname(String pckname) {
        this.pckname = pckname;
    }

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Only the name is returned, so anything that renders this object as text shows just
        // pckname, and shows null when pckname was never set.
        return pckname;
    }
}
