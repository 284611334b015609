package com.evbevex.carrentalvendor.Model;

/**
 * One row of DBHelper.TableName, built from the columns in table order: car_id, actualdate,
 * datess, status and booking_id, then whatever further columns the row has.
 */
public class CalenderModel {
    String car_id;
    String actualdate;
    String datess;
    String status;
    String booking_id;
    String[] more;

    public CalenderModel(String car_id, String actualdate, String datess, String status, String booking_id, String... more) {
        this.car_id = car_id;
        this.actualdate = actualdate;
        this.datess = datess;
        this.status = status;
        this.booking_id = booking_id;
        this.more = more;
    }
}
