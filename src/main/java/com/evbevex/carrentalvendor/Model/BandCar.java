package com.evbevex.carrentalvendor.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A car band (car class): master name, band name, sample models, rank, bags, seats, image and
 * whether it is active, all as strings. Gson fills it from the band lists under the keys below;
 * some lists send the models and bags as car_models and car_bag, which land in newModel and
 * newBags. Serializable, so it travels in a Bundle to the quotation screen.
 */
public class BandCar implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("master_name")
    String masterName;
    @SerializedName("car_band_name")
    String carBandName;
    @SerializedName("models")
    String models;
    @SerializedName("rank")
    String rank;
    @SerializedName("bags")
    String bags;
    @SerializedName("seats")
    String seats;
    @SerializedName("image_path")
    String image;
    @SerializedName("is_active")
    String isActive;
    @SerializedName("car_models")
    String newModel;
    @SerializedName("car_bag")
    String newBags;

    public BandCar() {
    }

    public BandCar(String id, String masterName, String carBandName, String models, String rank, String bags, String seats,
                   String image, String isActive) {
        this.id = id;
        this.masterName = masterName;
        this.carBandName = carBandName;
        this.models = models;
        this.rank = rank;
        this.bags = bags;
        this.seats = seats;
        this.image = image;
        this.isActive = isActive;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getCarBandName() {
        return carBandName;
    }

    public void setCarBandName(String carBandName) {
        this.carBandName = carBandName;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getNewModel() {
        return newModel;
    }

    public String getNewBags() {
        return newBags;
    }

    /**
     * The band spinners show the master name ("Select Band" for the placeholder entry).
     */
    @Override
    public String toString() {
        return masterName;
    }
}
