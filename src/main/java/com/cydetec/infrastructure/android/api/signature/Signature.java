/*
 * Contract for a signed request: sign fills in the signature from a Credential, and the getters
 * expose each signed part.
 */
package com.cydetec.infrastructure.android.api.signature;

/**
 * 构建签名所需数据的接口
 */
public interface Signature {
    String getSignature();

    Signature sign(Credential credential);

    String getAlgorithm();

    String getAccessKeyId();

    String getNonce();

    Long getTimestamp();

    String[] getSignedHeaders();

    String getPrincipal();
}
