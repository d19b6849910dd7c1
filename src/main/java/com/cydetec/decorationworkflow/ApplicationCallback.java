/*
 * Implements DevKit.Callback without overriding any method, and only keeps the application passed
 * to its constructor.
 */
package com.cydetec.decorationworkflow;

import com.devtools.kit.core.api.DevKit;

public class ApplicationCallback implements DevKit.Callback {
    final MyApplication application;

    ApplicationCallback(MyApplication application) {
        this.application = application;
    }

}
