package com.evbevex.carrentalvendor.Model;

/**
 * A car feature shown on an offer card: its name and its icon. The icon's drawable id is kept as
 * text; the adapter turns it back into an id with Integer.parseInt.
 */
public class CarFeatureResponse {
    String featureName;
    String featureImage;

    public CarFeatureResponse(String featureName, int featureImage) {
        this.featureName = featureName;
        this.featureImage = String.valueOf(featureImage);
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getFeatureImage() {
        return featureImage;
    }
}
