// Stand-in for com.ke.ljplugin.PluginDexClassLoader of the plug-in host (see LjPlugin): the loader of
// one plug-in, which keeps the host's loader in mHostClassLoader (read by name by the router). The
// stand-in host loads no plug-ins, so none is made in this build.
package com.ke.ljplugin;

public class PluginDexClassLoader extends ClassLoader {
    private ClassLoader mHostClassLoader;
}
