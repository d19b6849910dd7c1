/*
 * Nested data holder: authContent wraps a string list and an expires_in number.
 */
package com.cydetec.common.browser.model;

import java.util.List;

public class AuthWrapper {
    public AuthContent authContent;

    public static class AuthContent {
        public List<String> list;
        public long expires_in;
    }
}
