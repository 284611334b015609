/*
 * A mutable holder for one contact, filled through setters after the no-argument constructor; both
 * fields start null and are stored unchecked.
 */
package com.evbevex.carrentalvendor.Model;

/**
 * A phone-book contact: its display name and number.
 */
public class ContactVO {
    String contactName;
    String contactNumber;

    public ContactVO() {
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}
