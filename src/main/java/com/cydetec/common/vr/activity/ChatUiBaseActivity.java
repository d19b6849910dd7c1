/*
 * Base activity that applies a theme chosen by the subclass before the window is created, and
 * drops saved fragment state so a recreated screen starts without restored fragments.
 */
package com.cydetec.common.vr.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public abstract class ChatUiBaseActivity extends FragmentActivity {

    protected final String TAG = getClass().getSimpleName();

    public <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setTheme must run before super.onCreate to affect the window. A return of 0 keeps the
        // default theme.
        if (initThemeResId() != 0) {
            setTheme(initThemeResId());
        }
        super.onCreate(savedInstanceState);
    }

    public abstract int initThemeResId();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.remove("android:fragments");
        outState.remove("android:support:fragments");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
