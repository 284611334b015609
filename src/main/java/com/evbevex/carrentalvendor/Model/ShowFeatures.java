package com.evbevex.carrentalvendor.Model;

/**
 * A car feature shown on a search result: its icon URL and its name.
 */
public class ShowFeatures {
    String img;
    String name;

    public ShowFeatures() {
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
