package com.facebook.ads;

/**
 * Stand-in for the ad network SDK (no network): an ad the listeners get back.
 */
public interface Ad {
}
