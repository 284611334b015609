/*
 * Pairs two text values with an int image value; the three-argument constructor maps title,
 * description and image onto Cardetails, Ridedetails and Image1, while the empty constructor
 * leaves both strings null and Image1 at 0.
 */
package com.evbevex.carrentalvendor.Model;

public class LiveBean {
    private String Cardetails,Ridedetails;
    private int Image1;

    public LiveBean() {
    }

    public LiveBean(String title, String description, int image) {
        Cardetails = title;
        Ridedetails = description;
        Image1 = image;
    }

    public String getCardetails() {
        return Cardetails;
    }

    public void setCardetails(String title) {
        Cardetails = title;
    }

    public String getRidedetails() {
        return Ridedetails;
    }

    public void setRidedetails(String description) {
        Ridedetails = description;
    }

    public int getImage1() {
        return Image1;
    }

    public void setImage1(int image) {
        Image1 = image;
    }
}
