package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int holding an activity lifecycle state.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ActivityState {
}
