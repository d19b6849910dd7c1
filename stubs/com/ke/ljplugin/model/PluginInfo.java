// Stand-in for com.ke.ljplugin.model.PluginInfo of the plug-in host (see com.ke.ljplugin.LjPlugin):
// the description of one installed plug-in. The stand-in host has none installed, so nothing makes one
// in this build; only the members the project reads.
package com.ke.ljplugin.model;

import java.io.File;

public class PluginInfo {
    private final String mName;
    private final String mPackageName;
    private final String mPath;
    private final int mVersion;

    public PluginInfo(String name, String packageName, String path, int version) {
        mName = name;
        mPackageName = packageName;
        mPath = path;
        mVersion = version;
    }

    public String getName() {
        return mName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getPath() {
        return mPath;
    }

    public File getApkFile() {
        return new File(mPath);
    }

    public int getVersion() {
        return mVersion;
    }

    /** As in RePlugin: the version folded with the name, used to compare installs. */
    public long getVersionValue() {
        return (long) mVersion;
    }
}
