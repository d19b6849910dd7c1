// Stand-in for com.ke.ljplugin.model.PluginInfo of the plug-in host (see com.ke.ljplugin.LjPlugin):
// the description of one installed plug-in. The stand-in host has none installed, so nothing makes one
// in this build; only the members the project reads.
package com.ke.ljplugin.model;

import java.io.File;

public class PluginInfo {
    private String mName;
    private String mPackageName;
    private String mPath;

    public String getName() {
        return mName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public File getApkFile() {
        return new File(mPath);
    }
}
