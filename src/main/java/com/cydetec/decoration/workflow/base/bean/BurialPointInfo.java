/*
 * Pairs two maps, one with String values and one with arbitrary Object values, and exposes them
 * through getters. The maps are stored as passed, so later changes made by the caller show
 * through.
 */
package com.cydetec.decoration.workflow.base.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class BurialPointInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    Map<String, String> rtnMap;
    Map<String, Object> actionMap;

    public BurialPointInfo(Map<String, String> rtnMap, Map<String, Object> actionMap) {
        this.rtnMap = rtnMap;
        this.actionMap = actionMap;
    }

    public Map<String, String> getRtnMap() {
        return rtnMap;
    }

    public Map<String, Object> getActionMap() {
        return actionMap;
    }
}
