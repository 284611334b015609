package com.evbevex.carrentalvendor.Model;

/**
 * A route from get_all_routes_by_city_ws: its id, the two cities, the distance and the duration,
 * as received.
 */
public class RecyclePozo {
    String route_id;
    String city_from;
    String city_to;
    String max_km;
    String total_time;

    public RecyclePozo() {
    }

    public String getRoute_id() {
        return route_id;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public String getCity_from() {
        return city_from;
    }

    public void setCity_from(String city_from) {
        this.city_from = city_from;
    }

    public String getCity_to() {
        return city_to;
    }

    public void setCity_to(String city_to) {
        this.city_to = city_to;
    }

    public String getMax_km() {
        return max_km;
    }

    public void setMax_km(String max_km) {
        this.max_km = max_km;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    /**
     * The route spinners show the destination, the name the fragments keep for the chosen route.
     */
    @Override
    public String toString() {
        return city_to;
    }
}
