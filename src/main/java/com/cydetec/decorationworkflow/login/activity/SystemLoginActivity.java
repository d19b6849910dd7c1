/*
 * Drives a phone-and-password login screen with an optional SMS code. Text watchers and focus
 * listeners keep the clear icons and the login button in step with the fields, and button taps
 * hand the trimmed phone, password and code to a LoginStatePresenter. The presenter answers
 * through the LoginStateView callbacks: showLoading starts a 60-second resend countdown, showError
 * and showToast3 fill the error line, and onLoginSuccess stores the session and asks for menus.
 * When the menus arrive, onMenuLoaded opens the main screen and closes this one. A global layout
 * listener hides the top tip while the soft keyboard is up, and the privacy sentence gets two
 * tappable links.
 */
package com.cydetec.decorationworkflow.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.commons.bean.LoginBean;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;
import com.cydetec.decorationworkflow.location.LocationManager2;
import com.cydetec.decorationworkflow.login.CrashReportHelper;
import com.cydetec.decorationworkflow.login.presenter.LoginStatePresenter;
import com.cydetec.decorationworkflow.login.view.LoginStateView;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.cydetec.decorationworkflow.utils.chat.ChatSdkHelper;
import com.cydetec.decorationworkflow.utils.push.PushHelper;
import com.cydetec.router2.Router;

import java.util.Date;

public class SystemLoginActivity extends BaseActivity implements LoginStateView {

    private Context mContext;

    private EditText phoneInput;
    private TextView smsCodeButton;
    private TextView entranceText;
    private TextView errorText;
    private EditText pwdInput;
    private EditText smsCodeInput;
    private TextView loginButton;
    private ImageView phoneClearIcon;
    private ImageView smsClearIcon;
    /**
     * Trimmed phone number read from the field at the moment the code or login button is tapped;
     * it is not updated while typing.
     */
    private String mPhoneNum;
    private TextView privacyInfoText;
    private LinearLayout topTipLayout;
    private RelativeLayout smsCodeLayout;
    private ImageView pwdClearIcon;

    /**
     * Set on the first countdown tick and never cleared, so the timer focuses the code field only
     * once per activity instance; later countdowns skip that step.
     */
    private boolean smsTimerStarted = false;
    private boolean smsCodeSent = false;
    /**
     * Set by showError and cleared only by onLoginSuccess; while true, countdown ticks leave the
     * error line visible instead of hiding it each second.
     */
    private boolean loginFailed = false;

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    /**
     * Largest content-view bottom seen by isKeyboardShown; it starts at 0 and only grows, so it
     * holds the full height the layout had before any keyboard resize.
     */
    private int maxLayoutBottom;

    /**
     * Counts down 60 seconds in one-second ticks, and CountDownTimer calls onTick right after
     * start. Integer division drops the fraction, so 59 800 ms left shows 59s, and the label
     * counts down before onFinish restores the text.
     */
    private CountDownTimer smsCountDown = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (!smsTimerStarted) {
                focusSmsCodeInput();
                smsTimerStarted = true;
            }
            if (!loginFailed) {
                errorText.setVisibility(View.INVISIBLE);
            }
            // Disabled for the whole run; the phone watcher checks isEnabled, so typing cannot
            // make the button clickable again until onFinish.
            smsCodeButton.setEnabled(false);
            smsCodeButton.setText(millisUntilFinished / 1000 + "s后获取");
        }

        @Override
        public void onFinish() {
            String phone = phoneInput.getText().toString();

            smsCodeButton.setEnabled(true);
            // Clickable again only when a phone number is present, the same rule the phone watcher
            // applies; the untrimmed length is used, so spaces alone count.
            if (phone.length() > 0) {
                smsCodeButton.setClickable(true);
            } else {
                smsCodeButton.setClickable(false);
            }
            smsCodeButton.setText(R.string.get_sms_code);
        }
    };

    @Override
    public BasePresenter setPresenter() {
        return createPresenter();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SystemLoginActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag already holds false while the base class's
        // onCreate runs.
        isHasContainer = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_login);
        // Lets content draw behind the status and navigation bars; with the transparent navigation
        // bar colour set next, the layout shows through them.
        toggle();
        setNavigationBarColor(Color.TRANSPARENT);
        mContext = this;
        // Views must be bound first, because the greeting, listeners, keyboard listener and
        // privacy links all dereference the fields filled here.
        initView();
        showTimeGreeting();
        initListener();
        addKeyboardLayoutListener();
        setupPrivacyLinks();
    }

    private void initView() {
        topTipLayout = findViewById(R.id.ll_top_tip);
        entranceText = findViewById(R.id.tv_entrance);
        phoneInput = findViewById(R.id.et_phone);
        // Brings up the phone-style keyboard whatever the layout declares.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneClearIcon = findViewById(R.id.iv_clear);
        pwdInput = findViewById(R.id.et_pwd);
        pwdClearIcon = findViewById(R.id.iv_pwd_clear);
        smsCodeInput = findViewById(R.id.et_sms_code);
        smsClearIcon = findViewById(R.id.iv_sms_clear);
        smsCodeButton = findViewById(R.id.tv_sms_code);
        errorText = findViewById(R.id.tv_sms_error);
        loginButton = findViewById(R.id.tv_login);
        privacyInfoText = findViewById(R.id.privacy_info);
        smsCodeLayout = findViewById(R.id.layout_smscode);
    }

    private void showTimeGreeting() {
        Date date = new Date();

        // Date.getHours uses the device's local time zone and ranges 0 to 23, so the three
        // branches cover every hour: 0 to 11 morning, 12 to 18 afternoon (18:30 gives afternoon),
        // 19 to 23 evening.
        if (date.getHours() < 12) {
            entranceText.setText("上午好");
        } else if (date.getHours() < 19) {
            entranceText.setText("下午好");
        } else if (date.getHours() < 24) {
            entranceText.setText("晚上好");
        }
    }

    private void initListener() {
        findViewById(R.id.tv_foreman_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after navigating keeps this screen off the back stack once the other
                // login screen is open.
                Router.create("beikejinggong://decorate/login").navigate(mContext);
                finish();
            }
        });

        findViewById(R.id.tv_find_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.openUrl(mContext, "https://login.decor-app.example/authentication/password#/reset-pwd");
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the raw text. The code button becomes clickable only when
                // text is present and no countdown is running, since the timer disables the
                // button.
                updatePhoneClearIcon(s.toString());
                updateLoginButtonState();

                if ((s != null) && (s.toString().length() > 0) && (smsCodeButton.isEnabled())) {
                    smsCodeButton.setClickable(true);
                } else {
                    smsCodeButton.setClickable(false);
                }
            }
        });

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Regaining focus re-evaluates the icon from the trimmed text, and losing focus
                // always hides it, so only the focused field shows its clear icon.
                if (hasFocus) {
                    updatePhoneClearIcon(phoneInput.getText().toString().trim());
                    updateLoginButtonState();
                } else {
                    phoneClearIcon.setVisibility(View.GONE);
                }
            }
        });

        phoneClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field also fires the watcher; the calls below then leave the icon
                // hidden and the login button disabled.
                phoneInput.setText("");
                updatePhoneClearIcon(phoneInput.getText().toString().trim());
                updateLoginButtonState();
            }
        });

        smsClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsCodeInput.setText("");
                updateSmsClearIcon(smsCodeInput.getText().toString().trim());
                updateLoginButtonState();
            }
        });

        pwdClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdInput.setText("");
                updatePwdClearIcon(pwdInput.getText().toString().trim());
                updateLoginButtonState();
            }
        });

        smsCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneNum = phoneInput.getText().toString().trim();
                // An empty number returns before the loading dialog, so nothing is sent and no
                // dialog opens.
                if (TextUtils.isEmpty(mPhoneNum)) return;

                showLoadingDlg();
                ((LoginStatePresenter) mPresenter).requestSystemSmsCode(mPhoneNum);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneNum = phoneInput.getText().toString().trim();
                String pwd = pwdInput.getText().toString().trim();
                String smsCode = smsCodeInput.getText().toString().trim();

                // Sends the code even when its field is empty; the button's enabled state depends
                // only on phone and password, so the presenter decides whether the code is needed.
                showLoadingDlg();
                ((LoginStatePresenter) mPresenter).login(mPhoneNum, pwd, smsCode);
            }
        });

        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSmsClearIcon(s.toString());
                updateLoginButtonState();
                // Any edit to the code hides the error line, whatever set it.
                errorText.setVisibility(View.INVISIBLE);
            }
        });

        smsCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateSmsClearIcon(smsCodeInput.getText().toString().trim());
                    updateLoginButtonState();
                } else {
                    smsClearIcon.setVisibility(View.GONE);
                }
            }
        });

        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePwdClearIcon(s.toString().trim());
                updateLoginButtonState();
            }
        });

        pwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updatePwdClearIcon(pwdInput.getText().toString().trim());
                    updateLoginButtonState();
                } else {
                    pwdClearIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updatePhoneClearIcon(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            phoneClearIcon.setVisibility(View.VISIBLE);
        } else {
            phoneClearIcon.setVisibility(View.GONE);
        }
    }

    private void updateSmsClearIcon(String smsCode) {
        if (!TextUtils.isEmpty(smsCode)) {
            smsClearIcon.setVisibility(View.VISIBLE);
        } else {
            smsClearIcon.setVisibility(View.GONE);
        }
    }

    private void updatePwdClearIcon(String pwd) {
        if (!TextUtils.isEmpty(pwd)) {
            pwdClearIcon.setVisibility(View.VISIBLE);
        } else {
            pwdClearIcon.setVisibility(View.GONE);
        }
    }

    public void startCountdown() {
        smsCountDown.start();
    }

    /**
     * Enables the login button only when both the trimmed phone and password are non-empty; the
     * SMS code is not checked, and whitespace-only input counts as empty.
     */
    private void updateLoginButtonState() {
        String phone = phoneInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString().trim();

        if (!(TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd))) {
            loginButton.setClickable(true);
            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(R.drawable.login_button);
        } else {
            loginButton.setClickable(false);
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.login_unable_button);
        }
    }

    private void addKeyboardLayoutListener() {
        final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        // 100 dp converted to pixels, e.g. 300 px at density 3, so the test scales with screen
        // density.
        final int keyboardThreshold = (int) (100 * getResources().getDisplayMetrics().density);

        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isKeyboardShown(contentView, keyboardThreshold)) {
                    topTipLayout.setVisibility(View.GONE);
                } else {
                    topTipLayout.setVisibility(View.VISIBLE);
                }
            }
        };

        // Kept in a field and fired on every layout pass, so the tip follows the keyboard as it
        // opens and closes.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    private void toggle() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * Makes the code field focusable, moves focus to it and shows the soft keyboard for it; called
     * from the first countdown tick and from showLoading.
     */
    private void focusSmsCodeInput() {
        smsCodeInput.setFocusable(true);
        smsCodeInput.setFocusableInTouchMode(true);
        smsCodeInput.requestFocus();
        smsCodeInput.requestFocusFromTouch();
        showInputWindow(smsCodeInput);
    }

    /**
     * Reports the keyboard as shown in two cases. The first is when content extends more than the
     * threshold below the visible window frame: bottom 2000, frame bottom 1200 and threshold 300
     * give 800 > 300. The second is when content has shrunk below the tallest bottom recorded so
     * far, as when the window is resized for the keyboard.
     */
    private boolean isKeyboardShown(View contentView, int keyboardThreshold) {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int currentLayoutBottom = contentView.getBottom();
        // Updated before the comparison, so on the first call the second test cannot fire.
        if (currentLayoutBottom > maxLayoutBottom) {
            maxLayoutBottom = currentLayoutBottom;
        }

        if ((currentLayoutBottom - rect.bottom) > keyboardThreshold) {
            return true;
        } else if (maxLayoutBottom > currentLayoutBottom) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the presenter once and returns the same instance afterwards; setPresenter goes
     * through here, and the click handlers cast mPresenter back to LoginStatePresenter.
     */
    public LoginStatePresenter createPresenter() {
        if (mPresenter == null) {
            mPresenter = new LoginStatePresenter();
        }
        return (LoginStatePresenter) mPresenter;
    }

    /**
     * Presenter callback that starts the resend countdown, marks the code as sent and moves focus
     * to the code field; it shows no spinner of its own.
     */
    @Override
    public void showLoading() {
        focusSmsCodeInput();
        startCountdown();
        smsCodeSent = true;
        errorText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showToast3(String msg) {
        // Shows the message without setting loginFailed, so unless a login failed earlier, the
        // next countdown tick hides it again.
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(msg);
    }

    @Override
    public void onLoginSuccess(LoginBean bean) {
        // Resets the failure flag so countdown ticks may hide the error line again.
        loginFailed = false;
        errorText.setVisibility(View.INVISIBLE);

        UserPrefs.getInstance().setAccessToken(bean.getToken());
        UserPrefs.getInstance().setTgt(bean.getTgt());
        ((LoginStatePresenter) mPresenter).loadMenus();
        // A sign that is empty or exactly "default" is not stored, leaving any earlier saved value
        // unchanged.
        if (!TextUtils.isEmpty(bean.getLoginSign()) && !TextUtils.equals(bean.getLoginSign(), "default")) {
            UserPrefs.getInstance().setSystemLoginSign(bean.getLoginSign());
        }
        // The user id, user JSON and location auto-start need the user object and are skipped when
        // it is null; the tokens above are stored either way.
        if (bean.getUserVO() != null) {
            UserPrefs.getInstance().setClientUcid(bean.getUserVO().getUcid());
            String user = JSON.toJSONString(bean.getUserVO());
            UserPrefs.getInstance().setUserInfo(user);
            LocationManager2.getInstance().scheduleAutoStart();
        }

        CrashReportHelper.updateCrashReportInfo();

        PushHelper.subscribe(AppHolder.getContext());

        ChatSdkHelper.init(AppHolder.getContext());
    }

    @Override
    public void showError(String msg) {
        // Marks the failure so the countdown no longer hides this message each second.
        loginFailed = true;
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(msg);
    }

    @Override
    public void onMenuLoaded(MenuBean bean) {
        // The menu list is stored as JSON before the main screen is opened and this activity
        // finishes.
        String menusJson = JSON.toJSONString(bean.getMenu());
        UserPrefs.getInstance().setMenus(menusJson);

        Router.create("beikejinggong://decorate/url_main_activity").navigate(mContext);
        finish();
    }

    @Override
    public void hideLoading() {
        // Reveals the SMS code row when the presenter calls this.
        smsCodeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Turns two bracketed parts of the privacy sentence into underlined links. The first left
     * bracket and the next right bracket after it bound the first link, and the search for the
     * second pair starts at that right bracket. setSpan's end is exclusive, so a left bracket at 5
     * and a right bracket at 12 give a span of 5 to 11: the opening bracket is linked, the closing
     * one is not.
     */
    private void setupPrivacyLinks() {
        if (privacyInfoText == null) return;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String contentStr = privacyInfoText.getText().toString();
        ssb.append(contentStr);
        ClickableSpan workmanCodeClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UrlRouter.openUrl(mContext, "https://m.decor-app.example/subject/workmanlikesecret.h5");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan serviceProtocolClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UrlRouter.openUrl(mContext, "https://m.decor-app.example/subject/workmanlikeprotocol.h5");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        String leftBrackets = ResourceUtils.getString(R.string.left_brackets);
        String rightBrackets = ResourceUtils.getString(R.string.right_brackets);
        int indexCodeLeft = contentStr.indexOf(leftBrackets);
        int indexCodeRight = contentStr.indexOf(rightBrackets, indexCodeLeft);
        int indexServiceLeft = contentStr.indexOf(leftBrackets, indexCodeRight);
        int indexServiceRight = contentStr.indexOf(rightBrackets, indexServiceLeft);
        ssb.setSpan(workmanCodeClick, indexCodeLeft, indexCodeRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Inclusive flags would let this span grow if text were inserted at its edges; the builder
        // is not edited afterwards.
        ssb.setSpan(serviceProtocolClick, indexServiceLeft, indexServiceRight, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        privacyInfoText.setText(ssb);
        // LinkMovementMethod routes taps to the ClickableSpans, and the transparent highlight
        // stops a tapped link from being painted with a background.
        privacyInfoText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyInfoText.setText(ssb);
        privacyInfoText.setHighlightColor(Color.TRANSPARENT);
    }

}
