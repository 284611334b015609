/*
 * Pairs a status name with a status id; both are set by the constructor and can be replaced
 * through setters.
 */
package com.evbevex.carrentalvendor.Model;

import java.io.Serializable;

public class Status_Model_Dashboard implements Serializable {
    String StstusName;
    String StstusId;

    public Status_Model_Dashboard(String statusName, String statusId) {
        StstusName = statusName;
        StstusId = statusId;
    }

    public String getStstusName() {
        return StstusName;
    }

    public void setStstusName(String ststusName) {
        StstusName = ststusName;
    }

    public String getStstusId() {
        return StstusId;
    }

    public void setStstusId(String ststusId) {
        StstusId = ststusId;
    }

    /**
     * String conversion yields the name only, never the id, and yields null when the name is null.
     */
    @Override
    public String toString() {
        return StstusName;
    }
}
