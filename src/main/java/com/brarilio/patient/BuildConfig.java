package com.brarilio.patient;

/**
 * What the Android build tools generate for a debug build; the Maven build here has no such step.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
