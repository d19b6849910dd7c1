/*
 * Maps algorithm names to Signer classes and builds a new signer by reflection on each lookup. The
 * static block registers HmacSigner under LJ-HMAC-SHA256 when the class is initialised, which is
 * the name SignatureBuilder signs with. Invalid names and failed construction are reported as
 * exceptions, not null.
 */
package com.cydetec.infrastructure.android.api.signature;

import com.cydetec.infrastructure.android.api.signature.exception.InvalidParameterException;
import com.cydetec.infrastructure.android.api.signature.exception.UnSupportedException;
import com.cydetec.infrastructure.android.api.signature.signer.HmacSigner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 签名算法工厂方法
 *
 */
public class SignerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The concurrent map lets createSigner read without locking, while register is synchronized so
     * that its check and put cannot interleave.
     */
    private static final Map<String, Class<? extends Signer>> signerClasses = new ConcurrentHashMap();

    public static synchronized void register(String algorithm, Class<? extends Signer> cls) {
        if (!PatchProxy.proxy(new Object[]{algorithm, cls}, null, changeQuickRedirect, true, 9715, new Class[]{String.class, Class.class}, Void.TYPE).isSupported) {
            if (StringUtils.isEmpty(algorithm)) {
                throw new InvalidParameterException("Algorithm should be provided.");
            }
            if (cls == null) {
                throw new InvalidParameterException("Signer class should not be null");
            }
            // Each name can be registered once; registering it again throws instead of replacing
            // the class.
            if (!signerClasses.containsKey(algorithm)) {
                signerClasses.put(algorithm, cls);
            } else {
                throw new InvalidParameterException(algorithm + " has been registered.");
            }
        }
    }

    public static Signer createSigner(String algorithm) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{algorithm}, null, changeQuickRedirect, true, 9716, new Class[]{String.class}, Signer.class);
        if (proxy.isSupported) {
            return (Signer) proxy.result;
        }
        if (StringUtils.isEmpty(algorithm)) {
            throw new InvalidParameterException("Algorithm should be provided.");
        }
        Class<? extends Signer> signerClass = signerClasses.get(algorithm);
        if (signerClass == null) {
            throw new InvalidParameterException("Invalid algorithm " + algorithm);
        }
        try {
            // Needs a public no-argument constructor and returns a fresh instance on every call.
            return (Signer) signerClass.getConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            // Any reflection failure, such as a missing public constructor or one that throws, is
            // wrapped with its cause kept.
            throw new UnSupportedException("Create signer instance failed.", e);
        }
    }

    static {
        // Runs once during class initialisation, so the built-in algorithm is in the map before
        // any createSigner lookup.
        register("LJ-HMAC-SHA256", HmacSigner.class);
    }
}
