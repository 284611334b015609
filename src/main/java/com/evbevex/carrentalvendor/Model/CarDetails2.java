/*
 * Holds a car record made of the same 35 text fields that form the core of CarDetails, without the
 * feature list, model and type ids, address, status, rating or driver data. The record is filled
 * either by the no-arg constructor plus setters or by one 35-argument constructor. It shares no
 * supertype with CarDetails, so moving data between the two means copying field by field. It
 * implements Serializable but does not override toString, so its text form is Object's default
 * class-and-hash form.
 */
package com.evbevex.carrentalvendor.Model;

import java.io.Serializable;

/**
 * All fields are package-private, so classes in this package can set them without the setters.
 */
public class CarDetails2 implements Serializable {
    /**
     * Every field is a String that stays null until a constructor or setter assigns it.
     */
    String car_id;
    String vendor_id;
    String Make;
    String Make2;
    String Model;
    String car_type;
    String Year_of_Mfg;
    String Rate_per_km;
    String Carrier;
    String Fuel;
    /**
     * Distance, rate and count fields are text here too, so callers must parse them before any
     * arithmetic.
     */
    String km_driven;
    String No_of_Passengers;
    String No_of_Luggage_allowed;
    String Type_of_Travel;
    String Car_Number;
    /**
     * The seven image fields hold string references as received and are never loaded or checked
     * here.
     */
    String Frontimage;
    String Backimage;
    String Side_leftimage;
    String Side_rigthimage;
    String Interior_Frontimage;
    String Interior_Backimage;
    String Meter_Readingimage;
    /**
     * Document references and their dates are stored as text, so this class makes no date
     * comparisons.
     */
    String RC_Book;
    String Registration_date;
    String RTO_Zone;
    String PUC;
    String PUC_Expiry_date;
    String Insurance_copy;
    String Expiry_Date;
    String Insurance_Company;
    String Premium;
    String Fitness_Certificate;
    String Fitness_Expiry_date;
    String t_permit_img;
    String t_permit_valid_till;

    /**
     * Leaves all 35 fields null for filling through setters.
     */
    public CarDetails2() {
    }

    /**
     * Make2 is kept separately from Make and is set either by the long constructor or by this
     * setter.
     */
    public String getMake2() {
        return Make2;
    }

    public void setMake2(String make2) {
        Make2 = make2;
    }

    /**
     * Assigns each parameter to the field of the same position. The order matches the 35-argument
     * CarDetails constructor, and because every argument is a String, a swapped position compiles
     * but stores data in the wrong field.
     */
    public CarDetails2(String car_id, String vendor_id, String make, String make2, String model, String car_type, String year_of_Mfg, String rate_per_km, String carrier, String fuel, String km_driven, String no_of_Passengers, String no_of_Luggage_allowed, String type_of_Travel, String car_Number, String frontimage, String backimage, String side_leftimage, String side_rigthimage, String interior_Frontimage, String interior_Backimage, String meter_Readingimage, String RC_Book, String registration_date, String RTO_Zone, String PUC, String PUC_Expiry_date, String insurance_copy, String expiry_Date, String insurance_Company, String premium, String fitness_Certificate, String fitness_Expiry_date, String t_permit_img, String t_permit_valid_till) {
        this.car_id = car_id;
        this.vendor_id = vendor_id;
        Make = make;
        Make2 = make2;
        Model = model;
        this.car_type = car_type;
        Year_of_Mfg = year_of_Mfg;
        Rate_per_km = rate_per_km;
        Carrier = carrier;
        Fuel = fuel;
        this.km_driven = km_driven;
        No_of_Passengers = no_of_Passengers;
        No_of_Luggage_allowed = no_of_Luggage_allowed;
        Type_of_Travel = type_of_Travel;
        Car_Number = car_Number;
        Frontimage = frontimage;
        Backimage = backimage;
        Side_leftimage = side_leftimage;
        Side_rigthimage = side_rigthimage;
        Interior_Frontimage = interior_Frontimage;
        Interior_Backimage = interior_Backimage;
        Meter_Readingimage = meter_Readingimage;
        this.RC_Book = RC_Book;
        Registration_date = registration_date;
        this.RTO_Zone = RTO_Zone;
        this.PUC = PUC;
        this.PUC_Expiry_date = PUC_Expiry_date;
        Insurance_copy = insurance_copy;
        Expiry_Date = expiry_Date;
        Insurance_Company = insurance_Company;
        Premium = premium;
        Fitness_Certificate = fitness_Certificate;
        Fitness_Expiry_date = fitness_Expiry_date;
        this.t_permit_img = t_permit_img;
        this.t_permit_valid_till = t_permit_valid_till;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getMake() {
        return Make;
    }

    public void setMake(String make) {
        Make = make;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getYear_of_Mfg() {
        return Year_of_Mfg;
    }

    public void setYear_of_Mfg(String year_of_Mfg) {
        Year_of_Mfg = year_of_Mfg;
    }

    /**
     * Returns the rate text as stored; no numeric value is derived here.
     */
    public String getRate_per_km() {
        return Rate_per_km;
    }

    public void setRate_per_km(String rate_per_km) {
        Rate_per_km = rate_per_km;
    }

    public String getCarrier() {
        return Carrier;
    }

    public void setCarrier(String carrier) {
        Carrier = carrier;
    }

    public String getFuel() {
        return Fuel;
    }

    public void setFuel(String fuel) {
        Fuel = fuel;
    }

    public String getKm_driven() {
        return km_driven;
    }

    public void setKm_driven(String km_driven) {
        this.km_driven = km_driven;
    }

    public String getNo_of_Passengers() {
        return No_of_Passengers;
    }

    public void setNo_of_Passengers(String no_of_Passengers) {
        No_of_Passengers = no_of_Passengers;
    }

    public String getNo_of_Luggage_allowed() {
        return No_of_Luggage_allowed;
    }

    public void setNo_of_Luggage_allowed(String no_of_Luggage_allowed) {
        No_of_Luggage_allowed = no_of_Luggage_allowed;
    }

    public String getType_of_Travel() {
        return Type_of_Travel;
    }

    public void setType_of_Travel(String type_of_Travel) {
        Type_of_Travel = type_of_Travel;
    }

    /**
     * Returns the car number as stored; unlike CarDetails, no label combines it with make and
     * model.
     */
    public String getCar_Number() {
        return Car_Number;
    }

    public void setCar_Number(String car_Number) {
        Car_Number = car_Number;
    }

    public String getFrontimage() {
        return Frontimage;
    }

    public void setFrontimage(String frontimage) {
        Frontimage = frontimage;
    }

    public String getBackimage() {
        return Backimage;
    }

    public void setBackimage(String backimage) {
        Backimage = backimage;
    }

    public String getSide_leftimage() {
        return Side_leftimage;
    }

    public void setSide_leftimage(String side_leftimage) {
        Side_leftimage = side_leftimage;
    }

    public String getSide_rigthimage() {
        return Side_rigthimage;
    }

    public void setSide_rigthimage(String side_rigthimage) {
        Side_rigthimage = side_rigthimage;
    }

    public String getInterior_Frontimage() {
        return Interior_Frontimage;
    }

    public void setInterior_Frontimage(String interior_Frontimage) {
        Interior_Frontimage = interior_Frontimage;
    }

    public String getInterior_Backimage() {
        return Interior_Backimage;
    }

    public void setInterior_Backimage(String interior_Backimage) {
        Interior_Backimage = interior_Backimage;
    }

    public String getMeter_Readingimage() {
        return Meter_Readingimage;
    }

    public void setMeter_Readingimage(String meter_Readingimage) {
        Meter_Readingimage = meter_Readingimage;
    }

    public String getRC_Book() {
        return RC_Book;
    }

    public void setRC_Book(String RC_Book) {
        this.RC_Book = RC_Book;
    }

    public String getRegistration_date() {
        return Registration_date;
    }

    public void setRegistration_date(String registration_date) {
        Registration_date = registration_date;
    }

    public String getRTO_Zone() {
        return RTO_Zone;
    }

    public void setRTO_Zone(String RTO_Zone) {
        this.RTO_Zone = RTO_Zone;
    }

    public String getPUC() {
        return PUC;
    }

    public void setPUC(String PUC) {
        this.PUC = PUC;
    }

    public String getPUC_Expiry_date() {
        return PUC_Expiry_date;
    }

    public void setPUC_Expiry_date(String PUC_Expiry_date) {
        this.PUC_Expiry_date = PUC_Expiry_date;
    }

    public String getInsurance_copy() {
        return Insurance_copy;
    }

    public void setInsurance_copy(String insurance_copy) {
        Insurance_copy = insurance_copy;
    }

    public String getExpiry_Date() {
        return Expiry_Date;
    }

    public void setExpiry_Date(String expiry_Date) {
        Expiry_Date = expiry_Date;
    }

    public String getInsurance_Company() {
        return Insurance_Company;
    }

    public void setInsurance_Company(String insurance_Company) {
        Insurance_Company = insurance_Company;
    }

    public String getPremium() {
        return Premium;
    }

    public void setPremium(String premium) {
        Premium = premium;
    }

    public String getFitness_Certificate() {
        return Fitness_Certificate;
    }

    public void setFitness_Certificate(String fitness_Certificate) {
        Fitness_Certificate = fitness_Certificate;
    }

    public String getFitness_Expiry_date() {
        return Fitness_Expiry_date;
    }

    public void setFitness_Expiry_date(String fitness_Expiry_date) {
        Fitness_Expiry_date = fitness_Expiry_date;
    }

    /**
     * Returns the permit reference, which is paired with t_permit_valid_till only by name, never
     * by a check.
     */
    public String getT_permit_img() {
        return t_permit_img;
    }

    public void setT_permit_img(String t_permit_img) {
        this.t_permit_img = t_permit_img;
    }

    public String getT_permit_valid_till() {
        return t_permit_valid_till;
    }

    public void setT_permit_valid_till(String t_permit_valid_till) {
        this.t_permit_valid_till = t_permit_valid_till;
    }
}
