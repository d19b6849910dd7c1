/*
 * Static helpers that turn exceptions and thread stacks into size-bounded text for crash reports,
 * and print a crash summary to the log. Each method first hands its arguments to PatchProxy.proxy
 * with its own numeric index and returns the proxy result whenever isSupported is true, running
 * its own body only otherwise. Stack frames are formatted the same way throughout, one
 * tab-indented "at" line per frame, and per-thread maps are keyed as "name(id)".
 * getOtherStacktraces gathers and trims the stacks of the threads not named main, then hands them
 * to getStacktraces for formatting.
 */
package com.ke.crashly.crash;

import android.content.Context;
import android.os.Looper;

import com.ke.crashly.LJCLog;
import com.ke.crashly.common.LJCStringUtils;
import com.ke.crashly.common.LJCTimeUtils;
import com.ke.httpserver.utils.LJQAppInfoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LJExceptionUtils {
    /**
     * Shared by every PatchProxy.proxy call in this class; the proxy result decides whether a
     * method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getLimitMessage(Throwable throwable, int limitSize) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{throwable, new Integer(limitSize)}, null, changeQuickRedirect, true, 680, new Class[]{Throwable.class, Integer.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // A null message yields an empty string rather than null, so callers can concatenate the
        // result directly.
        if (throwable.getMessage() == null) {
            return "";
        }
        // Keeps the first limitSize characters and appends a notice; e.g. limit 3 with message
        // "abcdef" gives "abc" plus the cut notice, so the result is longer than limitSize.
        if (throwable.getMessage().length() > limitSize) {
            return throwable.getMessage().substring(0, limitSize) + "\n[Message over limit size:" + limitSize + ", has been cutted!]";
        }
        return throwable.getMessage();
    }

    public static String getLimitStacktrace(Throwable throwable, int limitSize) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{throwable, new Integer(limitSize)}, null, changeQuickRedirect, true, 681, new Class[]{Throwable.class, Integer.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        } else if (throwable == null) {
            return null;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                if (throwable.getStackTrace() != null) {
                    for (StackTraceElement element : throwable.getStackTrace()) {
                        // The size test runs before a frame is appended, so output can exceed
                        // limitSize by one frame line plus the notice. With limit 100 and
                        // 40-character lines, 80 is under 100 and lets a third line in (120), and
                        // the fourth frame triggers the cut. A limitSize of zero or less disables
                        // the limit.
                        if (limitSize > 0 && stringBuilder.length() >= limitSize) {
                            return stringBuilder.append("\n[Stack over limit size :").append(limitSize).append(" , has been cutted !]").toString();
                        }
                        stringBuilder.append("\tat ").append(element.toString()).append("\n");
                    }
                }
            } catch (Throwable error) {
                // An error while reading frames is only logged; whatever was built so far is still
                // returned.
                LJCLog.w("gen stack error %s", error.toString());
            }
            return stringBuilder.toString();
        }
    }

    public static Map<String, String> getLimitAllStacktraces(int limitSize) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(limitSize)}, null, changeQuickRedirect, true, 682, new Class[]{Integer.TYPE}, Map.class);
        if (patchProxyResult.isSupported) {
            return (Map) patchProxyResult.result;
        }
        Map<String, String> hashMap = new HashMap<>();
        // Snapshot of every live thread's stack; threads whose stack is null or empty are left out
        // of the result.
        Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
        if (stackTraces == null) {
            return null;
        }
        for (Map.Entry entry : stackTraces.entrySet()) {
            if (!(entry.getValue() == null || ((StackTraceElement[]) entry.getValue()).length == 0)) {
                StringBuilder stringBuilder = new StringBuilder();
                for (StackTraceElement stackTraceElement : (StackTraceElement[]) entry.getValue()) {
                    // Same rule as getLimitStacktrace: the check precedes the append, limitSize of
                    // zero or less means unlimited, and once over the limit the notice is added
                    // and the remaining frames are dropped.
                    if (limitSize <= 0 || stringBuilder.length() < limitSize) {
                        stringBuilder.append("\tat ").append(stackTraceElement.toString()).append(
                                "\n");
                    } else {
                        stringBuilder.append("\n[Stack over limit size :").append(limitSize).append(" , has been cutted !]");
                        break;
                    }
                }
                // The key combines name and id, since thread names alone need not be distinct.
                hashMap.put(((Thread) entry.getKey()).getName() + "(" + ((Thread) entry.getKey()).getId() + ")", stringBuilder.toString());
            }
        }
        return hashMap;
    }

    public static StackTraceElement[] getMainThreadStackTrace() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 683, new Class[0], StackTraceElement[].class);
        if (patchProxyResult.isSupported) {
            return (StackTraceElement[]) patchProxyResult.result;
        }
        // Reads the stack of the thread that owns the main Looper, whichever thread calls this.
        return Looper.getMainLooper().getThread().getStackTrace();
    }

    /**
     * Pairs threads and stacks by index and formats each stack in full with no size limit. Null or
     * empty input returns null. A pair with a null thread or a null stack is skipped, so null
     * slots in threadArr are harmless.
     */
    public static Map<String, String> getStacktraces(Thread[] threadArr, List<StackTraceElement[]> list) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{threadArr, list}, null, changeQuickRedirect, true, 684, new Class[]{Thread[].class, List.class}, Map.class);
        if (patchProxyResult.isSupported) {
            return (Map) patchProxyResult.result;
        } else if (threadArr == null || threadArr.length == 0 || list == null || list.isEmpty()) {
            return null;
        } else {
            Map<String, String> map = new HashMap<>();
            // Bounds the loop by the shorter input; e.g. 5 thread slots and 3 stacks visit indices
            // 0 to 2 only.
            int min = Math.min(threadArr.length, list.size());
            for (int i = 0; i < min; i++) {
                StringBuilder stringBuilder = new StringBuilder();
                if (!(list.get(i) == null || threadArr[i] == null)) {
                    for (StackTraceElement stackTraceElement : list.get(i)) {
                        stringBuilder.append("\tat ").append(stackTraceElement.toString()).append("\n");
                    }
                    map.put(threadArr[i].getName() + "(" + threadArr[i].getId() + ")", stringBuilder.toString());
                }
            }
            return map;
        }
    }

    public static Map<String, String> getOtherStacktraces() {
        int i = 0;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 685, new Class[0], Map.class);
        if (patchProxyResult.isSupported) {
            return (Map) patchProxyResult.result;
        }
        Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
        // Sized for all threads including main, so a slot stays null for each skipped thread;
        // getStacktraces stops at the list size and never reaches those slots.
        Thread[] threadArr = new Thread[stackTraces.size()];
        List<StackTraceElement[]> linkedList = new LinkedList<>();
        // One strategy instance is reused for every thread; each stack is trimmed before
        // formatting, so these traces are bounded by the strategy rather than by a character
        // limit.
        LJMiddleOutFallbackStrategy trimmingStrategy = new LJMiddleOutFallbackStrategy(1024, new LJRemoveRepeatsStrategy(10));
        for (Map.Entry next : stackTraces.entrySet()) {
            // Threads named main, in any letter case, are excluded; i counts only kept threads, so
            // the array and the list stay aligned by index. If no other thread exists, the list is
            // empty and null is returned.
            if (!((Thread) next.getKey()).getName().equalsIgnoreCase("main")) {
                threadArr[i] = (Thread) next.getKey();
                linkedList.add(trimmingStrategy.getTrimmedStackTrace((StackTraceElement[]) next.getValue()));
                i++;
            }
        }
        return getStacktraces(threadArr, linkedList);
    }

    public static String getStackTrace(Throwable throwable) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{throwable}, null, changeQuickRedirect, true, 686, new Class[]{Throwable.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // A null throwable gives an empty string.
        if (throwable == null) {
            return "";
        }
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            // printStackTrace writes the full trace including the cause chain, so unlike the
            // limited helpers this output is unbounded.
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            printWriter.close();
            return stringWriter.getBuffer().toString();
        } catch (Throwable error) {
            // On failure the literal "fail" is returned, never null.
            LJCLog.w("getStackTrace exception %s", error.toString());
            return "fail";
        }
    }

    /**
     * Writes a framed crash summary at error level through LJCLog, with app details taken from the
     * LJQAppInfoManager for context. The thread and detailReportBean lines are omitted when those
     * arguments are null, and the stack is printed only when LJCStringUtils.isEmpty reports it
     * non-empty.
     */
    public static void printCrashInfo(Context context, String type, String crashTime, String processName, Thread thread, String crashStack, LJCrashDetailBean detailReportBean) {
        if (!PatchProxy.proxy(new Object[]{context, type, crashTime, processName, thread, crashStack, detailReportBean}, null, changeQuickRedirect, true, 687, new Class[]{Context.class, String.class, String.class, String.class, Thread.class, String.class, LJCrashDetailBean.class}, Void.TYPE).isSupported) {
            LJQAppInfoManager appInfoManager = LJQAppInfoManager.getInstance(context);
            LJCLog.e("#++++++++++Record By Crashly++++++++++#");
            LJCLog.e("# PKG NAME: %s", appInfoManager.getPackageName());
            LJCLog.e("# APP VER: %s(%s)", appInfoManager.getPkgVerName(), appInfoManager.getPkgVerCode());
            // launchTime is formatted through Date and LJCTimeUtils, while crashTime is printed
            // exactly as passed.
            LJCLog.e("# LAUNCH TIME: %s", LJCTimeUtils.format2DateString(new Date(appInfoManager.launchTime)));
            LJCLog.e("# CRASH TYPE: %s", type);
            LJCLog.e("# CRASH TIME: %s", crashTime);
            LJCLog.e("# CRASH PROCESS: %s", processName);
            if (thread != null) {
                LJCLog.e("# CRASH THREAD: %s", thread.getName());
            }
            if (detailReportBean != null) {
                LJCLog.e("# REPORT ID: %s", detailReportBean.reportId);
                LJCLog.e("# CRASH DEVICE: %s", appInfoManager.deviceModel);
                LJCLog.e("# RUNTIME AVAIL RAM:%d ROM:%d", Long.valueOf(detailReportBean.availableRAM), Long.valueOf(detailReportBean.availableROM));
                LJCLog.e("# RUNTIME TOTAL RAM:%d ROM:%d", Long.valueOf(detailReportBean.totalRAM), Long.valueOf(detailReportBean.totalROM));
            }
            if (!LJCStringUtils.isEmpty(crashStack)) {
                LJCLog.e("# CRASH STACK: ");
                LJCLog.e(crashStack);
            }
            LJCLog.e("#++++++++++++++++++++++++++++++++++++++++++#");
        }
    }
}
