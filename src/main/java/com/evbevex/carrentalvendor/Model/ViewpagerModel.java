/*
 * Holds one image string for a view-pager item, set by the constructor or the setter and read by
 * getImage.
 */
package com.evbevex.carrentalvendor.Model;

public class ViewpagerModel {
    String image;

    public ViewpagerModel(String image) {
        this.image = image;
    }

    public ViewpagerModel() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
