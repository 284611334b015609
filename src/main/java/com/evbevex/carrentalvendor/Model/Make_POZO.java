package com.evbevex.carrentalvendor.Model;

/**
 * An id/name pair for the make, model, car type, fuel, colour and feature lists. Colours also
 * carry their colour code. Spinners and list dialogs show the name, through toString.
 */
public class Make_POZO {
    String id;
    String name;
    String color;

    public Make_POZO() {
    }

    public Make_POZO(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return name;
    }
}
