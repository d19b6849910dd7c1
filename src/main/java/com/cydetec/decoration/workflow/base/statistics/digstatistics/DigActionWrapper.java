/*
 * Packs tracking-event fields into serialized bytes and unpacks them again for upload. The
 * getActionBeanNew variants put the page key and referrer fields into the caller's map,
 * Java-serialize the map and wrap the bytes in a DigActionBean. getActionMap and the list form of
 * getActionJsonString deserialize those bytes back into HashMaps, add a default product id when
 * none is set, and add the device id, UUID and channel from DeviceInfo. Each public method first
 * asks PatchProxy whether a patch takes the call and, if so, returns the patch's result instead of
 * running its own body.
 */
package com.cydetec.decoration.workflow.base.statistics.digstatistics;

import com.alibaba.fastjson.JSONObject;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.statistics.digstatistics.model.ActionEvent;
import com.cydetec.decoration.workflow.base.statistics.digstatistics.model.DigActionBean;
import com.cydetec.decoration.workflow.base.statistics.digstatistics.model.DigBaseEvent;
import com.cydetec.decoration.workflow.base.statistics.util.SchemaUtil;
import com.cydetec.decoration.workflow.base.utils.DeviceInfo;
import com.cydetec.decoration.workflow.base.utils.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DigActionWrapper {

    /**
     * Static hook passed to every PatchProxy.proxy call in this class; a patch installed here can
     * take over any of its methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keys of the serialized event map. DigStaticManager.assembleData reads the package-private
     * keys back through these same constants, so changing a value changes what it finds.
     */
    static final String DIG_VERSION = "v";
    static final String DIG_UUID = "uuid";
    static final String DIG_UDID = "udid";
    static final String DIG_CHANNEL = "c";
    static final String DIG_TS = "ts"; //timeStamp
    /**
     * Product-id key. getActionMap and patchForPid fill it with DIG_PID_VALUE_ERSHOW, not
     * DIG_PID_VALUE, when an event map lacks it.
     */
    public static final String DIG_PID_KEY = "pid";
    public static final String DIG_PID_VALUE = "bigc_app";

    public static final String DIG_PID_VALUE_CONTENT = "bigc_app_content";
    public static final String DIG_PID_VALUE_ERSHOW = "bigc_app_ershou";
    public static final String DIG_PID_VALUE_NEWHOUSE = "bigc_app_xinfang";


    static final String DIG_PAGESCHEMA_KEY = "key";
    static final String DIG_REFERER_KEY = "f";
    static final String DIG_REFERER_CLASS_NAME_KEY = "referer_class_name";
    static final String DIG_CID = "cid";
    static final String DIG_SSID = "ssid";
    static final String DIG_UCID = "ucid";
    static final String USER_LAT = "latitude"; //用户纬度
    static final String USER_LNG = "longitude"; //用户经度
    /**
     * Key of the array of event maps in the batched JSON built by the list form of
     * getActionJsonString.
     */
    private static final String DIG_LIST_KEY = "list";

    /**
     * Reads the current page id from SchemaUtil and the referrer fields from DigUtils, then
     * serializes the whole map; returns null if serialization throws.
     */
    public static DigActionBean getActionBeanNew(Map<String, String> extras) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extras}, null, changeQuickRedirect, true, 6700, new Class[]{Map.class}, DigActionBean.class);
        if (proxyResult.isSupported) {
            return (DigActionBean) proxyResult.result;
        } else {
            String pageId = SchemaUtil.getCurrentPageId();
            // These puts change the caller's own map and overwrite any values it already held
            // under these three keys.
            extras.put(DIG_PAGESCHEMA_KEY, pageId);
            extras.put(DIG_REFERER_KEY, DigUtils.getRefer());
            extras.put(DIG_REFERER_CLASS_NAME_KEY, DigUtils.getReferClassName());
            DigActionBean digActionBean = null;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                // The map and all its values must be Serializable; otherwise writeObject throws,
                // the empty catch swallows it and the method returns null.
                objectOutputStream.writeObject(extras);

                // Closing the object stream flushes its buffered block data into the byte stream;
                // calling toByteArray before this could return an incomplete stream.
                objectOutputStream.close();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // written bytes afterwards.
                byteArrayOutputStream.close();

                byte[] buff = byteArrayOutputStream.toByteArray();
                digActionBean = new DigActionBean(buff);
            } catch (Exception e) {
            }
            return digActionBean;
        }
    }

    /**
     * 采集art信息的方法
     *
     * @param pageId  原key的值
     */
    public static DigActionBean getActionBeanNew(Map<String, String> extras, String pageId, String refPage, String refer) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extras, pageId, refPage, refer}, null, changeQuickRedirect, true, 6701, new Class[]{Map.class, String.class, String.class, String.class}, DigActionBean.class);
        if (proxyResult.isSupported) {
            return (DigActionBean) proxyResult.result;
        } else {
            // Same steps as the one-argument form, except that the caller supplies the page key,
            // referrer and referrer class name instead of the current values.
            extras.put(DIG_PAGESCHEMA_KEY, pageId);
            extras.put(DIG_REFERER_KEY, refPage);
            extras.put(DIG_REFERER_CLASS_NAME_KEY, refer);
            DigActionBean digActionBean = null;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(extras);

                objectOutputStream.close();
                byteArrayOutputStream.close();

                byte[] buff = byteArrayOutputStream.toByteArray();
                digActionBean = new DigActionBean(buff);
            } catch (Exception e) {
            }
            return digActionBean;
        }
    }

    /**
     * Sets only the page key and referrer. If the caller's map has no referrer class name,
     * assembleData later sends a single space for it.
     */
    public static DigActionBean getActionBeanNewFragment(Map<String, String> extras, String pageId, String refPage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extras, pageId, refPage}, null, changeQuickRedirect, true, 6702, new Class[]{Map.class, String.class, String.class}, DigActionBean.class);
        if (proxyResult.isSupported) {
            return (DigActionBean) proxyResult.result;
        } else {
            extras.put(DIG_PAGESCHEMA_KEY, pageId);
            extras.put(DIG_REFERER_KEY, refPage);

            DigActionBean digActionBean = null;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(extras);

                objectOutputStream.close();
                byteArrayOutputStream.close();
                byte[] buff = byteArrayOutputStream.toByteArray();
                digActionBean = new DigActionBean(buff);
            } catch (Exception e) {
            }
            return digActionBean;
        }
    }

    /**
     * Wraps one ActionEvent in a DigBaseEvent and converts it to JSON with GsonUtils2; no
     * serialized bytes are involved.
     */
    public static String getActionJsonString(ActionEvent actionEvent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{actionEvent}, null, changeQuickRedirect, true, 6703, new Class[]{ActionEvent.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            DigBaseEvent digEvent = new DigBaseEvent(actionEvent);

            return GsonUtils2.ObjectToJsonStr(digEvent);
        }
    }

    /**
     * Reverses getActionBeanNew for a single bean. A null bean yields an empty map with no device
     * fields. A failed read prints the stack trace and leaves the empty HashMap.
     */
    public static Map<String, String> getActionMap(DigActionBean digActionBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{digActionBean}, null, changeQuickRedirect, true, 6704, new Class[]{DigActionBean.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        } else {
            Map<String, String> ret = new HashMap<>();
            if (digActionBean != null) {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(digActionBean.getAction());
                ObjectInputStream objectInputStream = null;
                try {
                    objectInputStream = new ObjectInputStream(byteArrayInputStream);
                    // The bytes must deserialize to a HashMap; any other Map type throws
                    // ClassCastException, which none of the catches below handle.
                    ret = (HashMap) objectInputStream.readObject();
                    // Example: a map without "pid" gets pid=bigc_app_ershou; a map that already
                    // has a pid keeps its own value.
                    if (ret != null && !ret.containsKey(DIG_PID_KEY)) {
                        ret.put(DIG_PID_KEY, DIG_PID_VALUE_ERSHOW);
                    }
                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                } catch (OptionalDataException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (objectInputStream != null) {
                        try {
                            objectInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The device fields are added after the read, so they overwrite any udid, uuid or
                // c values stored in the bean. They are added even when the read failed.
                ret.put(DIG_UDID, DeviceInfo.getDeviceID(AppHolder.getContext()));
                ret.put(DIG_UUID, DeviceInfo.getUUID());
                ret.put(DIG_CHANNEL, DeviceInfo.getChannel(AppHolder.getContext()));
            }
            return ret;
        }
    }

    /**
     * Batch form: decodes each bean into its own map and collects them under "list". The device
     * fields are added once at the top level, not to each item. Example: two beans give
     * {"udid":…,"uuid":…,"c":…,"list":[{…},{…}]}. Returns null for a null or empty list.
     */
    public static String getActionJsonString(List<DigActionBean> digActionBeanList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{digActionBeanList}, null, changeQuickRedirect, true, 6705, new Class[]{List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            String result = null;
            if (digActionBeanList != null && digActionBeanList.size() > 0) {
                Map<String, Object> finalMap = new HashMap<>();
                int size = digActionBeanList.size();

                List<Map> list = new ArrayList<>();

                for (int i = 0; i < size; i++) {
                    DigActionBean digActionBean = digActionBeanList.get(i);
                    // Elements must be non-null, because getAction is called outside the try. A
                    // bean that fails to decode is printed and left out of the list.
                    byte[] temp = digActionBean.getAction();
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(temp);
                    ObjectInputStream objectInputStream = null;
                    try {
                        objectInputStream = new ObjectInputStream(byteArrayInputStream);
                        HashMap hashMap = (HashMap) objectInputStream.readObject();
                        // Applies the same default product id that getActionMap uses for a single
                        // bean.
                        patchForPid(hashMap);
                        list.add(hashMap);
                    } catch (StreamCorruptedException e) {
                        e.printStackTrace();
                    } catch (OptionalDataException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (objectInputStream != null) {
                            try {
                                objectInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }


                finalMap.put(DIG_UDID, DeviceInfo.getDeviceID(AppHolder.getContext()));
                finalMap.put(DIG_UUID, DeviceInfo.getUUID());
                finalMap.put(DIG_CHANNEL, DeviceInfo.getChannel(AppHolder.getContext()));
                finalMap.put(DIG_LIST_KEY, list);
                // fastjson's JSONObject wraps finalMap, so toString writes the list of HashMaps as
                // a JSON array.
                JSONObject jsonObject =new JSONObject(finalMap);
                result = jsonObject.toString();

            }

            return result;
        }
    }

    /**
     * Adds DIG_PID_VALUE_ERSHOW under "pid" only when the map is non-null and lacks the key,
     * changing the map in place.
     */
    public static void patchForPid(HashMap<String, Object> hashMap) {
        if (PatchProxy.proxy(new Object[]{hashMap}, null, changeQuickRedirect, true, 6706, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (hashMap != null && !hashMap.containsKey(DIG_PID_KEY)) {
                hashMap.put(DIG_PID_KEY, DIG_PID_VALUE_ERSHOW);
            }
        }
    }
}
