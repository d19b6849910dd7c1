/*
 * Turns a RouteRequest into an Intent, a fragment instance or the result of a static method, and
 * hands the request on to the next RequestHandle in a chain when this handle has no static method
 * for it. Subclasses supply findMethodTarget; call() invokes that method reflectively, taking its
 * arguments from the request's mDataMap by the keys in each parameter's @Param annotation. The
 * static injectParams finds a generated injector class for an Activity or Fragment and caches it
 * in RouteTableHub.injectors. Each method first asks PatchProxy.proxy and returns the proxied
 * result when isSupported is true.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ke.ljplugin.LjPluginClassLoader;
import com.ke.ljplugin.PluginDexClassLoader;
import com.cydetec.router2.annotation.Param;
import com.cydetec.router2.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;

public abstract class BaseHandle implements RequestHandle {
    private static final String TAG = "BaseHandle";
    /**
     * Static, so one value is shared by all handlers, and it is passed to every PatchProxy.proxy
     * call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor sets this to EMPTY, so call() always has a handle to delegate to even when
     * setNext is never called.
     */
    protected RequestHandle mNext;
    protected RouteRequest mRequest;

    /**
     * Appended to a class's canonical name to form the injector's class name, for example a.b.Main
     * becomes a.b.Main$$Router$$ParamInjector.
     */
    protected static final String INJECT_INNER_CLASS_NAME = "$$Router$$ParamInjector";

    /**
     * Canonical names of the primitives and String, such as "int" for int.class, compared with
     * parameter type names to pick a default or a conversion.
     */
    private static String intType = int.class.getCanonicalName();
    private static String longType = long.class.getCanonicalName();
    private static String floatType = float.class.getCanonicalName();
    private static String doubleType = double.class.getCanonicalName();
    private static String byteType = byte.class.getCanonicalName();
    private static String shortType = short.class.getCanonicalName();
    private static String StringType = String.class.getCanonicalName();

    /**
     * Returns the static method that serves mRequest, or null so that call() moves on to mNext.
     */
    public abstract Method findMethodTarget();

    public BaseHandle(RouteRequest request) {
        mRequest = request;
        mNext = EMPTY;
    }

    @Override
    public void setNext(RequestHandle next) {
        mNext = next;
    }

    public static void injectParams(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 7871, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        if (!(obj instanceof Activity) && !(obj instanceof Fragment)
                && !(obj instanceof android.app.Fragment)) {
            LogUtil.w(TAG,
                    "The obj you passed must be an instance of Activity or Fragment.");
            return;
        }
        String activityName = obj.getClass().getCanonicalName();

        Class<?> injector = null;
        // On a cache miss the class is loaded without initializing it, through the target object's
        // own class loader. A missing class is not cached, so each later call tries again and logs
        // again.
        if (!RouteTableHub.injectors.containsKey(activityName)) {
            try {

                injector = Class.forName(activityName + INJECT_INNER_CLASS_NAME,
                        false, obj.getClass().getClassLoader());
                RouteTableHub.injectors.put(activityName, (Class<ParamInjector>) injector);
            } catch (ClassNotFoundException ex) {
                LogUtil.e(TAG, "Inject params failed.", ex);
                return;
            }
        } else {
            injector = RouteTableHub.injectors.get(activityName);
        }

        // A new injector is created on every call, and any failure in construction or in inject is
        // logged rather than rethrown.
        try {
            ParamInjector injectorInstance = (ParamInjector) injector
                    .newInstance();
            injectorInstance.inject(obj);
        } catch (Exception e) {
            LogUtil.e(TAG, "Inject params failed.", e);
        }
    }

    /**
     * An explicit class is used only when it is an Activity subclass and context is non-null;
     * otherwise the request's action is used, and with neither the method returns null.
     */
    public Intent generateIntent(Context context, Class<?> clz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, clz}, this, changeQuickRedirect, false, 7872,
                new Class[]{Context.class, Class.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent();
        //优先级 explicit > implicit
        if (clz != null && context != null && Activity.class.isAssignableFrom(clz)) {
            //1.显示指定跳转
            intent.setClass(context, clz);
        } else if (mRequest.mAction != null) {
            //2.隐式调用
            intent.setAction(mRequest.mAction);
        } else {
            //if action and clz are all null ,then Intent is invalid
            return null;
        }
        Bundle bundle = mRequest.getBundle();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (mRequest.mType != null) {
            intent.setType(mRequest.mType);
        }
        if (mRequest.mFlags != 0) {
            intent.addFlags(mRequest.mFlags);
        }
        // mData takes precedence over mUri. setDataAndType sets data and type together, so the
        // Intent ends with this data and with mType, or null for either.
        Uri data = mRequest.mData != null ? mRequest.mData : mRequest.mUri;
        intent.setDataAndType(data, mRequest.mType);
        return intent;
    }

    /**
     * Needs a public no-argument constructor. The support Fragment is tried first, then the
     * platform Fragment; a failed instantiation is logged and the method falls through, so the
     * result is null for any other class or on failure.
     */
    public Object generateFragment(Class<?> clz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clz}, this, changeQuickRedirect, false, 7873,
                new Class[]{Class.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        if (Fragment.class.isAssignableFrom(clz)) {
            try {
                Fragment fragment = (Fragment) clz.newInstance();
                Bundle bundle = mRequest.getBundle();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                return fragment;
            } catch (Exception e) {
                LogUtil.e(TAG, String.format(
                        "generate %s instance failed for uri: %s", clz,
                        mRequest.mUri), e);
            }
        }
        if (android.app.Fragment.class.isAssignableFrom(clz)) {
            try {
                android.app.Fragment fragment = (android.app.Fragment) clz
                        .newInstance();
                Bundle bundle = mRequest.getBundle();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                return fragment;
            } catch (Exception e) {
                LogUtil.e(TAG, String.format(
                        "generate %s instance failed for uri: %s", clz,
                        mRequest.mUri), e);
            }
        }
        return null;
    }

    @Override
    public Object call() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7874, new Class[0],
                Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // When this handle has no target and the next one is the empty terminator, a not-found
        // error is sent with "call" as its label, and the request is still delegated, which
        // returns null.
        Method method = findMethodTarget();
        if (method != null) {
            return invokeMethod(method);
        } else if (mNext instanceof EmptyRequestHandle) {
            Router.sendNoFindError(mRequest.getCompleteSchema(), "call");
        }

        return mNext.call();
    }

    @Override
    public Object call(final String method) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{method}, this, changeQuickRedirect, false, 7875,
                new Class[]{String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // The method argument does not choose the target; it is only used as the label of the
        // not-found error and passed along the chain.
        Method methodTarget = findMethodTarget();
        if (methodTarget != null) {
            return invokeMethod(methodTarget);
        } else if (mNext instanceof EmptyRequestHandle) {
            Router.sendNoFindError(mRequest.getCompleteSchema(), method);
        }

        return mNext.call(method);
    }

    /**
     * Only static methods are supported, since the receiver is null. Any exception, including a
     * NumberFormatException from argument conversion or an exception thrown by the target, is
     * logged and null is returned, so a null result may also mean failure.
     */
    public Object invokeMethod(Method method) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{method}, this, changeQuickRedirect, false, 7876,
                new Class[]{Method.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        if (method != null) {
            // Lets private static methods be invoked too.
            method.setAccessible(true); // Suppress Java language access
            // checking
            try {
                // invoke static method, so the invoke target is null
                return method.invoke(null, getMethodParamValues(method, mRequest));
            } catch (Exception e) {
                LogUtil.e(TAG, "invoke static method failed", e);
            }
        }
        return null;
    }

    /**
     * @return an object array which match the @Param's value
     */
    public Object[] getMethodParamValues(Method method,
                                         RouteRequest requestInstance) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{method, requestInstance}, this, changeQuickRedirect,
                false, 7877, new Class[]{Method.class, RouteRequest.class}, Object[].class);
        if (result.isSupported) {
            return (Object[]) result.result;
        }
        Annotation[][] annotations = method.getParameterAnnotations();
        // A method with no parameters yields null, which Method.invoke accepts as an empty
        // argument list.
        if (annotations == null || annotations.length == 0) {
            return null;
        }
        Type[] types = method.getGenericParameterTypes();
        String[] classType = new String[types.length];
        Object[] defaultValues = new Object[types.length];
        int i = 0;
        for (Type type : types) {
            // Each parameter type must be a plain class: a parameterized type such as List<String>
            // is not a Class, and this cast throws.
            Class<?> paramType = (Class<?>) type;
            classType[i] = paramType.getCanonicalName();
            ++i;
        }
        // The slot for a parameter stays null unless that parameter carries @Param.
        String[][] paramValues = new String[annotations.length][];
        i = 0;
        for (Annotation[] annotate : annotations) {
            for (Annotation annotation : annotate) {

                Class<? extends Annotation> annotationType = annotation
                        .annotationType();
                String annotationName = annotationType.getCanonicalName();
                // Matched by canonical name rather than by the annotation's class object.
                if (Param.class.getCanonicalName().equals(annotationName)) {
                    try {
                        Method annoMethod = annotationType
                                .getDeclaredMethod("value"); // value is the
                        // default name
                        // of Param
                        paramValues[i] = (String[]) annoMethod
                                .invoke(annotation);

                        // The default is chosen by the parameter's type name, so an int parameter
                        // reads intDef.
                        defaultValues[i] = getDefaultValue(annotationType, annotation, classType[i]);
                    } catch (Exception e) {
                        LogUtil.e(TAG,
                                "annotation Param no method named 'value'", e);
                    }
                }
            }
            ++i;
        }
        Object[] values = new Object[paramValues.length];
        // Defaults are only applied inside this branch; with a null or empty map, every argument
        // stays null.
        if (requestInstance.mDataMap != null && requestInstance.mDataMap.size() > 0) {
            int vi = 0;
            for (String[] valuesArray : paramValues) {
                for (String key : valuesArray) {
                    Object value = requestInstance.mDataMap.get(key);
                    if (key != null && value != null) {
                        if (isNeedTypeConversion(value, classType[vi])) {
                            values[vi] = doConversion(value, classType[vi]);
                        } else {
                            values[vi] = value;
                        }
                        // The first key found wins, and later keys in the same @Param are ignored.
                        break;
                    }
                }
                // A parameter whose type has no default member, such as boolean, stays null here.
                if (values[vi] == null) {
                    values[vi] = defaultValues[vi];
                }
                ++vi;
            }
        }

        LogUtil.i(
                TAG,
                "match uri query parameter to method parameter by annotation, get invoke value array:"
                        + Arrays.toString(values));
        return values;
    }

    /**
     * Reads the annotation member that matches the parameter type, for example "long" reads
     * longDef and String reads strDef, and returns null for any other type. A missing member
     * throws NoSuchMethodException, which the caller logs.
     */
    private Object getDefaultValue(Class<? extends Annotation> annotationType, Annotation annotation, String classType) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{annotationType, annotation, classType}, this,
                changeQuickRedirect, false, 7878, new Class[]{Class.class, Annotation.class, String.class},
                Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        Object result = null;
        if (classType.equals(intType))
            result = annotationType.getDeclaredMethod("intDef").invoke(annotation);
        else if (classType.equals(longType))
            result = annotationType.getDeclaredMethod("longDef").invoke(annotation);
        else if (classType.equals(floatType))
            result = annotationType.getDeclaredMethod("floatDef").invoke(annotation);
        else if (classType.equals(doubleType))
            result = annotationType.getDeclaredMethod("doubleDef").invoke(annotation);
        else if (classType.equals(byteType))
            result = annotationType.getDeclaredMethod("byteDef").invoke(annotation);
        else if (classType.equals(shortType))
            result = annotationType.getDeclaredMethod("shortDef").invoke(annotation);
        else if (classType.equals(StringType)) {
            result = annotationType.getDeclaredMethod("strDef").invoke(annotation);
        }
        return result;
    }

    /**
     * Only a String value bound to an int or long parameter is converted; any other value is
     * passed to invoke unchanged.
     */
    private boolean isNeedTypeConversion(Object value, String paramType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value, paramType}, this, changeQuickRedirect, false,
                7879, new Class[]{Object.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return value instanceof String
                && (paramType.equals(intType) || paramType.equals(longType));
    }

    private Object doConversion(Object value, String paramType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value, paramType}, this, changeQuickRedirect, false,
                7880, new Class[]{Object.class, String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // A non-numeric string such as "abc" throws NumberFormatException here; it propagates out
        // of getMethodParamValues to the catch in invokeMethod.
        if (paramType.equals(intType)) {
            return Integer.valueOf((String) value);
        } else if (paramType.equals(longType)) {
            return Long.parseLong((String) value);
        }

        return value;
    }

    public ClassLoader getMainClassLoader() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7881, new Class[0],
                ClassLoader.class);
        if (result.isSupported) {
            return (ClassLoader) result.result;
        }
        // When this class was loaded by a plugin loader, the loader's private mHostClassLoader
        // field is read to reach the host's loader. If that fails, the error is logged and the
        // plugin loader itself is returned.
        ClassLoader classLoader = this.getClass().getClassLoader();
        if (isPluginClassLoader()) {
            try {
                Field mHostClassLoaderField = classLoader.getClass().getDeclaredField("mHostClassLoader");
                mHostClassLoaderField.setAccessible(true);
                classLoader = (ClassLoader) mHostClassLoaderField.get(classLoader);
            } catch (Exception e) {
                LogUtil.e(TAG, "get main class loader error", e);
            }
        }
        return classLoader;
    }

    public boolean match(Uri uri, String pathPrefix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, pathPrefix}, this, changeQuickRedirect, false,
                7882, new Class[]{Uri.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return uri != null && uri.toString().startsWith(pathPrefix);
    }

    public boolean isPluginClassLoader() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7883, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The loader's class is compared by name with three plugin loader types, and only when
        // PluginRouteTableHub reports that the plugin framework is present.
        String loaderName = this.getClass().getClassLoader().getClass().getName();
        if (PluginRouteTableHub.hasPluginFramework() && (
                loaderName.equals(LjPluginClassLoader.class.getName()) ||
                        loaderName.equals(PluginDexClassLoader.class.getName()) ||
                        loaderName.equals("com.ke.ljplugin.PluginPathClassLoader")
        )) {
            return true;
        }
        return false;
    }
}
