package com.cydetec.decorationworkflow.ezvideo.bean;

import java.util.ArrayList;

/**
 * 萤石回看信息bean
 */
public class EzSeeBackInfoBean {
    /**
     * 是否有回看录像
     */
    public boolean hasSeeBack;

    /**
     * 历史录像时间
     */
    public ArrayList<String> dateDurationList;

}
