/*
 * Pairs the wallet page address with its token in two plain string fields. Both stay null until
 * set, so each must be checked before use.
 */
package com.cydetec.decorationworkflow.commons.bean;

/**
 * Answer of wallet/walletSchema: the wallet page to open and the wallet token for it.
 */
public class WalletBean {

    private String walletSchema;
    private String token;

    public String getWalletSchema() {
        return walletSchema;
    }

    public void setWalletSchema(String walletSchema) {
        this.walletSchema = walletSchema;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
