package com.evbevex.carrentalvendor.Interfaces;

/** Marker that Signup implements; no member of it is used. */
public interface DATA {
}
