package com.evbevex.carrentalvendor.Model;

/**
 * A bank in the net-banking spinner: the name is shown, the id is sent.
 */
public class BanksModel {
    String name;
    String id;

    public BanksModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
