/*
 * Exposes methods to a WebView's JavaScript and turns each call into work on the main thread.
 * Plain calls go straight to the NativeJsBridge given at construction or to the optional title-bar
 * and web delegates. Calls that carry a token first ask AuthorityStorage to check it, then pick a
 * delegate call from the allowed, denied or expired outcome. Every handler reaches its delegate
 * through runOnUiThread, so the JavaScript-side thread only parses and logs. Share data parsed
 * from JSON is kept in shareEntity between calls, so a configure call followed by a share call
 * uses what was stored.
 */
package com.cydetec.common.browser;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cydetec.common.browser.authority.AuthorityStorage;
import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.browser.model.ModelStub;
import com.cydetec.common.browser.d.DataParseUtil;
import com.cydetec.common.browser.d.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridBridge {
    /**
     * Shared by every method here: each one first passes its arguments to PatchProxy with this
     * field, and when the returned result reports isSupported the method returns that result, or
     * nothing, and skips its own body. The anonymous callbacks and runnables each declare their
     * own field of the same name and follow the same rule.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread no matter
     * which thread posted it.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives navigation, share, close and call-back requests. The constructor rejects null, yet
     * every use still null-checks it.
     */
    private NativeJsBridge nativeCallback;
    /**
     * Optional delegate for title, right-button, menu and animation changes. Every use checks it
     * for null, so while it is unset those requests do nothing.
     */
    private TitleBarActions titleBarCallback;
    /**
     * Optional delegate for the authority-related calls and for the denied and expired replies of
     * the token-checked methods. Each use is null-checked, so an unset delegate silently drops
     * those replies.
     */
    private JsAuthorityBridge webCallback;
    /**
     * Last share description parsed from page JSON. It is written on the JavaScript-side thread by
     * actionShareToken, setShareConfig and setShareConfigWithString, and cleared by setRightButton
     * when no buttons could be built. Runnables on the UI thread read it through getShareEntity.
     */
    private BaseShareEntity shareEntity;

    public HybridBridge(NativeJsBridge nativeJsBridge) {
        if (nativeJsBridge == null) {
            // Failing fast here means a bridge with no native delegate can never be created.
            throw new IllegalArgumentException("callback must be not null!");
        }
        this.nativeCallback = nativeJsBridge;
    }

    /**
     * Runs the task at once when the caller is already on the main looper, which keeps the order
     * of the caller's steps. From any other thread, such as the one WebView uses for JavaScript
     * interface calls, it posts the task to mHandler, so the task runs later in queue order.
     */
    private void runOnUiThread(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 3440, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            this.mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Returns the stored entity as it is when called, which may be null if nothing was parsed yet
     * or setRightButton cleared it.
     */
    public BaseShareEntity getShareEntity() {
        return this.shareEntity;
    }

    @JavascriptInterface
    public String _getStaticData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3441, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        NativeJsBridge nativeJsBridge = this.nativeCallback;
        if (nativeJsBridge == null) {
            return "";
        }
        // getStaticData is called once for the log line and again for the return value, so the
        // delegate is asked twice per call.
        Logger.debug("HybridBridge", "getStaticData:" + nativeJsBridge.getStaticData());
        return this.nativeCallback.getStaticData();
    }

    @JavascriptInterface
    public void getUserInfo(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3442, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug("HybridBridge", "getUserInfo");
        AuthorityStorage.getInstance().checkAndRefresh(str, "getUserInfo", new AuthorityStorage.AuthorityCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAllowed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3462, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                HybridBridge.this.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3465, new Class[0], Void.TYPE).isSupported || HybridBridge.this.nativeCallback == null) {
                            return;
                        }
                        // Only a delegate that is also an ExtendedJsBridge gets the allowed
                        // notification. Any other NativeJsBridge makes the allowed outcome do
                        // nothing.
                        if (HybridBridge.this.nativeCallback instanceof ExtendedJsBridge) {
                            ((ExtendedJsBridge) HybridBridge.this.nativeCallback).notifyWebEvent("getUserInfo", "bridgeCallBack");
                        }
                    }
                });
            }

            @Override
            public void onDenied() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3463, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                HybridBridge.this.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3466, new Class[0], Void.TYPE).isSupported && HybridBridge.this.webCallback != null) {
                            // A denied check is reported through setTitleConfig with this method's
                            // name and the fixed callback name. The other token-checked methods
                            // use the same pair with their own names.
                            HybridBridge.this.webCallback.setTitleConfig("getUserInfo", "bridgeCallBack");
                        }
                    }
                });
            }

            @Override
            public void onTokenExpired() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3464, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                HybridBridge.this.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3467, new Class[0], Void.TYPE).isSupported && HybridBridge.this.webCallback != null) {
                            // An expired token is reported through setShareConfig with the same
                            // name pair, so the delegate tells expiry from denial only by which of
                            // its methods is called.
                            HybridBridge.this.webCallback.setShareConfig("getUserInfo", "bridgeCallBack");
                        }
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void setPageTitle(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3443, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug("HybridBridge", "setPageTitle: " + str);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3478, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (HybridBridge.this.titleBarCallback != null) {
                    HybridBridge.this.titleBarCallback.setTitle(str);
                } else if (HybridBridge.this.webCallback != null) {
                    // The EmptyCallback instances carry no methods, so the receiver gets an object
                    // with no behaviour to call back into.
                    HybridBridge.this.webCallback.requestAuthority(str, new EmptyCallback() {
                    });
                }
            }
        });
    }

    /**
     * Marker interface with no members, used only for the placeholder callbacks passed to the web
     * delegate's authority methods.
     */
    public interface EmptyCallback {
    }

    @JavascriptInterface
    public void changeTitleBarStyle(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3444, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug("HybridBridge", "changeTitleBarStyle: " + str);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3480, new Class[0], Void.TYPE).isSupported && HybridBridge.this.webCallback != null) {
                    HybridBridge.this.webCallback.checkAuthority(str, new EmptyCallback() {
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void copyString(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3445, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug("HybridBridge", "copyString: " + str);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3482, new Class[0], Void.TYPE).isSupported && HybridBridge.this.webCallback != null) {
                    HybridBridge.this.webCallback.loadAuthority(str, new EmptyCallback() {
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void saveImageUrl(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3446, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug("HybridBridge", "saveImageUrl: " + str);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3484, new Class[0], Void.TYPE).isSupported && HybridBridge.this.webCallback != null) {
                    HybridBridge.this.webCallback.deleteAuthority(str, new EmptyCallback() {
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void saveImage(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3447, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug("HybridBridge", "saveImageBase64: " + str);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3486, new Class[0], Void.TYPE).isSupported && HybridBridge.this.webCallback != null) {
                    HybridBridge.this.webCallback.refreshAuthority(str, new EmptyCallback() {
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void actionWithUrlToken(final String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 3448, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug("HybridBridge", "actionWithUrlToken: " + str);
        AuthorityStorage.getInstance().checkAndRefresh(str2, "actionWithUrlToken", new AuthorityStorage.AuthorityCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAllowed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3488, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                HybridBridge.this.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3491, new Class[0], Void.TYPE).isSupported && HybridBridge.this.nativeCallback != null) {
                            HybridBridge.this.nativeCallback.actionWithUrlInNative(str);
                        }
                    }
                });
            }

            @Override
            public void onDenied() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3489, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                HybridBridge.this.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3492, new Class[0], Void.TYPE).isSupported && HybridBridge.this.webCallback != null) {
                            HybridBridge.this.webCallback.setTitleConfig("actionWithUrlToken", "bridgeCallBack");
                        }
                    }
                });
            }

            @Override
            public void onTokenExpired() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3490, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                HybridBridge.this.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3493, new Class[0], Void.TYPE).isSupported && HybridBridge.this.webCallback != null) {
                            HybridBridge.this.webCallback.setShareConfig("actionWithUrlToken", "bridgeCallBack");
                        }
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void setRightButtonToken(final String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 3449, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug("HybridBridge", "setRightButtonToken: " + str);
        if (!TextUtils.isEmpty(str)) {
            AuthorityStorage.getInstance().checkAndRefresh(str2, "setRightButtonToken", new AuthorityStorage.AuthorityCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAllowed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3494, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The button JSON is parsed when the allowed callback fires, not when the page
                    // calls. The result is passed on as it is, even if parsing produced null.
                    final List list = DataParseUtil.toList(str, ModelStub[].class);
                    HybridBridge.this.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            // Both delegates must be present even though only the web delegate
                            // receives the list.
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3497, new Class[0], Void.TYPE).isSupported && HybridBridge.this.nativeCallback != null && HybridBridge.this.webCallback != null) {
                                HybridBridge.this.webCallback.setAuthorityList(list);
                            }
                        }
                    });
                }

                @Override
                public void onDenied() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3495, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    HybridBridge.this.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3498, new Class[0], Void.TYPE).isSupported && HybridBridge.this.webCallback != null) {
                                HybridBridge.this.webCallback.setTitleConfig("setRightButtonToken", "bridgeCallBack");
                            }
                        }
                    });
                }

                @Override
                public void onTokenExpired() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3496, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    HybridBridge.this.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3499, new Class[0], Void.TYPE).isSupported && HybridBridge.this.webCallback != null) {
                                HybridBridge.this.webCallback.setShareConfig("setRightButtonToken", "bridgeCallBack");
                            }
                        }
                    });
                }
            });
        }
    }

    @JavascriptInterface
    public void actionShareToken(final String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 3450, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug("HybridBridge", "actionShare");
        this.shareEntity = DataParseUtil.fromJson(str, BaseShareEntity.class);
        AuthorityStorage.getInstance().checkAndRefresh(str2, "actionShareToken", new AuthorityStorage.AuthorityCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAllowed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3500, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                HybridBridge.this.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3503, new Class[0], Void.TYPE).isSupported && HybridBridge.this.nativeCallback != null) {
                            // Reads shareEntity when the runnable runs rather than when it was
                            // posted, so any later store that happens first is what gets shared.
                            HybridBridge.this.nativeCallback.actionShareInNative(HybridBridge.this.getShareEntity());
                        }
                    }
                });
            }

            @Override
            public void onDenied() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3501, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                HybridBridge.this.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3504, new Class[0], Void.TYPE).isSupported && HybridBridge.this.webCallback != null) {
                            HybridBridge.this.webCallback.setTitleConfig("actionShareToken", "bridgeCallBack");
                        }
                    }
                });
            }

            @Override
            public void onTokenExpired() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3502, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                HybridBridge.this.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3505, new Class[0], Void.TYPE).isSupported && HybridBridge.this.webCallback != null) {
                            HybridBridge.this.webCallback.setShareConfig("actionShareToken", "bridgeCallBack");
                        }
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void closeWeb(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3451, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.error("HybridBridge", "closeWeb: " + str);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3468, new Class[0], Void.TYPE).isSupported && HybridBridge.this.nativeCallback != null) {
                    HybridBridge.this.nativeCallback.closeWebInNative(str);
                }
            }
        });
    }

    @JavascriptInterface
    public void log(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3452, new Class[]{String.class}, Void.TYPE).isSupported) {
            Logger.debug("HybridBridge", "log: " + str);
        }
    }

    @JavascriptInterface
    public void callAndBack(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3453, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug("HybridBridge", "callAndBack: " + str);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3469, new Class[0], Void.TYPE).isSupported && HybridBridge.this.nativeCallback != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        // optString gives an empty string for a missing key. For example
                        // {"actionUrl":"x"} is forwarded as ("x", "").
                        HybridBridge.this.nativeCallback.callAndBackInNative(jSONObject.optString("actionUrl"), jSONObject.optString("functionName"));
                    } catch (JSONException e) {
                        Logger.error("HybridBridge", e.getMessage());
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void openNaviAnimation(final String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3454, new Class[]{String.class}, Void.TYPE).isSupported) {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3470, new Class[0], Void.TYPE).isSupported && HybridBridge.this.titleBarCallback != null) {
                        HybridBridge.this.titleBarCallback.openNaviAnimation(str);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void actionWithUrl(final String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3455, new Class[]{String.class}, Void.TYPE).isSupported) {
            Logger.debug("HybridBridge", "actionWithUrl: " + str);
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3471, new Class[0], Void.TYPE).isSupported && HybridBridge.this.nativeCallback != null) {
                        HybridBridge.this.nativeCallback.actionWithUrlInNative(str);
                    }
                }
            });
        }
    }

    /**
     * Builds a button only when the native delegate is also a TitleBarJsBridge and otherwise
     * returns null. setRightButton treats that null as a name to skip.
     */
    private ModelStub createRightButtonBean(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3456, new Class[]{String.class}, ModelStub.class);
        if (result.isSupported) {
            return (ModelStub) result.result;
        } else if (this.nativeCallback == null || !(this.nativeCallback instanceof TitleBarJsBridge)) {
            return null;
        } else {
            return ((TitleBarJsBridge) this.nativeCallback).createRightButtonBean(str);
        }
    }

    @Deprecated
    @JavascriptInterface
    public void setRightButton(String str) {
        Logger.debug("HybridBridge", "setRightButton: " + str);
        List<String> list2 = DataParseUtil.toList(str, String[].class);
        List list3 = null;
        if (list2 != null) {
            for (String str2 : list2) {
                if (!TextUtils.isEmpty(str2)) {
                    ModelStub createRightButtonBean = createRightButtonBean(str2);
                    if (createRightButtonBean != null) {
                        // The list is created only on the first accepted button, so it stays null
                        // when no entry yields a button. For ["a", "", "b"] where only "a" builds,
                        // the result is a one-element list.
                        if (list3 == null) {
                            list3 = new ArrayList();
                        }
                        list3.add(createRightButtonBean);
                    }
                }
            }
        }
        // When no button survives, the stored share entity is cleared as well, so a following
        // actionShare passes null to the native side.
        if (list3 == null || list3.size() == 0) {
            this.shareEntity = null;
        }
        final List list4 = list3;
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3472, new Class[0], Void.TYPE).isSupported && HybridBridge.this.titleBarCallback != null) {
                    // The list is passed even when null, so the title delegate gets null rather
                    // than an empty list when no buttons were built.
                    HybridBridge.this.titleBarCallback.setRightButtons(list4);
                }
            }
        });
    }

    @JavascriptInterface
    public void setRightButton2(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3457, new Class[]{String.class}, Void.TYPE).isSupported) {
            Logger.debug("HybridBridge", "setRightButton2: " + str);
            if (!TextUtils.isEmpty(str)) {
                List list = DataParseUtil.toList(str, ModelStub[].class);
                // If the array parse gives null, the string is parsed again as one object and
                // wrapped in a one-element list. If both parses fail the list stays null and the
                // runnable skips the title delegate.
                if (list == null) {
                    ModelStub modelStub = DataParseUtil.fromJson(str, ModelStub.class);
                    if (modelStub != null) {
                        list = new ArrayList();
                        list.add(modelStub);
                    }
                }
                final List list2 = list;
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3473, new Class[0], Void.TYPE).isSupported && HybridBridge.this.titleBarCallback != null && list2 != null) {
                            HybridBridge.this.titleBarCallback.setMenuButtons(list2);
                        }
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void setShareConfig(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3458, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug("HybridBridge", "setShareConfig: " + str);
        this.shareEntity = DataParseUtil.fromJson(str, BaseShareEntity.class);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3474, new Class[0], Void.TYPE).isSupported && HybridBridge.this.nativeCallback != null && (HybridBridge.this.nativeCallback instanceof TitleBarJsBridge)) {
                    ((TitleBarJsBridge) HybridBridge.this.nativeCallback).setShareConfigInNative(str);
                }
            }
        });
    }

    @JavascriptInterface
    public void setShareConfigWithString(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3459, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug("HybridBridge", "setShareConfigWithString: " + str);
        this.shareEntity = DataParseUtil.fromJson(str, BaseShareEntity.class);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3475, new Class[0], Void.TYPE).isSupported && HybridBridge.this.nativeCallback != null && (HybridBridge.this.nativeCallback instanceof TitleBarJsBridge)) {
                    ((TitleBarJsBridge) HybridBridge.this.nativeCallback).setShareConfigInNative(str);
                }
            }
        });
    }

    @JavascriptInterface
    public void actionShare() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3460, new Class[0], Void.TYPE).isSupported) {
            Logger.debug("HybridBridge", "actionShare");
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3476, new Class[0], Void.TYPE).isSupported && HybridBridge.this.nativeCallback != null) {
                        HybridBridge.this.nativeCallback.actionShareInNative(HybridBridge.this.getShareEntity());
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void actionShareWithString(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3461, new Class[]{String.class}, Void.TYPE).isSupported) {
            Logger.debug("HybridBridge", "actionShareWithString: " + str);
            final BaseShareEntity baseShareEntity = DataParseUtil.fromJson(str, BaseShareEntity.class);
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3477, new Class[0], Void.TYPE).isSupported && HybridBridge.this.nativeCallback != null) {
                        HybridBridge.this.nativeCallback.actionShareInNative(baseShareEntity);
                    }
                }
            });
        }
    }
}
