/*
 * Adds the single video player route to a RouteTable, unless PatchProxy.proxy reports isSupported,
 * in which case nothing is inserted.
 */
package com.cydetec.router2;

import com.cydetec.decoration.workflow.base.videoplayer.VideoPlayerActivity;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseRouteTableHelper implements RouteTableHelper {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void fillMapping(RouteTable table) {
		if (PatchProxy.proxy(new Object[]{table}, this, changeQuickRedirect, false, 10463,
				new Class[]{RouteTable.class}, void.class).isSupported) {
			return;
		}
		// Uses the same scheme as the activity routes in AppRouteTableHelper but a path that none
		// of them use.
		table.insert("beikejinggong://decorate/video/player", VideoPlayerActivity.class);
	}
}
