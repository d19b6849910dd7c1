/*
 * Holds a list of user ids and an int forbid type, and toJson turns the object into JSON with
 * GsonUtils unless a patch returns the string.
 */
package com.cydetec.decorate.live.entity;

import com.ke.live.utils.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ForbidBundle {
	public static ChangeQuickRedirect changeQuickRedirect;
	public List<String> userIds;
	public int forbidType;

	public String toJson() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4245, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return GsonUtils.toJson(this);
	}
}
