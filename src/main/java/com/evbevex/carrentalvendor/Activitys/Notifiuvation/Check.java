/*
 * Callback with one method, che, that takes and returns a boolean.
 */
package com.evbevex.carrentalvendor.Activitys.Notifiuvation;

public interface Check {

   boolean che(boolean message);
}
