/*
 * Describes one edited photo: the original image URL, the edited image URL, a position string and
 * a list of label codes. Build one in code with the no-argument constructor plus setters. As a
 * Parcelable, writeToParcel and the private Parcel constructor must keep the same field order, and
 * CREATOR is how Android rebuilds it.
 */
package com.cydetec.decoration.workflow.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class PhotoEditInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String originalImageUrl;
    private String imageUrl;
    private String position;
    /**
     * May be null. A null list is written as such and comes back as null rather than empty.
     */
    private List<String> labelCodes;

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public List<String> getLabelCodes() {
        return labelCodes;
    }

    public void setLabelCodes(List<String> labelCodes) {
        this.labelCodes = labelCodes;
    }

    public PhotoEditInfo() {

    }

    /**
     * Private, so only CREATOR builds an instance from a Parcel. The reads follow the write order:
     * original URL, URL, position, then the list.
     */
    private PhotoEditInfo(Parcel parcel) {
        originalImageUrl = parcel.readString();
        imageUrl = parcel.readString();
        position = parcel.readString();
        labelCodes = parcel.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        if (PatchProxy.proxy(new Object[]{out, new Integer(i)}, this, changeQuickRedirect, false, 6259, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        out.writeString(originalImageUrl);
        out.writeString(imageUrl);
        out.writeString(position);
        // Pairs with createStringArrayList in the constructor, which returns an ArrayList whatever
        // List type was set.
        out.writeStringList(labelCodes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoEditInfo> CREATOR = new Creator<PhotoEditInfo>() {
        @Override
        public PhotoEditInfo createFromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 6260, new Class[]{Parcel.class}, PhotoEditInfo.class);
            // The Parcel constructor runs unless a Robust patch supplies the instance.
            return proxy.isSupported ? (PhotoEditInfo) proxy.result : new PhotoEditInfo(in);
        }

        @Override
        public PhotoEditInfo[] newArray(int size) {
            return new PhotoEditInfo[size];
        }
    };
}
