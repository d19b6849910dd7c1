/*
 * A cursor with one column and no rows whose only payload is a binder in its extras Bundle under
 * "servicechannel". The binder is wrapped in ParcelBinder so the Bundle can carry it, and callers
 * read it through getExtras.
 */
package com.cydetec.svcmanager;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ServiceCursor extends MatrixCursor{
    public static ChangeQuickRedirect changeQuickRedirect;

    Bundle extras = new Bundle();

    static final String[] SERVICE_COLUMNS = {"s"};
    static final ServiceCursor create(IBinder blinder){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{blinder}, null, changeQuickRedirect, true, 18520, new Class[]{IBinder.class}, ServiceCursor.class);
        if (result.isSupported) {
            return (ServiceCursor) result.result;
        } else {
            return new ServiceCursor(SERVICE_COLUMNS, blinder);
        }
    }

    private ServiceCursor(String[] columnNames, IBinder binder) {
        super(columnNames);
        // getExtras returns this same Bundle instance, so the binder is set once here at
        // construction.
        extras.putParcelable("servicechannel", new ParcelBinder(binder));
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }
}
