/*
 * Web view fragment that hides the inherited back button, pads its top by the status bar height,
 * and in channel builds adds a top-right add button that opens a popup menu. The menu entries come
 * from a JSON array in the "menu_childs" argument; each becomes an ActionItem whose schema is
 * opened through UrlRouter when tapped. initView creates both the popup and the anchor view that
 * showMenu needs, and showMenu is reached only from the button action set up there, so it runs
 * after both exist.
 */
package com.cydetec.decorationworkflow.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.cydetec.decoration.workflow.base.bean.ActionItem;
import com.cydetec.decoration.workflow.base.browser.model.BaseRightButtonBean;
import com.cydetec.decoration.workflow.base.config.AppConfiguration;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.StatusBarUtils;
import com.cydetec.decoration.workflow.base.widget.TitleActionPopup;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ChannelWebViewFragment extends NewJsBridgeWebViewFragment {

    private View menuView;
    private TitleActionPopup menuPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9062, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // No extra setup; creation is left entirely to the parent fragment.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9063, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.initView(view);
        backButton.setVisibility(View.GONE);
        View holderview = view.findViewById(R.id.holderview);
        ViewGroup.LayoutParams lineParams = holderview.getLayoutParams();
        // The holder view's height is set to the status bar height so page content starts below
        // the status bar area.
        lineParams.height = StatusBarUtils.getStatusBarHeight(getActivity());
        holderview.setLayoutParams(lineParams);
        holderview.setVisibility(View.VISIBLE);
        //如果是渠道版的，就需要初始化menu
        if (AppConfiguration.isChannel() && getArguments() != null && !TextUtils.isEmpty(getArguments().getString("menu_childs"))) {
            LogUtils.e("ChannelWebViewFragment", "需要在右上角添加按钮");
            menuPopup = new TitleActionPopup(getActivity(), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            menuPopup.setItemClickListener(new TitleActionPopup.OnActionItemClickListener() {
                @Override
                public void onActionItemClick(ActionItem item, int position) {
                    if (PatchProxy.proxy(new Object[]{item, Integer.valueOf(position)}, this, changeQuickRedirect, false, 9066, new Class[]{ActionItem.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.e("ChannelWebViewFragment", "当前ActionItem = " + item.toString());
                    // Items with an empty or null schema only log and do not navigate.
                    if (!TextUtils.isEmpty(item.getSchema())) {
                        UrlRouter.openUrl(getActivity(), item.getSchema());
                    }
                }
            });
            //获取我们渠道版的菜单
            List<MenuBean.AddItem> addItemsList = JSON.parseArray(getArguments().getString("menu_childs"), MenuBean.AddItem.class);
            BaseRightButtonBean rightButtonBean = new BaseRightButtonBean();
            rightButtonBean.drawable = getActivity().getResources().getDrawable(R.drawable.icon_add);
            //设置右上角的点击方法
            rightButtonBean.action = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9067, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // showMenu uses menuView and menuPopup, both assigned in initView before this
                    // button can be tapped.
                    showMenu();
                }
            };
            //需要记录right button，这样后面可以通过这个抛出弹窗
            menuView = addRightButton(rightButtonBean, true);
            //构建item
            for (MenuBean.AddItem addItem : addItemsList) {
                // Items are added after the button exists but before any tap can open the popup,
                // so the menu is complete when first shown; entry order follows the JSON array.
                menuPopup.addActionItem(new ActionItem(addItem.getIcon(), addItem.getName(), addItem.getSchema()));
            }
        }
    }

    /**
     * 弹窗的入口
     */
    private void showMenu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9064, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The popup is positioned relative to the right button view returned by addRightButton.
        menuPopup.showAtAnchor(menuView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9065, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Logs only when the fragment becomes visible again while still attached; hiding adds
        // nothing beyond the parent's handling.
        if (!hidden && isAdded()) {
            LogUtils.e("MineWebViewFragment中onHiddenChanged方法执行了");
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
