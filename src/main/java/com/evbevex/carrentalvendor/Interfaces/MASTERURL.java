package com.evbevex.carrentalvendor.Interfaces;

/**
 * Marker that the screens talking to the vendor's web service implement. No member of it is
 * used: each screen names its own URL.
 */
public interface MASTERURL {
}
