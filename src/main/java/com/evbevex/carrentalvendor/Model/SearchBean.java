/*
 * Holds one booking record as a flat, mutable set of values, with a no-argument or car-name
 * constructor, getter and setter pairs, and a toString that joins most fields into one line for
 * logging. Nearly every value is kept as a String, including amounts, coordinates, dates, counts
 * and flags, so any parsing, arithmetic or comparison happens in calling code; only contactToShow
 * and carimage are ints. No method checks or transforms input: each setter stores what it is given
 * and each getter hands back the stored value, so an unset field reads as null, or 0 for the two
 * ints. Every field is a String or an int, so default Java serialization can write an instance
 * whole.
 */
package com.evbevex.carrentalvendor.Model;

import java.io.Serializable;

/**
 * With default Java serialization every field below is written out, since none is marked
 * transient, so renaming a field or changing its type changes what a serialized instance carries.
 */
public class SearchBean implements Serializable {

    /**
     * Each String field starts as null and stays null until its setter runs. Accessor names keep
     * the field's exact spelling and casing, for example From_date is read with getFrom_date and
     * Car_Number with getCar_Number.
     */
    private String booking_reference_no;
    private String From_date;
    private String To_date;
    private String Car_Number;
    private String vendor_id;
    private String booking_status;
    private String carname;
    private String carseat;
    private String cartype;
    private String booking_id;
    private String Travel_type;
    private String From_city;
    private String from_state;
    private String To_state;
    private String To_city;
    private String Pickup_location;
    private String Pickup_time;
    /**
     * Total_payment, Paid_payment and due_payment are three independent strings; nothing in the
     * class computes one from the others.
     */
    private String Total_payment;
    private String Paid_payment;
    private String due_payment;
    private String Frontimage;
    private String is_cancelled_by_vendor;
    private String remark;
    private String toll_permit_flag;
    private String isAirportDrop;
    private String hasAciveCar;
    private String localTo;
    private String bookerFirmName;
    private String acceptedCount;
    private String isDriverFloat;
    private String advanceAmountPayabble;
    private String bookerVendorName;
    private String bookerVendorFirm;
    private String bookerVendorMobile;
    private String offerStatus;
    /**
     * Fields declared without an access modifier, like Booking_type and driver_allotment_status,
     * are package-private, so any class in com.evbevex.carrentalvendor.Model can read or write
     * them directly without going through the setters.
     */
    String Booking_type;
    String driver_allotment_status;
    private String carId;
    private String tackingLink;
    private String fromLat;
    private String fromLong;
    private String toLat;
    private String toLong;
    private String vendorName;
    private String isAirportFlag;
    private String vendorMobileNumber;
    private String vendorFirmName;
    private String rideStartOtp;
    private String rideEndOtp;
    private String isFriendFloat;
    private String isFloat;
    /**
     * from_timestamp and to_time_stamp are set on their own and are not kept in step with
     * From_date and To_date; each of the four changes only through its own setter.
     */
    String from_timestamp;
    String to_time_stamp;
    String ride_status;
    String Booking_Url;
    String km_include;
    String master_name;
    private String carBandName;
    /**
     * The explicit 0 matches the int default. Unlike the String fields this value can never be
     * null, so a fresh bean reports 0 here.
     */
    private int contactToShow=0;
    /**
     * An int rather than a String, so an unset bean reports 0 here, never null.
     */
    private int carimage;
    String Booker_name;
    String Booker_mobile;
    private String estimationLink;
    String you_Will_Get;
    String route_details;
    String oneway_remark;
    String incentive_to_vendor;
    private String offerCancelled;
    String button_flag;
    String is_trip_accepted;
    String BKTYpe;
    String hrs_value_to_vendor;
    String km_value_to_vendor;
    private String bookerName;
    private String bookerMobile;
    /**
     * Kept as a single String; any list or structure inside it must be parsed by the caller, since
     * this class only stores and returns the text.
     */
    String pricing_array;
    String paid_by_me;
    String No_of_days;
    private String bookingMedium;
    private String isDrop;
    private String floatBookingTime;
    private String isBookingCancelled;
    private String carTypeId;
    private String bookerId;
    private String packageId;
    private String packageDetails;
    private String isClosed;
    private String ownCarId;
    private String isReject;


    /**
     * Returns the day count as text, or null if setNo_of_days was never called; callers need
     * Integer.parseInt or similar before doing arithmetic with it.
     */
    public String getNo_of_days() {
        return No_of_days;
    }

    /**
     * Assigns without "this." because the parameter differs from the field No_of_days only in
     * case, and Java names are case-sensitive, so there is no shadowing. The same pattern appears
     * in setBooker_name, setBooker_mobile, setBooking_Url and setBooking_type.
     */
    public void setNo_of_days(String no_of_days) {
        No_of_days = no_of_days;
    }

    public String getPaid_by_me() {
        return paid_by_me;
    }

    public void setPaid_by_me(String paid_by_me) {
        this.paid_by_me = paid_by_me;
    }

    public String getIsFriendFloat() {
        return isFriendFloat;
    }

    public void setIsFriendFloat(String isFriendFloat) {
        this.isFriendFloat = isFriendFloat;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageDetails() {
        return packageDetails;
    }

    public void setPackageDetails(String packageDetails) {
        this.packageDetails = packageDetails;
    }

    public String getIncentive_to_vendor() {
        return incentive_to_vendor;
    }

    public void setIncentive_to_vendor(String incentive_to_vendor) {
        this.incentive_to_vendor = incentive_to_vendor;
    }

    /**
     * The amount comes back exactly as stored, for example "500" stays the string "500"; a numeric
     * value needs parsing, and null means it was never set.
     */
    public String getAdvanceAmountPayabble() {
        return advanceAmountPayabble;
    }

    public void setAdvanceAmountPayabble(String advanceAmountPayabble) {
        this.advanceAmountPayabble = advanceAmountPayabble;
    }

    /**
     * The count is a String, so comparing two counts as text would put "10" before "9"; parse it
     * to compare or add.
     */
    public String getAcceptedCount() {
        return acceptedCount;
    }

    public String getBookerFirmName() {
        return bookerFirmName;
    }

    public void setBookerFirmName(String bookerFirmName) {
        this.bookerFirmName = bookerFirmName;
    }

    public String getLocalTo() {
        return localTo;
    }

    /**
     * The flag is a plain String with no fixed set of values enforced here; callers compare its
     * content themselves, and null means unset.
     */
    public String getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
    }

    /**
     * Like isClosed, this flag is not read by any other method in the class, and it is not
     * included in toString output.
     */
    public String getIsReject() {
        return isReject;
    }

    public void setIsReject(String isReject) {
        this.isReject = isReject;
    }

    public void setLocalTo(String localTo) {
        this.localTo = localTo;
    }

    public void setAcceptedCount(String acceptedCount) {
        this.acceptedCount = acceptedCount;
    }

    public String getVendorFirmName() {
        return vendorFirmName;
    }

    /**
     * Stored separately from isAirportFlag and isDrop; setting one does not change the others.
     */
    public String getIsAirportDrop() {
        return isAirportDrop;
    }

    public void setIsAirportDrop(String isAirportDrop) {
        this.isAirportDrop = isAirportDrop;
    }

    public void setVendorFirmName(String vendorFirmName) {
        this.vendorFirmName = vendorFirmName;
    }

    /**
     * bookerName and bookerMobile are separate fields from Booker_name and Booker_mobile; each
     * pair has its own accessors, and setting one pair leaves the other untouched.
     */
    public String getBookerName() {
        return bookerName;
    }

    public void setBookerName(String bookerName) {
        this.bookerName = bookerName;
    }

    public String getBookerMobile() {
        return bookerMobile;
    }

    public String getVendorMobileNumber() {
        return vendorMobileNumber;
    }

    public void setVendorMobileNumber(String vendorMobileNumber) {
        this.vendorMobileNumber = vendorMobileNumber;
    }

    public void setBookerMobile(String bookerMobile) {
        this.bookerMobile = bookerMobile;
    }

    public String getHrs_value_to_vendor() {
        return hrs_value_to_vendor;
    }

    public void setHrs_value_to_vendor(String hrs_value_to_vendor) {
        this.hrs_value_to_vendor = hrs_value_to_vendor;
    }

    /**
     * carTypeId and cartype are independent strings; setting one does not update the other.
     */
    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getKm_value_to_vendor() {
        return km_value_to_vendor;
    }

    public void setKm_value_to_vendor(String km_value_to_vendor) {
        this.km_value_to_vendor = km_value_to_vendor;
    }

    /**
     * Latitude and longitude are stored as text, so a value like "12.97" must go through
     * Double.parseDouble before use as a coordinate, and an unset value returns null.
     */
    public String getFromLat() {
        return fromLat;
    }

    public void setFromLat(String fromLat) {
        this.fromLat = fromLat;
    }

    public String getFromLong() {
        return fromLong;
    }

    public void setFromLong(String fromLong) {
        this.fromLong = fromLong;
    }

    public String getToLat() {
        return toLat;
    }

    public void setToLat(String toLat) {
        this.toLat = toLat;
    }

    public String getToLong() {
        return toLong;
    }

    public void setToLong(String toLong) {
        this.toLong = toLong;
    }

    /**
     * Keeping the code as a String preserves it character for character, so "0421" stays "0421",
     * where an int field would turn it into 421.
     */
    public String getRideEndOtp() {
        return rideEndOtp;
    }

    public void setRideEndOtp(String rideEndOtp) {
        this.rideEndOtp = rideEndOtp;
    }

    /**
     * carId and ownCarId are separate fields with separate setters; nothing here links them.
     */
    public String getCarId() {
        return carId;
    }

    public String getBookerId() {
        return bookerId;
    }

    public void setBookerId(String bookerId) {
        this.bookerId = bookerId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getOneway_remark() {
        return oneway_remark;
    }

    public void setOneway_remark(String oneway_remark) {
        this.oneway_remark = oneway_remark;
    }

    public String getRoute_details() {
        return route_details;
    }

    public void setRoute_details(String route_details) {
        this.route_details = route_details;
    }

    /**
     * Returns the whole stored text unchanged; structure inside it is left to the caller.
     */
    public String getPricing_array() {
        return pricing_array;
    }

    public void setPricing_array(String pricing_array) {
        this.pricing_array = pricing_array;
    }

    public String getKm_include() {
        return km_include;
    }

    public void setKm_include(String km_include) {
        this.km_include = km_include;
    }

    public String getMaster_name() {
        return master_name;
    }

    public void setMaster_name(String master_name) {
        this.master_name = master_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getToll_permit_flag() {
        return toll_permit_flag;
    }

    public void setToll_permit_flag(String toll_permit_flag) {
        this.toll_permit_flag = toll_permit_flag;
    }

    /**
     * The value is a String flag set by callers; this class gives it no meaning and applies no
     * checks.
     */
    public String getButton_flag() {
        return button_flag;
    }

    public void setButton_flag(String button_flag) {
        this.button_flag = button_flag;
    }

    public String getIsBookingCancelled() {
        return isBookingCancelled;
    }

    public void setIsBookingCancelled(String isBookingCancelled) {
        this.isBookingCancelled = isBookingCancelled;
    }

    public String getBKTYpe() {
        return BKTYpe;
    }

    public void setBKTYpe(String BKTYpe) {
        this.BKTYpe = BKTYpe;
    }

    public String getIs_trip_accepted() {
        return is_trip_accepted;
    }

    public void setIs_trip_accepted(String is_trip_accepted) {
        this.is_trip_accepted = is_trip_accepted;
    }

    public String getYou_Will_Get() {
        return you_Will_Get;
    }

    public void setYou_Will_Get(String you_Will_Get) {
        this.you_Will_Get = you_Will_Get;
    }

    public String getBooker_name() {
        return Booker_name;
    }

    public void setBooker_name(String booker_name) {
        Booker_name = booker_name;
    }

    public String getBooker_mobile() {
        return Booker_mobile;
    }

    public void setBooker_mobile(String booker_mobile) {
        Booker_mobile = booker_mobile;
    }

    /**
     * Returns the stored text unchanged; nothing here checks that it is a well-formed address.
     */
    public String getBooking_Url() {
        return Booking_Url;
    }

    public void setBooking_Url(String booking_Url) {
        Booking_Url = booking_Url;
    }

    public String getBooking_reference_no() {
        return booking_reference_no;
    }

    public void setBooking_reference_no(String booking_reference_no) {
        this.booking_reference_no = booking_reference_no;
    }

    public String getIsDriverFloat() {
        return isDriverFloat;
    }

    public void setIsDriverFloat(String isDriverFloat) {
        this.isDriverFloat = isDriverFloat;
    }

    /**
     * From_date and To_date are plain strings, so ordering them as dates requires parsing them
     * first; text order matches date order only when both use a fixed, zero-padded year-first
     * form.
     */
    public String getFrom_date() {
        return From_date;
    }

    /**
     * Uses "this." although the parameter's different case already avoids shadowing; it assigns
     * the same field either way.
     */
    public void setFrom_date(String from_date) {
        this.From_date = from_date;
    }

    public String getFrom_timestamp() {
        return from_timestamp;
    }

    public void setFrom_timestamp(String from_timestamp) {
        this.from_timestamp = from_timestamp;
    }

    public String getTo_time_stamp() {
        return to_time_stamp;
    }

    public void setTo_time_stamp(String to_time_stamp) {
        this.to_time_stamp = to_time_stamp;
    }

    public String getTo_date() {
        return To_date;
    }

    public void setTo_date(String to_date) {
        this.To_date = to_date;
    }

    public String getCar_Number() {
        return Car_Number;
    }

    public void setCar_Number(String car_Number) {
        this.Car_Number = car_Number;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    /**
     * The backing field is package-private, so classes in the same package may change it without
     * calling setBooking_type.
     */
    public String getBooking_type() {
        return Booking_type;
    }

    /**
     * Stores the given text as is, including null, overwriting any earlier value.
     */
    public void setBooking_type(String booking_type) {
        Booking_type = booking_type;
    }

    public String getDriver_allotment_status() {
        return driver_allotment_status;
    }

    public void setDriver_allotment_status(String driver_allotment_status) {
        this.driver_allotment_status = driver_allotment_status;
    }

    public String getBooking_status() {
        return booking_status;
    }

    public void setBooking_status(String booking_status) {
        this.booking_status = booking_status;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getTravel_type() {
        return Travel_type;
    }

    public void setTravel_type(String travel_type) {
        this.Travel_type = travel_type;
    }

    public String getFrom_city() {
        return From_city;
    }

    public void setFrom_city(String from_city) {
        this.From_city = from_city;
    }

    public String getFrom_state() {
        return from_state;
    }

    public void setFrom_state(String from_state) {
        this.from_state = from_state;
    }

    public String getTo_state() {
        return To_state;
    }

    public void setTo_state(String to_state) {
        this.To_state = to_state;
    }

    public String getTo_city() {
        return To_city;
    }

    public void setTo_city(String to_city) {
        this.To_city = to_city;
    }

    public String getPickup_location() {
        return Pickup_location;
    }

    public void setPickup_location(String pickup_location) {
        this.Pickup_location = pickup_location;
    }

    public String getPickup_time() {
        return Pickup_time;
    }

    public void setPickup_time(String pickup_time) {
        this.Pickup_time = pickup_time;
    }

    /**
     * The total is kept as text and not tied to the paid or due amounts: after
     * setTotal_payment("1000") and setPaid_payment("400"), getDue_payment still returns null until
     * setDue_payment is called, and no 600 is derived.
     */
    public String getTotal_payment() {
        return Total_payment;
    }

    public void setTotal_payment(String total_payment) {
        this.Total_payment = total_payment;
    }

    /**
     * Read independently of Total_payment; the class never checks that paid is within total.
     */
    public String getPaid_payment() {
        return Paid_payment;
    }

    public void setPaid_payment(String paid_payment) {
        this.Paid_payment = paid_payment;
    }

    /**
     * Stored as given rather than computed, so it can disagree with total minus paid if callers
     * set them inconsistently.
     */
    public String getDue_payment() {
        return due_payment;
    }

    public void setDue_payment(String due_payment) {
        this.due_payment = due_payment;
    }

    public String getFrontimage() {
        return Frontimage;
    }

    public void setFrontimage(String frontimage) {
        this.Frontimage = frontimage;
    }

    public String getCarname() {
        return carname;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public String getCarseat() {
        return carseat;
    }

    public void setCarseat(String carseat) {
        this.carseat = carseat;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    /**
     * Returns 0 unless setCarimage has been called, since the field is an int with no explicit
     * initialiser.
     */
    public int getCarimage() {
        return carimage;
    }

    public String getIs_cancelled_by_vendor() {
        return is_cancelled_by_vendor;
    }

    public void setIs_cancelled_by_vendor(String is_cancelled_by_vendor) {
        this.is_cancelled_by_vendor = is_cancelled_by_vendor;
    }

    public String getEstimationLink() {
        return estimationLink;
    }

    public void setEstimationLink(String estimationLink) {
        this.estimationLink = estimationLink;
    }

    /**
     * Accepts any int, including 0 or negative values; no range is enforced here.
     */
    public void setCarimage(int carimage) {
        this.carimage = carimage;
    }

    public String getRide_status() {
        return ride_status;
    }

    public void setRide_status(String ride_status) {
        this.ride_status = ride_status;
    }

    public String getOfferStatus() {
        return offerStatus;
    }

    public void setOfferStatus(String offerStatus) {
        this.offerStatus = offerStatus;
    }

    public String getBookingMedium() {
        return bookingMedium;
    }

    public void setBookingMedium(String bookingMedium) {
        this.bookingMedium = bookingMedium;
    }

    public String getIsDrop() {
        return isDrop;
    }

    public void setIsDrop(String isDrop) {
        this.isDrop = isDrop;
    }

    public String getFloatBookingTime() {
        return floatBookingTime;
    }

    public void setFloatBookingTime(String floatBookingTime) {
        this.floatBookingTime = floatBookingTime;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getOfferCancelled() {
        return offerCancelled;
    }

    public void setOfferCancelled(String offerCancelled) {
        this.offerCancelled = offerCancelled;
    }

    public String getBookerVendorName() {
        return bookerVendorName;
    }

    public void setBookerVendorName(String bookerVendorName) {
        this.bookerVendorName = bookerVendorName;
    }

    public String getBookerVendorFirm() {
        return bookerVendorFirm;
    }

    public void setBookerVendorFirm(String bookerVendorFirm) {
        this.bookerVendorFirm = bookerVendorFirm;
    }

    public String getBookerVendorMobile() {
        return bookerVendorMobile;
    }

    public void setBookerVendorMobile(String bookerVendorMobile) {
        this.bookerVendorMobile = bookerVendorMobile;
    }

    public String getIsAirportFlag() {
        return isAirportFlag;
    }

    public void setIsAirportFlag(String isAirportFlag) {
        this.isAirportFlag = isAirportFlag;
    }

    @Override
    public String toString() {
        // Builds a single line by string concatenation, which renders an unset String as null
        // inside quotes; for example new SearchBean("Sedan").toString() begins
        // SearchBean{booking_reference_no='null', and later shows carname='Sedan'. The ints
        // carimage and contactToShow print without quotes, as in carimage=0. Fields are written in
        // roughly declaration order, and isReject and ownCarId are not part of the output, so a
        // new field shows up in logs only if a line for it is added here.
        return "SearchBean{" +
                "booking_reference_no='" + booking_reference_no + '\'' +
                ", From_date='" + From_date + '\'' +
                ", To_date='" + To_date + '\'' +
                ", Car_Number='" + Car_Number + '\'' +
                ", vendor_id='" + vendor_id + '\'' +
                ", booking_status='" + booking_status + '\'' +
                ", carname='" + carname + '\'' +
                ", carseat='" + carseat + '\'' +
                ", cartype='" + cartype + '\'' +
                ", booking_id='" + booking_id + '\'' +
                ", Travel_type='" + Travel_type + '\'' +
                ", From_city='" + From_city + '\'' +
                ", from_state='" + from_state + '\'' +
                ", To_state='" + To_state + '\'' +
                ", To_city='" + To_city + '\'' +
                ", Pickup_location='" + Pickup_location + '\'' +
                ", Pickup_time='" + Pickup_time + '\'' +
                ", Total_payment='" + Total_payment + '\'' +
                ", Paid_payment='" + Paid_payment + '\'' +
                ", due_payment='" + due_payment + '\'' +
                ", Frontimage='" + Frontimage + '\'' +
                ", is_cancelled_by_vendor='" + is_cancelled_by_vendor + '\'' +
                ", remark='" + remark + '\'' +
                ", toll_permit_flag='" + toll_permit_flag + '\'' +
                ", carimage=" + carimage +
                ", isAirportDrop='" + isAirportDrop + '\'' +
                ", hasAciveCar='" + hasAciveCar + '\'' +
                ", localTo='" + localTo + '\'' +
                ", bookerFirmName='" + bookerFirmName + '\'' +
                ", acceptedCount='" + acceptedCount + '\'' +
                ", isDriverFloat='" + isDriverFloat + '\'' +
                ", advanceAmountPayabble='" + advanceAmountPayabble + '\'' +
                ", bookerVendorName='" + bookerVendorName + '\'' +
                ", bookerVendorFirm='" + bookerVendorFirm + '\'' +
                ", bookerVendorMobile='" + bookerVendorMobile + '\'' +
                ", offerStatus='" + offerStatus + '\'' +
                ", Booking_type='" + Booking_type + '\'' +
                ", driver_allotment_status='" + driver_allotment_status + '\'' +
                ", carId='" + carId + '\'' +
                ", tackingLink='" + tackingLink + '\'' +
                ", fromLat='" + fromLat + '\'' +
                ", fromLong='" + fromLong + '\'' +
                ", toLat='" + toLat + '\'' +
                ", toLong='" + toLong + '\'' +
                ", vendorName='" + vendorName + '\'' +
                ", isAirportFlag='" + isAirportFlag + '\'' +
                ", vendorMobileNumber='" + vendorMobileNumber + '\'' +
                ", vendorFirmName='" + vendorFirmName + '\'' +
                ", rideStartOtp='" + rideStartOtp + '\'' +
                ", rideEndOtp='" + rideEndOtp + '\'' +
                ", isFriendFloat='" + isFriendFloat + '\'' +
                ", isFloat='" + isFloat + '\'' +
                ", from_timestamp='" + from_timestamp + '\'' +
                ", to_time_stamp='" + to_time_stamp + '\'' +
                ", ride_status='" + ride_status + '\'' +
                ", Booking_Url='" + Booking_Url + '\'' +
                ", km_include='" + km_include + '\'' +
                ", master_name='" + master_name + '\'' +
                ", carBandName='" + carBandName + '\'' +
                ", contactToShow=" + contactToShow +
                ", Booker_name='" + Booker_name + '\'' +
                ", Booker_mobile='" + Booker_mobile + '\'' +
                ", estimationLink='" + estimationLink + '\'' +
                ", you_Will_Get='" + you_Will_Get + '\'' +
                ", route_details='" + route_details + '\'' +
                ", oneway_remark='" + oneway_remark + '\'' +
                ", incentive_to_vendor='" + incentive_to_vendor + '\'' +
                ", offerCancelled='" + offerCancelled + '\'' +
                ", button_flag='" + button_flag + '\'' +
                ", is_trip_accepted='" + is_trip_accepted + '\'' +
                ", BKTYpe='" + BKTYpe + '\'' +
                ", hrs_value_to_vendor='" + hrs_value_to_vendor + '\'' +
                ", km_value_to_vendor='" + km_value_to_vendor + '\'' +
                ", bookerName='" + bookerName + '\'' +
                ", bookerMobile='" + bookerMobile + '\'' +
                ", pricing_array='" + pricing_array + '\'' +
                ", paid_by_me='" + paid_by_me + '\'' +
                ", No_of_days='" + No_of_days + '\'' +
                ", bookingMedium='" + bookingMedium + '\'' +
                ", isDrop='" + isDrop + '\'' +
                ", floatBookingTime='" + floatBookingTime + '\'' +
                ", isBookingCancelled='" + isBookingCancelled + '\'' +
                ", carTypeId='" + carTypeId + '\'' +
                ", bookerId='" + bookerId + '\'' +
                ", packageId='" + packageId + '\'' +
                ", packageDetails='" + packageDetails + '\'' +
                ", isClosed='" + isClosed + '\'' +
                '}';
    }

    /**
     * carBandName is printed by toString and set only through this setter or directly; null until
     * then.
     */
    public String getCarBandName() {
        return carBandName;
    }

    public void setCarBandName(String carBandName) {
        this.carBandName = carBandName;
    }

    /**
     * The name is spelled hasAciveCar in the field, getter, setter and toString alike, so any
     * lookup by name must use that spelling.
     */
    public String getHasAciveCar() {
        return hasAciveCar;
    }

    public void setHasAciveCar(String hasAciveCar) {
        this.hasAciveCar = hasAciveCar;
    }

    /**
     * The name is spelled tackingLink in the field, getter, setter and toString alike.
     */
    public String getTackingLink() {
        return tackingLink;
    }

    public void setTackingLink(String tackingLink) {
        this.tackingLink = tackingLink;
    }

    /**
     * isFloat, isFriendFloat and isDriverFloat are three independent strings; none is derived from
     * or updates another.
     */
    public String getIsFloat() {
        return isFloat;
    }

    public void setIsFloat(String isFloat) {
        this.isFloat = isFloat;
    }

    /**
     * Written out explicitly because declaring the one-argument constructor below removes Java's
     * implicit no-argument one; it leaves every String null and both ints 0.
     */
    public SearchBean() {
    }

    /**
     * Sets only carname; every other String stays null and both ints stay 0, for example new
     * SearchBean("Sedan").getBooking_id() returns null.
     */
    public SearchBean(String carname) {
        this.carname = carname;
    }

    public String getRideStartOtp() {
        return rideStartOtp;
    }

    public void setRideStartOtp(String rideStartOtp) {
        this.rideStartOtp = rideStartOtp;
    }

    /**
     * Returns 0 for a bean that was never given a value, from the field's explicit initialiser.
     */
    public int getContactToShow() {
        return contactToShow;
    }

    /**
     * Accepts any int without range checks, so 0, negative and large values are all stored as
     * given.
     */
    public void setContactToShow(int contactToShow) {
        this.contactToShow = contactToShow;
    }

    /**
     * Returns null until setOwnCarId is called; the value is not shown by toString.
     */
    public String getOwnCarId() {
        return ownCarId;
    }

    /**
     * Stores the id as given, separate from carId, which is not touched.
     */
    public void setOwnCarId(String ownCarId) {
        this.ownCarId = ownCarId;
    }
}
