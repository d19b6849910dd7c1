/*
 * Shows the signed-in user's profile header (avatar, phone, name, job label) and a tappable menu
 * list. onCreateView binds the views and then calls loadUserInfo, which first fills the header
 * from the user JSON cached in UserPrefs and then asks UserInfoPresenter to load fresh data. The
 * show methods implement UserInfoView and render whatever data they are given. The presenter is
 * created lazily in mPresenter and shared by every call here. Tapping the wallet entry requests
 * wallet info, which showWallet uses to open the wallet SDK; any other entry opens its jump URL
 * through UrlRouter.
 */
package com.cydetec.decoration.workflow.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bkjf.walletsdk.BKJFWalletService;
import com.bkjf.walletsdk.common.listener.BKCompletionListener;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.fragment.BaseFragment;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.StatusBarUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decoration.workflow.base.view.adapter.CommonViewHolder;
import com.cydetec.decoration.workflow.base.view.adapter.HolderListAdapter;
import com.cydetec.decoration.workflow.mine.UserInfoPresenter;
import com.cydetec.decoration.workflow.userinfo.UserInfoView;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.commons.bean.LoginBean;
import com.cydetec.decorationworkflow.commons.bean.UserBaseInfoBean;
import com.cydetec.decorationworkflow.commons.bean.UserInfoVo;
import com.cydetec.decorationworkflow.commons.bean.WalletBean;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.cydetec.decorationworkflow.wallet.WalletManager;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, UserInfoView {
    /**
     * Each method first passes its arguments, this redirect and a method number to PatchProxy, and
     * returns the proxy's result instead of running its own body when the call is reported as
     * supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView avatarView;

    private TextView phoneView;
    private TextView usernameView;
    private TextView typeView;
    private ListView listView;
    /**
     * Created on the first showUserList call and reused after that; onItemClick reads its data
     * list by position.
     */
    private HolderListAdapter<UserInfoVo> menuAdapter;

    /**
     * Returns the same lazily created instance that getOrCreatePresenter stores in mPresenter, so
     * the base class and this fragment work with one presenter.
     */
    @Override
    public BasePresenter setPresenter() {
        return getOrCreatePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7952, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Resets the status bar tint and light mode each time the view is built; onHiddenChanged
        // repeats this when the fragment is shown again.
        StatusBarUtils.clearStatusBarTint((BaseActivity) getActivity());
        StatusBarUtils.resetStatusBarLightMode(getActivity());
        View popView = inflater.inflate(R.layout.fragment_user_info, container, false);
        avatarView = (ImageView) popView.findViewById(R.id.iv_user);
        phoneView = (TextView) popView.findViewById(R.id.tv_phone);
        usernameView = (TextView) popView.findViewById(R.id.tv_username);
        typeView = (TextView) popView.findViewById(R.id.tv_type);
        listView = (ListView) popView.findViewById(R.id.listview);
        // The listener is registered before any adapter exists; rows only appear once showUserList
        // attaches menuAdapter.
        listView.setOnItemClickListener(this);
        // Runs last because it writes into the view fields assigned just above.
        loadUserInfo();
        return popView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7953, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible while attached, so getActivity() refers to
        // the hosting activity.
        if (!hidden && isAdded()) {
            LogUtils.error("UserInfoFragment", "工长端UserInfoFragment中onHiddenChanged方法执行了");
            StatusBarUtils.clearStatusBarTint((BaseActivity) getActivity());
            StatusBarUtils.resetStatusBarLightMode(getActivity());
            // Unlike loadUserInfo, this refresh checks that a presenter exists, and it requests
            // the base info before the menu list.
            if (mPresenter != null) {
                ((UserInfoPresenter) mPresenter).loadUserBaseInfo();
                ((UserInfoPresenter) mPresenter).loadUserInfo();
            }
        }
    }

    private void loadUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7954, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When nothing is cached, parsing is skipped and the header stays empty until the
        // presenter's results arrive.
        String userInfo = UserPrefs.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            // A malformed cached value is only printed, so the presenter requests below still run.
            try {
                LoginBean.UserVOBean user = JSON.parseObject(userInfo, LoginBean.UserVOBean.class);
                if (user != null) {
                    // The avatar needs the application context to load, but the text fields are
                    // filled either way.
                    if (AppHolder.getContext() != null) {
                        String url = user.getHeadUrl();
                        LogUtils.error("个人中心头像url:" + url);
                        LJImageLoader.with(AppHolder.getContext()).url(url).asCircle().into(avatarView);
                    }
                    phoneView.setText(user.getPhone());
                    // The job label is hidden entirely when the cached user has no job name.
                    if (!TextUtils.isEmpty(user.getJobName())) {
                        typeView.setText(user.getJobName());
                        typeView.setVisibility(View.VISIBLE);
                    } else {
                        typeView.setVisibility(View.GONE);
                    }
                    usernameView.setText(user.getRealName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A loading dialog is shown before both requests start.
        showLoadingDlg();
        ((UserInfoPresenter) mPresenter).loadUserInfo();
        ((UserInfoPresenter) mPresenter).loadUserBaseInfo();
    }

    /**
     * Creates the presenter only on the first call; later calls return the stored instance.
     */
    public UserInfoPresenter getOrCreatePresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7955, new Class[0], UserInfoPresenter.class);
        if (result.isSupported) {
            return (UserInfoPresenter) result.result;
        }
        if (mPresenter == null) {
            mPresenter = new UserInfoPresenter();
        }
        return (UserInfoPresenter) mPresenter;
    }

    @Override
    public void showUserList(List<UserInfoVo> datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 7956, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A fixed settings entry is appended after the given items, so it always comes last; a
        // null list becomes a menu containing only this entry.
        UserInfoVo setting = new UserInfoVo();
        setting.setIcon("http://img.cdn.example/c2f1a2d8-39d5-4504-8bf4-52c75490b6cd");
        setting.setJumpUrl("beikejinggong://decorate/setting");
        setting.setTitle("设置");
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.add(setting);
        if (datas != null && datas.size() > 0) {
            if (menuAdapter == null) {
                // Per row, convert binds the title, tip text and icon, and shows the red dot only
                // when the item reports one; a null item leaves the row's views as they were.
                menuAdapter = new HolderListAdapter<UserInfoVo>(getActivity(), datas, R.layout.item_userinfo) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void convert(CommonViewHolder helper, UserInfoVo item, int position) {
                        if (PatchProxy.proxy(new Object[]{helper, item, new Integer(position)}, this, changeQuickRedirect, false, 7960, new Class[]{CommonViewHolder.class, UserInfoVo.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (item != null) {
                            helper.setText(com.cydetec.common.browser.R.id.tv_title, item.getTitle());
                            helper.setText(R.id.tv_tip, item.getText());
                            LJImageLoader.with(AppHolder.getContext()).url(item.getIcon()).into(helper.findView(com.cydetec.common.ui.R.id.iv_icon));
                            if (item.isHasRedPoint()) {
                                helper.findView(R.id.iv_red_dot).setVisibility(View.VISIBLE);
                            } else {
                                helper.findView(R.id.iv_red_dot).setVisibility(View.GONE);
                            }
                        }
                    }
                };
                listView.setAdapter(menuAdapter);
            } else {
                // Later calls hand the new list to the existing adapter rather than building
                // another one.
                menuAdapter.setDatas(datas);
            }
        }
    }

    @Override
    public void showUserBaseInfo(UserBaseInfoBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7957, new Class[]{UserBaseInfoBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty head URL keeps the current avatar; the job label is not touched here.
        if (data != null) {
            if (AppHolder.getContext() != null) {
                String avatarUrl = data.getHeadUrl();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    LogUtils.error("个人中心头像url:" + avatarUrl);
                    LJImageLoader.with(AppHolder.getContext()).url(avatarUrl).asCircle().into(avatarView);
                }
            }
            phoneView.setText(data.getPhone());
            usernameView.setText(data.getRealName());
        }
    }

    @Override
    public void showWallet(WalletBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7958, new Class[]{WalletBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The wallet opens only when a scheme is present; the token and extra info are set on
        // WalletManager before the SDK call.
        if (data != null && !TextUtils.isEmpty(data.getWalletSchema())) {
            WalletManager.setWalletToken(data.getToken());
            WalletManager.setupExtraInfo2();
            BKJFWalletService.getInstance()
                    .openWalletWithSchemeUrl(getActivity(), data.getWalletSchema(), new BKCompletionListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void walletCompletionCallBack(String result) {
                            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 7961, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            LogUtils.error("UserInfoFragment", "贝壳金服回调result = " + result);
                        }
                    });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 7959, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The position indexes the adapter's list directly, so the appended settings entry is the
        // last position.
        UserInfoVo itemBean = menuAdapter.getDatas().get(position);
        String schema = itemBean.getJumpUrl();
        LogUtils.error("UserInfoFragment", "position = " + position + "，schema = " + schema);
        if (!TextUtils.isEmpty(schema)) {
            // The wallet scheme must match exactly; for example, tapping the wallet entry shows
            // the loading dialog and calls loadWalletInfo, whose result is handled in showWallet.
            // An empty jump URL does nothing.
            if (TextUtils.equals(schema, "beikejinggong://decorate/wallet")) {
                if (mPresenter != null) {
                    showLoadingDlg();
                    ((UserInfoPresenter) mPresenter).loadWalletInfo();
                }
            } else {
                UrlRouter.openUrl(getActivity(), schema);
            }
        }
    }
}
