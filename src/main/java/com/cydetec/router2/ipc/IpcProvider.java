/*
 * Content provider base that answers cross-process route queries. query builds an IService from
 * the class name that a subclass gives through getServiceName. It asks that service for a Bundle
 * keyed by the decoded query_key parameter, and returns the Bundle inside the extras of an
 * otherwise empty cursor. Insert, delete, update and getType do nothing, and a failed service
 * creation makes query return null.
 */
package com.cydetec.router2.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.cydetec.router2.util.LogUtil;

/**
 * 建立ContentProvider机制，专用于跨进程路由
 */
public abstract class IpcProvider extends ContentProvider {
    public static final String QUERY_KEY = "query_key";
    public static final String BIND_NAME = "route_provider_bundle";
    private static final String TAG = "IService";

    @Override
    public boolean onCreate() {
        LogUtil.i(TAG, "[onCreate] App = " + getContext().getApplicationContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        LogUtil.i(TAG, "[query] uri = " + (uri == null ? "null" : uri.toString()));

        return getCursor(uri);
    }

    /**
     * A new IService is created by reflection on every query, through its public no-argument
     * constructor; if the class cannot be found or instantiated, the error is logged and null is
     * returned.
     */
    private MatrixCursor getCursor(Uri uri) {
        IService iService = null;
        try {
            Class<?> myIServiceImpl = Class.forName(getServiceName());
            iService = (IService) myIServiceImpl.newInstance();
        } catch (Exception e) {
            LogUtil.e(TAG, "");
            e.printStackTrace();
        }
        if (iService != null) {
            String query = uri.getQueryParameter(QUERY_KEY);
            // The cursor has no columns and no rows; it only carries the extras, from which the
            // caller reads the service Bundle under BIND_NAME.
            MatrixCursor cursor = new MatrixCursor(new String[0]);
            cursor.setExtras(new Bundle());
            Bundle extras = cursor.getExtras();
            Bundle opBundle = iService.getBundle(Uri.decode(query));
            extras.putBundle(BIND_NAME, opBundle);
            return cursor;
        }
        return null;
    }

    abstract String getServiceName();

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        return 0;
    }
}
