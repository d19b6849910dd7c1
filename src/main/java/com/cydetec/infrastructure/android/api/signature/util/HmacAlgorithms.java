/*
 * Maps each supported HMAC algorithm to its standard name string, read through getName().
 */
package com.cydetec.infrastructure.android.api.signature.util;

/**
 * HMAC algorithms that {@link HmacCalculator} computes, by their JCE names.
 */
public enum HmacAlgorithms {
    HMAC_SHA_256("HmacSHA256");

    private final String name;

    HmacAlgorithms(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
