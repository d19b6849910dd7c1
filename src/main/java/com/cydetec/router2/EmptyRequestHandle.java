/*
 * A terminal no-op RequestHandle: every navigate returns false, call, getIntent, ipc and
 * getFragment return null, and setNext ignores its argument, so a chain that reaches it stops
 * quietly. BaseHandle.call checks for this type to decide when to report that no route matched.
 */
package com.cydetec.router2;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;

public class EmptyRequestHandle implements RequestHandle {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean navigate(android.support.v4.app.Fragment caller) {
        return false;
    }

    @Override
    public boolean navigate(Context caller) {
        return false;
    }

    @Override
    public boolean navigate(Fragment caller) {
        return false;
    }

    @Override
    public Object call() {
        return null;
    }

    @Override
    public Object call(String method) {
        return null;
    }

    @Override
    public Intent getIntent(Context context) {
        return null;
    }

    @Override
    public Bundle ipc(Context context) {
        return null;
    }

    @Override
    public Object getFragment(Context context) {
        return null;
    }

    @Override
    public void setNext(RequestHandle next) {
    }
}
