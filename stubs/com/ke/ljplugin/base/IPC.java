// Stand-in for com.ke.ljplugin.base.IPC of the plug-in host (see com.ke.ljplugin.LjPlugin): which
// process this is. The UI process is the one named after the package (others are "pkg:name").
package com.ke.ljplugin.base;

import android.app.Application;

public class IPC {
    public static boolean isUIProcess() {
        String name = Application.getProcessName();
        return name == null || !name.contains(":");
    }
}
