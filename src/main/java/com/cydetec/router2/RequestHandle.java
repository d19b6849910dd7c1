package com.cydetec.router2;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * One link in a chain of route handlers. A handle that cannot serve a request passes it to the one
 * set with setNext.
 */
public interface RequestHandle {

    RequestHandle EMPTY = new EmptyRequestHandle();

    /**
     *
     * @param context context
     * @return fragment
     */
    Object getFragment(Context context);

    /**
     *
     * @param context context
     * @return navigate
     */
    boolean navigate(Context context);

    /**
     *
     * @param fragment fragment
     * @return navigate
     */
    boolean navigate(android.support.v4.app.Fragment fragment);

    /**
     *
     * @param fragment fragment
     * @return navigate
     */
    boolean navigate(Fragment fragment);

    /**
     *
     * @param context context
     * @return 生成的Intent
     */
    Intent getIntent(Context context);

    /**
     * @param context context
     * @return Bundle
     */
    Bundle ipc(Context context);

    /**
     * method
     *
     * @param uri Uri
     * @return Object
     */
    Object call(String uri);

    /**
     * method
     *
     * @return Object
     */
    Object call();

    /**
     * setNext
     *
     * @param next RequestHandle
     */
    void setNext(RequestHandle next);
}
