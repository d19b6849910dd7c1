/*
 * Stand-in for the BKJF wallet SDK (com.bkjf.walletsdk), an in-house payment service that no
 * registry serves. It keeps what the app hands it (application, token, extra user info) but has
 * no wallet behind it: opening a wallet page answers at once that nothing was paid
 * ({"code":"0",...,"data":{"result":"unpaid"}}), which the app's callers treat as "not success".
 */
package com.bkjf.walletsdk;

import android.app.Activity;
import android.app.Application;

import com.bkjf.walletsdk.common.listener.BKCompletionListener;

import java.util.HashMap;
import java.util.Map;

public class BKJFWalletService {

    static final String UNPAID = "{\"code\":\"0\",\"message\":\"wallet service not available in this build\","
            + "\"data\":{\"result\":\"unpaid\"}}";

    private static final BKJFWalletService INSTANCE = new BKJFWalletService();

    private Application application;
    private boolean debug;
    private String token;
    private final Map<String, String> extraInfo = new HashMap<>();

    public static BKJFWalletService getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean debug) {
        this.application = application;
        this.debug = debug;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtraInfo(Map<String, String> info) {
        extraInfo.clear();
        if (info != null) {
            extraInfo.putAll(info);
        }
    }

    public void openWalletWithSchemeUrl(Activity activity, String schemeUrl, BKCompletionListener listener) {
        if (listener != null) {
            listener.walletCompletionCallBack(UNPAID);
        }
    }
}
