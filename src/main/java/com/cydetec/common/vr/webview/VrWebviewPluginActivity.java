/*
 * Empty subclass that takes all its behavior from LoaderFragmentActivity.
 */
package com.cydetec.common.vr.webview;

import com.cydetec.i.a.LoaderFragmentActivity;

public class VrWebviewPluginActivity extends LoaderFragmentActivity {
}
