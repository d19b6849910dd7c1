/*
 * Gson model of one patch entry. is_sync and is_main_process are kept as strings, and md5 is bound
 * by its field name. HotFixStatistic reports md5, and PatchManipulateImpl builds the patch name
 * from the two version fields.
 */
package com.cydetec.common.hotfix;

import com.google.gson.annotations.SerializedName;

public class PatchDetail {

    @SerializedName("is_delete")
    public boolean deleted;

    @SerializedName("is_sync")
    public String sync;

    @SerializedName("is_main_process")
    public String mainProcess;

    @SerializedName("patch_version")
    public String patchVersion;

    @SerializedName("project_system_innerversion")
    public String projectSystemInnerVersion;

    @SerializedName("patch_url")
    public String patchUrl;

    public String md5;

    @Override
    public String toString() {
        // The deleted flag is not part of this text.
        StringBuffer buffer = new StringBuffer();
        buffer.append('[');
        buffer.append(",patch_info:").append(projectSystemInnerVersion);
        buffer.append(",patchUrl:").append(patchUrl);
        buffer.append(",md5:").append(md5);
        buffer.append(",patchVersion:").append(patchVersion);
        buffer.append(",isSync:").append(sync);
        buffer.append(",isMainProcess:").append(mainProcess);
        buffer.append(']');
        return buffer.toString();
    }
}
