package com.evbevex.carrentalvendor.Model;

/**
 * A card type in the card spinners: its name and the drawable shown beside it.
 */
public class Cards {
    String name;
    int image;

    public Cards(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    @Override
    public String toString() {
        return name;
    }
}
