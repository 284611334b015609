package com.evbevex.carrentalvendor.Model;

/**
 * A route from get_all_routes_by_city_ws: its id, the two cities, the distance and the duration,
 * as received; the fields are RoutesSpinnerModel's.
 */
public class RecyclePozo extends RoutesSpinnerModel {

    /**
     * The route spinners show the destination, the name the fragments keep for the chosen route.
     */
    @Override
    public String toString() {
        return getCity_to();
    }
}
