/*
 * Holds the forbid, operator and room id values as strings along with a list of user ids. toJson
 * builds the JSON through GsonUtils unless a patch supplies it.
 */
package com.cydetec.decorate.live.entity;

import com.ke.live.utils.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ForbindParams {
	public static ChangeQuickRedirect changeQuickRedirect;
	public String forbid;
	public String operator;
	public String roomId;
	public List<String> userIds;

	public String toJson() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4246, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return GsonUtils.toJson(this);
	}
}
