/*
 * Builds tracking event maps and hands them to DigServices.sendSaveLogMsg for saving. The
 * fixed-event methods start from DigUtils.getDefaultMap, add an "evt" code and optional JSON
 * "action" text, and send it on the calling thread. The post overloads instead capture page id and
 * referrer on the caller's thread, pack them with the event into a MsgData, and queue it to one
 * background HandlerThread. Its handler picks processPostOne, Two or Three by message code, merges
 * the action data into JSON and sends it, taking messages one at a time in posting order.
 */
package com.cydetec.decoration.workflow.base.statistics;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.cydetec.decoration.workflow.base.statistics.digstatistics.DigActionWrapper;
import com.cydetec.decoration.workflow.base.statistics.digstatistics.DigServices;
import com.cydetec.decoration.workflow.base.statistics.digstatistics.DigUtils;
import com.cydetec.decoration.workflow.base.statistics.digstatistics.model.DigActionBean;
import com.cydetec.decoration.workflow.base.statistics.util.SchemaUtil;
import com.cydetec.decoration.workflow.base.utils.StringUtils2;

import java.util.Map;

public class MidDigUploadHelper {
    /**
     * Keys used inside the JSON action text of the phone and status events.
     */
    private static final String STATUS = "status";
    private static final String TEL = "tel";
    private static final String AGENT_ID = "agent_id";

    /**
     * Each of these fixed events sends the default map with only its evt code added, on the
     * caller's thread.
     */
    public static void uploadLtopImListEvent() {
        Map<String, String> map = createWithEvtId("10095");
        DigActionBean actionMap = DigActionWrapper.getActionBeanNew(map);
        DigServices.sendSaveLogMsg(actionMap);
    }

    public static void uploadGotoHostModeEvent() {
        Map<String, String> map = createWithEvtId("10303");
        DigActionBean actionMap = DigActionWrapper.getActionBeanNew(map);
        DigServices.sendSaveLogMsg(actionMap);
    }

    public static void housePictureList() {
        Map<String, String> map = createWithEvtId("10384");
        DigActionBean actionMap = DigActionWrapper.getActionBeanNew(map);
        DigServices.sendSaveLogMsg(actionMap);
    }

    /**
     * 二手房模板Tag点击上报
     */
    public static void uploadSecondHouseGalleryTagEvent(final String tag) {
        Map<String, String> map = createTagClickEvent(tag);
        DigActionBean actionMap = DigActionWrapper.getActionBeanNew(map);
        DigServices.sendSaveLogMsg(actionMap);
    }

    /**
     * Produces evt 10156 with action text {"action":tag}, so tag "kitchen" gives
     * {"action":"kitchen"}.
     */
    private static Map<String, String> createTagClickEvent(final String tag) {
        Map<String, String> map = DigUtils.getDefaultMap();
        String evt = "10156";
        map.put("evt", evt);

        JSONObject action = new JSONObject();
        action.put("action", tag);
        map.put("action", action.toJSONString());
        return map;
    }

    /**
     * Returns the default map with only "evt" set; no "event" or "action" key is added.
     */
    private static Map<String, String> createWithEvtId(String id) {
        Map<String, String> map = DigUtils.getDefaultMap();
        String evt = id;
        map.put("evt", evt);
        return map;
    }

    /**
     * Sends a map the caller has built, unchanged, on the calling thread.
     */
    public static void saveActionBeanNew(Map<String, String> map) {
        DigActionBean actionMap = DigActionWrapper.getActionBeanNew(map);
        DigServices.sendSaveLogMsg(actionMap);
    }

    /**
     * 10085 拨打电话
     *
     * @param phoneAgentId 电话的agent_id
     * @param phoneNumber  电话号码
     */
    public static void uploadCallPhoneEvent(String phoneAgentId, String phoneNumber) {
        Map<String, String> map = create10085(phoneAgentId, phoneNumber);
        DigActionBean actionMap = DigActionWrapper.getActionBeanNew(map);
        DigServices.sendSaveLogMsg(actionMap);
    }

    public static void uploadBottomImContactEvent(String phoneAgentId) {
        Map<String, String> map = create10093(phoneAgentId);
        DigActionBean actionMap = DigActionWrapper.getActionBeanNew(map);
        DigServices.sendSaveLogMsg(actionMap);
    }

    /**
     * 10086 状态 0
     */
    public static void uploadCancelEvent() {
        Map<String, String> map = create10086("0");
        DigActionBean actionMap = DigActionWrapper.getActionBeanNew(map);
        DigServices.sendSaveLogMsg(actionMap);
    }

    /**
     * 10086 状态 1
     */
    public static void uploadConfirmEvent() {
        Map<String, String> map = create10086("1");
        DigActionBean actionMap = DigActionWrapper.getActionBeanNew(map);
        DigServices.sendSaveLogMsg(actionMap);
    }

    /**
     * 10087 短信
     *
     * @param phoneAgentId 电话的agent_id
     * @param phoneNumber  电话号码
     */
    public static void uploadMmsEvent(String phoneAgentId, String phoneNumber) {
        Map<String, String> map = create10087(phoneAgentId, phoneNumber);
        DigActionBean actionMap = DigActionWrapper.getActionBeanNew(map);
        DigServices.sendSaveLogMsg(actionMap);
    }

    /**
     * Events 10085 and 10087 share one shape, an action JSON with keys tel and agent_id, such as
     * tel "123" and agent_id "a1".
     */
    static Map<String, String> create10085(String phoneAgentId, String phoneNumber) {
        Map<String, String> map = DigUtils.getDefaultMap();
        map.put("evt", "10085");
        JSONObject action = new JSONObject();
        action.put(TEL, phoneNumber);
        action.put(AGENT_ID, phoneAgentId);
        map.put("action", action.toJSONString());
        return map;
    }

    static Map<String, String> create10087(String phoneAgentId, String phoneNumber) {
        Map<String, String> map = DigUtils.getDefaultMap();
        map.put("evt", "10087");
        JSONObject action = new JSONObject();
        action.put(TEL, phoneNumber);
        action.put(AGENT_ID, phoneAgentId);
        map.put("action", action.toJSONString());
        return map;
    }

    /**
     * Only agent_id goes into the action JSON for this event.
     */
    static Map<String, String> create10093(String phoneAgentId) {
        Map<String, String> map = DigUtils.getDefaultMap();
        map.put("evt", "10093");
        JSONObject action = new JSONObject();
        action.put(AGENT_ID, phoneAgentId);
        map.put("action", action.toJSONString());
        return map;
    }

    /**
     * The status travels as a string, "0" for cancel and "1" for confirm, as the two callers above
     * pass it.
     */
    static Map<String, String> create10086(String status) {
        Map<String, String> map = DigUtils.getDefaultMap();
        map.put("evt", "10086");
        JSONObject action = new JSONObject();
        action.put(STATUS, status);
        map.put("action", action.toJSONString());
        return map;
    }


    // 在后台线程中处理上报
    private static Handler digHandler;

    /**
     * Message codes choosing the handler path: ONE carries pid and an action map, TWO an action
     * map without pid, THREE a pid and raw action JSON text.
     */
    private static final int MSG_ONE = 1;
    private static final int MSG_TWO = 2;
    private static final int MSG_THREE = 3;

    static {
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists and returns null for a thread that is not alive.
        HandlerThread ht = new HandlerThread("MidDigUploader");
        ht.start();
        digHandler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes other than these three are ignored; for each known code msg.obj is cast to
                // MsgData.
                if (msg.what == MSG_ONE) {
                    MsgData data = (MsgData) msg.obj;
                    processPostOne(data.evt, data.event, data.pid, data.actionMap, data.pageId, data.digRefer, data.digReferClass);
                } else if (msg.what == MSG_TWO) {
                    MsgData data = (MsgData) msg.obj;
                    processPostTwo(data.evt, data.event, data.actionMap, data.pageId, data.digRefer, data.digReferClass);
                } else if (msg.what == MSG_THREE) {
                    MsgData data = (MsgData) msg.obj;
                    processPostThree(data.evt, data.event, data.pid, data.actionString, data.pageId, data.digRefer, data.digReferClass);
                }
            }
        };
    }

    /**
     * Page id and referrer are read here, on the caller's thread at post time, so the event
     * records the page that was current when posted rather than when the background thread reaches
     * it.
     */
    public static void post(String evt, String event, Map<String, Object> actionMap) {
        MsgData data = new MsgData();
        data.event = event;
        data.evt = evt;
        // The map is stored by reference, so changes the caller makes before the handler runs
        // appear in the sent action.
        data.actionMap = actionMap;
        data.pageId = SchemaUtil.getCurrentPageId();
        data.digRefer = DigUtils.getRefer();
        data.digReferClass = DigUtils.getReferClassName();
        digHandler.sendMessage(digHandler.obtainMessage(MSG_TWO, data));
    }


    public static void post(String evt, String event, String pid, Map<String, Object> actionMap) {
        MsgData data = new MsgData();
        data.event = event;
        data.evt = evt;
        data.pid = pid;
        data.actionMap = actionMap;
        data.pageId = SchemaUtil.getCurrentPageId();
        data.digRefer = DigUtils.getRefer();
        data.digReferClass = DigUtils.getReferClassName();
        digHandler.sendMessage(digHandler.obtainMessage(MSG_ONE, data));
    }

    public static void postWithSpecifiedPageId(String evt, String event, String pid,
                                               Map<String, Object> actionMap,
                                               String pageId) {
        MsgData data = new MsgData();
        data.event = event;
        data.evt = evt;
        data.pid = pid;
        data.actionMap = actionMap;
        // When StringUtils2 reports the given pageId empty, the current page id is used, as in the
        // other post methods.
        data.pageId = StringUtils2.isEmpty(pageId) ? SchemaUtil.getCurrentPageId() : pageId;
        data.digRefer = DigUtils.getRefer();
        data.digReferClass = DigUtils.getReferClassName();
        digHandler.sendMessage(digHandler.obtainMessage(MSG_ONE, data));
    }

    /**
     * Takes the action as JSON object text instead of a map; the text is parsed later on the
     * background thread.
     */
    public static void post(String evt, String event, String pid, String actionString) {
        MsgData data = new MsgData();
        data.event = event;
        data.evt = evt;
        data.pid = pid;
        data.actionString = actionString;
        data.pageId = SchemaUtil.getCurrentPageId();
        data.digRefer = DigUtils.getRefer();
        data.digReferClass = DigUtils.getReferClassName();
        digHandler.sendMessage(digHandler.obtainMessage(MSG_THREE, data));
    }

    /**
     * Carries one queued event from a post method to the handler; fields the chosen post method
     * does not set stay null.
     */
    private static class MsgData {
        String evt;
        String event;
        String pid;
        Map<String, Object> actionMap;
        String actionString;
        String pageId;
        String digRefer;
        String digReferClass;
    }

    /**
     * Builds the final map: default fields, evt and event, pid only when non-empty, and action as
     * JSON text. The action starts from the parsed actionString, or an empty object, and actionMap
     * entries are laid over it, so a map key replaces the same key from the string.
     */
    private static Map<String, String> getDefaultMap(String evt, String event, String pid, Map<String, Object> actionMap, String actionString) {
        Map<String, String> sendMap = DigUtils.getDefaultMap();
        sendMap.put("evt", evt);
        sendMap.put("event", event);
        if (!TextUtils.isEmpty(pid)) {
            sendMap.put("pid", pid);
        }

        // Text that is not valid JSON makes parseObject throw, and this happens on the handler
        // thread.
        JSONObject actionJson = TextUtils.isEmpty(actionString) ? new JSONObject() : JSONObject.parseObject(actionString);
        if (actionMap != null) {
            for (Map.Entry<String, Object> entry : actionMap.entrySet()) {
                actionJson.put(entry.getKey(), entry.getValue());
            }
        }

        // WriteMapNullValue keeps null-valued keys, so an entry "a" mapped to null is sent as
        // "a":null instead of being dropped as in the fixed-event builders above.
        sendMap.put("action", JSONObject.toJSONString(actionJson, SerializerFeature.WriteMapNullValue));
        return sendMap;
    }

    public static void processPostThree(String evt, String event, String pid, String action,
                                        String pageId, String digRefer, String digReferClass) {
        // Passes the string with no map, so the action is the parsed text serialized again.
        Map<String, String> sendMap = getDefaultMap(evt, event, pid, null, action);
        // 单独入库日记
        DigServices.sendSaveLogMsg(DigActionWrapper.getActionBeanNew(sendMap, pageId, digRefer, digReferClass));
    }


    public static void processPostTwo(String evt, String event, Map<String, Object> actionMap, String pageId, String digRefer, String digReferClass) {
        // No pid is passed, so this path never puts a "pid" key itself.
        Map<String, String> sendMap = getDefaultMap(evt, event, null, actionMap, null);
        // 单独入库日记
        DigServices.sendSaveLogMsg(DigActionWrapper.getActionBeanNew(sendMap, pageId, digRefer, digReferClass));
    }

    /**
     * Private, and within this class reached only from the handler for MSG_ONE.
     */
    private static void processPostOne(String evt, String event, String pid, Map<String, Object> actionMap, String pageId, String digRefer, String digReferClass) {
        Map<String, String> sendMap = getDefaultMap(evt, event, pid, actionMap, null);
        // 单独入库日记
        DigServices.sendSaveLogMsg(DigActionWrapper.getActionBeanNew(sendMap, pageId, digRefer, digReferClass));
    }


}
