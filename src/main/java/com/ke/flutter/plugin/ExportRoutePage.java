package com.ke.flutter.plugin;

import android.content.Context;
import android.os.Bundle;

import com.ke.flutter.router_plugin.ConvertUtils;
import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ExportRoutePage {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * 路由协议前缀
   */
  public static final String SCHEME_FULL = "beikesteward://";

  /**
   * 装修主页分流
   */
  public static final String DECORATE = SCHEME_FULL + "decorate";

  /*
   * 新房
   * */
  public static final String URL_NEWHOUSE = DECORATE + "/newhouse";

  /**
   * 工期变更记录
   */
  public static final String URL_GONGQI_CHANGE_HISTORY = DECORATE + "/gongqi/list";
  /**
   * mine
   */
  public static final String URL_MINE = DECORATE + "/mine";
  /**
   * 图片浏览
   */
  public static final String URL_PHOTO_BROWSER = SCHEME_FULL + "photobrowser/multiple";//"beikesteward://photobrowser/multiple"

  /**
   * 登录
   */
  public static final String URL_LOGIN = DECORATE + "/login";
  /**
   * 测试
   */
  public static final String URL_INNER_TEST = DECORATE + "/debugview";

  /**
   * 文件浏览
   */
  public static final String URL_FILE_BROWSE = DECORATE + "/filebrowse";

  /**
   * 在线聊天
   */
  public static final String URL_CHAT_ACTIVITY = DECORATE + "/chat/detail";

  /**
   * 档案入口
   */
  public static final String URL_DANGAN_ENTRY = DECORATE + "/dangan/entry";


  /**
   * Flutter 功能页面
   */
  public static final String URL_FLUTTER_ACTIVITY = SCHEME_FULL + "flutter/page";
  /**
   * 内置WebView
   */
  public static final String URL_DEFAULT_WEBVIEW = SCHEME_FULL + "webbrowser";


  /**
   * extraData must not be null, because putAll on null throws before any navigation happens.
   */
  public static void startTargetActivity(Context context, String targetUrl, Map<String, String> extraData) {
    if (PatchProxy.proxy(new Object[]{context, targetUrl, extraData}, null, changeQuickRedirect, true, 788, new Class[]{Context.class, String.class, Map.class}, Void.TYPE).isSupported) {
      return;
    }
    // Copies the extras into a new Map<String, Object>, which is the type passed to
    // ConvertUtils.Map2Bundle. extraData itself is not modified.
    Map<String, Object> data = new HashMap<>();
    data.putAll(extraData);
    Bundle extras = ConvertUtils.Map2Bundle(data);
    // The Bundle travels with the route, and navigation starts from the given context.
    Router.create(targetUrl)
        .with(extras)
        .navigate(context);
  }


}
