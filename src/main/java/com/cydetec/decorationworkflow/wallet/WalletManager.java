/*
 * All calls go to the one BKJFWalletService instance. initWallet passes the application and the
 * debug flag. The token and the user details are set separately and can be set again for each
 * page.
 */
package com.cydetec.decorationworkflow.wallet;

import android.app.Application;

import com.bkjf.walletsdk.BKJFWalletService;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.net.serverselect.URL;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Bootstrap of the wallet SDK: initWallet at start-up, then before a wallet page opens the wallet
 * token of that page and the signed-in user's details.
 */
public class WalletManager {

    public static void initWallet() {
        // Test servers (not https) run the wallet in debug mode, as the other SDKs do.
        BKJFWalletService.getInstance().init((Application) AppHolder.getContext().getApplicationContext(), !URL.isStartWithHttps());
    }

    /**
     * Passed on unchanged, with no null or empty check.
     */
    public static void setWalletToken(String token) {
        BKJFWalletService.getInstance().setToken(token);
    }

    /** The user the wallet page is opened for: ucid, name and account. */
    public static void setupExtraInfo() {
        Map<String, String> info = new HashMap<>();
        // String.valueOf turns the ucid into text whatever its stored type.
        info.put("ucid", String.valueOf(UserPrefs.getInstance().getClientUcid()));
        info.put("userName", UserPrefs.getInstance().getDisplayName());
        // The "phone" key gets the login user name, while "userName" gets the display name.
        info.put("phone", UserPrefs.getInstance().getUserName());
        BKJFWalletService.getInstance().setExtraInfo(info);
    }

    /** The same set-up under the name the "My" page calls. */
    public static void setupExtraInfo2() {
        setupExtraInfo();
    }
}
