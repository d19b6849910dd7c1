/*
 * Drives a phone-number and SMS-code login card. The user enters a number, requests a code, types
 * it and logs in; the view then stores the returned credentials, loads the menu list and routes to
 * the main screen. The work runs as three chained network calls (SMS code, login, menus), and each
 * is kept in a field so getHttpCalls can report it. Button and clear-icon state is recomputed from
 * both inputs on every edit and focus change. A 60-second timer locks the code button after a
 * successful send. initViews must run before anything else, since every listener and request reads
 * the views it looks up.
 */
package com.cydetec.decoration.workflow.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.bean.BaseResultInfo;
import com.cydetec.decoration.workflow.base.net.callback.LinkCallbackAdapter;
import com.cydetec.decoration.workflow.base.net.serverselect.URL;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.CommonUtils;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decoration.workflow.base.view.BaseView;
import com.cydetec.decoration.workflow.base.widget.PhoneEditText;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.commons.bean.LoginBean;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;
import com.cydetec.decorationworkflow.commons.bean.NullBodyBean;
import com.cydetec.decorationworkflow.location.LocationManager2;
import com.cydetec.decorationworkflow.login.CrashReportHelper;
import com.cydetec.decorationworkflow.login.activity.SystemLoginActivity;
import com.cydetec.decorationworkflow.network.DecorationApiService;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.cydetec.decorationworkflow.utils.chat.ChatSdkHelper;
import com.cydetec.decorationworkflow.utils.push.PushHelper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

/**
 * A BaseView inflated from card_login; every cast of getContext() to BaseActivity or Activity
 * assumes the view lives in such a host.
 */
public class LoginView extends BaseView {
    /**
     * Gap in dp between the content view's bottom and the visible window frame; above it the
     * keyboard counts as open. It is converted to pixels once in registerKeyboardListener.
     */
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    private TextView entranceText;
    /* 输入框 */
    private PhoneEditText phoneEdit;
    private EditText smsCodeEdit;
    private EditText securityEdit;
    /* 提示标记 */
    private TextView smsErrorView;
    private LinearLayout topTipLayout;
    private String mPhoneNum;
    /**
     * Tap counter and first-tap time for the hidden gesture on the greeting text; count goes back
     * to 0 only when the gesture completes.
     */
    private int count = 0;
    private long start = 0L;
    /* ui */
    private TextView getSmsCodeView;
    private TextView loginButton;
    private TextView privacyInfo;
    private ImageView clearPhoneView;
    private ImageView clearSmsView;
    /**
     * Set on the first countdown tick and never cleared, so later countdowns do not pull focus
     * back to the code field.
     */
    private boolean smsInputFocused = false;
    /**
     * Becomes true only after the server accepts an SMS request; until then the login click stops
     * with a prompt to get a code.
     */
    private boolean smsCodeSent = false;
    /**
     * Largest content-view bottom seen so far; a bottom smaller than this is read as the layout
     * having shrunk for the keyboard.
     */
    private int maxBottom;

    /**
     * Service proxy built when the view is constructed and shared by the SMS, login and menu
     * requests.
     */
    DecorationApiService apiService = APIService.createService(DecorationApiService.class);
    private HttpCall smsCodeCall;
    //登录的请求
    private HttpCall loginCall;
    private HttpCall menusCall;
    
    /**
     * Set by showLoginError and cleared by onLoginSuccess; while true, countdown ticks leave the
     * error message visible.
     */
    private boolean loginFailed = false;
    /**
     * Kept so release can remove the same listener instance that was registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    
    @Override
    public int getLayoutId() {
        return R.layout.card_login;
    }
    
    /**
     * Reports only the requests this view has actually created, so a fresh view that never sent
     * anything gives an empty list.
     */
    @Override
    public List<HttpCall> getHttpCalls() {
        List<HttpCall> calls = new ArrayList<>();
        if (smsCodeCall != null) {
            calls.add(smsCodeCall);
        }
        if (loginCall != null) {
            calls.add(loginCall);
        }
        if (menusCall != null) {
            calls.add(menusCall);
        }
        return calls;
    }

    public LoginView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void initViews(View view) {
        // initView must run first, because every later step reads the fields it assigns.
        initView(view);
        setGreeting();
        initListener();
        registerKeyboardListener();

        setupPrivacyLinks();
    }

    private void initView(View view) {
        topTipLayout = (LinearLayout) view.findViewById(R.id.ll_top_tip);
        entranceText = (TextView) view.findViewById(R.id.tv_entrance);
        phoneEdit = (PhoneEditText) view.findViewById(R.id.et_phone);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        smsCodeEdit = (EditText) view.findViewById(R.id.et_sms_code);
        clearPhoneView = (ImageView) view.findViewById(R.id.iv_clear);
        getSmsCodeView = (TextView) view.findViewById(R.id.tv_sms_code);
        smsErrorView = (TextView) view.findViewById(R.id.tv_sms_error);
        loginButton = (TextView) view.findViewById(R.id.tv_login);
        securityEdit = (EditText) view.findViewById(R.id.security);
        clearSmsView = (ImageView) view.findViewById(R.id.iv_sms_clear);
        privacyInfo = (TextView) view.findViewById(R.id.privacy_info);
        // Opens the other login screen and finishes this activity, so it does not stay behind in
        // the back stack.
        view.findViewById(R.id.tv_system_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemLoginActivity.launch(getContext());
                ((BaseActivity)getContext()).finish();
            }
        });
    }

    /**
     * Chooses the greeting from the current hour: 0–11 morning, 12–18 afternoon, 19–23 evening.
     * The last test holds for every hour the clock can return.
     */
    private void setGreeting() {
        Date date = new Date();
        if (date.getHours() < 12) {
            entranceText.setText("上午好");
        } else if (date.getHours() < 19) {
            entranceText.setText("下午好");
        } else if (date.getHours() < 24){
            entranceText.setText("晚上好");
        }
    }

    private void initListener() {
        // Hidden gesture: the first tap stores the start time. When the tenth tap lands within
        // 3000 ms of it, the counter resets and the extra input field appears. Example: ten taps
        // spread from 0 ms to 2700 ms reveal it on the tenth.
        entranceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    start = System.currentTimeMillis();
                }
                count++;
                if (System.currentTimeMillis() - start < 3000 && count >= 10) {
                    count = 0;
                    securityEdit.setVisibility(View.VISIBLE);
                }
            }
        });
        //进入测试版
        securityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an exact match of the whole field text opens the inner test route. The
                // field is then hidden but keeps its text.
                if (editable.toString().equals("SuperBaby")) {
                    Router.create("beikejinggong://decorate/inner/test").navigate(getContext());
                    securityEdit.setVisibility(View.INVISIBLE);
                }
            }
        });
        phoneEdit.setOnPhoneEditTextChangeListener(new PhoneEditText.OnPhoneEditTextChangeListener() {
            @Override
            public void onPhoneTextChanged(String phone, boolean isFormatted) {
                updatePhoneClearVisibility(phone);
                updateLoginButton();
                // The code button becomes clickable only for a fully formatted number while it is
                // enabled. A running countdown keeps it disabled, so editing the number cannot
                // reopen it early.
                if (isFormatted && getSmsCodeView.isEnabled()) {
                    getSmsCodeView.setClickable(true);
                } else {
                    getSmsCodeView.setClickable(false);
                }
            }

        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                // The clear icon shows only while the field has focus and holds text; losing focus
                // always hides it.
                if (isFocus) {
                    updatePhoneClearVisibility(phoneEdit.getPhoneText().toString().trim());
                    updateLoginButton();
                } else {
                    clearPhoneView.setVisibility(View.GONE);
                }
            }
        });
        clearPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
                updatePhoneClearVisibility(phoneEdit.getText().toString().trim());
                updateLoginButton();
            }
        });
        clearSmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsCodeEdit.setText("");
                updateSmsClearVisibility(smsCodeEdit.getText().toString().trim());
                updateLoginButton();
            }
        });
        getSmsCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored silently, while a non-empty number that fails the mobile
                // check gets a toast. The loading dialog shown here is hidden in the request
                // callback.
                mPhoneNum = phoneEdit.getPhoneText();
                if (TextUtils.isEmpty(mPhoneNum)) {
                    return;
                }
                if (!CommonUtils.isMobileNumber(mPhoneNum)) {
                    ToastUtils.toast(R.string.error_phone_number);
                    return;
                }
                ((BaseActivity) getContext()).showLoadingDlg();
                requestSmsCode(mPhoneNum);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: a valid mobile number, a code sent in this session,
                // then a non-empty code field. The first failure writes its message into the error
                // view and stops the click.
                mPhoneNum = phoneEdit.getPhoneText();
                String smsCode = CommonUtils.trim(smsCodeEdit.getText().toString());
                if (!CommonUtils.isMobileNumber(mPhoneNum)) {
                    smsErrorView.setVisibility(View.VISIBLE);
                    smsErrorView.setText(R.string.error_phone_number);
                    return;
                }
                
                if (!smsCodeSent) {
                    smsErrorView.setVisibility(View.VISIBLE);
                    smsErrorView.setText("请获取验证码");
                    return;
                }
                
                if (TextUtils.isEmpty(smsCodeEdit.getText().toString())) {
                    smsErrorView.setVisibility(View.VISIBLE);
                    smsErrorView.setText("验证码不正确，请重新输入");
                    return;
                }
                ((BaseActivity) getContext()).showLoadingDlg();
                loginWithSmsCode(mPhoneNum, smsCode);
            }
        });
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the code hides the previous error message, including one left by a
                // failed login.
                updateSmsClearVisibility(editable.toString());
                updateLoginButton();
                smsErrorView.setVisibility(View.INVISIBLE);
            }
        });
        smsCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateSmsClearVisibility(smsCodeEdit.getText().toString().trim());
                    updateLoginButton();
                } else {
                    clearSmsView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Enables login only when both fields are non-empty after trimming. It does not validate the
     * number or the code; the click handler does that.
     */
    private void updateLoginButton() {
        String phone = phoneEdit.getText().toString().trim();
        String smsCode = smsCodeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smsCode)) {
            loginButton.setClickable(true);
            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(R.drawable.login_button);
        } else {
            loginButton.setClickable(false);
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.login_unable_button);
        }
    }

    private void registerKeyboardListener() {
        // The threshold is truncated to whole pixels, e.g. 100 dp at density 2.75 gives 275 px.
        final View contentView = ((BaseActivity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
        final int minKeyboardHeight = (int) (MIN_KEYBOARD_HEIGHT_DP * getContext().getResources().getDisplayMetrics().density);

        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 键盘弹出时隐藏顶部提示
                if(isKeyboardVisible(contentView, minKeyboardHeight)){
                    topTipLayout.setVisibility(View.GONE);
                }else{
                    topTipLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        // Registered on the activity's content view, which is the same view release looks up to
        // remove it.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    private void updatePhoneClearVisibility(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            clearPhoneView.setVisibility(View.VISIBLE);
        } else {
            clearPhoneView.setVisibility(View.GONE);
        }
    }

    private void updateSmsClearVisibility(String smsCode) {
        if (!TextUtils.isEmpty(smsCode)) {
            clearSmsView.setVisibility(View.VISIBLE);
        } else {
            clearSmsView.setVisibility(View.GONE);
        }
    }

    /**
     * Counts 60 s in 1 s steps. onTick receives the remaining milliseconds, so 59987 ms left shows
     * as 59 through integer division.
     */
    private CountDownTimer smsCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            // Moves focus to the code field only on the first tick in the view's life, because the
            // flag is never reset.
            if (!smsInputFocused) {
                focusSmsInput();
                smsInputFocused = true;
            }
            
            if (!loginFailed) {
                smsErrorView.setVisibility(View.INVISIBLE);
            }
            
            getSmsCodeView.setEnabled(false);
            getSmsCodeView.setText(l / 1000 + "s后获取");
        }

        @Override
        public void onFinish() {
            // Spaces are stripped before the length check, so a number shown with separators still
            // counts as 11 characters. The button is re-enabled either way but made clickable only
            // for 11 characters.
            String phoneNum = phoneEdit.getText().toString().replaceAll(" ", "");
            getSmsCodeView.setEnabled(true);
            if (phoneNum.length() == 11) {
                getSmsCodeView.setClickable(true);
            } else {
                getSmsCodeView.setClickable(false);
            }
            getSmsCodeView.setText(R.string.get_sms_code);
        }
    };

    /**
     * Called from onSmsCodeSent; the timer's own ticks disable the code button and write the
     * remaining seconds.
     */
    public void startCountDown() {
        smsCountDownTimer.start();
    }

    /**
     * Makes the code field focusable, gives it focus and asks the host activity to show its input
     * window for it.
     */
    private void focusSmsInput() {
        smsCodeEdit.setFocusable(true);
        smsCodeEdit.setFocusableInTouchMode(true);
        smsCodeEdit.requestFocus();
        smsCodeEdit.requestFocusFromTouch();

        ((BaseActivity) getContext()).showInputWindow(smsCodeEdit);
    }

    /**
     * Reports the keyboard as open in two cases: the visible frame ends more than the threshold
     * above the root's bottom, or the root has shrunk below its tallest recorded bottom. Example:
     * threshold 275, bottom 1920 and frame bottom 1100 give a gap of 820, so true. With no gap,
     * maxBottom 1920 and bottom 1200 is also true.
     */
    private boolean isKeyboardVisible(View rootView, int minKeyboardHeight) {
        Rect visibleFrame = new Rect();
        // This will not include the keyboard
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int bottom = rootView.getBottom();
        if (bottom > maxBottom) {
            maxBottom = bottom;
        }
        if (bottom - visibleFrame.bottom > minKeyboardHeight) {
            return true;
        }
        return maxBottom > bottom;
    }

    /**
     * 请求验证码
     *
     */
    public void requestSmsCode(String phoneNum) {
        // The inherited mCache map is reused as the parameter map for every request. Here
        // clearCache runs first, then only the phone number is added.
        clearCache();
        mCache.put("phoneNum", phoneNum);
        if (smsCodeCall != null) {
            smsCodeCall = null;
        }
        smsCodeCall = apiService.getSmsCode(mCache);
        // getHttpCalls reports the stored call, which is the request actually sent.
        smsCodeCall.enqueue(new LinkCallbackAdapter() {
            @Override
            public void onResponse(BaseResultInfo result, Response response, Throwable t) {
                // The untyped callback is cast and forwarded to a typed handler, which runs the
                // adapter's own onResponse before any local handling.
                onDataResponse(((BaseResultDataInfo) result), response, t);
            }
            
            public void onDataResponse(BaseResultDataInfo<NullBodyBean> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                if (getContext() != null) {
                    ((BaseActivity) getContext()).hideLoadingDlg();
                }
                if (result != null) {
                    // Any code other than 2000 puts the server message in the error view. 2000 is
                    // the success path: its message is toasted only when the configured URL does
                    // not start with https, then onSmsCodeSent runs.
                    if (result.getCode() != 2000) {
                        smsErrorView.setVisibility(View.VISIBLE);
                        smsErrorView.setText(result.getMessage());
                    } else if (result.getCode() == 2000 && getContext() != null) {
                        if (!URL.isStartWithHttps()) {
                            ToastUtils.toast(result.getMessage());
                        }
                        onSmsCodeSent();
                    }
                } else {
                    // A null result, whatever the cause, ends in the same generic error toast.
                    ToastUtils.toastErrorCode(-11111);
                }
            }
        });
    }

    /**
     * 验证码已成功发送
     *
     */
    public void onSmsCodeSent() {
        // Focuses the code field and starts the 60 s lock, then marks the code as sent so the
        // login click may proceed.
        focusSmsInput();

        startCountDown();
        smsCodeSent = true;
        
        smsErrorView.setVisibility(View.INVISIBLE);
    }

    /**
     * 使用验证码登录
     *
     * @param phoneNum
     * @param smsCode
     */
    public void loginWithSmsCode(String phoneNum, String smsCode) {
        // Login reuses the same mCache map, this time filled with the phone number and the entered
        // code.
        clearCache();
        mCache.put("phoneNum", phoneNum);
        mCache.put("phoneCode", smsCode);
        if (loginCall != null) {
            loginCall = null;
        }
        loginCall = apiService.loginWithSmsCode(mCache);
        loginCall.enqueue(new LinkCallbackAdapter() {
            @Override
            public void onResponse(BaseResultInfo result, Response response, Throwable t) {
                onDataResponse(((BaseResultDataInfo) result), response, t);
            }
            public void onDataResponse(BaseResultDataInfo<LoginBean> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                if (result != null) {
                    // On success with data, the loading dialog stays up, because loadMenus hides
                    // it once the menu response arrives. Success without data, or any other code,
                    // hides it and shows the server message through showLoginError.
                    if (result.getCode() == 2000) {
                        if (getContext() != null && result.getData() != null) {
                            onLoginSuccess(result.getData());
                        } else {
                            if (getContext() != null) {
                                ((BaseActivity) getContext()).hideLoadingDlg();
                            }
                            showLoginError(result.getMessage());
                        }
                    } else {
                        ((BaseActivity) getContext()).hideLoadingDlg();
                        showLoginError(result.getMessage());
                    }

                } else {
                    ((BaseActivity) getContext()).hideLoadingDlg();
                    ToastUtils.toastErrorCode(-11111);
                }

            }
        });
    }

    /**
     * 登录成功
     *
     */
    public void onLoginSuccess(LoginBean loginBean) {
        // Clears the failure flag first, so later countdown ticks may hide the error view again.
        loginFailed = false;
        smsErrorView.setVisibility(View.INVISIBLE);

        UserPrefs.getInstance().setAccessToken(loginBean.getToken());
        UserPrefs.getInstance().setTgt(loginBean.getTgt());
        // The menu request starts before the user details are stored; its callback does the
        // navigation that ends this screen.
        loadMenus();
        // Location scheduling and the stored ucid and user JSON depend on the user object. Without
        // it, only the token and tgt are saved before the crash-report, push and chat steps run.
        if (loginBean.getUserVO() != null) {
            LocationManager2.getInstance().scheduleAutoStart();

            /* 保存ucid */
            UserPrefs.getInstance().setClientUcid(loginBean.getUserVO().getUcid());
            /* 保存用户信息 */
            String userInfoJson = JSON.toJSONString(loginBean.getUserVO());
            UserPrefs.getInstance().setUserInfo(userInfoJson);
        }
        /* 更新奔溃日志信息 */
        CrashReportHelper.updateCrashReportInfo();

        /* 订阅推送 */
        PushHelper.subscribe(AppHolder.getContext());

        ChatSdkHelper.init(AppHolder.getContext());
    }

    /**
     * 登录失败
     */
    public void showLoginError(String message) {
        // Marks the failure, so countdown ticks keep the message shown until the next successful
        // login.
        loginFailed = true;
        smsErrorView.setVisibility(View.VISIBLE);
        smsErrorView.setText(message);
    }

    /**
     * 加载功能列表
     *
     */
    public void loadMenus() {
        // getMenus takes no parameters, but clearCache still runs so the shared map does not keep
        // the login values.
        clearCache();
        if (menusCall != null) {
            menusCall = null;
        }
        menusCall = apiService.getMenus();
        menusCall.enqueue(new LinkCallbackAdapter() {
            @Override
            public void onResponse(BaseResultInfo result, Response response, Throwable t) {
                onDataResponse(((BaseResultDataInfo) result), response, t);
            }
            
            public void onDataResponse(BaseResultDataInfo<MenuBean> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                ((BaseActivity)getContext()).hideLoadingDlg();
                // The loading dialog left open by the login step is hidden first. Navigation
                // happens only when data is present and the code is 2000. Missing data toasts a
                // generic error, while data with another code leaves the user here with no
                // message.
                if (result != null && result.getData() != null) {
                    if (result.getCode() == 2000) {
                        navigateToMain(result.getData());
                    }
                } else {
                    ToastUtils.toastErrorCode(-11111);
                }

            }
        });
    }

    /**
     * 进入功能列表
     *
     */
    public void navigateToMain(MenuBean menuBean) {
        // The menu list is stored as JSON before routing, then this activity is finished so back
        // does not return to login.
        String menus = JSON.toJSONString(menuBean.getMenu());
        UserPrefs.getInstance().setMenus(menus);
        Router.create("beikejinggong://decorate/url_main_activity").navigate(getContext());
        ((BaseActivity) getContext()).finish();
    }

    /**
     * Undoes what the view set up: it removes the layout listener from the content view, cancels
     * the countdown, then calls cancelRequests. Each step before the last reads the window through
     * the context cast to Activity.
     */
    public void release() {
        if (mOnGlobalLayoutListener != null) {
            Window window = ((Activity) getContext()).getWindow();
            View decorView = window.getDecorView();
            View contentView = decorView.findViewById(android.R.id.content);
            ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
            viewTreeObserver.removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
        }
        
        cancelRequests();
    }

    /**
     * Turns two bracketed passages of the label's existing text into clickable links, each opening
     * its own web page through UrlRouter; text without the brackets leaves the label unchanged.
     */
    private void setupPrivacyLinks() {
        if (privacyInfo == null) return;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String content = privacyInfo.getText().toString();
        builder.append(content);
        // 点击事件
        ClickableSpan secretSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                UrlRouter.openUrl(getContext(), "https://m.decor.example/subject/workmanlikesecret.h5");

            }
        };


        ClickableSpan protocolSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                UrlRouter.openUrl(getContext(), "https://m.decor.example/subject/workmanlikeprotocol.h5");

            }
        };


        String leftBrackets = ResourceUtils.getString(R.string.left_brackets);
        String rightBrackets = ResourceUtils.getString(R.string.right_brackets);

        // Each search starts where the previous one ended, so the second pair is found after the
        // first. Example with brackets [ and ] and text A[x]B[y]: firstLeft 1, firstRight 3,
        // secondLeft 4, secondRight 6. The spans cover "[x" and "[y", including the opening
        // bracket but not the closing one.
        int firstLeft = content.indexOf(leftBrackets);
        int firstRight = content.indexOf(rightBrackets, firstLeft);
        int secondLeft = content.indexOf(leftBrackets, firstRight);
        int secondRight = content.indexOf(rightBrackets, secondLeft);

        builder.setSpan(secretSpan, firstLeft, firstRight, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(protocolSpan, secondLeft, secondRight, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        privacyInfo.setText(builder);
        // LinkMovementMethod is needed for the spans to receive taps; the transparent highlight
        // hides the colouring normally drawn while a link is pressed.
        privacyInfo.setMovementMethod(LinkMovementMethod.getInstance());

        privacyInfo.setText(builder);
        privacyInfo.setHighlightColor(Color.TRANSPARENT);
    }

}
