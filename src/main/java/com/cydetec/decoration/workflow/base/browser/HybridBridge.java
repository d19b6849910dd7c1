/*
 * Exposes native operations to page JavaScript through @JavascriptInterface methods and forwards
 * each one to a collaborator: the required JsBridge given to the constructor, or the optional
 * WebNavigator and NavigationBarCallback set later. These methods are called on the WebView's
 * JavaScript thread, so each forwarded action goes through runOnUiThread, which runs it at once on
 * the main thread or posts it to the main-looper Handler. Methods ending in Token first pass the
 * token and their own name to TokenRequester.checkAuthority and act only in onAllowed; they report
 * denial through setNavSubtitle and expiry through setNavTitle. The share configuration is kept in
 * shareEntity between calls: the share-config methods set it, and it is read when a share runs.
 */
package com.cydetec.decoration.workflow.base.browser;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cydetec.decoration.workflow.base.browser.authority.TokenRequester;
import com.cydetec.decoration.workflow.base.browser.bridge.CallbackJsBridge;
import com.cydetec.decoration.workflow.base.browser.bridge.JsBridge;
import com.cydetec.decoration.workflow.base.browser.bridge.NavigationBarCallback;
import com.cydetec.decoration.workflow.base.browser.bridge.ShareJsBridge;
import com.cydetec.decoration.workflow.base.browser.bridge.WebNavigator;
import com.cydetec.decoration.workflow.base.browser.util.DataParseUtil;
import com.cydetec.decoration.workflow.base.browser.model.BaseRightButtonBean;
import com.cydetec.decoration.workflow.base.browser.model.BaseShareEntity;
import com.cydetec.decoration.workflow.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridBridge {
    /**
     * 传给标题栏处理器的空回调
     */
    public interface NoOpCallback {
    }

    /**
     * Required receiver for page actions. The constructor throws on null and no other code assigns
     * this field, so it stays set for the object's life.
     */
    private JsBridge callback;
    /**
     * Optional, set through setNativeHandler. While it is null, every action routed to it is
     * skipped without notice, including token denial and expiry reports.
     */
    private NavigationBarCallback nativeHandler;
    /**
     * Optional, like nativeHandler. Runnables read it when they run, so a handler set after a call
     * is posted still receives that call.
     */
    private WebNavigator uiHandler;
    /**
     * Last share configuration parsed from page JSON. setShareConfig, setShareConfigWithString and
     * actionShareToken write it on the JavaScript thread, and setRightButton clears it when no
     * button matches. The share runnables read it when they run.
     */
    private BaseShareEntity shareEntity;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, whichever thread
     * posts it.
     */
    protected Handler mHandler;

    public HybridBridge(JsBridge callback) {
        mHandler = new Handler(Looper.getMainLooper());
        if (callback == null) {
            throw new IllegalArgumentException("callback must be not null!");
        }
        this.callback = callback;
    }

    /**
     * 设置ui处理器
     *
     * @param uiHandler ui处理器
     */
    public void setUiHandler(WebNavigator uiHandler) {
        this.uiHandler = uiHandler;
    }

    /**
     * 设置标题栏处理器
     *
     * @param nativeHandler 标题栏处理器
     */
    public void setNativeHandler(NavigationBarCallback nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    /**
     * Runs the runnable inline when the caller is already on the main thread, and otherwise posts
     * it to mHandler. In the posted case the JavaScript call returns before the work is done.
     */
    private void runOnUiThread(Runnable runnable) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public BaseShareEntity getShareEntity() {
        return shareEntity;
    }

    /**
     * 获取静态数据
     *
     * @return 静态数据，没有回调时为空字符串
     */
    @JavascriptInterface
    public String _getStaticData() {
        // Unlike the other methods, this calls getStaticData directly on the calling thread,
        // because the value must be returned to the page synchronously.
        if (callback != null) {
            LogUtils.debug("HybridBridge",
                    "getStaticData:" + callback.getStaticData());
            return callback.getStaticData();
        }
        return "";
    }

    /**
     * 校验token后再回调页面
     */
    @JavascriptInterface
    public void getUserInfo(String token) {
        LogUtils.debug("HybridBridge", "getUserInfo");
        // The second argument names the action being checked. Each callback moves to the UI thread
        // through runOnUiThread, so it works whichever thread TokenRequester calls it on.
        TokenRequester.getInstance().checkAuthority(token, "getUserInfo", new TokenRequester.TokenCallback() {
            @Override
            public void onAllowed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // Only a CallbackJsBridge can answer. For any other JsBridge, an
                            // allowed call does nothing.
                            if (callback instanceof CallbackJsBridge) {
                                ((CallbackJsBridge) callback).runCallbackInNative("getUserInfo", "bridgeCallBack");
                            }
                        }
                    }
                });

            }

            @Override
            public void onDenied() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Denial goes to the title-bar handler as setNavSubtitle with the action
                        // name and the fixed "bridgeCallBack" name. Every token method below
                        // follows the same pattern.
                        if (nativeHandler != null) {
                            nativeHandler.setNavSubtitle("getUserInfo", "bridgeCallBack");
                        }
                    }
                });

            }

            @Override
            public void onTokenExpired() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Expiry differs from denial only in calling setNavTitle instead of
                        // setNavSubtitle, with the same two arguments.
                        if (nativeHandler != null) {
                            nativeHandler.setNavTitle("getUserInfo", "bridgeCallBack");
                        }
                    }
                });

            }
        });
    }

    /**
     * 设置标题
     */
    @JavascriptInterface
    public void setPageTitle(final String title) {
        LogUtils.debug("HybridBridge", "setPageTitle: " + title);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // uiHandler takes priority: when it is set, the title goes to openPage. Only when
                // it is null does nativeHandler.setRightAction receive the title, together with an
                // empty NoOpCallback.
                if (uiHandler != null) {
                    uiHandler.openPage(title);
                } else if (nativeHandler != null) {

                    nativeHandler.setRightAction(title, new NoOpCallback() {
                    });
                }
            }
        });

    }

    @JavascriptInterface
    public void changeTitleBarStyle(final String style) {
        LogUtils.debug("HybridBridge", "changeTitleBarStyle: " + style);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeHandler != null) {
                    // The style string is passed to setLeftAction unchanged; nothing here checks
                    // it.
                    nativeHandler.setLeftAction(style, new NoOpCallback() {
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void copyString(final String text) {
        LogUtils.debug("HybridBridge", "copyString: " + text);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeHandler != null) {
                    // The text is forwarded to setCloseAction. When nativeHandler is null, the
                    // call is dropped without notice.
                    nativeHandler.setCloseAction(text, new NoOpCallback() {
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void saveImageUrl(final String url) {
        LogUtils.debug("HybridBridge", "saveImageUrl: " + url);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeHandler != null) {
                    // The url is handed to setBackAction unchanged.
                    nativeHandler.setBackAction(url, new NoOpCallback() {
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void saveImage(final String base64) {
        LogUtils.debug("HybridBridge", "saveImageBase64: " + base64);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeHandler != null) {
                    // The base64 string goes to setMoreAction with no decoding or size check here.
                    nativeHandler.setMoreAction(base64, new NoOpCallback() {
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void actionWithUrlToken(final String url, String token) {
        LogUtils.debug("HybridBridge", "actionWithUrlToken: " + url);
        // Has the same effect as actionWithUrl, but actionWithUrlInNative runs only after the
        // token is accepted.
        TokenRequester.getInstance().checkAuthority(token, "actionWithUrlToken", new TokenRequester.TokenCallback() {
            @Override
            public void onAllowed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.actionWithUrlInNative(url);
                        }
                    }
                });


            }

            @Override
            public void onDenied() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (nativeHandler != null) {
                            nativeHandler.setNavSubtitle("actionWithUrlToken", "bridgeCallBack");
                        }
                    }
                });

            }

            @Override
            public void onTokenExpired() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (nativeHandler != null) {
                            nativeHandler.setNavTitle("actionWithUrlToken", "bridgeCallBack");
                        }
                    }
                });

            }
        });
    }

    @JavascriptInterface
    public void setRightButtonToken(final String json, String token) {
        LogUtils.debug("HybridBridge", "setRightButtonToken: " + json);
        // A null or empty json returns before the token check, so none of the allowed, denied or
        // expired paths runs.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        TokenRequester.getInstance().checkAuthority(token, "setRightButtonToken", new TokenRequester.TokenCallback() {
            @Override
            public void onAllowed() {
                // Parsing happens inside onAllowed, on whichever thread TokenRequester calls back
                // on, so denied or expired calls never parse the JSON. The result is captured in a
                // final list for the UI runnable.
                final List<BaseRightButtonBean> buttons = DataParseUtil.fromJsonList(json,
                        BaseRightButtonBean[].class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both callback and nativeHandler must be present. The parsed list is
                        // passed on without a null check.
                        if (callback != null && nativeHandler != null) {
                            nativeHandler.setRightButtons(buttons);
                        }
                    }
                });

            }

            @Override
            public void onDenied() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (nativeHandler != null) {
                            nativeHandler.setNavSubtitle("setRightButtonToken", "bridgeCallBack");
                        }
                    }
                });

            }

            @Override
            public void onTokenExpired() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (nativeHandler != null) {
                            nativeHandler.setNavTitle("setRightButtonToken", "bridgeCallBack");
                        }
                    }
                });

            }
        });
    }

    @JavascriptInterface
    public void actionShareToken(String s, String token) {
        LogUtils.debug("HybridBridge", "actionShare");
        // The entity is stored before the token is checked. shareEntity is therefore replaced even
        // when the call is denied or the token has expired, and a later actionShare will share it.
        shareEntity = DataParseUtil.fromJson(s, BaseShareEntity.class);
        TokenRequester.getInstance().checkAuthority(token, "actionShareToken", new TokenRequester.TokenCallback() {
            @Override
            public void onAllowed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // getShareEntity is read when the runnable runs, not when it was
                            // posted. A share config set in between is the one shared.
                            callback.shareInNative(getShareEntity());
                        }
                    }
                });


            }

            @Override
            public void onDenied() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (nativeHandler != null) {
                            nativeHandler.setNavSubtitle("actionShareToken", "bridgeCallBack");
                        }
                    }
                });

            }

            @Override
            public void onTokenExpired() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (nativeHandler != null) {
                            nativeHandler.setNavTitle("actionShareToken", "bridgeCallBack");
                        }
                    }
                });

            }
        });
    }

    /**
     * 关闭webview
     */
    @JavascriptInterface
    public void closeWeb(final String msg) {
        // Logged at error level, unlike the other calls.
        LogUtils.error("HybridBridge", "closeWeb: " + msg);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.closeWebInNative(msg);
                }
            }
        });
    }

    /**
     * 调试日志
     *
     * @param message 要显示的消息
     */
    @JavascriptInterface
    public void log(String message) {
        // Only writes to the debug log; nothing is sent to the handlers.
        LogUtils.debug("HybridBridge", "log: " + message);
    }

    /**
     * web调用 native方法后回调
     */
    @JavascriptInterface
    public void callAndBack(final String json) {
        LogUtils.debug("HybridBridge", "callAndBack: " + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON is parsed on the UI thread inside the runnable. On a JSONException, the
                // message is logged and callAndBackInNative is not called.
                if (callback != null) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // optString returns an empty string for a missing key. For example,
                        // {"actionUrl":"a"} calls callAndBackInNative("a", "").
                        callback.callAndBackInNative(object.optString("actionUrl"),
                                object.optString("functionName"));
                    } catch (JSONException e) {
                        LogUtils.error("HybridBridge", e.getMessage());
                    }
                }
            }
        });

    }

    /**
     * 添加转场动画
     */
    @JavascriptInterface
    public void openNaviAnimation(final String from) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uiHandler != null) {
                    // No log is written for this call; the from value goes straight to
                    // openNaviAnimation.
                    uiHandler.openNaviAnimation(from);
                }
            }
        });

    }

    @JavascriptInterface
    public void actionWithUrl(final String url) {
        LogUtils.debug("HybridBridge", "actionWithUrl: " + url);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Ungated counterpart of actionWithUrlToken: no token is checked before
                    // actionWithUrlInNative runs.
                    callback.actionWithUrlInNative(url);
                }
            }
        });

    }

    /**
     * 获取右侧按钮
     */
    private BaseRightButtonBean findRightButton(String func) {
        // Lookup needs a ShareJsBridge. With any other JsBridge every name resolves to null, so
        // setRightButton ends up with no buttons.
        if (callback != null && callback instanceof ShareJsBridge) {
            return ((ShareJsBridge) callback).getRightButton(func);
        }
        return null;
    }

    /**
     * web调用native方法来更新右侧按钮
     */
    @JavascriptInterface
    @Deprecated
    public void setRightButton(String json) {
        LogUtils.debug("HybridBridge", "setRightButton: " + json);
        // Here json is read as an array of button names, and each name is resolved through
        // findRightButton rather than parsed as a full button.
        final List<String> rights = DataParseUtil.fromJsonList(json, String[].class);
        List<BaseRightButtonBean> buttons = null;
        if (rights != null) {
            // Empty names and names with no match are skipped. For ["share", "", "x"] where only
            // "share" resolves, the result is a one-element list.
            for (String it : rights) {
                if (!TextUtils.isEmpty(it)) {
                    BaseRightButtonBean button = findRightButton(it);
                    if (button != null) {
                        // The list is created only on the first match, so buttons stays null when
                        // nothing matches.
                        if (buttons == null) {
                            buttons = new ArrayList<BaseRightButtonBean>();
                        }
                        buttons.add(button);
                    }
                }
            }
        }
        // With no matching button, the stored share configuration is dropped. A later actionShare
        // then passes null to shareInNative until a config is set again.
        if (buttons == null || buttons.size() == 0) {
            shareEntity = null;
        }
        final List<BaseRightButtonBean> finalButtons = buttons;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uiHandler != null) {
                    // finalButtons may be null here and is passed to setRightButtonsLegacy as is,
                    // whereas setRightButton2 skips a null list.
                    uiHandler.setRightButtonsLegacy(finalButtons);
                }
            }
        });
    }

    @JavascriptInterface
    public void setRightButton2(String json) {
        LogUtils.debug("HybridBridge", "setRightButton2: " + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // The array form is tried first; for example, [{...},{...}] gives two buttons.
        List<BaseRightButtonBean> buttons =
                DataParseUtil.fromJsonList(json, BaseRightButtonBean[].class);
        // When the array parse gives null, json is read as one button and wrapped in a one-element
        // list. If that also gives null, nothing is sent.
        if (buttons == null) {
            BaseRightButtonBean button = DataParseUtil.fromJson(json,
                    BaseRightButtonBean.class);
            if (button != null) {
                buttons = new ArrayList<BaseRightButtonBean>();
                buttons.add(button);
            }
        }

        final List<BaseRightButtonBean> finalButtons = buttons;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uiHandler != null && finalButtons != null) {
                    uiHandler.updateRightButtons(finalButtons);
                }
            }
        });


    }

    /**
     * web调用native方法来设置分享信息
     */
    @JavascriptInterface
    public void setShareConfig(final String json) {
        LogUtils.debug("HybridBridge", "setShareConfig: " + json);
        // Parsed on the JavaScript thread, so shareEntity is updated before this call returns. The
        // raw JSON reaches the native side later, on the UI thread.
        shareEntity = DataParseUtil.fromJson(json, BaseShareEntity.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a ShareJsBridge receives the raw string. For other JsBridge types, only
                // shareEntity changes, and actionShare uses it.
                if (callback != null && callback instanceof ShareJsBridge) {
                    ((ShareJsBridge) callback).setShareConfigInNative(json);
                }
            }
        });

    }

    @JavascriptInterface
    public void setShareConfigWithString(final String json) {
        LogUtils.debug("HybridBridge", "setShareConfigWithString: " + json);
        // Same steps as setShareConfig.
        shareEntity = DataParseUtil.fromJson(json, BaseShareEntity.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null && callback instanceof ShareJsBridge) {
                    ((ShareJsBridge) callback).setShareConfigInNative(json);
                }
            }
        });

    }

    @JavascriptInterface
    public void actionShare() {
        LogUtils.debug("HybridBridge", "actionShare");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Shares whatever shareEntity holds when the runnable runs. That is null if no
                    // config was set or if setRightButton cleared it.
                    callback.shareInNative(getShareEntity());
                }
            }
        });

    }

    @JavascriptInterface
    public void actionShareWithString(final String json) {
        LogUtils.debug("HybridBridge", "actionShareWithString: " + json);
        // Parsed into a local variable that the runnable captures, so this share neither reads nor
        // changes shareEntity.
        final BaseShareEntity entity = DataParseUtil.fromJson(json,
                BaseShareEntity.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.shareInNative(entity);
                }
            }
        });

    }
}
