/*
 * Tracks one plugin's registration count for an event type.
 */
package com.ke.eventbus;

/**
 * One plugin's subscription to one event type: registering again raises refCounts, each unregister
 * lowers it, and the entry is dropped at zero.
 */
class PluginByTypeName {
    final String pluginName;
    /**
     * Starts at 1 because creating the entry is the first registration.
     */
    int refCounts = 1;

    PluginByTypeName(String pluginName) {
        this.pluginName = pluginName;
    }
}
