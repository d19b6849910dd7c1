/*
 * Holds a reminder setting: two switch values, a begin time and an end time as strings, a guide
 * text and a list of strategies. StrategyBean pairs a type key with a detail text and a switch
 * value. The two static factories build the two preset strategies, each first letting PatchProxy
 * return a patched result.
 */
package com.cydetec.sdk.im.net.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class StrongeRemindOptionBean {

    public int switch_status;
    public int current_conv_switch;
    public String begin_time;
    public String end_time;
    public String setting_guide;
    public List<StrategyBean> strategy;

    /**
     * Parameters come in a different order from the field declarations: strategy is third, ahead
     * of the three strings.
     */
    public StrongeRemindOptionBean(int switch_status, int current_conv_switch, List<StrategyBean> strategy, String begin_time, String end_time, String setting_guide) {
        this.switch_status = switch_status;
        this.current_conv_switch = current_conv_switch;
        this.strategy = strategy;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.setting_guide = setting_guide;
    }

    public static class StrategyBean {

        public String detail;
        public int switch_status;
        public String type;

        public StrategyBean(String type, String detail, int switch_status) {
            this.type = type;
            this.detail = detail;
            this.switch_status = switch_status;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public static StrategyBean buildFirstStrategy(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17558, new Class[0], StrategyBean.class);
        if (proxy.isSupported){
            return (StrategyBean) proxy.result;
        }
        // Preset for the first message each user sends in a day, created with switch_status 1.
        return new StrategyBean("first_msg", "每个用户当天首条消息", 1);
    }

    public static StrategyBean buildEveryStrategy(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17559, new Class[0], StrategyBean.class);
        if (proxy.isSupported){
            return (StrategyBean) proxy.result;
        }
        // Preset for every message each user sends in a day, created with switch_status 0.
        return new StrategyBean("every_msg", "每个用户当天每一条消息", 0);
    }
}
