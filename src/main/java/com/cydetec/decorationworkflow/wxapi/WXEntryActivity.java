/*
 * Receives the intents the WeChat app sends back and hands each to WXShareHelper for parsing. A
 * fresh launch arrives through onCreate and a reuse of a running instance through onNewIntent;
 * both go to handleIntent, which finishes the activity straight after the hand-off.
 */
package com.cydetec.decorationworkflow.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WXEntryActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9441, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 9442, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 9443, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // setIntent makes later getIntent calls return this latest intent. finish follows the
        // hand-off because onCreate sets no content view.
        setIntent(intent);
        WXShareHelper.getInstance().handleIntent(intent);
        finish();
    }
}
