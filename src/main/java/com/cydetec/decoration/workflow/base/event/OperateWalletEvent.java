/*
 * Carries a string map for a wallet request. The poster's map is passed on unchanged, by
 * reference.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: a page opens the wallet (keys "token", "walletSchema", "callback").
 */
public class OperateWalletEvent {
    private final Map<String, String> params;

    public OperateWalletEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
