/*
 * Holds one record's worth of values as String fields, and every field has one getter that returns
 * it and one setter that stores the argument unchanged. No method validates, parses, trims or
 * derives anything, so every amount, flag, coordinate and timestamp enters and leaves as text, and
 * callers must convert it themselves. There is no explicit constructor, so a new instance starts
 * with every field null, and a field stays null until its setter runs. No call order is required
 * among the accessors. Implementing Serializable lets the whole object, with all its String
 * fields, be written and restored as one unit.
 */
package com.evbevex.carrentalvendor.Model;

import java.io.Serializable;

/**
 * Declares no equals, hashCode or toString, so two instances with identical field values are
 * unequal under equals and print in the default Object form; sets and map keys therefore match
 * instances by identity only. With no serialVersionUID declared, the serialization runtime
 * computes one from the class shape, so adding, removing or retyping a field makes instances
 * serialized before the change fail to deserialize with InvalidClassException.
 */
public class ShowQuotationClass implements Serializable {
    /**
     * Most fields have no access modifier, so any class in the same package can read or assign
     * them directly without the setters; a check added to a setter would not cover those direct
     * writes.
     */
    String car_band_name;
    String master_name;
    String seats;
    String bags;
    /**
     * Like the other time fields, this is text, and nothing here checks that it parses as a date
     * or timestamp. Parse two values before comparing them, because comparing the raw strings
     * orders them by characters, not time: "9" sorts after "10" as text although 9 is less than
     * 10.
     */
    String actual_ride_started;
    /**
     * Kept as a String, so leading zeros survive: "0472" is returned as "0472", whereas
     * Integer.parseInt would turn it into 472 and change the digits a user sees or enters.
     */
    String ride_start_otp;
    String package_details;
    String models;
    String rank;
    String car_type;
    /**
     * Amounts here and below are text; a caller doing arithmetic must parse them. For example,
     * Double.parseDouble("1500.50") gives 1500.5, while Integer.parseInt on the same text throws
     * NumberFormatException.
     */
    String claim_amount;
    String count_val;
    String currenttimestamp;
    String remarks;
    /**
     * The setters for capitalised fields like this one assign without "this." because Java is
     * case-sensitive: the parameter travel_type is a different name from the field Travel_type, so
     * it does not shadow the field.
     */
    String Travel_type;
    String From_date;
    String From_date_time_stamp;
    String To_date;
    String From_city;
    String To_city;
    String To_state;
    /**
     * Coordinates are stored as text and never parsed here. Double.parseDouble("18.52") yields
     * 18.52, but a null field makes that call throw NullPointerException and an empty string makes
     * it throw NumberFormatException, so check both before converting.
     */
    String from_latitude;
    String from_longitude;
    String to_latitude;
    String to_longitude;
    String Pickup_location;
    String Pickup_time;
    String Type_of_car;
    String Package_id;
    String payment_status_via_gateway;
    String Estimated_payment_type;
    String image;
    String No_of_days;
    /**
     * Total, paid, due and remaining amounts are independent fields, and no method keeps them
     * consistent. After setting Total_payment to "1000" and Paid_payment to "400",
     * Remaining_payment still holds whatever it held before (null on a new instance), not "600".
     */
    String Total_payment;
    String Paid_payment;
    String due_payment;
    String Remaining_payment;
    String direct_discount_self_booking;
    /**
     * Flag fields hold arbitrary text, and no encoding is enforced. Compare them as
     * "1".equals(getIs_coupan_applied()), which returns false for null, rather than
     * getIs_coupan_applied().equals("1"), which throws NullPointerException when the flag was
     * never set.
     */
    String is_coupan_applied;
    /**
     * Unlike most neighbouring fields, this one is private, so same-package code must use its
     * getter and setter instead of touching it directly.
     */
    private String advanceAmountPayable;
    String discount_amt;
    String discount_in;
    String no_of_days_discount;
    /**
     * The unavailability flag, the from and to values and the description are separate fields.
     * Setting the flag neither requires nor clears the range, so a caller can find a flag with a
     * null range or a range with no flag.
     */
    String is_unavailable;
    String unavailable_from;
    String unavailable_to;
    String unavilable_description;
    /**
     * Both pricing fields are opaque text that nothing here decodes, so a malformed value is
     * accepted silently and fails only in whatever code parses it. Setting one pricing field does
     * not copy or update the other.
     */
    String pricing_array;
    String pricing_array_after_ride_done;
    String is_payment_received_for_self;
    String is_payment_received_for_v2v;
    String is_payment_received_for_customer;
    /**
     * The booking, driver allotment and ride status fields accept any text in any order; nothing
     * here rejects an out-of-sequence change or keeps the three in step with each other.
     */
    String booking_status;
    String driver_allotment_status;
    String ride_status;
    /**
     * The cancellation flag, canceller type, canceller id and time are set independently, so a
     * cancelled flag can coexist with null canceller details.
     */
    String is_canceled;
    String canceler_type;
    String canceler_id;
    String cancellation_time;
    /**
     * The current position fields are overwritten by each setter call, and nothing links them to a
     * time field, so a reader cannot tell from this object how old the position is.
     */
    String current_lat;
    String current_long;
    String transaction_id;
    String is_created;
    String actual_ride_end;
    String is_updated_in_commission;
    String encoded_book_id;
    String is_ride_end;
    String paid_by_me;
    String share_link;
    String is_wallet_used;
    String wallet_deduction;
    String is_advance_to_pay;
    String is_lumpsum_payment;
    String narration_for_admin;
    String is_trip_accepted;
    /**
     * is_float and is_floated are two distinct fields with separate accessors; writing one leaves
     * the other unchanged.
     */
    String is_float;
    String is_from_portal;
    String total_toll_amount;
    String cust_signature_img;
    String is_signature_to_take;
    String is_toll_image_to_take;
    String share_link_amt;
    String floater_radius;
    String bands_to_float;
    String is_of_outside_float;
    String review_count;
    String B2B_comission;
    String KULDEW_COMISSION;
    String no_of_choices;
    String is_auto_cancellation;
    String is_auto_acceptance;
    String is_vendor_amount_to_take;
    String offer_close_time;
    String booking_buffer_time;
    String is_toll_included;
    String is_permit_included;
    String is_floated;
    String end_km_otp;
    String is_active;
    String is_to_send;
    String oneway_remark;
    /**
     * The id fields that follow are independent strings; setting one identifier neither fills nor
     * checks any other, so they can disagree or be partly null.
     */
    String id;
    String booking_second_id;
    String booking_primary_id;
    String booker_name;
    String booker_email;
    String booker_mobile;
    String full_address;
    String GST_number;
    String Company_name;
    String Booking_type;
    String booker_type;
    String booker_id;
    String booker_customer_id;
    String other_passanger_info;
    String booking_id;
    String booking_reference_no;
    String Car_id;
    String route_id;
    String route_details;
    String from_state;
    /**
     * Odometer readings are text, so a distance needs both parsed first. With started_km "12500"
     * and end_km "12740", Integer.parseInt on each gives a difference of 240, whereas joining the
     * raw strings with + gives "1274012500".
     */
    String started_km;
    String end_km;
    /**
     * Private, like advanceAmountPayable: reachable only through getVendorCommission and
     * setVendorCommission.
     */
    private String vendorCommission;
    String agent_comission;
    String accepted_booking_count;

    /**
     * The accessor pairs follow no particular order relative to the field declarations; locate a
     * field's pair by its name.
     */
    public String getAgent_comission() {
        return agent_comission;
    }

    public void setAgent_comission(String agent_comission) {
        this.agent_comission = agent_comission;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getAccepted_booking_count() {
        return accepted_booking_count;
    }

    public void setAccepted_booking_count(String accepted_booking_count) {
        this.accepted_booking_count = accepted_booking_count;
    }

    public String getFrom_date_time_stamp() {
        return From_date_time_stamp;
    }

    /**
     * This assignment reaches the field only because the parameter name differs in case. If the
     * parameter were renamed to exactly From_date_time_stamp without adding "this.", the statement
     * would assign the parameter to itself and the field would stay unchanged.
     */
    public void setFrom_date_time_stamp(String from_date_time_stamp) {
        From_date_time_stamp = from_date_time_stamp;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getBooking_reference_no() {
        return booking_reference_no;
    }

    public void setBooking_reference_no(String booking_reference_no) {
        this.booking_reference_no = booking_reference_no;
    }

    public String getCar_id() {
        return Car_id;
    }

    public void setCar_id(String car_id) {
        Car_id = car_id;
    }

    public String getBooker_id() {
        return booker_id;
    }

    public void setBooker_id(String booker_id) {
        this.booker_id = booker_id;
    }

    public String getTravel_type() {
        return Travel_type;
    }

    public void setTravel_type(String travel_type) {
        Travel_type = travel_type;
    }

    public String getVendorCommission() {
        return vendorCommission;
    }

    public void setVendorCommission(String vendorCommission) {
        this.vendorCommission = vendorCommission;
    }

    public String getBooking_type() {
        return Booking_type;
    }

    public void setBooking_type(String booking_type) {
        Booking_type = booking_type;
    }

    public String getFrom_date() {
        return From_date;
    }

    public void setFrom_date(String from_date) {
        From_date = from_date;
    }

    public String getTo_date() {
        return To_date;
    }

    public void setTo_date(String to_date) {
        To_date = to_date;
    }

    public String getFrom_state() {
        return from_state;
    }

    public void setFrom_state(String from_state) {
        this.from_state = from_state;
    }

    public String getFrom_city() {
        return From_city;
    }

    public void setFrom_city(String from_city) {
        From_city = from_city;
    }

    public String getTo_state() {
        return To_state;
    }

    public void setTo_state(String to_state) {
        To_state = to_state;
    }

    public String getTo_city() {
        return To_city;
    }

    public void setTo_city(String to_city) {
        To_city = to_city;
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

    public String getPickup_location() {
        return Pickup_location;
    }

    public void setPickup_location(String pickup_location) {
        Pickup_location = pickup_location;
    }

    public String getPickup_time() {
        return Pickup_time;
    }

    public void setPickup_time(String pickup_time) {
        Pickup_time = pickup_time;
    }

    /**
     * Type_of_car and car_type, read by getType_of_car and getCar_type, are separate fields;
     * setting one does not set the other.
     */
    public String getType_of_car() {
        return Type_of_car;
    }

    public void setType_of_car(String type_of_car) {
        Type_of_car = type_of_car;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getPackage_id() {
        return Package_id;
    }

    public void setPackage_id(String package_id) {
        Package_id = package_id;
    }

    public String getPayment_status_via_gateway() {
        return payment_status_via_gateway;
    }

    public void setPayment_status_via_gateway(String payment_status_via_gateway) {
        this.payment_status_via_gateway = payment_status_via_gateway;
    }

    public String getPackage_details() {
        return package_details;
    }

    public void setPackage_details(String package_details) {
        this.package_details = package_details;
    }

    public String getEstimated_payment_type() {
        return Estimated_payment_type;
    }

    public void setEstimated_payment_type(String estimated_payment_type) {
        Estimated_payment_type = estimated_payment_type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStarted_km() {
        return started_km;
    }

    public void setStarted_km(String started_km) {
        this.started_km = started_km;
    }

    public String getEnd_km() {
        return end_km;
    }

    public void setEnd_km(String end_km) {
        this.end_km = end_km;
    }

    public String getRide_start_otp() {
        return ride_start_otp;
    }

    public void setRide_start_otp(String ride_start_otp) {
        this.ride_start_otp = ride_start_otp;
    }

    public String getRoute_id() {
        return route_id;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public String getRoute_details() {
        return route_details;
    }

    public void setRoute_details(String route_details) {
        this.route_details = route_details;
    }

    public String getNo_of_days() {
        return No_of_days;
    }

    public void setNo_of_days(String no_of_days) {
        No_of_days = no_of_days;
    }

    public String getTotal_payment() {
        return Total_payment;
    }

    /**
     * The value is stored exactly as given, and no other payment field is recomputed from it.
     */
    public void setTotal_payment(String total_payment) {
        Total_payment = total_payment;
    }

    public String getPaid_payment() {
        return Paid_payment;
    }

    public void setPaid_payment(String paid_payment) {
        Paid_payment = paid_payment;
    }

    public String getDue_payment() {
        return due_payment;
    }

    public void setDue_payment(String due_payment) {
        this.due_payment = due_payment;
    }

    public String getRemaining_payment() {
        return Remaining_payment;
    }

    public void setRemaining_payment(String remaining_payment) {
        Remaining_payment = remaining_payment;
    }

    public String getDirect_discount_self_booking() {
        return direct_discount_self_booking;
    }

    public void setDirect_discount_self_booking(String direct_discount_self_booking) {
        this.direct_discount_self_booking = direct_discount_self_booking;
    }

    public String getIs_coupan_applied() {
        return is_coupan_applied;
    }

    public void setIs_coupan_applied(String is_coupan_applied) {
        this.is_coupan_applied = is_coupan_applied;
    }

    public String getDiscount_amt() {
        return discount_amt;
    }

    /**
     * The discount amount and discount_in are only stored; nothing subtracts them. With
     * Total_payment "1000" and discount_amt "100", getTotal_payment still returns "1000".
     */
    public void setDiscount_amt(String discount_amt) {
        this.discount_amt = discount_amt;
    }

    public String getDiscount_in() {
        return discount_in;
    }

    public void setDiscount_in(String discount_in) {
        this.discount_in = discount_in;
    }

    public String getNo_of_days_discount() {
        return no_of_days_discount;
    }

    public void setNo_of_days_discount(String no_of_days_discount) {
        this.no_of_days_discount = no_of_days_discount;
    }

    public String getIs_unavailable() {
        return is_unavailable;
    }

    public void setIs_unavailable(String is_unavailable) {
        this.is_unavailable = is_unavailable;
    }

    public String getUnavailable_from() {
        return unavailable_from;
    }

    public void setUnavailable_from(String unavailable_from) {
        this.unavailable_from = unavailable_from;
    }

    public String getUnavailable_to() {
        return unavailable_to;
    }

    public void setUnavailable_to(String unavailable_to) {
        this.unavailable_to = unavailable_to;
    }

    public String getUnavilable_description() {
        return unavilable_description;
    }

    public void setUnavilable_description(String unavilable_description) {
        this.unavilable_description = unavilable_description;
    }

    /**
     * Strings are immutable, so the returned reference cannot be used to alter the stored pricing
     * text; only a setter call replaces it.
     */
    public String getPricing_array() {
        return pricing_array;
    }

    public void setPricing_array(String pricing_array) {
        this.pricing_array = pricing_array;
    }

    public String getPricing_array_after_ride_done() {
        return pricing_array_after_ride_done;
    }

    public void setPricing_array_after_ride_done(String pricing_array_after_ride_done) {
        this.pricing_array_after_ride_done = pricing_array_after_ride_done;
    }

    public String getIs_payment_received_for_self() {
        return is_payment_received_for_self;
    }

    public void setIs_payment_received_for_self(String is_payment_received_for_self) {
        this.is_payment_received_for_self = is_payment_received_for_self;
    }

    public String getIs_payment_received_for_v2v() {
        return is_payment_received_for_v2v;
    }

    public void setIs_payment_received_for_v2v(String is_payment_received_for_v2v) {
        this.is_payment_received_for_v2v = is_payment_received_for_v2v;
    }

    public String getIs_payment_received_for_customer() {
        return is_payment_received_for_customer;
    }

    public void setIs_payment_received_for_customer(String is_payment_received_for_customer) {
        this.is_payment_received_for_customer = is_payment_received_for_customer;
    }

    public String getBooking_status() {
        return booking_status;
    }

    public void setBooking_status(String booking_status) {
        this.booking_status = booking_status;
    }

    public String getDriver_allotment_status() {
        return driver_allotment_status;
    }

    public void setDriver_allotment_status(String driver_allotment_status) {
        this.driver_allotment_status = driver_allotment_status;
    }

    public String getRide_status() {
        return ride_status;
    }

    public void setRide_status(String ride_status) {
        this.ride_status = ride_status;
    }

    public String getIs_canceled() {
        return is_canceled;
    }

    public void setIs_canceled(String is_canceled) {
        this.is_canceled = is_canceled;
    }

    public String getCanceler_type() {
        return canceler_type;
    }

    public void setCanceler_type(String canceler_type) {
        this.canceler_type = canceler_type;
    }

    public String getCanceler_id() {
        return canceler_id;
    }

    public void setCanceler_id(String canceler_id) {
        this.canceler_id = canceler_id;
    }

    public String getCancellation_time() {
        return cancellation_time;
    }

    public void setCancellation_time(String cancellation_time) {
        this.cancellation_time = cancellation_time;
    }

    public String getCurrent_lat() {
        return current_lat;
    }

    public void setCurrent_lat(String current_lat) {
        this.current_lat = current_lat;
    }

    public String getCurrent_long() {
        return current_long;
    }

    public void setCurrent_long(String current_long) {
        this.current_long = current_long;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getIs_created() {
        return is_created;
    }

    public void setIs_created(String is_created) {
        this.is_created = is_created;
    }

    public String getActual_ride_started() {
        return actual_ride_started;
    }

    public void setActual_ride_started(String actual_ride_started) {
        this.actual_ride_started = actual_ride_started;
    }

    public String getActual_ride_end() {
        return actual_ride_end;
    }

    public void setActual_ride_end(String actual_ride_end) {
        this.actual_ride_end = actual_ride_end;
    }

    public String getIs_updated_in_commission() {
        return is_updated_in_commission;
    }

    public void setIs_updated_in_commission(String is_updated_in_commission) {
        this.is_updated_in_commission = is_updated_in_commission;
    }

    public String getEncoded_book_id() {
        return encoded_book_id;
    }

    public void setEncoded_book_id(String encoded_book_id) {
        this.encoded_book_id = encoded_book_id;
    }

    public String getIs_ride_end() {
        return is_ride_end;
    }

    public void setIs_ride_end(String is_ride_end) {
        this.is_ride_end = is_ride_end;
    }

    public String getPaid_by_me() {
        return paid_by_me;
    }

    public void setPaid_by_me(String paid_by_me) {
        this.paid_by_me = paid_by_me;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getIs_wallet_used() {
        return is_wallet_used;
    }

    public void setIs_wallet_used(String is_wallet_used) {
        this.is_wallet_used = is_wallet_used;
    }

    public String getWallet_deduction() {
        return wallet_deduction;
    }

    public void setWallet_deduction(String wallet_deduction) {
        this.wallet_deduction = wallet_deduction;
    }

    public String getClaim_amount() {
        return claim_amount;
    }

    public void setClaim_amount(String claim_amount) {
        this.claim_amount = claim_amount;
    }

    public String getCurrenttimestamp() {
        return currenttimestamp;
    }

    public void setCurrenttimestamp(String currenttimestamp) {
        this.currenttimestamp = currenttimestamp;
    }

    public String getIs_advance_to_pay() {
        return is_advance_to_pay;
    }

    public void setIs_advance_to_pay(String is_advance_to_pay) {
        this.is_advance_to_pay = is_advance_to_pay;
    }

    public String getIs_lumpsum_payment() {
        return is_lumpsum_payment;
    }

    public void setIs_lumpsum_payment(String is_lumpsum_payment) {
        this.is_lumpsum_payment = is_lumpsum_payment;
    }

    public String getNarration_for_admin() {
        return narration_for_admin;
    }

    public void setNarration_for_admin(String narration_for_admin) {
        this.narration_for_admin = narration_for_admin;
    }

    public String getIs_trip_accepted() {
        return is_trip_accepted;
    }

    public void setIs_trip_accepted(String is_trip_accepted) {
        this.is_trip_accepted = is_trip_accepted;
    }

    public String getIs_float() {
        return is_float;
    }

    public void setIs_float(String is_float) {
        this.is_float = is_float;
    }

    public String getIs_from_portal() {
        return is_from_portal;
    }

    public void setIs_from_portal(String is_from_portal) {
        this.is_from_portal = is_from_portal;
    }

    public String getTotal_toll_amount() {
        return total_toll_amount;
    }

    public void setTotal_toll_amount(String total_toll_amount) {
        this.total_toll_amount = total_toll_amount;
    }

    public String getCust_signature_img() {
        return cust_signature_img;
    }

    public void setCust_signature_img(String cust_signature_img) {
        this.cust_signature_img = cust_signature_img;
    }

    public String getIs_signature_to_take() {
        return is_signature_to_take;
    }

    public void setIs_signature_to_take(String is_signature_to_take) {
        this.is_signature_to_take = is_signature_to_take;
    }

    public String getIs_toll_image_to_take() {
        return is_toll_image_to_take;
    }

    public void setIs_toll_image_to_take(String is_toll_image_to_take) {
        this.is_toll_image_to_take = is_toll_image_to_take;
    }

    public String getShare_link_amt() {
        return share_link_amt;
    }

    public void setShare_link_amt(String share_link_amt) {
        this.share_link_amt = share_link_amt;
    }

    public String getFloater_radius() {
        return floater_radius;
    }

    public void setFloater_radius(String floater_radius) {
        this.floater_radius = floater_radius;
    }

    public String getBands_to_float() {
        return bands_to_float;
    }

    public void setBands_to_float(String bands_to_float) {
        this.bands_to_float = bands_to_float;
    }

    public String getIs_of_outside_float() {
        return is_of_outside_float;
    }

    public void setIs_of_outside_float(String is_of_outside_float) {
        this.is_of_outside_float = is_of_outside_float;
    }

    public String getReview_count() {
        return review_count;
    }

    public void setReview_count(String review_count) {
        this.review_count = review_count;
    }

    public String getB2B_comission() {
        return B2B_comission;
    }

    /**
     * The parameter b2B_comission differs in case from the field B2B_comission, so the unqualified
     * assignment reaches the field.
     */
    public void setB2B_comission(String b2B_comission) {
        B2B_comission = b2B_comission;
    }

    public String getKULDEW_COMISSION() {
        return KULDEW_COMISSION;
    }

    /**
     * Here the parameter has exactly the field's name, so "this." is required; without it the
     * assignment would only reassign the parameter. setGST_number follows the same pattern.
     */
    public void setKULDEW_COMISSION(String KULDEW_COMISSION) {
        this.KULDEW_COMISSION = KULDEW_COMISSION;
    }

    public String getNo_of_choices() {
        return no_of_choices;
    }

    public void setNo_of_choices(String no_of_choices) {
        this.no_of_choices = no_of_choices;
    }

    public String getIs_auto_cancellation() {
        return is_auto_cancellation;
    }

    public void setIs_auto_cancellation(String is_auto_cancellation) {
        this.is_auto_cancellation = is_auto_cancellation;
    }

    public String getIs_auto_acceptance() {
        return is_auto_acceptance;
    }

    public void setIs_auto_acceptance(String is_auto_acceptance) {
        this.is_auto_acceptance = is_auto_acceptance;
    }

    public String getIs_vendor_amount_to_take() {
        return is_vendor_amount_to_take;
    }

    public void setIs_vendor_amount_to_take(String is_vendor_amount_to_take) {
        this.is_vendor_amount_to_take = is_vendor_amount_to_take;
    }

    public String getOffer_close_time() {
        return offer_close_time;
    }

    public void setOffer_close_time(String offer_close_time) {
        this.offer_close_time = offer_close_time;
    }

    public String getBooking_buffer_time() {
        return booking_buffer_time;
    }

    public void setBooking_buffer_time(String booking_buffer_time) {
        this.booking_buffer_time = booking_buffer_time;
    }

    public String getIs_toll_included() {
        return is_toll_included;
    }

    public void setIs_toll_included(String is_toll_included) {
        this.is_toll_included = is_toll_included;
    }

    public String getIs_permit_included() {
        return is_permit_included;
    }

    public void setIs_permit_included(String is_permit_included) {
        this.is_permit_included = is_permit_included;
    }

    public String getIs_floated() {
        return is_floated;
    }

    public void setIs_floated(String is_floated) {
        this.is_floated = is_floated;
    }

    public String getEnd_km_otp() {
        return end_km_otp;
    }

    public void setEnd_km_otp(String end_km_otp) {
        this.end_km_otp = end_km_otp;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getIs_to_send() {
        return is_to_send;
    }

    public void setIs_to_send(String is_to_send) {
        this.is_to_send = is_to_send;
    }

    public String getOneway_remark() {
        return oneway_remark;
    }

    public void setOneway_remark(String oneway_remark) {
        this.oneway_remark = oneway_remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaster_name() {
        return master_name;
    }

    public void setMaster_name(String master_name) {
        this.master_name = master_name;
    }

    public String getCar_band_name() {
        return car_band_name;
    }

    public void setCar_band_name(String car_band_name) {
        this.car_band_name = car_band_name;
    }

    public String getModels() {
        return models;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getBags() {
        return bags;
    }

    public void setBags(String bags) {
        this.bags = bags;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public String getBooking_second_id() {
        return booking_second_id;
    }

    public void setBooking_second_id(String booking_second_id) {
        this.booking_second_id = booking_second_id;
    }

    public String getBooking_primary_id() {
        return booking_primary_id;
    }

    public void setBooking_primary_id(String booking_primary_id) {
        this.booking_primary_id = booking_primary_id;
    }

    public String getBooker_name() {
        return booker_name;
    }

    public void setBooker_name(String booker_name) {
        this.booker_name = booker_name;
    }

    public String getBooker_email() {
        return booker_email;
    }

    public void setBooker_email(String booker_email) {
        this.booker_email = booker_email;
    }

    public String getBooker_mobile() {
        return booker_mobile;
    }

    public void setBooker_mobile(String booker_mobile) {
        this.booker_mobile = booker_mobile;
    }

    public String getFull_address() {
        return full_address;
    }

    public void setFull_address(String full_address) {
        this.full_address = full_address;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getGST_number() {
        return GST_number;
    }

    public void setGST_number(String GST_number) {
        this.GST_number = GST_number;
    }

    public String getCompany_name() {
        return Company_name;
    }

    public void setCompany_name(String company_name) {
        Company_name = company_name;
    }

    public String getBooker_type() {
        return booker_type;
    }

    public void setBooker_type(String booker_type) {
        this.booker_type = booker_type;
    }

    public String getBooker_customer_id() {
        return booker_customer_id;
    }

    public void setBooker_customer_id(String booker_customer_id) {
        this.booker_customer_id = booker_customer_id;
    }

    public String getAdvanceAmountPayable() {
        return advanceAmountPayable;
    }

    /**
     * Because the field is private, this is the only way code outside the class can change it;
     * passing null is accepted and stored.
     */
    public void setAdvanceAmountPayable(String advanceAmountPayable) {
        this.advanceAmountPayable = advanceAmountPayable;
    }

    public String getOther_passanger_info() {
        return other_passanger_info;
    }

    public void setOther_passanger_info(String other_passanger_info) {
        this.other_passanger_info = other_passanger_info;
    }

    public String getCount_val() {
        return count_val;
    }

    /**
     * Accepts any text, including null. A new instance returns null from getCount_val until this
     * is called, so parse the value only after checking for null.
     */
    public void setCount_val(String count_val) {
        this.count_val = count_val;
    }
}
