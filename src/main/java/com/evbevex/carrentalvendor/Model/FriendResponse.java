/*
 * Holds one request between two parties, identified by sender and recipient mobile numbers and
 * their Vid values, along with status, vendor and firm details, timing, car counts and package or
 * payment values, all as strings. There is no constructor besides the implicit empty one, so
 * instances are populated through setters. toString prints every field, and compareTo orders
 * records by requestTime so a collection of them can be sorted.
 */
package com.evbevex.carrentalvendor.Model;

public class FriendResponse implements Comparable<FriendResponse> {
    /**
     * Eighteen private String fields, all null until their setters run.
     */
    private String id,mobileRequestFrom,mobileRequestTo,mobileRequestFromVid,mobileRequestToVid,requestStatus,vendorName,firmName,firmType,vendorImage,requestTime,request,nickName,mobile,noOfCars,activeCars,paymentDone,packageId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobileRequestFrom() {
        return mobileRequestFrom;
    }

    public void setMobileRequestFrom(String mobileRequestFrom) {
        this.mobileRequestFrom = mobileRequestFrom;
    }

    public String getMobileRequestTo() {
        return mobileRequestTo;
    }

    public void setMobileRequestTo(String mobileRequestTo) {
        this.mobileRequestTo = mobileRequestTo;
    }

    public String getMobileRequestFromVid() {
        return mobileRequestFromVid;
    }

    public void setMobileRequestFromVid(String mobileRequestFromVid) {
        this.mobileRequestFromVid = mobileRequestFromVid;
    }

    public String getMobileRequestToVid() {
        return mobileRequestToVid;
    }

    public void setMobileRequestToVid(String mobileRequestToVid) {
        this.mobileRequestToVid = mobileRequestToVid;
    }

    /**
     * Counts are stored as strings; compare or sum them only after parsing.
     */
    public String getNoOfCars() {
        return noOfCars;
    }

    public void setNoOfCars(String noOfCars) {
        this.noOfCars = noOfCars;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * requestStatus is free text; nothing here restricts which values it may hold.
     */
    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getFirmType() {
        return firmType;
    }

    public void setFirmType(String firmType) {
        this.firmType = firmType;
    }

    public String getVendorImage() {
        return vendorImage;
    }

    public void setVendorImage(String vendorImage) {
        this.vendorImage = vendorImage;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getActiveCars() {
        return activeCars;
    }

    public void setActiveCars(String activeCars) {
        this.activeCars = activeCars;
    }

    public String getPaymentDone() {
        return paymentDone;
    }

    public void setPaymentDone(String paymentDone) {
        this.paymentDone = paymentDone;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    @Override
    public String toString() {
        // Includes all eighteen fields in declaration order and prints null for unset ones.
        return "FriendResponse{" +
                "id='" + id + '\'' +
                ", mobileRequestFrom='" + mobileRequestFrom + '\'' +
                ", mobileRequestTo='" + mobileRequestTo + '\'' +
                ", mobileRequestFromVid='" + mobileRequestFromVid + '\'' +
                ", mobileRequestToVid='" + mobileRequestToVid + '\'' +
                ", requestStatus='" + requestStatus + '\'' +
                ", vendorName='" + vendorName + '\'' +
                ", firmName='" + firmName + '\'' +
                ", firmType='" + firmType + '\'' +
                ", vendorImage='" + vendorImage + '\'' +
                ", requestTime='" + requestTime + '\'' +
                ", request='" + request + '\'' +
                ", nickName='" + nickName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", noOfCars='" + noOfCars + '\'' +
                ", activeCars='" + activeCars + '\'' +
                ", paymentDone='" + paymentDone + '\'' +
                ", packageId='" + packageId + '\'' +
                '}';
    }

    /**
     * Orders by plain String comparison of requestTime, which matches chronological order only
     * when every value uses the same fixed-width format: "09:30" sorts before "10:15", but "9:30"
     * sorts after "10:15" because '9' is greater than '1'. Under such a format an ascending sort
     * puts the earliest time first.
     */
    @Override
    public int compareTo(FriendResponse o) {

        // Throws NullPointerException if requestTime is null on either object, so every element
        // must have it set before sorting. Two records with equal requestTime compare as 0 even
        // when other fields differ, so a sorted set keeps only one of them.
        return this.getRequestTime().compareTo(o.getRequestTime());
    }
}
