/*
 * Lets a freshly logged-in user pick one of the roles carried by the login result, then stores the
 * choice and session data and opens the main activity. onCreate parses the login result from a
 * JSON string extra. initView wires the confirm and back buttons and a two-column grid, and
 * initData fills the grid and preselects the first role. Confirming writes the token and role to
 * UserPrefs and asks the presenter to load menus, which arrive through onMenuSelected; that method
 * saves the rest of the session, starts push, chat, location and RTC setup, and finishes. Back,
 * whether the button or the key, clears every stored session field instead.
 */
package com.cydetec.decorationworkflow.login.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.listener2.ItemClickListener;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decoration.workflow.base.widget.imagepicker.view.GridSpacingItemDecoration;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.commons.bean.LoginBean;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;
import com.cydetec.decorationworkflow.location.LocationManager2;
import com.cydetec.decorationworkflow.login.CrashReportHelper;
import com.cydetec.decorationworkflow.login.adapter.RoleAdapter;
import com.cydetec.decorationworkflow.login.presenter.RoleSelectPresenter;
import com.cydetec.decorationworkflow.login.view.MenuSelectListener;
import com.cydetec.decorationworkflow.rtc.RtcInitializer;
import com.cydetec.decorationworkflow.utils.chat.ChatSdkHelper;
import com.cydetec.decorationworkflow.utils.push.PushHelper;
import com.cydetec.decorationworkflow.utils.statistics.StatisticsHelper;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

@PageId("")
public class RoleSelectActivity extends BaseActivity implements MenuSelectListener {

    /**
     * LoginActivity.onActivityResult checks for this request code; its value is 4897 in decimal.
     */
    public static int REQUEST_ROLE_SELECT = 0x1321;
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private LoginBean loginBean;
    private RecyclerView recyclerView;
    private RoleAdapter roleAdapter;
    /**
     * role, roleName and imageUrl hold the current selection. initData sets them to the first
     * role, grid clicks change them, and the confirm click reads them.
     */
    private String role;
    private String roleName;
    private String imageUrl;
    /**
     * Starts as an empty list so that initData's size check holds when no login result arrived. It
     * is replaced by loginBean's list otherwise, which may be null.
     */
    private List<LoginBean.RoleVOBean> roleList = new ArrayList<>();

    @Override
    public BasePresenter setPresenter() {
        // Delegates to getRolePresenter so the base class and the casts below share one lazily
        // created instance.
        return getRolePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8550, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        isHasContainer = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_select);
        toggle();

        // The extra holds JSON text. If it is missing or empty, loginBean stays null and initData
        // shows no roles.
        String loginBeanString = getIntent().getStringExtra("loginBean");
        if (!TextUtils.isEmpty(loginBeanString)) {
            loginBean = JSON.parseObject(loginBeanString, LoginBean.class);
        }
        setNavigationBarColor(Color.TRANSPARENT);
        mContext = this;
        // initView must run first, because initData sets the adapter on the recyclerView that
        // initView looks up.
        initView();
        initData();
    }

    private void toggle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8551, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8552, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8558, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // role is only empty when nothing was preselected, that is when the list was empty
                // or its first entry was null.
                if (!TextUtils.isEmpty(role)) {
                    // Token and role are stored before loadMenus starts. onMenuSelected writes the
                    // token again.
                    UserPrefs.getInstance().setAccessToken(loginBean.getToken());
                    UserPrefs.getInstance().setCurrentUserRole(role);
                    UserPrefs.getInstance().setRoleName(roleName);
                    UserPrefs.getInstance().setHeadIcon(imageUrl);
                    showLoadingDlg();
                    ((RoleSelectPresenter) mPresenter).loadMenus();
                } else {
                    RoleSelectActivity.this.showToast("请选择角色");
                }
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8559, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Same path as the system back key in onKeyDown.
                logout();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Whatever width remains after the two fixed dp amounts becomes the column spacing. For
        // example, if dip2px gives 544 and 196 px on a 1080 px screen, spacing is 1080 − 544 − 196
        // = 340.
        int spacing = DeviceUtil.getScreenWidth(mContext)
                - ResourceUtils.dip2px(mContext, 272.0F)
                - ResourceUtils.dip2px(mContext, 98.0F);
        // The first argument 2 matches the span count of the GridLayoutManager above.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false, 60));
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8553, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (loginBean != null) {
            // getRoleVO may return null, which the next check handles.
            roleList = loginBean.getRoleVO();
        }
        // With no roles the adapter is never set, so the grid stays empty and confirm shows the
        // "select a role" toast.
        if (roleList == null || roleList.size() == 0) {
            return;
        }

        roleAdapter = new RoleAdapter();
        roleAdapter.setItemListener(new ItemClickListener<LoginBean.RoleVOBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(LoginBean.RoleVOBean data, View view, int position) {
                if (PatchProxy.proxy(new Object[]{data, view, Integer.valueOf(position)}, this, changeQuickRedirect, false, 8560, new Class[]{LoginBean.RoleVOBean.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // A click replaces the stored selection, and the adapter highlights by role code.
                // notifyDataSetChanged redraws every item, so the previous highlight clears.
                role = data.getRole();
                roleName = data.getRoleName();
                imageUrl = data.getImageUrl();
                roleAdapter.setRoleName(data.getRole());
                roleAdapter.notifyDataSetChanged();
            }
        });
        roleAdapter.setItems(roleList);
        recyclerView.setAdapter(roleAdapter);
        // Preselects the first role so confirm works without a tap. With roles [A, B], role holds
        // A's code until B is tapped.
        if (roleList.get(0) != null) {
            role = roleList.get(0).getRole();
            roleName = roleList.get(0).getRoleName();
            imageUrl = roleList.get(0).getImageUrl();
            roleAdapter.setRoleName(role);
            roleAdapter.notifyDataSetChanged();
        }
    }

    private void logout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8554, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears each session field written by confirm and by onMenuSelected, with the client UCID
        // reset to 0, then shuts down push and IM.
        UserPrefs.getInstance().setAccessToken("");
        UserPrefs.getInstance().setClientUcid(0L);
        UserPrefs.getInstance().setTgt("");
        UserPrefs.getInstance().setUserInfo("");
        UserPrefs.getInstance().setCurrentUserRole("");
        UserPrefs.getInstance().setHeadIcon("");
        UserPrefs.getInstance().setRoleName("");
        PushHelper.close();
        ChatSdkHelper.closeIM();
        // No result is set, so the caller sees RESULT_CANCELED, and LoginActivity's
        // REQUEST_ROLE_SELECT branch does not close it.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 8555, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        //系统返回按钮
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Returning true consumes the back key, so the default back handling never runs and
            // logout is not bypassed.
            logout();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public RoleSelectPresenter getRolePresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8556, new Class[0], RoleSelectPresenter.class);
        if (result.isSupported) {
            return (RoleSelectPresenter) result.result;
        }
        // Created once and reused; the cast below relies on mPresenter only ever being set here.
        if (mPresenter == null) {
            mPresenter = new RoleSelectPresenter();
        }
        return (RoleSelectPresenter) mPresenter;
    }

    @Override
    public void onMenuSelected(MenuBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8557, new Class[]{MenuBean.class}, Void.TYPE).isSupported) {
            return;
        }
        //有数据，且数量大于0
        if (data != null && data.getMenu() != null && data.getMenu().size() != 0) {
            // If loginBean is null, session storage and SDK setup are skipped, but menus are still
            // saved and navigation still happens.
            if (loginBean != null) {
                UserPrefs.getInstance().setAccessToken(loginBean.getToken());
                UserPrefs.getInstance().setTgt(loginBean.getTgt());
                // UCID, user info, location scheduling and RTC setup all depend on the user object
                // being present.
                if (loginBean.getUserVO() != null) {
                    UserPrefs.getInstance().setClientUcid(loginBean.getUserVO().getUcid());
                    String userInfo = JSON.toJSONString(loginBean.getUserVO());
                    UserPrefs.getInstance().setUserInfo(userInfo);
                    LocationManager2.getInstance().scheduleAutoStart();
                    RtcInitializer.configureRtcParams();
                }
                LogUtils.error("RoleSelectActivity", "角色选择页登录成功埋点...");
                StatisticsHelper.reportEvent27988();
                CrashReportHelper.updateCrashReportInfo();
                //推送
                PushHelper.subscribe(mContext);
                ChatSdkHelper.init(AppHolder.getContext());
            }
            // Menus are kept in UserPrefs as a JSON string.
            String menuString = JSON.toJSONString(data.getMenu());
            UserPrefs.getInstance().setMenus(menuString);
            // RESULT_OK lets LoginActivity close itself when it started this screen with
            // REQUEST_ROLE_SELECT.
            setResult(RESULT_OK);
            Router.create("beikejinggong://decorate/url_main_activity").navigate(mContext);
            finish();
        } else {
            ToastUtils.toast("菜单配置数据为空，请重新登录");
        }
    }

}
