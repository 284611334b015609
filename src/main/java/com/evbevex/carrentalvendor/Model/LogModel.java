/*
 * Holds one log entry as five strings: its id, the car and vendor ids it refers to, its text and
 * its time. With only the implicit constructor, every field stays null until its setter runs, and
 * log_time is never parsed here.
 */
package com.evbevex.carrentalvendor.Model;

public class LogModel {
    String log_id, car_id, vendor_id, log_text, log_time;

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getLog_text() {
        return log_text;
    }

    public void setLog_text(String log_text) {
        this.log_text = log_text;
    }

    public String getLog_time() {
        return log_time;
    }

    public void setLog_time(String log_time) {
        this.log_time = log_time;
    }

}
