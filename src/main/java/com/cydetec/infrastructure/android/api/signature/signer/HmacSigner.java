/*
 * Signer that returns the raw HMAC-SHA256 bytes of the string to sign, keyed with the UTF-8 bytes
 * of the signing key, by delegating to HmacCalculator.
 */
package com.cydetec.infrastructure.android.api.signature.signer;

import com.cydetec.infrastructure.android.api.signature.Signer;
import com.cydetec.infrastructure.android.api.signature.exception.InvalidParameterException;
import com.cydetec.infrastructure.android.api.signature.exception.UnSupportedException;
import com.cydetec.infrastructure.android.api.signature.util.HmacAlgorithms;
import com.cydetec.infrastructure.android.api.signature.util.HmacCalculator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.apache.commons.lang.StringUtils;

/**
 * HMAC-SHA256 数字签名算法。
 *
 */
public class HmacSigner implements Signer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public byte[] sign(String signingString, String signingKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{signingString, signingKey}, this, changeQuickRedirect, false, 9728, new Class[]{String.class, String.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        // isEmpty is true for both null and empty, and this check sits outside the try so the
        // InvalidParameterException reaches the caller unchanged.
        if (StringUtils.isEmpty(signingString)) throw new InvalidParameterException("String to sign can not be null or empty.");
        try {
            return new HmacCalculator(HmacAlgorithms.HMAC_SHA_256, signingKey).computeMac(signingString);
        } catch (Exception e) {
            // Any failure, such as the Null key IllegalArgumentException for a null signingKey, is
            // rethrown as UnSupportedException with code UNSUPPORTED and the same message.
            throw new UnSupportedException(e.getMessage());
        }
    }
}
