package com.evbevex.carrentalvendor.Model;

import java.io.Serializable;

/**
 * What the vendor's business card shows. Serializable, so it travels in a Bundle to the
 * subscription screen. The caller passes empty strings, not nulls, for what the vendor has not
 * given: the card checks isEmpty() on the website link and the picture URL.
 */
public class BusinessCardModel implements Serializable {
    String vendorName;
    String firmName;
    String mobileNo;
    String mobileNo2;
    String registeredAddress;
    String email;
    String description;
    String websiteLink;
    String profilePicUrl;

    public BusinessCardModel(String vendorName, String firmName, String mobileNo, String mobileNo2, String registeredAddress,
                             String email, String description, String websiteLink, String profilePicUrl) {
        this.vendorName = vendorName;
        this.firmName = firmName;
        this.mobileNo = mobileNo;
        this.mobileNo2 = mobileNo2;
        this.registeredAddress = registeredAddress;
        this.email = email;
        this.description = description;
        this.websiteLink = websiteLink;
        this.profilePicUrl = profilePicUrl;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMobileNo2() {
        return mobileNo2;
    }

    public String getRegisteredAddress() {
        return registeredAddress;
    }

    public String getEmail() {
        return email;
    }

    public String getDescription() {
        return description;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }
}
