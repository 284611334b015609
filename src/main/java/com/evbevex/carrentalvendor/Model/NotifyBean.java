/*
 * A mutable bean filled through setters after the no-argument constructor. Fields stay null until
 * set and are stored unchecked. booking_id and notification_id have setters but no getters, so
 * outside this package they can be written but not read.
 */
package com.evbevex.carrentalvendor.Model;

/**
 * One entry of the vendor's notification list, as the list reply names its keys.
 */
public class NotifyBean {
    String booking_id;
    String link;
    String message;
    String notification_id;
    String tital;
    String is_created;

    public NotifyBean() {
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getTital() {
        return tital;
    }

    public void setTital(String tital) {
        this.tital = tital;
    }

    public String getIs_created() {
        return is_created;
    }

    public void setIs_created(String is_created) {
        this.is_created = is_created;
    }
}
