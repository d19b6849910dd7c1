/*
 * Builds and stores the parameters sent with "dig" statistics events. getDefaultMap supplies the
 * common fields (user id, session id, timestamp, app version). MapFillter adds flat entries to
 * such a map, while MapActionFillter gathers entries into a JSON object and writes it as one
 * string under "action" on commit. The refer values for the current and next page are kept in a
 * private SharedPreferences file, so they outlive a single page; every setter writes through one
 * shared editor and commits at once. Each patched method first asks PatchProxy and returns its
 * result when a patch is supported.
 */
package com.cydetec.decoration.workflow.base.statistics.digstatistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cydetec.decoration.workflow.base.tracking.SessionTracker;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decoration.workflow.base.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class DigUtils {

    /**
     * 事件标记
     */
    public final static String EVENT = "event";
    public final static String ACTION = "action";
    public final static String EVT_ID = "evt";

    public final static String PV_EVENT = "1,3";

    public final static String LEAVE_EVENT = "2";
    public static final String STATISTIC_SSCHEMA = "statisticsSchema";
    public static final String STATISTIC_SSCHEMA_CLASS_NAME = "statisticsSchemaClassName";

    /**
     * Referring For Next Page.
     */
    public static final String REFER_FOR_NEXT_PAGE = "referForNextPage";
    public static final String REFER_CLASS_NAME_FOR_NEXT_PAGE = "referClassNameForNextPage";

    public static final String STAY_PAGE_TIME = "stt";

    public static final String DIG_CLICK_EVENT = "dig_click_event";

    /**
     * "页面id"
     */
    public static final String FRAME_ID = "frame_id";

    /**
     * "判定该案例是通过何种类型搜索出来的";
     */
    public static final String SEARCH_TYPE = "search_type";

    public static final String TOPIC_ID = "topic_id";
    public static final String HOUSE_ID = "house_id";
    public static final String KEY_WORDS = "key_words";

    public static final String PROJECT_NAME = "project_name";
    public static final String TAG_DES = "tag_des";

    /**
     * 客户需求推荐案例的数量rec_number
     */
    public static final String REC_NUMBER = "rec_number";

    /**
     * When this supplies a patch for a method's index (6720 to 6729 here), that method returns the
     * patched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Common statistics parameters: user id, session id, timestamp and app version.
     */
    public static Map<String, String> getDefaultMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6720, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, String> map = new HashMap<>();
        // String concatenation turns whatever getClientUcid returns into text, so a null would
        // become the four letters "null" rather than a missing value.
        map.put("ucid", "" + UserPrefs.getInstance().getClientUcid());
        map.put("ssid", SessionTracker.getSessionId());
        // The time is taken when the map is built, so a map that is reused keeps its first
        // timestamp.
        map.put("ts", String.valueOf(System.currentTimeMillis()));
        map.put("v", CommonUtils.getAppVersion());
        return map;
    }

    /**
     * Joins the two conditions with an underscore, e.g. ("s1", "l2") gives "s1_l2"; a null or
     * empty lineFilter returns filter unchanged, and that can itself be null.
     */
    public static String getSubwaySelectDigCondition(String filter, String lineFilter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filter, lineFilter}, null, changeQuickRedirect, true, 6721, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String sb = filter;
        if (!TextUtils.isEmpty(lineFilter)) {
            sb += "_" + lineFilter;
        }
        return sb;
    }

    /**
     * 记录Dig统计referActivity 和 ReferFragmentName
     */
    private static final String KEY_DIG_REFER = "key_dig_refer";
    private static final String KEY_DIG_REFERCLASS = "key_dig_refer_class";
    /**
     * Runs during class initialization, so AppHolder must already hold a context the first time a
     * method of DigUtils is called.
     */
    private static SharedPreferences spDig = AppHolder.getContext().getSharedPreferences("digutil_data", Context.MODE_PRIVATE);
    /**
     * A single editor is shared by all setters; since each put is committed immediately, reads
     * through spDig see the new value right away.
     */
    private static SharedPreferences.Editor editor = spDig.edit();

    public static String getRefer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6722, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns "" when no refer has been stored yet.
        return spDig.getString(KEY_DIG_REFER, "");
    }

    public static void setRefer(String value) {
        if (PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 6723, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // commit writes synchronously on the calling thread; a null value removes the key, so
        // getRefer then returns "".
        editor.putString(KEY_DIG_REFER, value).commit();
    }

    public static String getReferClassName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6724, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return spDig.getString(KEY_DIG_REFERCLASS, "");
    }

    public static void setReferClassName(String value) {
        if (PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 6725, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        editor.putString(KEY_DIG_REFERCLASS, value).commit();
    }

    private static final String KEY_DIG_NEXTPAGE = "key_dig_next_page";
    private static final String KEY_DIG_NAME_NEXTPAGE = "key_dig_name_next_page";

    /**
     * The next-page pair works the same way under its own keys; the values stay until they are
     * overwritten, and nothing in this class clears them.
     */
    public static void setReferForNextPage(String value) {
        if (PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 6726, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        editor.putString(KEY_DIG_NEXTPAGE, value).commit();
    }

    public static String getReferForNextPage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6727, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return spDig.getString(KEY_DIG_NEXTPAGE, "");
    }

    public static void setReferClassNameForNextPage(String value) {
        if (PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 6728, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        editor.putString(KEY_DIG_NAME_NEXTPAGE, value).commit();
    }

    public static String getReferClassNameForNextPage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6729, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return spDig.getString(KEY_DIG_NAME_NEXTPAGE, "");
    }

    /**
     * Builder whose put calls go into a JSON object, not into the map; only commit writes them
     * into the map, all together.
     */
    public static class MapActionFillter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The caller's map is held by reference, so commit changes that same map.
         */
        Map<String, String> mFilledMap;
        JSONObject mFillJSONObject;

        public MapActionFillter(Map<String, String> map) {
            this.mFilledMap = map;
            this.mFillJSONObject = new JSONObject();
        }

        public MapActionFillter put(String key, String value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 6730, new Class[]{String.class, String.class}, MapActionFillter.class);
            if (result.isSupported) {
                return (MapActionFillter) result.result;
            }
            // A repeated key replaces its earlier value in the JSON object.
            this.mFillJSONObject.put(key, value);
            return this;
        }

        public Map<String, String> commit() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6731, new Class[0], Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
            // Overwrites any earlier "action" entry; for example put("a","1").put("b","2") stores
            // a JSON string holding a=1 and b=2, and calling commit again rewrites it with the
            // current contents.
            this.mFilledMap.put("action", mFillJSONObject.toJSONString());
            return this.mFilledMap;
        }
    }

    /**
     * Writes each put directly into the wrapped caller map, so the entries are already there
     * before commit, which just returns that map.
     */
    public static class MapFillter {
        public static ChangeQuickRedirect changeQuickRedirect;
        Map<String, String> mFilledMap;

        public MapFillter(Map<String, String> map) {
            this.mFilledMap = map;
        }

        public MapFillter put(String key, String value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 6732, new Class[]{String.class, String.class}, MapFillter.class);
            if (result.isSupported) {
                return (MapFillter) result.result;
            }
            this.mFilledMap.put(key, value);
            return this;
        }

        public Map<String, String> commit() {
            return this.mFilledMap;
        }
    }
}
