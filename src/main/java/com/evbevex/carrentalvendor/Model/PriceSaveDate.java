package com.evbevex.carrentalvendor.Model;

/**
 * One saved price row: the package name, its id and the price, all as strings.
 */
public class PriceSaveDate {
    String name;
    String id;
    String price;

    public PriceSaveDate(String name, String id, String price) {
        this.name = name;
        this.id = id;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
