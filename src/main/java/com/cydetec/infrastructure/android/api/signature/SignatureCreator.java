/*
 * Static entry point that gets a Signature from a SignatureProvider, signs it with the Credential
 * and returns the outcome as a SignatureResult instead of a bare Signature.
 */
package com.cydetec.infrastructure.android.api.signature;

import com.cydetec.infrastructure.android.api.signature.exception.ApiSignatureException;
import com.cydetec.infrastructure.android.api.signature.util.SignatureResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 签名创建者
 */
public final class SignatureCreator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SignatureResult create(Credential credential, SignatureProvider provider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{credential, provider}, null, changeQuickRedirect, true, 9717, new Class[]{Credential.class, SignatureProvider.class}, SignatureResult.class);
        if (proxy.isSupported) {
            return (SignatureResult) proxy.result;
        }
        // A null provider or credential gives a failed result instead of throwing.
        if (provider == null || credential == null) {
            return new SignatureResult(false, "Invalid arguments. ");
        }
        try {
            return new SignatureResult(provider.provide().sign(credential));
        } catch (ApiSignatureException e) {
            return new SignatureResult(e);
        }
    }
}
