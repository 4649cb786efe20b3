package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad network SDK (no network): test devices are only kept in a list.
 */
public class AdSettings {
    public static final List<String> testDevices = new ArrayList<>();

    public static void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }
}
