/*
 * Callback payload that pairs an identifier, room id, error number and two text fields with the
 * timing fields inherited from TimeCostStstatisticsBean, which setTimeCostStstatistics copies in
 * from another bean.
 */
package com.cydetec.sdk.rtc.trtc;

import com.cydetec.sdk.rtc.TimeCostStstatisticsBean;

public class UniformCallbackBean extends TimeCostStstatisticsBean {
    public String identifier;
    public String errorJson;
    public String info;
    public int roomID;
    public int errno;

    public UniformCallbackBean(String identifier, int roomID, int errno) {
        this.identifier = identifier;
        this.roomID = roomID;
        this.errno = errno;
    }


    public UniformCallbackBean() {
        super();
    }

    /**
     * A null source leaves the current timings untouched instead of throwing; otherwise six timing
     * fields are copied from it, overwriting this bean's values.
     */
    public void setTimeCostStstatistics(TimeCostStstatisticsBean timeCostStstatisticsBean) {
        if (timeCostStstatisticsBean == null) {
            return;
        }
        this.initCostTime = timeCostStstatisticsBean.initCostTime;
        this.sigCostTime = timeCostStstatisticsBean.sigCostTime;
        this.loginCostTime = timeCostStstatisticsBean.loginCostTime;
        this.enterCostTime = timeCostStstatisticsBean.enterCostTime;
        this.createCostTime = timeCostStstatisticsBean.createCostTime;
        this.joinCostTime = timeCostStstatisticsBean.joinCostTime;
    }
}
