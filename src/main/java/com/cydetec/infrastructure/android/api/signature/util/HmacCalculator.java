/*
 * Wraps one javax.crypto.Mac that is looked up and keyed once at construction and then reused by
 * computeMac. Every public constructor funnels through getInitializedMac into the private
 * constructor, so the stored Mac is always initialized; a string key is turned into UTF-8 bytes
 * first. computeMac calls doFinal, which resets the Mac, so one instance can sign many strings in
 * turn, but a Mac is not safe to use from several threads at once.
 */
package com.cydetec.infrastructure.android.api.signature.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * {@link Mac}计算工具类。
 *
 * <p>This is a simple example of how to use this class.</p>
 * <p>
 * 必须调用{@link #computeMac(java.lang.String)}来计算签名值。
 * </p>
 * <pre>
 * HmacCalculator hmac = new HmacCalculator(HmacAlgorithms.HMAC_SHA_256, "Secret Key");
 * byte[] signature = hmac.computeMac("The quick brown fox jumps over the lazy dog");
 * </pre>
 *
 */
public final class HmacCalculator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null key is rejected with the message Null key before any lookup; an unknown algorithm
     * name or a key the Mac refuses is rethrown as IllegalArgumentException wrapping the original
     * cause.
     */
    public static Mac getInitializedMac(String algorithm, byte[] key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{algorithm, key}, null, changeQuickRedirect, true, 9739, new Class[]{String.class, byte[].class}, Mac.class);
        if (proxyResult.isSupported) {
            return (Mac) proxyResult.result;
        }
        if (null == key) {
            throw new IllegalArgumentException("Null key");
        } else {
            try {
                SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
                Mac mac = Mac.getInstance(algorithm);
                mac.init(keySpec);
                return mac;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalArgumentException(e);
            } catch (InvalidKeyException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    private final Mac mac;

    private HmacCalculator(Mac mac) {
        this.mac = mac;
    }

    /**
     * @param algorithm Algorithm.
     * @param key       Key.
     */
    public HmacCalculator(String algorithm, byte[] key) {
        this(getInitializedMac(algorithm, key));
    }

    /**
     * @param algorithm Algorithm.
     * @param key       Key.
     */
    public HmacCalculator(HmacAlgorithms algorithm, String key) {
        // A null key string becomes a null byte array here and is then refused by
        // getInitializedMac.
        this(algorithm.getName(), getBytesUtf8(key));
    }

    /**
     * @param str String.
     * @return 计算后的签名。
     */
    public byte[] computeMac(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9740, new Class[]{String.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        } else {
            // The string is signed as UTF-8, so the same text gives the same bytes whatever the
            // platform's default charset.
            return mac.doFinal(getBytesUtf8(str));
        }
    }

    private static byte[] getBytesUtf8(String string) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 9741, new Class[]{String.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        } else {
            return getBytes(string, Charset.forName("UTF-8"));
        }
    }

    private static byte[] getBytes(String string, Charset charset) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string, charset}, null, changeQuickRedirect, true, 9742, new Class[]{String.class, Charset.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        } else {
            // Null maps to null instead of throwing, leaving the null check to callers.
            return string == null ? null : string.getBytes(charset);
        }
    }
}
