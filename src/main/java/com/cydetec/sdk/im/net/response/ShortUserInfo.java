/*
 * Holds a user's profile and moves it between three forms: JSON read by Gson, with keys mapped by
 * the SerializedName annotations; the User database entity; and a Parcel. The User constructor and
 * buildUser convert in opposite directions, and the nested UserLabel is stored in User as a JSON
 * string through JsonTools. The Parcel constructor and writeToParcel must keep the same field
 * order. Identity rests on ucid alone, since equals and hashCode ignore every other field. Each
 * overridden or converting method first lets PatchProxy run a patch in its place.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.db.table.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShortUserInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String ucid;
    /**
     * Gson fills userCode from the JSON key uc_code; the other annotated fields map snake_case
     * keys the same way, and the key status maps to userStatus.
     */
    @SerializedName("uc_code")
    public String userCode;
    public String sign;
    public String remark;
    public String name;
    @SerializedName("name_pinyin")
    public String namePinyin;
    public String avatar;
    public int sex;
    public String mobile;
    public String org;
    @SerializedName("org_code")
    public String orgCode;
    public String position;
    @SerializedName("position_code")
    public String positionCode;
    @SerializedName("comp_phone")
    public String compPhone;
    @SerializedName("home_phone")
    public String homePhone;
    public String email;
    @SerializedName("comp_code")
    public String compCode;
    public String city;
    @SerializedName("city_code")
    public String cityCode;
    public int type;
    public int bizId;
    @SerializedName("status")
    public int userStatus;

    @SerializedName("mark_icon")
    public String markIcon;
    @SerializedName("text_icon")
    public String textIcon;

    /**
     * Starts as an empty UserLabel when the no-arg constructor is used; the User constructor
     * overwrites it with whatever JsonTools parses from the stored label string.
     */
    public UserLabel label = new UserLabel();

    public ShortUserInfo() {

    }

    /**
     * Copies every column of a User into this object; only label needs conversion, from its stored
     * JSON text back into a UserLabel.
     */
    public ShortUserInfo(User user) {
        ucid = user.getUcId();
        userCode = user.getUserCode();
        sign = user.getSign();
        remark = user.getRemark();
        name = user.getName();
        namePinyin = user.getNamePinyin();
        avatar = user.getAvatar();
        sex = user.getSex();
        mobile = user.getMobile();
        org = user.getOrg();
        orgCode = user.getOrgCode();
        position = user.getPosition();
        positionCode = user.getPositionCode();
        compPhone = user.getCompPhone();
        homePhone = user.getHomePhone();
        email = user.getEmail();
        compCode = user.getCompCode();
        city = user.getCity();
        cityCode = user.getCityCode();
        type = user.getUserType();
        bizId = user.getBizId();
        userStatus = user.getUserStatus();
        markIcon = user.getMarkIcon();
        textIcon = user.getTextIcon();
        label = JsonTools.fromJson(user.getLabel(), UserLabel.class);
    }

    public User buildUser() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17552, new Class[0], User.class);
        if (proxy.isSupported) {
            return (User) proxy.result;
        }
        // Argument order must match the User constructor's parameter order; label is turned back
        // into JSON text, the inverse of the parse in the User-based constructor.
        return new User(ucid, userCode, sign, remark, name, namePinyin, avatar, sex, mobile, org, orgCode, position, positionCode, compPhone, homePhone, email, compCode, city, cityCode, type, bizId, userStatus, markIcon, textIcon, JsonTools.toJson(label));
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with strings and ints
     * interleaved; one misplaced read shifts every later field.
     */
    public ShortUserInfo(Parcel in) {
        ucid = in.readString();
        userCode = in.readString();
        sign = in.readString();
        remark = in.readString();
        name = in.readString();
        namePinyin = in.readString();
        avatar = in.readString();
        sex = in.readInt();
        mobile = in.readString();
        org = in.readString();
        orgCode = in.readString();
        position = in.readString();
        positionCode = in.readString();
        compPhone = in.readString();
        homePhone = in.readString();
        email = in.readString();
        compCode = in.readString();
        city = in.readString();
        cityCode = in.readString();
        type = in.readInt();
        bizId = in.readInt();
        userStatus = in.readInt();
        markIcon = in.readString();
        textIcon = in.readString();
        // Uses UserLabel's class loader to rebuild the nested label, and yields null if a null
        // label was written.
        label = in.readParcelable(UserLabel.class.getClassLoader());
    }

    public static final Creator<ShortUserInfo> CREATOR = new Creator<ShortUserInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ShortUserInfo createFromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 17557, new Class[]{Parcel.class}, ShortUserInfo.class);
            if (proxy.isSupported) {
                return (ShortUserInfo) proxy.result;
            }
            return new ShortUserInfo(in);
        }

        @Override
        public ShortUserInfo[] newArray(int size) {
            return new ShortUserInfo[size];
        }
    };

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17553, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Only ucid, sex, mobile, compPhone and type appear in the text; name and the other fields
        // are left out.
        return "ShortUserInfo{" +
                "ucid='" + ucid + '\'' +
                ", sex=" + sex +
                ", mobile='" + mobile + '\'' +
                ", compPhone='" + compPhone + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 17554, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Two objects are equal when their ucids match, including when both are null, through
        // TextUtils.equals; any other field may differ.
        return this == o || o != null &&
                (o instanceof ShortUserInfo)
                && TextUtils.equals(ucid, ((ShortUserInfo) o).ucid);
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17555, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Hashes ucid alone to stay consistent with equals; a null ucid gives 31 * 17 + 0 = 527.
        int result = 17;
        result = 31 * result + (ucid == null ? 0 : ucid.hashCode());

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 17556, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        parcel.writeString(ucid);
        parcel.writeString(userCode);
        parcel.writeString(sign);
        parcel.writeString(remark);
        parcel.writeString(name);
        parcel.writeString(namePinyin);
        parcel.writeString(avatar);
        parcel.writeInt(sex);
        parcel.writeString(mobile);
        parcel.writeString(org);
        parcel.writeString(orgCode);
        parcel.writeString(position);
        parcel.writeString(positionCode);
        parcel.writeString(compPhone);
        parcel.writeString(homePhone);
        parcel.writeString(email);
        parcel.writeString(compCode);
        parcel.writeString(city);
        parcel.writeString(cityCode);
        parcel.writeInt(type);
        parcel.writeInt(bizId);
        parcel.writeInt(userStatus);
        parcel.writeString(markIcon);
        parcel.writeString(textIcon);
        // label is written last with the caller's flags, matching the readParcelable at the end of
        // the Parcel constructor.
        parcel.writeParcelable(label, i);
    }
}
