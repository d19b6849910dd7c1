/*
 * Runs the SMS-code step of a login: the account and password arrive as intent extras, a 60-second
 * resend countdown starts at once, and the code typed by the user is sent together with them
 * through LoginResultPresenter. The presenter answers through the LoginResultView callbacks below.
 * onLoginSuccess stores tokens and user data and asks for menus, and onMenuSelected stores the
 * menus, sets a result and closes the screen. The error callbacks either fill the inline error
 * view or restart the countdown. The flags hasError and focusRequested, together with maxBottom,
 * are the state shared between the timer, the layout listener and these callbacks.
 */
package com.cydetec.decorationworkflow.login.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.net.serverselect.URL;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.CommonUtils;
import com.cydetec.decoration.workflow.base.utils.StatusBarUtils;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.commons.bean.LoginBean;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;
import com.cydetec.decorationworkflow.location.LocationManager2;
import com.cydetec.decorationworkflow.login.presenter.LoginResultPresenter;
import com.cydetec.decorationworkflow.login.view.LoginResultView;
import com.cydetec.decorationworkflow.rtc.RtcInitializer;
import com.cydetec.decorationworkflow.utils.chat.ChatSdkHelper;
import com.cydetec.decorationworkflow.utils.push.PushHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Date;

/**
 * Implements LoginResultView so the presenter can report login, menu and error outcomes back to
 * this screen.
 */
public class SmsVerifyActivity extends BaseActivity implements LoginResultView {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; each anonymous inner class
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Largest bottom the content view has ever reported, starting at 0 and only growing;
     * isKeyboardShown compares the current bottom against it.
     */
    private int maxBottom;
    private TextView loginButton;
    private View standViewFirst, standViewSecond;
    private TextView errorView;
    private EditText smsCodeInput;
    private TextView resendView;
    private TextView greetingView;
    private String account, password;
    private Context mContext;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * Never reset, so the timer raises the keyboard only on its first tick after the screen opens.
     */
    private boolean focusRequested = false;
    /**
     * Set by showWarning and cleared by onLoginSuccess; while true, timer ticks leave the error
     * view visible instead of hiding it.
     */
    private boolean hasError = false;

    /**
     * Counts 60 seconds in 1-second steps; the label shows millisUntilFinished / 1000 truncated,
     * so 59,400 ms remaining displays 59.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long millisUntilFinished) {
            // When PatchProxy reports a replacement for this method as supported, the body is
            // skipped; every method below opens with the same guard and its own constant.
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 8578,
                    new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (!focusRequested) {
                showKeyboard();
                focusRequested = true;
            }
            if (!hasError) {
                errorView.setVisibility(View.INVISIBLE);
            }
            // Resend stays disabled for the whole countdown; only onFinish enables it again.
            resendView.setEnabled(false);
            resendView.setText(CommonUtils.getReleaseString("%1$ss后可获取", new Object[]{millisUntilFinished / 1000}));
            resendView.setTextColor(getResources().getColor(R.color.color_999999));
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8579, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // When the countdown ends, resend is enabled, turned red and relabelled so the user
            // can request a new code.
            resendView.setEnabled(true);
            resendView.setTextColor(getResources().getColor(R.color.color_FF4C4C));
            resendView.setClickable(true);
            resendView.setText("重新发送");
        }
    };

    /**
     * Hands the base class the same cached presenter that createPresenter keeps in mPresenter, so
     * the casts in the listeners see that instance.
     */
    @Override
    public BasePresenter setPresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8562,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        isHasContainer = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verify);
        // Order matters: initView fills the view fields that updateGreeting, initListener and the
        // layout listener use, and the countdown starts last because its first tick focuses the
        // input.
        toggle();
        setNavigationBarColor(Color.TRANSPARENT);
        mContext = this;
        initView();
        updateGreeting();
        initListener();
        registerLayoutListener();
        startCountDown();
    }

    private void toggle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8563, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Let the layout extend behind the status and navigation bars
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8564, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The spacer is sized to the status bar height because toggle lets the layout draw under
        // the status bar.
        View topView = findViewById(R.id.topview);
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        topView.setLayoutParams(layoutParams);
        standViewFirst = findViewById(R.id.standView);
        standViewSecond = findViewById(R.id.standView2);
        greetingView = findViewById(R.id.tv_entrance);
        smsCodeInput = findViewById(R.id.et_sms_code);
        resendView = findViewById(R.id.tv_sms_code);
        errorView = findViewById(R.id.tv_sms_error);
        loginButton = findViewById(R.id.tv_login);

        // Missing extras leave account and password null, which later blocks resend.
        if (getIntent() != null) {
            account = getIntent().getStringExtra("account");
            password = getIntent().getStringExtra("pwd");

            // The code passed in the smsCode extra is shown as a long toast only when
            // URL.isStartWithHttps() is false.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("smsCode")) && !URL.isStartWithHttps()) {
                Toast.makeText(mContext, "测试环境短信验证码为【" + getIntent().getStringExtra("smsCode") + "】", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void updateGreeting() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8565, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hour 0–11 gives the first greeting, 12–18 the second and 19–23 the third; for example
        // 18:59 has hour 18 and gets the second one.
        Date date = new Date();
        if (date.getHours() < 12) {
            greetingView.setText("上午好！");
        } else if (date.getHours() < 19) {
            greetingView.setText("下午好！");
        } else if (date.getHours() < 24) {
            greetingView.setText("晚上好！");
        }
    }

    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8566, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Back closes the screen without setting a result.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8580, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });

        resendView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8581, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // Both account and password must be non-empty, even though only the account is
                // sent. Otherwise a toast appears only in the non-HTTPS case, and nothing happens
                // in the HTTPS case.
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    showLoadingDlg();
                    ((LoginResultPresenter) mPresenter).requestSmsCode(account);
                } else if (!URL.isStartWithHttps()) {
                    ToastUtils.toast("系统号或密码为空");
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8582, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // An empty trimmed code shows an inline error and sends nothing. hasError is not
                // set, so the next timer tick hides that message.
                String smsCode = CommonUtils.trim(smsCodeInput.getText().toString());
                if (TextUtils.isEmpty(smsCode)) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText("请输入验证码");
                    return;
                }
                showLoadingDlg();
                ((LoginResultPresenter) mPresenter).loginWithSmsCode(account, password, smsCode);
            }
        });

        smsCodeInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 8583, new Class[]{Editable.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // Every edit re-evaluates the login button and hides the error view; hasError
                // itself is left unchanged.
                updateLoginButton();
                errorView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void registerLayoutListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8567, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The threshold is 100 dp in pixels; for example a density of 3.0 gives 300 px.
        final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        final int threshold = (int) (getResources().getDisplayMetrics().density * 100);

        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8584, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // The spacer views are hidden while the keyboard is up so the input and button
                // keep room, and shown again once it closes.
                if (isKeyboardShown(contentView, threshold)) {
                    standViewFirst.setVisibility(View.GONE);
                    standViewSecond.setVisibility(View.GONE);
                } else {
                    standViewFirst.setVisibility(View.VISIBLE);
                    standViewSecond.setVisibility(View.VISIBLE);
                }
            }
        };
        // The listener is kept in a field as well as registered on the content view's tree
        // observer.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    public void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8568, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called from onCreate and again from showError, which restarts the resend lockout after a
        // failed request.
        mCountDownTimer.start();
    }

    /**
     * Returns the PatchProxy result when supported; otherwise it creates the presenter once and
     * keeps returning the cached mPresenter.
     */
    public LoginResultPresenter createPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8569, new Class[0],
                LoginResultPresenter.class);
        if (result.isSupported) {
            return (LoginResultPresenter) result.result;
        }
        if (mPresenter == null) {
            mPresenter = new LoginResultPresenter();
        }
        return (LoginResultPresenter) mPresenter;
    }

    private void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8570, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Makes the field focusable both ways and requests focus before asking the base class to
        // open the input window for it.
        smsCodeInput.setFocusable(true);
        smsCodeInput.setFocusableInTouchMode(true);
        smsCodeInput.requestFocus();
        smsCodeInput.requestFocusFromTouch();
        showInputWindow(smsCodeInput);
    }

    private boolean isKeyboardShown(View rootView, final int threshold) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView, new Integer(threshold)}, this, changeQuickRedirect,
                false, 8571, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Two rules each report the keyboard. In the first, the content bottom exceeds the visible
        // frame bottom by more than the threshold: a bottom of 2400 against a frame bottom of 1500
        // with a 300 threshold gives 900 > 300. In the second, the content view is now shorter
        // than the largest bottom seen: with maxBottom 2400 and bottom 1500, any shrink counts as
        // the keyboard.
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int bottom = rootView.getBottom();
        if (bottom > maxBottom) {
            maxBottom = bottom;
        }

        if (bottom - r.bottom > threshold) {
            return true;
        }

        if (maxBottom > bottom) {
            return true;
        }

        return false;
    }

    /**
     * Shows the message inline without setting hasError, so the next countdown tick hides it
     * again.
     */
    @Override
    public void showToast2(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8572, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(msg);
    }

    @Override
    public void showError(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8573, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!URL.isStartWithHttps()) {
            ToastUtils.toast(msg);
        }

        showKeyboard();
        startCountDown();
        errorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoginSuccess(LoginBean loginBean) {
        if (PatchProxy.proxy(new Object[]{loginBean}, this, changeQuickRedirect, false, 8574, new Class[]{LoginBean.class},
                Void.TYPE).isSupported) {
            return;
        }
        // A successful login clears any sticky warning before the session data is saved.
        hasError = false;
        errorView.setVisibility(View.INVISIBLE);
        UserPrefs.getInstance().setAccessToken(loginBean.getToken());
        UserPrefs.getInstance().setTgt(loginBean.getTgt());
        ((LoginResultPresenter) mPresenter).loadMenus();
        // loginSign is stored only when it is non-empty and not equal to "default"; otherwise the
        // earlier stored value is kept.
        if (!TextUtils.isEmpty(loginBean.getLoginSign()) && !TextUtils.equals(loginBean.getLoginSign(), "default")) {
            UserPrefs.getInstance().setLoginSign(loginBean.getLoginSign());
        }

        // Without a userVO, the ucid and user info are not stored and location and RTC setup are
        // skipped. Push subscription and chat init below still run.
        if (loginBean.getUserVO() != null) {
            UserPrefs.getInstance().setClientUcid(loginBean.getUserVO().getUcid());
            String userBeanJson = JSON.toJSONString(loginBean.getUserVO());
            UserPrefs.getInstance().setUserInfo(userBeanJson);
            LocationManager2.getInstance().scheduleAutoStart();
            RtcInitializer.configureRtcParams();
        }

        PushHelper.subscribe(mContext);
        ChatSdkHelper.init(AppHolder.getContext());
    }

    @Override
    public void showWarning(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8575, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Marks the error as sticky so countdown ticks do not hide this message.
        hasError = true;
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(msg);
    }

    @Override
    public void onMenuSelected(MenuBean menuBean) {
        if (PatchProxy.proxy(new Object[]{menuBean}, this, changeQuickRedirect, false, 8576, new Class[]{MenuBean.class},
                Void.TYPE).isSupported) {
            return;
        }
        // The menus are stored as JSON, and result code 22102 is returned to the caller before the
        // screen closes.
        String menuBeanJson = JSON.toJSONString(menuBean.getMenu());
        UserPrefs.getInstance().setMenus(menuBeanJson);
        setResult(22102);
        finish();
    }

    private void updateLoginButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8577, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The button is clickable and styled as active only while the trimmed input is non-empty.
        // Before the first edit, its state comes from the layout.
        if (!TextUtils.isEmpty(smsCodeInput.getText().toString().trim())){
            loginButton.setClickable(true);
            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(R.drawable.login_button);
        } else {
            loginButton.setClickable(false);
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.login_unable_button);
        }
    }
}
