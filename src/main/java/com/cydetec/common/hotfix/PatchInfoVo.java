/*
 * Gson response wrapper: is_hit, with patch_info left as an unparsed JsonElement.
 */
package com.cydetec.common.hotfix;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PatchInfoVo implements Serializable {

    @SerializedName("is_hit")
    public boolean isHit;

    @SerializedName("patch_info")
    public JsonElement patchInfo;

}
