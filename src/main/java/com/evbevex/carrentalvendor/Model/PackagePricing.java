/*
 * Carries one package's pricing row as strings. Gson fills it from JSON whose keys are given by
 * the SerializedName annotations, and callers read it back through the getters. The setters let
 * callers overwrite any value, and no value is parsed or checked. It implements Serializable, so a
 * whole instance can be handed on through Java serialization.
 */
package com.evbevex.carrentalvendor.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PackagePricing implements Serializable {

    /**
     * Gson matches on the annotation string, not on the field name, so the key c_p_id fills
     * car_pricing_id. Renaming a field therefore does not affect parsing, but editing an
     * annotation string breaks the match and leaves that field null.
     */
    @SerializedName("c_p_id") String car_pricing_id;
    @SerializedName("package_id") String package_id;
    @SerializedName("package_name") String package_name;
    @SerializedName("default_package_price") String default_package_price;
    /**
     * The JSON key pricing_status lands in the field status, which is why the accessors are
     * getStatus and setStatus rather than being named after the key.
     */
    @SerializedName("pricing_status") String status;
    @SerializedName("package_price") String package_price;
    @SerializedName("Driver_Allowance") String driver_allowance;
    @SerializedName("package_hrs") String package_hrs;
    @SerializedName("package_kms") String package_kms;
    /**
     * These key strings must match the incoming JSON character for character, spelling included. A
     * field whose key is absent keeps its default null.
     */
    @SerializedName("additonal_charges_per_hours") String additonal_charges_per_hours;
    @SerializedName("additonal_charges_per_km") String additonal_charges_per_km;
    @SerializedName("kd_comission") String kd_comission;

    public String getKd_comission() {
        return kd_comission;
    }

    public void setKd_comission(String kd_comission) {
        this.kd_comission = kd_comission;
    }

    public String getAdditonal_charges_per_hours() {
        return additonal_charges_per_hours;
    }

    public String getAdditonal_charges_per_km() {
        return additonal_charges_per_km;
    }

    public String getCar_pricing_id() {
        return car_pricing_id;
    }

    public String getDefault_package_price() {
        return default_package_price;
    }

    public String getDriver_allowance() {
        return driver_allowance;
    }

    public String getPackage_hrs() {
        return package_hrs;
    }

    public String getPackage_kms() {
        return package_kms;
    }

    public String getPackage_price() {
        return package_price;
    }

    public void setPackage_price(String package_price) {
        this.package_price = package_price;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }
    public void setCar_pricing_id(String car_pricing_id) {
        this.car_pricing_id = car_pricing_id;
    }

    public void setDefault_package_price(String default_package_price) {
        this.default_package_price = default_package_price;
    }

    public void setDriver_allowance(String driver_allowance) {
        this.driver_allowance = driver_allowance;
    }

    public void setPackage_hrs(String package_hrs) {
        this.package_hrs = package_hrs;
    }

    public void setPackage_kms(String package_kms) {
        this.package_kms = package_kms;
    }

    public void setAdditonal_charges_per_hours(String additonal_charges_per_hours) {
        this.additonal_charges_per_hours = additonal_charges_per_hours;
    }

    public void setAdditonal_charges_per_km(String additonal_charges_per_km) {
        this.additonal_charges_per_km = additonal_charges_per_km;
    }
}
