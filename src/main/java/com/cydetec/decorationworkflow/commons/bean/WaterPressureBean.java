/*
 * Serializable record of one water pressure test session. It holds the resulting stage, start and
 * stop times, an order id, an address, an employee id and name, an activation code, latitude and
 * longitude, and a list of stage names. Besides plain getters and setters, isDataComplete judges
 * completeness from resultStage alone, and toString prints every field. Both methods go through
 * PatchProxy first and return its result when it reports isSupported.
 */
package com.cydetec.decorationworkflow.commons.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class WaterPressureBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String resultStage; //最终结果阶段
    /**
     * Both times default to 0 until set; each is stored as given, with no comparison against the
     * other.
     */
    private long startTime; //开始工作时间 timestamp
    private long stopTime; //结束工作时间 timestamp
    private String projectOrderId; //开通质保的订单号
    private String address; //签约地址
    private String ucid; //员工ucid
    private String userName; //员工名
    private String commandCode; //水压测试激活码
    /**
     * Latitude and longitude default to 0.0 when never set, so by value alone an unset location
     * cannot be told apart from a real 0.0 reading.
     */
    private double latitude; //纬度,小数
    private double longitude; //经度,小数
    /**
     * The setter stores the list reference it is given and the getter returns that same reference,
     * so a caller that changes the list changes this bean's list too.
     */
    private List<String> workingStages; //里程碑阶段

    /**
     * Returns true only when resultStage is neither null nor empty; no other field is checked. A
     * bean with resultStage "done" and every other field unset still counts as complete, while a
     * null or "" resultStage gives false.
     */
    public boolean isDataComplete() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8035, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
           return (Boolean) result.result;
        }
        return !TextUtils.isEmpty(resultStage) ;
    }

    public String getResultStage() {
        return resultStage;
    }

    public void setResultStage(String resultStage) {
        this.resultStage = resultStage;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public String getProjectOrderId() {
        return projectOrderId;
    }

    public void setProjectOrderId(String projectOrderId) {
        this.projectOrderId = projectOrderId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUcid() {
        return ucid;
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCommandCode() {
        return commandCode;
    }

    public void setCommandCode(String commandCode) {
        this.commandCode = commandCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public List<String> getWorkingStages() {
        return workingStages;
    }

    public void setWorkingStages(List<String> workingStages) {
        this.workingStages = workingStages;
    }

    @Override
    public String toString() {
        // Uses the same PatchProxy check as isDataComplete, then joins all eleven fields. Strings
        // are quoted, numbers and the list are printed bare, and nulls appear as null.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8036, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "WaterPressureBean{" +
                "resultStage='" + resultStage + '\'' +
                ", startTime=" + startTime +
                ", stopTime=" + stopTime +
                ", projectOrderId='" + projectOrderId + '\'' +
                ", address='" + address + '\'' +
                ", ucid='" + ucid + '\'' +
                ", userName='" + userName + '\'' +
                ", commandCode='" + commandCode + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", workingStages=" + workingStages +
                '}';
    }
}
