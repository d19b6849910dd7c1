/*
 * Supplies the unsigned Signature that SignatureCreator.create then signs.
 */
package com.cydetec.infrastructure.android.api.signature;

/**
 * 签名数据持有者
 */
public interface SignatureProvider {
    Signature provide();
}
