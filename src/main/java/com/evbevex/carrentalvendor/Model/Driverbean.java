/*
 * Holds one driver's profile as strings: ids, a status flag, personal and contact details, a photo
 * value, license and policy verification data with validity values, and two reference contacts. It
 * implements Serializable so whole instances can go through Java object serialization. Values come
 * either from the twenty-argument positional constructor or from setters on an empty instance, and
 * driverStatus is reachable only through its setter. No value is checked or parsed.
 */
package com.evbevex.carrentalvendor.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form depends on the JVM-computed class
 * identifier; changing the field set stops earlier serialized instances from being read back.
 */
public class Driverbean  implements Serializable{
    /**
     * Twenty package-private String fields in one declaration; code in the same package can touch
     * them directly, bypassing the accessors.
     */
    String driver_id,
            is_status,
            vendor_id,
            Name,
            Address,
            DOB,driver_mobile_no,
            Photo,
            Languages_Known,
            qualification,
            Driving_license,
            license_valid_till,
            Policy_Verification,
            Policy_Verification_vali_till,
            ref_Name_1,
            ref_Address_1,
            ref_Mobile_Number_1,
            ref_Name_2,
            ref_Address_2,
            ref_Mobile_Number_2;
    /**
     * Kept apart from is_status: the constructor never sets it and no method copies one into the
     * other, so the two can hold different values.
     */
    private String driverStatus;

    /**
     * Sets every field except driverStatus from twenty String parameters bound only by position; a
     * misordered call compiles and silently stores, for example, an address in the name field.
     */
    public Driverbean(String driver_id, String is_status, String vendor_id, String name, String address, String DOB, String driver_mobile_no, String photo, String languages_Known, String qualification, String driving_license, String license_valid_till, String policy_Verification, String policy_Verification_vali_till, String ref_Name_1, String ref_Address_1, String ref_Mobile_Number_1, String ref_Name_2, String ref_Address_2, String ref_Mobile_Number_2) {
        this.driver_id = driver_id;
        this.is_status = is_status;
        this.vendor_id = vendor_id;
        // Fields whose names differ in case from their parameters, as Name versus name, are
        // assigned without this.; identical names need this. to avoid assigning the parameter to
        // itself.
        Name = name;
        Address = address;
        this.DOB = DOB;
        this.driver_mobile_no = driver_mobile_no;
        Photo = photo;
        Languages_Known = languages_Known;
        this.qualification = qualification;
        Driving_license = driving_license;
        // The space after this. is legal Java and does not change the assignment.
        this. license_valid_till = license_valid_till;
        Policy_Verification = policy_Verification;
        Policy_Verification_vali_till = policy_Verification_vali_till;
        this.ref_Name_1 = ref_Name_1;
        this.ref_Address_1 = ref_Address_1;
        this.ref_Mobile_Number_1 = ref_Mobile_Number_1;
        this.ref_Name_2 = ref_Name_2;
        this.ref_Address_2 = ref_Address_2;
        this.ref_Mobile_Number_2 = ref_Mobile_Number_2;
    }

    public String getIs_status() {
        return is_status;
    }

    public void setIs_status(String is_status) {
        this.is_status = is_status;
    }

    /**
     * Leaves all 21 fields null until their setters run.
     */
    public Driverbean() {
    }
/**
 * Returns null for instances built by either constructor until setDriverStatus has been called.
 */
public String getDriverStatus() {
    return driverStatus;
}

    public void setDriverStatus(String driverStatus) {
        this.driverStatus = driverStatus;
    }
    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getDriver_mobile_no() {
        return driver_mobile_no;
    }

    public void setDriver_mobile_no(String driver_mobile_no) {
        this.driver_mobile_no = driver_mobile_no;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getLanguages_Known() {
        return Languages_Known;
    }

    public void setLanguages_Known(String languages_Known) {
        Languages_Known = languages_Known;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getDriving_license() {
        return Driving_license;
    }

    public void setDriving_license(String driving_license) {
        Driving_license = driving_license;
    }

    /**
     * Validity values are stored as given; nothing here compares them with the current date.
     */
    public String getLicense_valid_till() {
        return license_valid_till;
    }

    public void setLicense_valid_till(String license_valid_till) {
        this.license_valid_till = license_valid_till;
    }

    public String getPolicy_Verification() {
        return Policy_Verification;
    }

    public void setPolicy_Verification(String policy_Verification) {
        Policy_Verification = policy_Verification;
    }

    public String getPolicy_Verification_vali_till() {
        return Policy_Verification_vali_till;
    }

    public void setPolicy_Verification_vali_till(String policy_Verification_vali_till) {
        Policy_Verification_vali_till = policy_Verification_vali_till;
    }

    /**
     * The two reference contacts are held as separately numbered fields rather than a list, so
     * each has its own accessor pair.
     */
    public String getRef_Name_1() {
        return ref_Name_1;
    }

    public void setRef_Name_1(String ref_Name_1) {
        this.ref_Name_1 = ref_Name_1;
    }

    public String getRef_Address_1() {
        return ref_Address_1;
    }

    public void setRef_Address_1(String ref_Address_1) {
        this.ref_Address_1 = ref_Address_1;
    }

    public String getRef_Mobile_Number_1() {
        return ref_Mobile_Number_1;
    }

    public void setRef_Mobile_Number_1(String ref_Mobile_Number_1) {
        this.ref_Mobile_Number_1 = ref_Mobile_Number_1;
    }

    public String getRef_Name_2() {
        return ref_Name_2;
    }

    public void setRef_Name_2(String ref_Name_2) {
        this.ref_Name_2 = ref_Name_2;
    }

    public String getRef_Address_2() {
        return ref_Address_2;
    }

    public void setRef_Address_2(String ref_Address_2) {
        this.ref_Address_2 = ref_Address_2;
    }

    public String getRef_Mobile_Number_2() {
        return ref_Mobile_Number_2;
    }

    public void setRef_Mobile_Number_2(String ref_Mobile_Number_2) {
        this.ref_Mobile_Number_2 = ref_Mobile_Number_2;
    }
}
