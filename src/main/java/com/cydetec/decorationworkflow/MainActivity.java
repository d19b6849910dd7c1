/*
 * onCreate either sends the user to login, or builds the tab bar from the stored menu JSON and
 * then routes the launch intent. onNewIntent routes later intents the same way, since both launch
 * helpers use CLEAR_TOP with SINGLE_TOP to reuse a running instance. tabs, tabViews and fragments
 * share one index: tab i's menu item, view and fragment (tagged tab_i) line up. selectTab is the
 * only place that changes which fragment shows. Fragments are created on first selection and found
 * again by tag after a restore.
 */
package com.cydetec.decorationworkflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.config.AppConfiguration;
import com.cydetec.decoration.workflow.base.net.bean.BaseResultInfo;
import com.cydetec.decoration.workflow.base.utils.EventBusUtils;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decoration.workflow.fragment.UserInfoFragment;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;
import com.cydetec.decorationworkflow.commons.bean.NewerGuideBean;
import com.cydetec.decorationworkflow.main.fragment.GuideDialog;
import com.cydetec.decorationworkflow.main.fragment.IMFragment;
import com.cydetec.decorationworkflow.main.guide.MainView;
import com.cydetec.decorationworkflow.main.presenter.NewerGuidePresenter;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.cydetec.decorationworkflow.utils.statistics.StatisticsHelper;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.router2.Router;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: one tab per stored menu (UserPrefs.menus, saved by splash and login). Key "im"
 * is the messages tab, key "mine" without a url the "My" page; every other tab is a web page of
 * the web container. It opens the launch extra "actionUrl", switches to the tab named by
 * "tabKey" (actionStart2), and shows the newcomer guide the server offers. Without a token (or
 * when restarted with errno 4001 after the token was found invalid) it goes to login. While it
 * lives, a 4001 result of any request (posted by ResponseFilterImpl) ends the session.
 */
public class MainActivity extends BaseActivity<NewerGuidePresenter> implements MainView {

    public static final String KEY_ACTION_URL = "actionUrl";
    public static final String KEY_TAB = "tabKey";
    public static final String KEY_ERRNO = "errno";
    public static final String TAB_IM = "im";
    public static final String TAB_MINE = "mine";

    /** The web container's fragments, loaded by name as UrlRouter loads this screen. */
    private static final String WEB_FRAGMENT = "com.cydetec.decorationworkflow.webview.NewJsBridgeWebViewFragment";
    private static final String MINE_WEB_FRAGMENT = "com.cydetec.decorationworkflow.webview.MineWebViewFragment";
    private static final String CHANNEL_WEB_FRAGMENT = "com.cydetec.decorationworkflow.webview.ChannelWebViewFragment";

    /**
     * These three collections share indices, and fragments has one slot per tab, null until that
     * tab is first selected or restored.
     */
    private final List<MenuBean.MenuItem> tabs = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    private Fragment[] fragments = new Fragment[0];
    private LinearLayout tabBar;
    /**
     * -1 means no tab has been shown yet, which makes handleIntent select one even without a
     * tabKey.
     */
    private int currentTab = -1;

    /** Back to the main screen (closing the screens above it), then opens url when given. */
    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_ACTION_URL, url);
        // CLEAR_TOP with SINGLE_TOP brings a running instance to the front and delivers the intent
        // to onNewIntent instead of creating a new screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Back to the main screen on the tab whose menu key is tabKey. */
    public static void actionStart2(Activity activity, String tabKey) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(KEY_TAB, tabKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public NewerGuidePresenter setPresenter() {
        // Created once; later calls return the same presenter.
        if (mPresenter == null) {
            mPresenter = new NewerGuidePresenter();
        }
        return mPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isHasContainer = false;
        isHasFragment = true;
        super.onCreate(savedInstanceState);
        // A 4001 errno or a missing token ends the screen before EventBus registration and layout,
        // so everything after this may assume a token is stored.
        if (getIntent().getIntExtra(KEY_ERRNO, 0) == 4001
                || TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
            Router.create("beikejinggong://decorate/login").navigate(this);
            finish();
            return;
        }
        EventBusUtils.register(this);
        setContentView(R.layout.activity_main);
        tabBar = findViewById(R.id.main_tab_bar);
        buildTabs();
        // handleIntent must run after buildTabs, because it looks tabs up by key and selectTab
        // relies on a sized fragments array.
        handleIntent(getIntent());
        if (AppConfiguration.isForeman()) {
            // Only foreman builds ask the server for a guide; the reply comes back through
            // getNewGuideSuc.
            mPresenter.requestNewGuide();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String tabKey = intent.getStringExtra(KEY_TAB);
        int index = 0;
        // Without a match the index stays 0; the loop does not stop at a match, so if several tabs
        // share a key, the last one wins.
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(tabs.get(i).getKey(), tabKey)) {
                index = i;
            }
        }
        // On the first call a tab is always chosen. Later, an intent without tabKey (for example
        // one carrying only actionUrl) keeps the current tab.
        if (currentTab < 0 || !TextUtils.isEmpty(tabKey)) {
            selectTab(index);
        }
        String actionUrl = intent.getStringExtra(KEY_ACTION_URL);
        if (!TextUtils.isEmpty(actionUrl)) {
            // The extra is removed before the page opens, so handling the same intent object again
            // does not open it a second time.
            intent.removeExtra(KEY_ACTION_URL);
            UrlRouter.openUrl(this, actionUrl);
        }
    }

    private void buildTabs() {
        String menus = UserPrefs.getInstance().getMenus();
        List<MenuBean.MenuItem> items = null;
        if (!TextUtils.isEmpty(menus)) {
            try {
                // A parse failure leaves items null and is only logged, so unreadable JSON falls
                // back to the single My tab below.
                items = JSON.parseArray(menus, MenuBean.MenuItem.class);
            } catch (Exception e) {
                LogUtils.error("MainActivity", "stored menus unreadable: " + e.getMessage());
            }
        }
        if (items != null) {
            tabs.addAll(items);
        }
        if (tabs.isEmpty()) {
            // No menus stored: the "My" page alone.
            MenuBean.MenuItem mine = new MenuBean.MenuItem();
            mine.setKey(TAB_MINE);
            mine.setName("我的");
            tabs.add(mine);
        }
        // Stores the key of tab 0, which is also the tab shown when no tabKey is given.
        UserPrefs.getInstance().setFirstTabKey(tabs.get(0).getKey());
        fragments = new Fragment[tabs.size()];
        // With only one tab the bar is hidden.
        tabBar.setVisibility(tabs.size() > 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tabs.size(); i++) {
            View tab = createTabView(tabs.get(i));
            // After a restore the fragment manager has already re-added the fragments; finding
            // them by their tab_i tags lets selectTab show them instead of adding duplicates.
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab_" + i);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsHelper.reportTabClick(tabs.get(index).getKey());
                    selectTab(index);
                }
            });
            // Width 0 with weight 1 splits the bar equally, so four tabs each take a quarter.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }
    }

    private View createTabView(MenuBean.MenuItem item) {
        LinearLayout tab = new LinearLayout(this);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(this);
        // 24 dp converted to pixels, e.g. 72 px at density 3.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        tab.addView(icon, new LinearLayout.LayoutParams(size, size));
        // An item without an icon URL shows its name only.
        if (TextUtils.isEmpty(item.getIcon())) {
            icon.setVisibility(View.GONE);
        }
        TextView name = new TextView(this);
        name.setText(item.getName());
        name.setTextSize(11);
        name.setGravity(Gravity.CENTER);
        tab.addView(name);
        return tab;
    }

    private void selectTab(int index) {
        // An out-of-range or already current index does nothing, so repeated taps on the same tab
        // commit no transaction.
        if (index < 0 || index >= fragments.length || index == currentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Other existing fragments are hidden rather than removed, so each tab keeps its state
        // while another is shown.
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(tabs.get(index));
            ft.add(R.id.main_container, fragments[index], "tab_" + index);
        } else {
            ft.show(fragments[index]);
        }
        // commitNow applies the change before the tab views are restyled below, and
        // AllowingStateLoss lets it run even when the state was already saved.
        ft.commitNowAllowingStateLoss();
        currentTab = index;
        for (int i = 0; i < tabViews.size(); i++) {
            boolean selected = i == index;
            MenuBean.MenuItem item = tabs.get(i);
            // The casts rely on createTabView's layout: child 0 is the icon and child 1 the name.
            LinearLayout tab = (LinearLayout) tabViews.get(i);
            tab.setSelected(selected);
            ((TextView) tab.getChildAt(1)).setTextColor(ResourceUtils.getColor(selected ? R.color.main_color : R.color.color_999999));
            // The selected tab uses selectIcon when one is given; otherwise, and for unselected
            // tabs, icon is used.
            String iconUrl = selected && !TextUtils.isEmpty(item.getSelectIcon()) ? item.getSelectIcon() : item.getIcon();
            if (!TextUtils.isEmpty(iconUrl)) {
                LJImageLoader.with(this).url(iconUrl).into((ImageView) tab.getChildAt(0));
            }
        }
    }

    private Fragment createFragment(MenuBean.MenuItem item) {
        // im gives IMFragment and mine without a url gives UserInfoFragment; every other tab
        // becomes a web page fragment chosen by class name.
        if (TAB_IM.equals(item.getKey())) {
            return new IMFragment();
        }
        if (TAB_MINE.equals(item.getKey()) && TextUtils.isEmpty(item.getUrl())) {
            return new UserInfoFragment();
        }
        Bundle args = new Bundle();
        args.putString("url", item.getUrl());
        args.putBoolean("ismain", true);
        String name = WEB_FRAGMENT;
        // A mine tab with a url gets the mine web page even in a channel build. Only other tabs
        // switch to the channel page, which also receives the child menus as JSON.
        if (TAB_MINE.equals(item.getKey())) {
            name = MINE_WEB_FRAGMENT;
        } else if (AppConfiguration.isChannel()) {
            name = CHANNEL_WEB_FRAGMENT;
            if (item.getChilds() != null) {
                args.putString("menu_childs", JSON.toJSONString(item.getChilds()));
            }
        }
        Fragment fragment;
        try {
            // The fragment factory loads the class by name, so this screen needs no compile-time
            // link to the web container.
            fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
        } catch (Exception e) {
            // The web container is not in this build: the tab stays empty.
            LogUtils.error("MainActivity", "web page tab unavailable: " + name);
            fragment = new Fragment();
        }
        // Arguments are set on the fallback fragment as well, so the url and flags are still
        // carried.
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultFiltered(BaseResultInfo result) {
        // The isFinishing check stops several requests failing with 4001 from opening the
        // invalid-token page more than once.
        if (result.getCode() == 4001 && !isFinishing()) {
            UrlRouter.openUrl(this, "beikejinggong://invalid/token");
            finish();
        }
    }

    @Override
    public void getNewGuideSuc(List<NewerGuideBean> newerGuideBeans) {
        // Ignores replies that arrive after the screen is gone, and empty or null lists.
        if (!isAlive() || newerGuideBeans == null || newerGuideBeans.isEmpty()) {
            return;
        }
        // Only the first guide is considered. It shows only when its version is above the stored
        // one: with 2 stored, version 3 shows but version 2 does not.
        NewerGuideBean guide = newerGuideBeans.get(0);
        // GuideDialog stores the version it shows, so each version is shown once.
        if (guide == null || guide.getVersion() <= UserPrefs.getInstance().getForemanGuideVersion()) {
            return;
        }
        GuideDialog dialog = new GuideDialog();
        Bundle args = new Bundle();
        args.putSerializable("newer_guide", guide);
        dialog.setArguments(args);
        // The tag lets the fragment manager find the dialog again, for example after a restore.
        dialog.show(getSupportFragmentManager(), "newer_guide");
    }
}
