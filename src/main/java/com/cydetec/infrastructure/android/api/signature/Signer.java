/*
 * Turns data and a secret into raw signature bytes, which SignatureBuilder Base64-encodes.
 */
package com.cydetec.infrastructure.android.api.signature;

public interface Signer {
    byte[] sign(String data, String secret);
}
