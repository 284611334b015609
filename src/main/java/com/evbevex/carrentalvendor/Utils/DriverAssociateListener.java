package com.evbevex.carrentalvendor.Utils;

import com.evbevex.carrentalvendor.Model.CarDetails;

/**
 * Row actions of the car list: open the car's documents, associate or remove a driver, and report
 * the chosen car.
 */
public interface DriverAssociateListener {
    void onRedirectToDocumentPage(CarDetails details);

    void onDriverAssociateListener(String carId, String driverId);

    void onDriverUnAssociateListener(String carId, String driverId);

    void onSelectPosition(CarDetails details);
}
