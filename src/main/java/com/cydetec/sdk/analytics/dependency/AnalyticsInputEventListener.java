package com.cydetec.sdk.analytics.dependency;

/** Listener type the SDK keeps for input events (none are registered by this app). */
public interface AnalyticsInputEventListener {
}
