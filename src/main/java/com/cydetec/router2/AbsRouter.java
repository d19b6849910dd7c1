/*
 * Implements the builder half of IRouter. Every setter writes into the one RouteRequest created in
 * the constructor and returns this, so calls can be chained before a subclass acts on the request.
 * The constructor turns the URI's query string into a Bundle. Callers then add keyed extras
 * through the many with overloads, all of which funnel into withInnerMethod. parseParams and the
 * with methods first ask PatchProxy.proxy whether to substitute a result, while the plain setters
 * such as requestCode, addFlags and anim write their fields directly.
 */
package com.cydetec.router2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import com.cydetec.router2.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Left abstract so that a subclass supplies the remaining IRouter operations that act on the
 * filled request.
 */
public abstract class AbsRouter implements IRouter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so code in this package can read the request that the builder calls have
     * filled.
     */
    RouteRequest mRequest;

    /**
     * The request is created before parsing because parseParams stores its bundle on mRequest.
     */
    public AbsRouter(String uri) {
        mRequest = new RouteRequest(uri);

        parseParams(uri);
    }

    /**
     * Turns each query parameter of the URI into a Bundle entry and passes that bundle to the
     * request's setBundle. A name with several values becomes a String array, and a name with one
     * value becomes a plain String. Example: a query of id=7&tag=a&tag=b yields id as the string 7
     * and tag as the array {a, b}.
     */
    public void parseParams(String uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 10434, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // A null URI skips parsing, so setBundle is not called from here.
        if (uri == null)
            return;

        Uri pUri = Uri.parse(uri);
        // Uri.getQueryParameterNames throws UnsupportedOperationException for a non-hierarchical
        // URI such as mailto:x, so such a string fails inside the constructor.
        Set<String> qNames = pUri.getQueryParameterNames();
        Bundle bundle = new Bundle();
        for (String qName : qNames) {
            List<String> qValues = pUri.getQueryParameters(qName);
            // Values stay strings and are never converted, so a receiver that asks the bundle for
            // id as an int gets the default, not 7.
            if (qValues.size() > 1) {
                bundle.putStringArray(qName, qValues.toArray(new String[0]));
            } else if (qValues.size() == 1) {
                bundle.putString(qName, qValues.get(0));
            }
        }
        // Reached even when the query is empty, so any non-null URI that parses gives the request
        // a bundle, possibly an empty one.
        mRequest.setBundle(bundle);
    }

    // ---------- direct methods
    @Override
    public IRouter requestCode(int requestCode) {
        // Stored as given; this setter runs no PatchProxy check.
        mRequest.mRequestCode = requestCode;
        return this;
    }

    @Override
    public IRouter with(Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 10435,
                new Class[]{Bundle.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        // A null or empty bundle never reaches setBundle, so whatever parseParams stored from the
        // query is left untouched.
        if (bundle != null && !bundle.isEmpty()) {
            mRequest.setBundle(bundle);
        }
        return this;
    }

    /**
     * Common sink for every keyed with overload. The typed overloads differ only in the class
     * array they pass to PatchProxy, and each ends by storing its value in mRequest.mParamMap
     * under key.
     */
    private IRouter withInnerMethod(String key, Object value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10436,
                new Class[]{String.class, Object.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        // A null value is dropped with a warning instead of being stored, so this method never
        // maps a key to null, and the call still returns this so the chain continues.
        if (value == null) {
            LogUtil.w("Ignored: The extra value is null.");
        } else {
            mRequest.mParamMap.put(key, value);
        }
        return this;
    }

    @Override
    public IRouter setPluginPackageName(String PluginPackageName) {
        // Stored verbatim, including null; no PatchProxy check runs here.
        mRequest.mPluginPackageName = PluginPackageName;
        return this;
    }

    // ---------- extra param methods
    @Override
    public IRouter with(String key, Bundle value) {
        // Stores the bundle as one nested value under key in the parameter map. By contrast,
        // with(Bundle) hands a whole bundle to setBundle.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10437,
                new Class[]{String.class, Bundle.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    /**
     * The boxed parameter types let a caller pass null, which withInnerMethod then drops. A
     * literal null needs a cast, because many reference overloads would match it.
     */
    @Override
    public IRouter with(String key, Byte value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10438,
                new Class[]{String.class, Byte.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, Short value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10439,
                new Class[]{String.class, Short.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    /**
     * A literal call such as with(key, 5) autoboxes to Integer and lands here, while with(key, 5L)
     * picks the Long overload instead.
     */
    @Override
    public IRouter with(String key, Integer value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10440,
                new Class[]{String.class, Integer.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, Long value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10441,
                new Class[]{String.class, Long.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, Character value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10442,
                new Class[]{String.class, Character.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, Boolean value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10443,
                new Class[]{String.class, Boolean.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, Float value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10444,
                new Class[]{String.class, Float.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, Double value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10445,
                new Class[]{String.class, Double.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    /**
     * A String argument picks this overload over the CharSequence one because String is the more
     * specific type.
     */
    @Override
    public IRouter with(String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10446,
                new Class[]{String.class, String.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, CharSequence value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10447,
                new Class[]{String.class, CharSequence.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    /**
     * Each array overload only tags its PatchProxy call with the array's class and passes the
     * value to withInnerMethod unchanged.
     */
    @Override
    public IRouter with(String key, byte[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10448,
                new Class[]{String.class, byte[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, short[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10449,
                new Class[]{String.class, short[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, int[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10450,
                new Class[]{String.class, int[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, long[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10451,
                new Class[]{String.class, long[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, char[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10452,
                new Class[]{String.class, char[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, boolean[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10453,
                new Class[]{String.class, boolean[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, CharSequence[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10454,
                new Class[]{String.class, CharSequence[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, String[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10455,
                new Class[]{String.class, String[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, float[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10456,
                new Class[]{String.class, float[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, double[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10457,
                new Class[]{String.class, double[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    /**
     * The raw ArrayList and SparseArray parameters accept any element type, and nothing here
     * checks what the elements are.
     */
    @Override
    public IRouter with(String key, ArrayList value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10458,
                new Class[]{String.class, ArrayList.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, SparseArray value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10459,
                new Class[]{String.class, SparseArray.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    /**
     * Objects a Bundle cannot carry, such as a Context or an IRouterCallback, are accepted too, so
     * the parameter map is not limited to bundle-compatible values.
     */
    @Override
    public IRouter with(String key, Context value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 10460,
                new Class[]{String.class, Context.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, IRouterCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, callback}, this, changeQuickRedirect, false, 10461,
                new Class[]{String.class, IRouterCallback.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, callback);
    }

    // ---------- intent methods
    @Override
    public IRouter addFlags(int flags) {
        // Bitwise OR accumulates flags across calls: addFlags(0x1) followed by addFlags(0x4)
        // leaves both bits set, and nothing in this class clears a flag once it is added.
        mRequest.mFlags |= flags;
        return this;
    }

    @Override
    public IRouter setData(Uri data) {
        // setData, setType and setAction each overwrite the previous value; unlike addFlags, they
        // do not accumulate.
        mRequest.mData = data;
        return this;
    }

    @Override
    public IRouter setType(String type) {
        mRequest.mType = type;
        return this;
    }

    @Override
    public IRouter setAction(String action) {
        mRequest.mAction = action;
        return this;
    }

    // ---------- others
    @Override
    public IRouter anim(int enterAnim, int exitAnim) {
        // The two animation values are always set together, so this class offers no way to change
        // only one.
        mRequest.mEnterAnim = enterAnim;
        mRequest.mExitAnim = exitAnim;
        return this;
    }
}
