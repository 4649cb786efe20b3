package com.facebook.ads;

/**
 * Stand-in for the ad network SDK (no network): a load error. The stand-in never fails a load.
 */
public class AdError {
}
