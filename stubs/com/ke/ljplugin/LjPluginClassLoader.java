// Stand-in for com.ke.ljplugin.LjPluginClassLoader of the plug-in host (see LjPlugin): the host's
// class loader. The router compares loader class names with it; the stand-in host never installs it.
package com.ke.ljplugin;

public class LjPluginClassLoader extends ClassLoader {
}
