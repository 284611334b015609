/*
 * Holds one package's price, hour and km limits, extra-charge rates and driver allowance as
 * strings. Every field has a plain getter and setter. Values are stored exactly as given, with no
 * parsing or checks. It implements Serializable, so a whole instance can be passed on through Java
 * serialization.
 */
package com.evbevex.carrentalvendor.Model;

import java.io.Serializable;

public class PackagesModel implements Serializable {
    String car_pricing_package_id;
    String package_id;
    String package_price;
    String package_title;
    /**
     * These capitalised field names differ only in case from their setter parameters, for example
     * Package_hrs and package_hrs, which is why the setters can assign without this. If a field
     * were renamed to match its parameter's spelling, the assignment would set the parameter to
     * itself and the field would stay null.
     */
    String Package_hrs;
    String Package_Kms;
    String Additonal_charges_per_hours;
    String Additonal_charges_per_km;
    String Driver_allowance;
    String packageDefaultPrice;
    /**
     * Starts as "0" rather than null, so getStrApiCustomerPrice returns "0" until a setter
     * replaces it. Every other field here returns null when unset.
     */
    String strApiCustomerPrice = "0";

    public String getStrApiCustomerPrice() {
        return strApiCustomerPrice;
    }

    public void setStrApiCustomerPrice(String strApiCustomerPrice) {
        this.strApiCustomerPrice = strApiCustomerPrice;
    }

    public String getPackageDefaultPrice() {
        return packageDefaultPrice;
    }

    public void setPackageDefaultPrice(String packageDefaultPrice) {
        this.packageDefaultPrice = packageDefaultPrice;
    }

    public void setCar_pricing_package_id(String car_pricing_package_id) {
        this.car_pricing_package_id = car_pricing_package_id;
    }

    public String getCar_pricing_package_id() {
        return car_pricing_package_id;
    }

    public String getDriver_allowance() {
        return Driver_allowance;
    }

    public void setDriver_allowance(String driver_allowance) {
        Driver_allowance = driver_allowance;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getPackage_price() {
        return package_price;
    }

    public void setPackage_price(String package_price) {
        this.package_price = package_price;
    }

    public String getPackage_title() {
        return package_title;
    }

    public void setPackage_title(String package_title) {
        this.package_title = package_title;
    }

    public String getPackage_hrs() {
        return Package_hrs;
    }

    public void setPackage_hrs(String package_hrs) {
        Package_hrs = package_hrs;
    }

    public String getPackage_Kms() {
        return Package_Kms;
    }

    public void setPackage_Kms(String package_Kms) {
        Package_Kms = package_Kms;
    }

    public String getAdditonal_charges_per_hours() {
        return Additonal_charges_per_hours;
    }

    public void setAdditonal_charges_per_hours(String additonal_charges_per_hours) {
        Additonal_charges_per_hours = additonal_charges_per_hours;
    }

    public String getAdditonal_charges_per_km() {
        return Additonal_charges_per_km;
    }

    public void setAdditonal_charges_per_km(String additonal_charges_per_km) {
        Additonal_charges_per_km = additonal_charges_per_km;
    }
}
