/*
 * Measures elapsed wall-clock time across a flow and logs it. start records both the start time
 * and the last-point time. Each midPoint logs the milliseconds since the previous point and then
 * moves that point forward, and end logs the total since start. All callers share one lazily
 * created instance, so the tags and times are global state.
 */
package com.cydetec.decoration.workflow.base.utils;

import com.ke.live.basic.utils.LogUtil;

/**
 * 优化追踪事件类
 * <p>
 * 单例模式，全局共享。根据需要在欲优化范围的：
 * 开始处调用 start( )    一次
 * 结束处调用 end( )      一次
 * <p>
 * 方法start( )与end( )之间可调用一个或多个midPoint( )，输出距上一个点的耗时，
 * 中间点的tag可通过setMiddleTag( )设置。
 */
public class FlowEventTimeTracer {
    public static String ossUploadTag = "Ossupload";
    private static FlowEventTimeTracer instance;

    private String tag = "FlowEventTimeTracer";
    private String middleTag = "FlowEventTimeTracer_mMiddleTag";
    private long startTime = 0;
    private long lastTime = 0;

    public static FlowEventTimeTracer getInstance() {
        if (instance == null) {
            instance = new FlowEventTimeTracer();
        }
        return instance;
    }

    public FlowEventTimeTracer setTag(String s) {
        tag = s;
        return instance;
    }

    public FlowEventTimeTracer setMiddleTag(String s) {
        middleTag = s;
        return instance;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        LogUtil.d(tag, "STARTTTTT tracer in >>\"" + startTime);
    }

    public void midPoint() {
        // Example: start at 1000 ms, then a midPoint at 1250 logs 250, and a second midPoint at
        // 1400 logs 150.
        LogUtil.d(tag, "\t\tMIDDLE point tracer with >>\"" + middleTag + "\"<< " + (System.currentTimeMillis() - lastTime));
        lastTime = System.currentTimeMillis();
    }

    public void end() {
        LogUtil.d(tag, "ENDDDDDDD point tracer in >>\"" + (System.currentTimeMillis() - startTime));
        // Only startTime is reset, not lastTime, so calling end again before start logs the whole
        // current epoch time as the total.
        startTime = 0;
    }

}
