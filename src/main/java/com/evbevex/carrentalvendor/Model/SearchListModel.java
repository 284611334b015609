/*
 * Holds one rental-car search result as a flat data record: vehicle details, photo references,
 * pickup and drop coordinates, and the many rate, allowance, tax, package, route and billing
 * figures that make up its price. The Gson annotation shows the fields are read from JSON; under
 * Gson's default naming each field's name, spelling and case included, is its JSON key, and
 * onlyDrop alone is mapped through an explicit key. Apart from toString, every method is a getter
 * or setter that returns or assigns one field unchanged. Values are Strings except four Integer
 * pricing fields, so parsing and arithmetic are left to callers.
 */
package com.evbevex.carrentalvendor.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the class's members;
 * adding, removing or retyping a member changes it, and instances serialized before the change can
 * no longer be read back. Every field is a String or an Integer, both serializable, so no field
 * stops an instance from being written.
 */
public class SearchListModel implements Serializable {

    /**
     * The rate and charge fields below are Strings stored exactly as received; nothing in this
     * class parses or checks them, so an empty string, null or non-numeric text passes straight
     * through to whoever reads it.
     */
    String Additional_Hours_rate;
    String Additional_KM_rate;
    /**
     * Spelled differently from Additional_Hours_rate and Additional_KM_rate above, these are
     * separate fields with their own accessors; setting one never changes the other, so code that
     * writes one and reads the other sees a stale value.
     */
    String Additonal_charges_per_hours;
    String Additonal_charges_per_km;
    String Car_id;
    /**
     * Day_Driver_allowance and Driver_Day_Allowance on the next line are two independent fields,
     * read through getDay_Driver_allowance and getDriver_Day_Allowance respectively.
     */
    String Day_Driver_allowance;
    /**
     * A new instance starts at "0000", and Gson, which builds this class through its no-argument
     * constructor, keeps that value when the key is absent; an explicit JSON null replaces it with
     * null. Because it is text, "0000".equals("0") is false while Integer.parseInt("0000") gives
     * 0, so a zero test must pick one form.
     */
    String Driver_Day_Allowance = "0000";
    String Night_driver_Allowance;
    /**
     * buffer_Hours is distinct from the public Bufer_Hours field further down; getBuffer_Hours and
     * getBufer_Hours read different storage.
     */
    String buffer_Hours;
    String is_created;
    String is_updated;
    /**
     * A String flag that starts as "0", separate from the Integer lumpsum_pricing field; on a
     * fresh instance getLumpsum_price_flag returns "0" and getLumpsum_pricing returns 0, and
     * neither setter updates the other.
     */
    String lumpsum_price_flag = "0";
    String min_km_per_day;
    /**
     * Package_hrs is read by getPackage_hrs, while the public package_hours field declared later
     * is read by getPackage_hours; the two never share a value.
     */
    String Package_hrs;
    /**
     * package_id, the private packageId and car_package_id are three unrelated fields, each with
     * its own getter and setter.
     */
    String package_id;
    String package_price;
    String package_title;
    String per_km_rate;
    String pricing_id;
    String pricing_status;
    /**
     * These private fields are reachable only through their accessors from other classes, yet Gson
     * reads and writes them by reflection just like the others.
     */
    private String extraKmIncluded;
    private String extraKmPrice;
    private String packageId;
    /**
     * The accessors getPacakageDetails and setPacakageDetails keep this exact spelling, and under
     * default naming so does the JSON key; renaming the field alone changes which key fills it.
     */
    private String pacakageDetails;

    /**
     * Public fields can be read and written directly as well as through their accessors; both
     * paths touch the same storage, so a direct assignment is what the matching getter then
     * returns.
     */
    public String Make_name;
    public String Model_name;
    public String Year_of_Mfg;
    public String Carrier;
    public String No_of_Passengers;
    public String No_of_Luggage_allowed;
    public String Type_of_Travel;
    public String Fuel;
    public String Model;
    public String Car_Number;
    /**
     * Seven image fields, each a String; this class neither loads nor checks what they hold.
     */
    public String FrontImage;
    public String BackImage;
    public String Side_leftImage;
    /**
     * The spelling Side_rigthImage carries into getSide_rigthImage and setSide_rigthImage, and
     * under default naming into the JSON key, so correcting it in only one place breaks the match.
     */
    public String Side_rigthImage;
    public String Interior_FrontImage;
    public String Interior_BackImage;
    public String Meter_ReadingImage;
    public String car_type_name;
    public String fuel_type_name;
    public String city_id;
    public String city_name;
    public String Make;
    public String car_type;
    public String km_driven;
    /**
     * Coordinates are kept as text; a caller needing numbers converts them, for example
     * Double.parseDouble("18.52") gives 18.52, while a null field makes that call throw a
     * NullPointerException.
     */
    public String from_latitude;
    public String from_longitude;
    public String to_latitude;
    public String to_longitude;
    public String pickup_points;
    /**
     * Estimated_KM and Estimated_Billing sit beside Estimated_Billing_KM and
     * Total_Estimated_Billing later in the class; each is set and read on its own, and no total
     * here is computed from the others.
     */
    public String Estimated_KM;
    public String Estimated_Billing;
    public String Driver_Night_Allowance;
    public String Get_Discount;
    /**
     * distance and distance_between_user_and_car below are separate Strings with separate getters.
     */
    public String distance;
    public String price;
    public String car_state;
    public String car_city;
    public String Service_Tax;
    public String Online_Trasaction_charges;
    public String kuldev_commission;
    public String Bufer_Hours;
    public String v2v_Booking_Commission;
    public String Advance_paid_online_if_any;
    public String Vendor_id;
    public String your_Comission;

    /**
     * Separate from distance above; nothing in this class derives either distance from the from/to
     * coordinates.
     */
    public String distance_between_user_and_car;
    public String car_features;
    public String Car_color;
    /**
     * car_package_id has a getter next to getKulDew_Self_Booking_Comission and a setter beside
     * setPackage_id, both plain field access.
     */
    String car_package_id;
    String is_ready_to_live;
    /**
     * The four Integer pricing fields start at 0, but since they are boxed an explicit JSON null
     * sets them to null, and then unboxing, as in int n = getLumpsum_pricing(), throws a
     * NullPointerException. Comparing two Integer objects with == checks identity rather than
     * value, so equals or intValue is the reliable test.
     */
    Integer lumpsum_pricing = 0;
    Integer main_outstation_pricing = 0;
    Integer main_package_pricing = 0;
    Integer main_oneway_pricing = 0;
    public String bandId;
    public String rating;
    /**
     * Stored as a plain String; any list or object structure inside it is left for callers to
     * parse.
     */
    String outstationPricingArray;
    /**
     * Package_Kms is read by getPackage_Kms, whereas package_km, declared near getPackage_km, is a
     * different field.
     */
    String Package_Kms;
    String route_id;
    String route_pricing_id;
    /**
     * The route fields hold text for a route's price and extra charges; each has its own accessor
     * and none is computed from another.
     */
    String Route_price;
    String route_additional_km_rate;
    String route_additional_hour_rate;
    String is_status;
    public String Car_color_name;
    public String Year_of_Mfg_Text;
    /**
     * Another per-kilometre figure alongside Additional_KM_rate, per_km_rate, Rate_per_km,
     * route_additional_km_rate, Additonal_charges_per_km and extraKmPrice; they are all
     * independent fields, so a caller must read the one its data source actually fills.
     */
    public String Additiona_Km_Rate;
    public String KM_Included_in_route;
    public String Hours_included;
    public String Extra_hour_charges;
    /**
     * Service_Tax, Service_Tax_percentage and Service_Tax_amount are three separate Strings; no
     * percentage is applied to any amount here.
     */
    public String Service_Tax_percentage;
    public String Service_Tax_amount;
    public String Estimated_Billing_KM;
    public String Minimum_day_KM;
    public String Billing_Days;
    public String Estimated_KM_Price;
    public String Total_Night_driver_Allowance;
    public String Total_Day_Driver_allowances;
    public String Total_Estimated_Billing;
    public String Estimated_billing_with_service_tax;
    public String Advance_paid_online;
    public String Total_Estimated_Price;
    /**
     * Kept as raw text; whatever structure it carries is for callers to interpret.
     */
    public String Price_Json;
    String description;
    String KulDew_Self_Booking_Comission;
    String Route_name;
    String formatted_Address;

    String master_name;
    public String getBandId() {
        return bandId;
    }

    public String getIs_ready_to_live() {
        return is_ready_to_live;
    }

    /**
     * Setters in this class store the argument as given, null included, with no parsing, trimming
     * or range check.
     */
    public void setIs_ready_to_live(String is_ready_to_live) {
        this.is_ready_to_live = is_ready_to_live;
    }

    public void setBandId(String bandId) {
        this.bandId = bandId;
    }
    /**
     * A new instance reports "0" from getSold until setSold or Gson assigns another value; placing
     * the declaration between methods has no effect on when it is initialised.
     */
    String sold = "0";

    public String getMaster_name() {
        return master_name;
    }

    public void setMaster_name(String master_name) {
        this.master_name = master_name;
    }

    public String getFormatted_Address() {
        return formatted_Address;
    }

    public void setFormatted_Address(String formatted_Address) {
        this.formatted_Address = formatted_Address;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getRoute_name() {
        return Route_name;
    }

    public void setRoute_name(String route_name) {
        this.Route_name = route_name;
    }

    public String getRoute_pricing_id() {
        return route_pricing_id;
    }

    public void setRoute_pricing_id(String route_pricing_id) {
        this.route_pricing_id = route_pricing_id;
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

    public String getIs_status() {
        return is_status;
    }

    public void setIs_status(String is_status) {
        this.is_status = is_status;
    }

    /**
     * May return null if the JSON carried an explicit null, despite the 0 default.
     */
    public Integer getMain_oneway_pricing() {
        return main_oneway_pricing;
    }

    public void setMain_oneway_pricing(Integer main_oneway_pricing) {
        this.main_oneway_pricing = main_oneway_pricing;
    }

    public String getCar_package_id() {
        return car_package_id;
    }

    public String getKulDew_Self_Booking_Comission() {
        return KulDew_Self_Booking_Comission;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment still reaches the field; renaming the parameter to the field's exact name would
     * assign it to itself and leave the field unchanged.
     */
    public void setKulDew_Self_Booking_Comission(String kulDew_Self_Booking_Comission) {
        KulDew_Self_Booking_Comission = kulDew_Self_Booking_Comission;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setCar_package_id(String car_package_id) {
        this.car_package_id = car_package_id;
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
        this.Package_hrs = package_hrs;
    }

    public String getPackage_Kms() {
        return Package_Kms;
    }

    public void setPackage_Kms(String package_Kms) {
        this.Package_Kms = package_Kms;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getMain_package_pricing() {
        return main_package_pricing;
    }

    public void setMain_package_pricing(Integer main_package_pricing) {
        this.main_package_pricing = main_package_pricing;
    }

    public String getPackage_price() {
        return package_price;
    }

    public void setPackage_price(String package_price) {
        this.package_price = package_price;
    }

    public Integer getLumpsum_pricing() {
        return lumpsum_pricing;
    }

    public void setLumpsum_pricing(Integer lumpsum_pricing) {
        this.lumpsum_pricing = lumpsum_pricing;
    }

    public String getOutstationPricingArray() {
        return outstationPricingArray;
    }

    public void setOutstationPricingArray(String outstationPricingArray) {
        this.outstationPricingArray = outstationPricingArray;
    }

    /**
     * Reads advanceAmtTaken, which is declared further down; Java lets methods refer to fields
     * declared later in the class.
     */
    public String getAdvanceAmtTaken() {
        return advanceAmtTaken;
    }

    public void setAdvanceAmtTaken(String advanceAmtTaken) {
        this.advanceAmtTaken = advanceAmtTaken;
    }

    public String getDay_Driver_allowance() {
        return Day_Driver_allowance;
    }

    public String getMin_km_per_day() {
        return min_km_per_day;
    }

    public void setMin_km_per_day(String min_km_per_day) {
        this.min_km_per_day = min_km_per_day;
    }

    public String getPer_km_rate() {
        return per_km_rate;
    }

    public void setPer_km_rate(String per_km_rate) {
        this.per_km_rate = per_km_rate;
    }

    /**
     * Works without this. only because the parameter's first letter is lower-case while the
     * field's is upper-case; giving both the same name would make this a self-assignment that
     * leaves Day_Driver_allowance untouched.
     */
    public void setDay_Driver_allowance(String day_Driver_allowance) {
        Day_Driver_allowance = day_Driver_allowance;
    }

    public String getNight_driver_Allowance() {
        return Night_driver_Allowance;
    }

    public void setNight_driver_Allowance(String night_driver_Allowance) {
        Night_driver_Allowance = night_driver_Allowance;
    }

    /**
     * Returns "0" on a fresh instance because of the field's initial value, not null.
     */
    public String getLumpsum_price_flag() {
        return lumpsum_price_flag;
    }

    public void setLumpsum_price_flag(String lumpsum_price_flag) {
        this.lumpsum_price_flag = lumpsum_price_flag;
    }

    /**
     * Same boxing rule as the other Integer pricing getters: 0 by default, null only after an
     * explicit null is assigned.
     */
    public Integer getMain_outstation_pricing() {
        return main_outstation_pricing;
    }

    public void setMain_outstation_pricing(Integer main_outstation_pricing) {
        this.main_outstation_pricing = main_outstation_pricing;
    }

    String advanceAmtTaken;

    public String getPricing_id() {
        return pricing_id;
    }

    public void setPricing_id(String pricing_id) {
        this.pricing_id = pricing_id;
    }

    public String getBuffer_Hours() {
        return buffer_Hours;
    }

    public void setBuffer_Hours(String buffer_Hours) {
        this.buffer_Hours = buffer_Hours;
    }

    public String getAdditional_Hours_rate() {
        return Additional_Hours_rate;
    }

    public void setAdditional_Hours_rate(String additional_Hours_rate) {
        Additional_Hours_rate = additional_Hours_rate;
    }

    public String getIs_updated() {
        return is_updated;
    }

    public void setIs_updated(String is_updated) {
        this.is_updated = is_updated;
    }

    public String getPricing_status() {
        return pricing_status;
    }

    public void setPricing_status(String pricing_status) {
        this.pricing_status = pricing_status;
    }

    /**
     * Stores into the public your_Comission field, so direct writes to that field and this setter
     * overwrite each other.
     */
    public void setYour_Comission(String your_Comission) {
        this.your_Comission = your_Comission;
    }
    public String getYour_Comission() {
        return your_Comission;
    }

    public void setCar_color(String car_color) {
        this.Car_color = car_color;
    }

    public String getCar_color() {
        return Car_color;
    }

    public void setYear_of_Mfg_Text(String year_of_Mfg_Text) {
        this.Year_of_Mfg_Text = year_of_Mfg_Text;
    }

    public String getYear_of_Mfg_Text() {
        return Year_of_Mfg_Text;
    }

    public void setCar_color_name(String car_color_name) {
        this.Car_color_name = car_color_name;
    }

    public String getCar_color_name() {
        return Car_color_name;
    }

    public String getVendor_id() {
        return Vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        Vendor_id = vendor_id;
    }

    public String getCar_id() {
        return Car_id;
    }

    public void setCar_id(String car_id) {
        this.Car_id = car_id;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getCar_features() {
        return car_features;
    }

    public void setCar_features(String car_features) {
        this.car_features = car_features;
    }

    public String getDistance_between_user_and_car() {
        return distance_between_user_and_car;
    }

    public void setDistance_between_user_and_car(String distance_between_user_and_car) {
        this.distance_between_user_and_car = distance_between_user_and_car;
    }

    /**
     * Returns the text as stored; for example "18" stays "18", with no percent sign added and no
     * conversion to a fraction.
     */
    public String getService_Tax_percentage() {
        return Service_Tax_percentage;
    }

    public void setService_Tax_percentage(String service_Tax_percentage) {
        Service_Tax_percentage = service_Tax_percentage;
    }

    public String getService_Tax_amount() {
        return Service_Tax_amount;
    }

    public void setService_Tax_amount(String service_Tax_amount) {
        Service_Tax_amount = service_Tax_amount;
    }

    public String getAdditional_KM_rate() {
        return Additional_KM_rate;
    }

    public void setAdditional_KM_rate(String additional_KM_rate) {
        Additional_KM_rate = additional_KM_rate;
    }

    public String getRoute_id() {
        return route_id;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public String getFrom_latitude() {
        return from_latitude;
    }

    public void setFrom_latitude(String from_latitude) {
        this.from_latitude = from_latitude;
    }

    public String getFrom_longitude() {
        return from_longitude;
    }

    public void setFrom_longitude(String from_longitude) {
        this.from_longitude = from_longitude;
    }

    public String getTo_latitude() {
        return to_latitude;
    }

    public void setTo_latitude(String to_latitude) {
        this.to_latitude = to_latitude;
    }

    public String getTo_longitude() {
        return to_longitude;
    }

    public void setTo_longitude(String to_longitude) {
        this.to_longitude = to_longitude;
    }

    /**
     * Returns the raw Price_Json text with no parsing or validation.
     */
    public String getPrice_Json() {
        return Price_Json;
    }

    public void setPrice_Json(String price_Json) {
        Price_Json = price_Json;
    }

    public String getAdditiona_Km_Rate() {
        return Additiona_Km_Rate;
    }

    public void setAdditiona_Km_Rate(String additiona_Km_Rate) {
        this.Additiona_Km_Rate = additiona_Km_Rate;
    }

    public String getKM_Included_in_route() {
        return KM_Included_in_route;
    }

    public void setKM_Included_in_route(String KM_Included_in_route) {
        this.KM_Included_in_route = KM_Included_in_route;
    }

    public String getHours_included() {
        return Hours_included;
    }

    public void setHours_included(String hours_included) {
        Hours_included = hours_included;
    }

    public String getExtra_hour_charges() {
        return Extra_hour_charges;
    }

    public void setExtra_hour_charges(String extra_hour_charges) {
        Extra_hour_charges = extra_hour_charges;
    }

    public String getRoute_price() {
        return Route_price;
    }

    public void setRoute_price(String route_price) {
        Route_price = route_price;
    }

    /**
     * Minimum_day_KM is independent of min_km_per_day, which has its own getter and setter.
     */
    public String getMinimum_day_KM() {
        return Minimum_day_KM;
    }

    public void setMinimum_day_KM(String minimum_day_KM) {
        Minimum_day_KM = minimum_day_KM;
    }

    public String getEstimated_Billing_KM() {
        return Estimated_Billing_KM;
    }

    public void setEstimated_Billing_KM(String estimated_Billing_KM) {
        Estimated_Billing_KM = estimated_Billing_KM;
    }

    public String getBilling_Days() {
        return Billing_Days;
    }

    public void setBilling_Days(String billing_Days) {
        Billing_Days = billing_Days;
    }

    public String getEstimated_KM_Price() {
        return Estimated_KM_Price;
    }

    public void setEstimated_KM_Price(String estimated_KM_Price) {
        Estimated_KM_Price = estimated_KM_Price;
    }

    public String getTotal_Night_driver_Allowance() {
        return Total_Night_driver_Allowance;
    }

    public void setTotal_Night_driver_Allowance(String total_Night_driver_Allowance) {
        Total_Night_driver_Allowance = total_Night_driver_Allowance;
    }

    public String getTotal_Day_Driver_allowances() {
        return Total_Day_Driver_allowances;
    }

    public void setTotal_Day_Driver_allowances(String total_Day_Driver_allowances) {
        Total_Day_Driver_allowances = total_Day_Driver_allowances;
    }

    public String getTotal_Estimated_Billing() {
        return Total_Estimated_Billing;
    }

    public void setTotal_Estimated_Billing(String total_Estimated_Billing) {
        Total_Estimated_Billing = total_Estimated_Billing;
    }

    public String getEstimated_billing_with_service_tax() {
        return Estimated_billing_with_service_tax;
    }

    public void setEstimated_billing_with_service_tax(String estimated_billing_with_service_tax) {
        Estimated_billing_with_service_tax = estimated_billing_with_service_tax;
    }

    public String getAdvance_paid_online() {
        return Advance_paid_online;
    }

    public void setAdvance_paid_online(String advance_paid_online) {
        Advance_paid_online = advance_paid_online;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getService_Tax() {
        return Service_Tax;
    }

    public void setService_Tax(String service_Tax) {
        Service_Tax = service_Tax;
    }

    public String getOnline_Trasaction_charges() {
        return Online_Trasaction_charges;
    }

    public void setOnline_Trasaction_charges(String online_Trasaction_charges) {
        Online_Trasaction_charges = online_Trasaction_charges;
    }

    public String getKuldev_commission() {
        return kuldev_commission;
    }

    public void setKuldev_commission(String kuldev_commission) {
        this.kuldev_commission = kuldev_commission;
    }

    public String getBufer_Hours() {
        return Bufer_Hours;
    }

    public void setBufer_Hours(String bufer_Hours) {
        Bufer_Hours = bufer_Hours;
    }

    public String getV2v_Booking_Commission() {
        return v2v_Booking_Commission;
    }

    public void setV2v_Booking_Commission(String v2v_Booking_Commission) {
        this.v2v_Booking_Commission = v2v_Booking_Commission;
    }

    public String getAdvance_paid_online_if_any() {
        return Advance_paid_online_if_any;
    }

    public void setAdvance_paid_online_if_any(String advance_paid_online_if_any) {
        Advance_paid_online_if_any = advance_paid_online_if_any;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEstimated_KM() {
        return Estimated_KM;
    }

    public void setEstimated_KM(String estimated_KM) {
        Estimated_KM = estimated_KM;
    }

    public String getEstimated_Billing() {
        return Estimated_Billing;
    }

    public void setEstimated_Billing(String estimated_Billing) {
        Estimated_Billing = estimated_Billing;
    }

    /**
     * Returns "0000" on a fresh instance, not "0" or null, unless a setter or Gson has replaced
     * it.
     */
    public String getDriver_Day_Allowance() {
        return Driver_Day_Allowance;
    }

    public void setDriver_Day_Allowance(String driver_Day_Allowance) {
        Driver_Day_Allowance = driver_Day_Allowance;
    }

    public String getDriver_Night_Allowance() {
        return Driver_Night_Allowance;
    }

    public void setDriver_Night_Allowance(String driver_Night_Allowance) {
        Driver_Night_Allowance = driver_Night_Allowance;
    }

    public String getGet_Discount() {
        return Get_Discount;
    }

    public void setGet_Discount(String get_Discount) {
        Get_Discount = get_Discount;
    }

    public String getTotal_Estimated_Price() {
        return Total_Estimated_Price;
    }

    public void setTotal_Estimated_Price(String total_Estimated_Price) {
        Total_Estimated_Price = total_Estimated_Price;
    }

    /**
     * Reads package_hours, the public field declared just after getAdditonal_charges_per_km, not
     * Package_hrs.
     */
    public String getPackage_hours() {
        return package_hours;
    }

    public void setPackage_hours(String package_hours) {
        this.package_hours = package_hours;
    }

    public String getPackage_km() {
        return package_km;
    }

    public void setPackage_km(String package_km) {
        this.package_km = package_km;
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

    /**
     * Declared after its accessors; since it is public it can also be assigned directly, bypassing
     * setPackage_hours.
     */
    public String package_hours;
    public String package_km;



    public String getMake_name() {
        return Make_name;
    }

    public void setMake_name(String make_name) {
        this.Make_name = make_name;
    }

    public String getModel_name() {
        return Model_name;
    }

    public void setModel_name(String model_name) {
        this.Model_name = model_name;
    }

    public String getCar_type_name() {
        return car_type_name;
    }

    public void setCar_type_name(String car_type_name) {
        this.car_type_name = car_type_name;
    }

    public String getFuel_type_name() {
        return fuel_type_name;
    }

    public void setFuel_type_name(String fuel_type_name) {
        this.fuel_type_name = fuel_type_name;
    }

    public String getIs_created() {
        return is_created;
    }

    public void setIs_created(String is_created) {
        this.is_created = is_created;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getMake() {
        return Make;
    }

    public void setMake(String make) {
        this.Make = make;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        this.Model = model;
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
        this.Year_of_Mfg = year_of_Mfg;
    }

    public String getFuel() {
        return Fuel;
    }

    public void setFuel(String fuel) {
        this.Fuel = fuel;
    }

    /**
     * Reads Rate_per_km, which is declared just below and is independent of per_km_rate and the
     * other per-kilometre fields.
     */
    public String getRate_per_km() {
        return Rate_per_km;
    }

    public void setRate_per_km(String rate_per_km) {
        this.Rate_per_km = rate_per_km;
    }

    public String Rate_per_km;

    public String getCarrier() {
        return Carrier;
    }

    public void setCarrier(String carrier) {
        this.Carrier = carrier;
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
        this.No_of_Passengers = no_of_Passengers;
    }

    public String getNo_of_Luggage_allowed() {
        return No_of_Luggage_allowed;
    }

    public void setNo_of_Luggage_allowed(String no_of_Luggage_allowed) {
        this.No_of_Luggage_allowed = no_of_Luggage_allowed;
    }

    public String getType_of_Travel() {
        return Type_of_Travel;
    }

    public void setType_of_Travel(String type_of_Travel) {
        this.Type_of_Travel = type_of_Travel;
    }

    public String getCar_Number() {
        return Car_Number;
    }

    public void setCar_Number(String car_Number) {
        this.Car_Number = car_Number;
    }

    public String getCar_city() {
        return car_city;
    }

    public void setCar_city(String car_city) {
        this.car_city = car_city;
    }

    public String getCar_state() {
        return car_state;
    }

    public void setCar_state(String car_state) {
        this.car_state = car_state;
    }

    public String getPickup_points() {
        return pickup_points;
    }

    public void setPickup_points(String pickup_points) {
        this.pickup_points = pickup_points;
    }

    public String getFrontImage() {
        return FrontImage;
    }

    public void setFrontImage(String frontImage) {
        this.FrontImage = frontImage;
    }

    public String getBackImage() {
        return BackImage;
    }

    public void setBackImage(String backImage) {
        this.BackImage = backImage;
    }

    public String getSide_leftImage() {
        return Side_leftImage;
    }

    public void setSide_leftImage(String side_leftImage) {
        this.Side_leftImage = side_leftImage;
    }

    public String getSide_rigthImage() {
        return Side_rigthImage;
    }

    public void setSide_rigthImage(String side_rigthImage) {
        this.Side_rigthImage = side_rigthImage;
    }

    public String getInterior_FrontImage() {
        return Interior_FrontImage;
    }

    public void setInterior_FrontImage(String interior_FrontImage) {
        this.Interior_FrontImage = interior_FrontImage;
    }

    public String getInterior_BackImage() {
        return Interior_BackImage;
    }

    public void setInterior_BackImage(String interior_BackImage) {
        this.Interior_BackImage = interior_BackImage;
    }

    public String getMeter_ReadingImage() {
        return Meter_ReadingImage;
    }

    public void setMeter_ReadingImage(String meter_ReadingImage) {
        this.Meter_ReadingImage = meter_ReadingImage;
    }

    /**
     * Returns onlyDrop, the only field mapped to a JSON key that differs from its Java name.
     */
    public String getOnlyDrop() {
        return onlyDrop;
    }

    public void setOnlyDrop(String onlyDrop) {
        this.onlyDrop = onlyDrop;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPacakageDetails() {
        return pacakageDetails;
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

    public void setPacakageDetails(String pacakageDetails) {
        this.pacakageDetails = pacakageDetails;
    }

    /**
     * The annotation makes Gson read and write this field under the key "only_drop" in both
     * directions; renaming the Java field keeps JSON working, but changing the string changes
     * which key fills it.
     */
    @SerializedName("only_drop")
    private String onlyDrop;


    /**
     * Builds a single line starting with SearchListModel{ and listing the stored values in a
     * hand-picked order that differs from the declaration order; a newly added field shows up only
     * if it is appended to this chain.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the four Integer pricing fields are not,
        // while Java concatenation prints a null as the text null; for example, a null Make_name
        // and a default lumpsum_pricing appear as Make_name='null' and lumpsum_pricing=0.
        return "SearchListModel{" +
                "Make_name='" + Make_name + '\'' +
                ", Model_name='" + Model_name + '\'' +
                ", car_type_name='" + car_type_name + '\'' +
                ", fuel_type_name='" + fuel_type_name + '\'' +
                ", city_id='" + city_id + '\'' +
                ", city_name='" + city_name + '\'' +
                ", Make='" + Make + '\'' +
                ", Model='" + Model + '\'' +
                ", car_type='" + car_type + '\'' +
                ", Year_of_Mfg='" + Year_of_Mfg + '\'' +
                ", Fuel='" + Fuel + '\'' +
                ", Rate_per_km='" + Rate_per_km + '\'' +
                ", Carrier='" + Carrier + '\'' +
                ", km_driven='" + km_driven + '\'' +
                ", No_of_Passengers='" + No_of_Passengers + '\'' +
                ", No_of_Luggage_allowed='" + No_of_Luggage_allowed + '\'' +
                ", Type_of_Travel='" + Type_of_Travel + '\'' +
                ", Car_Number='" + Car_Number + '\'' +
                ", car_city='" + car_city + '\'' +
                ", car_state='" + car_state + '\'' +
                ", pickup_points='" + pickup_points + '\'' +
                ", FrontImage='" + FrontImage + '\'' +
                ", BackImage='" + BackImage + '\'' +
                ", Side_leftImage='" + Side_leftImage + '\'' +
                ", Side_rigthImage='" + Side_rigthImage + '\'' +
                ", Interior_FrontImage='" + Interior_FrontImage + '\'' +
                ", Interior_BackImage='" + Interior_BackImage + '\'' +
                ", Meter_ReadingImage='" + Meter_ReadingImage + '\'' +
                ", from_latitude='" + from_latitude + '\'' +
                ", from_longitude='" + from_longitude + '\'' +
                ", to_latitude='" + to_latitude + '\'' +
                ", to_longitude='" + to_longitude + '\'' +
                ", Estimated_KM='" + Estimated_KM + '\'' +
                ", Estimated_Billing='" + Estimated_Billing + '\'' +
                ", Driver_Night_Allowance='" + Driver_Night_Allowance + '\'' +
                ", Get_Discount='" + Get_Discount + '\'' +
                ", distance='" + distance + '\'' +
                ", price='" + price + '\'' +
                ", package_hours='" + package_hours + '\'' +
                ", package_km='" + package_km + '\'' +
                ", Service_Tax='" + Service_Tax + '\'' +
                ", Online_Trasaction_charges='" + Online_Trasaction_charges + '\'' +
                ", kuldev_commission='" + kuldev_commission + '\'' +
                ", Bufer_Hours='" + Bufer_Hours + '\'' +
                ", v2v_Booking_Commission='" + v2v_Booking_Commission + '\'' +
                ", Advance_paid_online_if_any='" + Advance_paid_online_if_any + '\'' +
                ", distance_between_user_and_car='" + distance_between_user_and_car + '\'' +
                ", Minimum_day_KM='" + Minimum_day_KM + '\'' +
                ", Estimated_Billing_KM='" + Estimated_Billing_KM + '\'' +
                ", Billing_Days='" + Billing_Days + '\'' +
                ", Estimated_KM_Price='" + Estimated_KM_Price + '\'' +
                ", Total_Night_driver_Allowance='" + Total_Night_driver_Allowance + '\'' +
                ", Total_Day_Driver_allowances='" + Total_Day_Driver_allowances + '\'' +
                ", Total_Estimated_Billing='" + Total_Estimated_Billing + '\'' +
                ", Estimated_billing_with_service_tax='" + Estimated_billing_with_service_tax + '\'' +
                ", Advance_paid_online='" + Advance_paid_online + '\'' +
                ", Total_Estimated_Price='" + Total_Estimated_Price + '\'' +
                ", Price_Json='" + Price_Json + '\'' +
                ", Additiona_Km_Rate='" + Additiona_Km_Rate + '\'' +
                ", KM_Included_in_route='" + KM_Included_in_route + '\'' +
                ", Hours_included='" + Hours_included + '\'' +
                ", Extra_hour_charges='" + Extra_hour_charges + '\'' +
                ", Service_Tax_percentage='" + Service_Tax_percentage + '\'' +
                ", Service_Tax_amount='" + Service_Tax_amount + '\'' +
                ", car_features='" + car_features + '\'' +
                ", rating='" + rating + '\'' +
                ", Vendor_id='" + Vendor_id + '\'' +
                ", Car_color='" + Car_color + '\'' +
                ", Car_color_name='" + Car_color_name + '\'' +
                ", Year_of_Mfg_Text='" + Year_of_Mfg_Text + '\'' +
                ", your_Comission='" + your_Comission + '\'' +
                ", bandId='" + bandId + '\'' +
                ", packageId='" + packageId + '\'' +
                ", pacakageDetails='" + pacakageDetails + '\'' +
                ", extraKmIncluded='" + extraKmIncluded + '\'' +
                ", extraKmPrice='" + extraKmPrice + '\'' +
                ", advanceAmtTaken='" + advanceAmtTaken + '\'' +
                ", Driver_Day_Allowance='" + Driver_Day_Allowance + '\'' +
                ", onlyDrop='" + onlyDrop + '\'' +
                ", pricing_id='" + pricing_id + '\'' +
                ", Car_id='" + Car_id + '\'' +
                ", buffer_Hours='" + buffer_Hours + '\'' +
                ", Additional_KM_rate='" + Additional_KM_rate + '\'' +
                ", Additional_Hours_rate='" + Additional_Hours_rate + '\'' +
                ", is_created='" + is_created + '\'' +
                ", is_updated='" + is_updated + '\'' +
                ", pricing_status='" + pricing_status + '\'' +
                ", lumpsum_price_flag='" + lumpsum_price_flag + '\'' +
                ", Day_Driver_allowance='" + Day_Driver_allowance + '\'' +
                ", Night_driver_Allowance='" + Night_driver_Allowance + '\'' +
                ", min_km_per_day='" + min_km_per_day + '\'' +
                ", per_km_rate='" + per_km_rate + '\'' +
                ", outstationPricingArray='" + outstationPricingArray + '\'' +
                ", lumpsum_pricing=" + lumpsum_pricing +
                ", main_outstation_pricing=" + main_outstation_pricing +
                ", main_package_pricing=" + main_package_pricing +
                ", car_package_id='" + car_package_id + '\'' +
                ", package_id='" + package_id + '\'' +
                ", package_price='" + package_price + '\'' +
                ", Additonal_charges_per_hours='" + Additonal_charges_per_hours + '\'' +
                ", Additonal_charges_per_km='" + Additonal_charges_per_km + '\'' +
                ", package_title='" + package_title + '\'' +
                ", Package_hrs='" + Package_hrs + '\'' +
                ", Package_Kms='" + Package_Kms + '\'' +
                ", description='" + description + '\'' +
                ", KulDew_Self_Booking_Comission='" + KulDew_Self_Booking_Comission + '\'' +
                ", main_oneway_pricing=" + main_oneway_pricing +
                ", route_pricing_id='" + route_pricing_id + '\'' +
                ", route_id='" + route_id + '\'' +
                ", Route_price='" + Route_price + '\'' +
                ", route_additional_km_rate='" + route_additional_km_rate + '\'' +
                ", route_additional_hour_rate='" + route_additional_hour_rate + '\'' +
                ", is_status='" + is_status + '\'' +
                ", Route_name='" + Route_name + '\'' +
                ", sold='" + sold + '\'' +
                ", formatted_Address='" + formatted_Address + '\'' +
                ", master_name='" + master_name + '\'' +
                ", is_ready_to_live='" + is_ready_to_live + '\'' +
                '}';
    }
}
