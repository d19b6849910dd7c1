/*
 * Carries a label as a code and name pair and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair: the fields are written and read back in
 * the same order, code then name. CREATOR is the entry point Android uses to rebuild instances.
 */
package com.cydetec.decoration.workflow.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LabelBean implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String labelCode;
    private String labelName;

    /**
     * Leaves both fields null for later setters.
     */
    public LabelBean() {
    }

    public LabelBean(String labelCode, String labelName) {
        this.labelCode = labelCode;
        this.labelName = labelName;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping the two reads would silently
     * swap code and name.
     */
    public LabelBean(Parcel in) {
        this.labelCode = in.readString();
        this.labelName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(i)}, this, changeQuickRedirect, false, 6257, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(labelCode);
        dest.writeString(labelName);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    public static final Creator<LabelBean> CREATOR = new Creator<LabelBean>() {
        @Override
        public LabelBean createFromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 6258, new Class[]{Parcel.class}, LabelBean.class);
            // Falls back to the Parcel constructor unless a Robust patch returns its own instance.
            return proxy.isSupported ? (LabelBean) proxy.result : new LabelBean(in);
        }

        @Override
        public LabelBean[] newArray(int size) {
            return new LabelBean[size];
        }
    };

}
