/*
 * Abstract fragment on top of the JS-bridge web view fragment. It holds a JsAuthorityBridge
 * reference and clears it before the base view teardown runs.
 */
package com.cydetec.common.browser;

import android.os.Bundle;
import android.view.View;

public abstract class AuthorityWebViewFragment extends BaseJsBridgeWebViewFragment implements View.OnClickListener {

    private JsAuthorityBridge presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        presenter = null;
        super.onDestroyView();
    }
}
