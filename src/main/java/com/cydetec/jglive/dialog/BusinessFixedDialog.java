/*
 * DialogFragment that adds itself to a FragmentManager through its own transaction, under a tag
 * unique to the instance, committing with state loss allowed so that showing after the activity
 * has saved its state does not throw.
 */
package com.cydetec.jglive.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BusinessFixedDialog extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The tag comes from getDialogTag, so subclasses can change it by overriding that method.
     */
    public void showDialog(FragmentManager fm) {
        if (PatchProxy.proxy(new Object[]{fm}, this, changeQuickRedirect, false, 9974, new Class[]{FragmentManager.class}, Void.TYPE).isSupported) {
            return;
        }
        show(fm, getDialogTag());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.proxy(new Object[]{manager, tag}, this, changeQuickRedirect, false, 9975, new Class[]{FragmentManager.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // The commit is queued, so the dialog appears on a later main-thread pass rather than when
        // show returns.
        ft.commitAllowingStateLoss();
    }

    public String getDialogTag() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9976, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // For example, an instance whose hashCode is 12345 gets the tag "BaseDialog#12345", so two
        // live instances normally get distinct tags.
        return "BaseDialog" + "#" + hashCode();
    }
}
