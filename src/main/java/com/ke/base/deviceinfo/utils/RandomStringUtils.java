/*
 * Builds a string of count characters, each drawn independently and uniformly from the 62 letters
 * and digits using a shared SecureRandom. A count of 0 gives an empty string, and a negative count
 * throws from the StringBuilder constructor.
 */
package com.ke.base.deviceinfo.utils;

import java.security.SecureRandom;

public class RandomStringUtils {
    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomAlphanumeric(int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(ALPHANUMERIC.charAt(RANDOM.nextInt(ALPHANUMERIC.length())));
        }
        return sb.toString();
    }
}
