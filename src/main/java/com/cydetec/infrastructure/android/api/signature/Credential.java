/*
 * Holds an access key id and its secret. SignatureBuilder.sign puts the id into the signed string
 * and passes the secret to the signer. equals and hashCode use both fields, and toString prints
 * only the id.
 */
package com.cydetec.infrastructure.android.api.signature;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class Credential {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String accessKeyId;
    private final String accessKeySecret;

    /**
     * Neither value is checked, and a null id or secret makes equals and hashCode throw
     * NullPointerException.
     */
    public Credential(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return this.accessKeyId;
    }

    public String getAccessKeySecret() {
        return this.accessKeySecret;
    }

    @Override
    public boolean equals(Object o) {
        // A supported PatchProxy result replaces the whole comparison.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9712, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            // The exact class is compared instead of using instanceof, so only Credential
            // instances can be equal.
            if (o != null && getClass() == o.getClass()) {
                Credential that = (Credential) o;
                if (!this.accessKeyId.equals(that.accessKeyId)) {
                    return false;
                }
                return this.accessKeySecret.equals(that.accessKeySecret);
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9713, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Combines both field hashes with the usual 31 multiplier, which matches equals. For
        // example, an id hash of 1 and a secret hash of 2 give 33.
        return (this.accessKeyId.hashCode() * 31) + this.accessKeySecret.hashCode();
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9714, new Class[0], String.class);
        // The secret is printed as four asterisks, so logged credentials show only the id.
        return proxy.isSupported ? (String) proxy.result : "Credential{accessKeyId='" + this.accessKeyId + '\'' + ", accessKeySecret='****'}";
    }
}
