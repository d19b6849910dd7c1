/*
 * Base screen for the app's activities. onCreate applies the library theme, reads the launch
 * extras (unwrapping a nested intentData bundle, or using the saved copy on re-creation) and hands
 * them to initIntentData. It then wires the presenter to this view, sets up the status-bar tint
 * and records page IDs and referrers for statistics through DigUtils. setContentView can wrap the
 * layout in a shared container, and the loading dialog, toast and error helpers act only while
 * isAlive holds. Most methods first ask PatchProxy whether a hot patch replaces them and, if so,
 * return the patch's result instead of running their own body.
 */
package com.cydetec.decoration.workflow.base.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.view2.LoadingView;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.statistics.digstatistics.DigUtils;
import com.cydetec.decoration.workflow.base.statistics.digstatistics.IStatistics;
import com.cydetec.decoration.workflow.base.utils.EventBusUtils;
import com.cydetec.decoration.workflow.base.utils.Stopwatch;
import com.cydetec.decoration.workflow.base.utils.StatusBarUtils;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.storage.SystemBarTintManager;
import com.cydetec.decoration.workflow.base.widget.LoadingDialog;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 描 述：activity基类
 */
@Pid(value = "home_app_gongzhang")
public abstract class BaseActivity<T extends BasePresenter> extends FragmentActivity implements LoadingView, IStatistics {
    private static final String FRAGMENTS_TAG = "android:fragments";
    private static final String TAG = BaseActivity.class.getSimpleName();
    private static final String SUPPORT_FRAGMENTS_TAG = "android:support:fragments";
    /**
     * Static redirect hook that PatchProxy consults at the top of each proxied method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    public static final int REQUEST_MEDIA_PROJECTION = 10387;
    protected T mPresenter;
    public LoadingDialog mProgressBar;
    /**
     * Bundle key with two uses: saving intentData in onSaveInstanceState, and finding a nested
     * argument bundle inside the launch extras.
     */
    public static final String PARAM_INTENT = "intentData";

    /**
     * Raw extras of the launching intent, or the copy restored from saved state; it is saved again
     * in onSaveInstanceState so that each re-creation sees the same data.
     */
    private Bundle intentData;

    /**
     * Statistics page ID. onCreate chooses it from getUICode or the PageId annotation, and
     * setPageId replaces it.
     */
    private String mCurrentPageId;
    /**
     * Page ID of the previous page, taken from DigUtils when setPageId runs.
     */
    protected String mCurrentRefer;

    public boolean isHasFragment = false;//如果所在的activty有fragment请设为true
    public boolean isHasContainer = true;//是否添加一层容器View

    /**
     * Display size in pixels, measured once in onCreate; onConfigurationChanged does not refresh
     * it.
     */
    public int screenWidth;
    public int screenHeight;
    public SystemBarTintManager tintManager;

    /**
     * Started in onResume; onPause copies its elapsed seconds into mStayTime.
     */
    protected Stopwatch mDigTimer = new Stopwatch();

    protected long mStayTime = 0;

    /**
     * 描    述：加载布局主要通过设置主题样式来实现
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch handles this call, the whole body is skipped, including super.onCreate.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6185, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The theme is set before super.onCreate and before any view is inflated, so that it
        // applies to the window.
        setTheme(R.style.LibCoreAppTheme);
        mContext = this;
        mProgressBar = new LoadingDialog(this);

        // A fresh launch reads the intent extras; on re-creation the bundle saved under
        // PARAM_INTENT is used instead.
        if (savedInstanceState == null) {
            this.intentData = this.getIntent().getExtras();
        } else {
            this.intentData = savedInstanceState.getBundle(PARAM_INTENT);
        }
        Bundle bundle;
        // Callers may nest the real arguments under PARAM_INTENT, and one level is unwrapped:
        // extras {intentData: {id: 5}} give {id: 5}. When there is no bundle at all,
        // initIntentData gets an empty bundle rather than null.
        if (this.intentData != null && this.intentData.getBundle(PARAM_INTENT) != null) {
            bundle = this.intentData.getBundle(PARAM_INTENT);
        } else {
            bundle = this.intentData;
        }
        this.initIntentData(bundle == null ? new Bundle() : bundle);

        // The presenter and view are wired only after super.onCreate, so initIntentData above runs
        // before any presenter exists.
        super.onCreate(savedInstanceState);
        //最好是在activity的onCreate或者Fragment的initView方法中初始化presenter
        setPresenter();
        setBaseView();

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;// 屏幕宽度（像素）
        screenHeight = dm.heightPixels;// 屏幕高度（像素）

        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        //沉浸式状态栏颜色
        if (onSetTintColor() == -1) {
            StatusBarUtils.applyStatusBarTintColor(BaseActivity.this, tintManager);
        } else {
            tintManager.setStatusBarTintColor(onSetTintColor());
        }
        // Gives the presenter the application context rather than the activity, then passes it the
        // view that setBaseView stored.
        if (getPresenter() != null) {
            getPresenter().setContext(getApplicationContext());
            getPresenter().setView(getBaseView());
        }

        // Page ID choice: an overridden getUICode wins. Otherwise the PageId annotation value is
        // used, or the simple class name when the annotation is absent or empty. Example:
        // OrderActivity annotated PageId("order") with no override gets "order".
        String pageId;
        if (this.getClass().getAnnotation(PageId.class) != null) {
            pageId = this.getClass().getAnnotation(PageId.class).value();
        } else {
            pageId = "";
        }
        String uiCode = getUICode();
        if (!getClass().getSimpleName().equals(uiCode)) {//子类重写了 getUICode
            mCurrentPageId = uiCode;
        } else {
            mCurrentPageId = TextUtils.isEmpty(pageId) ? uiCode : pageId;
        }
        // Runs last because it publishes mCurrentPageId through setPageId.
        initDigParameters();
    }

    /**
     * 描    述：隐藏界面底部导航栏
     */
    public void setNavigationBarGone() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6186, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Hides only the navigation bar; the system clears this flag on the next user touch, so
        // the bar comes back.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * 描    述：设置底部导航栏的颜色
     */
    public void setNavigationBarColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 6187, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Window.setNavigationBarColor exists from API 21 on; on older devices the call is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(color);
        }
    }

    private void initDigParameters() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6188, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Shifts the referrer class-name chain: the name left by the previous page becomes this
        // page's referrer, and this class's name is left for the next page. Example: going from
        // ListActivity to DetailActivity gives DetailActivity the referrer ListActivity.
        DigUtils.setReferClassName(DigUtils.getReferClassNameForNextPage());
        DigUtils.setReferClassNameForNextPage(this.getClass().getSimpleName());
        setPageId(mCurrentPageId);
    }

    /**
     * 描    述：设置布局，需要时外包一层容器
     */
    @Override
    public void setContentView(int layoutResID) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, 6189, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }


        // The tint is reapplied on every setContentView. The container branch uses tintManager, so
        // this overload is meant to be called after BaseActivity.onCreate has created it.
        setStatusBar();


        // Inflated with no parent, so the root view's layout attributes are dropped; the
        // MATCH_PARENT params added below size it instead.
        final View view = LayoutInflater.from(this).inflate(layoutResID, null);
        View container = view;
        if (isHasContainer) {
            container = LayoutInflater.from(this).inflate(R.layout.lib_container, null);
            final LinearLayout linearLayout = (LinearLayout) container.findViewById(R.id.ll_container);
            linearLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Only a wrapped layout fits system windows, which keeps content below the tinted status
        // bar; unwrapped layouts draw under it.
        container.setFitsSystemWindows(isHasContainer);
        super.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setStatusBar() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6190, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // With a container the status bar is tinted; without one it is made transparent so that
        // the content shows through.
        if (this.isHasContainer) {
            if (onSetTintColor() == -1) {
                StatusBarUtils.applyStatusBarTintColor(BaseActivity.this, tintManager);
            } else {
                this.tintManager.setStatusBarTintResource(onSetTintColor());
            }
        } else {
            if (tintManager != null) {
                tintManager.setStatusBarTintColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void setContentView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6191, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }


        // Unlike the layout-id overload, this one neither reapplies the tint nor sets
        // fitsSystemWindows.
        if (isHasContainer) {
            super.setContentView(R.layout.lib_container);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_container);
            linearLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 6192, new Class[]{MenuItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The home/up item finishes the page through initBackButton and consumes the event. Every
        // other item goes to the menuListener hook and then to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                initBackButton();
                return true;
            default:
                menuListener(item);
                return super.onOptionsItemSelected(item);
        }
    }

    public void initBackButton() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6193, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Default back behaviour; subclasses can override initBackButton to change what the home
        // item does.
        finish();
    }

    /**
     * 通过getResources()禁止系统改变字体大小
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 6194, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        // Calling getResources resets a non-default font scale before the framework applies the
        // new configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6195, new Class[0], Resources.class);
        if (result.isSupported) {
            return (Resources) result.result;
        }
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Any font scale other than 1 makes the resources update to a default Configuration, so
        // text keeps its base size: with a system font scale of 1.3, text still renders at 1.0.
        if (config.fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6196, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Teardown after super.onDestroy: unregisters from the event bus, then has the presenter
        // cancel its requests and clear its references.
        super.onDestroy();
        hideLoadingDlg();
        EventBusUtils.unregister(this);
        if (null != getPresenter()) {
            getPresenter().cancelRequests();
            getPresenter().clearReferences();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 6197, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        // Saves the original extras, not the unwrapped bundle, so onCreate can unwrap them the
        // same way after re-creation.
        outState.putBundle(PARAM_INTENT, this.intentData);
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6198, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        mDigTimer.start();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6199, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // mStayTime is refreshed on every pause from the stopwatch started in onResume.
        mStayTime = mDigTimer.elapsedSeconds();
    }

    /**
     * 隐藏输入框
     */
    public void hideInputWindow() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6200, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        //没有焦点或窗口token时不处理
        View v = getCurrentFocus();
        if (v != null) {
            IBinder ibinder = v.getWindowToken();
            if (ibinder != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
                imm.hideSoftInputFromWindow(ibinder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6201, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 显示键盘
     */
    public void showInputWindow(EditText edittext) {
        if (PatchProxy.proxy(new Object[]{edittext}, this, changeQuickRedirect, false, 6202, new Class[]{EditText.class}, Void.TYPE).isSupported) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard without forcing it.
        inputManager.showSoftInput(edittext, 0);
    }


    /**
     * 把当前activity设置给presenter
     */
    public void setBaseView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6203, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when the subclass has not assigned mPresenter.
        if (null != mPresenter) {
            mPresenter.setView(this);
        }
    }

    /**
     * 返回presenter持有的view，没有presenter时为空
     */
    public LoadingView getBaseView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6204, new Class[0], LoadingView.class);
        if (result.isSupported) {
            return (LoadingView) result.result;
        }
        return mPresenter != null ? mPresenter.getView() : null;
    }


    public T getPresenter() {
        return mPresenter;
    }

    /**
     * Called once from onCreate, which ignores the returned value. The implementation must assign
     * mPresenter itself for the base wiring to take place.
     */
    public abstract T setPresenter();

    /**
     * 显示toast
     */
    public void showToast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6205, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is shown for an empty message, or when getBaseView is null, which includes every
        // page without a presenter.
        if (!TextUtils.isEmpty(msg) && getBaseView() != null) {
            ToastUtils.toast(msg);
        }
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    /**
     * 页面是否仍可用
     */
    public boolean isAlive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6206, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A page counts as alive only if it has a presenter holding a view and is not finishing.
        // The loading dialog, toast and error helpers all check this.
        return getBaseView() != null && !isFinishing();
    }

    public void showLoadingDlg() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6207, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        // Showing a dialog can throw once the window is gone; the exception is only logged.
        try {
            mProgressBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoadingDlg() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6208, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        try {
            mProgressBar.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showErrInfo(String errMsg, boolean isCriticalError, Throwable exception) {
        if (PatchProxy.proxy(new Object[]{errMsg, new Byte(isCriticalError ? (byte) 1 : (byte) 0), exception}, this, changeQuickRedirect, false, 6209, new Class[]{String.class, boolean.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        // The error is reported only as a toast of errMsg.
        showToast(errMsg);
    }

    @Override
    public void setPageId(String pageId) {
        if (PatchProxy.proxy(new Object[]{pageId}, this, changeQuickRedirect, false, 6210, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shifts the page-ID chain the same way as the class-name chain. Example: after page
        // "list", setPageId("detail") gives refer "list". Calling it a second time on the same
        // page makes this page's earlier ID the referrer.
        this.mCurrentPageId = pageId;
        this.mCurrentRefer = DigUtils.getReferForNextPage();
        DigUtils.setRefer(this.mCurrentRefer);
        DigUtils.setReferForNextPage(this.mCurrentPageId);
    }

    @Override
    public String getRefer() {
        return mCurrentRefer;
    }

    @Override
    public String getPageId() {
        return mCurrentPageId;
    }

    @Override
    public String getReferClassName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6211, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return DigUtils.getReferClassName();
    }

    /**
     * Defaults to the simple class name; onCreate treats any other return value as an override
     * that takes precedence over the PageId annotation.
     */
    @Deprecated
    public String getUICode() {
        return getClass().getSimpleName();
    }

    /**
     * Hook for menu items other than home, called before the default handling.
     */
    public void menuListener(MenuItem item) {
    }

    /**
     * -1 means keep the default tint; any other value is passed to tintManager.
     */
    public int onSetTintColor() {
        return -1;
    }

    /**
     * Receives the unwrapped launch or restored bundle, never null, before super.onCreate and
     * before the presenter is set up.
     */
    public void initIntentData(Bundle intentData) {
    }
}
